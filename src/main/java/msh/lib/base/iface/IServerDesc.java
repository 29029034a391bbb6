/*
 * A serializable server description: fixed address and port, settable credentials, and an untyped
 * custom value carried alongside.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface IServerDesc extends Serializable {
	String getAddress();

	int getPort();

	/**
	 * @return null for an anonymous connection
	 */
	IUserCredentials getUserCredentials();

	void setUserCredentials(IUserCredentials credentials);

	Object getCustomValue();

	void setCustomValue(Object value);
}
