/*
 * Base Swing tree node whose hooks default to nothing: no content panel, popup menu or icon
 * resource, and never dirty. Subclasses override the hooks they use.
 */
package msh.lib.ui.tree;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import msh.lib.base.iface.IDisposable;
import msh.lib.ui.panel.iface.IContentPanel;

public abstract class MshTreeNode extends DefaultMutableTreeNode 
implements IDisposable
{
	private static final long serialVersionUID = 1806835445637302054L;

	/**
	 * The selection listener shows this panel on selection and does nothing for nodes returning
	 * null.
	 */
	public IContentPanel getContentPanel() {
		return null;
	}
	
	public JPopupMenu getPopupMenu() {
		return null;
	}
	
	public boolean isDirty() {
		return false;
	}
	
	public void setDirty(boolean dirty) throws Exception {
	}
	
	public void dispose() {
	}
	
	public void update() {
	}
	
	public String getResourceIcon() {
		return null;
	}

}
