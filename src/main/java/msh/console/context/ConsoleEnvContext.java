/*
 * Supplies the console application's environment values. These are a fixed application name,
 * version, settings file name and app ID, the current date at each call, and the main window once
 * setMainFrame has been called. It also gives a settings folder chosen from the os.name property.
 * The logs directory and licence file name are null.
 */
package msh.console.context;

import java.util.Date;

import javax.swing.JFrame;

import msh.ar.lib.DEFS;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IVersionInfo;

public class ConsoleEnvContext extends EnvContextAdapter implements IUIEnvContext {
	private JFrame mainFrame;
	
	public ConsoleEnvContext() {
	}

	@Override
	public Date getCurrentDate() {
		return new Date();
	}

	@Override
	public String getAppName() {
		return "MSH Autoresponder Administrator";
	}

	@Override
	public IVersionInfo getAppVersion() {
		return DEFS.VERSION_NAME;
	}

	@Override
	public String getAppSettingsDirPath() {
		// The OS name is upper-cased before matching, so "Windows 10" matches WIN and "Linux"
		// matches NUX. The checks run in order, and the first match wins.
		String OS = (System.getProperty("os.name")).toUpperCase();
		if (OS.contains("WIN"))
			return FsUtils.combinePath(System.getenv("APPDATA"), getAppName());
		else if (OS.contains("NUX"))
			return FsUtils.combinePath(System.getProperty("user.home"), String.format(".%s", getAppName()));
		else if (OS.contains("MAC"))
			return FsUtils.combinePath(System.getProperty("user.home") + "/Library/Application Support", getAppName());
		
		// Any OS name containing none of WIN, NUX or MAC falls back to a folder named after the
		// application under the current working directory.
		return FsUtils.combinePath(System.getProperty("user.dir"), getAppName());
	}

	@Override
	public String getAppSettingsFileName() {
		return "settings.xml";
	}

	@Override
	public String getAppLogsDirPath() {return null; }

	@Override
	public String getAppID() { return "c10e25d4-cb40-4456-9a9e-c2d2e83b3a75"; }

	@Override
	public JFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * Until this is called, getMainFrame returns null.
	 */
	public void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}

	@Override
	public String getAppLicenseFileName() {
		return null;
	}

	@Override
	public String getAppReleaseDate() {
		return "";
	}
  
}
