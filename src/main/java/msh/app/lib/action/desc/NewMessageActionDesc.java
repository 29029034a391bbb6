/*
 * Describes an action that composes a new message from a recipient, subject, attachments, MIME
 * headers, a template ID and a template format. Clone runs the copy constructor. A new instance
 * starts with empty attachment and header collections, a null recipient, subject and template ID,
 * and plain-text format.
 */
package msh.app.lib.action.desc;

import msh.app.lib.FileCollection;
import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IFileCollection;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.app.lib.templates.TemplateFormat;

public class NewMessageActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = -5981622451133195276L;

	private IEmailAddress to = null;

	public NewMessageActionDesc() {
	}

	/**
	 * Attachments and headers get new FileCollection and MimeHeaderCollection objects built from
	 * the source's collections. The recipient object, subject, template ID and format are taken
	 * over as they are.
	 */
	public NewMessageActionDesc(NewMessageActionDesc oth) throws CloneNotSupportedException {
		to = oth.getTo();
		subject = oth.getSubject();
		attachments = new FileCollection(oth.getAttachments());
		headers = new MimeHeaderCollection(oth.getHeaders());
		templateID = oth.getTemplateID();
		format = oth.getFormat();
	}

	@Override
	public NewMessageActionDesc clone() throws CloneNotSupportedException {
		return new NewMessageActionDesc(this);
	}

	@Override
	public String getActionName() {
		return "New Message";
	}

	@Override
	public String getDisplayName() {
		return "New Message";
	}

	@Override
	public String getDisplayValue() {
		// Calls getValue on the recipient, so the recipient must be set before this is called. A
		// recipient whose value is x gives "TO: x".
		return String.format("TO: %s", to.getValue());
	}

	private String subject = null;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	private IFileCollection attachments = new FileCollection();

	public IFileCollection getAttachments() {
		return attachments;
	}

	public void setAttachments(IFileCollection attachments) {
		this.attachments = attachments;
	}

	private IMimeHeaderCollection headers = new MimeHeaderCollection();

	public IMimeHeaderCollection getHeaders() {
		return headers;
	}

	public void setHeaders(IMimeHeaderCollection headers) {
		this.headers = headers;
	}

	public IEmailAddress getTo() {
		return to;
	}

	public void setTo(IEmailAddress to) {
		this.to = to;
	}

	private String templateID;
	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String template_id) {
		this.templateID = template_id;
	}

	private TemplateFormat format = TemplateFormat.PLAIN_TEXT;

	public TemplateFormat getFormat() {
		return format;
	}

	public void setFormat(TemplateFormat format) {
		this.format = format;
	}
}
