/*
 * JTable for the rules model that holds the user's access control, which the cell renderer reads
 * and the table uses to decide editing. Only column 0 can be edited, and only when a user is set,
 * the rule is neither read-only nor unavailable, and the user has Available access to one fixed
 * element id. This override does not consult the model's own isCellEditable.
 */
package msh.console.autoresponder;

import javax.swing.JTable;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.shared.AutoresponderDesc;

public class RulesTable extends JTable {

	private static final long serialVersionUID = -7653289781467410592L;

	private IAccessControlUser uac;

	public RulesTable(AutorespondersTableModel model) {
		super(model);
	}

	public boolean isCellEditable(int row, int column) {
		switch (column) {
		case 0:

			if (uac != null) {

				AutorespondersTableModel model = (AutorespondersTableModel) getModel();
				AutoresponderDesc rule = model.getItem(row);

				if (uac.checkRule(rule.getId(), AccessType.ReadOnly) || uac.checkRule(rule.getId(), AccessType.NotAvailable)) {
					
					return false;
				}

				if (uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.Available)) {
					return true;
				}
			}

			break;
		}

		return false;
	}

	public void setUAC(IAccessControlUser uac) {
		this.uac = uac;
	}

	public IAccessControlUser getUAC() {
		return uac;
	}
}
