/*
 * Tree node for a server's events history. The constructor builds its EventsHistoryPanel at once
 * from the Context singleton, getContentPanel hands back that same panel each time, and dispose
 * passes disposal on to it.
 */
package msh.console.tnode.events;

import msh.app.lib.ui.panel.content.events.EventsPanelContent;
import msh.console.context.Context;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class EventsNode extends MshTreeNode {

  private static final long serialVersionUID = -2155664124838694223L;

  private EventsPanelContent panel = null;

  public EventsNode(IServerDesc server) {
    panel = new EventsHistoryPanel(Context.getInstance(), server);

  }

  @Override
  public IContentPanel getContentPanel() {
    return this.panel;
  }

  @Override
  public String toString() {
    return "Events History";
  }

  @Override
  public void dispose() {
    panel.dispose();
  }
}
