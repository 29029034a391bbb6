package msh.lib.base.dispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Single shared dispatcher of UI commands: every command goes to every registered handler.
 * Handlers may send commands and register handlers while a command is being dispatched.
 */
public class CommandsDispatcher {

	/**
	 * Created lazily; the synchronized getter guarantees that only one instance is ever built.
	 */
	private static CommandsDispatcher instance;

	/**
	 * Iteration runs over a snapshot. A handler added or removed during a dispatch only affects
	 * later commands.
	 */
	private final List<IDispatchListener> handlers = new CopyOnWriteArrayList<IDispatchListener>();

	public static synchronized CommandsDispatcher getInstance() {
		if (instance == null)
			instance = new CommandsDispatcher();
		return instance;
	}

	public void registerHandler(IDispatchListener handler) {
		handlers.add(handler);
	}

	public void unregisterHandler(IDispatchListener handler) {
		handlers.remove(handler);
	}

	public void sendCommand(IDispatchCmd cmd) throws Exception {
		if (cmd == null)
			return;
		// An exception from one handler stops delivery to the remaining handlers and propagates to
		// the sender.
		for (IDispatchListener h : handlers)
			h.invoke(cmd);
	}
}
