package msh.lib.base.dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls, among the one-argument overloads of a method name declared in a class or its
 * superclasses (of any visibility), the most specific one that takes the runtime class of the
 * argument. An argument that no overload takes is ignored.
 */
public class MultiMethodEx {

	/**
	 * Keyed by the class name plus the method name.
	 */
	private static final Map<String, MultiMethodEx> cache = new ConcurrentHashMap<String, MultiMethodEx>();

	private final List<Method> methods = new ArrayList<Method>();
	private final Map<Class<?>, Method> chosen = new ConcurrentHashMap<Class<?>, Method>();

	private MultiMethodEx(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// Bridge methods are skipped because they carry erased parameter types and would
				// match too broadly.
				if (m.getName().equals(name) && m.getParameterCount() == 1 && !m.isBridge()) {
					// Needed so that private and protected overloads can be called.
					m.setAccessible(true);
					methods.add(m);
				}
			}
		}
	}

	public static MultiMethodEx getMultiMethod(Class<?> cls, String name) {
		String key = cls.getName() + "#" + name;
		MultiMethodEx multiMethod = cache.get(key);
		// Two threads may build the same entry at the same moment. Both builds are equal, and the
		// last put wins.
		if (multiMethod == null) {
			multiMethod = new MultiMethodEx(cls, name);
			cache.put(key, multiMethod);
		}
		return multiMethod;
	}

	private Method find(Class<?> argClass) {
		// If two matching overloads take unrelated types, the one that comes first in the list is
		// kept.
		Method best = null;
		for (Method m : methods) {
			Class<?> p = m.getParameterTypes()[0];
			if (!p.isAssignableFrom(argClass))
				continue;
			// methods of a subclass come first, so an override keeps the place of the overridden
			if (best == null || (best.getParameterTypes()[0] != p && best.getParameterTypes()[0].isAssignableFrom(p)))
				best = m;
		}
		return best;
	}

	public void invoke(Object target, Object arg) throws Exception {
		if (arg == null)
			return;
		Method m = chosen.get(arg.getClass());
		if (m == null) {
			m = find(arg.getClass());
			// Classes that no overload takes are not cached, so every such argument repeats the
			// search.
			if (m == null)
				return;
			chosen.put(arg.getClass(), m);
		}
		try {
			m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof Exception)
				throw (Exception) t;
			if (t instanceof Error)
				throw (Error) t;
			throw e;
		}
	}
}
