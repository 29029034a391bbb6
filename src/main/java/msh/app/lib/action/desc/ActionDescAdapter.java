/*
 * Shared base for action descriptors. It holds the nested actions, the condition and exception
 * requirement lists, the conditions that matched, the next-action setting and an active flag. A
 * new descriptor starts active, with empty collections and NextActionDesc(true, true). Setters
 * replace whole collections, while addMatchedConditions appends into the current one.
 */
package msh.app.lib.action.desc;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IReqDescCollection;

public abstract class ActionDescAdapter implements IActionDesc {

	private static final long serialVersionUID = 8175700411689203335L;

	private IActionDescCollection actions;

	private IReqDescCollection conditions;

	private IReqDescCollection exceptions;

	private IReqDescCollection matchedConditions;

	private NextActionDesc next;

	private boolean active;

	public ActionDescAdapter() {
		active = true;
		next = new NextActionDesc(true, true);
		conditions = new ReqDescCollection();
		exceptions = new ReqDescCollection();
		matchedConditions = new ReqDescCollection();
		actions = new ActionDescCollection();
	}

	/**
	 * Cloning is refused here; the concrete descriptors override clone with copy constructors.
	 */
	@Override
	public ActionDescAdapter clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public IActionDescCollection getActions() {
		return actions;
	}

	@Override
	public void setActions(IActionDescCollection col) {
		actions = col;
	}

	@Override
	public IReqDescCollection getConditions() {
		return conditions;
	}

	@Override
	public void setConditions(IReqDescCollection col) {
		conditions = col;
	}

	@Override
	public IReqDescCollection getExceptions() {
		return exceptions;
	}

	@Override
	public void setExceptions(IReqDescCollection col) {
		exceptions = col;
	}

	/**
	 * Every descriptor compares equal to every other, so a stable sort by this ordering keeps the
	 * existing order.
	 */
	@Override
	public int compareTo(IActionDesc o) {
		return 0;
	}

	@Override
	public IReqDescCollection getMatchedConditions() {
		return matchedConditions;
	}

	/**
	 * Appends to whichever collection is current, so after setMatchedConditions it adds into the
	 * collection that was passed in.
	 */
	@Override
	public void addMatchedConditions(IReqDescCollection col) {
		matchedConditions.addAll(col);
	}

	@Override
	public void setMatchedConditions(IReqDescCollection col) {
		matchedConditions = col;
	}

	@Override
	public NextActionDesc getNextAction() {
		return next;
	}

	public void setNextAction(NextActionDesc act) {
		next = act;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean val) {
		active = val;
	}

}
