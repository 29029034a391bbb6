package msh.app.lib.ac;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.lib.base.iface.IUserCredentials;

/**
 * A console user and his access types. A new user has no credentials, no units, the default type
 * Available and access control off.
 */
public class AccessControlUser implements IAccessControlUser {
	private static final long serialVersionUID = -3372404958245542651L;

	private IUserCredentials credentials;
	private IAccessControlUnits elements = new AccessControlUnits();
	private IAccessControlUnits rules = new AccessControlUnits();
	private AccessType defaultAccessType = AccessType.Available;
	private boolean enabled = false;

	public AccessControlUser() {
	}

	@Override
	public IUserCredentials getCredentials() {
		return credentials;
	}

	@Override
	public void setCredentials(IUserCredentials credentials) {
		this.credentials = credentials;
	}

	@Override
	public IAccessControlUnits getAccessControlElements() {
		return elements;
	}

	@Override
	public void setAccessControlElements(IAccessControlUnits units) {
		elements = units;
	}

	@Override
	public IAccessControlUnits getAccessControlRules() {
		return rules;
	}

	@Override
	public void setAccessControlRules(IAccessControlUnits units) {
		rules = units;
	}

	@Override
	public AccessType getDefaultAccessType() {
		return defaultAccessType;
	}

	@Override
	public void setDefaultAccessType(AccessType type) {
		defaultAccessType = type;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * An element with no unit is Available, as every element of a user made by the console starts.
	 */
	@Override
	public boolean checkElement(String id, AccessType type) {
		// Elements ignore defaultAccessType: an element with no unit is Available whatever the
		// user's default.
		return check(elements.get(id), AccessType.Available, type);
	}

	/**
	 * A rule with no unit has the user's default access type.
	 */
	@Override
	public boolean checkRule(String ruleId, AccessType type) {
		return check(rules.get(ruleId), defaultAccessType, type);
	}

	/**
	 * With access control off everything is Available.
	 */
	private boolean check(IAccessControlUnit unit, AccessType missing, AccessType type) {
		// Checked before any unit is read, so with control off a check for ReadOnly or
		// NotAvailable is false even when a unit says so.
		if (!enabled) return type == AccessType.Available;
		AccessType actual = unit == null ? missing : unit.getType();
		// Exact match, not a ranking: a ReadOnly unit fails a check for Available.
		return actual == type;
	}
}
