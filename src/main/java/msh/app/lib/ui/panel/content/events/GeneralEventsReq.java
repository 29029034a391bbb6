package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the text of one general event log page. The page's file name is its index as
 * text: "0" is the newest page, up to the page count less one (see EventsCountReq).
 */
public class GeneralEventsReq extends RequestAdapter {

	/**
	 * Kept as text; EventsPanelContent passes String.valueOf of the page index.
	 */
	private final String filename;
	/**
	 * Null until a reply fills it; a null value shows as empty text.
	 */
	private String generalEvents;

	public GeneralEventsReq(IServerDesc desc, String filename) {
		super(desc);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public String getGeneralEvents() {
		return generalEvents;
	}

	public void setGeneralEvents(String events) {
		generalEvents = events;
	}
}
