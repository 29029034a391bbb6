/*
 * Shows the configured servers in a table and lets the user add, remove or open one, with the
 * table model holding the panel's copy of the collection. The constructor builds the layout and
 * registers the panel with the DataDispatcher singleton. update() sends an empty ServersReq to ask
 * for data, and receive(ServersReq) acts on the returned request by its type, loading the
 * collection on UPDATE. Add and Remove first change the model, then broadcast the new collection
 * with CmdUpdateServerCollection, refresh the buttons and count, and finally call apply(), which
 * sends the whole collection back through DataDispatcher. Properties and a double click on a row
 * both send CmdSelectTreeNode for the selected server.
 */
package msh.app.lib.ui.panel.content.servers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ui.commands.CmdSelectTreeNode;
import msh.app.lib.ui.dlg.DlgAddServer;
import msh.lib.base.ServerDesc;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.HorizSeparator;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;

/**
 * The panel state is set to RECEIVING_DATA or APPLAYING_DATA when a request goes out, and receive
 * sets it back to NORMAL or ERROR.
 */
public class ServersPanelContent extends AbstractContentPanel
{
	private static final long 				serialVersionUID= -8834829406264175905L;
	
	/**
	 * Service lookup used for the message handler, the UI environment (for the main frame) and the
	 * environment (for the application name); the button actions check the two environment lookups
	 * for null before using them.
	 */
	private final IContext 					context;
	
	/**
	 * The table is built on serversTableModel, so row indexes taken from the table are passed
	 * straight to getItem and removeItem on the model.
	 */
	private ServersTable 					wndTableServers;
	private ServersTableModel 				serversTableModel;
	
	private JButton							wndButtonProperties;
	/**
	 * Properties and Remove work on a selected row and are enabled only while one exists; Add is
	 * always enabled, so it needs no field.
	 */
	private JButton							wndButtonRemove;
	
	/**
	 * Its text is rewritten from the model's row count by updateControlsState.
	 */
	private JLabel 							wndLabelServersCount;
	
	//===========================================================================================
	public ServersPanelContent(IContext ctx)
	{
		super();
		
		this.context = ctx;
		this.setBackground(Color.WHITE);
		
		// The empty borderless label serves as a top spacer, with an 18-pixel vertical gap below
		// it.
		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setBorder(null);
		
		JPanel labelHServers = new JPanel();
		labelHServers.setOpaque(false);
		
		wndLabelServersCount = new JLabel("0 Server(s)");
		
		JScrollPane scrollPane = new JScrollPane();
		
		JButton wndButtonAdd = new JButton("Add New...");
		wndButtonAdd.addActionListener(new ButtonAddNewAction());
		
		wndButtonProperties = new JButton("Properties");
		wndButtonProperties.addActionListener(new ButtonPropertiesAction());
		
		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.addActionListener(new ButtonRemoveAction());
		
		// The vertical group stacks the spacer, the heading row, the count label, the table and a
		// baseline-aligned row of the three buttons; the scroll pane is the part that takes extra
		// height (default 192, no upper limit).
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 449, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(labelHServers, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
					.addGap(10))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndLabelServersCount)
					.addContainerGap(374, Short.MAX_VALUE))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndButtonAdd)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndButtonProperties)
					.addGap(18)
					.addComponent(wndButtonRemove)
					.addContainerGap(146, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(lblNewLabel)
					.addGap(18)
					.addComponent(labelHServers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndLabelServersCount)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndButtonAdd)
						.addComponent(wndButtonProperties)
						.addComponent(wndButtonRemove))
					.addContainerGap())
		);
		
		// The model and table are created after the layout but before updateControlsState is
		// called, because that method reads both; calling it earlier would hit null fields.
		serversTableModel = new ServersTableModel();
		wndTableServers = new ServersTable(serversTableModel);
		wndTableServers.addMouseListener(new TableMouseListener());
		wndTableServers.getSelectionModel().addListSelectionListener(new TableSelectionListener());
		
		scrollPane.setViewportView(wndTableServers);
		// The heading row puts "Servers" on the left and lets the separator fill the rest, with a
		// 10-pixel horizontal gap between them.
		labelHServers.setLayout(new BorderLayout(10, 0));
		
		JLabel lblNewLabel_2 = new JLabel("Servers");
		labelHServers.add(lblNewLabel_2, BorderLayout.WEST);
		
		HorizSeparator separator = new HorizSeparator();
		separator.setForeground(new Color(220, 220, 220));
		labelHServers.add(separator, BorderLayout.CENTER);
		this.setLayout(groupLayout);
		
		// start listen for data events
		DataDispatcher.getInstance().registerListener(this);
		// update buttons state
		this.updateControlsState();
	}
	//===========================================================================================
	@Override
	public String getTitle()
	{
		return "Servers";
	}
	//===========================================================================================
	@Override
	public String getHelpUrl()
	{
		// not implemented
		return null;
	}
	//===========================================================================================
	private void updateControlsState()
	{
		// For example, with no row selected both buttons are disabled, and a model with 3 rows
		// makes the label read "3 Server(s)".
		boolean enableEdit = this.wndTableServers.getSelectedRowCount() > 0;
				
		this.wndButtonProperties.setEnabled(enableEdit);
		this.wndButtonRemove.setEnabled(enableEdit);
		
		this.wndLabelServersCount.setText(String.format("%d Server(s)", 
			this.serversTableModel.getRowCount()));
	}
	//===========================================================================================
	@Override
	public void update()
	{
		// The state is set before the request is sent so the panel shows that it is receiving; any
		// exception from sendRequest is shown through the message handler instead of reaching the
		// caller.
		try
		{
			// update interface
			this.setState(ContentPanelState.RECEIVING_DATA);
			// send update request
			DataDispatcher.getInstance().sendRequest(new ServersReq());
		}
		catch(Exception e)
		{
			this.context.get(IUIMessageHandler.class).showException(e);
		}	
	}
	//===========================================================================================
	@Override
	public void apply()
	{
		// The collection constructor of ServersReq is used here, so the provider gets every server
		// currently in the model, not only the changed ones.
		try
		{
			// update interface
			this.setState(ContentPanelState.APPLAYING_DATA);
			// send all data for apply
			DataDispatcher.getInstance().sendData(new ServersReq(this.serversTableModel.getCollection()));
		}
		catch(Exception e)
		{
			this.context.get(IUIMessageHandler.class).showException(e);
		}	
	}
	//===========================================================================================
	public void receive(ServersReq req) 
	{	
		try 
		{
			// APPLY only returns to NORMAL and leaves the table as it is; ERROR passes on the
			// request's exception; UPDATE replaces the model's rows; any other type is ignored and
			// the state is left unchanged.
			switch(req.getType())
			{
			case APPLY:
				this.setState(ContentPanelState.NORMAL);
				break;
			case ERROR:
				this.setState(ContentPanelState.ERROR, req.getException());
				break;
			case UPDATE:
				// update data
				this.setState(ContentPanelState.NORMAL);
				this.serversTableModel.setCollection(req.getServerDescCollection());
				// The count label and buttons are refreshed after the new collection is loaded, so
				// the label matches the new row count.
				this.updateControlsState();
				break;
			default:
				// skip if not handling types
				break;
			}
		}
		catch(Exception ex)
		{
			this.context.get(IUIMessageHandler.class).showException(ex);
		}
	}
	//===========================================================================================
	private final class ButtonAddNewAction implements ActionListener 
	{
		@Override
		public void actionPerformed(ActionEvent event) 
		{
			// Declared outside the try so the finally block can dispose the dialog after OK,
			// cancel or an exception.
			DlgAddServer dlg = null;
			try
			{
				// prepare dialog
				IUIEnvContext env = context.get(IUIEnvContext.class);
				// Without a UI environment there is no main frame to own the dialog, so the thrown
				// exception is caught below and shown to the user instead.
				if(env == null)
				{
					throw new UnsupportedOperationException("PROVIDE VALID "
						+ "IUIENVCONTEXT!");
				}
				dlg = new DlgAddServer(env.getMainFrame(), context, 1105);
				dlg.setTitle("Add server");
				dlg.setDescription("Provide server address where milter was installed.");
				
				// show it
				if(dlg.showDialog() != DialogResult.OK)
				{
					// if canceled
					return;
				}
				// add new item
				IServerDesc desc = new ServerDesc(dlg.getServerAddress(), 
					dlg.getServerPort());
				// The server is added to the model before the broadcast, so the command's
				// collection already includes it; apply runs last to send the result to the
				// provider.
				serversTableModel.add(desc);
				// notify about changed server collection
				CommandsDispatcher.getInstance().sendCommand(new CmdUpdateServerCollection(
					serversTableModel.getCollection()));
				// update buttons state
				updateControlsState();
				// apply
				apply();
			}
			catch(Exception e)
			{
				context.get(IUIMessageHandler.class).showException(e);
			}
			finally
			{
				// on finish
				if(dlg != null)
				{
					dlg.dispose();
				}
			}
		}
	}
	//===========================================================================================
	private final class ButtonPropertiesAction implements ActionListener 
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			try
			{
				int selectedRow = wndTableServers.getSelectedRow();
				// With no selection the action does nothing; otherwise it does the same as a
				// double click on the row.
				if(selectedRow < 0)
				{
					return;
				}
				// find item and select its tree node
				IServerDesc desc = serversTableModel.getItem(selectedRow);
				CommandsDispatcher.getInstance().sendCommand(new CmdSelectTreeNode(desc, 
					"server"));
			}
			catch(Exception ex)
			{
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	//===========================================================================================
	private final class ButtonRemoveAction implements ActionListener 
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			try
			{
				int row = wndTableServers.getSelectedRow();
				// The row is checked against both ends of the table before it is used as a model
				// index.
				if(row < 0 || row >= wndTableServers.getRowCount())
				{
					// skip
					return;
				}
				// get environment for the app name
				IEnvContext env = context.get(IEnvContext.class);
				if(env == null)
				{
					throw new UnsupportedOperationException("PROVIDE VALID "
						+ "IENVCONTEXT!");
				}
				// ask
				if(JOptionPane.showConfirmDialog(null, 
				"Are you sure you want to remove the selected server?", 
				env.getAppName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					// Any answer other than YES, including closing the dialog, leaves the
					// collection untouched.
					return;
				}
				// delete and update
				serversTableModel.removeItem(row);
				// After the removal the same order is kept as for adding: broadcast, refresh the
				// controls, then apply.
				CommandsDispatcher.getInstance().sendCommand(new CmdUpdateServerCollection(
					serversTableModel.getCollection()));
				// update state
				updateControlsState();
				// apply changes
				apply();
			}
			catch(Exception ex)
			{
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	//===========================================================================================
	private final class TableMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent event) 
		{
			try
			{
				// Only a click count of exactly 2 opens the server; other clicks only change the
				// selection, which the selection listener handles.
				if(event.getClickCount() != 2)
				{
					// skip without double clicks
					return;
				}
				int selectedRow = wndTableServers.getSelectedRow();
				if(selectedRow < 0 || selectedRow >= wndTableServers.getRowCount())
				{
					return;
				}
				// find item and select its tree node
				IServerDesc desc = serversTableModel.getItem(selectedRow);
				CommandsDispatcher.getInstance().sendCommand(new CmdSelectTreeNode(desc, 
					"server"));
			}
			catch(Exception e)
			{
				context.get(IUIMessageHandler.class).showException(e);
			}
		}
	}
	//===========================================================================================
	private final class TableSelectionListener implements ListSelectionListener 
	{
		@Override
		public void valueChanged(ListSelectionEvent event) 
		{
			// Runs on every selection event, including those fired while the selection is still
			// being adjusted, so the buttons always follow the current selection.
			try
			{
				// update buttons state
				updateControlsState();
			}
			catch(Exception ex)
			{
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
}
