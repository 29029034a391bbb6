/*
 * The button or action that ended a dialog, as the caller reads it.
 */
package msh.lib.ui.dlg;

public enum DialogResult {
	OK, Cancel, Close, Yes
}
