/*
 * Describes an action that adds one message header, storing its name and value as plain strings.
 * Clone goes through the copy constructor, so a clone is a new object holding the same string
 * references. The display methods show the action name and the header value.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class HeaderAddActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = 8212529930673377293L;

	private String value;
	private String name;

	public HeaderAddActionDesc() {
	}
	
	public HeaderAddActionDesc(String hname, String hvalue) {
		name = hname;
		value = hvalue;
	}

	/**
	 * Copies through the getters, so o must not be null.
	 */
	public HeaderAddActionDesc(HeaderAddActionDesc o) {
		this.name = o.getHeaderName();
		this.value = o.getHeaderValue();
	}

	@Override
	public String getActionName() {
		return "Add Message Header";
	}

	public String getHeaderName() {
		return name;
	}

	public String getHeaderValue() {
		return value;
	}

	public void setHeaderValue(String value) {
		this.value = value;
	}

	public void setHeaderName(String name) {
		this.name = name;
	}

	@Override
	public HeaderAddActionDesc clone() throws CloneNotSupportedException {
		return new HeaderAddActionDesc(this);
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		return getHeaderValue();
	}

}
