package msh.shared.iface;

/**
 * How the LDAP connection is secured.
 */
public enum LDAPEncryptionType {
	/**
	 * Stored in the XML by constant name. Renaming a constant makes settings saved earlier fail to
	 * read.
	 */
	LDAP,
	SSL,
	TLS
}
