/*
 * Kinds of request a data request can carry; recording an exception on a RequestAdapter switches
 * it to ERROR.
 */
package msh.lib.ui.panel.datareq;

public enum EnumRequestType {
	REQUEST_FOR_UPDATE, 
	APPLY, 
	UPDATE, 
	ERROR
}
