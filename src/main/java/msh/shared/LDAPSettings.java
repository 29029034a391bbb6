/*
 * Holds one server's LDAP connection values as a mutable bean. Its getters implement
 * ILDAPSettings, but the setters exist only on this class. Code that holds the interface, such as
 * XmlSettingsParser, must therefore cast to LDAPSettings before it can change a value.
 */
package msh.shared;

import msh.shared.iface.ILDAPSettings;
import msh.shared.iface.LDAPEncryptionType;

/**
 * LDAP connection settings as edited in LDAPContentPanel. Off by default, plain LDAP on port 389.
 */
public class LDAPSettings implements ILDAPSettings {

	/**
	 * Fixed so that serialized copies, such as the one carried inside ServerSettings, can still be
	 * deserialized after compatible changes to the class.
	 */
	private static final long serialVersionUID = -3204872213861533514L;

	private boolean enable = false;
	private String serverName = "";
	private LDAPEncryptionType encryptionType = LDAPEncryptionType.LDAP;
	private int port = 389;
	private String baseDN = "";
	private boolean anonConnection = false;
	private String adminDN = "";
	private String password = "";

	@Override
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public LDAPEncryptionType getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(LDAPEncryptionType encryptionType) {
		this.encryptionType = encryptionType;
	}

	@Override
	public int getPort() {
		return port;
	}

	/**
	 * Stores any int without a check. The port is not tied to the encryption type, so switching to
	 * SSL or TLS keeps 389 unless this is also called.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String getBaseDN() {
		return baseDN;
	}

	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}

	@Override
	public boolean isAnonConnection() {
		return anonConnection;
	}

	public void setAnonConnection(boolean anonConnection) {
		this.anonConnection = anonConnection;
	}

	@Override
	public String getAdminDN() {
		return adminDN;
	}

	public void setAdminDN(String adminDN) {
		this.adminDN = adminDN;
	}

	@Override
	public String getPassword() {
		return password;
	}

	/**
	 * Kept and returned exactly as given; XmlSettingsCreator writes it out unchanged as an
	 * attribute.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
