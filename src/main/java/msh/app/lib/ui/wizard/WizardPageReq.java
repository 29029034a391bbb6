/*
 * Lists the requirements of one collection in a two-column table and lets the user add, edit and
 * remove them. The inner table model reads the page's collection field directly, so
 * setReqCollection changes what is shown, and getRequirementsCollection returns the same object
 * that was edited. Both adding and editing go through showPanel, which returns a result only when
 * the dialog closes with OK. A selection listener keeps Edit and Remove enabled only while a row
 * is selected.
 */
package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.DescPanelUpdateListener;
import msh.app.lib.ui.IDescPanel;
import msh.console.autoresponder.wizard.req.base.ReqFactory;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.dlg.DlgMshException;

/**
 * Wizard page listing a collection of requirements (the conditions or the exceptions of a rule).
 * The Add menu holds one entry per prototype given to addReqDescMenuPosition; adding and editing
 * go through the requirement's panel from ReqFactory, shown in a dialog.
 */
public class WizardPageReq extends JPanel {
	private static final long serialVersionUID = -6521004771416287025L;

	private final IContext context;
	private final String itemName;
	/**
	 * Starts empty so the table can be built before any setReqCollection call.
	 */
	private IReqDescCollection collection = new ReqDescCollection();
	/**
	 * Must exist before wndTable is built, because the table takes it in its constructor.
	 */
	private final ReqTableModel tableModel = new ReqTableModel();
	private final JTable wndTable;
	private final JLabel wndLabelDescription;
	/**
	 * Filled by addReqDescMenuPosition; until then Add opens an empty menu.
	 */
	private final JPopupMenu wndMenuAdd = new JPopupMenu();
	private final JButton wndButtonEdit;
	private final JButton wndButtonRemove;

	/**
	 * @param title - name of the listed requirements, e.g. "Conditions"
	 * @param itemName - name of one requirement, e.g. "condition"
	 */
	public WizardPageReq(IContext context, String title, String itemName) {
		this.context = context;
		this.itemName = itemName;
		setMinimumSize(new Dimension(250, 250));
		setLayout(new BorderLayout(0, 0));

		wndLabelDescription = new JLabel();
		wndLabelDescription.setForeground(Color.WHITE);
		wndLabelDescription.setVerticalAlignment(SwingConstants.TOP);
		// The height of 50 fixes the header band. BorderLayout stretches the width anyway.
		wndLabelDescription.setPreferredSize(new Dimension(100, 50));
		wndLabelDescription.setOpaque(true);
		wndLabelDescription.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaption));
		wndLabelDescription.setBackground(Color.DARK_GRAY);
		add(wndLabelDescription, BorderLayout.NORTH);

		JPanel panelCenter = new JPanel(new BorderLayout(0, 5));
		panelCenter.setBorder(new EmptyBorder(10, 10, 10, 10));
		add(panelCenter, BorderLayout.CENTER);

		JPanel panelTop = new JPanel(new BorderLayout(0, 0));
		panelCenter.add(panelTop, BorderLayout.NORTH);

		// A one-row grid gives the buttons equal widths. The left-aligned FlowLayout keeps the
		// grid at its preferred size instead of stretching it across the page.
		JPanel panelButtons = new JPanel(new GridLayout(1, 0, 5, 0));
		JPanel panelButtonsFlow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelButtonsFlow.add(panelButtons);
		panelTop.add(panelButtonsFlow, BorderLayout.NORTH);

		final JButton wndButtonAdd = new JButton("Add");
		wndButtonAdd.setMnemonic('a');
		wndButtonAdd.setToolTipText(String.format("Add new %s", itemName));
		wndButtonAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the menu just below the Add button's bottom edge.
				wndMenuAdd.show(wndButtonAdd, 0, wndButtonAdd.getHeight());
			}
		});
		panelButtons.add(wndButtonAdd);

		wndButtonEdit = new JButton("Edit...");
		wndButtonEdit.setMnemonic('e');
		wndButtonEdit.setToolTipText(String.format("Edit selected %s", itemName));
		wndButtonEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editSelected();
			}
		});
		panelButtons.add(wndButtonEdit);

		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.setMnemonic('r');
		wndButtonRemove.setToolTipText(String.format("Remove selected %s", itemName));
		wndButtonRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeSelected();
			}
		});
		panelButtons.add(wndButtonRemove);

		wndTable = new JTable(tableModel);
		wndTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wndTable.setShowGrid(false);
		wndTable.setFillsViewportHeight(true);
		wndTable.getTableHeader().setReorderingAllowed(false);
		wndTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		wndTable.getColumnModel().getColumn(1).setPreferredWidth(250);
		wndTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateControlsState();
			}
		});
		JScrollPane scrollPane = new JScrollPane(wndTable);
		// Paints the empty area below the rows in the table colour, so it does not look like a
		// separate region.
		scrollPane.getViewport().setBackground(UIManager.getColor("Table.background"));
		panelCenter.add(scrollPane, BorderLayout.CENTER);

		// Runs once with the empty collection, which disables Edit and Remove from the start.
		setReqCollection(collection);
	}

	public void setDescription(String description) {
		// The same HTML table wrapper as the other wizard pages gives padding and line wrapping.
		wndLabelDescription.setText(String.format("<html><table cellpadding=5><tr><td>%s</td></tr></table></html>", description));
	}

	/**
	 * Adds an entry to the Add menu; choosing it edits a copy of the prototype and adds the result.
	 */
	public void addReqDescMenuPosition(final IReqDesc prototype) {
		JMenuItem item = new JMenuItem(prototype.getDisplayName());
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Works on prototype.clone(), so the same prototype can serve every later
					// choice of this menu entry.
					IReqDesc desc = showPanel(prototype.clone());
					if (desc == null) return;
					tableModel.add(desc);
					// Selects the last row; for example, after adding a third item, row 2 is
					// selected.
					int row = collection.size() - 1;
					wndTable.getSelectionModel().setSelectionInterval(row, row);
				} catch (Exception ex) {
					DlgMshException.showDialog(context, ex, String.format("Failed to add %s.", itemName));
				}
			}
		});
		wndMenuAdd.add(item);
	}

	/**
	 * The page edits the given collection itself.
	 */
	public void setReqCollection(IReqDescCollection collection) {
		// Keeps the caller's collection itself, not a copy, so every add, edit and remove changes
		// the caller's collection directly.
		this.collection = collection;
		// After a full data change the buttons are refreshed, since the old selection no longer
		// applies.
		tableModel.fireTableDataChanged();
		updateControlsState();
	}

	public IReqDescCollection getRequirementsCollection() {
		return collection;
	}

	private void updateControlsState() {
		// getSelectedRow returns -1 when nothing is selected.
		boolean selected = wndTable.getSelectedRow() >= 0;
		wndButtonEdit.setEnabled(selected);
		wndButtonRemove.setEnabled(selected);
	}

	private void editSelected() {
		int row = wndTable.getSelectedRow();
		if (row < 0) return;
		try {
			// The stored item is passed as is, and the returned descriptor replaces it at the same
			// row.
			IReqDesc desc = showPanel(collection.get(row));
			if (desc == null) return;
			tableModel.set(row, desc);
			// A full data change makes JTable clear its selection, so the edited row is selected
			// again.
			wndTable.getSelectionModel().setSelectionInterval(row, row);
		} catch (Exception ex) {
			DlgMshException.showDialog(context, ex, String.format("Failed to edit %s.", itemName));
		}
	}

	private void removeSelected() {
		int row = wndTable.getSelectedRow();
		if (row < 0) return;
		tableModel.remove(row);
		// Selects the row that moved into the gap, or the new last row. For example, removing row
		// 2 of 3 gives min(2, 1) = 1. Removing the only row gives -1, so nothing is selected and
		// the listener disables the buttons.
		int newRow = Math.min(row, collection.size() - 1);
		if (newRow >= 0) {
			wndTable.getSelectionModel().setSelectionInterval(newRow, newRow);
		}
	}

	/**
	 * Shows the requirement's panel in a dialog; returns the edited requirement, or null when the
	 * dialog was cancelled.
	 */
	private IReqDesc showPanel(IReqDesc desc) throws Exception {
		IDescPanel<IReqDesc> panel = ReqFactory.getPanel(desc);
		// With no UI environment in the context, the dialog gets no owner frame.
		IUIEnvContext env = context.get(IUIEnvContext.class);
		DlgDescPanel dlg = new DlgDescPanel(env == null ? null : env.getMainFrame(), panel);
		try {
			dlg.setLocationRelativeTo(this);
			if (dlg.showDialog() != DialogResult.OK) return null;
			return panel.getDesc();
		} finally {
			// The dialog is disposed whether it closes with OK, is cancelled, or an exception is
			// thrown.
			dlg.dispose();
		}
	}

	private final class ReqTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 4270146755722788102L;

		@Override
		public int getRowCount() {
			return collection.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Type" : "Value";
		}

		@Override
		public Object getValueAt(int row, int column) {
			IReqDesc desc = collection.get(row);
			return column == 0 ? desc.getDisplayName() : desc.getDisplayValue();
		}

		void add(IReqDesc desc) {
			collection.add(desc);
			// Each change fires a full data change instead of row events. This clears the
			// selection, which the callers then restore.
			fireTableDataChanged();
		}

		void set(int row, IReqDesc desc) {
			collection.set(row, desc);
			fireTableDataChanged();
		}

		void remove(int row) {
			collection.remove(row);
			fireTableDataChanged();
		}
	}

	/**
	 * Dialog hosting a description panel: the panel's title and description, and OK enabled as the
	 * panel's update events say.
	 */
	private static final class DlgDescPanel extends DlgBase {
		private static final long serialVersionUID = -3043001924474564914L;

		DlgDescPanel(JFrame owner, IDescPanel<?> panel) {
			super(owner);
			setTitle(panel.getWindowTitle());
			// The dialog starts at 400 by 240 and cannot shrink below 300 by 200.
			setSize(400, 240);
			setMinimumSize(new Dimension(300, 200));

			JPanel contentPane = new JPanel(new BorderLayout(0, 0));
			setContentPane(contentPane);

			JLabel lblDescription = new JLabel(String.format("<html><table cellpadding=5><tr><td>%s</td></tr></table></html>",
					panel.getDescription()));
			lblDescription.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaption));
			lblDescription.setOpaque(true);
			lblDescription.setBackground(UIManager.getColor("TextField.background"));
			contentPane.add(lblDescription, BorderLayout.NORTH);
			// The description panel must also be a Component, or this cast throws.
			contentPane.add((Component) panel, BorderLayout.CENTER);

			JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JPanel panelOkCancel = new JPanel(new GridLayout(1, 0, 5, 0));
			panelButtons.add(panelOkCancel);
			contentPane.add(panelButtons, BorderLayout.SOUTH);

			final JButton wndButtonOK = new JButton("OK");
			wndButtonOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					close(DialogResult.OK);
				}
			});
			panelOkCancel.add(wndButtonOK);
			JButton wndButtonCancel = new JButton("Cancel");
			wndButtonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					close(DialogResult.Cancel);
				}
			});
			panelOkCancel.add(wndButtonCancel);
			// Pressing Enter triggers OK, but only while OK is enabled.
			getRootPane().setDefaultButton(wndButtonOK);

			// OK stays disabled until the panel's update event reports that it may be enabled.
			wndButtonOK.setEnabled(false);
			panel.addUpdateControlsListener(new DescPanelUpdateListener() {
				@Override
				public void updateControlsState(DescPanelEvent event) {
					wndButtonOK.setEnabled(event.enableButtonOK);
				}
			});
			// The panel was filled before the listener existed, so it is asked for its state.
			panel.update();
		}
	}
}
