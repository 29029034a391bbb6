package msh.console.tnode.ac;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.ar.lib.ac.AccessControlUnitsDescriptions;
import msh.lib.base.iface.IServerDesc;

/**
 * One tab of the access control page: the access types of a user's units in a scrolled table.
 */
public class PanelAccessControl extends JPanel {
	private static final long serialVersionUID = 2954305460271327880L;

	private final AccessControlTable wndTable;

	public PanelAccessControl(IServerDesc server, AccessControlUnitsDescriptions descriptions) {
		setLayout(new BorderLayout(0, 0));
		// The server and descriptions stay with the table for the panel's life; only the units
		// change later.
		wndTable = new AccessControlTable(server, descriptions);
		JScrollPane scrollPane = new JScrollPane(wndTable);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Shows the given units; an edit still open is finished first, so it goes to the units it was
	 * started on and not to the same row of the new ones.
	 */
	public void setAccessControlUnits(IAccessControlUnits units, boolean sort) {
		if (wndTable.isEditing()) {
			// isEditing is true only while a cell editor is set, so getCellEditor is not null
			// here.
			wndTable.getCellEditor().stopCellEditing();
		}
		wndTable.setUnits(units, sort);
	}
}
