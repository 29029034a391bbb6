/*
 * Shows an exception in a modal error dialog: a headline message, a scrollable HTML block with an
 * optional description plus the exception message and class name, and a button that copies all of
 * this together with the stack trace. The static showDialog methods resolve the app name and owner
 * frame from the context, build and show the dialog, and always dispose it. The dialog's size is
 * kept in user Preferences between uses.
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IUIEnvContext;

public class DlgException extends DlgBase
{
	private static final long serialVersionUID = 1529113340649522435L;
	/**
	 * Shared by every DlgException, since the node is named after the class.
	 */
	private Preferences thisPreferences = Preferences.userRoot().node(this.getClass().getName());
	private JButton wndButtonClose;
	/**
	 * Built at the end of the constructor; the copy button reads it at click time.
	 */
	private String thisClipboardMessage = null;
	
	public static void showDialog(IContext context, Exception e)
	{
		showDialog(context, e, "Error", "");
	}
	
	public static void showDialog(IContext context, Exception e, String msg)
	{
		showDialog(context, e, msg, "");
	}
	
    /**
     * Prefers the UI environment, which also gives the owner frame; the plain environment supplies
     * only the app name. With neither, the title reads " - Error" and the dialog has no owner.
     */
    public static void showDialog(IContext context, Exception e, String msg, String description)
    {
        String appName = "";
        JFrame mainFrame = null;
        if(context != null)
        {
            IUIEnvContext uiEnv = context.get(IUIEnvContext.class);
            if(uiEnv != null)
            {
                appName = uiEnv.getAppName();
                mainFrame = uiEnv.getMainFrame();
            }
            else
            {
                IEnvContext env = context.get(IEnvContext.class);
                if(env != null)
                    appName = env.getAppName();
            }
        }
        DlgException dlg = null;
        try
        {
            dlg = new DlgException(mainFrame, e, appName, msg, description);
            dlg.showDialog();
        }
        catch(Exception ex)
        {
            // If building or showing the dialog fails, the stack trace goes to stderr and a plain
            // error box shows just msg.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(mainFrame, msg, appName, JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // Runs after the modal dialog returns or after the fallback; dlg is null when the
            // constructor threw.
            if(dlg != null)
                dlg.dispose();
        }
    }
    
    private DlgException(JFrame owner, final Exception ex, String appName, String message, String description) 
	{
		super(owner);
		// Saves the current size whenever the window closes, including through close(), which
		// dispatches WINDOW_CLOSING.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				try {
					thisPreferences.putInt("width", getSize().width);
					thisPreferences.putInt("height", getSize().height);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void windowOpened(WindowEvent arg0) {
			}
		});
		setMinimumSize(new Dimension(300, 220));
		setPreferredSize(new Dimension(450, 300));
		setTitle(String.format("%s - Error", appName));
		// These bounds are temporary: the size is replaced from Preferences and the position
		// re-centered at the end of the constructor.
		setBounds(100, 100, 324, 232);
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		// The headline is always given one final period after trimRight processes it.
		message = StringHelper.trimRight(message, ".") + ".";
		
		JLabel wndLabelMainDesc = new JLabel(String.format("<html><table cellpadding=10><tr><td>%s</td></tr></table></html>", message));
		wndLabelMainDesc.setOpaque(true);
		getContentPane().add(wndLabelMainDesc, BorderLayout.NORTH);
		wndLabelMainDesc.setBackground(UIManager.getColor("TextField.background"));

		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));

		JPanel panel_1 = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel_1.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panel.add(panel_1, BorderLayout.SOUTH);

		JButton wndButtonCopyToClipboard = new JButton("Copy to clipboard");
		wndButtonCopyToClipboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					StringSelection ss = new StringSelection(thisClipboardMessage);
					Clipboard cb = Toolkit.getDefaultToolkit()
							.getSystemClipboard();
					cb.setContents(ss, ss);
				} catch (HeadlessException e1) {
					e1.printStackTrace();
				}
			}
		});
		wndButtonCopyToClipboard.setMnemonic('C');
		panel_1.add(wndButtonCopyToClipboard);

		JPanel panel_3 = new JPanel();
		panel_1.add(panel_3);
		panel_3.setLayout(new GridLayout(1, 0, 5, 0));

		wndButtonClose = new JButton("Close");
		wndButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					close(DialogResult.Close);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		panel_3.add(wndButtonClose);
		wndButtonClose.setMaximumSize(new Dimension(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(scrollPane, BorderLayout.CENTER);

		JPanel panel_2 = new JPanel();
		scrollPane.setViewportView(panel_2);
		
		// With a description, it comes first and a rule separates it from the details; a null
		// description fails at isEmpty, which sends showDialog to its message-box fallback.
		String detailedMsg = String.format("<html>%s<br><br>" + "<br><hr><br>Details:<br>%s<br>%s</html>", description, ex.getMessage(), ex.getClass().getName());
		if(description.isEmpty())
			detailedMsg = String.format("<html>Details:<br>%s<br>%s</html>", ex.getMessage(), ex.getClass().getName());
		
		JLabel wndLabelDesc = new JLabel(detailedMsg);
		wndLabelDesc.setVerticalAlignment(SwingConstants.TOP);
		GroupLayout gl_panel_2 = new GroupLayout(panel_2);
		// The label sits 43 pixels from the left edge and may grow without limit in both
		// directions.
		gl_panel_2.setHorizontalGroup(gl_panel_2.createParallelGroup(Alignment.LEADING).addGroup(
				gl_panel_2
						.createSequentialGroup()
						.addGap(43)
						.addComponent(wndLabelDesc, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addContainerGap()));
		gl_panel_2.setVerticalGroup(gl_panel_2.createParallelGroup(Alignment.LEADING).addGroup(
				gl_panel_2
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(wndLabelDesc, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addContainerGap()));
		panel_2.setLayout(gl_panel_2);

		// Enter triggers Close.
		getRootPane().setDefaultButton(wndButtonClose);
		
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		
		// Plain-text version for the clipboard, with CRLF line breaks and the full stack trace,
		// which the dialog itself never shows.
		thisClipboardMessage = String.format("%s\r\n%s\r\nDetails:\r\n%s\r\n%s\r\nStack:\r\n%s", message, description, ex.getMessage(), ex.getClass().getName(), result.toString());

		// Restores the last saved size, 330 by 240 on first use, then centers on the screen rather
		// than on the owner.
		setSize(new Dimension(thisPreferences.getInt("width", 330),
				thisPreferences.getInt("height", 240)));
		setLocationRelativeTo(null);
	}
}
