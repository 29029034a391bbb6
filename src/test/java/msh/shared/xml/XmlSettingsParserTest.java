package msh.shared.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import msh.app.lib.ServerConfig;
import msh.shared.AutoresponderDesc;
import msh.shared.iface.IServerSettings;

class XmlSettingsParserTest {

	@Test
	void missingElementsReadBackAsDefaults() throws Exception {
		// The rule gives only an id, a subject and a forward address, and ldap only a port. Access
		// control and server config are absent.
		String xml = "<settings><rules><rule id='r1'><message subject='Hi'/><forward to='a@x.org'/></rule></rules>"
				+ "<ldap port='636'/></settings>";
		XmlSettingsParser parser = new XmlSettingsParser(null, new InputSource(new StringReader(xml)));
		parser.proceed();
		IServerSettings settings = parser.getProgramSettings();
		AutoresponderDesc rule = settings.getAutoresponders().get(0);
		AutoresponderDesc def = new AutoresponderDesc();

		assertEquals("r1", rule.getId());
		// Absent text reads back as empty strings, not null.
		assertEquals("", rule.getName());
		assertTrue(rule.getConditions().isEmpty());
		assertEquals("Hi", rule.getMessage().getSubject());
		assertEquals("", rule.getMessage().getBody());
		// Absent values match those of a freshly made AutoresponderDesc.
		assertEquals(def.getMessage().getDeliveryType(), rule.getMessage().getDeliveryType());
		assertEquals(def.getProtection().getDisplayValue(), rule.getProtection().getDisplayValue());
		assertEquals("a@x.org", rule.getForward().getToAddress());
		assertEquals(def.getForward().getSubject(), rule.getForward().getSubject());
		assertEquals(def.getDateTimeRange().getPattern(), rule.getDateTimeRange().getPattern());
		assertEquals(636, settings.getLDAPSettings().getPort());
		assertEquals("", settings.getLDAPSettings().getServerName());
		// An absent access control section means disabled, and an absent server config gives
		// ServerConfig defaults.
		assertFalse(settings.getAccessControl().isEnabled());
		assertEquals(new ServerConfig().getMilterLogsConfig().getCount(), settings.getServerConfig().getMilterLogsConfig().getCount());
	}
}
