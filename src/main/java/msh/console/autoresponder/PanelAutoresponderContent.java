/*
 * Shows one server's autoresponder rules in a table and lets the user add, edit, clone, remove,
 * reorder and enable or disable them through a button row and an Actions popup menu.
 * setAutoresponders must be called to supply the access-control objects and the rules; until then
 * uac and ac are null, and the handlers that use them expect them to be set. Each rule change is
 * made through the table model, whose listener sends CmdDirty for the server. Selection changes
 * and update() rerun updateControlsState to recompute which controls are enabled. Checks against
 * element ids and per-rule ids decide which controls are shown or allowed.
 */
package msh.console.autoresponder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ui.commands.CmdDirty;
import msh.console.autoresponder.wizard.DlgWizard;
import msh.console.commands.CmdUpdateControlsState;
import msh.console.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.ComponentRecurEnabler;
import msh.lib.ui.WaitCursor;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;

public class PanelAutoresponderContent extends AbstractContentPanel
{
	private static final long		serialVersionUID				= 26093267166655500L;

	/**
	 * Server whose rules are shown; passed to CmdDirty whenever the table model changes.
	 */
	private final IServerDesc		server;
	private RulesTable					wndTableAutoresponders;
	private AutorespondersTableModel	tableModel;
	private JButton							wndButtonActions;
	private JPanel							panel;
	private JPanel							wndPanelWithActionsButtons;
	private JButton							wndButtonMoveDown;
	private JButton							wndButtonMoveUp;
	/**
	 * Popup shown under the Actions button; it holds the Edit, Clone, Remove and Enable/Disable
	 * items.
	 */
	private JPopupMenu					wndPopupMenuActions			= new JPopupMenu();
	private JMenuItem							wndMenuItemEdit;
	private JMenuItem							wndMenuItemRemove;
	private JMenuItem							wndMenuItemEnableDisable;
	private JMenuItem							wndMenuItemClone;
	private JButton							wndButtonAdd;
	/**
	 * Per-user access checks. It stays null until setAutoresponders runs, which is why the enable
	 * helpers test it for null.
	 */
	private IAccessControlUser				uac;
	private JMenuItem							wndMenuItemDisableAll;
	private JMenuItem							wndMenuItemEnableAll;
	private JMenuItem							wndMenuItemRemoveAll;
	/**
	 * Access store that new and cloned rules are registered in and removed rules are dropped from.
	 */
	private IAccessControl					ac;

	/**
	 * Create the panel.
	 */
	public PanelAutoresponderContent(IServerDesc server)
	{
		this.server = server;

		setBackground(Color.WHITE);

		JScrollPane wndScrollPaneAutorespondersList = new JScrollPane();
		wndScrollPaneAutorespondersList.setBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY));
		wndScrollPaneAutorespondersList.setBackground(SystemColor.window);

		panel = new JPanel();
		panel.setOpaque(false);
		FlowLayout flowLayout = (FlowLayout)panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		GroupLayout groupLayout = new GroupLayout(this);
		// The header panel and the scroll pane both stretch to the full width, with a minimum of 1
		// pixel.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(wndScrollPaneAutorespondersList, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
				.addComponent(panel, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
		);
		// The header panel stays at a fixed height of 36 above the list, and the scroll pane takes
		// all remaining height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(wndScrollPaneAutorespondersList, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
		);

		wndPanelWithActionsButtons = new JPanel();
		wndPanelWithActionsButtons.setOpaque(false);

		panel.add(wndPanelWithActionsButtons);

		wndPanelWithActionsButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		wndButtonAdd = new JButton("Add New...");
		wndPanelWithActionsButtons.add(wndButtonAdd);
		wndButtonAdd.setToolTipText("Add new rule");

		wndButtonActions = new JButton("Actions");
		wndButtonActions.addActionListener(new ButtonActionsAction());
		wndButtonActions.setIcon(new ImageIcon(PanelAutoresponderContent.class.getResource("/resources/view_menu.gif")));
		wndPanelWithActionsButtons.add(wndButtonActions);
		wndButtonActions.setToolTipText("Actions for rules");

		wndButtonMoveDown = new JButton("Move Down");
		wndButtonMoveDown.addActionListener(new ButtonMoveDownAction());
		
		wndButtonMoveUp = new JButton("Move Up");
		wndButtonMoveUp.addActionListener(new ButtonMoveUpAction());
		wndPanelWithActionsButtons.add(wndButtonMoveUp);
		wndButtonMoveUp.setToolTipText("Move up selected rule");
		// Move Up and Move Down start disabled; updateControlsState enables them only for a
		// suitable selected row.
		wndButtonMoveUp.setEnabled(false);
		wndPanelWithActionsButtons.add(wndButtonMoveDown);
		wndButtonMoveDown.setToolTipText("Move down selected rule");
		wndButtonMoveDown.setEnabled(false);

		wndButtonAdd.addActionListener(new ButtonAddAction());
		tableModel = new AutorespondersTableModel();
		wndTableAutoresponders = new RulesTable(tableModel);
		wndTableAutoresponders.setBorder(null);
		wndTableAutoresponders.addMouseListener(new MouseAutoTableAction());
		wndTableAutoresponders.setShowGrid(false);
		// Single selection is relied on throughout, because every action works on getSelectedRow
		// alone.
		wndTableAutoresponders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wndTableAutoresponders.setIntercellSpacing(new Dimension(0, 0));
		wndTableAutoresponders.setRowHeight(20);
		wndTableAutoresponders.setFillsViewportHeight(true);
		wndTableAutoresponders.setFocusable(false);

		wndScrollPaneAutorespondersList.setViewportView(wndTableAutoresponders);
		setLayout(groupLayout);
		wndTableAutoresponders.getTableHeader().setReorderingAllowed(false);
		// Column 0 is fixed at 50 pixels, and column 2 may range from 50 to 350 with 250
		// preferred; column 1 takes the remaining width.
		wndTableAutoresponders.getColumnModel().getColumn(0).setMinWidth(50);
		wndTableAutoresponders.getColumnModel().getColumn(0).setMaxWidth(50);
		wndTableAutoresponders.getColumnModel().getColumn(0).setPreferredWidth(50);
		wndTableAutoresponders.getColumnModel().getColumn(2).setMinWidth(50);
		wndTableAutoresponders.getColumnModel().getColumn(2).setMaxWidth(350);
		wndTableAutoresponders.getColumnModel().getColumn(2).setPreferredWidth(250);
		// Any model change except a sorting event marks the server dirty.
		tableModel.addTableModelListener(new TableRulesListener());
		// Recomputes enabled states on each selection change, which also relabels the
		// Enable/Disable item.
		wndTableAutoresponders.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				updateControlsState();
			}
		});

		AutorespondersTableCellRenderer autorespondersTableCellRenderer = new AutorespondersTableCellRenderer();
		wndTableAutoresponders.getColumnModel().getColumn(0).setCellRenderer(autorespondersTableCellRenderer);
		wndTableAutoresponders.getColumnModel().getColumn(1).setCellRenderer(autorespondersTableCellRenderer);
		wndTableAutoresponders.getColumnModel().getColumn(2).setCellRenderer(autorespondersTableCellRenderer);
		wndTableAutoresponders.getColumnModel().getColumn(3).setCellRenderer(autorespondersTableCellRenderer);
		// Columns 3 and 4 are fixed at 25 pixels.
		wndTableAutoresponders.getColumnModel().getColumn(3).setMinWidth(25);
		wndTableAutoresponders.getColumnModel().getColumn(3).setMaxWidth(25);
		wndTableAutoresponders.getColumnModel().getColumn(3).setPreferredWidth(25);
		wndTableAutoresponders.getColumnModel().getColumn(4).setCellRenderer(autorespondersTableCellRenderer);
		wndTableAutoresponders.getColumnModel().getColumn(4).setMinWidth(25);
		wndTableAutoresponders.getColumnModel().getColumn(4).setMaxWidth(25);
		wndTableAutoresponders.getColumnModel().getColumn(4).setPreferredWidth(25);
		wndTableAutoresponders.getTableHeader().addMouseMotionListener(new AutorespondersColumnHeaderToolTips());
		

		wndMenuItemEdit = new JMenuItem("Edit...");
		wndMenuItemEdit.addActionListener(new MenuItemEditAction());
		wndPopupMenuActions.add(wndMenuItemEdit);

		wndMenuItemClone = new JMenuItem("Clone");
		wndMenuItemClone.addActionListener(new MenuItemCloneAction());
		wndPopupMenuActions.add(wndMenuItemClone);

		JSeparator separator = new JSeparator();
		wndPopupMenuActions.add(separator);

		wndMenuItemRemove = new JMenuItem("Remove");
		wndMenuItemRemove.addActionListener(new MenuItemRemoveAction());
		wndPopupMenuActions.add(wndMenuItemRemove);

		wndMenuItemRemoveAll = new JMenuItem("Remove All");
		wndMenuItemRemoveAll.addActionListener(new MenuItemRemoveAllAction());
		wndPopupMenuActions.add(wndMenuItemRemoveAll);

		JSeparator separator_1 = new JSeparator();
		wndPopupMenuActions.add(separator_1);

		wndMenuItemEnableDisable = new JMenuItem("Enable/Disable");
		wndMenuItemEnableDisable.addActionListener(new MenuItemEnableAction());

		wndPopupMenuActions.add(wndMenuItemEnableDisable);

		wndMenuItemEnableAll = new JMenuItem("Enable All");
		wndMenuItemEnableAll.addActionListener(new MenuItemEnableDisableAllAction(true));
		wndPopupMenuActions.add(wndMenuItemEnableAll);

		wndMenuItemDisableAll = new JMenuItem("Disable All");
		wndMenuItemDisableAll.addActionListener(new MenuItemEnableDisableAllAction(false));
		wndPopupMenuActions.add(wndMenuItemDisableAll);

		// force update buttons state
		updateControlsState();
	}

	/**
	 * Opens the wizard for the selected row and writes its result back into that row. It returns
	 * without doing anything if no row is selected or if the element or the rule is NotAvailable,
	 * and it opens in view mode when either of them is ReadOnly. The dialog is disposed in finally
	 * on every path once it has been created, including Cancel.
	 */
	private void editAutoreponder() throws CloneNotSupportedException
	{
		DlgWizard wizard = null;

		try
		{
			// check access to the whole autoresponder element
			if(uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable)) return;

			int selectedRow = wndTableAutoresponders.getSelectedRow();
			if(selectedRow < 0) return;

			// get rule
			AutoresponderDesc auto = tableModel.getItem(selectedRow);

			// check access to the rule
			if(uac.checkRule(auto.getId(), AccessType.NotAvailable)) return;

			String title = String.format("Edit Rule - [%s]", auto.getName());
			
			// read-only access to the rule or to the whole element
			// shows the rule in view mode
			if(uac.checkRule(auto.getId(), AccessType.ReadOnly) || uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly))
			{
				title = String.format("View Rule - [%s]", auto.getName());
			}

			IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
			wizard = new DlgWizard(env.getMainFrame(), uac);

			// set/get rule
			wizard.setRule(auto);
			wizard.setTitle(title);

			if(wizard.showDialog() != DialogResult.OK) return;

			AutoresponderDesc result = wizard.getRule();

			// Replaces the row with the wizard's rule rather than relying on changes made to the
			// original object; the model event that follows marks the server dirty.
			tableModel.setItem(selectedRow, result);
			wndTableAutoresponders.changeSelection(selectedRow, 0, true, false);
		}
		finally
		{
			if(wizard != null) wizard.dispose();
		}
	}

	/**
	 * Return loaded autoresponders collection.
	 */
	public AutoresponderDescCollection getAutoresponders()
	{
		return tableModel.getCollection();
	}

	/**
	 * Load autoresponders in table.
	 */
	public void setAutoresponders(IAccessControl ac, IAccessControlUser uac, AutoresponderDescCollection collection)
	{
		setUAC(ac, uac);
		
		tableModel.setCollection(uac, collection);
	}

	/**
	 * Update state of buttons on panel.
	 */
	private void updateControlsState()
	{
		// Editing needs a selected row, Available access to that rule, and an element that is not
		// ReadOnly; any failed check turns off all four menu items and both move buttons.
		boolean enableEdit = wndTableAutoresponders.getSelectedRowCount() > 0;

		int selectedRow = wndTableAutoresponders.getSelectedRow();

		if(selectedRow >= 0)
		{
			AutoresponderDesc auto = tableModel.getItem(selectedRow);

			if(auto != null)
			{
				// The single toggle item is relabelled to the opposite of the selected rule's
				// current state.
				String buttonText = auto.isActive() ? "Disable" : "Enable";
				wndMenuItemEnableDisable.setText(buttonText);
				
				if(!uac.checkRule(auto.getId(), AccessType.Available)) enableEdit = false;
				
				if(uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly)) enableEdit = false;
			}
		}

		setEnabledMenuItemEdit(enableEdit);
		setMenuItemRemoveEnable(enableEdit);
		setEnabledMenuItemEnableDisable(enableEdit);
		setEnabledMenuItemClone(enableEdit);

		// Move Up is disabled on the first row. For example, with 4 rows and row 0 selected,
		// enableButtonUp is false.
		boolean enableButtonUp = selectedRow != 0 && enableEdit;
		setButtonMoveUpEnable(enableButtonUp);

		// Move Down is disabled on the last row. For example, with 4 rows and row 3 selected, 3 ==
		// 4 - 1, so enableButtonDown is false. When nothing is selected (-1), enableEdit is
		// already false.
		boolean enableButtonDown = selectedRow != wndTableAutoresponders.getRowCount() - 1 && enableEdit;
		setButtonMoveDownEnable(enableButtonDown);
	}

	@Override
	public String getTitle()
	{
		return "Autoresponder Rules";
	}

	@Override
	public void update()
	{
		// Lets the dispatcher's control-state refresh reach this panel.
		updateControlsState();
	}
	
	/**
	 * Elements at NotAvailable hide their controls, and elements at ReadOnly leave them visible
	 * but disabled. Remove and Remove All are shown, and Remove All enabled, according to the
	 * removal element.
	 */
	private void setUAC(IAccessControl ac, IAccessControlUser uac)
	{		
		this.ac = ac;
		this.uac = uac;
		
		wndButtonAdd.setVisible(!uac.checkElement("c52b5fed-ccab-4c5b-9860-63b5ca822534", AccessType.NotAvailable));		
		wndButtonAdd.setEnabled(!uac.checkElement("c52b5fed-ccab-4c5b-9860-63b5ca822534", AccessType.ReadOnly));
		
		wndMenuItemClone.setVisible(!uac.checkElement("c52b5fed-ccab-4c5b-9860-63b5ca822534", AccessType.NotAvailable));
		
		wndMenuItemEdit.setVisible(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable));
		
		wndMenuItemEnableDisable.setVisible(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable));
		
		wndMenuItemEnableAll.setVisible(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable));
		wndMenuItemEnableAll.setEnabled(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly));
		
		wndMenuItemDisableAll.setVisible(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable));
		wndMenuItemDisableAll.setEnabled(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly));
		
		wndButtonMoveDown.setVisible(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable));
		wndButtonMoveUp.setVisible(!uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable));
		
		wndMenuItemRemoveAll.setVisible(!uac.checkElement("6a5126da-0368-4685-9d9e-b00d05d7375b", AccessType.NotAvailable));
		wndMenuItemRemoveAll.setEnabled(!uac.checkElement("6a5126da-0368-4685-9d9e-b00d05d7375b", AccessType.ReadOnly));
		
		wndMenuItemRemove.setVisible(!uac.checkElement("6a5126da-0368-4685-9d9e-b00d05d7375b", AccessType.NotAvailable));
		
		wndTableAutoresponders.setUAC(uac);		
		
		// The Actions button is hidden only when all three element ids are NotAvailable; otherwise
		// the popup still has at least one group to show.
		if(uac.checkElement("c52b5fed-ccab-4c5b-9860-63b5ca822534", AccessType.NotAvailable) &&
			uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.NotAvailable) &&
			uac.checkElement("6a5126da-0368-4685-9d9e-b00d05d7375b", AccessType.NotAvailable))
		{
			wndButtonActions.setVisible(false);
		}
		
		// A ReadOnly result for this id disables every button in the button row and the whole
		// table, which overrides the per-control settings above.
		if(uac.checkElement("07d87cb9-0064-4842-a308-36b811af9029", AccessType.ReadOnly))
		{
			ComponentRecurEnabler.setEnable(wndPanelWithActionsButtons.getComponents(), false);
			wndTableAutoresponders.setEnabled(false);			
		}		
	}
	
	/**
	 * Each of these helpers applies the caller's value first, then forces the control off when its
	 * element is ReadOnly. The null check lets them run from the constructor, before uac exists.
	 */
	private void setEnabledMenuItemClone(boolean value)
	{
		wndMenuItemClone.setEnabled(value);
		
		if(uac != null)
		{
			if(uac.checkElement("c52b5fed-ccab-4c5b-9860-63b5ca822534", AccessType.ReadOnly))
			{
				wndMenuItemClone.setEnabled(false);
			}
		}
	}
	
	private void setEnabledMenuItemEdit(boolean value)
	{
		wndMenuItemEdit.setEnabled(value);
	}
	
	private void setEnabledMenuItemEnableDisable(boolean enableButtonEdit)
	{
		wndMenuItemEnableDisable.setEnabled(enableButtonEdit);
		
		if(uac != null)
		{
			if(uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly))
			{
				wndMenuItemEnableDisable.setEnabled(false);
			}		
		}
		
	}
	
	private void setButtonMoveUpEnable(boolean value)
	{		
		wndButtonMoveUp.setEnabled(value);
		
		if(uac != null)
		{
			if(uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly))
			{
				wndButtonMoveUp.setEnabled(false);
			}
		}
	}
	
	private void setButtonMoveDownEnable(boolean value)
	{
		wndButtonMoveDown.setEnabled(value);
		
		if(uac != null)
		{
			if(uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly))
			{
				wndButtonMoveDown.setEnabled(false);
			}
		}
	}
	
	private void setMenuItemRemoveEnable(boolean value)
	{
		wndMenuItemRemove.setEnabled(value);
		
		if(uac != null)
		{
			if(uac.checkElement("6a5126da-0368-4685-9d9e-b00d05d7375b", AccessType.ReadOnly))
			{
				wndMenuItemRemove.setEnabled(false);
			}
		}
	}

	/**
	 * Turns model changes into a dirty mark for the server so that edits can be saved; errors are
	 * only printed, so a failed dispatch does not interrupt the UI.
	 */
	private final class TableRulesListener implements TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			try
			{
				// ignore sorting events
				if(e instanceof TableSortingEvent)
				{
					return;
				}

				CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Sets the value in column 0 of every row to the chosen flag, but skips rules the user cannot
	 * fully access. Each setValueAt fires a model change, so the server becomes dirty once there
	 * is at least one accessible rule.
	 */
	private final class MenuItemEnableDisableAllAction implements ActionListener
	{
		private final boolean enable;

		public MenuItemEnableDisableAllAction(boolean enable)
		{
			this.enable = enable;
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				for(int index = 0; index < tableModel.getRowCount(); index++)
				{
					AutoresponderDesc desc = tableModel.getItem(index);

					if(uac.checkRule(desc.getId(), AccessType.Available))
					{
						tableModel.setValueAt(enable, index, 0);
					}
				}
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1);
			}
		}
	}

	/**
	 * Clears every row after a confirmation, without any per-rule access check, then asks for a
	 * control-state refresh because the selection is now gone.
	 */
	private final class MenuItemRemoveAllAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				JMenuItem source = (JMenuItem)e.getSource();
				int option = JOptionPane.showConfirmDialog(source, "Are you sure you want to remove all rules?", env.getAppName(), JOptionPane.YES_NO_OPTION);
				// Closing the dialog or choosing No leaves the rules unchanged.
				if(JOptionPane.YES_OPTION != option) return;

				tableModel.removeAllItems();
				CommandsDispatcher.getInstance().sendCommand(new CmdUpdateControlsState());
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1);
			}
		}
	}

	/**
	 * Copies the selected rule, prefixes its name with "Clone of ", grants Available access to it
	 * for the current credentials together with the user's default access type, then appends it
	 * and selects the new last row.
	 */
	private final class MenuItemCloneAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
			JMenuItem mi = (JMenuItem)e.getSource();

			try
			{
				WaitCursor.show(mi);
				int selectedRow = wndTableAutoresponders.getSelectedRow();
				AutoresponderDesc auto = tableModel.getItem(selectedRow);
				AutoresponderDesc clone = auto.clone();
				clone.setName(String.format("Clone of %s", auto.getName()));
				
				// The access entry is created before the row is added, so the rule already has
				// access data when the selection listener checks it.
				ac.setRuleForAll(clone.getId(), uac.getCredentials(), AccessType.Available, uac.getDefaultAccessType());
				
				tableModel.addItem(clone);
				wndTableAutoresponders.changeSelection(wndTableAutoresponders.getRowCount() - 1, 0, true, false);
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1, env.getAppName());
				return;
			}
			finally
			{
				WaitCursor.hide();
			}
		}
	}

	/**
	 * Only double clicks open the rule; single clicks return early before the wait cursor is
	 * shown.
	 */
	private final class MouseAutoTableAction extends MouseAdapter
	{
		public void mouseClicked(MouseEvent ev)
		{
			JTable source = (JTable)ev.getSource();

			try
			{
				if(ev.getClickCount() != 2) return;

				WaitCursor.show(source);
				editAutoreponder();
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(Context.getInstance(), ex);
				return;
			}
			finally
			{
				WaitCursor.hide();
			}
		}
	}

	/**
	 * Before the popup is shown, the Edit item is relabelled View... for read-only access to the
	 * element or the rule and re-enabled. This lets read-only users open a rule even though
	 * updateControlsState turned the item off, while a NotAvailable rule keeps it disabled.
	 */
	private final class ButtonActionsAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int selectedRow = wndTableAutoresponders.getSelectedRow();
				if(selectedRow >= 0 && selectedRow < wndTableAutoresponders.getRowCount())
				{
					AutoresponderDesc desc = tableModel.getItem(selectedRow);

					if(uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly) ||
					   uac.checkRule(desc.getId(), AccessType.ReadOnly))
					{
						wndMenuItemEdit.setText("View...");
						wndMenuItemEdit.setEnabled(true);
					}
					else
					{
						wndMenuItemEdit.setText("Edit...");
						wndMenuItemEdit.setEnabled(true);
					}
					
					if(uac.checkRule(desc.getId(), AccessType.NotAvailable))
					{
						wndMenuItemEdit.setEnabled(false);						
					}
				}

				JButton button = (JButton)e.getSource();
				// Places the popup's top-left corner at the button's bottom-left corner.
				wndPopupMenuActions.show(button, 0, button.getHeight());
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	/**
	 * Asks for confirmation, removes the rule's access entries, then removes the row and moves the
	 * selection to a neighbouring row.
	 */
	private final class MenuItemRemoveAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(), "Are you sure you want to remove selected rule?", env.getAppName(), JOptionPane.YES_NO_OPTION);
				// Any other answer cancels the removal.
				if(JOptionPane.YES_OPTION != option) return;

				int selectedRow = wndTableAutoresponders.getSelectedRow();
				AutoresponderDesc auto = tableModel.getItem(selectedRow);				
				
				// Access data is dropped before the row so that no access entry remains for a rule
				// that is no longer in the list.
				ac.removeRuleFromAll(auto.getId());
				
				tableModel.removeItem(selectedRow);

				// Keeps the same index unless the last row was removed. For example, with 3 rows
				// and row 2 removed, 2 >= 2 gives row 1; removing row 0 of 3 keeps index 0.
				int newSelectedRow = selectedRow >= wndTableAutoresponders.getRowCount() ? wndTableAutoresponders.getRowCount() - 1 : selectedRow;
				wndTableAutoresponders.changeSelection(newSelectedRow, 0, true, false);

				CommandsDispatcher.getInstance().sendCommand(new CmdUpdateControlsState());
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1, "Failed to remove rule.");
			}
		}
	}

	private final class MenuItemEnableAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int selectedRow = wndTableAutoresponders.getSelectedRow();
				AutoresponderDesc auto = tableModel.getItem(selectedRow);

				// Flips the flag on the model's own object, so fireTableDataChanged is needed to
				// repaint the table and to trigger the dirty mark.
				auto.setActive(!auto.isActive());
				tableModel.fireTableDataChanged();
				wndTableAutoresponders.changeSelection(selectedRow, 0, true, false);
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1, "Failed to enable rule.");
			}
		}
	}

	/**
	 * Moves the selected rule one place down by removing it and inserting it again at index + 1.
	 * For example, with rows A,B,C,D and B selected (1), removing B gives A,C,D, and inserting at
	 * 2 gives A,C,B,D. It relies on updateControlsState having disabled the button on the last
	 * row.
	 */
	private final class ButtonMoveDownAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int selectedRow = wndTableAutoresponders.getSelectedRow();
				AutoresponderDesc auto = tableModel.getItem(selectedRow);
				tableModel.removeItem(selectedRow);
				selectedRow++;
				tableModel.addItem(selectedRow, auto);
				wndTableAutoresponders.changeSelection(selectedRow, 0, true, false);
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(Context.getInstance(), ex, "Failed to move rule.");
			}
		}
	}

	/**
	 * Mirror of Move Down: remove the rule, then insert it at index - 1. For example, with A,B,C
	 * and C selected (2), the result is A,C,B. The button is disabled on row 0.
	 */
	private final class ButtonMoveUpAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int selectedRow = wndTableAutoresponders.getSelectedRow();
				AutoresponderDesc auto = tableModel.getItem(selectedRow);
				tableModel.removeItem(selectedRow);
				selectedRow--;
				tableModel.addItem(selectedRow, auto);
				wndTableAutoresponders.changeSelection(selectedRow, 0, true, false);
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(Context.getInstance(), ex, "Failed to move rule.");
			}
		}
	}

	private final class MenuItemEditAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			JMenuItem mi = (JMenuItem)e.getSource();
			IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
			try
			{
				WaitCursor.show(mi);
				editAutoreponder();
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1, env.getAppName());
				return;
			}
			finally
			{
				WaitCursor.hide();
			}
		}
	}

	/**
	 * Opens an empty wizard and stops on Cancel. An accepted rule is marked active, given
	 * Available access for the current credentials, appended and selected. The wizard is disposed
	 * and the wait cursor hidden on every path.
	 */
	private final class ButtonAddAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			DlgWizard wizard = null;
			JButton button = (JButton)e.getSource();

			try
			{
				WaitCursor.show(button);

				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				wizard = new DlgWizard(env.getMainFrame(), uac);
				wizard.setTitle("New Rule");

				if(wizard.showDialog() != DialogResult.OK) return;

				AutoresponderDesc auto = wizard.getRule();
				auto.setActive(true);
				
				ac.setRuleForAll(auto.getId(), uac.getCredentials(), AccessType.Available, uac.getDefaultAccessType());
				
				tableModel.addItem(auto);
				wndTableAutoresponders.changeSelection(wndTableAutoresponders.getRowCount() - 1, 0, true, false);
			}
			catch(Exception e1)
			{
				DlgMshException.showDialog(Context.getInstance(), e1);
				return;
			}
			finally
			{
				if(wizard != null) wizard.dispose();
				WaitCursor.hide();
			}
		}
	}

}
