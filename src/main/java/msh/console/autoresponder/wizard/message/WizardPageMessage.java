/*
 * Swing form for one auto reply message. It has fields for the subject, a format choice and the
 * body, a default sender address with an always-use-it check box, and two radio buttons that
 * choose between replying to the sender and sending every reply to one fixed address. setMessage
 * copies a message's values into the controls, and getMessage builds a new AutoresponseMessage
 * from them, so the page holds no message object of its own. The single address field is enabled
 * only while its radio button is selected; the constructor, the radio listener and setMessage each
 * refresh that state.
 */
package msh.console.autoresponder.wizard.message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.templates.TemplateFormat;
import msh.shared.AutoresponseMessage;

/**
 * Wizard page that edits an AutoresponseMessage: subject, body and its format, the default sender
 * address and where the auto reply is delivered.
 */
public class WizardPageMessage extends JPanel {
	private static final long serialVersionUID = -8817446255140183546L;

	/**
	 * setMessage fills these controls and getMessage reads them; they are the page's only copy of
	 * the message's values.
	 */
	private JTextField wndTextFieldSubject;
	private JComboBox wndComboBoxFormat;
	private JTextArea wndTextAreaBody;
	private JTextField wndTextFieldDefaultSender;
	private JCheckBox wndCheckBoxAlwaysDefaultSender;
	private JRadioButton wndRadioSendToSender;
	private JRadioButton wndRadioSendSingle;
	private JTextField wndTextFieldSingleEmail;
	/**
	 * The group makes the two delivery radio buttons exclusive. Once the constructor selects the
	 * first one, exactly one stays selected.
	 */
	private final ButtonGroup buttonGroupDelivery = new ButtonGroup();

	public WizardPageMessage() {
		setMinimumSize(new Dimension(250, 250));

		// The HTML table with cellpadding gives the banner text padding inside the dark strip.
		JLabel lblDescription = new JLabel("<html><table cellpadding=5><tr><td>Provide the auto reply message. "
				+ "In subject and body you can use $SUBJECT variable which will be replaced with original message subject.</td></tr></table></html>");
		lblDescription.setForeground(Color.WHITE);
		lblDescription.setVerticalAlignment(SwingConstants.TOP);
		lblDescription.setOpaque(true);
		lblDescription.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaption));
		lblDescription.setBackground(Color.DARK_GRAY);

		JLabel lblSubject = new JLabel("Subject:");
		// Each mnemonic, together with setLabelFor, moves focus to the labelled control when Alt
		// and the letter are pressed.
		lblSubject.setDisplayedMnemonic('s');
		wndTextFieldSubject = new JTextField();
		wndTextFieldSubject.setColumns(10);
		lblSubject.setLabelFor(wndTextFieldSubject);

		JLabel lblFormat = new JLabel("Format:");
		lblFormat.setDisplayedMnemonic('f');
		// The combo holds the TemplateFormat values themselves, so getMessage can cast the
		// selected item straight back.
		wndComboBoxFormat = new JComboBox(TemplateFormat.values());
		wndComboBoxFormat.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Only the shown text changes; the item stays the enum value. Every value other
				// than HTML is shown as "Plain text".
				String text = value == TemplateFormat.HTML ? "HTML" : "Plain text";
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		lblFormat.setLabelFor(wndComboBoxFormat);

		JLabel lblBody = new JLabel("Message:");
		lblBody.setDisplayedMnemonic('m');
		wndTextAreaBody = new JTextArea();
		// The body wraps at word boundaries, so long lines fit the page width instead of scrolling
		// sideways.
		wndTextAreaBody.setLineWrap(true);
		wndTextAreaBody.setWrapStyleWord(true);
		lblBody.setLabelFor(wndTextAreaBody);
		JScrollPane scrollPaneBody = new JScrollPane(wndTextAreaBody);

		JLabel lblDefaultSender = new JLabel("Default sender e-mail:");
		lblDefaultSender.setDisplayedMnemonic('d');
		wndTextFieldDefaultSender = new JTextField();
		wndTextFieldDefaultSender.setColumns(10);
		lblDefaultSender.setLabelFor(wndTextFieldDefaultSender);

		wndCheckBoxAlwaysDefaultSender = new JCheckBox("Always send from default sender e-mail");
		wndCheckBoxAlwaysDefaultSender.setMnemonic('a');

		// Both radio buttons share this listener, so a click on either refreshes the enabled state
		// of the single address field.
		ActionListener deliveryListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateControlsState();
			}
		};
		// Send to sender is the initial choice, matching a fresh AutoresponseMessage.
		wndRadioSendToSender = new JRadioButton("Send auto reply to the sender");
		wndRadioSendToSender.setMnemonic('t');
		wndRadioSendToSender.setSelected(true);
		wndRadioSendToSender.addActionListener(deliveryListener);
		buttonGroupDelivery.add(wndRadioSendToSender);

		wndRadioSendSingle = new JRadioButton("Send auto reply to single e-mail:");
		wndRadioSendSingle.setMnemonic('i');
		wndRadioSendSingle.addActionListener(deliveryListener);
		buttonGroupDelivery.add(wndRadioSendSingle);

		wndTextFieldSingleEmail = new JTextField();
		wndTextFieldSingleEmail.setColumns(10);

		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontal layout: the banner spans the full width and the other rows sit between
		// container gaps. Subject and format sit side by side, with the format combo fixed at 110
		// pixels. A minimum of 1 lets the text fields shrink with the page.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblDescription, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblSubject)
								.addComponent(wndTextFieldSubject, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblFormat)
								.addComponent(wndComboBoxFormat, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
						.addComponent(lblBody)
						.addComponent(scrollPaneBody, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblDefaultSender)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndTextFieldDefaultSender, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
						.addComponent(wndCheckBoxAlwaysDefaultSender)
						.addComponent(wndRadioSendToSender)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(wndRadioSendSingle)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndTextFieldSingleEmail, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// Vertical layout: the banner is fixed at 50 pixels, and only the body scroll pane takes
		// extra height, starting from 60.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(lblDescription, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSubject)
						.addComponent(lblFormat))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndTextFieldSubject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndComboBoxFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblBody)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPaneBody, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDefaultSender)
						.addComponent(wndTextFieldDefaultSender, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndCheckBoxAlwaysDefaultSender)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndRadioSendToSender)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndRadioSendSingle)
						.addComponent(wndTextFieldSingleEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		setLayout(groupLayout);
		// Send to sender starts selected, so this first call disables the single address field.
		updateControlsState();
	}

	/**
	 * The single address field is editable only while single delivery is chosen; its text is kept
	 * either way.
	 */
	private void updateControlsState() {
		wndTextFieldSingleEmail.setEnabled(wndRadioSendSingle.isSelected());
	}

	/**
	 * Builds a new message from the controls; addresses and subject are trimmed, the body is kept
	 * as typed.
	 */
	public AutoresponseMessage getMessage() {
		AutoresponseMessage msg = new AutoresponseMessage();
		// getText gives an empty string for an empty field, so the trimmed result is "" rather
		// than null.
		msg.setSubject(wndTextFieldSubject.getText().trim());
		// The cast holds because the combo was filled only with TemplateFormat values.
		msg.setFormat((TemplateFormat) wndComboBoxFormat.getSelectedItem());
		msg.setBody(wndTextAreaBody.getText());
		msg.setDefaultSenderEmail(wndTextFieldDefaultSender.getText().trim());
		msg.setAlwaysSendFromDefaultEmail(wndCheckBoxAlwaysDefaultSender.isSelected());
		// Only the selected radio button decides the type. The single address is still stored when
		// replies go to the sender.
		msg.setDeliveryType(wndRadioSendSingle.isSelected() ? AutoreplyDeliveryType.SendSingle : AutoreplyDeliveryType.SendToSender);
		msg.setSingleDeliveryEmail(wndTextFieldSingleEmail.getText().trim());
		return msg;
	}

	public void setMessage(AutoresponseMessage msg) {
		wndTextFieldSubject.setText(msg.getSubject());
		wndComboBoxFormat.setSelectedItem(msg.getFormat());
		wndTextAreaBody.setText(msg.getBody());
		// setText leaves the caret after the inserted text. Moving it to 0 makes a long body open
		// scrolled to its top.
		wndTextAreaBody.setCaretPosition(0);
		wndTextFieldDefaultSender.setText(msg.getDefaultSenderEmail());
		wndCheckBoxAlwaysDefaultSender.setSelected(msg.isAlwaysSendFromDefaultEmail());
		// One button of the group is selected either way, so a loaded SendToSender replaces an
		// earlier SendSingle.
		if (msg.getDeliveryType() == AutoreplyDeliveryType.SendSingle) {
			wndRadioSendSingle.setSelected(true);
		} else {
			wndRadioSendToSender.setSelected(true);
		}
		// The address is shown whatever the delivery type, so switching back to single delivery
		// brings the loaded address back.
		wndTextFieldSingleEmail.setText(msg.getSingleDeliveryEmail());
		// setSelected fires no action event, so the radio listener does not run and the enabled
		// state has to be refreshed here.
		updateControlsState();
	}
}
