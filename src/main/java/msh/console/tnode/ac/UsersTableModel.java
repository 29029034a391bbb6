/*
 * Single-column table model that lists access control users by login. The users collection can be
 * swapped or edited by index. Each change fires a full data-changed event. hasUser walks the list
 * to spot a login that is already taken.
 */
package msh.console.tnode.ac;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.AccessControlUsers;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ac.iface.IAccessControlUsers;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IUserCredentials;

public class UsersTableModel  extends AbstractTableModel {
	private static final long serialVersionUID = -7513261528694607988L;

	private IAccessControlUsers users = new AccessControlUsers();

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		// setUsers can store null, and only this method checks for it, so getRowCount returns 0 in
		// that case.
		if(this.users==null) return 0;
		return this.users.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		IAccessControlUser user = users.get(row);
		return user.getCredentials().getLogin();
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return "User";
			default:
				return super.getColumnName(column);
		}
	}

	public void addUser(AccessControlUser user) {
		users.add(user);
		fireTableDataChanged();
	}

	public IAccessControlUser getUserAt(int row) {
		return users.get(row);
	}

	public void setUserAt(int row, AccessControlUser user) {
		// Replaces the user in place; the row count stays the same.
		users.set(row, user);
		fireTableDataChanged();
	}
	
	public void removeUserAt(int row) {
		users.remove(row);
		fireTableDataChanged();
	}

	public void setUsers(IAccessControlUsers users) {
		this.users = users;
		fireTableDataChanged();
	}

	public IAccessControlUsers getUsers() {
		return this.users;
	}

	public boolean hasUser(String login) {
		for(IAccessControlUser user:this.users) {
			IUserCredentials credentials = user.getCredentials();
			// Users without credentials are skipped instead of matched.
			if(credentials == null) continue;
			// The scan stops at the first user whose login matches.
			if(StringHelper.equal(credentials.getLogin(), login))
				return true;
		}
		return false;
	}
}
