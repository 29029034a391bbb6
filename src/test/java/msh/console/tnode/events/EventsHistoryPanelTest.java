package msh.console.tnode.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import msh.app.lib.ui.panel.content.events.EventsCountReq;
import msh.app.lib.ui.panel.content.events.GeneralEventsReq;
import msh.app.lib.ui.panel.content.events.MessageEventReq;
import msh.app.lib.ui.panel.content.events.MessageEventsByFilterReq;
import msh.lib.base.MshException;
import msh.lib.base.ServerDesc;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.ContentPanelContainer;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.datareq.RequestAdapter;
import msh.lib.ui.panel.state.PanelError;

public class EventsHistoryPanelTest {

	/**
	 * The subject holds escaped brackets and the log names an attachment, so the HTML test covers
	 * entities and shows that attachments are left out.
	 */
	static final String LOG = "<message-log><sender>john@a.test</sender><recipients><recipient>mary@b.test</recipient>"
		+ "</recipients><subject>Hi &lt;all&gt;</subject><time>10:15</time><events><event time=\"10:16\">Rule applied"
		+ "</event></events><attachments><attachment name=\"report.pdf\" size=\"12\"/></attachments></message-log>";

	/**
	 * Collects every descendant of the type, depth first, in component order. Callers pick lists
	 * and fields by index, so the order matters; LicensePanelTest uses it too.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add((T)child);
			if (child instanceof Container)
				find((Container)child, type, found);
		}
		return found;
	}

	static List<Object> items(JList<?> list) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			items.add(list.getModel().getElementAt(i));
		return items;
	}

	/** Answers a request with UPDATE as DataReceiver does and hands it over as DataDispatcher.replyRequest does. */
	static void reply(EventsHistoryPanel panel, RequestAdapter req) throws Exception {
		req.setType(EnumRequestType.UPDATE);
		panel.invoke(req);
	}

	@Test
	void showsPagesPageEventsFilteredListAndMessageHtml() throws Exception {
		List<Object> sent = new ArrayList<Object>();
		// Takes the receiver's place and records each request the panel sends, so sent.get(n) is
		// the n-th request.
		IDispatchListener receiver = cmd -> sent.add(cmd);
		EventsHistoryPanel panel = new EventsHistoryPanel(null, new ServerDesc("events.test", 1099));
		// The panel needs a container so the error state at the end has somewhere to show its
		// strip.
		ContentPanelContainer container = new ContentPanelContainer(null);
		container.setContentPanel(panel);
		// The dispatcher is a shared singleton, so the recorder is unregistered in finally to keep
		// later tests from feeding it.
		DataDispatcher.getInstance().registerReceiver(receiver);
		try {
			panel.update();
			EventsCountReq count = (EventsCountReq)sent.get(0);
			count.setGeneralEventsPageCount(2);
			count.setSettingsEventsPageCount(1);
			count.setMessagesEvents(Arrays.asList("m1", "m2"));
			reply(panel, count);
			// In component order: general pages, settings pages, message ids.
			List<JList> lists = find(panel, JList.class, new ArrayList<JList>());
			// Page counts become labels: a count of 2 gives Page 1 and Page 2.
			assertEquals(Arrays.asList("Page 1", "Page 2"), items(lists.get(0)));
			assertEquals(Arrays.asList("Page 1"), items(lists.get(1)));
			assertEquals(Arrays.asList("m1", "m2"), items(lists.get(2)));
			assertEquals(ContentPanelState.NORMAL, panel.getState());

			// a reply for another server changes nothing
			EventsCountReq other = new EventsCountReq(new ServerDesc("other.test", 1099));
			// Only the host differs from the panel's server, and that is enough for the reply to
			// be ignored.
			reply(panel, other);
			assertEquals(2, lists.get(0).getModel().getSize());

			// Page 2 is asked for by its zero-based index "1", not by its label.
			lists.get(0).setSelectedIndex(1);
			GeneralEventsReq page = (GeneralEventsReq)sent.get(1);
			assertEquals("1", page.getFilename());
			page.setGeneralEvents("service started");
			reply(panel, page);
			assertEquals("service started", find(panel, JTextArea.class, new ArrayList<JTextArea>()).get(0).getText());

			// Spaces around the filter are trimmed before the request is sent.
			find(panel, JTextField.class, new ArrayList<JTextField>()).get(0).setText(" mary ");
			find(panel, JButton.class, new ArrayList<JButton>()).stream().filter(b -> "Filter".equals(b.getText())).findFirst().get().doClick();
			MessageEventsByFilterReq filter = (MessageEventsByFilterReq)sent.get(2);
			assertEquals("mary", filter.getFilter());
			filter.setEvents(Arrays.asList("m2"));
			reply(panel, filter);
			assertEquals(Arrays.asList("m2"), items(lists.get(2)));

			lists.get(2).setSelectedIndex(0);
			MessageEventReq message = (MessageEventReq)sent.get(3);
			assertEquals("m2", message.getId());
			message.setValue(LOG);
			reply(panel, message);
			String html = find(panel, JEditorPane.class, new ArrayList<JEditorPane>()).get(0).getText();
			assertTrue(html.contains("john@a.test") && html.contains("mary@b.test") && html.contains("Rule applied"));
			// Attachments are not part of the message HTML.
			assertFalse(html.contains("report.pdf"));

			// A reply carrying an exception moves the panel to ERROR, and the container then shows
			// exactly one error strip.
			MessageEventReq failed = new MessageEventReq(new ServerDesc("events.test", 1099), "m2");
			failed.setException(new MshException(new Exception("Cannot connect to server.")));
			panel.invoke(failed);
			assertEquals(ContentPanelState.ERROR, panel.getState());
			assertEquals(1, find(container, PanelError.class, new ArrayList<PanelError>()).size());
		} finally {
			DataDispatcher.getInstance().unregisterReceiver(receiver);
			panel.dispose();
		}
	}
}
