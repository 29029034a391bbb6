/*
 * Dispatch command holding a server descriptor and an extra value, both final and set only by the
 * constructor, then read through plain getters.
 */
package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

public class CmdShowTreeNode implements IDispatchCmd {

	private final IServerDesc serverDesc;
	/**
	 * Untyped, so whoever handles the command decides what the value means and casts it.
	 */
	private final Object additionalValue;

	public CmdShowTreeNode(IServerDesc serverDesc, Object additionalValue) {
		this.serverDesc = serverDesc;
		this.additionalValue = additionalValue;
	}

	public IServerDesc getServerDesc() {
		return serverDesc;
	}

	public Object getAdditionalValue() {
		return additionalValue;
	}
}
