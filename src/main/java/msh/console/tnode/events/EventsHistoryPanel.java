/*
 * Shows a server's events history by reusing EventsPanelContent. It titles the panel with the
 * server address and turns each XML message log into HTML through TransformMessageLog, so the log
 * content type is reported as text/html to match.
 */
package msh.console.tnode.events;

import msh.app.lib.ui.panel.content.events.EventsPanelContent;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;

public class EventsHistoryPanel extends EventsPanelContent {

  private static final long serialVersionUID = 1879510683102813053L;

  private IServerDesc serverDesc;

  private TransformMessageLog transformer;

  public EventsHistoryPanel(IContext context, IServerDesc desc) {
    super(context, desc);
    serverDesc = desc;
    transformer = new TransformMessageLog();
  }

  @Override
  public String getTitle() {
    return String.format("%s - Events History", serverDesc.getAddress());
  }

  @Override
  protected String getMessageXmlLogContentType() {
    return "text/html";
  }

  @Override
  protected String transformMessageXmlLog(String value) {
    return transformer.proceed(value);
  }

}
