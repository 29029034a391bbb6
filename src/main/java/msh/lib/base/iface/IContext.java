package msh.lib.base.iface;

/**
 * Registry of the program's shared services, looked up by their type.
 */
public interface IContext {
	<T> T get(Class<T> key);
}
