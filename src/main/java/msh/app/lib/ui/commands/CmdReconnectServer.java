/*
 * Dispatch command that carries one server descriptor, set once in the constructor and read back
 * through its only getter.
 */
package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

public class CmdReconnectServer implements IDispatchCmd {

	private final IServerDesc serverDesc;

	public CmdReconnectServer(IServerDesc serverDesc) {
		this.serverDesc = serverDesc;
	}

	public IServerDesc getServerDesc() {
		return serverDesc;
	}
}
