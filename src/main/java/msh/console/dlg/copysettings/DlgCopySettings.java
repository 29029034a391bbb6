/*
 * Dialog that lets the user pick one source server and one or more target servers from the same
 * server collection, along with two option checkboxes. The constructor builds the layout and fills
 * both tables through initVars, then calls updateControlsState. Every mouse click in either table
 * runs updateControlsState again, enabling OK only when a source and at least one target are
 * selected and the source row is not among the targets. After the dialog closes, the caller reads
 * getFromServer, getToServersList and the two checkbox getters.
 */
package msh.console.dlg.copysettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;

import msh.console.context.Context;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.dlg.DlgMshException;

public class DlgCopySettings extends DlgBase {
	/**
	 * Both table models receive this same collection, so a given row index names the same server
	 * in both tables; updateControlsState depends on that when it compares rows.
	 */
	private final IServerDescCollection serversList;
	private WindowPersistState persist;
	private static final long serialVersionUID = 7678688680927810091L;
	private JButton wndButtonOK;
	private JTable wndTableFromServer;
	private JTable wndTableToServer;

	/**
	 * Re-checks the OK button after each click in either table. Any exception goes to an error
	 * dialog instead of escaping the event handler.
	 */
	private final class TableServersMouseAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			try {
				updateControlsState();
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	/**
	 * On a window-closing event, stores the current width and height under this class's user
	 * preferences node.
	 */
	private final class WindowClosingAction extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			thisPreferences.putInt("width", getSize().width);
			thisPreferences.putInt("height", getSize().height);
		}
	}
	
	public DlgCopySettings(IContext context, JFrame owner, IServerDescCollection servers) {
		super(owner);
		serversList = servers;
		addWindowListener(new WindowClosingAction());
		// Minimum and preferred size are both 480x400, so the dialog opens at its smallest allowed
		// size.
		setMinimumSize(new java.awt.Dimension(480, 400));
		setPreferredSize(new java.awt.Dimension(480, 400));
		setTitle("Copy Settings");
		
		JLabel wndLabelDescription = new JLabel("<html><table cellpadding=5><tr><td>Copy auto response rules FROM -> TO server.</td></tr></table></html>\r\n"); //$NON-NLS-1$
		wndLabelDescription.setOpaque(true);
		wndLabelDescription.setForeground(Color.WHITE);
		wndLabelDescription.setBackground(Color.DARK_GRAY);
		
		JPanel panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		
		JPanel panel_2 = new JPanel();
		
		wndCheckBoxCopyOther = new JCheckBox("Copy also others settings (like LDAP settings)");
		
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(panel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addComponent(wndLabelDescription, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(12)
					.addComponent(wndCheckBoxCopyOther)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel_2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(wndLabelDescription)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndCheckBoxCopyOther)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panel_2, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		// Two equal columns: panel_1 with the source table on the left, then panel_3 with the
		// target table and the remove-old checkbox on the right, in the order they are added.
		panel_2.setLayout(new GridLayout(0, 2, 0, 0));
		
		JPanel panel_1 = new JPanel();
		panel_2.add(panel_1);
		
		JScrollPane scrollPane = new JScrollPane();
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel_1.createSequentialGroup()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
					.addGap(35))
		);
		
		serversFromTableModel = new ServersTableModel("From Server");
		
		wndTableFromServer = new JTable(serversFromTableModel);
		
		wndTableFromServer.setShowGrid(false);
		// Single selection means getFromServer always refers to at most one server.
		wndTableFromServer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wndTableFromServer.setIntercellSpacing(new Dimension(0, 0));
		wndTableFromServer.setRowHeight(20);
		wndTableFromServer.setFillsViewportHeight(true);
		// A table that cannot take focus gets no keyboard selection changes, so selection moves
		// only by mouse, which is where updateControlsState is re-run.
		wndTableFromServer.setFocusable(false);
		wndTableFromServer.addMouseListener(new TableServersMouseAction());
		
		scrollPane.setViewportView(wndTableFromServer);
		panel_1.setLayout(gl_panel_1);
		
		JPanel panel_3 = new JPanel();
		panel_2.add(panel_3);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		
		wndCheckBoxRemoveOld = new JCheckBox("Remove old auto response rules");
		
		GroupLayout gl_panel_3 = new GroupLayout(panel_3);
		gl_panel_3.setHorizontalGroup(
			gl_panel_3.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel_3.createSequentialGroup()
					.addGroup(gl_panel_3.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
						.addComponent(wndCheckBoxRemoveOld, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_panel_3.setVerticalGroup(
			gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel_3.createSequentialGroup()
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndCheckBoxRemoveOld)
					.addContainerGap())
		);
		
		serversToTableModel = new ServersTableModel("To Server(s)");
		
		wndTableToServer = new JTable(serversToTableModel);
		
		wndTableToServer.setShowGrid(false);
		// Several rows, adjacent or not, can be chosen here, and getToServersList returns all of
		// them.
		wndTableToServer.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		wndTableToServer.setIntercellSpacing(new Dimension(0, 0));
		wndTableToServer.setRowHeight(20);
		wndTableToServer.setFillsViewportHeight(true);
		wndTableToServer.setFocusable(false);
		wndTableToServer.addMouseListener(new TableServersMouseAction());
		
		scrollPane_1.setViewportView(wndTableToServer);
		panel_3.setLayout(gl_panel_3);
		wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					DlgCopySettings.this.close(DialogResult.OK);
				} catch (Exception ex) {}
			}
		});
		JPanel panel_4 = new JPanel();
		panel.add(panel_4);
		// One row of two equal cells with a 5 px gap keeps OK and Cancel the same width.
		panel_4.setLayout(new GridLayout(1, 2, 5, 0));
		panel_4.add(wndButtonOK);
		
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DlgCopySettings.this.close(DialogResult.Cancel);
			}
		});
		panel_4.add(wndButtonCancel);
		getContentPane().setLayout(groupLayout);

		persist = new WindowPersistState(context, this);
		initVars();
		// Runs last, once both tables and the OK button exist. With nothing selected yet, it
		// leaves OK disabled.
		updateControlsState();
	}

	private void initVars() {
		// Both models get the same collection reference rather than copies, which keeps their row
		// indexes aligned.
		serversFromTableModel.setServers(serversList);
		serversToTableModel.setServers(serversList);
	}

	/**
	 * Field initializers run after super(owner) and before the constructor body, so this node
	 * exists before any listener is added, even though it is declared below them.
	 */
	private Preferences thisPreferences = Preferences.userRoot().node(getClass().getName());
	private ServersTableModel serversFromTableModel;
	private ServersTableModel serversToTableModel;
  private JCheckBox wndCheckBoxCopyOther;
	private JCheckBox wndCheckBoxRemoveOld;

	/**
	 * Example: source row 2 with target rows {0, 2} disables OK because row 2 appears on both
	 * sides, while target rows {0, 1} enable it.
	 */
	private void updateControlsState() {
		boolean enableButtonOK = false;

		// JTable returns -1 here when no row is selected, and the check below treats that as "no
		// source".
		int fromRow = wndTableFromServer.getSelectedRow();
		int[] toRow = wndTableToServer.getSelectedRows();
		
		enableButtonOK = (fromRow != -1) && (toRow.length != 0);
		if (enableButtonOK) {
			for(int index = 0; index < toRow.length; index++) {
				if (toRow[index] == fromRow) {
					enableButtonOK = false;
					break;
				}
			}
		}

		wndButtonOK.setEnabled(enableButtonOK);
	}

	/**
	 * Expects a source row to be selected, which is always true when OK could be pressed.
	 * Otherwise row -1 is passed to getItem.
	 */
	public IServerDesc getFromServer() {
		return serversFromTableModel.getItem(wndTableFromServer.getSelectedRow());
	}

	/**
	 * Returns a new collection on each call, filled in ascending row order. The server objects in
	 * it are the same ones held by the shared list.
	 */
	public IServerDescCollection getToServersList() {
		ServerDescCollection list = new ServerDescCollection();
		
		int[] toRow = wndTableToServer.getSelectedRows();
		for(int index = 0; index < toRow.length; index++) {
			list.add(this.serversToTableModel.getItem(toRow[index]));
		}
		return list;
	}

  public boolean getCopyOtherSettings() {
    return wndCheckBoxCopyOther.isSelected();
  }

	public boolean getRemoveOldRules() {
		return wndCheckBoxRemoveOld.isSelected();
	}
}
