/*
 * Tree node that creates one PanelConfig for a server and forwards config reads, config writes and
 * access control to it; the node's label is the panel title.
 */
package msh.console.tnode.config;

import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.iface.IServerConfig;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class TNodeConfig extends MshTreeNode
{
    private static final long serialVersionUID = -7532992338633631321L;

    /**
     * Panel instance.
     */
    private PanelConfig panel = null;
    
    /**
     * Construct new node.
     */
    public TNodeConfig(IServerDesc server)
    {
        panel = new PanelConfig(server);
    }
    
    @Override
    public IContentPanel getContentPanel()
    {
        return panel;
    }

    @Override
    public String toString()
    {
        // The tree shows the panel title as this node's text.
        return panel.getTitle();
    }
    
    public IServerConfig getServerConfig()
    {
        return panel.getServerConfig();
    }
    
    /**
     * Forwards to setServerConfig, so a CloneNotSupportedException from its clone step propagates
     * to the caller.
     */
    public void setSettings(IServerConfig serverConfig) throws CloneNotSupportedException
    {
        panel.setServerConfig(serverConfig);
    }
    
    public void setUAC(IAccessControlUser uac)
    {
        panel.setUAC(uac);
    }
}
