/*
 * STAND-IN: this file stands in for the settings service of an auto-responder server
 * (msh-ar-settings-service), which this project does not have. It is not part of the console.
 */
package stub.settingsservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.naming.AuthenticationException;

import org.xml.sax.InputSource;

import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.license.iface.ILicense;
import msh.lib.base.ContextAdapter;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IUserCredentials;
import msh.shared.ServerSettings;
import msh.shared.iface.IServerSettings;
import msh.shared.iface.IServerSettingsRemote;
import msh.shared.xml.XmlSettingsCreator;
import msh.shared.xml.XmlSettingsParser;

/**
 * Stand-in for a server's settings service. It makes an RMI registry and binds itself there as
 * RMI_AR_ALL_SETTINGS. Everything lives in a data folder:
 * <ul>
 * <li>settings.xml: the settings (defaults while it is absent);</li>
 * <li>server-token: the server token, made on first use and kept;</li>
 * <li>logs/general, logs/settings: the general and settings service logs, one file per page
 * (page "0" is the first file in name order);</li>
 * <li>logs/messages: one XML message log per message event, named id.xml.</li>
 * </ul>
 * Each call checks its credentials as TestServerProcessor does. It never has a licence.
 * <p>
 * Start: {@code java -cp ... stub.settingsservice.SettingsServiceStub [port [data folder]]}
 * (defaults 1099 and stubs/data).
 */
public class SettingsServiceStub implements IServerSettingsRemote {

	public static final String BINDING_NAME = "RMI_AR_ALL_SETTINGS";

	static final String SETTINGS_FILE = "settings.xml";
	static final String TOKEN_FILE = "server-token";
	static final String GENERAL_LOGS = "logs/general";
	static final String SETTINGS_LOGS = "logs/settings";
	static final String MESSAGE_LOGS = "logs/messages";

	private final File dataDir;
	private Registry registry;

	public SettingsServiceStub( File dataDir ) {
		this.dataDir = dataDir;
	}

	public static void main( String[] args ) throws Exception {
		int port = args.length > 0 ? Integer.parseInt( args[0] ) : Registry.REGISTRY_PORT;
		File dir = new File( args.length > 1 ? args[1] : "stubs/data" );
		new SettingsServiceStub( dir ).start( port );
		System.out.printf( "Settings service stand-in: %s bound at 127.0.0.1:%d, data folder %s%n",
				BINDING_NAME, port, dir.getAbsolutePath() );
		// serves until the process is stopped
		Thread.currentThread().join();
	}

	/**
	 * Exports the service and binds it in a new registry on the given port.
	 */
	public void start( int port ) throws RemoteException {
		// the stub handed to clients names this address; clients need no class of the stand-in
		if ( System.getProperty( "java.rmi.server.hostname" ) == null )
			System.setProperty( "java.rmi.server.hostname", "127.0.0.1" );
		UnicastRemoteObject.exportObject( this, 0 );
		registry = LocateRegistry.createRegistry( port );
		registry.rebind( BINDING_NAME, UnicastRemoteObject.toStub( this ) );
	}

	public void stop() throws RemoteException {
		UnicastRemoteObject.unexportObject( this, true );
		UnicastRemoteObject.unexportObject( registry, true );
	}

	/**
	 * Reads the settings and checks the credentials against them: anonymous only while access
	 * control is off; a login only while it is on, with the stored user's exact password.
	 */
	private synchronized IServerSettings check( IUserCredentials credentials ) throws RemoteException {
		IServerSettings settings = readSettings();
		IAccessControl ac = settings.getAccessControl();
		String refusal = null;
		if ( credentials == null ) {
			if ( ac.isEnabled() ) {
				refusal = "Anonymous connection is denied.";
			}
		}
		else {
			IUserCredentials user = ac.isEnabled() ? ac.getUsers().getUserCredentials( credentials.getLogin() ) : null;
			if ( user == null || !StringHelper.equal( credentials.getPassword(), user.getPassword() ) ) {
				refusal = "Authentication fail. Wrong login or password.";
			}
		}
		if ( refusal != null ) {
			throw new RemoteException( "Login refused, reconnect with proper credentials", new AuthenticationException( refusal ) );
		}
		return settings;
	}

	private IServerSettings readSettings() throws RemoteException {
		File file = new File( dataDir, SETTINGS_FILE );
		if ( !file.exists() ) {
			return new ServerSettings();
		}
		try {
			Reader reader = new InputStreamReader( new FileInputStream( file ), StandardCharsets.UTF_8 );
			try {
				XmlSettingsParser parser = new XmlSettingsParser( new ContextAdapter(), new InputSource( reader ) );
				parser.proceed();
				return parser.getProgramSettings();
			}
			finally {
				reader.close();
			}
		}
		catch ( Exception e ) {
			throw new RemoteException( "Cannot read " + file, e );
		}
	}

	@Override
	public IServerSettings loadServerSettings( IUserCredentials credentials ) throws RemoteException {
		return check( credentials );
	}

	@Override
	public synchronized void saveServerSettings( IUserCredentials credentials, IServerSettings settings ) throws RemoteException {
		check( credentials );
		File file = new File( dataDir, SETTINGS_FILE );
		try {
			dataDir.mkdirs();
			Writer writer = new OutputStreamWriter( Files.newOutputStream( file.toPath() ), StandardCharsets.UTF_8 );
			try {
				new XmlSettingsCreator( new ContextAdapter(), writer ).proceed( settings );
			}
			finally {
				writer.close();
			}
		}
		catch ( Exception e ) {
			throw new RemoteException( "Cannot write " + file, e );
		}
	}

	/** Names of the files in a log folder, in name order. */
	private List<String> logFiles( String folder ) {
		String[] names = new File( dataDir, folder ).list();
		List<String> list = new ArrayList<String>( names == null ? List.of() : Arrays.asList( names ) );
		Collections.sort( list );
		return list;
	}

	private String readLog( String folder, String name ) throws RemoteException {
		try {
			return Files.readString( new File( new File( dataDir, folder ), name ).toPath(), StandardCharsets.UTF_8 );
		}
		catch ( IOException e ) {
			throw new RemoteException( "Cannot read log " + name, e );
		}
	}

	/** The console asks for a page by its index ("0" is the first file in name order). */
	private String readPage( String folder, String index ) throws RemoteException {
		List<String> files = logFiles( folder );
		try {
			return readLog( folder, files.get( Integer.parseInt( index ) ) );
		}
		catch ( RuntimeException e ) {
			throw new RemoteException( "No such page: " + index, e );
		}
	}

	@Override
	public int getGeneralEventsList( IUserCredentials credentials ) throws RemoteException {
		check( credentials );
		return logFiles( GENERAL_LOGS ).size();
	}

	@Override
	public int getSettingsEventsList( IUserCredentials credentials ) throws RemoteException {
		check( credentials );
		return logFiles( SETTINGS_LOGS ).size();
	}

	@Override
	public String getGeneralEvents( IUserCredentials credentials, String filename ) throws RemoteException {
		check( credentials );
		return readPage( GENERAL_LOGS, filename );
	}

	@Override
	public String getSettingsEvents( IUserCredentials credentials, String filename ) throws RemoteException {
		check( credentials );
		return readPage( SETTINGS_LOGS, filename );
	}

	/**
	 * Ids of the message logs, newest (greatest name) first. A filter keeps the logs whose id or
	 * text outside the tags holds it, ignoring case; a null or blank filter keeps all.
	 */
	@Override
	public List<String> getMessageEvents( IUserCredentials credentials, String filter ) throws RemoteException {
		check( credentials );
		String needle = filter == null ? "" : filter.trim().toLowerCase( Locale.ROOT );
		List<String> ids = new ArrayList<String>();
		for ( String name : logFiles( MESSAGE_LOGS ) ) {
			if ( !name.endsWith( ".xml" ) ) {
				continue;
			}
			String id = name.substring( 0, name.length() - 4 );
			String text = id + " " + readLog( MESSAGE_LOGS, name ).replaceAll( "<[^>]*>", " " );
			if ( text.toLowerCase( Locale.ROOT ).contains( needle ) ) {
				ids.add( 0, id );
			}
		}
		return ids;
	}

	@Override
	public String getMessageEvent( IUserCredentials credentials, String id ) throws RemoteException {
		check( credentials );
		return readLog( MESSAGE_LOGS, id + ".xml" );
	}

	/** No licence is ever installed on the stand-in. */
	@Override
	public ILicense getLicense( IUserCredentials credentials ) throws RemoteException {
		check( credentials );
		return null;
	}

	@Override
	public synchronized String getServerToken( IUserCredentials credentials ) throws RemoteException {
		check( credentials );
		File file = new File( dataDir, TOKEN_FILE );
		try {
			if ( !file.exists() ) {
				dataDir.mkdirs();
				Files.writeString( file.toPath(), UUID.randomUUID().toString().toUpperCase( Locale.ROOT ) );
			}
			return Files.readString( file.toPath(), StandardCharsets.UTF_8 ).trim();
		}
		catch ( IOException e ) {
			throw new RemoteException( "Cannot keep the server token", e );
		}
	}
}
