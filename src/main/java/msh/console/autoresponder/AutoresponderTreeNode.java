/*
 * Tree node for one server's autoresponder rules. It owns a PanelAutoresponderContent built at
 * construction and passes settings, reads and disposal on to it. Its toString gives the text shown
 * for the node in the tree, and it returns no popup menu.
 */
package msh.console.autoresponder;

import javax.swing.JPopupMenu;

import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;
import msh.shared.AutoresponderDescCollection;

public class AutoresponderTreeNode extends MshTreeNode {

	private static final long serialVersionUID = 1L;

	private PanelAutoresponderContent thisContent = null;

	public AutoresponderTreeNode(IServerDesc server) {
		// The panel is built here, so getContentPanel returns this same panel for the whole life
		// of the node.
		thisContent = new PanelAutoresponderContent(server);
	}

	public IContentPanel getContentPanel() {
		return thisContent;
	}

	public String toString() {
		return "Autoresponder Rules";
	}

	public void setSettings(IAccessControl ac,IAccessControlUser uac, AutoresponderDescCollection settings) {
		thisContent.setAutoresponders(ac,uac, settings);
	}

	public AutoresponderDescCollection getSettings() {
		return thisContent.getAutoresponders();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see msh.lib.ui.tree.MshTreeNode#getPopupMenu()
	 */
	@Override
	public JPopupMenu getPopupMenu() {
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see msh.lib.ui.tree.MshTreeNode#dispose()
	 */
	@Override
	public void dispose() {

		thisContent.dispose();
	}
}
