/*
 * Shows an exception to the user in a dialog built on DlgBase, rendered as HTML in a read-only
 * viewer. The static showDialog overloads wrap a plain Exception into an MshException with an
 * optional message. They take the owner frame from the context's IUIEnvContext, build the dialog,
 * show it and then dispose it; if any step throws, a plain error message box is shown instead. The
 * constructor restores the last saved size from user preferences, and WindowClosingEvent writes
 * the size back when the window closes. The viewer is filled either by mshException for numbered
 * errors or by a generic page with a report link.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.xml.bind.DatatypeConverter;

import msh.lib.base.MshException;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.WebBrowserHelper;

public class DlgMshException extends DlgBase
{
	private static final long serialVersionUID = 1529113340679522435L;
	/**
	 * The node is keyed by the class name, so the saved width and height are shared by every
	 * instance of this dialog for the current user.
	 */
	private Preferences thisPreferences = Preferences.userRoot().node(this.getClass().getName());
	private JButton wndButtonClose;
	private JEditorPane wndViewer;
	/**
	 * May be null; the listeners pass it back to showDialog when they report their own failures.
	 */
	private final IContext context;
	private final MshException exception;
	private JButton wndButtonCopyToClipboard;

	/**
	 *
	 * @param context - IContext
	 * @param e - Exception
	 */
	public static void showDialog(IContext context, Exception e)
	{
		// Delegates with a null message, which the next overload passes to the wrapper unchanged.
		showDialog(context, e, null);
	}

	/**
	 *
	 * @param context - IContext
	 * @param e - Exception
	 */
	public static void showDialog(IContext context, Exception e, String message)
	{
		// The wrapper carries the caller's message so the generic page can show it in its own bold
		// row.
		MshException mshException = new MshException(e);
		mshException.setMessage(message);
		showDialog(context,mshException);
	}

	/**
	 * Stores the current size when the window starts closing, so the constructor's preference
	 * reads restore it next time; a failure while storing is ignored so that closing still goes
	 * ahead.
	 */
	private final class WindowClosingEvent extends WindowAdapter
	{
		@Override
		public void windowOpened(WindowEvent e)
		{
		}

		@Override
		public void windowClosing(WindowEvent event)
		{
			try
			{
				// save form state
				thisPreferences.putInt("width", getSize().width);
				thisPreferences.putInt("height", getSize().height);
			}
			catch (Exception e)
			{
			}
		}
	}

	private final class ButtonCloseAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				close(DialogResult.Close);
			}
			catch (Exception e1)
			{
				// A failure while closing is reported by opening another error dialog for it.
				showDialog(context,e1);
			}
		}
	}

	private final class ButtonCopyToClipAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Copies the full details text of the shown exception as plain text; the selection
				// is passed as both contents and clipboard owner.
				StringSelection ss = new StringSelection(exception.getDetails());
				Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
				cb.setContents(ss, ss);
			}
			catch (HeadlessException e1)
			{
				// Raised when no system clipboard is available; it is reported in a new error
				// dialog.
				showDialog(context,e1);
			}
		}
	}

	private final class HyperlinkAction implements HyperlinkListener
	{
		@Override
		public void hyperlinkUpdate(HyperlinkEvent e)
		{
			try
			{
				// Only a click (ACTIVATED) opens the browser; the ENTERED and EXITED hover events
				// are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					WebBrowserHelper.browseUrl(e.getURL().toString());
			}
			catch (Exception ex)
			{
				showDialog(context, ex);
			}
		}
	}

	/**
	 *
	 * @param owner - JFrame
	 * @param context - IContext
	 * @param ex - MshException
	 */
	private DlgMshException(JFrame owner, IContext context, MshException ex)
	{
		// Private, so the dialog is created only through showDialog(IContext, MshException), which
		// also disposes it.
		super(owner);

		this.context = context;
		this.exception = ex;

		addWindowListener(new WindowClosingEvent());
		setMinimumSize(new Dimension(300, 220));
		setPreferredSize(new Dimension(450, 300));
		// The size set here is replaced at the end of the layout by the saved preference size, and
		// the position by centring.
		setBounds(100, 100, 587, 530);
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panelMain = new JPanel();
		getContentPane().add(panelMain, BorderLayout.CENTER);
		panelMain.setLayout(new BorderLayout(0, 0));

		JPanel panelButtons = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panelButtons.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panelMain.add(panelButtons, BorderLayout.SOUTH);

		wndButtonCopyToClipboard = new JButton("Copy error details to clipboard");
		wndButtonCopyToClipboard.addActionListener(new ButtonCopyToClipAction());
		wndButtonCopyToClipboard.setMnemonic('C');
		panelButtons.add(wndButtonCopyToClipboard);

		JPanel panelClose = new JPanel();
		panelButtons.add(panelClose);
		panelClose.setLayout(new GridLayout(1, 0, 5, 0));

		wndButtonClose = new JButton("Close");
		wndButtonClose.addActionListener(new ButtonCloseAction());
		panelClose.add(wndButtonClose);
		wndButtonClose.setMaximumSize(new Dimension(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panelMain.add(scrollPane, BorderLayout.CENTER);

		// The HTML content type makes the viewer render the markup built below and raise hyperlink
		// events for its links.
		wndViewer = new JEditorPane("text/html", null);
		wndViewer.addHyperlinkListener(new HyperlinkAction());
		// A JEditorPane fires hyperlink events only while it is not editable, so HyperlinkAction
		// depends on this line.
		wndViewer.setEditable(false);
		wndViewer.setOpaque(false);
		scrollPane.setViewportView(wndViewer);

		// form state section
		getRootPane().setDefaultButton(wndButtonClose);
		// On first use the defaults are 330 by 240; the minimum size of 300 by 220 set above still
		// applies.
		setSize(new Dimension(thisPreferences.getInt("width", 330), thisPreferences.getInt("height", 240)));
		setLocationRelativeTo(null);

		// Kept empty when the context or its IEnvContext is missing, so the title then falls back
		// to "Error".
		String applicationName = "";
		String applicationVersion = "";

		if (context != null)
		{
			IEnvContext env = context.get(IEnvContext.class);
			if (env != null)
			{
				applicationName = env.getAppName();
				applicationVersion = env.getAppVersion().toString(2);
			}
		}

		// A blank or whitespace-only name trims to empty and takes the fallback title.
		String title = String.format("%s", applicationName).trim();
		if (title.isEmpty())
			title = "Error";

		setTitle(title);

		// -1 marks an unnumbered exception, so mshException's own -1 check never takes its
		// "&nbsp;" branch from here.
		if (ex.getNumber() != -1)
			mshException(ex);
		else
		{
			// The report text is the version line, a blank line, and then the exception details.
			String comments = String.format("Version: %s\n\n%s", applicationVersion, exception.getDetails());
			String detailsB64 = DatatypeConverter.printBase64Binary(comments.getBytes());

			// Only spaces in the application name are replaced, with %20; clicking the resulting
			// link goes through HyperlinkAction to the browser.
			String moreDetailsUrl = String.format("http://www.vendor.example/site/contact/report.php?c=%s&s=bug&commentsB64=%s", applicationName.replace(" ", "%20"), detailsB64);

			StringBuilder body = new StringBuilder();
			body.append("<html>");
			body.append("<body style='font-family:Arial;font-size:9px;'>");
			body.append("<table cellpadding=10 border=0 width='100%'>");
			body.append("<tr><td bgcolor=#B90028 style='color:white;font-size:12px;'>");
			body.append("An error occurred!");
			body.append("</td></tr>");
			body.append("<tr><td>");
			// Escaped so that angle brackets or ampersands in the exception text show literally
			// instead of being read as markup.
			body.append(StringHelper.escapeHtml(exception.toString()));
			body.append("</td></tr>");
			if (exception.getMessage() != null)
			{
				body.append("<tr><td style='font-weight:bold;'>");
				// Escaping runs before newlines become <br/>, so the inserted tags survive while
				// any markup in the message is shown as text.
				body.append(StringHelper.escapeHtml(exception.getMessage()).replaceAll("\\n", "<br/>"));
				body.append("</td></tr>");
			}
			body.append("<tr><td>");
			body.append("What you can do:");
			body.append("<ul style='list-style-type:circle;margin:10px 0 0 25px;'>");
			body.append("<li style='margin-bottom:5px;'>");
			body.append("Try the previous action again and if it persist restart the application.");
			body.append("</li>");
			body.append("<li style='margin-bottom:5px;'>");
			body.append("If error still persist contact us to report it and we certainly fix it.");
			body.append("</li>");
			body.append("</ul>");
			body.append("</td></tr>");
			body.append("<tr><td style='padding-left:25px;'>");
			body.append(String.format("<a href='%s'>Report this error</a>", moreDetailsUrl));
			body.append("</td></tr>");
			body.append("</table>");
			body.append("</body>");
			body.append("</html>");

			// Replaces the whole viewer content; the copy button stays visible on this path.
			wndViewer.setText(body.toString());
		}
	}

	/**
	 * Show dialog MshException
	 *
	 * @param context - IContext
	 * @param e - MshException
	 */
	public static void showDialog(IContext context, MshException e)
	{
		// Declared outside the try so that the finally block can dispose the dialog even when
		// showing it throws.
		DlgMshException dlg = null;
		IUIEnvContext env = null;
		if (context != null)
			env = context.get(IUIEnvContext.class);

		try
		{
			// The UI context supplies the owner frame; without it the catch shows the error in a
			// JOptionPane with no owner and an empty title.
			if (env == null)
				throw new UnsupportedOperationException("PROVIDE VALID IUIENVCONTEXT!");
			dlg = new DlgMshException(env.getMainFrame(), context, e);
			dlg.showDialog();
		}
		catch (Exception ex)
		{
			JFrame mainframe = null;
			String title = "";
			if (env != null)
			{
				mainframe = env.getMainFrame();
				title = env.getAppName();
			}
			// The stack trace printed here is the display failure, while the message box below
			// shows the original exception e.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(mainframe, e.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (dlg != null)
				dlg.dispose();
		}
	}

	private void mshException(MshException ex)
	{
		// Builds the numbered-error page; message, causes, to-dos and the help link go in without
		// escaping, so any HTML in them is rendered.
		int errorNumber = ex.getNumber();

		String lblErrorNumber = "&nbsp;";
		if (errorNumber != -1)
			lblErrorNumber = String.format("Error %d", errorNumber);

		String message = String.format("%s", ex.getMessage());

		String causes = "";
		List<String> causeList = ex.getCauseList();
		// size() is called directly, so the cause list and the to-do list are expected to be
		// non-null; an empty list leaves its row blank.
		if (causeList.size() > 0)
		{
			for (String cause : causeList)
				causes += String.format("<li style='margin-bottom:5px;'>%s</li>", cause);
			// For the causes "A" and "B", the result is "Probable causes: <ul ...><li
			// ...>A</li><li ...>B</li></ul>".
			causes = String.format("Probable causes: <ul style='list-style-type:circle;'>%s</ul>", causes);
		}
		String todos = "";
		List<String> todoList = ex.getTodoList();
		if (todoList.size() > 0)
		{
			for (String t : todoList)
				todos += String.format("<li style='margin-bottom:5px;'>%s</li>", t);
			todos = String.format("If error persist try: <ul style='list-style-type:circle;'>%s</ul>", todos);
		}

		String moreHelpUrl = ex.getMoreHelpUrl();
		// With no help URL the help row is empty.
		if (moreHelpUrl != null)
			moreHelpUrl = String.format("For more help <a href='%s'>click here</a>.", moreHelpUrl);
		else
			moreHelpUrl = "";

		String htmlDetails = "";
		String details = ex.getDetails();
		if (details != null)
			htmlDetails = "Error has the details.";

		// The copy button is shown only when there are details to copy, matching the note built
		// just above.
		wndButtonCopyToClipboard.setVisible(details != null);

		// %% produces the literal % in width='100%'; the six %s slots take message, error number
		// label, causes, to-dos, help link and details note, in that order.
		String body = String.format("<html><body><table cellpadding=10 border=0 width='100%%'>"
				+ "<tr><td bgcolor=#B90028><font face='arial' size='4' color='white'>%s</font></td></tr>"
				+ "<tr><td height=5><font face='arial' size='3'>%s</font></td></tr>"
				+ "<tr><td><font face='arial' size='3'>%s</font></td></tr>" + "<tr><td><font face='arial' size='3'>%s</font></td></tr>"
				+ "<tr><td><font face='arial' size='3'>%s</font></td></tr>"
				+ "<tr><td><font face='arial' size='3'>%s</font></td></tr>" + "</body></html>", message, lblErrorNumber, causes, todos, moreHelpUrl, htmlDetails);
		wndViewer.setText(body);
	}
}
