package msh.console.tnode.events;

import msh.app.lib.ui.panel.content.events.TransformXmlMessageLogToHtml;

/**
 * HTML transformer for the console that drops the attachments section.
 */
public class TransformMessageLog extends TransformXmlMessageLogToHtml {

  // Attachments are not rendered in the console.
  @Override
  protected String transformAttachments(String log) {
    return null;
  }
}
