/*
 * Groups the four parts of one server's settings behind IServerSettings. Each getter returns the
 * held object itself, so callers such as XmlSettingsParser fill a part in place, while each setter
 * replaces that part wholesale.
 */
package msh.shared;

import msh.app.lib.ServerConfig;
import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.iface.IServerConfig;
import msh.shared.iface.ILDAPSettings;
import msh.shared.iface.IServerSettings;

/**
 * All settings of one server. A new object holds no rules, the default config and LDAP settings,
 * and access control off.
 */
public class ServerSettings implements IServerSettings {

	/**
	 * Fixed for the serialized form; the whole object is serialized with all four parts inside it.
	 */
	private static final long serialVersionUID = -6602381394557260539L;

	private AutoresponderDescCollection autoresponders = new AutoresponderDescCollection();
	/**
	 * XmlSettingsParser casts these defaults to ServerConfig, LDAPSettings and AccessControl, so a
	 * fresh object must keep those concrete classes or the parser fails with ClassCastException.
	 */
	private IServerConfig serverConfig = new ServerConfig();
	private ILDAPSettings ldapSettings = new LDAPSettings();
	private IAccessControl accessControl = new AccessControl();

	@Override
	public AutoresponderDescCollection getAutoresponders() {
		return autoresponders;
	}

	@Override
	public void setAutoresponders(AutoresponderDescCollection autoresponders) {
		this.autoresponders = autoresponders;
	}

	@Override
	public IServerConfig getServerConfig() {
		return serverConfig;
	}

	@Override
	public void setServerConfig(IServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	@Override
	public ILDAPSettings getLDAPSettings() {
		return ldapSettings;
	}

	@Override
	public void setLDAPSettings(ILDAPSettings ldapSettings) {
		this.ldapSettings = ldapSettings;
	}

	@Override
	public IAccessControl getAccessControl() {
		return accessControl;
	}

	@Override
	public void setAccessControl(IAccessControl accessControl) {
		this.accessControl = accessControl;
	}
}
