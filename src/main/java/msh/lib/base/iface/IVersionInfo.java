package msh.lib.base.iface;

/**
 * A program version made of dot-separated parts.
 */
public interface IVersionInfo {
	/**
	 * @return the first parts of the version, e.g. "2.1" for 2
	 */
	String toString(int parts);
}
