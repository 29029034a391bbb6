/*
 * Tree node shown as "License" that builds one LicensePanel at construction from the shared
 * console Context and the given server, hands that same panel out on every request and disposes it
 * when the node is disposed.
 */
package msh.console.tnode.license;

import msh.app.lib.ui.panel.content.license.LicenseContentPanel;
import msh.console.context.Context;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class LicenseTreeNode extends MshTreeNode{

	private static final long serialVersionUID = -7225648330487590946L;
	private LicenseContentPanel contentPanel = null;
	
	public LicenseTreeNode(IServerDesc server) 
	{
		contentPanel = new LicensePanel(Context.getInstance(), server);
	}
	
	@Override
	public IContentPanel getContentPanel() {
		return contentPanel;
	}
	
	public String toString()
	{
		return "License";
	}

	@Override
	public void dispose() {
		contentPanel.dispose();
	}

}
