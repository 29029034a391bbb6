/*
 * Receives each command the dispatcher sends; failures surface as exceptions.
 */
package msh.lib.base.dispatcher.iface;

public interface IDispatchListener {
	void invoke(IDispatchCmd cmd) throws Exception;
}
