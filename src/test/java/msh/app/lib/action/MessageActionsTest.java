/*
 * Runs the message actions against a fake mail filter and checks what each one produces. The test
 * object stands in for the filter: a message whose only data is a header list, an
 * IMilterMessageActions proxy that records the arguments of each call by method name, and a logger
 * that turns any logged exception into a test failure. New Message sends a real mail through a
 * local GreenMail server, reached through a replacement SMTP transport registered as a service.
 * Send Copy and Subject Modify are checked through the recorded filter calls, and Run Exec by a
 * file the started program creates.
 */
package msh.app.lib.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.mail.smtp.SMTPTransport;

import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.action.desc.NewMessageActionDesc;
import msh.app.lib.action.desc.RunExecActionDesc;
import msh.app.lib.action.desc.SendCopyActionDesc;
import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.IMilterMessageActions;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IFilePath;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.templates.TemplateFormat;
import msh.lib.base.ContextAdapter;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * The test plays the mail filter: its message and its IMilterMessageActions (which records calls).
 */
class MessageActionsTest {

	@TempDir
	Path dir;

	private final ContextAdapter context = new ContextAdapter();
	private final MimeHeaderCollection headers = new MimeHeaderCollection();
	/**
	 * The message answers only getMimeHeaders, so the header lists it exposes and the ones
	 * header() adds to are the same collection.
	 */
	private final IMessage message = stub(IMessage.class, "getMimeHeaders", headers);
	/**
	 * Keyed by method name, so each entry holds the arguments of the last call to that method
	 * only.
	 */
	private final Map<String, Object[]> calls = new HashMap<String, Object[]>();
	/**
	 * The handler returns what HashMap.put returns, the previous args or null, which fits only
	 * methods returning void or an object.
	 */
	private final IMilterMessageActions filter = (IMilterMessageActions)Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { IMilterMessageActions.class },
			(p, m, args) -> calls.put(m.getName(), args));

	MessageActionsTest() {
		// the actions log what fails and go on; here a failure fails the test
		context.put(ILogger.class, (ILogger)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILogger.class }, (p, m, args) -> {
					// Actions log failures and continue, so without this throw a failing action
					// would let the test pass unnoticed.
					if (m.getName().equals("exception")) throw new AssertionError(args[0]);
					return null;
				}));
		// Both headers exist before any test runs, so every ${message:header:...} placeholder
		// below finds a value.
		header("Subject", "Price $5");
		header("From", "anna@example.com");
	}

	@Test
	void newMessageIsSentBySmtp() throws Exception {
		// The non-ASCII greeting lets the test check that the template text reaches the mail body
		// unchanged.
		Files.writeString(dir.resolve("reply.txt"), "Dzień dobry ${message:header:From}, got ${message:header:Subject}");
		Files.writeString(dir.resolve("a.txt"), "attached");
		EnvContextAdapter env = new Env();
		// Templates are looked up by ID under this directory, so reply.txt resolves to the file
		// just written.
		env.put("template-dir-path", dir.toString());
		context.put(IEnvContext.class, env);
		context.put(BufferedReadFileToString.class, new BufferedReadFileToString());

		NewMessageActionDesc desc = new NewMessageActionDesc();
		desc.setTo(stub(IEmailAddress.class, "getValue", "${message:header:From}"));
		desc.setSubject("Re: ${message:header:Subject}");
		desc.setTemplateID("reply.txt");
		desc.setFormat(TemplateFormat.HTML);
		desc.getHeaders().add(new Header("From", "auto@example.com"));
		desc.getAttachments().add(stub(IFilePath.class, "getPath", dir.resolve("a.txt").toString()));

		// Port 0 with dynamicPort lets the server pick a free port, so parallel runs don't
		// collide.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		try {
			// Without this the Smtp transport keeps the port it was given instead of going to
			// GreenMail.
			Smtp.port = smtp.getSmtp().getPort();
			new NewMessageAction(context, message).invoke(desc);
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage got = smtp.getReceivedMessages()[0];

			assertEquals("anna@example.com", got.getAllRecipients()[0].toString());
			assertEquals("Re: Price $5", got.getSubject());
			assertEquals("auto@example.com", got.getHeader("From")[0]);
			// The action adds this header on its own; assertArrayEquals also proves it appears
			// exactly once.
			assertArrayEquals(new String[] { "new-message" }, got.getHeader("X-MSH-Type"));
			MimeMultipart parts = (MimeMultipart)got.getContent();
			assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
			// The plain template text is wrapped in html and body tags because the format is HTML,
			// and both placeholders are filled.
			assertEquals("<html><body>Dzień dobry anna@example.com, got Price $5</body></html>",
					parts.getBodyPart(0).getContent());
			assertEquals("a.txt", parts.getBodyPart(1).getFileName());
		} finally {
			// Reset to 0 so the transport passes any later connection through on its normal port.
			Smtp.port = 0;
			smtp.stop();
		}
	}

	@Test
	void sendCopyForwardsToTheAddressWithTheSubject() {
		new SendCopyAction(context, message, filter, headers).invoke(
				new SendCopyActionDesc("boss@example.com", "FW: copy"));

		// Only the last forwardMessage call is kept; its second and third arguments are the
		// subject and the recipient.
		Object[] args = calls.get("forwardMessage");
		assertEquals("FW: copy", args[1]);
		assertEquals("boss@example.com", args[2]);
	}

	@Test
	void subjectModifyPutsTheOldSubjectInPlaceOfSUBJECT() {
		// The trailing newline is absent from the result, and the "$5" in the old subject stays
		// literal instead of being treated as another placeholder.
		new SubjectModifyAction(context, message, filter).invoke(new SubjectModifyActionDesc("[ext] $SUBJECT\n"));

		assertArrayEquals(new Object[] { "Subject", "[ext] Price $5" }, calls.get("modifyHeader"));
	}

	@Test
	void runExecRunsTheProgramWithSubstitutedArgumentsAndWaits() {
		File file = dir.resolve("made").toFile();
		header("X-File", file.getPath());

		// The argument is a placeholder, so the file path comes from the X-File header added just
		// above.
		new RunExecAction(context, message).invoke(new RunExecActionDesc("touch", "${message:header:X-File}", false));

		assertTrue(file.exists());
	}

	@Test
	void runExecWaitsForAProgramThatWritesMoreThanAPipeHolds() throws Exception {
		File file = dir.resolve("made").toFile();
		// The script writes 1,000,000 bytes to stdout and then to stderr, far more than a pipe
		// buffer holds, and creates the file last.
		Path script = Files.writeString(dir.resolve("loud.sh"),
				"head -c 1000000 /dev/zero\nhead -c 1000000 /dev/zero >&2\ntouch '" + file + "'\n");

		// If the action waited without reading both streams the script would block on a full pipe;
		// the preemptive timeout turns such a hang into a failure after 20 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> new RunExecAction(context, message).invoke(new RunExecActionDesc("sh", script.toString(), false)));
		assertTrue(file.exists());
	}

	private void header(String name, String value) {
		headers.add(new Header(name, value));
	}

	/** An instance of the interface answering one getter; every other method returns null. */
	private static <T> T stub(Class<T> type, String getter, Object value) {
		// The proxy matches on method name alone, whatever the arguments; any other method gets
		// null.
		return type.cast(Proxy.newProxyInstance(MessageActionsTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, args) -> m.getName().equals(getter) ? value : null));
	}

	private static class Header implements IMimeHeader {
		private static final long serialVersionUID = 1L;
		private final String name, value;

		Header(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() { return name; }
		public String getValue() { return value; }
		/**
		 * Returning this is enough because name and value are final and never change.
		 */
		public IMimeHeader clone() { return this; }
	}

	/**
	 * The overrides exist only to make the class concrete; the actions read just the map entries
	 * put into it.
	 */
	private static class Env extends EnvContextAdapter {
		public java.util.Date getCurrentDate() { return null; }
		public String getAppName() { return null; }
		public msh.lib.base.iface.IVersionInfo getAppVersion() { return null; }
		public String getAppSettingsDirPath() { return null; }
		public String getAppSettingsFileName() { return null; }
		public String getAppLogsDirPath() { return null; }
		public String getAppID() { return null; }
		public String getAppLicenseFileName() { return null; }
		public String getAppReleaseDate() { return null; }
	}

	/**
	 * The action sends through the default SMTP server, localhost:25. Registered for "smtp" in
	 * META-INF/services/javax.mail.Provider, this transport sends to the test's GreenMail port instead.
	 */
	public static class SmtpProvider extends Provider {
		public SmtpProvider() {
			// The vendor string is "test" and the version null; the class name tells JavaMail to
			// build Smtp for the "smtp" protocol.
			super(Type.TRANSPORT, "smtp", Smtp.class.getName(), "test", null);
		}
	}

	public static class Smtp extends SMTPTransport {
		/**
		 * Static and volatile because JavaMail creates the transport itself, and the test sets the
		 * port from its own thread.
		 */
		static volatile int port;

		public Smtp(Session session, URLName url) {
			super(session, url);
		}

		@Override
		protected boolean protocolConnect(String host, int p, String user, String password) throws MessagingException {
			// A port of 0 or below means no redirect, so the host and port JavaMail chose are used
			// unchanged.
			return super.protocolConnect(host, port > 0 ? port : p, user, password);
		}
	}
}
