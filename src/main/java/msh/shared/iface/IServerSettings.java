package msh.shared.iface;

import java.io.Serializable;

import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.iface.IServerConfig;
import msh.shared.AutoresponderDescCollection;

/**
 * All settings of one server: the rules, the server config, LDAP and access control. The whole
 * object travels by RMI and is saved as XML.
 */
public interface IServerSettings extends Serializable {

	/**
	 * Settings are saved and loaded only through these four parts. A new part needs handling in
	 * both XmlSettingsCreator and XmlSettingsParser, or it is lost on save.
	 */
	AutoresponderDescCollection getAutoresponders();

	void setAutoresponders( AutoresponderDescCollection autoresponders );

	IServerConfig getServerConfig();

	void setServerConfig( IServerConfig serverConfig );

	ILDAPSettings getLDAPSettings();

	void setLDAPSettings( ILDAPSettings ldapSettings );

	IAccessControl getAccessControl();

	void setAccessControl( IAccessControl accessControl );
}
