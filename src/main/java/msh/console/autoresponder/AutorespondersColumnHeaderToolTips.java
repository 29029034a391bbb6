package msh.console.autoresponder;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Sets the rules table header's tooltip to the one of the column under the mouse; the columns are
 * the ones of AutorespondersTableModel.
 */
public class AutorespondersColumnHeaderToolTips implements MouseMotionListener {

	/**
	 * Indexed by model column, so the order must follow the table model's columns.
	 */
	private static final String[] TOOLTIPS = {
		"Rule is active",
		"Rule name",
		"Time range of the rule",
		"If applied: go to the next rule or stop processing more rules",
		"If not applied: go to the next rule or stop processing more rules"
	};

	@Override
	public void mouseMoved(MouseEvent ev) {
		JTableHeader header = (JTableHeader) ev.getSource();
		TableColumnModel columns = header.getColumnModel();
		// -1 means the mouse is past the last column. The null tooltip then clears the tip.
		int viewColumn = columns.getColumnIndexAtX(ev.getX());
		String tooltip = null;
		if (viewColumn >= 0) {
			// The header may be reordered, so the model index picks the text.
			int column = columns.getColumn(viewColumn).getModelIndex();
			// A model column without a text here gets no tooltip.
			if (column < TOOLTIPS.length) {
				tooltip = TOOLTIPS[column];
			}
		}
		header.setToolTipText(tooltip);
	}

	@Override
	public void mouseDragged(MouseEvent ev) {
	}
}
