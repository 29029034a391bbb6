/*
 * Start page of the console. It shows a welcome line with the application name taken from
 * IEnvContext, two help texts, and a button whose click dispatches a command that adds a new test
 * server. All of these are stacked in one column, and update only marks the panel ready because it
 * has nothing to load.
 */
package msh.console.tnode.startpage;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.app.lib.ServerDescTest;
import msh.console.commands.CmdAddTestServer;
import msh.console.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IEnvContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * The start page: how to connect to a server, and a button that adds a test server, whose settings
 * are kept in a local file instead of on a server.
 */
public class StartPageContentPanel extends AbstractContentPanel {

	private static final long serialVersionUID = -6019583424617297251L;

	/**
	 * Each click adds a new test server with its own id and address.
	 */
	private final class ButtonAddTestServerAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// The command goes through the shared dispatcher instead of being handled here.
				// Any exception, whether from building the server or from sending, is shown in an
				// error dialog instead of reaching the event thread.
				CommandsDispatcher.getInstance().sendCommand(new CmdAddTestServer(new ServerDescTest()));
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex);
			}
		}
	}

	public StartPageContentPanel() {
		setBackground(Color.WHITE);
		// The context must already hold an IEnvContext when the page is built, because the welcome
		// text reads the name here and is not refreshed later.
		IEnvContext env = Context.getInstance().get(IEnvContext.class);

		JLabel wndLabelWelcome = new JLabel(String.format("Welcome to %s", env.getAppName()));
		wndLabelWelcome.setFont(wndLabelWelcome.getFont().deriveFont(Font.BOLD, 14f));

		JLabel wndLabelConnect = new JLabel("<html>To manage the auto response rules of a server, choose <b>Actions &gt; Connect to...</b>, "
				+ "add the server where the milter is installed and connect to it.</html>");

		JLabel wndLabelTest = new JLabel("<html>To try the console without a server, add a test server. "
				+ "Its settings are saved on this computer only.</html>");

		JButton wndButtonAddTestServer = new JButton("Add test server");
		// The icon is read from the classpath root.
		wndButtonAddTestServer.setIcon(new ImageIcon(StartPageContentPanel.class.getResource("/resources/icon-test-computer-16x16.png")));
		wndButtonAddTestServer.setMnemonic('t');
		wndButtonAddTestServer.addActionListener(new ButtonAddTestServerAction());

		GroupLayout groupLayout = new GroupLayout(this);
		// The help labels have a minimum width of 0 and a preferred width of 300, so their HTML
		// text can wrap to the panel's width instead of widening it.
		groupLayout.setHorizontalGroup(
			groupLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(wndLabelWelcome)
					.addComponent(wndLabelConnect, 0, 300, Short.MAX_VALUE)
					.addComponent(wndLabelTest, 0, 300, Short.MAX_VALUE)
					.addComponent(wndButtonAddTestServer))
				.addContainerGap());
		// The last container gap takes all spare height, which keeps the content at the top of the
		// page.
		groupLayout.setVerticalGroup(
			groupLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(wndLabelWelcome)
				.addGap(18)
				.addComponent(wndLabelConnect)
				.addGap(18)
				.addComponent(wndLabelTest)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(wndButtonAddTestServer)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		setLayout(groupLayout);
	}

	@Override
	public String getTitle() {
		return "Start Page";
	}

	/**
	 * Nothing to load: the page is ready as soon as it is shown.
	 */
	@Override
	public void update() throws Exception {
		setState(ContentPanelState.NORMAL);
	}
}
