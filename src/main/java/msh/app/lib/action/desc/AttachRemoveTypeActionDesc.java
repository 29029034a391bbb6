/*
 * Describes removing attachments by type. It holds one type string, which is shown as the display
 * value, and clone copies that string through the copy constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class AttachRemoveTypeActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = -6670965583937701383L;

	private String type;

	public AttachRemoveTypeActionDesc() {
		super();
	}

	public AttachRemoveTypeActionDesc(String name) {
		this.type = name;
	}

	public AttachRemoveTypeActionDesc(AttachRemoveTypeActionDesc oth) {
		this.type = oth.getTypeName();
	}

	@Override
	public AttachRemoveTypeActionDesc clone() throws CloneNotSupportedException {
		return new AttachRemoveTypeActionDesc(this);
	}

	@Override
	public String getActionName() {
		return "Remove Attachments By Type";
	}

	/**
	 * Named setType but paired with getTypeName; both use the same field, which the string
	 * constructor also fills.
	 */
	public void setType(String name) {
		this.type = name;
	}

	public String getTypeName() {
		return type;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		return getTypeName();
	}

}
