package msh.app.lib;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * Rotation of the milter logs: how many files are kept and the size of one file in kB.
 */
public class MilterLogsConfig implements Serializable, ICloneable<MilterLogsConfig> {
	private static final long serialVersionUID = -2306479015367328410L;

	/**
	 * Defaults: ten files of 1024 kB each, so about 10 MB of milter logs at most.
	 */
	private int count = 10;
	private int size = 1024;

	public MilterLogsConfig() {
	}

	/**
	 * Both fields are primitives, so the copy shares nothing with oth.
	 */
	public MilterLogsConfig(MilterLogsConfig oth) {
		count = oth.count;
		size = oth.size;
	}

	@Override
	public MilterLogsConfig clone() throws CloneNotSupportedException {
		return new MilterLogsConfig(this);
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
