package msh.app.lib;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;

/**
 * Helpers reading common values of a message.
 */
public class MessageHelper {

	/**
	 * @return the raw value of the Subject header, "" when the message has none; never null
	 */
	public static String getSubject(IMessage message) {
		IMimeHeader header = message.getMimeHeaders().getHeader("Subject");
		// A Subject header whose value is null counts as missing.
		if (header == null || header.getValue() == null) return "";
		return header.getValue();
	}
}
