/*
 * Joins a folder and a name with the platform's path separator.
 */
package msh.lib.base.helpers;

import java.io.File;

public class FsUtils {

	public static String combinePath(String dir, String name) {
		return new File(dir, name).getPath();
	}
}
