package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server how many pages its general event log and its settings service log have, and for
 * the ids of its message events. A reply without data (test servers) gives no pages and no ids.
 */
public class EventsCountReq extends RequestAdapter {

	/**
	 * Both counts stay 0 until a reply sets them, so a reply without data lists no pages.
	 */
	private int generalEventsPageCount;
	private int settingsEventsPageCount;
	private List<String> messagesEvents;

	public EventsCountReq(IServerDesc desc) {
		super(desc);
	}

	public int getGeneralEventsPageCount() {
		return generalEventsPageCount;
	}

	public void setGeneralEventsPageCount(int count) {
		generalEventsPageCount = count;
	}

	public int getSettingsEventsPageCount() {
		return settingsEventsPageCount;
	}

	public void setSettingsEventsPageCount(int count) {
		settingsEventsPageCount = count;
	}

	/**
	 * May be null.
	 */
	public List<String> getMessagesEvents() {
		return messagesEvents;
	}

	/**
	 * The list is kept as given, not copied.
	 */
	public void setMessagesEvents(List<String> ids) {
		messagesEvents = ids;
	}
}
