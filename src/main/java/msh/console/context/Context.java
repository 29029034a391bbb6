/*
 * Lazily creates one shared context that holds a ConsoleEnvContext under the IUIEnvContext key.
 * The check and the creation happen inside a lock, so concurrent first calls build only one
 * instance.
 */
package msh.console.context;

import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Context holder class
 */
public class Context extends ContextAdapter {
  private static Object lock = new Object();
  private static IContext instance = null;

  private Context() {
    put(IUIEnvContext.class, new ConsoleEnvContext());
  }

  public static IContext getInstance() {
    synchronized (lock) {
      if (instance == null)
        instance = new Context();
    }

    return instance;
  }
}
