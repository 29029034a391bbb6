/*
 * Draws each user cell as a new JLabel with a user icon loaded from the classpath on every call.
 * When the row is selected it fills the label with the look-and-feel selection background. The
 * cell value is cast to String, as UsersTableModel supplies.
 */
package msh.console.tnode.ac;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class UsersTableRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 7758266833709332622L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel lbl = new JLabel();
		//TODO: a missing icon resource leads to an error here
		ImageIcon icon = new ImageIcon(UsersTableRenderer.class.getResource("/resources/icon-user-16x16.png"));
		lbl.setIcon(icon);
		// A JLabel is transparent by default, so unselected rows show the table's own background.
		if (isSelected) {
			lbl.setOpaque(true);
			lbl.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		lbl.setText((String)value);
		return lbl;
	}
}
