/*
 * Shows an exception to the user through the user interface.
 */
package msh.lib.base.iface;

public interface IUIMessageHandler {
	void showException(Exception ex);
}
