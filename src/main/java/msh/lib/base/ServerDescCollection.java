/*
 * A list of server descriptions whose getAt answers indexed reads through the list's own get,
 * which throws on an out-of-range index.
 */
package msh.lib.base;

import java.util.ArrayList;

import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;

public class ServerDescCollection extends ArrayList<IServerDesc> implements IServerDescCollection {

	private static final long serialVersionUID = 6139520476180364512L;

	@Override
	public IServerDesc getAt(int index) {
		return get(index);
	}
}
