package msh.app.lib.ui.panel.content.license;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for its licence (null when none is installed) and its server token.
 */
public class RequestLicense extends RequestAdapter {

	/**
	 * Null means no licence is installed; the panel then shows a fixed text instead.
	 */
	private ILicense license;
	private String token;

	public RequestLicense(IServerDesc desc) {
		super(desc);
	}

	public ILicense getLicense() {
		return license;
	}

	public void setLicense(ILicense license) {
		this.license = license;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
