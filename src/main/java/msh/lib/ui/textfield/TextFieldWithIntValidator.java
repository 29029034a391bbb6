/*
 * Centred integer field whose text counts as valid only when it parses as an int between min and
 * max inclusive; the defaults cover the whole int range.
 */
package msh.lib.ui.textfield;

import javax.swing.JTextField;

public class TextFieldWithIntValidator extends AbstractTextFieldWithValidator {
	
	private static final long serialVersionUID = -4578254694373880977L;
	
	private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;
	
	public TextFieldWithIntValidator() {
		setHorizontalAlignment(JTextField.CENTER);
	}
	
	public TextFieldWithIntValidator(int min, int max) {
		this.min = min;
		this.max = max;
		// Starting text is min, so the field opens valid whenever min <= max.
		setText(String.format("%d", min));
		setHorizontalAlignment(JTextField.CENTER);
	}

	@Override
	protected boolean valid() {
		try {
			int value = Integer.parseInt(getText());
			return value >= min && value <= max;
		}
		catch(Exception ex) {
			return false;
		}
	}
	
	public void setValue(int value) {
		setText(String.format("%d", value));
	}
	
	public int getValue() {
		// Throws NumberFormatException on invalid text; check isValidated first.
		return Integer.parseInt(getText());
	}
}
