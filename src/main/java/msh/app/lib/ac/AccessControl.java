/*
 * Keeps an on/off flag and the user list, and edits each user's rule units in place. setRuleForAll
 * walks every user, deletes that user's units for the rule id, then appends one new unit, so
 * afterwards each user holds exactly one unit for the rule; removeRuleFromAll only deletes.
 */
package msh.app.lib.ac;

import java.util.Iterator;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ac.iface.IAccessControlUsers;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IUserCredentials;

/**
 * Access control of a server; off and without users by default. The rule methods change the user
 * objects held in the list.
 */
public class AccessControl implements IAccessControl {
	private static final long serialVersionUID = 1927351462740325268L;

	private boolean enabled = false;
	private IAccessControlUsers users = new AccessControlUsers();

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public IAccessControlUsers getUsers() {
		return users;
	}

	@Override
	public void setUsers(IAccessControlUsers users) {
		this.users = users;
	}

	/**
	 * The creator is found by login; with no creator (anonymous) every user gets othersType.
	 */
	@Override
	public void setRuleForAll(String ruleId, IUserCredentials creator, AccessType creatorType, AccessType othersType) {
		for (IAccessControlUser user : users) {
			IUserCredentials credentials = user.getCredentials();
			// A user without credentials is never the creator and gets othersType; e.g. with
			// creator login "admin", only the user whose login equals "admin" gets creatorType.
			boolean isCreator = creator != null && credentials != null
					&& StringHelper.equal(credentials.getLogin(), creator.getLogin());
			IAccessControlUnits rules = user.getAccessControlRules();
			// Removing first keeps one unit per rule id; without it a repeated call would add a
			// second unit, and AccessControlUnits.get(id) returns only the first.
			removeRule(rules, ruleId);
			rules.add(new AccessControlUnit(ruleId, isCreator ? creatorType : othersType));
		}
	}

	@Override
	public void removeRuleFromAll(String ruleId) {
		for (IAccessControlUser user : users) {
			removeRule(user.getAccessControlRules(), ruleId);
		}
	}

	private static void removeRule(IAccessControlUnits rules, String ruleId) {
		Iterator<IAccessControlUnit> it = rules.iterator();
		while (it.hasNext()) {
			if (StringHelper.equal(it.next().getId(), ruleId)) {
				it.remove();
			}
		}
	}
}
