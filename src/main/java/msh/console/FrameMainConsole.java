/*
 * Builds and runs the main window of a Swing console that manages a set of servers: a tree on the
 * left holds a start page node and one node per connected server, and a content container on the
 * right shows the panel of whichever node is selected. The servers field lists every known server,
 * and each entry's custom value holds a Boolean connected mark that is set when a node is added
 * and cleared on disconnect; the list is saved on close and read back when the window opens. Other
 * parts of the program reach the window through the commands dispatcher: invoke routes each
 * command to the receive overload for its type, and those overloads update dirty flags, the
 * loading icon, the save button and the tree. Menu and button listeners handle connecting,
 * disconnecting, copying settings between servers and saving. The constructor lays out the
 * components first, and initWnd registers the window with the dispatchers last, so commands are
 * handled only once the window is complete.
 */
package msh.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdLoading;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.app.lib.ui.commands.CmdShowTreeNode;
import msh.app.lib.ui.dlg.serverslist.DlgServersList;
import msh.app.lib.xml.LocalAppSettingsProcessor;
import msh.ar.lib.DEFS;
import msh.console.commands.CmdAddTestServer;
import msh.console.commands.CmdSaveSettings;
import msh.console.commands.CmdUpdateControlsState;
import msh.console.context.ConsoleEnvContext;
import msh.console.context.Context;
import msh.console.dlg.copysettings.DlgCopySettings;
import msh.console.rmi.DataReceiver;
import msh.console.rmi.DataSender;
import msh.console.rmi.TestServerProcessor;
import msh.console.server.ServerSettingsReq;
import msh.console.server.ServerTreeNode;
import msh.console.tnode.startpage.StartPageTreeNode;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.WaitCursor;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.ContentPanelContainer;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;
import msh.shared.AutoresponderDescCollection;
import msh.shared.iface.ILDAPSettings;
import msh.shared.iface.IServerSettings;

/**
 * Every lookup helper below scans only the direct children of thisRootNode, so server nodes must
 * stay at that level for saving, dirty checks and disconnects to find them.
 */
public class FrameMainConsole implements IDispatchListener {
	/**
	 * Null until loadStoredServers creates it when the window opens; selectStartPageNode does
	 * nothing while it is null.
	 */
	private StartPageTreeNode startPageNode;
	private JFrame frame;
	private ContentPanelContainer contentPanelContainer;
	/**
	 * Hidden root whose children are the start page node and the server nodes.
	 */
	private DefaultMutableTreeNode thisRootNode;
	/**
	 * All insertions and removals go through this model so the tree is told about each structure
	 * change.
	 */
	private DefaultTreeModel thisTreeModel;
	private JTree thisTree;
	/**
	 * Enabled while any server node is dirty; receive(CmdDirty) and
	 * receive(CmdUpdateControlsState) enable it, and a save-all disables it.
	 */
	private JButton wndButtonSaveAll;
	private JPanel wndPanelLeft;
	private JPanel wndPanelLeftTop;
	private JPanel wndPanelRight;
	private JLabel lblServers;
	private JPanel panel;
	private JButton wndButtonActions;
	private JPanel panel_1;
	private JPanel panel_2;
	private JPanel panel_3;
	private JLabel lblWwwmshsoftwarecom;
	private JLabel lblMshAutoresponder;
	private JLabel label;

	/**
	 * Reads the descriptor that ButtonActionsAction stored on the menu item as a client property
	 * keyed by the IServerDesc class object.
	 */
	private final class MenuDisconnectServerAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				JMenuItem mi = (JMenuItem) ev.getSource();
				IServerDesc server = (IServerDesc) mi.getClientProperty(IServerDesc.class);
				disconnectServer(server);
				selectStartPageNode();
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	private final class MenuDisconnectAllAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				// Walks the children from last to first so that removing the current node does not
				// shift the indexes still to be visited; a forward loop would skip the node after
				// each removal.
				for (int index = thisRootNode.getChildCount() - 1; index >= 0; index--) {
					TreeNode node = thisRootNode.getChildAt(index);
					if (node == null || !(node instanceof ServerTreeNode)) {
						continue;
					}
					ServerTreeNode serverNode = (ServerTreeNode) node;
					// Cancel or closing the confirmation keeps that server connected, and the loop
					// moves on to the next one.
					if (serverNode.isDirty()) {
						String message = String.format("Changes not saved to server '%s'. Do you want to disconnect this server?",
								serverNode.getServerDesc().getAddress());
						if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(frame, message, env.getAppName(), JOptionPane.OK_CANCEL_OPTION)) {
							continue;
						}
					}
					IServerDesc serverDesc = serverNode.getServerDesc();
					// Clears the connected mark, so getConnectedServersList and the stored list no
					// longer count this server as connected.
					serverDesc.setCustomValue(false);
					serverNode.dispose();
					thisTreeModel.removeNodeFromParent(serverNode);
				}
				// Sent once after the loop, not once per node, to refresh the save button and the
				// right panel header.
				CommandsDispatcher.getInstance().sendCommand(new CmdUpdateControlsState());
				selectStartPageNode();
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	private final class ButtonActionsAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				IServerDescCollection connectedServersList = getConnectedServersList();
				// Rebuilds the submenu on every press so it matches the current connected marks;
				// without removeAll, items from earlier presses would pile up.
				wndMenuDisconnect.removeAll();
				for (IServerDesc desc : connectedServersList) {
					// Shows address and port, so a server host1 on port 25 appears as "host1 :
					// 25".
					JMenuItem mi = new JMenuItem(String.format("%s : %d", desc.getAddress(), desc.getPort()));
					mi.putClientProperty(IServerDesc.class, desc);
					mi.addActionListener(new MenuDisconnectServerAction());
					wndMenuDisconnect.add(mi);
				}
				// The separator and Disconnect All item are added even when no server is
				// connected.
				wndMenuDisconnect.add(new JSeparator());
				JMenuItem disconnectAll = new JMenuItem("Disconnect All");
				disconnectAll.addActionListener(new MenuDisconnectAllAction());
				wndMenuDisconnect.add(disconnectAll);
				JButton button = (JButton) e.getSource();
				// Opens the popup with its top left corner at the bottom left corner of the
				// button.
				wndActionsMenu.show(button, 0, button.getHeight());
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	private final class WindowActions extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				JFrame frame = (JFrame) e.getSource();
				// The close goes ahead when nothing is dirty, or when the user answers Yes (save,
				// then close) or No (close without saving). Cancel or dismissing the dialog
				// returns and leaves the window open, because the default close operation is
				// DO_NOTHING_ON_CLOSE.
				if (isAnySettingsDirty()) {
					int option = JOptionPane.showConfirmDialog(frame, "Do you want to save all changes?", env.getAppName(),
							JOptionPane.YES_NO_CANCEL_OPTION);
					if (option == JOptionPane.YES_OPTION) {
						saveAllSettings();
					} else if (option != JOptionPane.NO_OPTION) {
						return;
					}
				}
				storeConnectedServers();
				// JFrame applies its default close operation after the window listeners have run,
				// so switching to EXIT_ON_CLOSE here makes this same closing event exit the
				// application. If anything above throws, the operation stays DO_NOTHING_ON_CLOSE
				// and the window stays open.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			} catch (Exception e1) {
				DlgMshException.showDialog(Context.getInstance(), e1, "Failed to close application.");
			}
		}

		public void windowOpened(WindowEvent e) {
			try {
				// Runs once, when the frame first becomes visible. loadStoredServers reports its
				// own failures in dialogs; anything that escapes it is only printed.
				loadStoredServers();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private final class ButtonSaveAllAction implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			try {
				// saveAllSettings reports each server's failure itself and returns normally, so
				// the button is disabled after every run.
				saveAllSettings();
				wndButtonSaveAll.setEnabled(false);
			} catch (Exception e) {
				DlgMshException.showDialog(Context.getInstance(), e, "Failed to save all settings.");
			}
		}
	}

	private final class TreeMouseListener implements MouseListener {
		public void mouseReleased(MouseEvent e) {
			try {
				// Popup trigger detection varies by platform: it fires on press on some and on
				// release on others, so mousePressed comes here too.
				if (!e.isPopupTrigger()) {
					return;
				}
				// getRowForLocation returns -1 when the point is not on any row, for example below
				// the last node; then no menu appears and the selection is unchanged.
				int row = thisTree.getRowForLocation(e.getX(), e.getY());
				if (row == -1) {
					return;
				}
				// The selection moves to the clicked row before its menu appears, so any menu
				// action acts on the node the user sees as selected.
				thisTree.setSelectionRow(row);
				TreePath path = thisTree.getPathForRow(row);
				Object objNode = path.getLastPathComponent();
				if (objNode instanceof MshTreeNode) {
					MshTreeNode treeNode = (MshTreeNode) objNode;
					// Nodes without a popup menu return null and show nothing.
					JPopupMenu pm = treeNode.getPopupMenu();
					if (pm != null) {
						pm.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
				}
			} catch (Exception e1) {
				DlgMshException.showDialog(Context.getInstance(), e1);
			}
		}

		public void mousePressed(MouseEvent arg0) {
			mouseReleased(arg0);
		}

		public void mouseExited(MouseEvent arg0) {
		}

		public void mouseEntered(MouseEvent arg0) {
		}

		public void mouseClicked(MouseEvent arg0) {
		}
	}

	private final class ButtonConnectToServerAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			DlgServersList dlg = null;
			try {
				dlg = new DlgServersList(frame, Context.getInstance());
				dlg.setDlgDescription("Manage servers list. Servers which are connected can't be modified.");
				// The dialog edits a copy of the collection passed in. The result is read back from
				// the dialog, and the field is replaced only on OK or Yes.
				dlg.setServers(servers);
				DialogResult result = dlg.showDialog();
				IServerDescCollection collection = dlg.getServers();
				// OK keeps the edited list only; Yes also connects the server chosen in the
				// dialog; any other result returns at once, so servers is left unchanged while the
				// finally block still runs.
				switch (result) {
				case OK: // just modify list
					break;
				case Yes: // modify list and connect to server
					IServerDesc desc = dlg.getConnectToServer();
					// The server is marked connected before its node is added, so the connected
					// list and the stored settings include it.
					desc.setCustomValue(true);
					addServer(desc);
					break;
				default:
					return;
				}
				// Assigned after the switch so that both OK and Yes keep the edited list.
				servers = collection;
				TestServerProcessor processor = new TestServerProcessor();
				// Only removed descriptors that are test servers go to the processor; other
				// removed servers just leave the list.
				for (IServerDesc d : dlg.getRemovedServers()) {
					if (!(d instanceof ServerDescTest)) {
						continue;
					}
					ServerDescTest test = (ServerDescTest) d;
					processor.remove(test);
				}
			} catch (Exception e1) {
				DlgMshException.showDialog(Context.getInstance(), e1, "Failed to connect to server.");
			} finally {
				if (dlg != null) {
					dlg.dispose();
				}
				// Runs on every exit path, including the return for a cancelled dialog.
				WaitCursor.hide();
			}
		}
	}

	/**
	 * Holds fixed items added once in initWnd; only the Disconnect submenu inside it is refilled
	 * on each press.
	 */
	private JPopupMenu wndActionsMenu = new JPopupMenu();
	private JMenu wndMenuDisconnect;
	private JLabel wndLabelRightPanelDesc;
	/**
	 * Visible while loadingStack is above zero.
	 */
	private JLabel wndLabelLoading;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread, where Swing components must be
		// created.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FrameMainConsole window = new FrameMainConsole();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
					DlgMshException.showDialog(Context.getInstance(), e);
				}
			}
		});
	}

	/**
	 * Counts CmdLoading enable commands not yet matched by a disable, so overlapping loads keep
	 * the icon visible until the last one finishes.
	 */
	private int loadingStack = 0;
	/**
	 * Known servers, connected or not; replaced by the loaded list when the window opens and by
	 * the dialog's list after Connect to.
	 */
	private IServerDescCollection servers = new ServerDescCollection();

	/**
	 * Shared by every connect path: stored servers on open, Connect to with Yes, reconnect and
	 * added test servers. The node is appended last among the root's children, is not selected,
	 * and gets an update call once it is in the tree.
	 */
	private void addServer(IServerDesc server) {
		ServerTreeNode tnode = new ServerTreeNode(server);
		addTreeNode(tnode, false);
		tnode.update();
	}

	/**
	 * Create the application.
	 * 
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws UnsupportedLookAndFeelException
	 */
	public FrameMainConsole() throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			UnsupportedLookAndFeelException {
		// The UI context must be a ConsoleEnvContext, or this cast throws; setMainFrame below then
		// hands it the frame.
		ConsoleEnvContext env = (ConsoleEnvContext) Context.getInstance().get(IUIEnvContext.class);
		// The look and feel is set before any component is created, so every component built below
		// uses Metal.
		UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		// Turns off Metal's bold default fonts.
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		contentPanelContainer = new ContentPanelContainer(Context.getInstance());
		contentPanelContainer.setBackground(Color.WHITE);
		frame = new JFrame();
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(FrameMainConsole.class.getResource("/resources/app-icon32.png")));
		frame.setMinimumSize(new Dimension(700, 480));
		frame.addWindowListener(new WindowActions());
		frame.setTitle(env.getAppName());
		frame.setBounds(100, 100, 614, 507);
		// Closing is handled in WindowActions.windowClosing, which switches this to EXIT_ON_CLOSE
		// only when the close should go ahead.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// setBounds above supplies the size; a null argument then centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		env.setMainFrame(frame);
		wndPanelLeft = new JPanel();
		wndPanelRight = new JPanel();
		wndPanelRight.setBorder(new MatteBorder(0, 1, 1, 1, Color.GRAY));
		wndPanelRight.setBackground(Color.WHITE);

		panel_1 = new JPanel();
		// The left panel keeps a preferred width of 238 px, the right panel takes the remaining
		// width, and the status strip panel_1 spans both at a fixed 17 px height with a 6 px gap
		// below it.
		GroupLayout groupLayout = new GroupLayout(frame.getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(wndPanelLeft, GroupLayout.PREFERRED_SIZE, 238, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndPanelRight, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
						.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(wndPanelRight, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
						.addComponent(wndPanelLeft, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
					.addGap(6))
		);
		panel_1.setLayout(new BorderLayout(0, 0));
		
		panel_2 = new JPanel();
		FlowLayout flowLayout_2 = (FlowLayout) panel_2.getLayout();
		flowLayout_2.setVgap(0);
		panel_1.add(panel_2, BorderLayout.WEST);
		
		// Application name with DEFS.VERSION_NAME, at the left of the status strip.
		lblMshAutoresponder = new JLabel(String.format("Acme Autoresponder %s", DEFS.VERSION_NAME));
		panel_2.add(lblMshAutoresponder);
		
		panel_3 = new JPanel();
		FlowLayout flowLayout_1 = (FlowLayout) panel_3.getLayout();
		flowLayout_1.setVgap(0);
		flowLayout_1.setAlignment(FlowLayout.RIGHT);
		panel_1.add(panel_3, BorderLayout.CENTER);
		
		lblWwwmshsoftwarecom = new JLabel("<HTML><U>www.acme.example</U></HTML>");
		// Clicking the underlined label opens the site in the system browser; a failure is shown
		// in an error dialog.
		lblWwwmshsoftwarecom.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					WebBrowserHelper.browseUrl("http://www.acme.example");
				} catch (Exception ex) {
					DlgMshException.showDialog(Context.getInstance(), ex);
				}
			}
		});
		lblWwwmshsoftwarecom.setToolTipText("Go to www.acme.example web page.");
		lblWwwmshsoftwarecom.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		panel_3.add(lblWwwmshsoftwarecom);
		wndPanelRight.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_4 = new JPanel();
		panel_4.setBackground(Color.DARK_GRAY);
		wndPanelRight.add(panel_4, BorderLayout.NORTH);
		panel_4.setLayout(new BorderLayout(0, 0));
		
		// Header bar above the content panel. receive(CmdUpdateControlsState) replaces its text
		// with the current panel's title inside the same table markup, whose cell padding gives
		// the text its margin.
		wndLabelRightPanelDesc = new JLabel("<HTML><TABLE CELLPADDING=5><TR><TD>\r\n\r\n</TD></TR></TABLE></HTML>");
		// The preferred height of 28 px sets the height of the NORTH strip this label sits in.
		wndLabelRightPanelDesc.setPreferredSize(new Dimension(52, 28));
		wndLabelRightPanelDesc.setOpaque(true);
		wndLabelRightPanelDesc.setForeground(Color.WHITE);
		wndLabelRightPanelDesc.setBackground(Color.DARK_GRAY);
		panel_4.add(wndLabelRightPanelDesc);
		
		wndLabelLoading = new JLabel("");
		wndLabelLoading.setVisible(false);
		wndLabelLoading.setBorder(new EmptyBorder(0, 0, 0, 10));
		// Animated icon shown at the right end of the header while loads are pending.
		wndLabelLoading.setIcon(new ImageIcon(FrameMainConsole.class.getResource("/resources/arrow-loader-white.gif")));
		panel_4.add(wndLabelLoading, BorderLayout.EAST);
		wndPanelRight.add(contentPanelContainer, BorderLayout.CENTER);
		wndPanelLeft.setLayout(new BorderLayout(0, 0));
		wndPanelLeftTop = new JPanel();
		wndPanelLeftTop.setBackground(Color.DARK_GRAY);
		wndPanelLeftTop.setForeground(Color.WHITE);
		wndPanelLeft.add(wndPanelLeftTop, BorderLayout.NORTH);
		wndPanelLeftTop.setLayout(new BorderLayout(0, 0));
		lblServers = new JLabel("<HTML><TABLE CELLPADDING=5><TR><TD>\r\nServers\r\n</TD></TR></TABLE></HTML>");
		lblServers.setForeground(Color.WHITE);
		wndPanelLeftTop.add(lblServers, BorderLayout.WEST);

		panel = new JPanel();
		panel.setOpaque(false);
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setVgap(1);
		flowLayout.setHgap(1);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		wndPanelLeftTop.add(panel, BorderLayout.CENTER);
		wndButtonSaveAll = new JButton("");
		wndButtonSaveAll.setFocusable(false);
		wndButtonSaveAll.setMargin(new Insets(2, 7, 2, 7));
		panel.add(wndButtonSaveAll);
		wndButtonSaveAll.setHorizontalAlignment(SwingConstants.LEFT);
		wndButtonSaveAll.setHorizontalTextPosition(SwingConstants.RIGHT);
		wndButtonSaveAll.setIcon(new ImageIcon(FrameMainConsole.class.getResource("/resources/saveall_edit.gif")));
		// Save all goes through WaitCursor.createListener with the frame, while the Actions button
		// below gets its listener directly.
		wndButtonSaveAll.addActionListener(WaitCursor.createListener(frame, new ButtonSaveAllAction()));
		wndButtonSaveAll.setToolTipText("Save settings from all servers");
		// Starts disabled, since no server is loaded yet.
		wndButtonSaveAll.setEnabled(false);
		
		// A one-space label that separates the two buttons in the flow layout.
		label = new JLabel(" ");
		panel.add(label);
		
		wndButtonActions = new JButton("Actions");
		wndButtonActions.setFocusable(false);
		wndButtonActions.addActionListener(new ButtonActionsAction());
		wndButtonActions.setMargin(new Insets(2, 5, 2, 5));
		wndButtonActions.setToolTipText("Server actions");
		wndButtonActions.setIcon(new ImageIcon(FrameMainConsole.class.getResource("/resources/view_menu.gif")));
		panel.add(wndButtonActions);
		JScrollPane wndScrollPaneTree = new JScrollPane();
		wndScrollPaneTree.setBorder(new MatteBorder(0, 1, 1, 1, Color.GRAY));
		wndPanelLeft.add(wndScrollPaneTree, BorderLayout.CENTER);
		// The group layout is installed only after every component it references has been created.
		frame.getContentPane().setLayout(groupLayout);
		// The root's label is never shown, because initWnd hides the root.
		thisRootNode = new DefaultMutableTreeNode(env.getAppName());
		thisTreeModel = new DefaultTreeModel(thisRootNode);
		thisTree = new JTree(thisTreeModel);
		thisTree.setBorder(new EmptyBorder(10, 10, 10, 10));
		// Selection changes drive the right-hand content container.
		thisTree.addTreeSelectionListener(new TreeSelectionListenerConsole(contentPanelContainer));
		wndScrollPaneTree.setViewportView(thisTree);
		initWnd();
	}

	/**
	 * The dispatcher registrations come last, after the tree, renderer and menus exist, so
	 * commands handled through invoke find a complete window.
	 */
	private void initWnd() {
		new WindowPersistState(Context.getInstance(), frame);
		thisTree.setRootVisible(false);
		thisTree.addMouseListener(new TreeMouseListener());
		thisTree.setCellRenderer(new TreeCellRendererConsole());
		// With single selection there is at most one selection path, which
		// receive(CmdUpdateControlsState) reads to pick the panel to refresh.
		thisTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		thisTree.setEditable(false);
		thisTree.setRowHeight(20);
		thisTree.setFocusable(false);
		// A JTree shows renderer tooltips only once it is registered with the shared
		// ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(thisTree);
		JMenuItem item = new JMenuItem("Connect to...");
		item.addActionListener(new ButtonConnectToServerAction());
		wndActionsMenu.add(item);
		JMenuItem wndMenuCopySettings = new JMenuItem("Copy settings...");
		wndMenuCopySettings.addActionListener(new MenuCopySettingsAction());
		wndActionsMenu.add(wndMenuCopySettings);
		wndActionsMenu.add(new JSeparator());
		// Left empty here; ButtonActionsAction fills it each time the Actions button is pressed.
		wndMenuDisconnect = new JMenu("Disconnect server");
		wndActionsMenu.add(wndMenuDisconnect);
		CommandsDispatcher.getInstance().registerHandler(this);
		DataDispatcher.getInstance().registerReceiver(new DataReceiver());
		DataDispatcher.getInstance().registerSender(new DataSender());
	}

	/**
	 * Applies the node's settings, then clears its dirty flag and resets the title to the bare
	 * application name, removing the unsaved marker that receive(CmdDirty) adds. If
	 * applyServerSettings throws, the flag and title stay as they were.
	 */
	private void saveServerSettings(ServerTreeNode serverNode) throws Exception {
		serverNode.applyServerSettings();
		serverNode.setDirty(false);
		// update dirty flag
		IEnvContext env = Context.getInstance().get(IEnvContext.class);
		frame.setTitle(env.getAppName());
	}

	/**
	 * Saves the whole servers list, not only the connected entries; loadStoredServers reads it
	 * back on the next start.
	 */
	private void storeConnectedServers() throws ParserConfigurationException, TransformerException {
		LocalAppSettingsProcessor processor = new LocalAppSettingsProcessor(Context.getInstance());
		processor.save(servers);
	}

	/**
	 * Servers are matched by address only, so the first node with the same address is taken
	 * whatever its port. If the user declines because of unsaved changes, the loop continues, and
	 * nothing is removed unless another node has the same address. When no node matches, nothing
	 * happens and the connected mark stays as it is. Returns whether a node was removed.
	 */
	private boolean disconnectServer(IServerDesc desc) throws Exception {
		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
		for (int index = 0; index < thisRootNode.getChildCount(); index++) {
			TreeNode node = thisRootNode.getChildAt(index);
			if (node == null || !(node instanceof ServerTreeNode)) {
				continue;
			}
			ServerTreeNode serverNode = (ServerTreeNode) node;
			IServerDesc serverDesc = serverNode.getServerDesc();
			if (StringHelper.equal(serverDesc.getAddress(), desc.getAddress())) {
				if (serverNode.isDirty()) {
					String message = String.format("Changes not saved to server '%s'. Do you want to disconnect this server?",
							serverDesc.getAddress());
					if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(frame, message, env.getAppName(), JOptionPane.OK_CANCEL_OPTION)) {
						continue;
					}
				}
				// The node is disposed before it leaves the model, and controls are refreshed only
				// after the removal.
				serverNode.dispose();
				thisTreeModel.removeNodeFromParent(serverNode);
				CommandsDispatcher.getInstance().sendCommand(new CmdUpdateControlsState());
				// The mark is cleared on the descriptor passed in, which can be a different object
				// from the node's own descriptor when only the addresses match.
				desc.setCustomValue(false);
				return true;
			}
		}
		return false;
	}

	/**
	 * Inserts at the end of the root's children; with select set, a node that has children gets
	 * its first child selected instead of itself, and makeVisible expands the ancestors so the
	 * selected row is shown.
	 */
	private void addTreeNode(MshTreeNode node, boolean select) {
		thisTreeModel.insertNodeInto(node, thisRootNode, thisRootNode.getChildCount());
		if (select) {
			TreePath path = null;
			if (node.getChildCount() > 0) {
				path = new TreePath(thisTreeModel.getPathToRoot(node.getChildAt(0)));
			} else {
				path = new TreePath(thisTreeModel.getPathToRoot(node));
			}
			thisTree.makeVisible(path);
			thisTree.setSelectionPath(path);
		}
	}

	/**
	 * Moves the selection back to the start page after a server node is removed or rules are
	 * copied.
	 */
	private void selectStartPageNode() {
		if (startPageNode == null) {
			return;
		}
		TreePath treePath = new TreePath(thisTreeModel.getPathToRoot(startPageNode));
		thisTree.setSelectionPath(treePath);
	}

	/**
	 * Saves each dirty server on its own; a failure shows a dialog naming that server, and the
	 * loop goes on with the next.
	 */
	private void saveAllSettings() {
		for (int index = 0; index < thisRootNode.getChildCount(); index++) {
			TreeNode node = thisRootNode.getChildAt(index);
			if (!(node instanceof ServerTreeNode)) {
				continue;
			}
			ServerTreeNode serverNode = (ServerTreeNode) node;
			try {
				if (serverNode.isDirty()) {
					saveServerSettings(serverNode);
				}
			} catch (Exception e) {
				DlgMshException.showDialog(Context.getInstance(), e, String.format("Failed to save settings for server: %s",
						serverNode.toString()));
			}
		}
	}

	/**
	 * Returns at the first dirty server node; with no server nodes the answer is false.
	 */
	private boolean isAnySettingsDirty() {
		for (int index = 0; index < thisRootNode.getChildCount(); index++) {
			TreeNode node = thisRootNode.getChildAt(index);
			if (node == null || !(node instanceof ServerTreeNode)) {
				continue;
			}
			ServerTreeNode serverNode = (ServerTreeNode) node;
			if (serverNode.isDirty()) {
				return true;
			}
		}
		return false;
	}

	private void loadStoredServers() {
		try {
			// The start page is added and selected first, so it is the first child and exists even
			// if reading the stored list fails.
			startPageNode = new StartPageTreeNode();
			addTreeNode(startPageNode, true);
			WaitCursor.show(frame);
			LocalAppSettingsProcessor processor = new LocalAppSettingsProcessor(Context.getInstance());
			// Replaces the servers field; if load throws, the previous list stays and "Failed to
			// read server list." is shown.
			servers = processor.load();
			for (IServerDesc server : servers) {
				try {
					// A custom value that is not a Boolean throws here and is reported for that
					// server alone, and the loop goes on.
					Boolean isConnected = (Boolean) server.getCustomValue();
					// A null custom value, such as an entry stored without a mark, counts as
					// connected and is marked so. Only an explicit false skips the server.
					if (isConnected == null || isConnected) {
					} else {
						continue;
					}
					// Turns a null mark into true before the node is added.
					server.setCustomValue(true);
					addServer(server);
				} catch (Exception e) {
					DlgMshException.showDialog(Context.getInstance(), e,
						String.format("Failed to connect to host: %s (%d)", server.getAddress(), server.getPort()));
				}
			}
		} catch (Exception e) {
			DlgMshException.showDialog(Context.getInstance(), e, "Failed to read server list.");
		} finally {
			WaitCursor.hide();
		}
	}

	/**
	 * Matches by descriptor identity, not by address, so the caller must pass the same object the
	 * node was built with; returns null when no server node holds it.
	 */
	private IServerSettings getServerSettings(IServerDesc desc) {
		for (int index = 0; index < thisRootNode.getChildCount(); index++) {
			TreeNode node = thisRootNode.getChildAt(index);
			if (node instanceof ServerTreeNode) {
				ServerTreeNode serverNode = (ServerTreeNode) node;
				if (serverNode.getServerDesc() == desc) {
					return serverNode.getServerSettings();
				}
			}
		}
		return null;
	}

	/**
	 * A deep copy, so that a copy target's Access Control page, which edits the users in place,
	 * changes no other server's.
	 */
	private static IAccessControl copyOf(IAccessControl accessControl) throws IOException, ClassNotFoundException {
		// Serialises into an in-memory byte array and reads it back, so every object reachable
		// from the access control must be Serializable or writeObject throws
		// NotSerializableException.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(accessControl);
		out.close();
		return (IAccessControl) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/**
	 * Builds a new collection on each call from the same descriptor objects held in servers, so
	 * identity lookups such as getServerTreeNode still find their nodes.
	 */
	private IServerDescCollection getConnectedServersList() {
		ServerDescCollection connected = new ServerDescCollection();
		for (IServerDesc desc : servers) {
			Boolean isConnected = (Boolean) desc.getCustomValue();
			// A null custom value counts as not connected here; loadStoredServers marks the
			// servers it connects.
			if (isConnected != null && isConnected) {
				connected.add(desc);
			}
		}
		return connected;
	}

	private final class MenuCopySettingsAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				IServerDescCollection connectedServers = getConnectedServersList();
				IServerDescCollection availableServers = new ServerDescCollection();
				for (IServerDesc desc : connectedServers) {
					ServerTreeNode serverTreeNode = getServerTreeNode(desc);
					IAccessControlUser uac = serverTreeNode.getUAC();
					// Only servers whose access control makes the element with this identifier
					// Available are offered as copy sources and targets. A server whose settings
					// never arrived (still loading, or failed to connect) has no access control yet.
					if (uac != null && uac.checkElement("4017a64a-376c-491d-abe3-18aefb04678d", AccessType.Available)) {
						availableServers.add(desc);
					}
				}
				// The dialog offers only the servers that passed the access check above.
				DlgCopySettings dlg = new DlgCopySettings(Context.getInstance(), frame, availableServers);
				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}
				IServerDesc fromServer = dlg.getFromServer();
				IServerDescCollection toServersList = dlg.getToServersList();
				boolean copyOtherSettings = dlg.getCopyOtherSettings();
				boolean removeOldRules = dlg.getRemoveOldRules();
				// extract source rules
				IServerSettings serverSettings = getServerSettings(fromServer);
				// Returns without a message when the source server has no node.
				if (serverSettings == null) {
					return;
				}
				// Every target server gets a clone of the source rules of its own.
				AutoresponderDescCollection fromAutoresponders = serverSettings.getAutoresponders();
				IServerConfig fromEnv = serverSettings.getServerConfig();
				ILDAPSettings fromLDAP = serverSettings.getLDAPSettings();
				IAccessControl accessControl = serverSettings.getAccessControl();
				for (IServerDesc desc : toServersList) {
					IServerSettings to = getServerSettings(desc);
					if (removeOldRules) {
						// With removeOldRules the target's rules are replaced by the clone;
						// otherwise the cloned rules are appended after its existing ones.
						to.setAutoresponders(fromAutoresponders.clone());
					} else {
						to.getAutoresponders().addAll(fromAutoresponders.clone());
					}
					if (copyOtherSettings) {
						// Server config and LDAP settings are assigned by reference and shared
						// with the source, while access control gets a deep copy from copyOf.
						to.setServerConfig(fromEnv);
						to.setLDAPSettings(fromLDAP);
						to.setAccessControl(copyOf(accessControl));
					}
					ServerTreeNode serverTreeNode = getServerTreeNode(desc);
					// Marking the target dirty puts it in the save button state, the close prompt
					// and save-all.
					serverTreeNode.setDirty(true);
					// The changed settings go out as an UPDATE ServerSettingsReq, replied through
					// the data dispatcher for this target.
					ServerSettingsReq req = new ServerSettingsReq(desc);
					req.setSettings(to);
					req.setType(EnumRequestType.UPDATE);
					DataDispatcher.getInstance().replyRequest(req);
				}
				// The start page is selected once every target has been handled.
				selectStartPageNode();
				JOptionPane.showMessageDialog(env.getMainFrame(), "Rules successfully copied.", env.getAppName(),
					JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	/**
	 * Identity match on the descriptor, like getServerSettings; returns null when no server node
	 * holds it.
	 */
	private ServerTreeNode getServerTreeNode(IServerDesc desc) {
		for (int index = 0; index < thisRootNode.getChildCount(); index++) {
			TreeNode node = thisRootNode.getChildAt(index);
			if (node instanceof ServerTreeNode) {
				ServerTreeNode serverNode = (ServerTreeNode) node;
				if (serverNode.getServerDesc() == desc) {
					return serverNode;
				}
			}
		}
		return null;
	}

	/**
	 * Calls update on every server node in tree order.
	 */
	private void updateAllSettings() {
		for (int index = 0; index < thisRootNode.getChildCount(); index++) {
			TreeNode node = thisRootNode.getChildAt(index);
			if (node instanceof ServerTreeNode) {
				ServerTreeNode serverNode = (ServerTreeNode) node;
				serverNode.update();
			}
		}
	}

	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		// A null command is ignored.
		if (cmd == null) {
			return;
		}
		// Looks up the receive overloads of this class by name, and MultiMethodEx picks the one
		// that matches the command passed to invoke.
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(getClass(), "receive");
		mm.invoke(this, cmd);
	}

	/**
	 * For example enable, enable, disable leaves the count at 1 with the icon visible; a second
	 * disable brings it to 0 and hides it. An extra disable is clamped at 0, so a later enable
	 * shows the icon again.
	 */
	private void receive(CmdLoading cmd) {
		try {
			boolean visible = true;
			if (cmd.isEnable()) {
				loadingStack++;
			} else {
				loadingStack--;
				if (loadingStack < 0) {
					loadingStack = 0;
				}
				if (loadingStack == 0) {
					visible = false;
				}
			}
			wndLabelLoading.setVisible(visible);
		} catch (Exception e) {
			DlgMshException.showDialog(Context.getInstance(), e);
		}
	}

	private void receive(CmdUpdateControlsState cmd) {
		try {
			if (cmd.isThisUpdateTree()) {
				// The tree refresh is only queued; the steps below run before it happens.
				updateTreeUI();
			}
			boolean enableButtonSaveAll = isAnySettingsDirty();
			TreePath treePath = thisTree.getSelectionPath();
			if (treePath != null) {
				// Every selectable node is taken to be an MshTreeNode; anything else throws here
				// and is reported in a dialog.
				MshTreeNode lastPathComponent = (MshTreeNode) treePath.getLastPathComponent();
				if (lastPathComponent != null) {
					IContentPanel contentPanel = lastPathComponent.getContentPanel();
					if (contentPanel != null) {
						// The selected node's panel is refreshed before the title is read from the
						// container below.
						contentPanel.update();
					}
				}
			}
			wndButtonSaveAll.setEnabled(enableButtonSaveAll);
			IContentPanel contentPanel = contentPanelContainer.getContentPanel();
			String title = "";
			// With no current panel, the header shows an empty title.
			if (contentPanel != null) {
				title = contentPanel.getTitle();
			}
			wndLabelRightPanelDesc.setText(String.format("<HTML><TABLE CELLPADDING=5><TR><TD>%s</TD></TR></TABLE></HTML>", title));
		} catch (Exception e) {
			DlgMshException.showDialog(Context.getInstance(), e);
		}
	}

	/**
	 * Make sure update tree ui
	 */
	public void updateTreeUI() {
		// invokeLater runs the refresh on the event dispatch thread after pending events, even
		// when updateTreeUI is called from another thread; updateUI reinstalls the tree's
		// look-and-feel delegate.
		Runnable updateTree = new Runnable() {
			public void run() {
				thisTree.updateUI();
			}
		};
		SwingUtilities.invokeLater(updateTree);
	}

	private void receive(CmdSaveSettings cmd) {
		try {
			// Saves one server node; the save button is left as it is here.
			saveServerSettings(cmd.getTreeNodeServer());
		} catch (Exception e) {
			DlgMshException.showDialog(Context.getInstance(), e, "Failed to save settings.");
		}
	}

	private void receive(CmdReconnectServer cmd) {
		try {
			// Reconnecting removes the existing node and adds a fresh one for the same descriptor;
			// if no node matched or the user kept unsaved changes, nothing is added.
			if (!disconnectServer(cmd.getServerDesc())) {
				return;
			}
			// disconnectServer cleared the connected mark; the server is connected again.
			cmd.getServerDesc().setCustomValue(true);
			// The new node is appended, so the server moves to the end of the tree.
			addServer(cmd.getServerDesc());
			selectStartPageNode();
		} catch (Exception ex) {
			DlgMshException.showDialog(Context.getInstance(), ex);
		}
	}

	/**
	 * Sent by the start page: the new test server joins the servers list, marked connected, and
	 * gets its tree node.
	 */
	private void receive(CmdAddTestServer cmd) {
		try {
			IServerDesc server = cmd.getServer();
			server.setCustomValue(true);
			// The server joins the list before its node is created, so it stays in the list even
			// if addServer throws.
			servers.add(server);
			addServer(server);
		} catch (Exception ex) {
			DlgMshException.showDialog(Context.getInstance(), ex);
		}
	}

	private void receive(CmdDisconnectServer cmd) {
		try {
			disconnectServer(cmd.getDesc());
			// The start page is selected whether or not a node was removed.
			selectStartPageNode();
		} catch (Exception ex) {
			DlgMshException.showDialog(Context.getInstance(), ex);
		}
	}

	private void receive(CmdShowTreeNode cmd) {
		try {
			if (thisTree == null) {
				return;
			}
			// Only expands the path to the node's first child, or to the node itself when it has
			// none; unlike addTreeNode, the selection is left unchanged.
			MshTreeNode node = (MshTreeNode) cmd.getAdditionalValue();
			TreePath path = null;
			if (node.getChildCount() > 0) {
				path = new TreePath(thisTreeModel.getPathToRoot(node.getChildAt(0)));
			} else {
				path = new TreePath(thisTreeModel.getPathToRoot(node));
			}
			thisTree.makeVisible(path);
		} catch (Exception e) {
			// nothing to do
		}
	}

	private void receive(CmdDirty cmd) {
		try {
			// A command without a server is ignored.
			IServerDesc server = cmd.getServer();
			if (server == null) {
				return;
			}
			ServerTreeNode serverTreeNode = getServerTreeNode(server);
			serverTreeNode.setDirty(true);
			wndButtonSaveAll.setEnabled(true);
			IEnvContext env = Context.getInstance().get(IEnvContext.class);
			// The title marker stays until saveServerSettings resets the title.
			frame.setTitle(env.getAppName() + " (changes not saved)");
		} catch (Exception ex) {
			DlgMshException.showDialog(Context.getInstance(), ex);
		}

	}
}
