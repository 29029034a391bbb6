/*
 * Dispatch command holding one server's descriptor, fixed at construction and read back through
 * getDesc.
 */
package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

public class CmdDisconnectServer implements IDispatchCmd {

	private final IServerDesc desc;

	public CmdDisconnectServer(IServerDesc desc) {
		this.desc = desc;
	}

	public IServerDesc getDesc() {
		return desc;
	}
}
