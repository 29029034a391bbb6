package msh.app.lib.ui;

import java.util.EventListener;

/**
 * Receives the update events of a description panel.
 */
public interface DescPanelUpdateListener extends EventListener {
	/**
	 * Called on each input change; event.enableButtonOK gives the OK state.
	 */
	void updateControlsState(DescPanelEvent event);
}
