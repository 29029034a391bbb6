package msh.app.lib;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * Rotation of the settings service logs: how many files are kept and the size of one file in kB.
 */
public class SettingsLogsConfig implements Serializable, ICloneable<SettingsLogsConfig> {
	private static final long serialVersionUID = 6842551017263957183L;

	/**
	 * Defaults: ten files of 1024 kB each, so about 10 MB of settings logs at most.
	 */
	private int count = 10;
	private int size = 1024;

	public SettingsLogsConfig() {
	}

	/**
	 * Both fields are primitives, so the copy shares nothing with oth.
	 */
	public SettingsLogsConfig(SettingsLogsConfig oth) {
		count = oth.count;
		size = oth.size;
	}

	@Override
	public SettingsLogsConfig clone() throws CloneNotSupportedException {
		return new SettingsLogsConfig(this);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
