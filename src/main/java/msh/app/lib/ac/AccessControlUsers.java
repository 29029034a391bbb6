/*
 * ArrayList of users that finds a user, or just his credentials, by login; getUserCredentials goes
 * through getUserAccessControl, so both match logins the same way.
 */
package msh.app.lib.ac;

import java.util.ArrayList;

import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ac.iface.IAccessControlUsers;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IUserCredentials;

/**
 * List of access control users.
 */
public class AccessControlUsers extends ArrayList<IAccessControlUser> implements IAccessControlUsers {
	private static final long serialVersionUID = 8764406946337734617L;

	@Override
	public IUserCredentials getUserCredentials(String login) {
		IAccessControlUser user = getUserAccessControl(login);
		return user == null ? null : user.getCredentials();
	}

	/**
	 * Users without credentials are skipped.
	 */
	@Override
	public IAccessControlUser getUserAccessControl(String login) {
		for (IAccessControlUser user : this) {
			IUserCredentials credentials = user.getCredentials();
			// With repeated logins the first user in list order wins, so later duplicates are
			// never returned.
			if (credentials != null && StringHelper.equal(credentials.getLogin(), login)) return user;
		}
		return null;
	}
}
