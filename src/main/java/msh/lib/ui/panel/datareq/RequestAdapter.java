/*
 * Basic request carrying a type, the server description it targets, and an optional exception. It
 * starts as REQUEST_FOR_UPDATE, and recording an exception forces the type to ERROR; a later
 * setType can change the type again without clearing the exception.
 */
package msh.lib.ui.panel.datareq;

import msh.lib.base.MshException;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.iface.IRequest;

public class RequestAdapter implements IRequest {
	
	private EnumRequestType type = EnumRequestType.REQUEST_FOR_UPDATE;
	/**
	 * Fixed at construction and never reassigned.
	 */
	private final IServerDesc serverDesc;
	private MshException exception;
	
	public RequestAdapter(IServerDesc desc) {
		serverDesc = desc;
	}

	@Override
	public EnumRequestType getType() {
		return type;
	}

	@Override
	public void setType(EnumRequestType type) {
		this.type = type;
	}

	@Override
	public void setException(Exception ex) {
		// A plain exception is wrapped in MshException and takes the same path, so the type
		// becomes ERROR either way.
		setException(new MshException(ex));
	}

	@Override
	public void setException(MshException ex) {
		exception = ex;
		type = EnumRequestType.ERROR;
	}

	@Override
	public MshException getException() {
		return exception;
	}
	
	public IServerDesc getServerDesc() {
		return serverDesc;
	}
}
