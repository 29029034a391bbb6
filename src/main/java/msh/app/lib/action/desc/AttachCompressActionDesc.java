/*
 * Describes compressing attachments at or above a size threshold, given as a number and a
 * SizeUnit, together with a file name and a file type to skip. clone goes through the copy
 * constructor, which passes all four fields to the full constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.SizeUnit;
import msh.app.lib.req.iface.IDescDisplayable;

public class AttachCompressActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = -6670965583937701383L;

	private String skipFileName;

	private long value;

	private SizeUnit unit;

	private String skipFileType;

	/**
	 * The no-argument form leaves value at 0 and the unit and both skip fields null until the
	 * setters run.
	 */
	public AttachCompressActionDesc() {
		super();
	}

	public AttachCompressActionDesc(AttachCompressActionDesc oth) {
		this(oth.value, oth.unit, oth.skipFileName, oth.skipFileType);
	}

	public AttachCompressActionDesc(long value, SizeUnit unit,
			String skipFileName, String skipFileType) {
		this.value = value;
		this.unit = unit;
		this.skipFileName = skipFileName;
		this.skipFileType = skipFileType;
	}

	@Override
	public AttachCompressActionDesc clone() throws CloneNotSupportedException {
		return new AttachCompressActionDesc(this);
	}

	public String getSkipFileType() {
		return skipFileType;
	}

	public void setSkipFileType(String skipFileType) {
		this.skipFileType = skipFileType;
	}

	public String getSkipFileName() {
		return skipFileName;
	}

	public void setSkipFileName(String skip) {
		this.skipFileName = skip;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public SizeUnit getUnit() {
		return unit;
	}

	public void setUnit(SizeUnit unit) {
		this.unit = unit;
	}

	@Override
	public String getActionName() {
		return "Compress Attachments";
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	/**
	 * Value 5 gives 'greater or equal than 5 ' followed by the unit's toString text. The unit must
	 * be set first; the no-argument constructor leaves it null.
	 */
	@Override
	public String getDisplayValue() {
		return String.format("greater or equal than %d %s", value, unit.toString());
	}

}
