package msh.app.lib.ui.panel.content.events;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns a message event's XML log into HTML: the message, the events that happened to it and,
 * unless transformAttachments leaves it out, its attachments.
 * <p>
 * The XML log of one message event, as the settings service's getMessageEvent returns it:
 * <pre>{@code
 * <message-log>
 *   <sender>john@example.com</sender>
 *   <recipients>
 *     <recipient>mary@example.com</recipient>
 *   </recipients>
 *   <subject>Holidays</subject>
 *   <time>2024-05-01 10:15:00</time>
 *   <events>
 *     <event time="2024-05-01 10:15:01">Rule "Out of office" applied: autoresponse sent.</event>
 *   </events>
 *   <attachments>
 *     <attachment name="report.pdf" size="10240"/>
 *   </attachments>
 * </message-log>
 * }</pre>
 * <p>
 * Times are plain text as the server writes them, sizes are in bytes. Any element may be left
 * out: it shows empty.
 */
public class TransformXmlMessageLogToHtml {

	/**
	 * Throws IllegalArgumentException when the log is not such XML.
	 */
	public String proceed(String xml) {
		// A parse failure is thrown here, before any HTML is built.
		Element root = parse(xml);
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<h3>Message</h3><table>");
		row(html, "From:", text(root, "sender"));
		StringBuilder recipients = new StringBuilder();
		// The search covers all descendants, so recipients at any depth are found, not only those
		// under recipients. Two recipients a and b give "a, b".
		NodeList list = root.getElementsByTagName("recipient");
		for (int i = 0; i < list.getLength(); i++) {
			if (i > 0)
				recipients.append(", ");
			recipients.append(list.item(i).getTextContent().trim());
		}
		row(html, "To:", recipients.toString());
		row(html, "Subject:", text(root, "subject"));
		row(html, "Time:", text(root, "time"));
		html.append("</table><h3>Events</h3><table>");
		// Each event element at any depth gives one row, with its time attribute as the label. A
		// missing attribute gives an empty label.
		list = root.getElementsByTagName("event");
		for (int i = 0; i < list.getLength(); i++) {
			Element event = (Element)list.item(i);
			row(html, event.getAttribute("time"), event.getTextContent().trim());
		}
		html.append("</table>");
		// The raw text is passed, so an override gets the log itself and parses it again if it
		// needs to.
		String attachments = transformAttachments(xml);
		if (attachments != null)
			html.append(attachments);
		html.append("</body></html>");
		return html.toString();
	}

	/**
	 * The HTML section listing the log's attachments; null leaves the section out.
	 */
	protected String transformAttachments(String log) {
		StringBuilder html = new StringBuilder("<h3>Attachments</h3><table>");
		NodeList list = parse(log).getElementsByTagName("attachment");
		for (int i = 0; i < list.getLength(); i++) {
			Element attachment = (Element)list.item(i);
			// A missing size attribute is "" and shows empty; a size of 10240 shows as "10240
			// bytes".
			String size = attachment.getAttribute("size");
			row(html, attachment.getAttribute("name"), size.isEmpty() ? "" : size + " bytes");
		}
		html.append("</table>");
		return html.toString();
	}

	/**
	 * Uses the default factory settings, which are not namespace aware. Any parse or setup failure
	 * becomes an IllegalArgumentException.
	 */
	private static Element parse(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("The message log is not valid XML: " + e.getMessage(), e);
		}
	}

	private static String text(Element root, String name) {
		NodeList list = root.getElementsByTagName(name);
		// Takes the first match at any depth; a missing element gives "".
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	private static void row(StringBuilder html, String name, String value) {
		// Both cells are escaped, so text from the log can't add markup.
		html.append("<tr><td nowrap><b>").append(escape(name)).append("</b></td><td>").append(escape(value)).append("</td></tr>");
	}

	private static String escape(String s) {
		// The ampersand must be replaced first, or the entities added afterwards would be escaped
		// again. For example, "a<b" becomes "a&lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
