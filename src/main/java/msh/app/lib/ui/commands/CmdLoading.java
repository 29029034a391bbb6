package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Tells the main window that loading starts (true) or ends (false).
 */
public class CmdLoading implements IDispatchCmd {

	/**
	 * Fixed when the command is made; one command per change of state.
	 */
	private final boolean enable;

	public CmdLoading(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}
}
