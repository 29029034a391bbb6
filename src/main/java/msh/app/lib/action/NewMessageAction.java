/*
 * Builds and sends a new e-mail from a template file, filling in values from the message being
 * handled. proceed runs the recipient, subject, FROM header, template text, attachment paths and
 * every header name and value through one MessageVariablesParser built over that message. It reads
 * the template with a BufferedReadFileToString taken from the context, builds a multipart with the
 * body and attachments, and sends it with Transport.send. The IEnvContext, which supplies
 * 'template-dir-path', and the reader must both be registered in the context before proceed runs,
 * or it throws an internal error that the outer catch logs.
 */
package msh.app.lib.action;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import msh.app.lib.action.desc.NewMessageActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.args.MessageVariablesParser;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.IFile;
import msh.app.lib.iface.IFileCollection;
import msh.app.lib.iface.IFilePath;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

public class NewMessageAction extends ActionBase<NewMessageActionDesc> {

	private static final String NEW_MESSAGE = "new-message";

	private static final String X_MSH_TYPE = "X-MSH-Type";

	private IContext context;

	private IMessage message;

	public NewMessageAction(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(NewMessageActionDesc desc) {

		try {
			MessageVariablesParser parser = new MessageVariablesParser(message);

			String to = desc.getTo().getValue();
			to = parser.proceedWithoutSplit(to);

			String subject = parser.proceedWithoutSplit(desc.getSubject());

			IEnvContext env = context.get(IEnvContext.class);
			if (env == null) {
				throw new UnsupportedOperationException(
						"[INTERNAL ERROR] Provide valid IEnvContext implementation.");
			}

			String templateDirPath = env.get("template-dir-path");
			if (templateDirPath == null) {
				throw new UnsupportedOperationException(
						"[INTERNAL ERROR] 'template-dir-path' value not found.");
			}

			String templatePath = FsUtils.combinePath(templateDirPath,
					desc.getTemplateID());

			// A missing template is an ordinary outcome: it is logged and proceed stops before any
			// mail object exists, whereas missing context entries throw.
			File templateFile = new File(templatePath);
			if (!templateFile.exists()) {
				info(String.format("Template file '%s' not exists.", templatePath));
				return false;
			}

			BufferedReadFileToString bufferedReader = context
					.get(BufferedReadFileToString.class);
			if (bufferedReader == null) {
				throw new UnsupportedOperationException(
						"[INTERNAL ERROR] Provide valid BufferedReadFileToString implementation.");
			}

			String templateContent = bufferedReader.proceed(templateFile);
			info(String.format("Template content read. Characters: %d",
					templateContent.length()));

			String sender = null;
			IMimeHeaderCollection headers = desc.getHeaders();
			// The FROM header sets only the 'mail.from' session property; the same header is
			// copied into the message with all the others in the header loop below.
			IMimeHeader headerFrom = headers.getHeader("FROM");
			if (headerFrom != null) {
				sender = parser.proceedWithoutSplit(headerFrom.getValue());
			}

			Properties props = new Properties();
			props.setProperty("charset", "utf-8");

			Session session = Session.getInstance(props, null);
			MimeMessage email = new MimeMessage(session);

			if (sender != null) {
				info(String.format("'mail.from' property: %s.", sender));
				props.put("mail.from", sender);
			}

			info(String.format("Recipient TO: %s", to));
			// JavaMail parses this string as an address list, so after substitution two
			// comma-separated addresses give two TO recipients.
			email.setRecipients(Message.RecipientType.TO, to);

			info(String.format("Subject: %s", subject));
			email.setSubject(subject, "UTF-8");

			MimeMultipart mp = new MimeMultipart();

			// Variables are substituted before any HTML wrapping; the text is passed to
			// String.format as an argument, not as the format string, so percent signs in it stay
			// literal.
			templateContent = parser.proceedWithoutSplit(templateContent);

			// HTML wraps the text in html and body tags; every other format value goes to the
			// default branch and is sent as plain text.
			switch (desc.getFormat()) {
			case HTML:
				MimeBodyPart htmlPart = new MimeBodyPart();

				templateContent = String.format("<html><body>%s</body></html>",
						templateContent);
				htmlPart.setContent(templateContent, "text/html; charset=utf-8");

				info("Body content in HTML format.");

				mp.addBodyPart(htmlPart);
				break;
			default:
				MimeBodyPart textPart = new MimeBodyPart();
				textPart.setContent(templateContent, "text/plain; charset=utf-8");

				info("Body content in PlainText format.");

				mp.addBodyPart(textPart);
				break;
			}

			// attachments

			IFileCollection attachments = desc.getAttachments();
			// Only IFilePath entries become attachments; other IFile kinds are passed over. A
			// substituted path that does not exist is logged and skipped, and the send goes on.
			for (IFile file : attachments) {
				if (file instanceof IFilePath) {
					IFilePath path = (IFilePath) file;
					String attachFilePath = parser.proceedWithoutSplit(path
							.getPath());
					File attachFile = new File(attachFilePath);
					if (!attachFile.exists()) {
						info(String
								.format("File not exists '%s'. Attachment not added to message.",
										attachFilePath));
						continue;
					}

					MimeBodyPart attachPart = new MimeBodyPart();
					DataSource source = new FileDataSource(attachFilePath);
					attachPart.setDataHandler(new DataHandler(source));
					attachPart.setFileName(attachFile.getName());

					info(String.format("Attachment from file '%s'.",
							attachFilePath));

					mp.addBodyPart(attachPart);
				}
			}

			if (attachments.size() == 0) {
				info("No attachments.");
			}

			// headers

			email.addHeader(X_MSH_TYPE, NEW_MESSAGE);

			for (IMimeHeader header : headers) {
				// Each header is handled on its own, so a name or value that fails substitution or
				// is rejected by addHeader is logged and the remaining headers are still added.
				try {
					String name = parser.proceedWithoutSplit(header.getName());
					String value = parser
							.proceedWithoutSplit(header.getValue());

					info(String.format("Header '%s: %s'", name, value));

					email.addHeader(name, value);
				} catch (Exception e) {
					exception(e);
				}
			}

			if (headers.size() == 0) {
				info("No headers.");
			}

			info("Preparing for sending.");

			// saveChanges follows setContent so the MIME headers derived from the multipart are in
			// place before sending.
			email.setContent(mp);
			email.saveChanges();

			info("Sending...");

			Transport.send(email);
		} catch (Exception e) {
			exception(e);
		}

		// Both success and failure return false.
		return false;
	}

}
