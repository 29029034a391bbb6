/*
 * Shows permission units in a table whose access-type column is edited through one combo box of
 * the three access types. Units and their descriptions are held by AccessControlTableModel, and
 * every combo action sends a dirty command for the server.
 */
package msh.console.tnode.ac;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.ui.commands.CmdDirty;
import msh.ar.lib.ac.AccessControlUnitsDescriptions;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;

/**
 * Uprawnienia maja byc ustawiane osobno dla kazdej operacji.
 * 
 */
public class AccessControlTable extends JTable {
	/**
	 * Fires on each action event of the editor combo, so any edit marks the server dirty. Any
	 * failure to send is ignored.
	 */
	private final class ComboBoxListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
			} catch (Exception e) {
			}
		}
	}

	private AccessControlTableModel model = null;
	private JComboBox comboBox;
	private final IServerDesc server;

	public AccessControlTable(IServerDesc server, AccessControlUnitsDescriptions descriptions) {
		this.server = server;
		model = new AccessControlTableModel(descriptions);
		this.setModel(model);

		// A single combo instance serves as the editor for every row of the access-type column.
		comboBox = new JComboBox(new Object[]{AccessType.Available, AccessType.ReadOnly, AccessType.NotAvailable});
		comboBox.addActionListener(new ComboBoxListener());
		TableColumn column = this.getColumnModel().getColumn(AccessControlTableModel.COL_ACCESS_TYPE);
		column.setCellEditor(new AccessControlTableCellEditor(comboBox));
		column.setCellRenderer(new AccessControlTableCellRenderer());
		column.setPreferredWidth(150);
		// Setting preferred, maximum and minimum width to 150 fixes the access-type column at that
		// width.
		column.setMaxWidth(150);
		column.setMinWidth(150);
		this.setShowGrid(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setIntercellSpacing(new Dimension(10, 5));
		this.setRowHeight(30);
		this.setFillsViewportHeight(true);
		this.setFocusable(false);
		this.getTableHeader().setReorderingAllowed(false);
		this.setRowSelectionAllowed(true);
		
		
	}

	public void addUnit(AccessControlUnit accessControlUnit) {
		model.addUnit(accessControlUnit);
	}

	private static final long serialVersionUID = 6252672820437111012L;

	/**
	 * Replaces the model's units, and the meaning of sort belongs to the model.
	 */
	public void setUnits(IAccessControlUnits units, boolean sort) {
		this.model.setUnits(units, sort);
	}
}
