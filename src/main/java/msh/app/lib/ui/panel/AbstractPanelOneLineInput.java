/*
 * Base for panels that build a description from one labelled line of text. Each edit to the field
 * works out again whether OK may be enabled and sends that through the inherited listener list,
 * and update() does the same when called. Subclasses set the window title, description and label
 * through the setters, fill the field with setUserInput and read it back trimmed with
 * getUserInput.
 */
package msh.app.lib.ui.panel;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ui.DescPanelEvent;

public abstract class AbstractPanelOneLineInput<T> extends AbstractDescPanel<T> {
	private static final long serialVersionUID = -4146753310488008867L;

	private JTextField wndTextFieldInput;
	private String description;
	private String windowTitle;
	private JLabel wndLabel; 
	
	public AbstractPanelOneLineInput() {
		wndLabel = new JLabel("(sample label text):");
		// A blank mnemonic stands as a placeholder until a subclass calls setLabelText with a real
		// one.
		wndLabel.setDisplayedMnemonic(' ');
		
		wndTextFieldInput = new JTextField();
		wndLabel.setLabelFor(wndTextFieldInput);
		wndTextFieldInput.setColumns(10);

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(wndTextFieldInput, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addComponent(wndLabel))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndTextFieldInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		// Insert, remove and attribute changes all lead to the same check, so the OK state follows
		// every keystroke and every setUserInput call.
		wndTextFieldInput.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateControlsState();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateControlsState();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateControlsState();
			}
		});
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	/********** panel update system **********/
	private void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		
		// OK is enabled only when the field holds something other than whitespace, so "  " gives
		// false and " a " gives true.
		event.enableButtonOK = !wndTextFieldInput.getText().trim().isEmpty();

		fireUpdateControlsEvent(event);
	}
	
	@Override
	public void update() {
		// Lets a caller push the current OK state to listeners that were added after the field was
		// last edited, since earlier edits went only to the listeners present at that time.
		updateControlsState();
	}
	
	/** Title of dialog window (window which contains panel). */
	@Override
	public String getWindowTitle() {
		return windowTitle;
	}
	
	public void setWindowTitle(String title) {
		this.windowTitle = title;
	}

	public void setLabelText(String text, char mnemonic) {
		wndLabel.setText(text);
		wndLabel.setDisplayedMnemonic(mnemonic);
	}
	
	/**
	 * Leading and trailing whitespace is stripped here, matching the test that enables OK.
	 */
	protected String getUserInput() {
		return wndTextFieldInput.getText().trim();
	}
	
	protected void setUserInput(String input) {
		wndTextFieldInput.setText(input);
	}

}
