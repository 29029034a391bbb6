package msh.app.lib.protector;

import msh.app.lib.MessageCountProtectionPerType;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;

/**
 * Loop protection of a rule: when active, at most maxValue replies in intervalValue units of per.
 */
public class MessageCountProtectionReqDesc implements IMessageCountProtectionReqDesc {
	private static final long serialVersionUID = -1420378542165394017L;

	/**
	 * The limits are kept even when active is false; only this flag turns the protection off.
	 */
	private final boolean active;
	private final int maxValue;
	private final int intervalValue;
	private final MessageCountProtectionPerType per;

	public MessageCountProtectionReqDesc(boolean active, int maxValue, int intervalValue,
			MessageCountProtectionPerType per) {
		this.active = active;
		this.maxValue = maxValue;
		this.intervalValue = intervalValue;
		this.per = per;
	}

	/**
	 * The fields never change, so the clone is a new object with the same values.
	 */
	@Override
	public MessageCountProtectionReqDesc clone() throws CloneNotSupportedException {
		return new MessageCountProtectionReqDesc(active, maxValue, intervalValue, per);
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public int getMaxValue() {
		return maxValue;
	}

	@Override
	public int getIntervalValue() {
		return intervalValue;
	}

	@Override
	public MessageCountProtectionPerType getPer() {
		return per;
	}

	@Override
	public String getDisplayName() {
		// Same label for every instance, active or not.
		return "Protection";
	}

	/**
	 * e.g. "at most 5 messages per 1 HOUR"
	 */
	@Override
	public String getDisplayValue() {
		// Shows the limits even when the protection is inactive; per prints by enum name, in
		// capitals.
		return String.format("at most %d messages per %d %s", maxValue, intervalValue, per);
	}
}
