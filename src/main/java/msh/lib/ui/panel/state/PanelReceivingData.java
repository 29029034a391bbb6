/*
 * Pale yellow status strip shown while data is being received: a wait message fills the centre, an
 * indeterminate progress bar runs along the bottom edge, and there are no buttons or state.
 */
package msh.lib.ui.panel.state;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PanelReceivingData extends JPanel implements IPanelState {

	private static final long serialVersionUID = 751891464890306587L;

	/**
	 * Create the panel.
	 */
	public PanelReceivingData() {
		setPreferredSize(new Dimension(500, 35));
		setBackground(new Color(255, 255, 224));
		setLayout(new BorderLayout(0, 0));
		
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		add(progressBar, BorderLayout.SOUTH);
		
		JLabel lblReceivingDataPlease = new JLabel("Receiving data, please wait...");
		add(lblReceivingDataPlease, BorderLayout.CENTER);
	}

	@Override
	public String getID() {
		// Constant identifier for this state panel, returned through IPanelState.
		return "afd1ef22-bc26-41e6-8e34-c1d1969ec1ea";
	}
}
