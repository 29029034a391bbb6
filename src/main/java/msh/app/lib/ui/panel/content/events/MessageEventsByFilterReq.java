package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the ids of the message events that match a filter text; a null filter asks
 * for all of them.
 */
public class MessageEventsByFilterReq extends RequestAdapter {

	/**
	 * EventsPanelContent trims it and sends null rather than an empty string when no filter was
	 * given.
	 */
	private final String filter;
	/**
	 * Null until a reply fills it; a null list empties the message list.
	 */
	private List<String> events;

	public MessageEventsByFilterReq(IServerDesc desc, String filter) {
		super(desc);
		this.filter = filter;
	}

	public String getFilter() {
		return filter;
	}

	public List<String> getEvents() {
		return events;
	}

	public void setEvents(List<String> events) {
		this.events = events;
	}
}
