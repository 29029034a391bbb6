/*
 * Draws the cells of a RulesTable whose model is an AutorespondersTableModel, looking up the rule
 * for each row and building new components on every call. Rules the user cannot access become a
 * grey row. Otherwise column 0 shows the active checkbox, columns 1 and 2 show text, and columns 3
 * and 4 show go or stop icons taken from the rule's next-action settings.
 */
package msh.console.autoresponder;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.action.desc.NextActionDesc;
import msh.shared.AutoresponderDesc;

public class AutorespondersTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2283519957057175700L;

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		JLabel label = new JLabel();

		// These casts mean the renderer works only on a RulesTable backed by an
		// AutorespondersTableModel.
		RulesTable table = (RulesTable) t;
		AutorespondersTableModel tableModel = (AutorespondersTableModel) table.getModel();
		AutoresponderDesc item = tableModel.getItem(row);
		NextActionDesc nextRule = item.getNextRule();

		IAccessControlUser uac = table.getUAC();

		if (uac != null) {

			// A NotAvailable rule returns before the column switch. Every cell is plain grey, only
			// column 1 carries text, and selection colouring is not applied.
			if (uac.checkRule(item.getId(), AccessType.NotAvailable)) {
				label.setOpaque(true);
				label.setBackground(new Color(210, 210, 210, 255));

				if (column == 1) {
					label.setForeground(Color.WHITE);
					label.setText("<html><i><b>(This rule is not available)</b></i></html>");
				}
				label.setToolTipText("This rule is not available.");

				return label;
			}
		}

		String tooltip = null;
		String iconResource = null;

		switch (column) {
		case 0:

			// The checkbox only displays the active flag. Edits go through the table's Boolean
			// editor and the model's setValueAt.
			JCheckBox box = new JCheckBox();
			box.setSelected(item.isActive());

			box.setOpaque(false);

			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

			if (uac != null) {
				// A read-only rule gets an icon placed to the left of the checkbox in the centred
				// flow layout, which has no gaps.
				if (uac.checkRule(item.getId(), AccessType.ReadOnly)) {

					JLabel ro = new JLabel();
					ro.setIcon(
							new ImageIcon(AutorespondersTableCellRenderer.class.getResource("/resources/read_obj.gif")));

					panel.add(ro);
					panel.setToolTipText("This rule is read only.");
				}
			}

			panel.add(box);

			panel.setOpaque(false);

			if (isSelected) {
				panel.setOpaque(true);
				panel.setBackground(UIManager.getColor("Table.selectionBackground"));
			}

			return panel;

		case 1:
			label.setText((String) value);
			break;
		case 2:
			label.setText((String) value);
			break;
		case 3:
			// A rule set to continue when it applies shows the go icon. Otherwise it shows the
			// stop icon.
			if (nextRule.isIfApplied()) {
				iconResource = "/resources/nav_go.gif";
				tooltip = "If applied go to the next rule";
			} else {
				iconResource = "/resources/nav_stop.gif";
				tooltip = "If applied stop processing more rules";
			}

			label.setHorizontalAlignment(JLabel.CENTER);
			break;
		case 4:
			if (nextRule.isIfNotApplied()) {
				iconResource = "/resources/nav_go.gif";
				tooltip = "If not applied go to the next rule";
			} else {
				iconResource = "/resources/nav_stop.gif";
				tooltip = "If not applied stop processing more rules";
			}

			label.setHorizontalAlignment(JLabel.CENTER);
			break;
		}

		// Only columns 3 and 4 set a tooltip and an icon. Any other column index not handled above
		// yields an empty label.
		if (tooltip != null) {
			label.setToolTipText(tooltip);
		}

		if (iconResource != null) {
			label.setIcon(new ImageIcon(AutorespondersTableCellRenderer.class.getResource(iconResource)));
		}

		if (isSelected) {
			label.setOpaque(true);
			label.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		return label;
	}
}
