/*
 * Tree node labelled "Access Control" that builds one AccessControlContent panel for the given
 * server when it is constructed. It hands that panel out as its content, and every getter and
 * setter here just forwards to it.
 */
package msh.console.tnode.ac;

import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;
import msh.shared.AutoresponderDescCollection;

public class AccessControlTreeNode extends MshTreeNode {
	private static final long serialVersionUID = 7965687828296102531L;

	/**
	 * Created once per node, so all data set through this node lives in this panel.
	 */
	private AccessControlContent panel = null;

	public AccessControlTreeNode(IServerDesc server) {
		super();
		panel = new AccessControlContent(server);
	}

	@Override
	public String toString() {
		return "Access Control";
	}

	@Override
	public IContentPanel getContentPanel() {
		return this.panel;
	}

	public IAccessControl getAccessControl() {
		return panel.getAccessControl();
	}

	public void setAccessControl(IAccessControl accessControl) {
		panel.setAccessControl(accessControl);
	}

	public void setRulesRef(AutoresponderDescCollection autoresponders) {
		panel.setRulesRef(autoresponders);
	}

	public void setUAC(IAccessControlUser uac) {
		panel.setUAC(uac);
	}

}
