/*
 * Saves a settings object whose fields are set away from their defaults through
 * TestServerProcessor, reads it back and compares both through describe, a text dump of every
 * getter, so any lost or altered field shows as a string mismatch. sample fills rules, access
 * control, log configuration and LDAP settings; describe walks the same parts in a fixed order.
 * The second test saves with one password and reads with credentials the stored users reject, and
 * then with none at all. The two cases fail with different messages. The home folder points at a
 * JUnit temporary folder before the settings directory is created.
 */
package msh.console.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.EnumSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.MessageCountProtectionPerType;
import msh.app.lib.ServerConfig;
import msh.app.lib.ServerDescTest;
import msh.app.lib.WeekDays;
import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.templates.TemplateFormat;
import msh.console.context.Context;
import msh.lib.base.UserCredentials;
import msh.lib.base.iface.IEnvContext;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderForward;
import msh.shared.AutoresponseMessage;
import msh.shared.DateTimeRangeDesc;
import msh.shared.LDAPSettings;
import msh.shared.ServerSettings;
import msh.shared.iface.IServerSettings;
import msh.shared.iface.LDAPEncryptionType;

/**
 * A test server's settings go to its file and come back whole; the stored users guard reading.
 */
class TestServerProcessorTest {

	/**
	 * Static, so JUnit creates one folder before the BeforeAll method and both tests share it.
	 */
	@TempDir
	static Path home;

	@BeforeAll
	static void setHome() {
		System.setProperty("user.home", home.toString());
		// mkdirs creates the settings directory with any missing parents; if it already exists it
		// just returns false.
		new File(Context.getInstance().get(IEnvContext.class).getAppSettingsDirPath()).mkdirs();
	}

	/**
	 * The values are picked to strain storage: markup characters in the name, CRLF, leading spaces
	 * and a trailing newline in the body, a space in a header value and in the LDAP password, ANY
	 * as condition state and a comma-separated forward list. The second rule keeps its defaults
	 * apart from name and inactive state.
	 */
	private static ServerSettings sample() {
		ServerSettings s = new ServerSettings();
		AutoresponderDesc a = AutoresponderDesc.createDefault();
		a.setName("Holidays <&\"'>");
		a.getConditions().add(new MessageSenderReqDesc("*@example.com"));
		a.getConditions().add(new MessageHeaderReqDesc("X-Tag", "a b"));
		a.getConditions().setConditionState(IReqDescCollection.ConditionState.ANY);
		a.getExceptions().add(new MessageRecipientReqDesc("boss@*"));
		DateTimeRangeDesc r = a.getDateTimeRange();
		r.setTimeRangeEnable(true);
		r.setAllDay(false);
		// Fixed millisecond values, compared in describe through getTime, so the check needs an
		// exact round trip.
		r.setDateFrom(new Date(1000000L));
		r.setDateTo(new Date(2000000L));
		r.setHourFrom(new Date(3000000L));
		r.setHourTo(new Date(4000000L));
		r.setPattern(DateTimeRangeDesc.Pattern.DAILY);
		r.setWeekDays(EnumSet.of(WeekDays.MONDAY, WeekDays.SUNDAY));
		AutoresponseMessage m = a.getMessage();
		m.setSubject("Away: $SUBJECT");
		m.setBody("Line 1\r\n  Line 2\n");
		m.setFormat(TemplateFormat.HTML);
		m.setDefaultSenderEmail("noreply@example.com");
		m.setAlwaysSendFromDefaultEmail(true);
		m.setDeliveryType(AutoreplyDeliveryType.SendSingle);
		m.setSingleDeliveryEmail("one@example.com");
		a.setProtection(new MessageCountProtectionReqDesc(false, 5, 2, MessageCountProtectionPerType.HOUR));
		a.setForward(new AutoresponderForward(true, "a@x.org, b@x.org", "FW: x"));
		a.setNextRule(new NextActionDesc(true, false));
		AutoresponderDesc b = new AutoresponderDesc();
		b.setName("Second");
		b.setActive(false);
		s.getAutoresponders().add(a);
		s.getAutoresponders().add(b);

		// getAccessControl and getServerConfig return interface types; the casts reach the
		// concrete classes whose setters are called here.
		AccessControl ac = (AccessControl) s.getAccessControl();
		ac.setEnabled(true);
		AccessControlUser user = new AccessControlUser();
		user.setCredentials(new UserCredentials("admin", "secret"));
		user.setDefaultAccessType(AccessType.ReadOnly);
		user.setEnabled(true);
		user.getAccessControlElements().add(new AccessControlUnit("c45985d1-78a4-433d-abab-4c76e728e520", AccessType.NotAvailable));
		ac.getUsers().add(user);
		// The entries this call records for rule b show up in describe as R units of the user, so
		// the round trip covers them as well.
		ac.setRuleForAll(b.getId(), user.getCredentials(), AccessType.Available, AccessType.NotAvailable);

		ServerConfig config = (ServerConfig) s.getServerConfig();
		config.getMilterLogsConfig().setCount(3);
		config.getMilterLogsConfig().setSize(4);
		config.getSettingsLogsConfig().setCount(5);
		config.getSettingsLogsConfig().setSize(6);
		config.getMessagesLogsConfig().setEnabled(false);
		config.getMessagesLogsConfig().setCount(7);

		LDAPSettings ldap = new LDAPSettings();
		ldap.setEnable(true);
		ldap.setServerName("ldap.example.com");
		ldap.setEncryptionType(LDAPEncryptionType.TLS);
		ldap.setPort(636);
		ldap.setBaseDN("dc=example,dc=com");
		ldap.setAnonConnection(true);
		ldap.setAdminDN("cn=admin");
		ldap.setPassword("p w");
		s.setLDAPSettings(ldap);
		return s;
	}

	/** Every field of the settings, read through the getters. */
	private static String describe(IServerSettings s) {
		StringBuilder b = new StringBuilder();
		for (AutoresponderDesc a : s.getAutoresponders()) {
			// Each rule starts with id, name and active flag joined by |; the id is included, so
			// saving must keep it.
			b.append(String.join("|", a.getId(), a.getName(), "" + a.isActive())).append('\n');
			for (IReqDescCollection reqs : new IReqDescCollection[] { a.getConditions(), a.getExceptions() }) {
				b.append(reqs.getConditionState());
				for (IReqDesc req : reqs) {
					// Writing each condition's class name next to its display value makes a change
					// of type visible even when the displayed text stays the same.
					b.append('|').append(req.getClass().getSimpleName()).append(':').append(req.getDisplayValue());
				}
				b.append('\n');
			}
			DateTimeRangeDesc r = a.getDateTimeRange();
			// Values are run together without separators; the string only has to be equal on both
			// sides, not readable.
			b.append(r.isTimeRangeEnabled()).append(r.isAllDay()).append(r.getDateFrom().getTime()).append(r.getDateTo().getTime())
					.append(r.getHourFrom().getTime()).append(r.getHourTo().getTime()).append(r.getPattern()).append(r.getWeekDays()).append('\n');
			AutoresponseMessage m = a.getMessage();
			b.append(String.join("|", m.getSubject(), m.getBody(), "" + m.getFormat(), m.getDefaultSenderEmail(),
					"" + m.isAlwaysSendFromDefaultEmail(), "" + m.getDeliveryType(), m.getSingleDeliveryEmail())).append('\n');
			b.append(a.getProtection().isActive()).append(a.getProtection().getMaxValue()).append(a.getProtection().getIntervalValue())
					.append(a.getProtection().getPer()).append('\n');
			b.append(a.getForward().isEnable()).append(a.getForward().getToAddress()).append(a.getForward().getSubject())
					.append(a.getNextRule().isIfApplied()).append(a.getNextRule().isIfNotApplied()).append('\n');
		}
		b.append(s.getAccessControl().isEnabled()).append('\n');
		for (IAccessControlUser u : s.getAccessControl().getUsers()) {
			// Login and password are part of the dump, so the stored credentials must survive the
			// round trip too.
			b.append(u.getCredentials().getLogin()).append(u.getCredentials().getPassword()).append(u.getDefaultAccessType())
					.append(u.isEnabled());
			for (IAccessControlUnit unit : u.getAccessControlElements()) {
				b.append("|E").append(unit.getId()).append(unit.getType());
			}
			for (IAccessControlUnit unit : u.getAccessControlRules()) {
				b.append("|R").append(unit.getId()).append(unit.getType());
			}
			b.append('\n');
		}
		IServerConfig c = s.getServerConfig();
		b.append(c.getMilterLogsConfig().getCount()).append(c.getMilterLogsConfig().getSize()).append(c.getSettingsLogsConfig().getCount())
				.append(c.getSettingsLogsConfig().getSize()).append(c.getMessagesLogsConfig().isEnabled())
				.append(c.getMessagesLogsConfig().getCount()).append('\n');
		// getLDAPSettings returns an interface, and the cast reaches the concrete getters used
		// here.
		LDAPSettings l = (LDAPSettings) s.getLDAPSettings();
		b.append(String.join("|", "" + l.isEnable(), l.getServerName(), "" + l.getEncryptionType(), "" + l.getPort(), l.getBaseDN(),
				"" + l.isAnonConnection(), l.getAdminDN(), l.getPassword()));
		return b.toString();
	}

	private static ServerDescTest server(String login, String password) {
		ServerDescTest desc = new ServerDescTest();
		// A null login leaves the descriptor without credentials.
		if (login != null) {
			desc.setUserCredentials(new UserCredentials(login, password));
		}
		return desc;
	}

	@Test
	void savedSettingsComeBackWhole() throws Exception {
		TestServerProcessor processor = new TestServerProcessor();
		ServerSettings settings = sample();
		ServerDescTest desc = server("admin", "secret");
		processor.saveSettings(desc, settings);
		// The same descriptor is used for saving and reading, so its credentials match the admin
		// user stored in sample.
		assertEquals(describe(settings), describe(processor.getSettings(desc)));
	}

	@Test
	void wrongPasswordAndAnonymousUseAreRefused() throws Exception {
		TestServerProcessor processor = new TestServerProcessor();
		// The password differs from the stored one only in letter case, yet the read is refused,
		// so the comparison is case-sensitive; saving with it still goes through.
		ServerDescTest desc = server("admin", "Secret");
		processor.saveSettings(desc, sample());
		Exception wrong = assertThrows(Exception.class, () -> processor.getSettings(desc));
		assertEquals("Authentication fail. Wrong login or password.", wrong.getMessage());

		// Same address, port and id but no credentials, so the read targets the same stored
		// settings as an anonymous user.
		ServerDescTest anonymous = new ServerDescTest(desc.getAddress(), desc.getPort(), desc.getId());
		Exception denied = assertThrows(Exception.class, () -> processor.getSettings(anonymous));
		assertEquals("Anonymous connection is denied.", denied.getMessage());
	}
}
