/*
 * Answers the console's data requests for a server, each proceed overload filling one request type
 * and handing it back through the DataDispatcher singleton. For a real server each handler looks
 * up the object bound as "RMI_AR_ALL_SETTINGS" in the RMI registry at the server's address and
 * port, calls it with the descriptor's credentials, and stores the results on the request. For a
 * ServerDescTest descriptor only ServerSettingsReq gets data, read locally through
 * TestServerProcessor, while the other handlers reply with nothing filled in. On failure the
 * exception is translated by wrapException, attached, and the request is still replied to. All
 * handlers are synchronized on the instance, so requests are served one at a time.
 */
package msh.console.rmi;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;

import javax.naming.AuthenticationException;

import msh.app.lib.ServerDescTest;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.ui.panel.content.events.EventsCountReq;
import msh.app.lib.ui.panel.content.events.GeneralEventsReq;
import msh.app.lib.ui.panel.content.events.MessageEventReq;
import msh.app.lib.ui.panel.content.events.MessageEventsByFilterReq;
import msh.app.lib.ui.panel.content.events.SettingsEventsReq;
import msh.app.lib.ui.panel.content.license.RequestLicense;
import msh.console.context.Context;
import msh.console.server.ServerSettingsReq;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.AbstractMultiDispatchListenerAsync;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.shared.iface.IServerSettings;
import msh.shared.iface.IServerSettingsRemote;

public class DataReceiver extends AbstractMultiDispatchListenerAsync {

	/**
	 * Kept for the receiver's lifetime; it holds no fields, and each call reads the settings file
	 * anew.
	 */
	private TestServerProcessor	testServer	=	new TestServerProcessor();

	/**
	 * Turns an RMI failure into an MshException with a user-facing message. A ServerException
	 * wraps the server-side RemoteException, and that exception's own cause, when it has one,
	 * carries the real message, so the chain is unwrapped two levels. Number 0 marks an unbound
	 * service and number 1 a failed connection.
	 */
	private MshException wrapException( Exception e ) {
		// The original exception stays the cause in every branch, and the branches only add a
		// number, message, causes and to-dos; other exception types keep what this constructor
		// sets.
		MshException ex = new MshException( e );
		if ( e instanceof ServerException ) {
			Throwable cause = e.getCause ();
			if ( cause instanceof RemoteException ) {
				// A RemoteException without a cause carries the message itself.
				Throwable authCause = cause.getCause () != null ? cause.getCause () : cause;
				String message = authCause.getMessage();
				// Example: a server-side AuthenticationException with message "Access denied."
				// reaches the user as "Access denied. Please reconnect to server with proper
				// credentials."
				if ( authCause instanceof AuthenticationException ) {
					message +=" Please reconnect to server with proper credentials.";
				}
				// If the ServerException's cause is not a RemoteException, the message from the
				// constructor is kept.
				ex.setMessage ( message );
			}
		}
		else if ( e instanceof NotBoundException ) {
			ex.setNumber ( 0 );
			ex.setMessage ( "Cannot receive settings." );
			ex.getCauseList().add ( "Settings Service not initialized yet." );
			ex.getTodoList().add ( "Wait several seconds and try again." );
			ex.getTodoList().add ( "If problem persist restart Settings Service on the server." );
		}
		else if ( e instanceof ConnectException ) {
			ex.setNumber ( 1 );
			ex.setMessage ( "Cannot connect to server." );
			ex.getCauseList().add ( "Settings Service is not running." );
			ex.getCauseList().add ( "Firewall is blocking communicating port." );
			ex.getTodoList().add ( "Start/restart Settings Service using script in /etc/init.d directory." );
			ex.getTodoList().add ( "Make sure that communication port is not blocked (default 1098 and 1099)." );
			ex.getTodoList().add ( "Check if /etc/hosts is correctly configured." );
		}
		return ex;
	}

	/**
	 * Looked up afresh on every call, with no stub cached. getRegistry only builds a local
	 * reference, so an unreachable server shows up at lookup as ConnectException (number 1 in
	 * wrapException) and a missing binding as NotBoundException (number 0).
	 */
	private IServerSettingsRemote getRemoteSettings( IServerDesc server ) throws RemoteException, NotBoundException {
		Registry reg = LocateRegistry.getRegistry( server.getAddress(), server.getPort() );
		Remote remote = reg.lookup( "RMI_AR_ALL_SETTINGS" );
		return ( IServerSettingsRemote )remote;
	}

	/**
	 * Three separate remote calls fill three fields; if a later one fails, the fields already set
	 * stay on the request that is returned with the exception.
	 */
	public synchronized void proceed( EventsCountReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			if ( !( desc instanceof ServerDescTest ) ) {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				req.setGeneralEventsPageCount( remoteSettings.getGeneralEventsList( credentials ) );
				req.setSettingsEventsPageCount( remoteSettings.getSettingsEventsList( credentials ) );
				// A null filter here, where the filtered handler passes the request's own filter.
				req.setMessagesEvents( remoteSettings.getMessageEvents( credentials, null ) );
			}
			// Set only after every remote call succeeded, so a failed request is replied to with
			// its type unchanged and the exception attached.
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception e ) {
			// If replying with the exception also throws, the error is logged when a logger is
			// registered in the context, and the requester gets no reply.
			try {
				req.setException( wrapException( e ) );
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

	public synchronized void proceed( SettingsEventsReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			if ( !( desc instanceof ServerDescTest ) ) {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				// The request's file name is passed through to select which settings events come
				// back.
				req.setEvents( remoteSettings.getSettingsEvents( credentials, req.getFilename() ) );
			}
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception e ) {
			try {
				req.setException( wrapException( e ) );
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

	public synchronized void proceed( GeneralEventsReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			if ( !( desc instanceof ServerDescTest ) ) {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				req.setGeneralEvents( remoteSettings.getGeneralEvents( credentials, req.getFilename() ) );
			}
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception e ) {
			try {
				req.setException( wrapException( e ) );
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

	public synchronized void proceed( MessageEventReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			if ( !( desc instanceof ServerDescTest ) ) {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				// The event is fetched by the request's id; a test descriptor leaves the value
				// unset.
				String value = remoteSettings.getMessageEvent( credentials, req.getId() );
				req.setValue( value );
			}
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception e ) {
			try {
				req.setException( wrapException( e ) );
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

	public synchronized void proceed( MessageEventsByFilterReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			if ( !( desc instanceof ServerDescTest ) ) {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				List<String> messageEvents = remoteSettings.getMessageEvents( credentials, req.getFilter() );
				req.setEvents( messageEvents );
			}
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception ex ) {
			try {
				req.setException( wrapException( ex ) );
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

	public synchronized void proceed( ServerSettingsReq req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			// The only handler that serves test descriptors; TestServerProcessor checks the
			// credentials first and throws a plain Exception on refusal, whose message
			// wrapException leaves as is.
			if ( desc instanceof ServerDescTest ) {
				IServerSettings settings = testServer.getSettings( ( ServerDescTest )desc );
				req.setSettings( settings );
			}
			else {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				req.setSettings( remoteSettings.loadServerSettings( desc.getUserCredentials() ) );
			}
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception ex ) {
			try {
				req.setException( wrapException( ex ) );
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

	public synchronized void proceed( RequestLicense req ) {
		try {
			IServerDesc desc = req.getServerDesc();
			if ( !( desc instanceof ServerDescTest ) ) {
				IServerSettingsRemote remoteSettings = getRemoteSettings( desc );
				IUserCredentials credentials = desc.getUserCredentials();
				// Both results are stored only after both calls succeed, so a failure on the token
				// call leaves neither license nor token set.
				ILicense license = remoteSettings.getLicense( credentials );
				String token = remoteSettings.getServerToken( credentials );
				req.setLicense( license );
				req.setToken( token );
			}
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest( req );
		}
		catch ( Exception ex ) {
			try {
				req.setException( wrapException( ex ) );
				DataDispatcher.getInstance().replyRequest( req );
			}
			catch ( Exception e1 ) {
				ILogger log = ( ILogger )Context.getInstance().get( ILogger.class );
				if ( log != null ) {
					log.exception( e1 );
				}
			}
		}
	}
}
