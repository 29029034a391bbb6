/*
 * Text field that is valid only when at least one character remains after trim(); empty or blank
 * text is invalid.
 */
package msh.lib.ui.textfield;

public class TextFieldWithSimpleValidator extends AbstractTextFieldWithValidator {

	private static final long serialVersionUID = -7483105316370201560L;
	
	@Override
	protected boolean valid() {
		String text = this.getText();
		if(text == null) return false;
		return !text.trim().isEmpty();
	}
}
