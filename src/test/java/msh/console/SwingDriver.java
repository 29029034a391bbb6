package msh.console;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Drives console panels in tests: finds components, picks popup menu items and answers modal
 * dialogs from a timer, so nothing blocks.
 */
public final class SwingDriver {
	public interface Body {
		void run() throws Exception;
	}

	/** Keeps window sizes and settings out of the real home folder. */
	public static synchronized void useTempHome() throws Exception {
		if (System.getProperty("msh.test.home") != null) return;
		String home = Files.createTempDirectory("console-home").toString();
		System.setProperty("msh.test.home", home);
		// Both the home folder and the preferences root point at the temp folder.
		System.setProperty("user.home", home);
		System.setProperty("java.util.prefs.userRoot", home);
	}

	private static Throwable dialogFailure;

	/** Runs the body on the event thread and rethrows what it or a dialog action threw. */
	public static void edt(Body body) throws Throwable {
		// Cleared first so a failure left by an earlier call's dialog does not fail this call.
		dialogFailure = null;
		// An array lets the lambda hand out the failure, since run() here cannot throw checked
		// exceptions.
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				body.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		// A dialog action's failure is rethrown before the body's own.
		if (dialogFailure != null) throw dialogFailure;
		if (failure[0] != null) throw failure[0];
	}

	/**
	 * Collects matching descendants depth first, in component order; the root itself is never
	 * checked.
	 */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) result.add(type.cast(c));
			if (c instanceof Container) result.addAll(all((Container) c, type));
		}
		return result;
	}

	/**
	 * Returns the first match in depth-first order whose text equals exactly; no match fails the
	 * test.
	 */
	public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
		for (T b : all(root, type))
			if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	public static JButton button(Container root, String text) {
		return button(root, JButton.class, text);
	}

	/** Opens the popup menu of a button and returns its item, the menu closed again. */
	public static JMenuItem menuItem(JButton opener, String text) {
		opener.doClick();
		// Relies on the click having shown a popup, which is the first element of the selected
		// path. Clearing the path closes it, but its items stay children of the menu.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		MenuSelectionManager.defaultManager().clearSelectedPath();
		return button(menu, JMenuItem.class, text);
	}

	/**
	 * The next showing dialog with this title, within 10 s, gets the action, on the event thread.
	 * Stopping the returned timer withdraws the action.
	 */
	public static Timer onDialog(String title, Consumer<JDialog> action) {
		// A Swing timer fires on the event thread, so it also runs while a modal dialog's event
		// loop blocks the test.
		Timer timer = new Timer(20, null);
		long end = System.currentTimeMillis() + 10000;
		timer.addActionListener(e -> {
			// Past the 10 s deadline the timer stops, but this tick still scans the windows once
			// more.
			if (System.currentTimeMillis() > end)
				timer.stop();
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					// Stopped before the action runs, so the action is applied to one dialog only.
					timer.stop();
					try {
						action.accept((JDialog) w);
						// The action must close the dialog, or the modal call under test would
						// never return.
						if (w.isShowing()) throw new AssertionError("dialog left open: " + title);
					} catch (Throwable t) {
						// a failed check closes the dialog, so the modal call under test returns
						dialogFailure = t;
						w.dispose();
					}
					return;
				}
			}
		});
		timer.start();
		return timer;
	}
}
