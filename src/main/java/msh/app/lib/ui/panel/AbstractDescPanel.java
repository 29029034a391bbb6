/*
 * Base panel that keeps its update listeners and hands each of them a DescPanelEvent whenever a
 * subclass calls fireUpdateControlsEvent. Subclasses build the controls and decide what the event
 * carries, such as whether OK may be enabled.
 */
package msh.app.lib.ui.panel;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.DescPanelUpdateListener;
import msh.app.lib.ui.IDescPanel;

public abstract class AbstractDescPanel<T> extends JPanel implements IDescPanel<T> {
	private static final long serialVersionUID = 1L;

	protected EventListenerList thisListenerList = new EventListenerList();

	@Override
	public void addUpdateControlsListener(DescPanelUpdateListener listener) {
		thisListenerList.add(DescPanelUpdateListener.class, listener);
	}

	public void removeUpdateControlsListener(DescPanelUpdateListener listener) {
		thisListenerList.remove(DescPanelUpdateListener.class, listener);
	}

	// need to be called by implementation each time user interface changes
	protected void fireUpdateControlsEvent(DescPanelEvent event) {
		Object[] listeners = thisListenerList.getListenerList();
		// EventListenerList stores entries in pairs, the listener class followed by the listener,
		// so the loop steps by two and casts the element right after each matching class entry.
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i] == DescPanelUpdateListener.class) {
				((DescPanelUpdateListener) listeners[i + 1]).updateControlsState(event);
			}
		}
	}
}
