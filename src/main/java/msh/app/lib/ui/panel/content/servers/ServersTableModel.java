/*
 * Backs the servers table with a private ServerDescCollection. getValueAt maps each column index
 * to one field of that row's descriptor. add, setItem and removeItem change the list first and
 * then fire the matching single-row event, so the view only updates that row. getCollection hands
 * out the live list, so it reflects every later edit made through this model.
 */
package msh.app.lib.ui.panel.content.servers;

import javax.swing.table.AbstractTableModel;

import msh.lib.base.ServerDescCollection;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUserCredentials;

/**
 * Servers table rows: address, port, login ("guest" without credentials) and whether the server is
 * connected (a true Boolean custom value). The model keeps its own list: setCollection copies the
 * given servers (the descriptors themselves are shared), so edits here leave the caller's list as it
 * was until it reads getCollection back.
 */
public class ServersTableModel extends AbstractTableModel
{
	private static final long 				serialVersionUID = -3263911472519867260L;

	/**
	 * The order here must match the case numbers in getValueAt and index 1 in getColumnClass.
	 */
	private static final String[]			COLUMNS = { "Server", "Port", "Login", "Connected" };

	/**
	 * Starts empty, so the row count is 0 until add or setCollection is called.
	 */
	private ServerDescCollection			collection = new ServerDescCollection();
	//===========================================================================================
	@Override
	public int getRowCount()
	{
		return this.collection.size();
	}
	//===========================================================================================
	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}
	//===========================================================================================
	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}
	//===========================================================================================
	@Override
	public Class<?> getColumnClass(int column)
	{
		// Only the Port column is declared as Integer; the other three columns report String.
		return column == 1 ? Integer.class : String.class;
	}
	//===========================================================================================
	@Override
	public Object getValueAt(int row, int column)
	{
		IServerDesc desc = this.collection.get(row);
		switch(column)
		{
		case 0:
			return desc.getAddress();
		case 1:
			return desc.getPort();
		case 2:
			IUserCredentials credentials = desc.getUserCredentials();
			return credentials == null ? "guest" : credentials.getLogin();
		default:
			// The default branch serves column 3 and any higher index. Boolean.TRUE.equals is
			// false for a null or non-Boolean custom value, so such rows show empty text.
			return Boolean.TRUE.equals(desc.getCustomValue()) ? "Yes" : "";
		}
	}
	//===========================================================================================
	public void add(IServerDesc desc)
	{
		this.collection.add(desc);
		// The appended server is at the last index; for example, after the third add the size is 3
		// and rows 2 to 2 are reported as inserted.
		int row = this.collection.size() - 1;
		this.fireTableRowsInserted(row, row);
	}
	//===========================================================================================
	public IServerDesc getItem(int row)
	{
		return this.collection.get(row);
	}
	//===========================================================================================
	/**
	 * Replaces the server in the given row, e.g. with an edited copy.
	 */
	public void setItem(int row, IServerDesc desc)
	{
		// The row must already exist. The event repaints only that row.
		this.collection.set(row, desc);
		this.fireTableRowsUpdated(row, row);
	}
	//===========================================================================================
	public IServerDesc removeItem(int row)
	{
		IServerDesc desc = this.collection.remove(row);
		// The event is fired after removal with the old index, so the table drops that row and
		// shifts the ones below it up.
		this.fireTableRowsDeleted(row, row);
		return desc;
	}
	//===========================================================================================
	public IServerDescCollection getCollection()
	{
		// Returns the model's own list, not a copy.
		return this.collection;
	}
	//===========================================================================================
	public void setCollection(IServerDescCollection servers)
	{
		// A fresh list is made even when servers is null, which gives an empty table. The
		// whole-data event is needed because every row may have changed.
		this.collection = new ServerDescCollection();
		if(servers != null)
		{
			for(IServerDesc desc : servers)
			{
				this.collection.add(desc);
			}
		}
		this.fireTableDataChanged();
	}
}
