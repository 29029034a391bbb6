/*
 * Describes an action that modifies a message header, storing the target header name and the new
 * value. Its fields, copy constructor, clone and display methods follow the same pattern as the
 * header-add description and differ only in the action name. The display value shows only the
 * header value, not the name.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class HeaderModifyActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = 8212529930673377293L;

	private String value;
	private String name;

	public HeaderModifyActionDesc() {
	}
	
	public HeaderModifyActionDesc(String hname, String hvalue) {
		name = hname;
		value = hvalue;
	}

	public HeaderModifyActionDesc(HeaderModifyActionDesc o) {
		this.name = o.getHeaderName();
		this.value = o.getHeaderValue();
	}

	@Override
	public String getActionName() {
		return "Modify Message Header";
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

	/**
	 * Builds the copy with the copy constructor instead of Object.clone, so this never actually
	 * throws CloneNotSupportedException.
	 */
	@Override
	public HeaderModifyActionDesc clone() throws CloneNotSupportedException {
		return new HeaderModifyActionDesc(this);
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
