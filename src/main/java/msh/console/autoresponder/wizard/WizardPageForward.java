/*
 * Builds one wizard page that edits an autoresponder's forward setting: a Disable / Enable forward
 * radio pair, a recipient field and a subject field. The constructor lays out the widgets. Each
 * radio click runs updateControlsState, which enables the address and subject widgets only while
 * forwarding is selected. A caller fills the page with setForward, which copies an
 * AutoresponderForward into the widgets, and collects the result with getForward, which builds a
 * new AutoresponderForward from them.
 */
package msh.console.autoresponder.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import msh.shared.AutoresponderForward;

public class WizardPageForward extends JPanel {
	private static final long serialVersionUID = 5263545362005166038L;
	/**
	 * These widgets are shared by updateControlsState, getForward and setForward; the Disable
	 * button stays local because the forward button's selection alone decides both the enabled
	 * state and the flag.
	 */
	private JTextField wndTextFieldTo;
	private JTextField wndTextFieldSubject;
	/**
	 * Holds the two radio buttons so that selecting one deselects the other.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JLabel wndLabelTo;
	private JLabel wndLabelSubject;
	private JRadioButton wndRadioButtonForward;

	/**
	 * Create the panel.
	 */
	public WizardPageForward() {
		setMinimumSize(new Dimension(250, 250));

		// Banner with white HTML text on a dark-gray background and a one-pixel bottom line; the
		// vertical layout below fixes its height at 50.
		JLabel lblenterAddressFor = new JLabel(
				"<html><table cellpadding=5><tr><td>Provide email address of recipient which will receive copy of the original message. "
						+ "In subject you can use $SUBJECT variable which will be replaced with original message subject.</td></tr></table></html>");
		lblenterAddressFor.setForeground(Color.WHITE);
		lblenterAddressFor.setVerticalAlignment(SwingConstants.TOP);
		lblenterAddressFor.setPreferredSize(new Dimension(737, 35));
		lblenterAddressFor.setOpaque(true);
		lblenterAddressFor.setMinimumSize(new Dimension(97, 35));
		lblenterAddressFor.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaption));
		lblenterAddressFor.setBackground(Color.DARK_GRAY);

		final JRadioButton wndRadioButtonDoNothing = new JRadioButton("Disable");
		wndRadioButtonDoNothing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				updateControlsState();
			}
		});
		wndRadioButtonDoNothing.setMnemonic('d');
		buttonGroup.add(wndRadioButtonDoNothing);
		// Disable starts selected, so a page the user never touches returns a forward whose enable
		// flag is false.
		wndRadioButtonDoNothing.setSelected(true);

		wndRadioButtonForward = new JRadioButton("Enable forward");
		wndRadioButtonForward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateControlsState();
			}
		});
		wndRadioButtonForward.setMnemonic('f');
		buttonGroup.add(wndRadioButtonForward);

		wndLabelTo = new JLabel("To:");
		wndLabelTo.setDisplayedMnemonic('b');

		wndTextFieldTo = new JTextField();
		wndLabelTo.setLabelFor(wndTextFieldTo);
		wndTextFieldTo.setColumns(10);

		wndLabelSubject = new JLabel("Subject:");
		wndLabelSubject.setDisplayedMnemonic('s');

		wndTextFieldSubject = new JTextField();
		// Prefilled so that an untouched page still returns a subject that contains the $SUBJECT
		// placeholder.
		wndTextFieldSubject.setText("FW: $SUBJECT");
		wndLabelSubject.setLabelFor(wndTextFieldSubject);
		wndTextFieldSubject.setColumns(10);
		
		JLabel lblNewLabel = new JLabel("(use comma to separate multiple addresses)");
		lblNewLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
		// The banner spans the full width. Both fields are indented 21 pixels under the Enable
		// forward button, past their labels. The To field is held at 225 pixels with the comma
		// hint beside it, while the Subject field grows from 337 pixels.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblenterAddressFor, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndRadioButtonDoNothing)
					.addContainerGap(364, Short.MAX_VALUE))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(wndRadioButtonForward)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(21)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(wndLabelSubject)
								.addComponent(wndLabelTo))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(wndTextFieldTo, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblNewLabel))
								.addComponent(wndTextFieldSubject, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE))))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(lblenterAddressFor, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(wndRadioButtonDoNothing)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndRadioButtonForward)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndLabelTo)
						.addComponent(wndTextFieldTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblNewLabel))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndLabelSubject)
						.addComponent(wndTextFieldSubject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(124, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		// Applies the initial Disable selection, so the address and subject widgets start
		// disabled; the listeners fire only on later clicks.
		updateControlsState();

	}

	private void updateControlsState() {
		try {
			// Returns early while the forward button does not exist yet, because the lines below
			// dereference the widget fields.
			if (wndRadioButtonForward == null)
				return;

			boolean enableControls = false;

			if (wndRadioButtonForward.isSelected())
				enableControls = true;

			// Labels are toggled together with their fields so that each pair greys out as one.
			wndLabelTo.setEnabled(enableControls);
			wndTextFieldTo.setEnabled(enableControls);
			wndLabelSubject.setEnabled(enableControls);
			wndTextFieldSubject.setEnabled(enableControls);
			
		} catch (Exception e) {
			// Any exception is printed and not rethrown, so a click handler returns normally.
			e.printStackTrace();
		}
	}

	public AutoresponderForward getForward() {
		// Builds a new object on each call. Address and subject are trimmed at the ends only, so a
		// To text of "  a, b  " becomes "a, b" with the comma list kept as one string. Both texts
		// are returned even when forwarding is disabled.
		return new AutoresponderForward(wndRadioButtonForward.isSelected(), wndTextFieldTo.getText().trim(),
				wndTextFieldSubject.getText().trim());
	}

	/**
	 * Expects a non-null forward. Setting the selection from code does not fire the
	 * ActionListeners, so updateControlsState is called at the end to match the enabled state to
	 * the new selection.
	 */
	public void setForward(AutoresponderForward forward) {
		wndRadioButtonForward.setSelected(forward.isEnable());
		wndTextFieldTo.setText(forward.getToAddress());
		wndTextFieldSubject.setText(forward.getSubject());
		updateControlsState();
	}
}
