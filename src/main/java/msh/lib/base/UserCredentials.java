/*
 * A login and password pair fixed at construction and returned unchanged by the getters; nothing
 * here checks either for null or emptiness.
 */
package msh.lib.base;

import msh.lib.base.iface.IUserCredentials;

public class UserCredentials implements IUserCredentials {

	private static final long serialVersionUID = 4675283401187731432L;

	private final String login;
	private final String password;

	public UserCredentials(String login, String password) {
		this.login = login;
		this.password = password;
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public String getPassword() {
		return password;
	}
}
