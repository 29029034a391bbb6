/*
 * Dispatch command carrying only the server it concerns; the reference is final and set once.
 */
package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

public class CmdDirty implements IDispatchCmd {

	private final IServerDesc server;

	public CmdDirty(IServerDesc server) {
		this.server = server;
	}

	public IServerDesc getServer() {
		return server;
	}
}
