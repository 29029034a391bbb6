/*
 * Remembers a window's position and size across runs in user Preferences stored under the window's
 * class name, so every window of one class shares one record. The constructor registers a state
 * listener that tracks maximization and a close listener that saves the bounds, then applies the
 * saved values at once. Failures anywhere are caught and sent to the context's ILogger when both
 * exist; otherwise they are dropped.
 */
package msh.lib.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.log.iface.ILogger;

public class WindowPersistState{
	
	private final class StateListener implements WindowStateListener {
		public void windowStateChanged(WindowEvent ev) {
			try
			{
				// Counts as maximized only when both bits are set: MAXIMIZED_VERT alone gives 4 &
				// 6 = 4, not 6, so the flag is false and the bounds are still saved.
				maximized = (ev.getNewState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH;
			}
			catch (Exception ex)
			{
				if(context != null)
				{
					ILogger log = context.get(ILogger.class);
					if (log != null)
						log.exception(ex);
				}
			}
		}
	}

	private final class Listener implements WindowListener {
		public void windowOpened(WindowEvent ev) {
		}

		public void windowIconified(WindowEvent ev) {
		}

		public void windowDeiconified(WindowEvent ev) {
		}

		public void windowDeactivated(WindowEvent ev) {
		}

		public void windowClosing(WindowEvent ev) {
			try
			{
				// A maximized window keeps the previously saved normal bounds instead of storing
				// its full-screen ones.
				if (maximized)
					return;
				
				Point loc = window.getLocationOnScreen();
				pref.putInt("pos_x", loc.x);
				pref.putInt("pos_y", loc.y);
	
				Dimension size = window.getSize();
				pref.putInt("size_w", size.width);
				pref.putInt("size_h", size.height);
			}
			catch (Exception ex)
			{
				if(context != null)
				{
					ILogger log = context.get(ILogger.class);
					if (log != null)
						log.exception(ex);
				}
			}
		}

		public void windowClosed(WindowEvent ev) {
		}

		public void windowActivated(WindowEvent ev) {
		}
	}

	private Preferences pref = null;
	final private Window window;
	private int pos_x, pos_y;
	private int size_w, size_h;
	private boolean maximized = false;
	private final IContext context;

	public WindowPersistState(IContext context, Window window) {
		this.context = context;
		this.window = window;
		pref = Preferences.userRoot().node(window.getClass().getName());
		window.addWindowListener(new Listener());
		window.addWindowStateListener(new StateListener());
		applyPref();
	}

	private void applyPref() {
		try
		{
			// -1 marks a missing position; the saved size is applied only when both coordinates
			// exist, otherwise the window keeps its own size.
			pos_x = pref.getInt("pos_x", -1);
			pos_y = pref.getInt("pos_y", -1);
	
			size_w = pref.getInt("size_w", 480);
			size_h = pref.getInt("size_h", 350);
	
			if (pos_x != -1 && pos_y != -1) {
				window.setLocation(new Point(pos_x, pos_y));
				window.setSize(new Dimension(size_w, size_h));
			}
	
			// The owner is looked up only to center against; a missing context or UI environment
			// leaves it null.
			JFrame owner = null;
			if (context != null) 
			{
				IUIEnvContext env = context.get(IUIEnvContext.class);
				if (env != null)
					owner = env.getMainFrame();
			}
			// Without a saved location the window is centered on the main frame (or the screen when
			// owner is null).
			if (pos_x == -1 || pos_y == -1)
				window.setLocationRelativeTo(owner);
		}
		catch (Exception ex)
		{
			if(context != null)
			{
				ILogger log = context.get(ILogger.class);
				if (log != null)
					log.exception(ex);
			}
		}
	}

}
