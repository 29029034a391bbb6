package msh.console.tnode.ac;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits the access type column with a combo box of AccessType values. The model hands the cell
 * value as the access type's text, so the editor selects the combo item with that text and gives
 * back the selected AccessType.
 */
public class AccessControlTableCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = -4233437870426640766L;

	private final JComboBox comboBox;

	public AccessControlTableCellEditor(JComboBox comboBox) {
		super(comboBox);
		this.comboBox = comboBox;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// When no item's text matches, the raw value is passed on. That leaves the combo's
		// selection unchanged unless the value is one of its items.
		Object item = value;
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			// Items are matched by their text, not by equals, and the first match wins.
			if (comboBox.getItemAt(i).toString().equals(String.valueOf(value))) {
				item = comboBox.getItemAt(i);
				break;
			}
		}
		return super.getTableCellEditorComponent(table, item, isSelected, row, column);
	}
}
