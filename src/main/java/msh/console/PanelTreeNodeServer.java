/*
 * Swing panel that shows a server name as a bold HTML label across the panel's width. The label
 * grows horizontally from a preferred 176 pixels and sits at the top, with a stretchable gap of at
 * least 70 pixels below it.
 */
package msh.console;

import java.awt.SystemColor;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import msh.console.server.ServerTreeNode;

public class PanelTreeNodeServer extends JPanel {

	/**
	 * The initial text is replaced each time setTextServerName is called, which uses the same bold
	 * HTML wrapping.
	 */
	private JLabel thisLabelServerName = new JLabel("<html><body><strong>255.255.255.255 : 9999</strong></body></html>");

	private ServerTreeNode thisTreeNodeServer;

	/**
	 * Create the panel.
	 */
	public PanelTreeNodeServer() {

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(thisLabelServerName, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 176,
								Short.MAX_VALUE));
		groupLayout
				.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup().addComponent(thisLabelServerName)
								.addContainerGap(70, Short.MAX_VALUE)));
		setLayout(groupLayout);
	}

	public void setVisibleApplyIcon(boolean b) {
	}

	public void setTextServerName(String text) {
		// The text goes into the HTML unescaped, so any markup characters in it are rendered as
		// markup.
		thisLabelServerName.setText(String.format("<html><body><strong>%s</strong></body></html>", text));
	}

	public void setTextForeground(SystemColor c) {
		thisLabelServerName.setForeground(c);
	}

	public void setTreeNodeServer(ServerTreeNode node) {
		thisTreeNodeServer = node;
	}
}
