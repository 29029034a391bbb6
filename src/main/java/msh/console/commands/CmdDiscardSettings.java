/*
 * Dispatcher command object that only carries a server tree node. The constructor sets the node,
 * the setter can replace it, and a handler of this command type reads it back.
 */
package msh.console.commands;

import msh.console.server.ServerTreeNode;
import msh.lib.base.dispatcher.iface.IDispatchCmd;

public class CmdDiscardSettings implements IDispatchCmd {
	private ServerTreeNode thisTreeNodeServer;

	public CmdDiscardSettings(ServerTreeNode treeNodeServer) {
		setTreeNodeServer(treeNodeServer);
	}

	public ServerTreeNode getTreeNodeServer() {
		return thisTreeNodeServer;
	}

	public void setTreeNodeServer(ServerTreeNode thisTreeNodeServer) {
		this.thisTreeNodeServer = thisTreeNodeServer;
	}
}
