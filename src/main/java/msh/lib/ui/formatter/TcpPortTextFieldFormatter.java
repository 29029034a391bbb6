/*
 * Converts between text field contents and Integer port values, clamping parsed numbers into the
 * range 1024 to 65535 instead of rejecting them.
 */
package msh.lib.ui.formatter;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class TcpPortTextFieldFormatter extends DefaultFormatter {
		
	private static final long serialVersionUID = 198544233679603220L;

	@Override
	public String valueToString(Object value) throws ParseException {
		// Any value that is not an Integer, including null, is refused rather than shown.
		if (!(value instanceof Integer)) {
			throw new ParseException("Not an integer", 0);
		}
		
		return value.toString();
	}

	@Override
	public Object stringToValue(String string) throws ParseException {
		Integer i;
		
		try {
			i = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			throw new ParseException("Not an integer", 0);
		}
		
		// Out-of-range input is clamped, not rejected: "80" becomes 1024 and "70000" becomes 65535
		// (0xFFFF).
		if (i < 1024)
			i = 1024;
		if (i > 0xFFFF)
			i = 0xFFFF;
			
		return i;
	}

};
