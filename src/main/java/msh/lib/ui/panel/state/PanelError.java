/*
 * Red status strip that shows an error message with More... and Close buttons. setException stores
 * the MshException and puts its message, or its details when the message is null, into the label.
 * More... opens the exception dialog for the stored exception, and Close asks the parent container
 * to return to ContentPanelState.NORMAL. Failures inside the handlers are reported through
 * DlgMshException rather than thrown.
 */
package msh.lib.ui.panel.state;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import msh.lib.base.MshException;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanelContainer;

public class PanelError extends JPanel implements IPanelState {

	private static final long serialVersionUID = 751891464890306587L;
	private JLabel wndLabelMessage;
	private IContentPanelContainer parent;
	private final IContext context;
	/**
	 * Null until setException is called; More... hands whatever is stored here to the dialog.
	 */
	private MshException exception;
	
	private final class ButtonCloseAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if(parent == null) return;
				// Closing only switches the container back to the normal state; the stored
				// exception stays in place.
				parent.setContentState(ContentPanelState.NORMAL);
			} catch(Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}
	
	private final class ButtonShowMoreAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				DlgMshException.showDialog(context, exception);
			} catch(Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	/**
	 * Create the panel.
	 */
	public PanelError(final IContext context, IContentPanelContainer parent) {
		this.context = context;
		this.parent = parent;		
		setPreferredSize(new Dimension(500, 50));
		setBackground(new Color(185, 0, 40));
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		add(panel, BorderLayout.EAST);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// The label and both buttons go into this CENTER panel, laid out by the GroupLayout below.
		JPanel panel_1 = new JPanel();
		panel_1.setOpaque(false);
		add(panel_1, BorderLayout.CENTER);
		
		wndLabelMessage = new JLabel("Error!");
		wndLabelMessage.setForeground(new Color(255, 255, 255));

		JButton btnNewButton = new JButton("Close");
		btnNewButton.addActionListener(new ButtonCloseAction());
		
		JButton wndButtonShowMore = new JButton("More...");
		wndButtonShowMore.addActionListener(new ButtonShowMoreAction());
		
		// Horizontally the label takes all spare width (preferred 327, unbounded maximum) and the
		// More... and Close buttons follow at their preferred sizes; vertically the label can
		// stretch to the panel height while the two buttons share a baseline.
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addGap(5)
					.addComponent(wndLabelMessage, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(wndButtonShowMore)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(btnNewButton)
					.addContainerGap())
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addGap(5)
					.addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(wndLabelMessage, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
						.addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(btnNewButton)
							.addComponent(wndButtonShowMore)))
					.addContainerGap())
		);
		panel_1.setLayout(gl_panel_1);		
	}
	
	public void setException(MshException ex) {
		exception = ex;
		// Shown when ex is null.
		String message = "Unknown error! Try again.";
		if(ex != null) {
			try {
				message = ex.getMessage();
				if(message == null) {
					message = ex.getDetails();
				}
			} catch(Exception iex) {
				// The internal error text is appended to whatever message was set before the
				// failure, for example the fallback text when getMessage itself threw.
				message += String.format(" Internal error: %s", iex.getMessage());
			}
		} 
		// Wrapping in html lets the label wrap long messages over several lines; the text itself is
		// escaped so that it shows as written.
		wndLabelMessage.setText("<html>" + StringHelper.escapeHtml(message) + ("<html>"));
	}

	@Override
	public String getID() {
		return "15f659eb-ff34-5-baae-5a27e7f81428";
	}
	
}
