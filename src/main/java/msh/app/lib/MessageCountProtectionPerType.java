package msh.app.lib;

/**
 * Unit of the interval in which the message count protection counts the sent messages.
 */
public enum MessageCountProtectionPerType {
	/**
	 * Printed by its enum name in the protection's display value, e.g. HOUR.
	 */
	MINUTE, HOUR, DAY, WEEK
}
