package msh.console.tnode.ac;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ac.iface.IAccessControlUsers;

/**
 * Single-selection list of users that keeps the selection on the row that was just added, changed
 * or removed.
 */
public class UsersTable extends JTable {
	private static final long serialVersionUID = -2695263814143172562L;

	//TODO: check if table has error in it (like same login and else)
	
	private UsersTableModel model = new UsersTableModel();

	public UsersTable() {
		this.setModel(model);
		this.setShowGrid(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setIntercellSpacing(new Dimension(0, 0));
		this.setRowHeight(20);
		this.setFillsViewportHeight(true);
		this.setFocusable(false);
		this.getTableHeader().setReorderingAllowed(false);
		this.getColumnModel().getColumn(0).setCellRenderer(new UsersTableRenderer());
	}

	public void addUser(AccessControlUser user) {
		model.addUser(user);
		//select added user
		this.changeSelection(this.getRowCount()-1, 0, true, false);
	}

	public IAccessControlUser getUserAt(int row) {
		return model.getUserAt(row);
	}

	public void setUserAt(int index, AccessControlUser user) {
		model.setUserAt(index, user);
		//select changed user
		this.changeSelection(index, 0, true, false);
	}
	
	public void removeUserAt(int index) {
		model.removeUserAt(index);
		//keep the selection at the same index, or at the last row if the removed user was the last one
		int newrow = (index>=this.getRowCount())?this.getRowCount()-1:index;
		this.changeSelection(newrow, 0, true, false);
	}

	public void setUsers(IAccessControlUsers users) {
		model.setUsers(users);
	}

	public IAccessControlUsers getUsers() {
		return model.getUsers();
	}

	
	public boolean hasUser(String login) {
		return model.hasUser(login);
	}

}
