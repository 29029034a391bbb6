/*
 * A data request bound to one server descriptor that also carries server settings. The settings
 * stay null until setSettings fills them before sending, or until a reply supplies them.
 */
package msh.console.server;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;
import msh.shared.iface.IServerSettings;

public class ServerSettingsReq extends RequestAdapter {

	private IServerSettings settings;

	public ServerSettingsReq(IServerDesc d) {
		super(d);

	}
	
	public IServerSettings getSettings(){
		return settings;
	}
	public void setSettings(IServerSettings settings){
		this.settings = settings;
	}

}
