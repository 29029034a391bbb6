/*
 * Runnable demo that passes one in-memory message through the library's rule processing. It builds
 * a context with a temporary template folder, a file reader and a console logger, then defines a
 * rule with one header condition and two actions and asks ActionProcessor which actions apply.
 * Each returned action is run by the matching library class: the reply by NewMessageAction, and
 * the subject mark by SubjectModifyAction with a filter that only prints. The nested classes are
 * minimal implementations of the library's interfaces, just enough for this run.
 */
package msh.example;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.action.NewMessageAction;
import msh.app.lib.action.SubjectModifyAction;
import msh.app.lib.action.desc.ActionDescAdapter;
import msh.app.lib.action.desc.NewMessageActionDesc;
import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IMilterMessageActions;
import msh.app.lib.action.processor.ActionProcessor;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMTAMacroCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.req.iface.IReqProcessor;
import msh.lib.base.ContextAdapter;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IVersionInfo;
import msh.lib.base.log.iface.ILogger;

/**
 * Plays a mail filter's part for one incoming message: an "out of office" rule answers it with an
 * auto-reply made from a template and marks its subject. The library sends the reply by SMTP to the
 * mail server on this machine (localhost:25).
 */
public class AutoReplyExample {

	public static void main(String[] args) throws Exception {
		// what the filter's installation provides: a template folder, its environment, a log
		File templates = Files.createTempDirectory("templates").toFile();
		FileUtils.writeStringToFile(new File(templates, "away.txt"),
				"Hello,\n\nthanks for \"${message:header:Subject}\". I am away until Monday.\n", "UTF-8");
		Env env = new Env();
		// Env holds values by name; this entry gives the path of the template folder, and
		// setTemplateID below names a file inside it.
		env.put("template-dir-path", templates.getPath());
		ContextAdapter context = new ContextAdapter();
		context.put(IEnvContext.class, env);
		// Services are stored keyed by their class, the same key IContext.get takes elsewhere.
		context.put(BufferedReadFileToString.class, new BufferedReadFileToString());
		context.put(ILogger.class, new ConsoleLog());

		// the incoming message
		final Message message = new Message();
		message.getMimeHeaders().add(new Header("From", "anna@example.com"));
		message.getMimeHeaders().add(new Header("To", "john@example.com"));
		message.getMimeHeaders().add(new Header("Subject", "Meeting on Friday"));

		// the rule: for mail to John, reply and mark the subject
		Rule rule = new Rule();
		// HeaderReqProcessor matches this requirement when the message's To header equals the
		// address, ignoring case.
		rule.getConditions().add(new MessageHeaderReqDesc("To", "john@example.com"));
		NewMessageActionDesc reply = new NewMessageActionDesc();
		// The ${message:header:...} placeholders name headers of the incoming message: From for
		// the reply's address and Subject for its subject.
		reply.setTo(new EmailAddress("${message:header:From}"));
		reply.setSubject("Re: ${message:header:Subject}");
		reply.setTemplateID("away.txt");
		reply.getHeaders().add(new Header("From", "john@example.com"));
		rule.getActions().add(reply);
		// $SUBJECT stands for the original subject, so here the mark gives "[auto-replied] Meeting
		// on Friday".
		rule.getActions().add(new SubjectModifyActionDesc("[auto-replied] $SUBJECT"));

		// The anonymous subclass plugs in the header matcher below, bound to the same message.
		ActionProcessor processor = new ActionProcessor(context, message) {
			@Override
			protected IReqProcessor getReqProcessorInstance() {
				return new HeaderReqProcessor(message);
			}
		};
		IMilterMessageActions filter = new PrintingFilter();
		// Only the actions returned by the processor run. Each is matched to its action class by
		// type, and any other type is skipped.
		for (IActionDesc action : processor.proceed(rule)) {
			System.out.println("Running: " + action.getActionName());
			if (action instanceof NewMessageActionDesc)
				new NewMessageAction(context, message).invoke(action);
			else if (action instanceof SubjectModifyActionDesc)
				new SubjectModifyAction(context, message, filter).invoke(action);
		}
	}

	/** Matches header requirements: the message has the header with that value. */
	static class HeaderReqProcessor implements IReqProcessor {
		private final IMessage message;
		private IReqDescCollection matched = new ReqDescCollection();
		private int count;

		HeaderReqProcessor(IMessage message) {
			this.message = message;
		}

		@Override
		public void proceed(IReqDescCollection reqs) {
			// State is reset on each call. count covers all requirements, including ones of other
			// types, which never match; with this rule one To requirement matches, giving 1 of 1.
			matched = new ReqDescCollection();
			count = reqs.size();
			for (IReqDesc req : reqs) {
				if (!(req instanceof MessageHeaderReqDesc)) continue;
				MessageHeaderReqDesc h = (MessageHeaderReqDesc)req;
				IMimeHeader header = message.getMimeHeaders().getHeader(h.getHeaderName());
				// A message without the header never matches that requirement.
				if (header != null && header.getValue().equalsIgnoreCase(h.getHeaderValue()))
					matched.add(req);
			}
		}

		@Override
		public boolean isAllMatched() {
			// With two requirements and one matched, 1 != 2 gives false while isAnyMatched gives
			// true. With no requirements, 0 == 0 gives true.
			return matched.size() == count;
		}

		@Override
		public boolean isAnyMatched() {
			return !matched.isEmpty();
		}

		@Override
		public IReqDescCollection getMatched() {
			return matched;
		}
	}

	/** The filter's side: here it only prints what it is asked to do. */
	static class PrintingFilter implements IMilterMessageActions {
		/**
		 * Each method only prints what was asked; the message itself is left unchanged.
		 */
		public void addHeader(String name, String value) { System.out.println("Filter: add header " + name + ": " + value); }
		public void removeHeader(String name) { System.out.println("Filter: remove header " + name); }
		public void modifyHeader(String name, String value) { System.out.println("Filter: set header " + name + ": " + value); }
		public void forwardMessage(IMessage msg, String subject, String email, IMimeHeaderCollection hdr) { System.out.println("Filter: forward to " + email); }
		public void addRecipient(String email) { System.out.println("Filter: add recipient " + email); }
		public void removeRecipient(String email) { System.out.println("Filter: remove recipient " + email); }
		public void replaceBody(IMessage msg) { System.out.println("Filter: replace body"); }
	}

	/**
	 * Log lines are indented so they sit under the "Running:" lines printed by main.
	 */
	static class ConsoleLog implements ILogger {
		public void info(String message) { System.out.println("  " + message); }
		public void exception(Exception ex) { System.out.println("  Failed: " + ex); }
	}

	/**
	 * The rule is itself an action description; its conditions and actions collections come from
	 * ActionDescAdapter.
	 */
	static class Rule extends ActionDescAdapter {
		@Override
		public String getActionName() {
			return "Out of office";
		}
	}

	/**
	 * Only the headers carry data. The body is empty, the size is 0 and the other collections are
	 * null, so this message suits only rules that look at headers.
	 */
	static class Message implements IMessage {
		private final MimeHeaderCollection headers = new MimeHeaderCollection();

		public String getId() { return "1"; }
		public IMimeHeaderCollection getMimeHeaders() { return headers; }
		public IMTAMacroCollection getMTAMacros() { return null; }
		public IParticipantCollection getEnvelopeParticipants() { return null; }
		public byte[] getBodyBytes() { return new byte[0]; }
		public IMilterHandlerStatus getMilterHandlerStatus() { return null; }
		public long getSize() { return 0; }
		public IAttachmentCollection getAttachmentCollection() { return null; }
		/**
		 * clone returns this same object, so a change made to the clone also changes this message.
		 */
		public IMessage clone() { return this; }
	}

	static class Header implements IMimeHeader {
		private final String name, value;

		Header(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() { return name; }
		public String getValue() { return value; }
		public IMimeHeader clone() { return this; }
	}

	static class EmailAddress implements IEmailAddress {
		private final String value;

		EmailAddress(String value) {
			this.value = value;
		}

		public String getValue() { return value; }
		/**
		 * Ordering compares the raw text and is case-sensitive.
		 */
		public int compareTo(IEmailAddress o) { return value.compareTo(o.getValue()); }
		public IEmailAddress clone() { return this; }
	}

	/**
	 * Only the application name and the current date have values; every path and id getter returns
	 * null.
	 */
	static class Env extends EnvContextAdapter {
		public Date getCurrentDate() { return new Date(); }
		public String getAppName() { return "AutoReplyExample"; }
		public IVersionInfo getAppVersion() { return null; }
		public String getAppSettingsDirPath() { return null; }
		public String getAppSettingsFileName() { return null; }
		public String getAppLogsDirPath() { return null; }
		public String getAppID() { return null; }
		public String getAppLicenseFileName() { return null; }
		public String getAppReleaseDate() { return null; }
	}
}
