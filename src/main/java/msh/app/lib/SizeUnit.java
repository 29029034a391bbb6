package msh.app.lib;

/**
 * Size units; toString gives the name shown in the UI (B, KB, MB, GB).
 */
public enum SizeUnit {
	/**
	 * Declared from smallest to largest, so ordinal order is size order.
	 */
	B, KB, MB, GB
}
