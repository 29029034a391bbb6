/*
 * Serves as a local settings store for ServerDescTest descriptors, keeping each one's settings as
 * a UTF-8 XML file named by the descriptor's id under the application settings directory of the
 * context's IEnvContext. Writing serializes with XmlSettingsCreator and reading parses with
 * XmlSettingsParser, so the two must agree on format. Reading always goes through a credential
 * check against the access control held in those same settings, so the file is parsed before the
 * caller is checked, and a missing file yields default ServerSettings. getFilePath derives the
 * location for save, load and remove alike.
 */
package msh.console.rmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUsers;
import msh.console.context.Context;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IUserCredentials;
import msh.shared.ServerSettings;
import msh.shared.iface.IServerSettings;
import msh.shared.xml.XmlSettingsCreator;
import msh.shared.xml.XmlSettingsParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TestServerProcessor {

	public void saveSettings( ServerDescTest desc, IServerSettings settings ) throws TransformerException, ParserConfigurationException, IOException {
		// Opening the stream truncates any existing file first, so a failure while writing leaves
		// the file partial or empty. The settings folder may not exist yet on a first run.
		File file = new File( getFilePath( desc ) );
		file.getParentFile().mkdirs();
		OutputStream ostream = new FileOutputStream( file );
		try {
			Writer writer = new OutputStreamWriter( ostream, StandardCharsets.UTF_8 );
			XmlSettingsCreator proc = new XmlSettingsCreator( Context.getInstance(), writer );
			proc.proceed( settings );
		}
		finally {
			ostream.close();
		}
	}

	/**
	 * Credentials are judged by the loaded settings: none pass only while access control is
	 * disabled, and supplied ones pass only while it is enabled and the login maps to a user with
	 * an equal password. Example: with access control off, a descriptor carrying a login is
	 * refused, while one with no credentials gets the settings.
	 */
	private IServerSettings checkCredentials( ServerDescTest desc ) throws Exception {
		IServerSettings programSettings = getSettingsInternal( desc );
		IAccessControl accessControl = programSettings.getAccessControl();
		IUserCredentials source = desc.getUserCredentials();
		if ( source == null ) {
			if ( accessControl.isEnabled() ) {
				throw new Exception( "Anonymous connection is denied." );
			}
			else {
				return programSettings;
			}
		}

		if ( !accessControl.isEnabled() ) {
			throw new Exception( "Authentication fail. Wrong login or password." );
		}

		IAccessControlUsers users = accessControl.getUsers();
		IUserCredentials userCredentials = users.getUserCredentials( source.getLogin() );
		// compareTo returns 0 only for identical character sequences, so the match is exact, case
		// included.
		if ( userCredentials == null || ( source.getPassword().compareTo( userCredentials.getPassword() ) != 0 ) ) {
			throw new Exception( "Authentication fail. Wrong login or password." );
		}
		return programSettings;
	}

	private IServerSettings getSettingsInternal( ServerDescTest desc ) throws ParserConfigurationException, SAXException, IOException {
		File settingsFile = new File( getFilePath( desc ) );

		// No file means nothing was saved yet, and the defaults then also decide the credential
		// check.
		if ( !settingsFile.exists() ) {
			return getDefaultSettings();
		}

		IServerSettings settings = null;
		InputStream stream = new FileInputStream( settingsFile );
		try {
			Reader reader = new InputStreamReader( stream, StandardCharsets.UTF_8 );
			InputSource is = new InputSource( reader );
			is.setEncoding( "UTF-8" );
			
			XmlSettingsParser parser = new XmlSettingsParser( Context.getInstance(), is );
			parser.proceed();
			settings = parser.getProgramSettings();
		}
		finally {
			stream.close();
		}
		return settings;
	}

	/**
	 * Loading and the credential check happen together; only settings that passed the check are
	 * returned.
	 */
	public IServerSettings getSettings( ServerDescTest desc ) throws Exception {
		return checkCredentials( desc );
	}

	private IServerSettings getDefaultSettings() {
		return new ServerSettings();
	}

	/**
	 * Returns null for a null descriptor, and throws when no IEnvContext is registered, since the
	 * settings directory cannot be found without it.
	 */
	public String getFilePath( ServerDescTest desc ) {
		if ( desc == null ) {
			return null;
		}
		IEnvContext env = Context.getInstance().get( IEnvContext.class );
		if ( env == null ) {
			throw new UnsupportedOperationException( "PROVIDE VALID IENVCONTEXT!" );
		}
		return FsUtils.combinePath( env.getAppSettingsDirPath(), desc.getId() );
	}

	/**
	 * After removal, a later getSettings for this descriptor falls back to default settings.
	 */
	public void remove( ServerDescTest desc ) {
		String path = getFilePath( desc );
		File file = new File( path );
		if ( file.exists() ) {
			file.delete();
		}
	}
}
