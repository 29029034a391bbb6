package msh.app.lib.iface;

/**
 * A file given by its path on the server; the path may hold message variables.
 */
public interface IFilePath extends IFile {
	/**
	 * May hold message variables, so as stored it need not name an existing file.
	 */
	String getPath();
}
