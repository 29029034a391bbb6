/*
 * Dialog that shows caller-supplied HTML in a read-only editor, opens activated links in the
 * browser, and copies the text to the clipboard with tags stripped. Errors in its listeners are
 * shown through DlgMshException with the same context. setInfo fills the editor after
 * construction.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.ui.WebBrowserHelper;

public class DlgMoreInfo extends DlgBase 
{
	private static final long serialVersionUID = -1699796214277476830L;
	
	/**
	 * Only clicks act; hover enter and exit events are ignored.
	 */
	private final class HyperlinkAction implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent ev) {
			try 
			{
				if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					WebBrowserHelper.browseUrl(ev.getURL().toString());
				}
			} catch (Exception e) {
				DlgMshException.showDialog(context, e);
			}
		}
	}
		
	private final class ButtonCancelAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			try 
			{
				close(DialogResult.Cancel);
			} catch (Exception e1) {
				DlgMshException.showDialog(context, e1);
			}
		}
	}
	
	/**
	 * context must be non-null, because it is dereferenced for the title without a check. The
	 * field initializers below, contentPanel included, run before this body despite their
	 * position.
	 */
	public DlgMoreInfo(IContext context) 
	{
		this.context = context;
		setBounds(100, 100, 747, 486);
		// Replaces the layout set up by DlgBase and adds this class's own contentPanel in the
		// center.
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		wndScrollPane = new JScrollPane();
		wndScrollPane.setBorder(new EmptyBorder(0, 30, 0, 0));
		contentPanel.add(wndScrollPane, BorderLayout.CENTER);

		wndEditor = new JEditorPane("text/html", null);
		wndEditor.addHyperlinkListener(new HyperlinkAction());
		wndEditor.setOpaque(false);
		wndEditor.setEditable(false);
		wndScrollPane.setViewportView(wndEditor);

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			
			wndButtonCopyToClipboard = new JButton("Copy to clipboard");
			wndButtonCopyToClipboard.addActionListener(new ButtonCopyAction());
			buttonPane.add(wndButtonCopyToClipboard);
			
			wndCancelButton = new JButton("Close");
			wndCancelButton.addActionListener(new ButtonCancelAction());
			wndCancelButton.setActionCommand("Cancel");
			buttonPane.add(wndCancelButton);
		}
		// Without an IEnvContext the title stays empty.
		IEnvContext env = context.get(IEnvContext.class);
		if(env != null)
			setTitle(env.getAppName());
		
		setLocationRelativeTo(null);
	}

	private final JPanel contentPanel = new JPanel();
	private JButton wndButtonCopyToClipboard;
	private JButton wndCancelButton;
	private JEditorPane wndEditor;
	private final IContext context;
	private JScrollPane wndScrollPane;
	private final class ButtonCopyAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try 
			{
				String text = wndEditor.getText();

				// Breaks become newlines first, then every remaining tag is removed, while
				// entities such as &amp; stay as written. For example, "<b>Hi</b><br>there"
				// becomes "Hi", a newline, then "there".
				text = text.replaceAll("<br>", Matcher.quoteReplacement("\n"));
				text = text.replaceAll("<[^>]*?>", Matcher.quoteReplacement(""));
				
				StringSelection str = new StringSelection(text);
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// No clipboard owner is registered, so losing ownership goes unnoticed.
				clipboard.setContents(str, null);
				
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	public void setInfo(String info) 
	{
		wndEditor.setText(info);
		// Moving the caret to the start scrolls the view back to the top for the new content.
		wndEditor.setCaretPosition(0);
	}
}
