package msh.app.lib.templates;

/**
 * Format of a message template's body.
 */
public enum TemplateFormat {
	/**
	 * Tells whether the template body is read as plain text or as HTML.
	 */
	PLAIN_TEXT, HTML
}
