package msh.lib.ui.panel.state;

/**
 * A status strip shown under a content panel for one state.
 */
public interface IPanelState {
	/**
	 * Strips with equal IDs count as the same state.
	 */
	String getID();
}
