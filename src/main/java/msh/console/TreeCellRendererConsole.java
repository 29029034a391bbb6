/*
 * Renders each JTree row by letting a DefaultTreeCellRenderer build the label, replacing the icon
 * according to the node type, and wrapping the label in a new fixed-size panel. Server nodes take
 * their icon and tooltip from their state and the kind of server. Animated loader icons get an
 * observer that repaints the tree on every new frame. A null tree or any exception returns the
 * shared PanelTreeNodeServer instead.
 */
package msh.console;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import msh.app.lib.ServerDescTest;
import msh.console.autoresponder.AutoresponderTreeNode;
import msh.console.server.ServerTreeNode;
import msh.console.tnode.ac.AccessControlTreeNode;
import msh.console.tnode.config.TNodeConfig;
import msh.console.tnode.events.EventsNode;
import msh.console.tnode.ldap.LDAPTreeNode;
import msh.console.tnode.license.LicenseTreeNode;
import msh.console.tnode.startpage.StartPageTreeNode;
import msh.lib.ui.ContentPanelState;

public class TreeCellRendererConsole implements TreeCellRenderer {

	private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

	private PanelTreeNodeServer ps = new PanelTreeNodeServer();

	public TreeCellRendererConsole() {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			final int row, boolean hasFocus) {

		try {
			if (tree == null) {
				// Without a tree there is no row height to size the panel with, so the shared
				// server panel is returned unchanged.
				return ps;
			}

			// Base width. Server and start page nodes add 20, which gives 198.
			int width = 178;
			String tooltip = null;

			Component cmp = defaultRenderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
					hasFocus);

			// DefaultTreeCellRenderer returns itself, a JLabel, so this is the same label instance
			// on every call. It is made transparent so the background of the wrapping panel shows
			// through.
			JLabel label = (JLabel) cmp;
			label.setOpaque(false);

			if (value instanceof ServerTreeNode) {

				String source = null;
				ServerTreeNode server = (ServerTreeNode) value;
				// Error and loading states pick a state icon and set no tooltip. Every other state
				// picks the icon by server kind and sets a tooltip.
				switch (server.getState()) {
				case ERROR:
					source = "/resources/error.gif";
					break;
				case INITIALIZING:
				case RECEIVING_DATA:
					source = "/resources/arrow-loader.gif";
					break;
				default:

					if (server.getServerDesc() instanceof ServerDescTest) {
						source = "/resources/icon-test-computer-16x16.png";
						tooltip = "Test Server";
					} else {
						source = "/javax/swing/plaf/metal/icons/ocean/computer.gif";
						tooltip = "Real Server";
					}

					break;
				}
				ImageIcon icon = new ImageIcon(TreeCellRendererConsole.class.getResource(source));
				label.setIcon(icon);

				// Only the two loading states use the animated loader, so only they get an
				// observer. A new one is attached on each render.
				if (server.getState() == ContentPanelState.RECEIVING_DATA
						|| server.getState() == ContentPanelState.INITIALIZING) {
					icon.setImageObserver(new IconImageObserver(tree));
				}

				width += 20;
			} else if (value instanceof StartPageTreeNode) {
				width += 20;
				label.setIcon(new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/nav_home.gif")));
			} else if (value instanceof AutoresponderTreeNode) {
				label.setIcon(new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/generic_elements.gif")));
			} else if (value instanceof LicenseTreeNode) {
				label.setIcon(
						new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/owned_monitor_obj.gif")));
			} else if (value instanceof LDAPTreeNode) {
				label.setIcon(new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/toc_closed.gif")));
			} else if (value instanceof EventsNode) {
				label.setIcon(
						new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/errorwarning_tab.gif")));
			} else if (value instanceof AccessControlTreeNode) {
				label.setIcon(new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/deadlock_view.gif")));
			} else if (value instanceof TNodeConfig) {
				label.setIcon(new ImageIcon(TreeCellRendererConsole.class.getResource("/resources/rack.gif")));
			}

			// Node types that match no branch keep the icon the default renderer chose. A new
			// panel is built on every call, so the cell size is fixed independently of the label.
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());

			Dimension dim = new Dimension(width, tree.getRowHeight());
			panel.setPreferredSize(dim);

			panel.add(label);
			panel.setOpaque(false);

			// The label is transparent, so the panel itself becomes opaque and shows the look and
			// feel's tree selection colour.
			if (sel) {
				panel.setOpaque(true);
				panel.setBackground(UIManager.getColor("Tree.selectionBackground"));
			}

			if (tooltip != null) {
				panel.setToolTipText(tooltip);
			}

			return panel;

		} catch (Exception e) {

			// The failure is only printed. Control then falls through to return the shared server
			// panel.
			e.printStackTrace();

		}
		return ps;
	}

	/**
	 * Custom observer for icon.
	 */
	private final class IconImageObserver implements ImageObserver {
		private final JTree tree;

		public IconImageObserver(JTree tree) {
			this.tree = tree;
		}

		/**
		 * FRAMEBITS arrives for each animation frame and ALLBITS when an image is complete; either
		 * one repaints the whole tree, which runs the renderer again. Returning false after
		 * ALLBITS or ABORT stops further updates, while an animation keeps receiving them.
		 */
		public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
			if ((flags & (FRAMEBITS | ALLBITS)) != 0) {
				tree.repaint();
			}
			return (flags & (ALLBITS | ABORT)) == 0;
		}
	}
}
