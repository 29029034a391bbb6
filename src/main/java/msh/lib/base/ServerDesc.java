/*
 * Describes one server to connect to: the address and port are fixed at construction, while the
 * credentials and a free custom value can be replaced and read back by callers.
 */
package msh.lib.base;

import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;

public class ServerDesc implements IServerDesc {

	private static final long serialVersionUID = -2791620133568425374L;

	private final String address;
	private final int port;
	/**
	 * Stays null until set; the interface reads null as an anonymous connection.
	 */
	private IUserCredentials credentials;
	private Object customValue;

	public ServerDesc(String address, int port) {
		this.address = address;
		this.port = port;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public IUserCredentials getUserCredentials() {
		return credentials;
	}

	@Override
	public void setUserCredentials(IUserCredentials credentials) {
		this.credentials = credentials;
	}

	@Override
	public Object getCustomValue() {
		return customValue;
	}

	@Override
	public void setCustomValue(Object value) {
		customValue = value;
	}
}
