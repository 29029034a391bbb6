/*
 * Tree node shown as "Start Page"; its content panel is created together with the node, and the
 * same instance is returned on every request.
 */
package msh.console.tnode.startpage;

import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class StartPageTreeNode extends MshTreeNode{

	private static final long serialVersionUID = 1138042069657253127L;
	private StartPageContentPanel contentPanel = new StartPageContentPanel();
	
	public StartPageTreeNode() {
		super();
	}

	@Override
	public IContentPanel getContentPanel() {
		return contentPanel;
	}
	
	public String toString()
	{
		return "Start Page";
	}

}
