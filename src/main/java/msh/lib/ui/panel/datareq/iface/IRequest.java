/*
 * Command contract for dispatch, adding a mutable request type and an exception slot that accepts
 * both plain exceptions and MshException.
 */
package msh.lib.ui.panel.datareq.iface;

import msh.lib.base.MshException;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.ui.panel.datareq.EnumRequestType;

public interface IRequest extends IDispatchCmd {
	
	EnumRequestType getType();
	
	void setType(EnumRequestType type);
	
	void setException(MshException ex);
	
	void setException(Exception ex);
	
	MshException getException();
}
