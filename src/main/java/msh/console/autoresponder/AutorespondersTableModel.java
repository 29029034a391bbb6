/*
 * Five-column table model over an AutoresponderDescCollection, with one rule per row. Only column
 * 0, the active flag, is editable, and edits are written straight into the rule. Columns 3 and 4
 * return null and are drawn by the renderer from the rule itself. The add, set and remove methods
 * change the collection and announce a whole-table change. setCollection swaps in a new collection
 * and user without firing any event, and removeAllItems depends on the user given there.
 */
package msh.console.autoresponder;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;
import msh.shared.DateTimeRangeDesc;

public class AutorespondersTableModel extends AbstractTableModel {

	private AutoresponderDescCollection thisCollection = new AutoresponderDescCollection();

	private IAccessControlUnits elements;
	private IAccessControlUser uac;
	
	@Override
	public int getColumnCount() {
		return 5;
	}

    public String getColumnName(int columnIndex)
    {
    	switch(columnIndex) {
    	case 0:
    		return "Active";
    	case 1:
    		return "Name";
    	case 2:
    		return "Time Range";
    	case 3:
    		return "A";
    	case 4:
    		return "NA";
    	}
    	
        return "";
    }
	
	@Override
	public int getRowCount() {
		return thisCollection.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		// A null entry from the collection yields null for every column.
		AutoresponderDesc autoresponder = thisCollection.get(row);
		if (autoresponder == null) {
			return null;
		}

		switch (column) {		
		case 0:
			return autoresponder.isActive();
			
		case 1:
			return autoresponder.getName();			

		case 2:

			DateTimeRangeDesc range = autoresponder.getDateTimeRange();

			// For example, an enabled all-day range with pattern NO reads "Time range enabled, All
			// day, No pattern". Any other pattern reads as "Daily Pattern".
			String result = (range.isTimeRangeEnabled() ? "Time range enabled" : "Time range not enabled");
			result += (range.isAllDay() ? ", All day" : ", Not all day");
			result += (range.getPattern() == DateTimeRangeDesc.Pattern.NO ? ", No pattern" : ", Daily Pattern");

			return result;

		case 3:
			
			break;
		}

		return null;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			
		AutoresponderDesc autoresponder = thisCollection.get(rowIndex);
		switch(columnIndex) {
		case 0:
			// Column 0 is declared Boolean, so the editor passes a Boolean here. Only this one row
			// is announced as updated.
			boolean value = ((Boolean)aValue).booleanValue();
			autoresponder.setActive(value);
			
			fireTableRowsUpdated(rowIndex, rowIndex);
			
			break;
			
		default:

			// AbstractTableModel's setValueAt does nothing, so writes to other columns are
			// dropped.
			super.setValueAt(aValue, rowIndex, columnIndex);

			break;
		}
	}

	public AutoresponderDescCollection getCollection() {
		return thisCollection;
	}

	public void setCollection(IAccessControlUser uac,AutoresponderDescCollection thisCollection) {
		this.uac = uac;
		this.thisCollection = thisCollection;
	}

	public void addItem(AutoresponderDesc autoresponder) {

		thisCollection.add(autoresponder);

		fireTableDataChanged();
	}

	public void removeItem(int index) {
		// An index at or past the size is ignored and no event is fired.
		if (index >= thisCollection.size()) {
			return;
		}

		thisCollection.remove(index);

		fireTableDataChanged();
	}

	public AutoresponderDesc getItem(int index) {
		if (index >= thisCollection.size()) {
			return null;
		}

		return thisCollection.get(index);
	}

	public void setItem(int index, AutoresponderDesc item) {
		if (index >= thisCollection.size()) {
			return;
		}

		thisCollection.set(index, item);

		fireTableDataChanged();
	}

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	switch(columnIndex) {
    	case 0:
    		return true;
    	default:
    		return false;
    	}
    }
    
    public Class<?> getColumnClass(int columnIndex) {
    	
    	switch(columnIndex) {
    	case 0:
    		return Boolean.class;
    	default:
    		return String.class;    		
    	}		    	
    }	    

    public void addItem(int index,AutoresponderDesc auto) {
    	
		thisCollection.add(index, auto);    	
		fireTableDataChanged();
    }
    
    public void removeAllItems() {

    	// Walking from the end keeps the indexes still to be visited valid after each removal.
    	// Rules that fail the Available check for this user stay in the list.
    	for (int j = thisCollection.size()-1;j>=0;j--) {
    		
    		AutoresponderDesc desc = thisCollection.get(j);
    		
        	if (uac.checkRule(desc.getId(), AccessType.Available)) {
        		thisCollection.remove(j);
        	}    	
    	}
    		    	
		fireTableDataChanged();    	
    }
}
