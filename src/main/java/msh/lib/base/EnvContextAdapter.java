package msh.lib.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import msh.lib.base.iface.IEnvContext;

/**
 * Base of an environment: holds the free key/value settings read by get(String).
 */
public abstract class EnvContextAdapter implements IEnvContext {

	private final Map<String, String> values = new ConcurrentHashMap<String, String>();

	@Override
	public String get(String key) {
		// Returns null for a key that was never put. A null key or value throws, because the map
		// is a ConcurrentHashMap.
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}
}
