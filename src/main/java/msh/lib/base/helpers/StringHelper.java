package msh.lib.base.helpers;

public class StringHelper {

	/**
	 * Null-safe, case-sensitive comparison.
	 */
	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Drops every trailing repetition of chars: ("Failed...", ".") gives "Failed".
	 */
	public static String trimRight(String s, String chars) {
		// An empty chars must return here, because endsWith("") is always true and the loop would
		// never end.
		if (s == null || chars == null || chars.isEmpty())
			return s;
		// A string made only of repetitions of chars ends up empty.
		while (s.endsWith(chars))
			s = s.substring(0, s.length() - chars.length());
		return s;
	}

	/**
	 * The text with '&', '<' and '>' written as entities, so HTML shows it as it is.
	 */
	public static String escapeHtml(String s) {
		// The '&' is replaced first so that the entities added afterwards are not escaped a second
		// time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
