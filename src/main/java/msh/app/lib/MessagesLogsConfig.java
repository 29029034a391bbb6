/*
 * Holds two mutable settings, an on/off flag and a file count, which default to on and 10; clone
 * goes through the copy constructor, so both fields are copied by value.
 */
package msh.app.lib;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * Logs of the processed messages: whether they are written and how many files are kept.
 */
public class MessagesLogsConfig implements Serializable, ICloneable<MessagesLogsConfig> {
	private static final long serialVersionUID = 3390865620181497027L;

	private boolean enabled = true;
	private int count = 10;

	public MessagesLogsConfig() {
	}

	public MessagesLogsConfig(MessagesLogsConfig oth) {
		enabled = oth.enabled;
		count = oth.count;
	}

	@Override
	public MessagesLogsConfig clone() throws CloneNotSupportedException {
		// Both fields are primitives, so the copy shares nothing with this object.
		return new MessagesLogsConfig(this);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
