/*
 * Tests the servers content panel with the test standing in for the host program. A dispatch
 * listener registered with both the command and the data dispatchers records everything the panel
 * sends. When serverDown is set it makes requests throw, and errors shown to the user are
 * collected through the message handler. Each step runs on the event thread, and any modal dialog
 * is answered by an onDialog handler set up before the click that opens it. The indexes into sent
 * rely on the exact order of commands and requests the panel emits.
 */
package msh.app.lib.ui.panel.content.servers;

import static msh.console.SwingDriver.all;
import static msh.console.SwingDriver.button;
import static msh.console.SwingDriver.edt;
import static msh.console.SwingDriver.onDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import msh.app.lib.ui.commands.CmdSelectTreeNode;
import msh.console.SwingDriver;
import msh.lib.base.ContextAdapter;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.datareq.iface.IRequest;

/** The test plays the host program: it replies to the panel and records what the panel sends. */
class ServersPanelContentTest {

	private final List<Object> sent = new ArrayList<Object>();
	private final List<Exception> shown = new ArrayList<Exception>();
	private boolean serverDown;
	private final IDispatchListener host = cmd -> {
		sent.add(cmd);
		// Only requests fail; commands are still recorded and succeed.
		if (serverDown && cmd instanceof IRequest) throw new Exception("server down");
	};
	private ServersPanelContent panel;
	private JTable table;

	@BeforeEach
	void setUp() throws Throwable {
		SwingDriver.useTempHome();
		ContextAdapter context = new ContextAdapter();
		context.put(IUIEnvContext.class, (IUIEnvContext)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IUIEnvContext.class }, (p, m, a) -> m.getName().equals("getAppName") ? "AR" : null));
		context.put(IUIMessageHandler.class, shown::add);
		CommandsDispatcher.getInstance().registerHandler(host);
		DataDispatcher.getInstance().registerSender(host);
		edt(() -> {
			panel = new ServersPanelContent(context);
			table = all(panel, JTable.class).get(0);
		});
	}

	@AfterEach
	void tearDown() {
		CommandsDispatcher.getInstance().unregisterHandler(host);
		DataDispatcher.getInstance().unregisterSender(host);
		// The panel is unregistered as a data listener as well, so dispatches from later tests
		// don't reach it.
		DataDispatcher.getInstance().unregisterListener(panel);
	}

	@Test
	void aReplyFillsItAndItsButtonsEditTheList() throws Throwable {
		ServerDescCollection servers = new ServerDescCollection();
		servers.add(new ServerDesc("a.example", 1105));
		servers.add(new ServerDesc("b.example", 1105));
		ServersReq reply = new ServersReq(servers);
		// The reply is marked as an update, which the panel takes as new data, leaving it in the
		// NORMAL state.
		reply.setType(EnumRequestType.UPDATE);
		edt(() -> panel.invoke(reply));
		assertEquals("2 Server(s)", count());
		assertEquals(ContentPanelState.NORMAL, panel.getState());

		// The handler must be set up first, because the click blocks until the modal Add dialog
		// closes.
		onDialog("Add server", d -> {
			for (JTextField f : all(d.getContentPane(), JTextField.class))
				if (!(f instanceof JFormattedTextField)) f.setText("c.example");
			button(d.getContentPane(), "OK").doClick();
		});
		edt(() -> button(panel, "Add New...").doClick());
		// Adding sends an update command and then a ServersReq, both carrying all three servers.
		assertEquals("a.example:1105 b.example:1105 c.example:1105", addresses(((CmdUpdateServerCollection)sent.get(0)).getCollection()));
		assertEquals("a.example:1105 b.example:1105 c.example:1105", addresses(((ServersReq)sent.get(1)).getServerDescCollection()));
		assertEquals("3 Server(s)", count());

		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			button(panel, "Properties").doClick();
		});
		// Properties sends a command selecting the tree node of the chosen server.
		assertEquals("a.example", ((CmdSelectTreeNode)sent.get(2)).getServerDesc().getAddress());

		onDialog("AR", d -> all(d, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
		edt(() -> {
			table.setRowSelectionInterval(1, 1);
			button(panel, "Remove").doClick();
		});
		// The ServersReq at index 4 carries the list without b.example.
		assertEquals("a.example:1105 c.example:1105", addresses(((ServersReq)sent.get(4)).getServerDescCollection()));

		serverDown = true;
		onDialog("AR", d -> all(d, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			button(panel, "Remove").doClick();
		});
		// The failed request reaches the user as a shown error, yet the row is still removed,
		// leaving one server.
		assertEquals("server down", shown.get(0).getMessage());
		assertEquals("1 Server(s)", count());
	}

	private String count() {
		for (JLabel l : all(panel, JLabel.class))
			if (l.getText().endsWith("Server(s)")) return l.getText();
		return null;
	}

	private static String addresses(IServerDescCollection servers) {
		// Joins "address:port" pairs with single spaces, giving "" for an empty list.
		String s = "";
		for (int i = 0; i < servers.size(); i++)
			s += " " + servers.getAt(i).getAddress() + ":" + servers.getAt(i).getPort();
		return s.trim();
	}
}
