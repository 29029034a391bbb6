/*
 * Carries a server collection as an IDispatchCmd. The reference is set once in the constructor,
 * and getCollection returns that same object, not a copy, so any later change to the collection is
 * visible through the command.
 */
package msh.app.lib.ui.panel.content.servers;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDescCollection;

/**
 * Announces that the servers list was changed (a server added or removed).
 */
public class CmdUpdateServerCollection implements IDispatchCmd
{
	private final IServerDescCollection		collection;
	//===========================================================================================
	public CmdUpdateServerCollection(IServerDescCollection collection)
	{
		this.collection = collection;
	}
	//===========================================================================================
	public IServerDescCollection getCollection()
	{
		return this.collection;
	}
}
