/*
 * The constructor builds the whole dialog: a dark description strip on top, an address and port
 * form in the middle and OK/Cancel at the bottom, each close reporting its DialogResult. The
 * address field's change listener and the constructor's last steps call updateControlsState, so OK
 * follows the trimmed address. Callers set a description and, when editing, setServer before
 * showing the dialog, then read getServerAddress and getServerPort after it closes with OK.
 */
package msh.app.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import msh.lib.base.iface.IContext;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.formatter.TcpPortTextFieldFormatter;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator;
import msh.lib.ui.textfield.TextFieldWithSimpleValidator;

/**
 * Asks for a server address and its settings port. OK is enabled while the address is not blank;
 * the port is kept within 1024..65535 by its formatter.
 */
public class DlgAddServer extends DlgBase
{
	private static final long serialVersionUID = -2914805387470327911L;
	private JLabel wndLabelDescription;
	private TextFieldWithSimpleValidator wndTextFieldAddress;
	private JFormattedTextField wndTextFieldPort;
	/**
	 * Kept as a field because updateControlsState toggles it from the address field's listener.
	 */
	private JButton wndButtonOK;

	/**
	 * @param owner - JFrame
	 * @param context - IContext
	 * @param defaultPort - port shown at start
	 */
	public DlgAddServer(JFrame owner, IContext context, int defaultPort)
	{
		super(owner);
		setTitle("Server");
		setSize(420, 200);

		// Empties the content pane before installing a fresh BorderLayout, so only the panels
		// built below are shown.
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panelTop = new JPanel();
		panelTop.setBackground(Color.DARK_GRAY);
		((FlowLayout) panelTop.getLayout()).setAlignment(FlowLayout.LEFT);
		getContentPane().add(panelTop, BorderLayout.NORTH);

		// Placeholder text until setDescription replaces it.
		wndLabelDescription = new JLabel(".");
		wndLabelDescription.setForeground(Color.WHITE);
		panelTop.add(wndLabelDescription);

		JPanel panelCenter = new JPanel();
		getContentPane().add(panelCenter, BorderLayout.CENTER);

		JLabel wndLabelAddress = new JLabel("Server address:");
		wndLabelAddress.setDisplayedMnemonic('a');
		wndTextFieldAddress = new TextFieldWithSimpleValidator();
		wndTextFieldAddress.setTooltipWhenNotValid("Provide server name or IP address");
		wndTextFieldAddress.setColumns(20);
		// Each text change re-checks the address, so OK greys out as soon as the field becomes
		// blank.
		wndTextFieldAddress.addTextChangeListener(new AbstractTextFieldWithValidator.ITextFieldChangeEvent() {
			@Override
			public void update()
			{
				updateControlsState();
			}
		});
		// Links the label's mnemonic 'a' to the address field, so the shortcut moves focus there.
		wndLabelAddress.setLabelFor(wndTextFieldAddress);

		JLabel wndLabelPort = new JLabel("Settings port:");
		wndLabelPort.setDisplayedMnemonic('p');
		TcpPortTextFieldFormatter formatter = new TcpPortTextFieldFormatter();
		// Every valid keystroke commits, so getServerPort sees what is typed even before the field
		// loses focus.
		formatter.setCommitsOnValidEdit(true);
		wndTextFieldPort = new JFormattedTextField(formatter);
		// The int is boxed to an Integer, the type getServerPort casts the field value back to.
		wndTextFieldPort.setValue(defaultPort);
		wndTextFieldPort.setColumns(6);
		wndLabelPort.setLabelFor(wndTextFieldPort);

		// Two columns: labels on the left, fields on the right; the address field grows from 220
		// pixels to any width, while the port field keeps its preferred six-column size.
		GroupLayout groupLayout = new GroupLayout(panelCenter);
		groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(wndLabelAddress)
				.addComponent(wndLabelPort))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(wndTextFieldAddress, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
				.addComponent(wndTextFieldPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addContainerGap());
		// Rows align on their text baseline, and the open-ended bottom gap takes up any extra
		// height so the form stays at the top.
		groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(wndLabelAddress)
				.addComponent(wndTextFieldAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(wndLabelPort)
				.addComponent(wndTextFieldPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		panelCenter.setLayout(groupLayout);

		JPanel panelBottom = new JPanel();
		((FlowLayout) panelBottom.getLayout()).setAlignment(FlowLayout.RIGHT);
		getContentPane().add(panelBottom, BorderLayout.SOUTH);

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new GridLayout(1, 0, 5, 0));
		panelBottom.add(panelButtons);

		wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close(DialogResult.OK);
			}
		});
		panelButtons.add(wndButtonOK);
		// Enter presses OK, which only acts while the button is enabled.
		getRootPane().setDefaultButton(wndButtonOK);

		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close(DialogResult.Cancel);
			}
		});
		panelButtons.add(wndButtonCancel);

		// Run once after all controls exist, so OK starts disabled for the empty address field.
		updateControlsState();
		new WindowPersistState(context, this);
	}

	/**
	 * Example: "   " trims to "" and disables OK; " mail1 " trims to "mail1" and enables it.
	 */
	private void updateControlsState()
	{
		wndButtonOK.setEnabled(!getServerAddress().isEmpty());
	}

	public void setDescription(String txt)
	{
		wndLabelDescription.setText(txt);
	}

	/**
	 * Fills the fields, e.g. when an existing server is edited.
	 */
	public void setServer(String address, int port)
	{
		wndTextFieldAddress.setText(address);
		wndTextFieldPort.setValue(port);
	}

	public String getServerAddress()
	{
		// Trimmed here, so callers and updateControlsState see the same value without surrounding
		// spaces.
		return wndTextFieldAddress.getText().trim();
	}

	public int getServerPort()
	{
		// Returns the last committed value: with commit on valid edit, a half-typed invalid port
		// leaves the previous valid number in place.
		return (Integer) wndTextFieldPort.getValue();
	}
}
