package msh.shared.iface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IUserCredentials;

/**
 * The settings service a server binds in its RMI registry. Every call carries the caller's
 * credentials; a refused login arrives as a RemoteException whose cause is a
 * javax.naming.AuthenticationException.
 */
public interface IServerSettingsRemote extends Remote {

	/**
	 * IServerSettings is Serializable and not Remote, so RMI returns a copy. Edits on the client
	 * reach the server only through saveServerSettings.
	 */
	IServerSettings loadServerSettings( IUserCredentials credentials ) throws RemoteException;

	/**
	 * The settings also travel by value, so the server gets the object as it was at the moment of
	 * the call.
	 */
	void saveServerSettings( IUserCredentials credentials, IServerSettings settings ) throws RemoteException;

	/** Number of pages of general events. */
	int getGeneralEventsList( IUserCredentials credentials ) throws RemoteException;

	/** Number of pages of settings events. */
	int getSettingsEventsList( IUserCredentials credentials ) throws RemoteException;

	/** Message events matching the filter; a null filter asks for all of them. */
	List<String> getMessageEvents( IUserCredentials credentials, String filter ) throws RemoteException;

	String getGeneralEvents( IUserCredentials credentials, String filename ) throws RemoteException;

	String getSettingsEvents( IUserCredentials credentials, String filename ) throws RemoteException;

	String getMessageEvent( IUserCredentials credentials, String id ) throws RemoteException;

	ILicense getLicense( IUserCredentials credentials ) throws RemoteException;

	String getServerToken( IUserCredentials credentials ) throws RemoteException;
}
