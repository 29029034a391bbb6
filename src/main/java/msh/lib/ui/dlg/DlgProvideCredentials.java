/*
 * Asks for a login and a password in a dialog built on DlgBase. The caller configures it through
 * the setters, shows it, and reads getLogin and getPassword after it closes with OK or Cancel. One
 * DocumentListener, shared by the login field and both password fields, calls updateControlsState
 * after every edit, so the OK button's enabled state always follows the current text. The Help
 * button opens the stored helpUrl in the browser and reports failures through DlgMshException. The
 * constructor ends by creating a WindowPersistState for this dialog and its context.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.lib.base.iface.IContext;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.WindowPersistState;

/**
 * Modal login/password prompt. OK is enabled only while the trimmed login is non-empty and, when
 * the password confirmation is shown, both passwords match; Help is shown only once a help URL is
 * set.
 */
public class DlgProvideCredentials extends DlgBase
{
	/**
	 * Used only for the Help button's error report and for WindowPersistState.
	 */
	private IContext context;
	private static final long serialVersionUID = -1702103914524236319L;
	private JTextField wndTextFieldLogin;
	private JPasswordField wndPassFieldPassword;
	private JButton wndButtonOK;
	private JLabel wndLabelLogin;
	private JLabel wndLabelPassword;
	private JLabel wndLabelDescription;
	private JButton wndButtonHelp;
	private JLabel wndLabelConfirm;
	private JPasswordField wndPassFieldConfirm;

	/**
	 *
	 * @param owner - JFrame
	 * @param context - IContext
	 */
	public DlgProvideCredentials(JFrame owner, IContext context)
	{
		super(owner);

		this.context = context;
		setTitle("Authentication");

		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panelTop = new JPanel();
		panelTop.setBackground(Color.DARK_GRAY);
		FlowLayout flowLayoutTop = (FlowLayout) panelTop.getLayout();
		flowLayoutTop.setAlignment(FlowLayout.LEFT);
		getContentPane().add(panelTop, BorderLayout.NORTH);

		// Shows a placeholder until setDescription replaces it.
		wndLabelDescription = new JLabel(".");
		wndLabelDescription.setForeground(Color.WHITE);
		panelTop.add(wndLabelDescription);

		JPanel panelMain = new JPanel();
		getContentPane().add(panelMain, BorderLayout.CENTER);
		panelMain.setLayout(new BorderLayout(0, 0));

		JPanel panelBottom = new JPanel();
		panelMain.add(panelBottom, BorderLayout.SOUTH);
		panelBottom.setLayout(new BorderLayout(0, 0));

		JPanel panelBLeft = new JPanel();
		panelBottom.add(panelBLeft, BorderLayout.WEST);

		wndButtonHelp = new JButton("Help");
		wndButtonHelp.setVisible(false);
		wndButtonHelp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try
				{
					// helpUrl is read at click time, so a URL set after construction is used; the
					// button stays hidden while the URL is null.
					WebBrowserHelper.browseUrl(helpUrl);
				}
				catch (Exception ex)
				{
					DlgMshException.showDialog(context, ex);
				}
			}
		});
		wndButtonHelp.setMnemonic('h');
		panelBLeft.add(wndButtonHelp);

		JPanel panelBCenter = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panelBCenter.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panelBottom.add(panelBCenter, BorderLayout.CENTER);

		JPanel panelButtons = new JPanel();
		panelBCenter.add(panelButtons);
		panelButtons.setLayout(new GridLayout(1, 0, 5, 0));

		wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes without checking the fields again; it relies on the OK button being
				// disabled while the input is invalid.
				close(DialogResult.OK);
			}
		});
		panelButtons.add(wndButtonOK);

		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				close(DialogResult.Cancel);
			}
		});
		panelButtons.add(wndButtonCancel);

		JPanel panelCenter = new JPanel();
		panelMain.add(panelCenter, BorderLayout.CENTER);

		wndLabelLogin = new JLabel("Login:");
		wndLabelLogin.setDisplayedMnemonic('l');

		wndTextFieldLogin = new JTextField();
		wndLabelLogin.setLabelFor(wndTextFieldLogin);

		// A single listener covers inserts, removals and attribute changes on all three fields, so
		// every edit re-runs the OK check.
		DocumentListener updateListener = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent event) {
				updateControlsState();
			}

			@Override
			public void insertUpdate(DocumentEvent event) {
				updateControlsState();
			}

			@Override
			public void changedUpdate(DocumentEvent event) {
				updateControlsState();
			}
		};
		wndTextFieldLogin.getDocument().addDocumentListener(updateListener);

		wndTextFieldLogin.setColumns(10);

		wndLabelPassword = new JLabel("Password:");

		wndPassFieldPassword = new JPasswordField();
		wndLabelPassword.setLabelFor(wndPassFieldPassword);
		wndPassFieldPassword.getDocument().addDocumentListener(updateListener);

		// Hidden until setShowPasswordConfirmation(true); hidden rows take no space in the layout.
		wndLabelConfirm = new JLabel("Confirm password:");
		wndLabelConfirm.setVisible(false);
		wndPassFieldConfirm = new JPasswordField();
		wndPassFieldConfirm.setVisible(false);
		wndPassFieldConfirm.getDocument().addDocumentListener(updateListener);

		// Labels form the first column and fields the second, with a preferred field width of 217
		// that may grow; each row aligns its label and field on the text baseline.
		GroupLayout groupLayout = new GroupLayout(panelCenter);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(wndLabelPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addComponent(wndLabelLogin, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
										.addComponent(wndLabelConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(wndPassFieldPassword, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
										.addComponent(wndTextFieldLogin, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
										.addComponent(wndPassFieldConfirm, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)).addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(wndLabelLogin)
										.addComponent(wndTextFieldLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(wndLabelPassword)
										.addComponent(wndPassFieldPassword, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(wndLabelConfirm)
										.addComponent(wndPassFieldConfirm, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addContainerGap(40, Short.MAX_VALUE)));
		panelCenter.setLayout(groupLayout);

		// Runs once after construction so that OK starts disabled while the login is still empty.
		updateControlsState();

		new WindowPersistState(context, this);
	}
	/**
	 * Field initializers run before the constructor body, so this is null when the Help button's
	 * listener is created; the listener reads it only when clicked.
	 */
	private String helpUrl = null;

	/**
	 *
	 * @return String of login
	 */
	public String getLogin()
	{
		// Trimmed in the same way as the OK check, so " bob " comes back as "bob".
		return wndTextFieldLogin.getText().trim();
	}

	/**
	 *
	 * @return String of password
	 */
	public String getPassword()
	{
		// The password is returned untrimmed, exactly as typed.
		return new String(wndPassFieldPassword.getPassword());
	}

	/**
	 *
	 * @param text - String
	 */
	public void setLogin(String text)
	{
		// setText fires document events, so the OK state updates without an explicit call.
		wndTextFieldLogin.setText(text);
	}

	private void updateControlsState()
	{
		// Example: login "bob" with password "abc" and confirmation "abd" disables OK while the
		// confirmation is shown; with it hidden, only the non-empty login counts.
		boolean enableButtonOK = !wndTextFieldLogin.getText().trim().isEmpty();
		if (wndPassFieldConfirm.isVisible())
			enableButtonOK &= Arrays.equals(wndPassFieldPassword.getPassword(), wndPassFieldConfirm.getPassword());
		wndButtonOK.setEnabled(enableButtonOK);
	}

	/**
	 * Shows or hides a second password field; while it is shown, OK needs both passwords to match.
	 *
	 * @param show - boolean
	 */
	public void setShowPasswordConfirmation(boolean show)
	{
		wndLabelConfirm.setVisible(show);
		wndPassFieldConfirm.setVisible(show);
		// Re-evaluated here because showing or hiding the confirmation changes the rule for OK.
		updateControlsState();
	}

	/**
	 *
	 * @param label - String
	 * @param mnemonic - char
	 */
	public void setLoginLabel(String label, char mnemonic)
	{
		wndLabelLogin.setText(label);
		wndLabelLogin.setDisplayedMnemonic(mnemonic);
	}

	/**
	 *
	 * @param label - String
	 * @param mnemonic - char
	 */
	public void setPasswordLabel(String label, char mnemonic)
	{
		wndLabelPassword.setText(label);
		wndLabelPassword.setDisplayedMnemonic(mnemonic);
	}

	/**
	 *
	 * @param txt - String
	 */
	public void setDescription(String txt)
	{
		wndLabelDescription.setText(txt);
	}

	/**
	 *
	 * @param url - String
	 */
	public void setHelpUrl(String url)
	{
		helpUrl = url;
		// Passing null hides the Help button again.
		wndButtonHelp.setVisible(url != null);
	}
}
