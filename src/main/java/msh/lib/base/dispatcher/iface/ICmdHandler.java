/*
 * Handles a command of type T and returns a boolean result.
 */
package msh.lib.base.dispatcher.iface;

public interface ICmdHandler<T> {
	boolean invoke(T cmd);
}
