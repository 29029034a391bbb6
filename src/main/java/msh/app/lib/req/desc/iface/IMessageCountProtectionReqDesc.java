package msh.app.lib.req.desc.iface;

import msh.app.lib.MessageCountProtectionPerType;
import msh.app.lib.req.iface.IReqDesc;

/**
 * Loop protection of a rule: when active, at most getMaxValue replies are sent to one address in
 * getIntervalValue units of getPer.
 */
public interface IMessageCountProtectionReqDesc extends IReqDesc {
	boolean isActive();

	int getMaxValue();

	int getIntervalValue();

	/**
	 * With getIntervalValue 2 and DAY, the interval is two days.
	 */
	MessageCountProtectionPerType getPer();
}
