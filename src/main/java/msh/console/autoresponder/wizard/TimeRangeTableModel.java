/*
 * A two-column Swing table model that shows the start and end of each date-time range in a
 * DateTimeRangeCollection. The add, remove and set methods change the collection and then fire a
 * full data-changed event so the table redraws.
 */
package msh.console.autoresponder.wizard;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

import msh.shared.DateTimeRangeCollection;
import msh.shared.DateTimeRangeDesc;

public class TimeRangeTableModel  extends AbstractTableModel {
	
	/**
	 * Starts as an empty collection, so a new model shows zero rows.
	 */
	private DateTimeRangeCollection collection = new DateTimeRangeCollection();	
	
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		
		switch (column) {
		case 0:
			return "From";

		case 1:
			return "To";
			
		default:
			return null;
		}		
	}

	
	
	@Override
	public int getRowCount() {
		return collection.size();
	}

	/**
	 * Columns 0 and 1 give the start and end dates, formatted with year/month/day and 24-hour
	 * hours and minutes; any other column gives null. A new formatter is created on each call.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		
		DateTimeRangeDesc timeRange = collection.get(row);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String result = null;
		
		switch (column) {
		case 0:
			result = dateFormat.format(timeRange.getDateFrom());
			break;
			
		case 1:
			result = dateFormat.format(timeRange.getDateTo());
			break;
		}

		return result;
	}

	/**
	 * Returns the live collection, so changes made through it fire no table event.
	 */
	public DateTimeRangeCollection getCollection() {
		return collection;
	}

	/**
	 * Replaces the backing collection without firing an event, so the table redraws with the new
	 * rows only after a later change event.
	 */
	public void setCollection(DateTimeRangeCollection collection) {
		this.collection = collection;
	}

	public void addItem(DateTimeRangeDesc timeRange) {
		collection.add(timeRange);
		fireTableDataChanged();
	}

	public void removeItem(int index) {		
		collection.remove(index);
		fireTableDataChanged();
	}

	public void setItem(int index, DateTimeRangeDesc timeRange) {
		collection.set(index, timeRange);
		fireTableDataChanged();
	}

	public DateTimeRangeDesc getItem(int index) {
		return collection.get(index);
	}
}
