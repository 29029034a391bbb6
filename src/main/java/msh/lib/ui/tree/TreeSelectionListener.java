/*
 * Handles tree selection changes in two stages. First it asks beforeValueChanged whether the
 * previously selected node may be left; if not, it reselects the old path and ignores the event
 * that this causes. Otherwise it places the new node's content panel into the container and then
 * calls afterValueChanged. Any exception is shown in an error dialog.
 */
package msh.lib.ui.tree;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import msh.lib.base.iface.IContext;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;

public class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {
	
    private final IContext context;

	protected IContentPanelContainer panelContainer = null;
	
	// set while the selection is restored programmatically, so the resulting event is ignored
	protected boolean apiCall = false;
	
	public TreeSelectionListener(IContext context, IContentPanelContainer frame) {
		this.context = context;
		this.panelContainer = frame;
	}

	public void valueChanged(TreeSelectionEvent e) {
		try {
			// The flag is cleared here, so only the single event that follows restoring the old
			// path is skipped.
			if (this.apiCall) {
				this.apiCall = false;
				return;
			}
			TreePath oldPath = e.getOldLeadSelectionPath();
			if (oldPath != null) {
				Object obj = oldPath.getLastPathComponent();
				if (obj != null && obj instanceof MshTreeNode) {
					MshTreeNode oldNode = (MshTreeNode)obj;
					// A false result vetoes the change, so the old node stays selected.
					if (beforeValueChanged(oldNode) == false) {
						JTree source = (JTree) e.getSource();
						this.apiCall = true;
						source.getSelectionModel().setSelectionPath(oldPath);
						return;
					}
				}
			}
	
			TreePath path = e.getNewLeadSelectionPath();
			if (path == null) return;

			Object obj = path.getLastPathComponent();
			if (obj == null) return;
			
			if (obj instanceof MshTreeNode == false) return;
	
			MshTreeNode treeNode = (MshTreeNode)obj;
			IContentPanel contentPanel = treeNode.getContentPanel();
			// Nodes without a panel leave the current panel shown and skip afterValueChanged.
			if (contentPanel == null) return;
	
			panelContainer.setContentPanel(contentPanel);
	
			afterValueChanged(treeNode);
		}
		catch (Exception ex) {
			DlgMshException.showDialog(this.context, ex);
		}
	}
	
	/**
	 * By default every change is allowed; override to veto leaving a node.
	 */
	public boolean beforeValueChanged(MshTreeNode treeNode) {
		return true;
	}
	
	public void afterValueChanged(MshTreeNode treeNode) throws Exception {
	}

}
