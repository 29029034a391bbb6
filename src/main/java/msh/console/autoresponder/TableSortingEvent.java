/*
 * Table-model event that, given only a source, marks every row as changed.
 */
package msh.console.autoresponder;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class TableSortingEvent extends TableModelEvent {

	public TableSortingEvent(TableModel source) {
		super(source);
	}
}
