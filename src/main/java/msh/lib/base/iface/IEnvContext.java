package msh.lib.base.iface;

import java.util.Date;

/**
 * The program's environment: names, folders and free key/value settings.
 */
public interface IEnvContext {
	Date getCurrentDate();

	String getAppName();

	IVersionInfo getAppVersion();

	String getAppSettingsDirPath();

	String getAppSettingsFileName();

	String getAppLogsDirPath();

	String getAppID();

	String getAppLicenseFileName();

	String getAppReleaseDate();

	/**
	 * A free setting looked up by key, separate from the named values above.
	 */
	String get(String key);
}
