/*
 * The table model holds the working list; the Add, Edit, Remove and Login actions change it only
 * through the model, and every action but Add first asks getEditableSelection for an unconnected
 * selected row. After the dialog closes the caller reads getServers from the model,
 * getRemovedServers from the removed collection and getConnectToServer from connectTo; setServers
 * resets all three for a new session. A server counts as connected when its custom value is
 * Boolean.TRUE, and copy carries that value onto every replacement descriptor.
 */
package msh.app.lib.ui.dlg.serverslist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.registry.Registry;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ui.dlg.DlgAddServer;
import msh.app.lib.ui.panel.content.servers.ServersTable;
import msh.app.lib.ui.panel.content.servers.ServersTableModel;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.UserCredentials;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.dlg.DlgProvideCredentials;

/**
 * Edits the servers list: add, edit and remove servers, give a server's login and password and
 * pick one to connect to. The dialog works on a copy of the list, so
 * Cancel changes nothing: OK means the list was edited, Yes that it was edited and
 * getConnectToServer is to be connected. Edits replace a descriptor with a new one, so the
 * descriptors of the caller's list are never changed. Connected servers can't be modified.
 */
public class DlgServersList extends DlgBase
{
	private static final long serialVersionUID = 6541093267440173825L;

	/**
	 * Default port of the settings service registry.
	 */
	private static final int DEFAULT_PORT = Registry.REGISTRY_PORT;

	/**
	 * Kept so the child dialogs (server and credentials) get the same JFrame parent as this one.
	 */
	private final JFrame owner;
	private final IContext context;
	private final ServersTableModel model = new ServersTableModel();
	private final ServersTable wndTableServers;
	/**
	 * Every descriptor taken out with Remove is added here; setServers empties it.
	 */
	private final ServerDescCollection removed = new ServerDescCollection();
	/**
	 * Stays null unless Connect was pressed since the last setServers.
	 */
	private IServerDesc connectTo = null;

	private JLabel wndLabelDescription;
	private JButton wndButtonEdit;
	private JButton wndButtonRemove;
	private JButton wndButtonLogin;
	private JButton wndButtonConnect;

	public DlgServersList(JFrame owner, IContext context)
	{
		super(owner);
		this.owner = owner;
		this.context = context;
		setTitle("Servers");
		setSize(600, 380);

		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout(0, 0));

		wndLabelDescription = new JLabel();
		wndLabelDescription.setOpaque(true);
		wndLabelDescription.setForeground(Color.WHITE);
		wndLabelDescription.setBackground(Color.DARK_GRAY);
		// Applies the HTML wrapper even to empty text, so the strip has the same padding before
		// and after a description is set.
		setDlgDescription("");
		getContentPane().add(wndLabelDescription, BorderLayout.NORTH);

		wndTableServers = new ServersTable(model);
		// Each selection change re-evaluates which buttons apply to the newly selected row.
		wndTableServers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				updateControlsState();
			}
		});
		JScrollPane scrollPane = new JScrollPane(wndTableServers);
		JPanel panelCenter = new JPanel(new BorderLayout(5, 0));
		panelCenter.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panelCenter.add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(panelCenter, BorderLayout.CENTER);

		JPanel panelRight = new JPanel(new BorderLayout());
		panelCenter.add(panelRight, BorderLayout.EAST);
		// One column of equal-sized buttons, placed NORTH so they keep their preferred height
		// instead of stretching down the panel.
		JPanel panelEdit = new JPanel(new GridLayout(0, 1, 0, 5));
		panelRight.add(panelEdit, BorderLayout.NORTH);

		JButton wndButtonAdd = new JButton("Add...");
		wndButtonAdd.setMnemonic('a');
		wndButtonAdd.addActionListener(new ButtonAddAction());
		panelEdit.add(wndButtonAdd);

		wndButtonEdit = new JButton("Edit...");
		wndButtonEdit.setMnemonic('e');
		wndButtonEdit.addActionListener(new ButtonEditAction());
		panelEdit.add(wndButtonEdit);

		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.setMnemonic('r');
		wndButtonRemove.addActionListener(new ButtonRemoveAction());
		panelEdit.add(wndButtonRemove);

		wndButtonLogin = new JButton("Login...");
		wndButtonLogin.setMnemonic('l');
		wndButtonLogin.setToolTipText("Login and password used to connect to the selected server");
		wndButtonLogin.addActionListener(new ButtonLoginAction());
		panelEdit.add(wndButtonLogin);

		JPanel panelBottom = new JPanel();
		((FlowLayout) panelBottom.getLayout()).setAlignment(FlowLayout.RIGHT);
		getContentPane().add(panelBottom, BorderLayout.SOUTH);
		JPanel panelButtons = new JPanel(new GridLayout(1, 0, 5, 0));
		panelBottom.add(panelButtons);

		wndButtonConnect = new JButton("Connect");
		wndButtonConnect.setMnemonic('c');
		wndButtonConnect.setToolTipText("Save the list and connect to the selected server");
		wndButtonConnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Connect is enabled only for an unconnected selected row, so the row is valid
				// here; the descriptor is the model's own item, which is why it is one of
				// getServers.
				connectTo = model.getItem(wndTableServers.getSelectedRow());
				close(DialogResult.Yes);
			}
		});
		panelButtons.add(wndButtonConnect);

		JButton wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close(DialogResult.OK);
			}
		});
		panelButtons.add(wndButtonOK);

		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close(DialogResult.Cancel);
			}
		});
		panelButtons.add(wndButtonCancel);

		updateControlsState();
		new WindowPersistState(context, this);
	}

	public void setDlgDescription(String txt)
	{
		// Wraps the text in a one-cell HTML table whose cellpadding gives a 5-pixel margin; the
		// text goes in as HTML, so tags in it are rendered.
		wndLabelDescription.setText(String.format("<html><table cellpadding=5><tr><td>%s</td></tr></table></html>", txt));
	}

	/**
	 * The dialog lists a copy of the given collection; the collection itself is left as it is.
	 */
	public void setServers(IServerDescCollection servers)
	{
		model.setCollection(servers);
		// Clearing removed and connectTo as well lets a reused dialog start a fresh editing
		// session.
		removed.clear();
		connectTo = null;
		// Re-checks the buttons against the new rows.
		updateControlsState();
	}

	/**
	 * @return the edited list
	 */
	public IServerDescCollection getServers()
	{
		return model.getCollection();
	}

	/**
	 * @return the server chosen with Connect, one of getServers; null otherwise
	 */
	public IServerDesc getConnectToServer()
	{
		return connectTo;
	}

	/**
	 * @return the servers removed from the list
	 */
	public IServerDescCollection getRemovedServers()
	{
		return removed;
	}

	private static boolean isConnected(IServerDesc desc)
	{
		// Boolean.TRUE.equals treats null and any non-Boolean custom value as not connected; only
		// an actual true blocks editing.
		return Boolean.TRUE.equals(desc.getCustomValue());
	}

	/**
	 * A selected server that is not connected, or null.
	 */
	private IServerDesc getEditableSelection()
	{
		// -1 when no row is selected.
		int row = wndTableServers.getSelectedRow();
		if (row < 0)
		{
			return null;
		}
		IServerDesc desc = model.getItem(row);
		// A connected row is treated like no selection, which disables every row button.
		return isConnected(desc) ? null : desc;
	}

	private void updateControlsState()
	{
		// Edit, Remove, Login and Connect share this one rule; Add is never disabled.
		IServerDesc desc = getEditableSelection();
		boolean editable = desc != null;
		wndButtonEdit.setEnabled(editable);
		wndButtonRemove.setEnabled(editable);
		wndButtonLogin.setEnabled(editable);
		wndButtonConnect.setEnabled(editable);
	}

	/**
	 * A new descriptor like the given one (test servers keep their id) with the given address, port
	 * and credentials.
	 */
	private static IServerDesc copy(IServerDesc src, String address, int port, IUserCredentials credentials)
	{
		ServerDesc desc;
		// A ServerDescTest replacement keeps the source's id; any other source becomes a plain
		// ServerDesc.
		if (src instanceof ServerDescTest)
		{
			desc = new ServerDescTest(address, port, ((ServerDescTest) src).getId());
		}
		else
		{
			desc = new ServerDesc(address, port);
		}
		desc.setUserCredentials(credentials);
		// Carries the connected flag over, so isConnected answers the same for the replacement.
		desc.setCustomValue(src.getCustomValue());
		return desc;
	}

	private final class ButtonAddAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Stays null if construction fails, so finally only disposes a dialog that exists.
			DlgAddServer dlg = null;
			try
			{
				dlg = new DlgAddServer(owner, context, DEFAULT_PORT);
				dlg.setTitle("Add server");
				dlg.setDescription("Provide server address where milter was installed.");
				if (dlg.showDialog() != DialogResult.OK)
				{
					return;
				}
				ServerDesc desc = new ServerDesc(dlg.getServerAddress(), dlg.getServerPort());
				// New servers start as not connected, so they can be edited, logged into or
				// connected at once.
				desc.setCustomValue(false);
				model.add(desc);
				// Selects the last row, e.g. row 3 after adding to three servers, which also fires
				// the selection listener and refreshes the buttons.
				int row = model.getRowCount() - 1;
				wndTableServers.setRowSelectionInterval(row, row);
			}
			catch (Exception ex)
			{
				// Failures from the child dialog or the model are shown to the user instead of
				// reaching the event thread.
				DlgMshException.showDialog(context, ex);
			}
			finally
			{
				if (dlg != null)
				{
					// Disposed in finally, so the child dialog's window is released on Cancel, on
					// success and on failure alike.
					dlg.dispose();
				}
			}
		}
	}

	private final class ButtonEditAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			DlgAddServer dlg = null;
			try
			{
				IServerDesc desc = getEditableSelection();
				if (desc == null)
				{
					return;
				}
				// The default port is overridden right away by setServer with the server's own
				// port.
				dlg = new DlgAddServer(owner, context, DEFAULT_PORT);
				dlg.setTitle("Edit server");
				dlg.setDescription("Provide server address where milter was installed.");
				dlg.setServer(desc.getAddress(), desc.getPort());
				if (dlg.showDialog() != DialogResult.OK)
				{
					return;
				}
				// Builds a new descriptor with the edited address and port but the old credentials
				// and connected flag, and puts it in the selected row.
				model.setItem(wndTableServers.getSelectedRow(),
					copy(desc, dlg.getServerAddress(), dlg.getServerPort(), desc.getUserCredentials()));
			}
			catch (Exception ex)
			{
				DlgMshException.showDialog(context, ex);
			}
			finally
			{
				if (dlg != null)
				{
					dlg.dispose();
				}
			}
		}
	}

	private final class ButtonRemoveAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				IServerDesc desc = getEditableSelection();
				if (desc == null)
				{
					return;
				}
				String message = String.format("Remove server '%s' from the list?", desc.getAddress());
				// Removing a test server is warned about more strongly, since its settings are
				// deleted too.
				if (desc instanceof ServerDescTest)
				{
					message += " The test server's settings will be deleted.";
				}
				// The application name from the environment context becomes the confirmation
				// title.
				IEnvContext env = context.get(IEnvContext.class);
				if (JOptionPane.showConfirmDialog(DlgServersList.this, message, env.getAppName(),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					return;
				}
				// removeItem hands back the removed descriptor, which is recorded for
				// getRemovedServers.
				removed.add(model.removeItem(wndTableServers.getSelectedRow()));
				// Refreshes the buttons, because the row that was selected is gone.
				updateControlsState();
			}
			catch (Exception ex)
			{
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	private final class ButtonLoginAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			DlgProvideCredentials dlg = null;
			try
			{
				IServerDesc desc = getEditableSelection();
				if (desc == null)
				{
					return;
				}
				dlg = new DlgProvideCredentials(owner, context);
				dlg.setDescription(String.format("Login to server '%s'", desc.getAddress()));
				// Only the login is prefilled; the password must be typed again.
				if (desc.getUserCredentials() != null)
				{
					dlg.setLogin(desc.getUserCredentials().getLogin());
				}
				if (dlg.showDialog() != DialogResult.OK)
				{
					return;
				}
				// Address and port stay the same; only the credentials are replaced, with the
				// newly typed login and password.
				model.setItem(wndTableServers.getSelectedRow(), copy(desc, desc.getAddress(), desc.getPort(),
					new UserCredentials(dlg.getLogin(), dlg.getPassword())));
			}
			catch (Exception ex)
			{
				DlgMshException.showDialog(context, ex);
			}
			finally
			{
				if (dlg != null)
				{
					dlg.dispose();
				}
			}
		}
	}
}
