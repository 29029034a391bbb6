package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the XML log of one message event, by its id; the format is described in
 * TransformXmlMessageLogToHtml.
 */
public class MessageEventReq extends RequestAdapter {

	private final String id;
	/**
	 * The raw XML is null until a reply fills it, and a null value shows as empty.
	 */
	private String value;

	public MessageEventReq(IServerDesc desc, String id) {
		super(desc);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
