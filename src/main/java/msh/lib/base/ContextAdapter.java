package msh.lib.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import msh.lib.base.iface.IContext;

/**
 * Type-keyed registry. A type that is not registered itself is answered by a registered value
 * that is an instance of it, so a service put under a sub-interface is found under its parents.
 */
public class ContextAdapter implements IContext {

	/**
	 * The key is the type a value is registered under. A value can still be found under any type
	 * it is an instance of.
	 */
	private final Map<Class<?>, Object> values = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * ConcurrentHashMap rejects nulls, so a null key or value throws NullPointerException.
	 */
	public <T> void put(Class<T> key, T value) {
		values.put(key, value);
	}

	@Override
	public <T> T get(Class<T> key) {
		Object value = values.get(key);
		if (value == null) {
			// There is no exact entry, so a registered value that is an instance of the key is
			// used. If several match, which one is returned is not defined. If none match, the
			// result is null.
			for (Object v : values.values()) {
				if (key.isInstance(v))
					return key.cast(v);
			}
		}
		return key.cast(value);
	}
}
