/*
 * Dispatcher command with a single flag, thisUpdateTree, which stays true when the no-argument
 * constructor is used.
 */
package msh.console.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

public class CmdUpdateControlsState implements IDispatchCmd {
	private boolean thisUpdateTree = true;
	
	public CmdUpdateControlsState() {}
	
	public CmdUpdateControlsState(boolean v) {
		thisUpdateTree = v;
	}
	
	public boolean isThisUpdateTree() {
		return thisUpdateTree;
	}
	
}
