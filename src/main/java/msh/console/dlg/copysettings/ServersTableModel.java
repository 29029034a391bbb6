/*
 * Single-column table model that shows each server of a collection as its address and port. It
 * also maps a row index back to the server object. It starts with an empty collection, and
 * setServers replaces that collection with the caller's by reference without firing any table
 * event.
 */
package msh.console.dlg.copysettings;

import javax.swing.table.AbstractTableModel;

import msh.lib.base.ServerDescCollection;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;

public class ServersTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 2943576994925190357L;
	private IServerDescCollection serversList;
	private final String columnName;

	public ServersTableModel(String columnName) {
		super();
		this.serversList = new ServerDescCollection();
		this.columnName = columnName;
	}
	
	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		return serversList.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		IServerDesc desc = serversList.getAt(rowIndex);
		// The text is the address, a space-colon-space, then the port, so port 25 ends with " :
		// 25". columnIndex is ignored because there is only one column.
		return String.format("%s : %d", desc.getAddress(), desc.getPort());
	}

	public void setServers(IServerDescCollection serversList) {
		this.serversList = serversList;
	}
	
	@Override
	public String getColumnName(int column) {
		return columnName;
	}

	public IServerDesc getItem(int selectedRow) {
		// The row index goes straight to the collection's getAt, so its behaviour for -1 or
		// out-of-range rows is whatever getAt does.
		return serversList.getAt(selectedRow);
	}
}
