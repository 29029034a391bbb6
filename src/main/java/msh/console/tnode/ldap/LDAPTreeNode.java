/*
 * Tree node for a server's LDAP settings. It creates one LDAPContentPanel in its constructor and
 * returns it as the content panel. getSettings, setSettings and setUAC pass straight through to
 * that panel, so callers read and load the form without reaching into it.
 */
package msh.console.tnode.ldap;

import msh.app.lib.ac.iface.IAccessControlUser;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;
import msh.shared.iface.ILDAPSettings;

public class LDAPTreeNode extends MshTreeNode {

  private static final long serialVersionUID = 842779957269045617L;

  private LDAPContentPanel content = null;

  public LDAPTreeNode(IServerDesc server) {
    content = new LDAPContentPanel(server);
  }

  @Override
  public String toString() {
    return "LDAP Directory Service";
  }

  @Override
  public IContentPanel getContentPanel() {
    return content;
  }

  public ILDAPSettings getSettings() {
    return content.getSettings();
  }

  public void setSettings(ILDAPSettings ldapSettings) {
    content.setSettings(ldapSettings);
  }

  public void setUAC(IAccessControlUser uac) {
    content.setUAC(uac);
  }
}
