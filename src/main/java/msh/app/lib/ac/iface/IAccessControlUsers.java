package msh.app.lib.ac.iface;

import java.io.Serializable;
import java.util.List;

import msh.lib.base.iface.IUserCredentials;

/**
 * List of access control users; logins are matched exactly.
 */
public interface IAccessControlUsers extends List<IAccessControlUser>, Serializable {
	/**
	 * @return the credentials of the user with this login, or null
	 */
	IUserCredentials getUserCredentials(String login);

	/**
	 * @return the user with this login, or null
	 */
	IAccessControlUser getUserAccessControl(String login);
}
