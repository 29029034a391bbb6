package msh.shared.iface;

import java.io.Serializable;

/**
 * Connection settings for the LDAP server that users are looked up in.
 */
public interface ILDAPSettings extends Serializable {

	/**
	 * Only getters. Edits go through LDAPSettings, which is why the parser fills that class in
	 * place.
	 */
	boolean isEnable();

	String getServerName();

	LDAPEncryptionType getEncryptionType();

	int getPort();

	String getBaseDN();

	boolean isAnonConnection();

	String getAdminDN();

	String getPassword();
}
