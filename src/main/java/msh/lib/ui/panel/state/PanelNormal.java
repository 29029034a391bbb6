package msh.lib.ui.panel.state;

import javax.swing.JPanel;

/**
 * Status strip of the normal state: shows nothing.
 */
public class PanelNormal extends JPanel implements IPanelState {

	private static final long serialVersionUID = -6083318446418052474L;

	@Override
	public String getID() {
		// A fixed ID shared by every instance, so only one normal strip is shown at a time.
		return "5d1f0b8e-3c4a-4f43-9d2e-7a6b2c8e1f90";
	}
}
