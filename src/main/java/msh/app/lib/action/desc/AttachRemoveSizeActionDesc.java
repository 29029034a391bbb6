/*
 * Describes removing attachments whose size compares to a threshold: a numeric value, a SizeUnit
 * and a ComparisonType. The value is read and written through getSize and setSize, and clone
 * copies all three fields through the three-argument constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.req.iface.IDescDisplayable;

public class AttachRemoveSizeActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = -6670965583937701383L;

	private long value;

	private SizeUnit unit;

	private ComparisonType cmp;

	public AttachRemoveSizeActionDesc() {
		super();
	}

	public AttachRemoveSizeActionDesc(AttachRemoveSizeActionDesc oth) {
		this(oth.value, oth.unit, oth.cmp);
	}

	@Override
	public AttachRemoveSizeActionDesc clone()
			throws CloneNotSupportedException {
		return new AttachRemoveSizeActionDesc(this);
	}

	public SizeUnit getUnit() {
		return unit;
	}

	public void setUnit(SizeUnit unit) {
		this.unit = unit;
	}

	public ComparisonType getCmp() {
		return cmp;
	}

	public void setCmp(ComparisonType cmp) {
		this.cmp = cmp;
	}

	public AttachRemoveSizeActionDesc(long value, SizeUnit unit,
			ComparisonType cmp) {
		this.value = value;
		this.unit = unit;
		this.cmp = cmp;
	}

	@Override
	public String getActionName() {
		return "Remove Attachments By Size";
	}

	public void setSize(long value) {
		this.value = value;
	}

	public long getSize() {
		return value;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	/**
	 * Joins the comparison's full text, the number and the unit text; value 10 gives '<comparison>
	 * 10 <unit>'. cmp and unit must be set, and the no-argument constructor leaves both null.
	 */
	@Override
	public String getDisplayValue() {
		return String.format("%s %d %s", cmp.toStringFull(), value,
				unit.toString());
	}

}
