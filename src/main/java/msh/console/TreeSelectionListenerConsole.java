/*
 * Tree selection listener bound to the shared Context instance and the given content container.
 * After each selection change it sends a CmdUpdateControlsState command, built with false, through
 * the shared CommandsDispatcher.
 */
package msh.console;

import msh.console.commands.CmdUpdateControlsState;
import msh.console.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.tree.MshTreeNode;
import msh.lib.ui.tree.TreeSelectionListener;

public class TreeSelectionListenerConsole extends TreeSelectionListener {

	public TreeSelectionListenerConsole(IContentPanelContainer frame) {
		super(Context.getInstance(), frame);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * msh.lib.ui.tree.TreeSelectionListener#afterValueChanged(msh.lib.ui.tree.MshTreeNode)
	 */
	@Override
	public void afterValueChanged(MshTreeNode treeNode) throws Exception {
		CommandsDispatcher.getInstance().sendCommand(new CmdUpdateControlsState(false));
	}
}
