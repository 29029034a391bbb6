/*
 * Base for command handlers that receive an action description and pass it to proceed, cast to the
 * subclass's type T. The logger is looked up in the context once, at construction. Both info and
 * exception do nothing when the context held no logger.
 */
package msh.app.lib.action.iface;

import msh.lib.base.dispatcher.iface.ICmdHandler;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public abstract class ActionBase<T> implements ICmdHandler<IActionDesc> {
	public ActionBase(IContext ctx) {
		logger = ctx.get(ILogger.class);
	}

	protected void info(String info) {
		if (logger == null) return;
		logger.info(info);
	}

	protected void exception(Exception ex) {
		if (logger == null) return;
		logger.exception(ex);
	}

	@Override
	public boolean invoke(IActionDesc cmd) {
		return proceed((T)cmd);
	}

	public abstract boolean proceed(T action);

	private ILogger logger;

}
