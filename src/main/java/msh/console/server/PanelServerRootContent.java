/*
 * A Swing panel that shows one server's address, settings port and login, a read-only trace area,
 * and Reconnect and Disconnect buttons. setServerDesc fills the labels and stores the descriptor.
 * The button handlers wrap that descriptor in a command and send it through CommandsDispatcher,
 * and any failure is shown in an error dialog. addTextToOutput appends lines to the trace and
 * clearOutput empties it. getTitle dereferences the stored descriptor, so it needs setServerDesc
 * to have run first.
 */
package msh.console.server;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.console.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;

public class PanelServerRootContent extends AbstractContentPanel {
	private static final long serialVersionUID = 1L;
	private JLabel wndLabelAddress;
	private JLabel wndLabelPort;
	/**
	 * Set only by setServerDesc, and read by getTitle and by both button handlers when a button is
	 * clicked.
	 */
	private IServerDesc server;
	private JScrollPane scrollPane;
	private JTextArea wndTextAreaOutput;
	private JButton wndButtonReconnect;
	private JLabel lblNewLabel;
	private JLabel wndLabelConnectedAs;
	private JButton wndButtonDisconnect;

	/**
	 * Reads the server field at click time, so the command targets whatever descriptor
	 * setServerDesc stored last. A dispatch exception is shown in a dialog instead of reaching the
	 * Swing event thread.
	 */
	private final class ButtonDisconnectAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				CommandsDispatcher.getInstance().sendCommand(new CmdDisconnectServer(server));
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	/**
	 * Works the same way as the disconnect handler, but wraps the descriptor in a reconnect
	 * command.
	 */
	private final class ButtonReconnectAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				CommandsDispatcher.getInstance().sendCommand(new CmdReconnectServer(server));
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	public PanelServerRootContent() {

		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(350, 288));

		JLabel lblServerAddress = new JLabel("Server address:");
		JLabel lblServerPort = new JLabel("Server settings port:");

		wndLabelAddress = new JLabel();
		wndLabelAddress.setBorder(null);
		wndLabelAddress.setText("some text");

		wndLabelPort = new JLabel();
		wndLabelPort.setBorder(null);
		wndLabelPort.setText("some text");

		scrollPane = new JScrollPane();

		wndButtonReconnect = new JButton("Reconnect");
		wndButtonReconnect.setMnemonic('t');
		wndButtonReconnect.addActionListener(new ButtonReconnectAction());
		wndButtonReconnect.setEnabled(true);

		lblNewLabel = new JLabel("Trace:");

		JLabel lblConnectedAs = new JLabel("Connected as:");

		wndLabelConnectedAs = new JLabel("login");

		wndButtonDisconnect = new JButton("Disconnect");
		wndButtonDisconnect.addActionListener(new ButtonDisconnectAction());
		wndButtonDisconnect.setMnemonic('d');
		// The horizontal layout puts the trace scroll pane first, starting at 326 pixels and able
		// to stretch to any width. The field captions and their value labels form two columns
		// separated by a fixed 27-pixel gap, and the address label is fixed at 138 pixels.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(wndButtonReconnect)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonDisconnect))
						.addComponent(lblNewLabel)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblServerAddress)
								.addComponent(lblServerPort)
								.addComponent(lblConnectedAs))
							.addGap(27)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(wndLabelConnectedAs)
								.addComponent(wndLabelAddress, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndLabelPort))))
					.addContainerGap())
		);
		// The address, port and login rows are each aligned on text baselines. A stretchable gap
		// of at least 62 pixels then pushes the trace caption, the trace pane (fixed at 82 pixels
		// high) and the button row down to the bottom.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndLabelAddress)
						.addComponent(lblServerAddress))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndLabelPort)
						.addComponent(lblServerPort))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblConnectedAs)
						.addComponent(wndLabelConnectedAs))
					.addPreferredGap(ComponentPlacement.RELATED, 62, Short.MAX_VALUE)
					.addComponent(lblNewLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndButtonReconnect)
						.addComponent(wndButtonDisconnect))
					.addContainerGap())
		);

		// The text area is never added to the layout itself; it enters the panel as the scroll
		// pane's viewport view, and it is read-only so only code writes the trace.
		wndTextAreaOutput = new JTextArea();
		wndTextAreaOutput.setFont(new Font("Dialog", Font.PLAIN, 11));
		wndTextAreaOutput.setEditable(false);
		scrollPane.setViewportView(wndTextAreaOutput);
		// The GroupLayout was built with this panel as its host, and it has to be installed on
		// that same container.
		setLayout(groupLayout);

	}

	/**
	 * d must not be null, since its getters are called at once. For example, address host1 and
	 * port 8080 fill the labels with "host1" and "8080". When the descriptor has no credentials,
	 * the login label reads "guest".
	 */
	public void setServerDesc(IServerDesc d) {
		server = d;
		setDescriptionVariables(String.format("%s : %d", d.getAddress(), d.getPort()));
		wndLabelAddress.setText(d.getAddress());
		wndLabelPort.setText(String.format("%d", d.getPort()));
		IUserCredentials userCredentials = d.getUserCredentials();
		String login = "guest";
		if (userCredentials != null) {
			login = userCredentials.getLogin();
		}
		wndLabelConnectedAs.setText(String.format("%s", login));
	}

	private void setDescriptionVariables(String string) {
	}

	public String getTitle() {
		return String.format("%s", server.getAddress());
	}

	/**
	 * After this, the next addTextToOutput starts without a leading newline, because the trace is
	 * empty.
	 */
	public void clearOutput() {
		wndTextAreaOutput.setText("");
	}

	/**
	 * Rewrites the whole text on every call. The current text is trimmed first, so trailing blank
	 * lines are dropped before one newline separator is added. For example, "a\n" plus "b" gives
	 * "a\nb", and an empty area plus "b" gives just "b". A null text appends the word null through
	 * string concatenation. Moving the caret to the end makes the scroll pane follow the newest
	 * line.
	 */
	public void addTextToOutput(String text) {
		String source = wndTextAreaOutput.getText().trim();
		if (!source.isEmpty()) {
			source += "\n";
		}
		wndTextAreaOutput.setText(source + text);
		wndTextAreaOutput.setCaretPosition(wndTextAreaOutput.getText().length());
	}

	public void setEnableControls(boolean b) {
		wndButtonDisconnect.setEnabled(true);
		wndButtonReconnect.setEnabled(true);
	}
}
