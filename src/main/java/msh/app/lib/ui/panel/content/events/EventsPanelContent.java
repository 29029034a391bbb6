package msh.app.lib.ui.panel.content.events;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.lib.base.MshException;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * A server's event history in three tabs: the general event log and the settings service log,
 * each as a list of pages with the chosen page's text, and the message events, a list of ids
 * (narrowed by a filter) with the chosen event's log shown as the subclass transforms it.
 * Every reply reaches every listener, so replies for other servers (by address) are ignored.
 */
public abstract class EventsPanelContent extends AbstractContentPanel {

	private static final long serialVersionUID = -6410846470541283315L;

	private final IServerDesc server;

	/**
	 * Each model is cleared and refilled on every matching reply.
	 */
	private DefaultListModel<String> generalPagesModel = new DefaultListModel<String>();
	private DefaultListModel<String> settingsPagesModel = new DefaultListModel<String>();
	private DefaultListModel<String> messagesModel = new DefaultListModel<String>();
	private JList<String> wndListGeneralPages;
	private JList<String> wndListSettingsPages;
	private JList<String> wndListMessages;
	private JTextArea wndTextAreaGeneralEvents;
	private JTextArea wndTextAreaSettingsEvents;
	private JTextField wndTextFieldFilter;
	private JEditorPane wndEditorMessage;

	/**
	 * A chosen page is asked for by its index, a chosen message event by its id.
	 */
	private final class ListSelectionAction implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// All three lists share this listener, so the event's source tells them apart.
			JList<?> list = (JList<?>)e.getSource();
			// clearing a list on a new reply leaves no selection: nothing to ask for
			if (e.getValueIsAdjusting() || list.getSelectedIndex() < 0)
				return;
			// The page index is sent as the file name: choosing "Page 3" sends "2".
			if (list == wndListGeneralPages)
				send(new GeneralEventsReq(server, String.valueOf(list.getSelectedIndex())));
			else if (list == wndListSettingsPages)
				send(new SettingsEventsReq(server, String.valueOf(list.getSelectedIndex())));
			else
				send(new MessageEventReq(server, wndListMessages.getSelectedValue()));
		}
	}

	/**
	 * An empty filter asks for every message event.
	 */
	private final class FilterAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// "  abc " is sent as "abc", and spaces alone count as an empty filter.
			String filter = wndTextFieldFilter.getText().trim();
			send(new MessageEventsByFilterReq(server, filter.isEmpty() ? null : filter));
		}
	}

	/**
	 * Registers the panel for replies until dispose. Failures show in the panel's error strip, so
	 * the context is not needed here.
	 */
	public EventsPanelContent(IContext context, IServerDesc server) {
		this.server = server;

		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(500, 350));
		setLayout(new BorderLayout(0, 0));

		ListSelectionAction selectionAction = new ListSelectionAction();
		wndListGeneralPages = newList(generalPagesModel, selectionAction);
		wndListSettingsPages = newList(settingsPagesModel, selectionAction);
		wndListMessages = newList(messagesModel, selectionAction);
		wndTextAreaGeneralEvents = newLogArea();
		wndTextAreaSettingsEvents = newLogArea();
		wndEditorMessage = new JEditorPane();
		wndEditorMessage.setEditable(false);

		FilterAction filterAction = new FilterAction();
		wndTextFieldFilter = new JTextField();
		// Enter in the field and the Filter button run the same action.
		wndTextFieldFilter.addActionListener(filterAction);
		JButton wndButtonFilter = new JButton("Filter");
		wndButtonFilter.addActionListener(filterAction);
		JPanel filterPanel = new JPanel(new BorderLayout(5, 0));
		filterPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		filterPanel.add(new JLabel("Filter:"), BorderLayout.WEST);
		filterPanel.add(wndTextFieldFilter, BorderLayout.CENTER);
		filterPanel.add(wndButtonFilter, BorderLayout.EAST);
		JPanel messagesPanel = new JPanel(new BorderLayout(0, 5));
		messagesPanel.add(filterPanel, BorderLayout.NORTH);
		messagesPanel.add(newSplit(wndListMessages, wndEditorMessage), BorderLayout.CENTER);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("General Events", newSplit(wndListGeneralPages, wndTextAreaGeneralEvents));
		tabs.addTab("Settings Service Events", newSplit(wndListSettingsPages, wndTextAreaSettingsEvents));
		tabs.addTab("Message Events", messagesPanel);
		add(tabs, BorderLayout.CENTER);

		DataDispatcher.getInstance().registerListener(this);
	}

	private static JList<String> newList(DefaultListModel<String> model, ListSelectionListener listener) {
		JList<String> list = new JList<String>(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(listener);
		return list;
	}

	private static JTextArea newLogArea() {
		JTextArea area = new JTextArea();
		area.setEditable(false);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
		return area;
	}

	private static JSplitPane newSplit(JComponent list, JComponent view) {
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(view));
		// The lists get 180 pixels and the view takes the rest.
		split.setDividerLocation(180);
		return split;
	}

	/**
	 * The content type of what transformMessageXmlLog returns, e.g. "text/html".
	 */
	protected abstract String getMessageXmlLogContentType();

	/**
	 * Turns a message event's XML log (format in TransformXmlMessageLogToHtml) into text of
	 * getMessageXmlLogContentType.
	 */
	protected abstract String transformMessageXmlLog(String value);

	/**
	 * Opening the panel asks for the page counts and the message events.
	 */
	@Override
	public void update() {
		send(new EventsCountReq(server));
	}

	private void send(RequestAdapter req) {
		try {
			// RECEIVING_DATA is set first; a send that throws changes it to ERROR.
			setState(ContentPanelState.RECEIVING_DATA);
			DataDispatcher.getInstance().sendRequest(req);
		} catch (Exception e) {
			setState(ContentPanelState.ERROR, new MshException(e));
		}
	}

	/**
	 * True for an UPDATE reply to this server; an ERROR reply to it shows the error.
	 */
	private boolean isUpdate(RequestAdapter req) {
		// Replies are matched by address only, so descriptors with the same address but a
		// different port also take the reply.
		if (!StringHelper.equal(req.getServerDesc().getAddress(), server.getAddress()))
			return false;
		if (req.getType() == EnumRequestType.ERROR) {
			setState(ContentPanelState.ERROR, req.getException());
			return false;
		}
		return req.getType() == EnumRequestType.UPDATE;
	}

	public void receive(EventsCountReq req) {
		if (!isUpdate(req))
			return;
		// New counts make the old selections meaningless, so the page lists, both page texts and
		// the shown message are all reset.
		fillPages(generalPagesModel, req.getGeneralEventsPageCount());
		fillPages(settingsPagesModel, req.getSettingsEventsPageCount());
		fillMessages(req.getMessagesEvents());
		wndTextAreaGeneralEvents.setText("");
		wndTextAreaSettingsEvents.setText("");
		setState(ContentPanelState.NORMAL);
	}

	public void receive(GeneralEventsReq req) {
		if (!isUpdate(req))
			return;
		showLog(wndTextAreaGeneralEvents, req.getGeneralEvents());
		setState(ContentPanelState.NORMAL);
	}

	public void receive(SettingsEventsReq req) {
		if (!isUpdate(req))
			return;
		showLog(wndTextAreaSettingsEvents, req.getEvents());
		setState(ContentPanelState.NORMAL);
	}

	public void receive(MessageEventsByFilterReq req) {
		if (!isUpdate(req))
			return;
		fillMessages(req.getEvents());
		setState(ContentPanelState.NORMAL);
	}

	/**
	 * A log that cannot be transformed shows the error and leaves the view empty.
	 */
	public void receive(MessageEventReq req) {
		if (!isUpdate(req))
			return;
		// The content type must be set before setText, because setText reads the text in the
		// current content type.
		wndEditorMessage.setContentType(getMessageXmlLogContentType());
		try {
			// A null log shows as empty, without calling the subclass.
			wndEditorMessage.setText(req.getValue() == null ? "" : transformMessageXmlLog(req.getValue()));
			setState(ContentPanelState.NORMAL);
		} catch (RuntimeException e) {
			wndEditorMessage.setText("");
			setState(ContentPanelState.ERROR, new MshException(e));
		}
	}

	private static void fillPages(DefaultListModel<String> model, int count) {
		model.clear();
		// Labels count from 1: a count of 3 gives "Page 1" to "Page 3" for indexes 0 to 2. A zero
		// or negative count leaves the list empty.
		for (int i = 1; i <= count; i++)
			model.addElement(String.format("Page %d", i));
	}

	private void fillMessages(List<String> ids) {
		messagesModel.clear();
		// The shown message belongs to the old list, so it is cleared too.
		wndEditorMessage.setText("");
		if (ids != null)
			for (String id : ids)
				messagesModel.addElement(id);
	}

	private static void showLog(JTextArea area, String log) {
		area.setText(log == null ? "" : log);
		// Moves the caret to the start so the view shows the top of the log.
		area.setCaretPosition(0);
	}

	@Override
	public void dispose() {
		// After this, replies no longer reach the panel.
		DataDispatcher.getInstance().unregisterListener(this);
	}
}
