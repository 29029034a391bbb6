/*
 * Describes removing attachments by file name. The single name field is both the settable value
 * and the display value, and clone copies only that name through the copy constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class AttachRemoveNameActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = -6670965583937701383L;

	private String filename;

	public AttachRemoveNameActionDesc() {
		super();
	}

	public AttachRemoveNameActionDesc(String name) {
		this.filename = name;
	}

	public AttachRemoveNameActionDesc(AttachRemoveNameActionDesc oth) {
		this.filename = oth.getFileName();
	}

	@Override
	public AttachRemoveNameActionDesc clone() throws CloneNotSupportedException {
		return new AttachRemoveNameActionDesc(this);
	}

	@Override
	public String getActionName() {
		return "Remove Attachments By Name";
	}

	/**
	 * The setter is named setFilename and the getter getFileName; both use the same field.
	 */
	public void setFilename(String name) {
		this.filename = name;
	}

	public String getFileName() {
		return filename;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		return getFileName();
	}
}
