/*
 * Status strip shown when unsaved changes exist, offering Apply and Revert buttons that call back
 * into the owning IContentPanelContainer. Apply calls parent.apply() and Revert calls
 * parent.update(). Both handlers return quietly when no parent is set and pass any thrown
 * exception to DlgMshException's dialog instead of letting it escape the event handler.
 */
package msh.lib.ui.panel.state;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import msh.lib.base.iface.IContext;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanelContainer;

public class PanelDirty extends JPanel implements IPanelState {

	private static final long serialVersionUID = 751891464890306587L;
	/**
	 * May be null; the button handlers then do nothing.
	 */
	private IContentPanelContainer parent;
	private final IContext context;
	
	private final class ButtonApplyAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if(parent == null) return;
				parent.apply();
			} catch(Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}
	private final class ButtonRevertAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if(parent == null) return;
				// Revert keeps no undo data of its own here; it relies entirely on the container's
				// update call.
				parent.update();
			} catch(Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}
	
	/**
	 * Create the panel.
	 */
	public PanelDirty(final IContext context, IContentPanelContainer parent) {
		this.context = context;
		this.parent = parent;
		setPreferredSize(new Dimension(500, 40));
		setBackground(new Color(255, 160, 122));
		FlowLayout flowLayout = (FlowLayout) getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		JButton wndButtonApply = new JButton("Apply");
		wndButtonApply.addActionListener(new ButtonApplyAction());
		JLabel lblNewLabel = new JLabel("Changes were made");
		// Components appear in the order they are added, so the row reads label, Apply, Revert,
		// pushed to the right edge.
		add(lblNewLabel);
		add(wndButtonApply);
		
		JButton wndButtonRevert = new JButton("Revert");
		wndButtonRevert.addActionListener(new ButtonRevertAction());
		add(wndButtonRevert);
	}

	@Override
	public String getID() {
		return "e34155b0-4020-48a1-ba29-b2c4809d71d8";
	}
}
