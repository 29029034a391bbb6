/*
 * Swing table model that shows access control units in two columns: the unit's description, looked
 * up by its id, and its access type as text. Only the access type column can be edited, and the
 * edit is written straight into the stored unit. When setUnits replaces the collection it can
 * first sort it in place with a comparator built from the same descriptions. Each change fires a
 * full data-changed event, so the table repaints every row.
 */
package msh.console.tnode.ac;

import java.util.Collections;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUnits;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.ar.lib.ac.AccessControlUnitsDescriptions;

public class AccessControlTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -936880829381051446L;

	public static final int COL_ID = 0;
	public static final int COL_ACCESS_TYPE = 1;

	private IAccessControlUnits units = new AccessControlUnits();
	private final AccessControlUnitsDescriptions descriptions;
	/**
	 * Built in the constructor from the same descriptions used for display, so sorting uses the
	 * text the user sees.
	 */
	private AccessControlTableComparator comparator = null;

	public AccessControlTableModel(AccessControlUnitsDescriptions descriptions) {
		this.descriptions = descriptions;
		this.comparator = new AccessControlTableComparator(descriptions);
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return units.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		IAccessControlUnit unit = units.get(row);
		switch (column) {
			case COL_ID:
				// The raw id is never shown; descriptions turns it into display text.
				return descriptions.get(unit.getId());
			case COL_ACCESS_TYPE:
				return unit.getType().toString();
		}
		return null;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case COL_ACCESS_TYPE:
				// The cast assumes stored units are AccessControlUnit. The value must be an
				// AccessType object, not the string that getValueAt returns.
				AccessControlUnit unit = (AccessControlUnit) units.get(rowIndex);
				unit.setType((AccessType)value);
				break;
			default:
				break;
		}
		// Fired for every column, even when the default branch changed nothing.
		this.fireTableDataChanged();
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
			case COL_ID:
				return "Description";
			case COL_ACCESS_TYPE:
				return "Access Type";
			default:
				return super.getColumnName(column);
		}
	}

	public void addUnit(AccessControlUnit accessControlUnit) {
		units.add(accessControlUnit);
		fireTableDataChanged();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case COL_ACCESS_TYPE:
				return true;
			default:
				return false;
		}
	}

	public void setUnits(IAccessControlUnits units, boolean sort) {
		this.units = units;
		// Collections.sort reorders the given list itself, so the caller's collection is reordered
		// too.
		if(sort)
			sort();
		fireTableDataChanged();
	}

	private void sort() {
		Collections.sort(units, comparator);
	}

}
