package msh.console.tnode.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import msh.lib.base.ServerDesc;
import msh.shared.LDAPSettings;
import msh.shared.iface.ILDAPSettings;
import msh.shared.iface.LDAPEncryptionType;

class LDAPContentPanelTest {

	@Test
	void tlsSettingsWithOwnPortSurviveLoadAndSave() {
		LDAPSettings in = new LDAPSettings();
		in.setEnable(true);
		in.setServerName("dir.example.com");
		in.setEncryptionType(LDAPEncryptionType.TLS);
		// 1389 is not a standard LDAP port, so a reset to the default would show.
		in.setPort(1389);
		in.setBaseDN("dc=example,dc=com");
		in.setAnonConnection(false);
		in.setAdminDN("cn=admin");
		// The spaces must survive the round trip, since the password is not trimmed.
		in.setPassword(" secret ");

		LDAPContentPanel panel = new LDAPContentPanel(new ServerDesc("ldap-test", 4000));
		panel.setSettings(in);
		ILDAPSettings out = panel.getSettings();

		assertEquals(LDAPEncryptionType.TLS, out.getEncryptionType());
		// selecting the encryption resets the port to its default; the loaded one must win
		assertEquals(1389, out.getPort());
		assertTrue(out.isEnable());
		assertEquals("dir.example.com", out.getServerName());
		assertEquals("dc=example,dc=com", out.getBaseDN());
		assertEquals("cn=admin", out.getAdminDN());
		assertEquals(" secret ", out.getPassword());

		// reloading settings that are off (after Discard) must switch Enable back off
		panel.setSettings(new LDAPSettings());
		assertFalse(panel.getSettings().isEnable());
	}
}
