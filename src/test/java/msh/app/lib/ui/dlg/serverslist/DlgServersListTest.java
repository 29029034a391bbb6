/*
 * Drives the servers-list dialog as a user would and checks what it returns. setUp fills it with
 * three servers: one marked connected, one plain, one test server. Helpers find components by
 * class or button text, click on the event thread, and poll for dialogs. The modal dialog is
 * opened with invokeLater and its result is collected in a CompletableFuture, so the test thread
 * stays free to click. One test also checks that the dialog restores its position from stored
 * preferences.
 */
package msh.app.lib.ui.dlg.serverslist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ui.panel.content.servers.ServersTable;
import msh.console.context.Context;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.dlg.DialogResult;

class DlgServersListTest {

	private ServerDesc connected = new ServerDesc("a.example", 1099);
	private ServerDesc plain = new ServerDesc("b.example", 1099);
	private ServerDescTest test = new ServerDescTest();
	private ServerDescCollection list = new ServerDescCollection();
	private DlgServersList dlg;

	@BeforeEach
	void setUp() throws Exception {
		// Each run gets a fresh empty home directory.
		System.setProperty("user.home", Files.createTempDirectory("console-home").toString());
		// The custom value marks this server as connected, which the edit test relies on to find
		// its Remove and Connect buttons disabled.
		connected.setCustomValue(true);
		list.addAll(List.of(connected, plain, test));
		SwingUtilities.invokeAndWait(() -> {
			// Swing components are built on the event thread, and invokeAndWait makes dlg visible
			// to the test once this returns.
			dlg = new DlgServersList(null, Context.getInstance());
			dlg.setServers(list);
		});
	}

	/** The first component of exactly that class, or a button with that text. */
	static <T extends Component> T find(Container c, Class<T> cls, String text) {
		for (Component x : c.getComponents()) {
			// With no text the class must match exactly, since a subclass would not do. With text,
			// any AbstractButton whose label equals it matches, and cls only casts the result.
			if (text == null ? x.getClass() == cls : x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
				return cls.cast(x);
			// Searches depth-first and returns the first hit in component order.
			if (x instanceof Container) {
				T r = find((Container) x, cls, text);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** Clicks later on the event thread, so a modal dialog it opens doesn't block the test. */
	static void click(Container c, String text) {
		SwingUtilities.invokeLater(() -> find(c, AbstractButton.class, text).doClick());
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls every 50 ms and gives up after 100 tries, about five seconds.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 100)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	JDialog waitDialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != dlg && w.isShowing())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	void select(int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(dlg, ServersTable.class, null).setRowSelectionInterval(row, row));
	}

	/** Removes the test server and gives the plain one a login, then closes with the given button. */
	DialogResult editAndClose(String button) throws Exception {
		CompletableFuture<DialogResult> result = new CompletableFuture<>();
		// showDialog blocks until the modal dialog closes, so it runs later on the event thread
		// and hands its result to the future.
		SwingUtilities.invokeLater(() -> result.complete(dlg.showDialog()));
		waitFor(() -> dlg.isShowing());
		select(0);
		// Row 0 is the connected server.
		assertFalse(find(dlg, AbstractButton.class, "Remove").isEnabled(), "connected can't be modified");
		assertFalse(find(dlg, AbstractButton.class, "Connect").isEnabled());
		// Row 2 is the test server, the one removed.
		select(2);
		click(dlg, "Remove");
		// Removing asks for confirmation in a second dialog.
		click(waitDialog(), "Yes");
		waitFor(() -> find(dlg, ServersTable.class, null).getRowCount() == 2);
		// After the removal, row 1 is still the plain server.
		select(1);
		click(dlg, "Login...");
		JDialog login = waitDialog();
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextField.class, null).setText("bob");
			find(login, JPasswordField.class, null).setText("secret");
		});
		click(login, "OK");
		waitFor(() -> !login.isShowing());
		click(dlg, button);
		// The five-second limit ends the test instead of hanging if the closing button never
		// returns a result.
		return result.get(5, TimeUnit.SECONDS);
	}

	@Test
	void okKeepsEditsAndRemovedServers() throws Exception {
		assertEquals(DialogResult.OK, editAndClose("OK"));
		// The list given to setServers keeps three entries and plain gets no login, so the dialog
		// edits copies and reports results only through its getters.
		assertEquals(3, list.size());
		assertNull(plain.getUserCredentials());
		assertEquals(2, dlg.getServers().size());
		assertSame(connected, dlg.getServers().getAt(0));
		IServerDesc edited = dlg.getServers().getAt(1);
		// The edited entry is a new object carrying the login, not the original plain one.
		assertNotSame(plain, edited);
		assertEquals("bob", edited.getUserCredentials().getLogin());
		assertEquals("secret", edited.getUserCredentials().getPassword());
		assertEquals(List.of(test), dlg.getRemovedServers());
	}

	@Test
	void yesConnectsTheSelectedServer() throws Exception {
		CompletableFuture<DialogResult> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> result.complete(dlg.showDialog()));
		waitFor(() -> dlg.isShowing());
		select(1);
		click(dlg, "Connect");
		assertEquals(DialogResult.Yes, result.get(5, TimeUnit.SECONDS));
		// Connecting without edits returns the very object passed in, at the same row.
		assertSame(plain, dlg.getConnectToServer());
		assertSame(plain, dlg.getServers().getAt(1));
	}

	@Test
	void opensWhereItWasLastClosed() throws Exception {
		// Position is stored under a node named after the dialog class, with keys pos_x and pos_y.
		Preferences pref = Preferences.userRoot().node(DlgServersList.class.getName());
		pref.putInt("pos_x", 37);
		pref.putInt("pos_y", 41);
		Point[] at = new Point[1];
		try {
			SwingUtilities.invokeAndWait(() -> at[0] = new DlgServersList(null, Context.getInstance()).getLocation());
		} finally {
			// Removing the node in finally stops the stored position from reaching other tests
			// even if construction fails.
			pref.removeNode();
		}
		assertEquals(new Point(37, 41), at[0]);
	}
}
