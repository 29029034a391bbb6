/*
 * Status strip shown while data is being applied: a right-aligned label and an indeterminate
 * progress bar sit in a transparent inner panel over a light blue background, with no buttons and
 * no state.
 */
package msh.lib.ui.panel.state;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PanelAplyingData extends JPanel implements IPanelState {

	private static final long serialVersionUID = 751891464890306587L;

	/**
	 * Create the panel.
	 */
	public PanelAplyingData() {
		setPreferredSize(new Dimension(500, 50));
		setBackground(new Color(176, 196, 222));
		setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 8));
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		add(panel);
		
		JLabel lblNewLabel = new JLabel("Applying data...");
		panel.add(lblNewLabel);
		
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		panel.add(progressBar);
	}

	@Override
	public String getID() {
		// Constant identifier for this state panel, returned through IPanelState.
		return "15f659eb-ff34-4552-baae-5a27e7f81428";
	}
}
