package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the text of one settings service log page; the file name is the page index
 * as text, as for GeneralEventsReq.
 */
public class SettingsEventsReq extends RequestAdapter {

	private final String filename;
	/**
	 * The page text is null until a reply fills it, and is then shown as empty.
	 */
	private String events;

	public SettingsEventsReq(IServerDesc desc, String filename) {
		super(desc);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public String getEvents() {
		return events;
	}

	public void setEvents(String events) {
		this.events = events;
	}
}
