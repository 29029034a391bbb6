/*
 * Records informational messages and exceptions to the program's log.
 */
package msh.lib.base.log.iface;

public interface ILogger {
	void info(String message);

	void exception(Exception ex);
}
