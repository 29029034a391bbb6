package msh.app.lib.ac.iface;

import java.io.Serializable;

import msh.lib.base.iface.IUserCredentials;

/**
 * A console user with the access types of console elements and of rules. isEnabled tells whether
 * access control is on for the server the user is logged on to; when it is off, everything is
 * Available.
 */
public interface IAccessControlUser extends Serializable {
	/**
	 * May be null; login lookups in AccessControlUsers skip such users.
	 */
	IUserCredentials getCredentials();

	void setCredentials(IUserCredentials credentials);

	IAccessControlUnits getAccessControlElements();

	void setAccessControlElements(IAccessControlUnits units);

	IAccessControlUnits getAccessControlRules();

	void setAccessControlRules(IAccessControlUnits units);

	/**
	 * Access type of rules (and elements) that have no unit of their own; never null.
	 */
	AccessType getDefaultAccessType();

	void setDefaultAccessType(AccessType type);

	/**
	 * Per user; AccessControlUser's checks read this flag, not IAccessControl.isEnabled.
	 */
	boolean isEnabled();

	void setEnabled(boolean enabled);

	/**
	 * @return whether the user's access to the element is exactly the given type
	 */
	boolean checkElement(String id, AccessType type);

	/**
	 * @return whether the user's access to the rule is exactly the given type
	 */
	boolean checkRule(String ruleId, AccessType type);
}
