/*
 * Carries one servers exchange between the panel and whatever provides the data. The no-argument
 * constructor leaves the collection null, which update() uses to ask for data. The collection
 * constructor wraps the current servers, which apply() uses to send them. The type, error and
 * collection are set through setters and read back by the panel, which branches on the type.
 */
package msh.app.lib.ui.panel.content.servers;

import msh.lib.base.MshException;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.datareq.iface.IRequest;

/*
 * This class is used as data request between content panel that wants to receive 
 * or send data and the handler that provides the data.
 * */
public class ServersReq implements IRequest
{
	/**
	 * Stays null until setType is called; the panel's receive switches on this value.
	 */
	private EnumRequestType				type;
	// request error
	private MshException				ex;
	// request specific data
	private IServerDescCollection 		collection;
	//===========================================================================================
	public ServersReq()
	{
		super();
	}
	//===========================================================================================
	public ServersReq(IServerDescCollection collection)
	{
		// The given collection reference is stored as it is; the type and exception stay unset.
		this.collection = collection;
	}
	//===========================================================================================
	@Override
	public void setException(Exception ex)
	{
		// new MshException(ex) has the static type MshException, so this calls the other overload
		// rather than itself; the original exception is stored wrapped, not directly.
		this.setException(new MshException(ex));
	}
	//===========================================================================================
	@Override
	public EnumRequestType getType()
	{
		return this.type;
	}
	//===========================================================================================
	@Override
	public void setType(EnumRequestType t)
	{
		this.type = t;
	}
	//===========================================================================================
	@Override
	public MshException getException()
	{
		return this.ex;
	}
	//===========================================================================================
	@Override
	public void setException(MshException ex)
	{
		this.ex = ex;
	}
	//===========================================================================================
	public IServerDescCollection getServerDescCollection()
	{
		return this.collection;
	}
	//===========================================================================================
	public void setServerDescCollection(IServerDescCollection collection)
	{
		this.collection = collection;
	}
}
