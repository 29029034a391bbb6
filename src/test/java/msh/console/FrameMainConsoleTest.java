/*
 * Starts the whole console window once for all tests and drives it like a user, checking server
 * connections, the Copy settings dialog, tree clicks and closing with unsaved changes. Before
 * startup it stores two servers: one marked connected on a port where nothing listens, and a test
 * server marked not connected. The static frame, tree and nodes are shared, and every test adds
 * servers to the same tree, so lookups go by address rather than by position where possible.
 * Checks run on the event thread through waitFor, and dialogs are answered by onDialog handlers
 * set up before the action that opens them.
 */
package msh.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.xml.LocalAppSettingsProcessor;
import msh.console.commands.CmdAddTestServer;
import msh.console.context.Context;
import msh.console.rmi.TestServerProcessor;
import msh.console.server.ServerSettingsReq;
import msh.console.server.ServerTreeNode;
import msh.console.tnode.startpage.StartPageTreeNode;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.UserCredentials;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.shared.AutoresponderDesc;
import msh.shared.LDAPSettings;
import msh.shared.ServerSettings;
import msh.shared.iface.IServerSettings;

/** Drives the whole console window; nothing listens on the stored real server's port. */
class FrameMainConsoleTest {
	/**
	 * Static because BeforeAll builds a single console that every test uses.
	 */
	static FrameMainConsole console;
	static JFrame frame;
	static JTree tree;
	static ServerDesc refused;
	static ServerDescTest notConnected = new ServerDescTest();

	@BeforeAll
	static void start() throws Throwable {
		SwingDriver.useTempHome();
		// Binding port 0 yields a free port; closing the socket at once leaves it with no
		// listener, so connecting to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			refused = new ServerDesc("127.0.0.1", socket.getLocalPort());
		}
		// The custom value marks a server as connected at last close, so only refused is
		// reconnected on start.
		refused.setCustomValue(true);
		notConnected.setCustomValue(false);
		ServerDescCollection stored = new ServerDescCollection();
		stored.add(refused);
		stored.add(notConnected);
		// Saved before the console is built, so the console reads this list when it starts.
		new LocalAppSettingsProcessor(Context.getInstance()).save(stored);
		SwingDriver.edt(() -> {
			console = new FrameMainConsole();
			frame = Context.getInstance().get(IUIEnvContext.class).getMainFrame();
			frame.setVisible(true);
			tree = SwingDriver.all(frame, JTree.class).get(0);
		});
		// the refused server's reply changes the tree from the receiver's thread: let it land first
		waitFor(() -> node(refused) != null && node(refused).getState() == ContentPanelState.ERROR);
	}

	@AfterAll
	static void stop() throws Throwable {
		CommandsDispatcher.getInstance().unregisterHandler(console);
		// the console's receiver, sender and nodes stay registered: later tests get a new dispatcher
		Field instance = DataDispatcher.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SwingDriver.edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	static void waitFor(BooleanSupplier condition) throws Throwable {
		boolean[] done = new boolean[1];
		// Polls up to 200 times at 50 ms, about ten seconds, evaluating the condition on the event
		// thread where tree state is safe to read.
		for (int i = 0; i < 200; i++) {
			SwingDriver.edt(() -> done[0] = condition.getAsBoolean());
			if (done[0])
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static List<TreeNode> roots() {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		List<TreeNode> list = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++)
			list.add(root.getChildAt(i));
		return list;
	}

	static ServerTreeNode node(IServerDesc desc) {
		for (TreeNode n : roots())
			if (n instanceof ServerTreeNode && ((ServerTreeNode) n).getServerDesc().getAddress().equals(desc.getAddress()))
				return (ServerTreeNode) n;
		return null;
	}

	static ServerTreeNode loaded(IServerDesc desc) throws Throwable {
		// A server node counts as loaded once it has six children.
		waitFor(() -> node(desc) != null && node(desc).getChildCount() == 6);
		return node(desc);
	}

	static String appName() {
		return Context.getInstance().get(IUIEnvContext.class).getAppName();
	}

	static JButton actions() {
		return SwingDriver.button(frame, "Actions");
	}

	static List<String> disconnectMenu() throws Throwable {
		List<String> items = new ArrayList<>();
		SwingDriver.edt(() -> {
			for (Component c : ((JMenu) SwingDriver.menuItem(actions(), "Disconnect server")).getMenuComponents())
				if (c instanceof JMenuItem)
					items.add(((JMenuItem) c).getText());
		});
		return items;
	}

	static ServerDescTest testServer(String rule, String ldapServer) throws Throwable {
		ServerDescTest desc = new ServerDescTest();
		ServerSettings settings = new ServerSettings();
		AutoresponderDesc a = AutoresponderDesc.createDefault();
		a.setName(rule);
		settings.getAutoresponders().add(a);
		LDAPSettings ldap = new LDAPSettings();
		ldap.setServerName(ldapServer);
		settings.setLDAPSettings(ldap);
		// Settings are stored before the server is added, so its node loads them when it connects.
		new TestServerProcessor().saveSettings(desc, settings);
		SwingDriver.edt(() -> CommandsDispatcher.getInstance().sendCommand(new CmdAddTestServer(desc)));
		loaded(desc);
		return desc;
	}

	@Test
	void startConnectsTheServersConnectedAtLastCloseAndShowsWhyOneFails() throws Throwable {
		// The start page is always the first root, so servers follow it.
		assertTrue(roots().get(0) instanceof StartPageTreeNode);
		waitFor(() -> node(refused) != null && node(refused).getState() == ContentPanelState.ERROR);
		String trace = SwingDriver.all((Container) node(refused).getContentPanel(),
				JTextArea.class).get(0).getText();
		assertTrue(trace.contains("Connection refused"), trace);
		assertTrue(trace.contains("Settings Service is not running"), trace);
		// The server marked not connected at last close is not reconnected and gets no node.
		assertNull(node(notConnected));
	}

	@Test
	void testServerFromStartPageStaysConnectedAfterReconnect() throws Throwable {
		int before = roots().size();
		Container start = (Container) ((StartPageTreeNode) roots().get(0)).getContentPanel();
		SwingDriver.edt(() -> SwingDriver.button(start, "Add test server").doClick());
		waitFor(() -> roots().size() == before + 1);
		ServerTreeNode node = (ServerTreeNode) roots().get(before);
		IServerDesc desc = node.getServerDesc();
		assertTrue(desc instanceof ServerDescTest);
		loaded(desc);
		// The Disconnect menu labels servers as "address : port".
		String item = desc.getAddress() + " : " + desc.getPort();
		assertTrue(disconnectMenu().contains(item));

		SwingDriver.edt(() -> SwingDriver.button((Container) node.getContentPanel(), "Reconnect").doClick());
		// Reconnecting replaces the node, so the wait is for a node with the same address that is
		// a different object.
		waitFor(() -> node(desc) != null && node(desc) != node);
		loaded(desc);
		assertTrue(disconnectMenu().contains(item), "still marked connected");

		SwingDriver.edt(() -> SwingDriver.button((Container) node(desc).getContentPanel(), "Disconnect").doClick());
		// Disconnect removes the node by the time the click returns.
		assertNull(node(desc));
		assertFalse(disconnectMenu().contains(item));
	}

	static void copy(IServerDesc from, boolean removeOld, boolean other, IServerDesc... to) throws Throwable {
		// Both handlers are set up before the menu click: first the Copy Settings dialog, then the
		// confirmation titled with the app name.
		SwingDriver.onDialog("Copy Settings", d -> {
			List<JTable> tables = SwingDriver.all(d, JTable.class);
			select(tables.get(0), from);
			for (IServerDesc desc : to)
				select(tables.get(1), desc);
			SwingDriver.button(d, JCheckBox.class, "Remove old auto response rules").setSelected(removeOld);
			SwingDriver.button(d, JCheckBox.class, "Copy also others settings (like LDAP settings)").setSelected(other);
			SwingDriver.button(d, "OK").doClick();
		});
		SwingDriver.onDialog(appName(), d -> SwingDriver.button(d, "OK").doClick());
		SwingDriver.edt(() -> SwingDriver.menuItem(actions(), "Copy settings...").doClick());
	}

	static void select(JTable table, IServerDesc desc) {
		for (int row = 0; row < table.getRowCount(); row++)
			if (table.getValueAt(row, 0).equals(desc.getAddress() + " : " + desc.getPort()))
				table.addRowSelectionInterval(row, row);
		// the dialog updates its OK button on clicks
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	static String describe(IServerDesc desc) {
		IServerSettings s = node(desc).getServerSettings();
		StringBuilder b = new StringBuilder();
		for (AutoresponderDesc a : s.getAutoresponders())
			b.append(a.getName()).append(',');
		// Gives rule names each followed by a comma, then the LDAP server name, for example
		// "Old,Holiday,ldap.example".
		return b + s.getLDAPSettings().getServerName();
	}

	@Test
	void copySettingsWithAndWithoutRemovingOldRulesAndOtherSettings() throws Throwable {
		ServerDescTest from = testServer("Holiday", "ldap.example");
		ServerDescTest keep = testServer("Old", "");
		ServerDescTest replace = testServer("Old", "");
		ServerDescTest other = testServer("Old", "");
		// Without removing old rules, keep's "Old" stays and "Holiday" is appended. Without the
		// other settings, its empty LDAP name stays, giving "Old,Holiday,".
		copy(from, false, false, keep);
		assertEquals("Old,Holiday,", describe(keep));
		// A copy leaves the target with unsaved changes.
		assertTrue(node(keep).isDirty());
		copy(from, true, true, replace, other);
		assertEquals("Holiday,ldap.example", describe(replace));
		// The source keeps its own settings unchanged.
		assertEquals("Holiday,ldap.example", describe(from));

		// each target edits its own copy of the rules
		SwingDriver.edt(() -> node(replace).getServerSettings().getAutoresponders().get(0).setName("Edited"));
		assertEquals("Edited,ldap.example", describe(replace));
		assertEquals("Holiday,ldap.example", describe(other));

		// and its own access-control users, which its Access Control page edits in place
		AccessControlUser bob = new AccessControlUser();
		bob.setCredentials(new UserCredentials("bob", "pw"));
		SwingDriver.edt(() -> node(replace).getServerSettings().getAccessControl().getUsers().add(bob));
		// Adding a user to replace leaves from and other without users, so access control isn't
		// shared between targets either.
		assertEquals(0, node(from).getServerSettings().getAccessControl().getUsers().size());
		assertEquals(0, node(other).getServerSettings().getAccessControl().getUsers().size());
	}

	@Test
	void settingsWhoseUsersLackTheLoginStillReachTheServersPages() throws Throwable {
		// The server's stored settings enable access control for user admin, and the console logs
		// in as admin.
		ServerDescTest desc = new ServerDescTest();
		ServerSettings settings = new ServerSettings();
		AccessControlUser admin = new AccessControlUser();
		admin.setCredentials(new UserCredentials("admin", "pw"));
		settings.getAccessControl().getUsers().add(admin);
		settings.getAccessControl().setEnabled(true);
		new TestServerProcessor().saveSettings(desc, settings);
		desc.setUserCredentials(new UserCredentials("admin", "pw"));
		SwingDriver.edt(() -> CommandsDispatcher.getInstance().sendCommand(new CmdAddTestServer(desc)));
		loaded(desc);

		// as Copy settings sends another server's settings, here with no users
		ServerSettings copied = new ServerSettings();
		AutoresponderDesc rule = AutoresponderDesc.createDefault();
		rule.setName("Copied");
		copied.getAutoresponders().add(rule);
		ServerSettingsReq req = new ServerSettingsReq(desc);
		req.setSettings(copied);
		req.setType(EnumRequestType.UPDATE);
		// Any dialog titled with the app name while the reply is handled fails the test; the timer
		// is stopped in finally so it can't fire in later tests.
		Timer noError = SwingDriver.onDialog(appName(), d -> fail("error shown"));
		try {
			SwingDriver.edt(() -> DataDispatcher.getInstance().replyRequest(req));
		} finally {
			noError.stop();
		}
		assertEquals("Copied,", describe(desc));
	}

	@Test
	void rightClickOnPressSelectsTheNode() throws Throwable {
		ServerDescTest desc = testServer("Any", "");
		SwingDriver.edt(() -> {
			// The path runs from the tree root to the node, so row is where that server is shown.
			int row = tree.getRowForPath(new TreePath(new Object[] { tree.getModel().getRoot(), node(desc) }));
			Rectangle at = tree.getRowBounds(row);
			// A right-button press at a point inside the row, flagged as a popup trigger.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
					at.x + 5, at.y + 5, 1, true, MouseEvent.BUTTON3));
			// The row is selected on the press itself.
			assertEquals(row, tree.getSelectionRows()[0]);
		});
	}

	@Test
	void closingWithUnsavedChangesAsks() throws Throwable {
		ServerDescTest desc = testServer("Any", "");
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(desc));
		assertTrue(node(desc).isDirty());
		boolean[] asked = new boolean[1];
		// Closing a window with unsaved changes must ask; Cancel answers it.
		SwingDriver.onDialog(appName(), d -> {
			asked[0] = true;
			SwingDriver.button(d, "Cancel").doClick();
		});
		SwingDriver.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(asked[0]);
		assertEquals(JFrame.DO_NOTHING_ON_CLOSE, frame.getDefaultCloseOperation(), "Cancel keeps the window");
		// Clears the flag so the shared window isn't left holding unsaved changes for the tests
		// that follow.
		node(desc).setDirty(false);
	}
}
