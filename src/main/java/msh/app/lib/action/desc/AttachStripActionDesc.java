/*
 * Describes stripping attachments from a message. It holds the directory to save them to and two
 * template file names, one for HTML and one for plain text. Only the directory appears in the
 * display value, and clone copies all three strings through the three-argument constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class AttachStripActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = 7514129500841808206L;

	private String dirPath = null;

	private String templateHtmlFileName;

	private String templatePlainFileName;

	/**
	 * The no-argument form leaves all three strings null.
	 */
	public AttachStripActionDesc() {
		super();
	}

	public AttachStripActionDesc(AttachStripActionDesc oth) {
		this(oth.dirPath, oth.templateHtmlFileName, oth.templatePlainFileName);
	}

	public AttachStripActionDesc(String dirPath, String htmlFileName,
			String plainFileName) {
		this.dirPath = dirPath;
		this.templateHtmlFileName = htmlFileName;
		this.templatePlainFileName = plainFileName;
	}

	@Override
	public AttachStripActionDesc clone() throws CloneNotSupportedException {
		return new AttachStripActionDesc(this);
	}

	public String getTemplateHtmlFileName() {
		return templateHtmlFileName;
	}

	public void setTemplateHtmlFileName(String templatePath) {
		this.templateHtmlFileName = templatePath;
	}

	@Override
	public String getActionName() {
		return "Strip Attachments";
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String filePath) {
		this.dirPath = filePath;
	}

	public String getTemplatePlainFileName() {
		return templatePlainFileName;
	}

	public void setTemplatePlainFileName(String templatePlainPath) {
		this.templatePlainFileName = templatePlainPath;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	/**
	 * The directory is formatted with %s, so a null directory shows as 'save to dir null'.
	 */
	@Override
	public String getDisplayValue() {
		return String.format("save to dir %s", dirPath);
	}
}
