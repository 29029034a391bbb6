/*
 * Describes an action that removes a message header, identified only by its name. Clone builds a
 * new instance through the copy constructor. The display value is the header name, since there is
 * no header value to show.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class HeaderRemoveActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = -7560481422827874980L;

	private String name;

	@Override
	public String getActionName() { return "Remove Message Header"; }

	public HeaderRemoveActionDesc() {
	}
	
	public HeaderRemoveActionDesc(String name) {
		this.name = name;
	}
	
	/**
	 * Reads the other instance's private field directly, so oth must not be null.
	 */
	public HeaderRemoveActionDesc(HeaderRemoveActionDesc oth) {
		this.name = oth.name;
	}
	
	public void setHeaderName(String name) {
		this.name = name;
	}
	
	public String getHeaderName() {
		return this.name;
	}

	@Override
	public HeaderRemoveActionDesc clone() throws CloneNotSupportedException {
		return new HeaderRemoveActionDesc(this);
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		return getHeaderName();
	}

}
