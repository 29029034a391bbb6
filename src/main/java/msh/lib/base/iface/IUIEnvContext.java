/*
 * An environment that also gives access to the main application window.
 */
package msh.lib.base.iface;

import javax.swing.JFrame;

public interface IUIEnvContext extends IEnvContext {
	JFrame getMainFrame();
}
