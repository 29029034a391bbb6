/*
 * Stacks the strips vertically, and after each change revalidates and repaints so the new layout
 * shows at once.
 */
package msh.lib.ui.panel;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import msh.lib.ui.panel.state.IPanelState;

/**
 * Holds the status strips shown under a content panel, one above the other.
 */
public class PanelInfoContainer extends JPanel {

	private static final long serialVersionUID = 3541206931178850466L;

	public PanelInfoContainer() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Matches by ID, not identity, so addInfo skips a second strip with an equal ID, and
	 * removeInfo takes out the strip already shown.
	 */
	private Component find(IPanelState info) {
		for (Component c : getComponents()) {
			if (c instanceof IPanelState && ((IPanelState) c).getID().equals(info.getID()))
				return c;
		}
		return null;
	}

	public void addInfo(IPanelState info) {
		if (find(info) != null)
			return;
		// Strips must be Components; any other IPanelState fails this cast.
		add((Component) info);
		revalidate();
		repaint();
	}

	public void removeInfo(IPanelState info) {
		Component c = find(info);
		if (c == null)
			return;
		remove(c);
		revalidate();
		repaint();
	}
}
