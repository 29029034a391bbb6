/*
 * Shows one server's licence text and server token in a read-only panel, with three link labels
 * that open pages whose urls the subclass supplies. Calling update sets the receiving state and
 * sends a RequestLicense through the DataDispatcher singleton. The answer comes back through
 * receive, which fills the text area and token field and then sets the NORMAL or ERROR state. The
 * panel is a dispatcher listener from the constructor until dispose, and the context field is used
 * only to report errors in a dialog.
 */
package msh.app.lib.ui.panel.content.license;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.MshException;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.HorizSeparator;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;

/**
 * Shows a server's licence, or that none is installed, and its server token, with links to the
 * product's licence pages that the subclass gives. Every reply reaches every listener, so replies
 * for other servers (by address) are ignored.
 */
public abstract class LicenseContentPanel extends AbstractContentPanel {

	private static final long serialVersionUID = 3174086512830441597L;

	/**
	 * Used only to show error dialogs when a link fails to open.
	 */
	private final IContext context;
	/**
	 * Gives the address that titles the panel, and the address that receive matches replies
	 * against.
	 */
	private final IServerDesc server;

	private JTextArea wndTextAreaLicense;
	private JTextField wndTextFieldToken;
	private JLabel wndLinkImport;
	private JLabel wndLinkBuy;
	private JLabel wndLinkTrial;

	/**
	 * Opens the clicked link's page; the url is read at the click.
	 */
	private final class LinkAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			try {
				Object link = e.getSource();
				// Picks the url by comparing the event source with the label fields by identity.
				// Only the three link labels carry this listener, so the last branch is reached
				// only for the trial link.
				String url = link == wndLinkImport ? getUrlHowToImportLicense()
					: link == wndLinkBuy ? getUrlBuyFullLicense() : getUrlTrialLicense();
				WebBrowserHelper.browseUrl(url);
			} catch (Exception ex) {
				// Errors from the subclass url getters or from browsing are shown in a dialog, so
				// they never leave the mouse handler.
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	/**
	 * Registers the panel for replies until dispose.
	 */
	public LicenseContentPanel(IContext context, IServerDesc server) {
		this.context = context;
		this.server = server;

		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(450, 250));
		setLayout(new BorderLayout(0, 0));

		wndTextAreaLicense = new JTextArea();
		wndTextAreaLicense.setEditable(false);
		wndTextAreaLicense.setOpaque(false);
		// Word wrapping lets a long licence text fit the panel width instead of widening the
		// layout.
		wndTextAreaLicense.setLineWrap(true);
		wndTextAreaLicense.setWrapStyleWord(true);

		wndTextFieldToken = new JTextField();
		wndTextFieldToken.setEditable(false);

		LinkAction linkAction = new LinkAction();
		wndLinkImport = newLink("How to import a license key", linkAction);
		wndLinkBuy = newLink("Buy a full license", linkAction);
		wndLinkTrial = newLink("Get a trial license", linkAction);
		// shown by update once the subclass gives a trial url
		wndLinkTrial.setVisible(false);
		JPanel links = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		links.setOpaque(false);
		links.add(wndLinkImport);
		links.add(wndLinkBuy);
		links.add(wndLinkTrial);

		JPanel content = new JPanel();
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(newSection("License"));
		content.add(wndTextAreaLicense);
		content.add(newSection("Server Token"));
		content.add(wndTextFieldToken);
		content.add(newSection("Links"));
		content.add(links);
		// BoxLayout aligns children by their alignmentX. Setting every child to left keeps the
		// headings, text and links on one left edge, where mixed values would shift them.
		for (Component c : content.getComponents())
			((JComponent)c).setAlignmentX(LEFT_ALIGNMENT);
		// Caps the token field at its preferred height so BoxLayout cannot stretch it vertically.
		// Its width may still grow up to Short.MAX_VALUE.
		wndTextFieldToken.setMaximumSize(new Dimension(Short.MAX_VALUE, wndTextFieldToken.getPreferredSize().height));
		// Placed at NORTH, the content keeps its preferred height and extra space stays blank
		// below it.
		add(content, BorderLayout.NORTH);

		DataDispatcher.getInstance().registerListener(this);
	}

	/**
	 * Builds a heading row: the title on the left, a light grey separator filling the rest, and a
	 * maximum height pinned the same way as the token field.
	 */
	private static JPanel newSection(String title) {
		JPanel section = new JPanel(new BorderLayout(10, 0));
		section.setOpaque(false);
		section.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		section.add(new JLabel(title), BorderLayout.WEST);
		HorizSeparator separator = new HorizSeparator();
		separator.setForeground(Color.LIGHT_GRAY);
		section.add(separator, BorderLayout.CENTER);
		section.setMaximumSize(new Dimension(Short.MAX_VALUE, section.getPreferredSize().height));
		return section;
	}

	private static JLabel newLink(String text, MouseAdapter action) {
		// Underlined HTML text in blue with a hand cursor makes the label look like a link. The 15
		// pixel right border spaces the labels apart in the flow panel.
		JLabel link = new JLabel(String.format("<html><u>%s</u></html>", text));
		link.setForeground(Color.BLUE);
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
		link.addMouseListener(action);
		return link;
	}

	protected abstract String getUrlHowToImportLicense();

	protected abstract String getUrlBuyFullLicense();

	/**
	 * Null offers no trial link.
	 */
	protected abstract String getUrlTrialLicense();

	@Override
	public String getTitle() {
		return String.format("%s - License", server.getAddress());
	}

	/**
	 * Opening the panel asks for the licence and the token.
	 */
	@Override
	public void update() {
		// Visibility is checked again on each update, so a subclass that returns null for the
		// trial url hides the link.
		wndLinkTrial.setVisible(getUrlTrialLicense() != null);
		try {
			// The state is set before sending, so if sendRequest throws, the ERROR state replaces
			// it.
			setState(ContentPanelState.RECEIVING_DATA);
			DataDispatcher.getInstance().sendRequest(new RequestLicense(server));
		} catch (Exception e) {
			setState(ContentPanelState.ERROR, new MshException(e));
		}
	}

	public void receive(RequestLicense req) {
		// Only the address is compared, not the port or credentials. Two descriptors with the same
		// address therefore both accept the reply.
		if (!StringHelper.equal(req.getServerDesc().getAddress(), server.getAddress()))
			return;
		if (req.getType() == EnumRequestType.ERROR) {
			setState(ContentPanelState.ERROR, req.getException());
			return;
		}
		// Any other reply type is ignored and leaves the panel state as it was.
		if (req.getType() != EnumRequestType.UPDATE)
			return;
		ILicense license = req.getLicense();
		// A null licence shows a fixed message; otherwise the licence's toString text is shown.
		wndTextAreaLicense.setText(license == null ? "No license is installed on this server." : license.toString());
		// A null token clears the field instead of showing the text "null".
		wndTextFieldToken.setText(req.getToken() == null ? "" : req.getToken());
		setState(ContentPanelState.NORMAL);
	}

	@Override
	public void dispose() {
		DataDispatcher.getInstance().unregisterListener(this);
	}
}
