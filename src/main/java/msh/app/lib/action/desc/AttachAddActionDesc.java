/*
 * Describes adding a file as an attachment. The descriptor keeps only the file path, which is also
 * its display value. clone uses the copy constructor, which copies just the path; the conditions
 * and nested actions come fresh from the base constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class AttachAddActionDesc extends ActionDescAdapter implements IDescDisplayable {

	private static final long serialVersionUID = 7514129500841808206L;

	private String filePath = null;

	public AttachAddActionDesc() {
		super();
	}

	public AttachAddActionDesc(String path) {
		this.filePath = path;
	}

	public AttachAddActionDesc(AttachAddActionDesc oth) {
		this.filePath = oth.getFilePath();
	}

	@Override
	public AttachAddActionDesc clone() throws CloneNotSupportedException {
		return new AttachAddActionDesc(this);
	}

	@Override
	public String getActionName() {
		return "Add Attachment";
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		return getFilePath();
	}

}
