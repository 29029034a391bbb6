package msh.app.lib.ac.iface;

import java.io.Serializable;

import msh.lib.base.iface.IUserCredentials;

/**
 * Access control of a server: whether it is on, and its users.
 */
public interface IAccessControl extends Serializable {
	boolean isEnabled();

	/**
	 * In AccessControl only this flag changes; the users' own isEnabled flags stay as they are.
	 */
	void setEnabled(boolean enabled);

	/**
	 * In AccessControl this is the held list itself, not a copy.
	 */
	IAccessControlUsers getUsers();

	void setUsers(IAccessControlUsers users);

	/**
	 * Gives every user a unit for the rule: the user logged on as creator gets creatorType, the
	 * others othersType. A unit the user already has for the rule is replaced.
	 */
	void setRuleForAll(String ruleId, IUserCredentials creator, AccessType creatorType, AccessType othersType);

	/**
	 * Drops every user's unit for the rule.
	 */
	void removeRuleFromAll(String ruleId);
}
