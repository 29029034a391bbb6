/*
 * A serializable login and password pair used to connect to servers.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface IUserCredentials extends Serializable {
	String getLogin();

	String getPassword();
}
