package msh.console.tnode.ac;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the access type column as a framed label, so the cell reads as a choice that opens a
 * combo box when clicked; highlights the selected row.
 */
public class AccessControlTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -6604213400313327924L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A new label is made for each cell instead of reusing this renderer. A null value shows
		// as empty.
		JLabel lbl = new JLabel(value == null ? "" : value.toString());
		// The inner empty border adds 4 pixels of padding left and right inside the line.
		lbl.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(UIManager.getColor("ComboBox.buttonDarkShadow")),
				BorderFactory.createEmptyBorder(0, 4, 0, 4)));
		if (isSelected) {
			// A JLabel paints its background only when opaque, so unselected cells show the table
			// behind them.
			lbl.setOpaque(true);
			lbl.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		return lbl;
	}
}
