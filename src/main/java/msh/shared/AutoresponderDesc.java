package msh.shared;

import java.io.Serializable;
import java.util.UUID;

import msh.app.lib.MessageCountProtectionPerType;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;

/**
 * One autoresponder rule: when it applies (conditions, exceptions, time range), the reply it sends,
 * its loop protection, forwarding and whether processing goes on to the next rule. Each rule has a
 * unique id, which access control refers to.
 */
public class AutoresponderDesc implements Serializable {

	private static final long serialVersionUID = -1137418700391962563L;

	/**
	 * Every new instance draws a fresh random id, and clone relies on that to give each copy its
	 * own id.
	 */
	private String id = UUID.randomUUID().toString();
	private String name = "";
	private boolean active = true;
	private IReqDescCollection conditions = new ReqDescCollection();
	private IReqDescCollection exceptions = new ReqDescCollection();
	private DateTimeRangeDesc dateTimeRange = new DateTimeRangeDesc();
	private AutoresponseMessage message = new AutoresponseMessage();
	/**
	 * The default protection settings of a new rule.
	 */
	private IMessageCountProtectionReqDesc protection = new MessageCountProtectionReqDesc(true, 1, 1,
			MessageCountProtectionPerType.DAY);
	private AutoresponderForward forward = new AutoresponderForward();
	private NextActionDesc nextRule = new NextActionDesc();

	/**
	 * A new active rule with a fresh id, no name and no conditions; every other part holds its
	 * default.
	 */
	public AutoresponderDesc() {
	}

	/**
	 * A rule with every part filled with its default, as the wizard starts with.
	 */
	public static AutoresponderDesc createDefault() {
		// The same as the constructor.
		return new AutoresponderDesc();
	}

	/**
	 * Deep copy with a new id.
	 */
	@Override
	public AutoresponderDesc clone() throws CloneNotSupportedException {
		// Starting from a new object gives the copy a new id. Every other field is overwritten
		// below.
		AutoresponderDesc result = new AutoresponderDesc();
		result.name = name;
		result.active = active;
		// New collection objects are built from the originals' contents.
		result.conditions = new ReqDescCollection(conditions);
		result.exceptions = new ReqDescCollection(exceptions);
		result.dateTimeRange = dateTimeRange.clone();
		result.message = message.clone();
		result.protection = (IMessageCountProtectionReqDesc) protection.clone();
		// Shared rather than copied, because AutoresponderForward has only final fields.
		result.forward = forward;
		result.nextRule = nextRule.clone();
		return result;
	}

	public String getId() {
		return id;
	}

	/**
	 * Replaces the generated id, for example to keep a stored rule's identity.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public IReqDescCollection getConditions() {
		return conditions;
	}

	/**
	 * The setters store what they are given without copying it, so later changes made through the
	 * caller's reference show up in the rule.
	 */
	public void setConditions(IReqDescCollection conditions) {
		this.conditions = conditions;
	}

	public IReqDescCollection getExceptions() {
		return exceptions;
	}

	public void setExceptions(IReqDescCollection exceptions) {
		this.exceptions = exceptions;
	}

	public DateTimeRangeDesc getDateTimeRange() {
		return dateTimeRange;
	}

	/**
	 * Sets the single range that getDateTimeRange returns.
	 */
	public void setDateTimeRanges(DateTimeRangeDesc dateTimeRange) {
		this.dateTimeRange = dateTimeRange;
	}

	public AutoresponseMessage getMessage() {
		return message;
	}

	public void setMessage(AutoresponseMessage message) {
		this.message = message;
	}

	public IMessageCountProtectionReqDesc getProtection() {
		return protection;
	}

	public void setProtection(IMessageCountProtectionReqDesc protection) {
		this.protection = protection;
	}

	public AutoresponderForward getForward() {
		return forward;
	}

	public void setForward(AutoresponderForward forward) {
		this.forward = forward;
	}

	public NextActionDesc getNextRule() {
		return nextRule;
	}

	public void setNextRule(NextActionDesc nextRule) {
		this.nextRule = nextRule;
	}
}
