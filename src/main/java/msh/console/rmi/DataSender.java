/*
 * Saves edited server settings for a ServerSettingsReq: a ServerDescTest descriptor is written to
 * the local settings file through TestServerProcessor, any other goes to saveServerSettings on the
 * object bound as "RMI_AR_ALL_SETTINGS" in the server's RMI registry, with the descriptor's
 * credentials. A successful save marks the request APPLY before replying through DataDispatcher.
 * On failure the exception is wrapped in a plain MshException, without the user messages
 * DataReceiver adds, and the request is still replied to.
 */
package msh.console.rmi;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import msh.app.lib.ServerDescTest;
import msh.console.context.Context;
import msh.console.server.ServerSettingsReq;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.AbstractMultiDispatchListenerAsync;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.shared.iface.IServerSettingsRemote;

public class DataSender extends AbstractMultiDispatchListenerAsync {

	private IServerSettingsRemote getRemoteSettings( IServerDesc server ) throws RemoteException, NotBoundException {
		Registry reg = LocateRegistry.getRegistry( server.getAddress(), server.getPort() );
		Remote remote = reg.lookup( "RMI_AR_ALL_SETTINGS" );
		return ( IServerSettingsRemote )remote;
	}

	public synchronized void proceed( ServerSettingsReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();

			if ( desc instanceof ServerDescTest ) {
				// A fresh processor per save is enough, since it keeps no state between calls.
				TestServerProcessor p = new TestServerProcessor();
				p.saveSettings( ( ServerDescTest )desc, req.getSettings() );
			}
			else {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				remoteSettings.saveServerSettings( credentials, req.getSettings() );
			}

			req.setType( EnumRequestType.APPLY );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception ex ) {
			try {
				req.setException( new MshException( ex ) );
				DataDispatcher.getInstance().replyRequest( req );
			}
			catch ( Exception e1 ) {
				ILogger log = Context.getInstance().get( ILogger.class );
				if ( log != null ) {
					log.exception( e1 );
				}
			}
		}
	}
}
