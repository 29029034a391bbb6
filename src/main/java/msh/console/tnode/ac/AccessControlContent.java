/*
 * Builds the access-control settings panel. Two radio buttons switch access control off or on, and
 * when it is on, a user list on the left drives a tabbed editor that shows the selected user's
 * general permissions, per-rule permissions and default access type. Selecting a user copies that
 * user's data into the tabs. Add, edit, remove, combo and radio actions change the user objects in
 * place and then send a dirty command for the server, but only while the panel state is NORMAL.
 * setAccessControl loads data under RECEIVING_DATA, getAccessControl reads it back, and the
 * enableEventsListeners flag mutes listeners while the code itself changes controls.
 */
package msh.console.tnode.ac;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUnits;
import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ui.commands.CmdDirty;
import msh.lib.ui.dlg.DlgProvideCredentials;
import msh.ar.lib.ac.AccessControlUnitsDescriptions;
import msh.ar.lib.ac.UAC_FACTORY;
import msh.console.context.Context;
import msh.lib.base.UserCredentials;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.ComponentRecurEnabler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;

/**
 * Zawartosc okna do definiowania uprawnien.
 * 
 */
public class AccessControlContent extends AbstractContentPanel {
	/**
	 * Reacts to a finished change of the user-table selection. It hides the tabs when no row is
	 * selected, and otherwise refills them from the chosen user.
	 */
	private final class TableUsersSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			try {
				// Skips changes the panel makes itself, such as during init or while data is being
				// loaded.
				if (false == enableEventsListeners) return;
				if (getState() != ContentPanelState.NORMAL) return;
				// Ignores intermediate events while a selection is still being dragged, so the
				// tabs are filled only once.
				if (event.getValueIsAdjusting()) return;
				int row = wndTableUsers.getSelectedRow();
				// getSelectedRow gives -1 when nothing is selected, and that case hides the whole
				// tabbed editor.
				if (row < 0 || row >= wndTableUsers.getRowCount()) {
					wndTabbedPane.setVisible(false);
					return;
				}
				wndTabbedPane.setVisible(true);
				AccessControlUser user = (AccessControlUser) wndTableUsers.getUserAt(row);
				wndPanelElements.setAccessControlUnits(user.getAccessControlElements(), true);

				// Rebuilds the rule permissions so there is exactly one unit per rule, in the
				// order of the rules collection. Existing units are reused and missing ones get
				// the user's default access type. For example, with units for rules A and C and a
				// collection of A, B, the result is A (kept) and B (default), and C is left out.
				IAccessControlUnits oldUnits = user.getAccessControlRules();
				IAccessControlUnits units = new AccessControlUnits();

				for (AutoresponderDesc rule : rules) {
					IAccessControlUnit unit = oldUnits.get(rule.getId());
					if (unit == null) {
						units.add(new AccessControlUnit(rule.getId(), user.getDefaultAccessType()));
					} else {
						units.add(unit);
					}
				}
				wndPanelRules.setAccessControlUnits(units, false);
				// Writes the rebuilt list back into the user, so merely selecting a user changes
				// its rule units without sending a dirty command.
				user.setAccessControlRules(units);

				// Setting the combo fires ComboDefaultAccessTypeAction, and muting listeners stops
				// it from writing back and marking the panel dirty. A fresh wrapper still selects
				// the existing entry because AccessTypeComboItem.equals compares the wrapped
				// AccessType.
				disableEventListeners();
				wndComboBoxDefaultAccessType.setSelectedItem(
						new AccessTypeComboItem(user.getDefaultAccessType()));
				enableEventListeners();
				// Refreshes the menu enablement for the new selection count.
				updateControlsState();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Removes the selected user after a yes/no confirmation.
	 */
	private final class MenuRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				if (null == env) throw new UnsupportedOperationException("PROVIDE VALID IUIENVCONTEXT!");
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(),
						"Are you sure you want to remove selected user?",
						env.getAppName(), JOptionPane.YES_NO_OPTION);
				// No and closing the dialog both leave the list unchanged.
				if (JOptionPane.YES_OPTION != option) return;
				// The selection is read only after the confirmation dialog closes, and an invalid
				// row silently does nothing.
				int row = wndTableUsers.getSelectedRow();
				if (row < 0 || row >= wndTableUsers.getRowCount()) return;
				wndTableUsers.removeUserAt(row);
				// dirty sends nothing unless the panel state is NORMAL.
				dirty();
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	/**
	 * Replaces the selected user's login and password. The dialog is pre-filled with the current
	 * login, and the user's permissions are kept.
	 */
	private final class MenuEditAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			DlgProvideCredentials dlg = null;
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				if (null == env) throw new UnsupportedOperationException("PROVIDE VALID IUIENVCONTEXT!");
				int row = wndTableUsers.getSelectedRow();
				if (row < 0 || row >= wndTableUsers.getRowCount()) return;
				AccessControlUser user = (AccessControlUser) wndTableUsers.getUserAt(row);
				dlg = new DlgProvideCredentials(env.getMainFrame(), Context.getInstance());
				dlg.setLogin(user.getCredentials().getLogin());
				dlg.setShowPasswordConfirmation(true);
				dlg.setTitle("Edit User");
				dlg.setDescription("Provide user login and password.");
				dlg.setLoginLabel("Login", 'l');
				dlg.setPasswordLabel("Password", 'p');
				// Cancelling leaves the user untouched.
				if (DialogResult.OK != dlg.showDialog()) {
					return;
				}
				// As when adding, a login that another user has is reported and nothing changes.
				if (!StringHelper.equal(dlg.getLogin(), user.getCredentials().getLogin()) && wndTableUsers.hasUser(dlg.getLogin())) {
					JOptionPane.showMessageDialog(env.getMainFrame(),
							"User already on the list.",
							env.getAppName(), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// The credentials are replaced as a whole with the dialog's login and password.
				// The same user object is then stored back at its row.
				user.setCredentials(new UserCredentials(dlg.getLogin(), dlg.getPassword()));
				wndTableUsers.setUserAt(row, user);
				dirty();
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			} finally {
				// Disposes the dialog on every exit path, including the early returns and
				// exceptions.
				if (dlg != null) dlg.dispose();
			}
		}
	}

	/**
	 * Shows the actions popup anchored at x 0 and y equal to the button height, so it opens
	 * directly below the button's left edge.
	 */
	private final class ButtonActionsAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				JButton button = (JButton) ev.getSource();
				wndActionsMenu.show(button, 0, button.getHeight());
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	/**
	 * Creates a user from the dialog's credentials with the factory default general permissions.
	 * Rule units for that user are built later by the selection listener.
	 */
	private final class ButtonAddAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			DlgProvideCredentials dlg = null;
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				if (null == env) throw new UnsupportedOperationException("PROVIDE VALID IUIENVCONTEXT!");
				dlg = new DlgProvideCredentials(env.getMainFrame(), Context.getInstance());
				dlg.setTitle("Add New User");
				dlg.setDescription("Provide user login and password.");
				dlg.setLoginLabel("Login", 'l');
				dlg.setPasswordLabel("Password", 'p');
				dlg.setShowPasswordConfirmation(true);
				if (DialogResult.OK != dlg.showDialog()) {
					return;
				}
				// Duplicate detection is whatever UsersTable.hasUser treats as the same login. A
				// duplicate is reported and nothing is added.
				if (wndTableUsers.hasUser(dlg.getLogin())) {
					JOptionPane.showMessageDialog(env.getMainFrame(),
							"User already on the list.",
							env.getAppName(), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				AccessControlUser user = new AccessControlUser();
				user.setCredentials(new UserCredentials(dlg.getLogin(), dlg.getPassword()));
				user.setAccessControlElements(UAC_FACTORY.getDefaults());
				// The new user is appended but not selected, so the tabs keep showing the previous
				// selection.
				wndTableUsers.addUser(user);
				dirty();
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			} finally {
				if (dlg != null) dlg.dispose();
			}
		}
	}

	/**
	 * Stores the combo choice as the selected user's default access type. This default only
	 * affects rule units created later in the selection listener, and existing rule units keep
	 * their type.
	 */
	private final class ComboDefaultAccessTypeAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// Muted during init, because addItem fires action events, and while the selection
				// listener sets the combo.
				if (false == enableEventsListeners) return;
				if (getState() != ContentPanelState.NORMAL) return;
				int row = wndTableUsers.getSelectedRow();
				if (row < 0 || row >= wndTableUsers.getRowCount()) return;
				AccessControlUser user = (AccessControlUser) wndTableUsers.getUserAt(row);
				AccessTypeComboItem item = (AccessTypeComboItem)
						wndComboBoxDefaultAccessType.getSelectedItem();
				user.setDefaultAccessType(item.getValue());
				dirty();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Wraps an AccessType for the combo, giving display text through toString and value-based
	 * equality for setSelectedItem.
	 */
	private final class AccessTypeComboItem {
		private final AccessType at;

		public AccessTypeComboItem(AccessType at) {
			this.at = at;
		}

		public String toString() {
			return this.at.toString();
		}

		public AccessType getValue() {
			return this.at;
		}

		/**
		 * Any object that is not a wrapper falls back to Object identity, so it never equals a
		 * wrapper.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof AccessTypeComboItem))
				return super.equals(obj);
			AccessTypeComboItem oth = (AccessTypeComboItem) obj;
			return this.at.equals(oth.getValue());
		}
	}

	/**
	 * Identifies the server in every dirty command, and is passed on to both permission panels.
	 */
	private final IServerDesc server;

	private UsersTable wndTableUsers;

	/**
	 * Zmienia sie w zaleznosci czy mozna wykonywac operacje.
	 */
	private boolean enableEventsListeners = false;

	private static final long serialVersionUID = -7503592439481709253L;

	/**
	 * Builds the whole layout. Field initializers such as buttonGroup, wndActionsMenu and
	 * descriptions run before this body, so they are usable here even though they are declared
	 * further down.
	 */
	public AccessControlContent(IServerDesc server) {
		this.server = server;

		JPanel panel = new JPanel();
		wndPanelPermissions = new JPanel();
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(wndPanelPermissions, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addComponent(panel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
					.addContainerGap())
		);
		// The radio-button panel is fixed at 55 px high, and the permissions area below takes all
		// remaining height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndPanelPermissions, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap())
		);
		wndPanelPermissions.setLayout(new BorderLayout(10, 0));

		JPanel westPanel = new JPanel();
		// Under BorderLayout.WEST only the preferred width of 200 counts, and the panel is
		// stretched to the full height.
		westPanel.setPreferredSize(new Dimension(200, 10));
		wndPanelPermissions.add(westPanel, BorderLayout.WEST);
		westPanel.setLayout(new BorderLayout(0, 0));

		JPanel northPanel = new JPanel();
		FlowLayout fl_northPanel = (FlowLayout) northPanel.getLayout();
		fl_northPanel.setAlignment(FlowLayout.LEFT);
		westPanel.add(northPanel, BorderLayout.NORTH);

		JPanel actionButtonsPanel = new JPanel();
		northPanel.add(actionButtonsPanel);
		// Zero rows and two columns put Add and Actions side by side at equal width.
		actionButtonsPanel.setLayout(new GridLayout(0, 2, 5, 0));

		JButton wndButtonAdd = new JButton("Add...");
		wndButtonAdd.setMargin(new Insets(2, 4, 2, 4));
		actionButtonsPanel.add(wndButtonAdd);

		JButton wndButtonMore = new JButton("Actions");
		wndButtonMore.addActionListener(new ButtonActionsAction());
		wndButtonMore.setMargin(new Insets(2, 4, 2, 4));
		actionButtonsPanel.add(wndButtonMore);
		wndButtonMore.setIcon(new ImageIcon(AccessControlContent.class.getResource("/resources/view_menu.gif")));
		wndButtonAdd.addActionListener(new ButtonAddAction());

		JScrollPane scrollPane = new JScrollPane();
		westPanel.add(scrollPane, BorderLayout.CENTER);

		wndTableUsers = new UsersTable();
		scrollPane.setViewportView(wndTableUsers);

		wndTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The tabs stay hidden until a user is selected.
		wndTabbedPane.setVisible(false);
		wndPanelPermissions.add(wndTabbedPane, BorderLayout.CENTER);

		// Both tabs share the same descriptions object, which setRulesRef later points at the
		// rules collection.
		wndPanelElements = new PanelAccessControl(server, descriptions);
		wndTabbedPane.addTab("General", null, wndPanelElements, null);

		wndPanelRules = new PanelAccessControl(server, descriptions);
		wndTabbedPane.addTab("Rules", null, wndPanelRules, null);

		JPanel wndPanelOptions = new JPanel();
		wndTabbedPane.addTab("Options", null, wndPanelOptions, null);

		JPanel optionsContentPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) optionsContentPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		GroupLayout gl_wndPanelOptions = new GroupLayout(wndPanelOptions);
		gl_wndPanelOptions.setHorizontalGroup(
			gl_wndPanelOptions.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndPanelOptions.createSequentialGroup()
					.addContainerGap()
					.addComponent(optionsContentPanel, GroupLayout.PREFERRED_SIZE, 262, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_wndPanelOptions.setVerticalGroup(
			gl_wndPanelOptions.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndPanelOptions.createSequentialGroup()
					.addContainerGap()
					.addComponent(optionsContentPanel, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(106, Short.MAX_VALUE))
		);

		JLabel defaultAccessTypeLabel = new JLabel("Default access type for new rules:");
		optionsContentPanel.add(defaultAccessTypeLabel);

		wndComboBoxDefaultAccessType = new JComboBox();
		wndComboBoxDefaultAccessType.addActionListener(new ComboDefaultAccessTypeAction());
		optionsContentPanel.add(wndComboBoxDefaultAccessType);
		wndPanelOptions.setLayout(gl_wndPanelOptions);
		wndRadioButtonDisable = new JRadioButton("Anonymous Connection");
		// Both radio buttons mark the panel dirty and show or hide the permissions area.
		wndRadioButtonDisable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					dirty();
					updateControlsState();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// The group keeps exactly one option selected. Disabled is the initial state, so
		// permissions stay hidden until loaded data says otherwise.
		buttonGroup.add(wndRadioButtonDisable);
		wndRadioButtonDisable.setSelected(true);
		
		wndRadioButtonEnable = new JRadioButton("Enable Access Control");
		wndRadioButtonEnable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					dirty();
					updateControlsState();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		buttonGroup.add(wndRadioButtonEnable);
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(wndRadioButtonEnable, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(wndRadioButtonDisable, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
					.addContainerGap(1, Short.MAX_VALUE))
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addComponent(wndRadioButtonDisable)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndRadioButtonEnable)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		panel.setLayout(gl_panel);
		this.setLayout(groupLayout);

		// Runs last because init needs the table and combo box created above.
		this.init();
	}
	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Holds the Edit and Remove items added in init, and is shown by ButtonActionsAction.
	 */
	private JPopupMenu wndActionsMenu =  new JPopupMenu();
	private JMenuItem wndMenuEdit;
	private JMenuItem wndMenuRemove;
	private JMenuItem wndMenuDuplicate;

	private PanelAccessControl wndPanelElements;
	private JRadioButton wndRadioButtonDisable;
	private JRadioButton wndRadioButtonEnable;

	private JPanel wndPanelPermissions;
	private JComboBox wndComboBoxDefaultAccessType;

	private PanelAccessControl wndPanelRules;
	/**
	 * Held by reference, and read again on every user selection to build the rule units.
	 */
	private AutoresponderDescCollection rules;

	private AccessControlUnitsDescriptions descriptions = new AccessControlUnitsDescriptions();

	private JTabbedPane wndTabbedPane;

	/**
	 * Wires listeners and fills the combo with event listeners muted throughout.
	 */
	private void init() {
		disableEventListeners();

		wndTableUsers.getSelectionModel().addListSelectionListener(new TableUsersSelectionListener());
		
		wndMenuEdit = new JMenuItem("Edit...");
		wndMenuEdit.addActionListener(new MenuEditAction());
		wndActionsMenu.add(wndMenuEdit);

		wndMenuRemove = new JMenuItem("Remove");
		wndMenuRemove.addActionListener(new MenuRemoveAction());
		wndActionsMenu.add(wndMenuRemove);

		wndMenuDuplicate = new JMenuItem("Duplicate permissions...");
		
		// Items are listed in this order. Adding the first item selects it and fires an action
		// event, which the muted flag ignores.
		wndComboBoxDefaultAccessType.addItem(new AccessTypeComboItem(AccessType.Available));
		wndComboBoxDefaultAccessType.addItem(new AccessTypeComboItem(AccessType.ReadOnly));
		wndComboBoxDefaultAccessType.addItem(new AccessTypeComboItem(AccessType.NotAvailable));

		// No row is selected yet, so the menu items start disabled, and the Disable radio hides
		// the permissions area.
		updateControlsState();
		enableEventListeners();
	}

	@Override
	public void update() {
		wndTableUsers.clearSelection();
	}

	public void setUAC(IAccessControlUser uac) {
		// If the user has read-only access to this fixed element identifier, every child component
		// is disabled recursively.
		if (uac.checkElement("0c4b5f26-78be-4b37-bb45-7d7124db54cd", AccessType.ReadOnly)) {
			ComponentRecurEnabler.setEnable(this.getComponents(), false);
		}
	}

	@Override
	public String getTitle() {
		return "Access Control";
	}

	private void disableEventListeners() {
		this.enableEventsListeners = false;
	}

	/**
	 * The edit and remove items need exactly one selected row. The permissions area is visible
	 * only while Enable is selected.
	 */
	private void updateControlsState() {
		boolean enableEdit = wndTableUsers.getSelectedRowCount() == 1;
		boolean enablePermissions = wndRadioButtonEnable.isSelected();

		wndMenuEdit.setEnabled(enableEdit);
		wndMenuRemove.setEnabled(enableEdit);
		wndMenuDuplicate.setEnabled(enableEdit);
		wndPanelPermissions.setVisible(enablePermissions);
	}

	/**
	 * Staying silent outside NORMAL keeps data loading from marking the server as changed.
	 */
	private void dirty() throws Exception {
		if (this.getState() != ContentPanelState.NORMAL) return;
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(this.server));
	}

	/**
	 * Builds a new AccessControl on each call from the table's users and the Enable radio.
	 */
	public IAccessControl getAccessControl() {
		AccessControl ac = new AccessControl();
		ac.setUsers(wndTableUsers.getUsers());
		ac.setEnabled(wndRadioButtonEnable.isSelected());
		return ac;
	}

	/**
	 * RECEIVING_DATA blocks dirty and the listeners while loading. With a null argument the
	 * current contents stay, but the controls are still refreshed and the state returns to NORMAL.
	 */
	public void setAccessControl(IAccessControl ac) {
		this.setState(ContentPanelState.RECEIVING_DATA);
		if (ac != null) {
			wndTableUsers.setUsers(ac.getUsers());
			(ac.isEnabled() ? wndRadioButtonEnable : wndRadioButtonDisable).setSelected(true);
		}
		updateControlsState();
		this.setState(ContentPanelState.NORMAL);
	}

	private void enableEventListeners() {
		this.enableEventsListeners = true;
	}

	/**
	 * Stores the same collection both here and in descriptions, so rule units and their labels
	 * come from one source.
	 */
	public void setRulesRef(AutoresponderDescCollection autoresponders) {
		this.rules = autoresponders;
		this.descriptions.setRulesRef(autoresponders);
	}
}
