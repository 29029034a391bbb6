/*
 * Holds two serializable boolean flags, ifApplied and ifNotApplied, of the kind an action
 * description returns from getNextAction. A new instance starts with ifApplied false and
 * ifNotApplied true. The copy constructor, and clone through it, copy both flags.
 */
package msh.app.lib.action.desc;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

public class NextActionDesc implements Serializable, ICloneable<NextActionDesc> {
	private static final long serialVersionUID = 68077255599945681L;

	public NextActionDesc() {
	}

	public NextActionDesc(NextActionDesc oth) {
		ifApplied = oth.ifApplied;
		ifNotApplied = oth.ifNotApplied;
	}

	@Override
	public NextActionDesc clone() throws CloneNotSupportedException {
		return new NextActionDesc(this);
	}

	public NextActionDesc(boolean ifApplied, boolean ifNotApplied) {
		this.ifApplied = ifApplied;
		this.ifNotApplied = ifNotApplied;
	}

	private boolean ifApplied = false;
	public boolean isIfApplied() {
		return ifApplied;
	}

	public void setIfApplied(boolean ifApplied) {
		this.ifApplied = ifApplied;
	}
	
	/**
	 * Defaults to true, while ifApplied defaults to false.
	 */
	private boolean ifNotApplied = true;
	
	public boolean isIfNotApplied() {
		return ifNotApplied;
	}

	public void setIfNotApplied(boolean ifNotApplied) {
		this.ifNotApplied = ifNotApplied;
	}

}
