/*
 * A resizable dialog that asks for one recipient e-mail address, which may contain asterisks as
 * wildcards according to its description text. A document listener re-runs updateControlsState on
 * every edit, so OK is enabled only while the trimmed text is non-empty. The window size is kept
 * in a Preferences node named after the class: it is saved when the window system asks to close
 * the window, and restored and centered when the window opens. Callers preset the field with
 * setEmailAddress and read the trimmed result with getEmailAddress after close(DialogResult).
 */
package msh.console.autoresponder.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

public class DlgDefineRecipientAddress extends DlgBase
{

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					DlgDefineRecipientAddress frame = new DlgDefineRecipientAddress();
					frame.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The node path comes from the runtime class name, so a subclass would store its size under
	 * its own node. As a field initializer it is ready before the listeners below can use it.
	 */
	private Preferences thisPreferences = Preferences.userRoot().node(this.getClass().getName());

	private JPanel wndContentPane;
	private JTextField wndTextFieldAddress;
	private JButton wndButtonOK;


	/**
	 * Create the dialog.
	 */
	public DlgDefineRecipientAddress()
	{
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent arg0)
			{
				// windowClosing fires on a close request from the window system, such as the
				// title-bar button; a direct dispose does not raise it.
				try
				{
					thisPreferences.putInt("width", getSize().width);
					thisPreferences.putInt("height", getSize().height);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void windowOpened(WindowEvent e)
			{
				try
				{
					// Applies the saved size, or 370x250 on first use, then centers on screen.
					// Because this runs on open, it replaces the bounds set in the constructor.
					setSize(new Dimension(
							thisPreferences.getInt("width", 370),
							thisPreferences.getInt("height", 250)));
					setLocationRelativeTo(null);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		});
		setTitle("Define recipient");
		setBounds(100, 100, 371, 253);
		wndContentPane = new JPanel();
		setContentPane(wndContentPane);
		wndContentPane.setLayout(new BorderLayout(0, 0));

		// The single-cell HTML table pads the text and lets it wrap to the label width.
		JLabel lblDescription = new JLabel("<html><table cellpadding=5>" +
				"<tr><td>\r\n"
				+ "Enter recipient e-mail address. In definition of the address you can use asterisk (*) which will mean matching zero or more characters.\r\n"
				+ "</td></tr></table></html>");
		lblDescription.setBorder(new MatteBorder(0, 0, 1, 0,
				SystemColor.inactiveCaption));
		// The label must be opaque, or the text-field background colour is never painted.
		lblDescription.setOpaque(true);
		lblDescription.setBackground(UIManager.getColor("TextField.background"));
		wndContentPane.add(lblDescription, BorderLayout.NORTH);

		JPanel panelCenter = new JPanel();
		wndContentPane.add(panelCenter, BorderLayout.CENTER);
		panelCenter.setLayout(new BorderLayout(0, 0));

		JPanel panelButtons = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panelButtons.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panelCenter.add(panelButtons, BorderLayout.SOUTH);

		JPanel panelOkCancel = new JPanel();
		panelButtons.add(panelOkCancel);
		// One row with a 5-pixel gap gives OK and Cancel equal widths.
		panelOkCancel.setLayout(new GridLayout(1, 0, 5, 0));

		wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					close(DialogResult.OK);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		});
		// Starts disabled; updateControlsState at the end of the constructor re-evaluates it.
		wndButtonOK.setEnabled(false);
		panelOkCancel.add(wndButtonOK);

		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					close(DialogResult.Cancel);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		});
		panelOkCancel.add(wndButtonCancel);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		panelCenter.add(scrollPane, BorderLayout.CENTER);

		JPanel panelAddress = new JPanel();
		scrollPane.setViewportView(panelAddress);

		JLabel lblEmailAddress = new JLabel("E-mail address:");
		// With setLabelFor below, Alt+E moves focus to the address field.
		lblEmailAddress.setDisplayedMnemonic('E');

		wndTextFieldAddress = new JTextField();
		// The listener is registered before any setEmailAddress call, so presetting the text also
		// refreshes the OK button.
		wndTextFieldAddress.getDocument().addDocumentListener(new EmailAddressDocumentListener());
		lblEmailAddress.setLabelFor(wndTextFieldAddress);
		wndTextFieldAddress.setColumns(10);
		GroupLayout gl_panelAddress = new GroupLayout(panelAddress);
		gl_panelAddress.setHorizontalGroup(
				gl_panelAddress.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelAddress.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panelAddress.createParallelGroup(Alignment.LEADING)
								.addComponent(wndTextFieldAddress, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
								.addComponent(lblEmailAddress))
								.addContainerGap())
				);
		gl_panelAddress.setVerticalGroup(
				gl_panelAddress.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelAddress.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblEmailAddress)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndTextFieldAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(0, Short.MAX_VALUE))
				);
		panelAddress.setLayout(gl_panelAddress);
		// Enter presses OK, but a disabled default button does not fire, so an empty address
		// cannot be confirmed this way.
		getRootPane().setDefaultButton(wndButtonOK);

		updateControlsState();

	}

	public String getEmailAddress()
	{
		// Surrounding whitespace is dropped: "  a*@x.org " yields "a*@x.org".
		return wndTextFieldAddress.getText().trim();
	}

	public void setEmailAddress(String address)
	{
		wndTextFieldAddress.setText(address);
	}

	private void updateControlsState()
	{
		// Whitespace-only text counts as empty, so "   " keeps OK disabled.
		boolean enableButtonOK = !wndTextFieldAddress.getText().trim().isEmpty();
		wndButtonOK.setEnabled(enableButtonOK);
	}

	/**
	 * All three callbacks run the same check, so OK tracks every kind of document change.
	 */
	private final class EmailAddressDocumentListener implements DocumentListener
	{
		@Override
		public void removeUpdate(DocumentEvent arg0)
		{
			try
			{
				updateControlsState();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent arg0)
		{
			try
			{
				updateControlsState();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void changedUpdate(DocumentEvent arg0)
		{
			try
			{
				updateControlsState();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
