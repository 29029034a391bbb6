/*
 * Builds the modal editor for one auto-reply rule as a set of left-side tabs: message, conditions,
 * exceptions, time range, loop protection, forward, next action and name. Callers load a rule with
 * setRule, or get the defaults that defRule applies in the constructor, and read the edited result
 * back with getRule. Each getter and setter pair routes one part of an AutoresponderDesc to the
 * page that edits it. ButtonOKAction checks the input in a fixed order and closes with
 * DialogResult.OK only when every check passes. Access checks through the IAccessControlUser can
 * hide the Forward tab, disable its controls or hide the OK button.
 */
package msh.console.autoresponder.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import msh.app.lib.MessageCountProtectionPerType;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.ui.wizard.WizardPageNext;
import msh.app.lib.ui.wizard.WizardPageReq;
import msh.console.autoresponder.wizard.message.WizardPageMessage;
import msh.console.context.Context;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.ComponentRecurEnabler;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.textfield.TextFieldWithIntValidator;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderForward;
import msh.shared.AutoresponseMessage;
import msh.shared.DateTimeRangeDesc;
import msh.shared.DateTimeRangeDesc.Pattern;

public class DlgWizard extends DlgBase {

	private Preferences thisPreferences = Preferences.userRoot().node(this.getClass().getName());
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField wndTextFieldName;
	private WizardPageReq thisPanelConditions;
	private WizardPageReq	thisPanelExceptions;
	private JCheckBox wndCheckBoxEnableLoopProtection;
	private JTabbedPane wndTabs;
	private WizardPageMessage thisPageMessage;
	private WizardPageForward thisPageForward;
	private WizardPageNext thisPageNextRule;
	/**
	 * No control edits this flag, so it is taken from the loaded or default rule and written back
	 * by getRule unchanged.
	 */
	private boolean active;
	/**
	 * Stays null for a new rule, so getRule leaves the id unset; once setRule stores an id it is
	 * copied into every getRule result and used for the read-only check.
	 */
	private String ruleId = null;
	private final IAccessControlUser uac;
	private JButton wndButtonOK;
	private TextFieldWithIntValidator wndTextFieldProtectionMax;
	private TextFieldWithIntValidator wndTextFieldProtectionInterval;
	private JComboBox wndComboBoxProtectionPer;
	/**
	 * Copy of the last protection passed to setProtection, used by getProtection as a fallback.
	 * The constructor calls defRule, so it is non-null once construction ends.
	 */
	private IMessageCountProtectionReqDesc validProtectionDesc;
	private WizardPageTimeRange thisPageTimeRange;
		
	private AutoresponseMessage getMessage () {
		return thisPageMessage.getMessage();
	}
	
	private void setMessage (AutoresponseMessage valueObject) {
		thisPageMessage.setMessage(valueObject);
	}

	private DateTimeRangeDesc getDateTimeRanges () {
		return thisPageTimeRange.getDateTimeRangeDesc();
	}

	private IReqDescCollection getConditions() {
		return thisPanelConditions.getRequirementsCollection();
	}
	
	private void setConditions(IReqDescCollection conditions) {
		thisPanelConditions.setReqCollection(conditions);
	}

	private IReqDescCollection getExceptions() {
		return thisPanelExceptions.getRequirementsCollection();
	}

	private void setExceptions (IReqDescCollection exceptions) {
		thisPanelExceptions.setReqCollection(exceptions);
	}
	
	/**
	 * Enables the interval, maximum and period controls only while the protection checkbox is
	 * ticked. It must run after any programmatic setSelected, because setSelected does not fire
	 * the checkbox's ActionListener.
	 */
	private void updateControlsState () {
		boolean enableLoopProtectionControls = wndCheckBoxEnableLoopProtection.isSelected();
		wndComboBoxProtectionPer.setEnabled(enableLoopProtectionControls);
		wndTextFieldProtectionInterval.setEnabled(enableLoopProtectionControls);	
		wndTextFieldProtectionMax.setEnabled(enableLoopProtectionControls);
	}
	
	private void setDateTimeRanges (DateTimeRangeDesc valueObject) {
		thisPageTimeRange.setDateTimeRangeDesc(valueObject);
	}

	/**
	 * Builds a new protection description from the controls. A number field whose isValidated()
	 * returns false takes its value from validProtectionDesc instead; for example, if the loaded
	 * maximum was 5 and the maximum field fails validation, the result still has a maximum of 5.
	 */
	private IMessageCountProtectionReqDesc getProtection () {
		int maxValue = wndTextFieldProtectionMax.isValidated() ? 
				wndTextFieldProtectionMax.getValue() : validProtectionDesc.getMaxValue(); 
		int intervalValue = wndTextFieldProtectionInterval.isValidated() ? 
				wndTextFieldProtectionInterval.getValue() : validProtectionDesc.getIntervalValue(); 
		MessageCountProtectionPerType type = (MessageCountProtectionPerType) wndComboBoxProtectionPer.getSelectedItem();
		return new MessageCountProtectionReqDesc(
				wndCheckBoxEnableLoopProtection.isSelected(),
				maxValue,
				intervalValue,
				type
			);
	}

	private String getAutoresponderName() {
		return wndTextFieldName.getText().trim();
	}

	private void setAutoresponderName (String name) {
		wndTextFieldName.setText(name);
	}
	
	/**
	 * Wraps the caption in an HTML div of height 25 so each left-side tab gets that height; the
	 * caption may itself contain HTML, as the Next and Name tabs do.
	 */
	private String wrapTabName(String value) {
		return String.format("<html><div height='25'>%s</div></html>", value);		
	}
	
	/**
	 * Stores a clone as the fallback rather than the caller's object, then pushes each value into
	 * its control. The period is matched against the combo items, so they must be added before
	 * this runs.
	 */
	private void setProtection (IMessageCountProtectionReqDesc protection) throws CloneNotSupportedException {
		
		validProtectionDesc = (IMessageCountProtectionReqDesc) protection.clone();
		
		wndCheckBoxEnableLoopProtection.setSelected(protection.isActive());
		wndTextFieldProtectionInterval.setValue(protection.getIntervalValue());
		wndTextFieldProtectionMax.setValue(protection.getMaxValue());
		wndComboBoxProtectionPer.setSelectedItem(protection.getPer());		
	}
	
	private AutoresponderForward getForward() {
		return thisPageForward.getForward();
	}

	private void setForward(AutoresponderForward forward) {
		thisPageForward.setForward(forward);		
	}

	/**
	 * Fills every page with the values of AutoresponderDesc.createDefault(). ruleId is not
	 * touched, so a dialog set up only this way produces a rule without an id.
	 */
	private void defRule () throws CloneNotSupportedException {
		
		AutoresponderDesc auto = AutoresponderDesc.createDefault();
		
		active = auto.isActive();
		
		setAutoresponderName(auto.getName());
		setConditions(auto.getConditions());
		setExceptions(auto.getExceptions());
		setDateTimeRanges(auto.getDateTimeRange());
		setMessage(auto.getMessage());
		// The doubled semicolon is an empty statement and has no effect.
		setProtection(auto.getProtection());;
		setForward(auto.getForward());
		setNextRule(auto.getNextRule());
	}
	
	private NextActionDesc getNextRule() {
		return thisPageNextRule.getNextRule();
	}

	private void setNextRule(NextActionDesc nextRule) {
		thisPageNextRule.setNextRule(nextRule);		
	}

	/**
	 * Builds a new AutoresponderDesc from the current control state on each call; it does not
	 * check the input, which ButtonOKAction does before closing with OK.
	 */
	public AutoresponderDesc getRule() {
		
		AutoresponderDesc auto = new AutoresponderDesc();
		
		auto.setName(getAutoresponderName());		
		auto.setConditions(getConditions());
		auto.setExceptions(getExceptions());
		auto.setDateTimeRanges(getDateTimeRanges());		
		auto.setMessage(getMessage());
		auto.setProtection(getProtection());
		auto.setForward(getForward());
		auto.setNextRule(getNextRule());
		auto.setActive(active);		
		if (ruleId != null) { auto.setId(ruleId); }
		
		return auto;
	}
	
	/**
	 * Loads a clone of the given rule into the pages, but takes the id from the original. The OK
	 * button is hidden if the rule id is read-only for this user or the fixed access element is
	 * read-only; nothing in this class shows it again, so the dialog can then only be cancelled.
	 */
	public void setRule (AutoresponderDesc other) throws CloneNotSupportedException {

		AutoresponderDesc auto = other.clone();
		ruleId = other.getId();
		
		active = auto.isActive();
		
		setAutoresponderName(auto.getName());
		setConditions(auto.getConditions());
		setExceptions(auto.getExceptions());
		setDateTimeRanges(auto.getDateTimeRange());
		setMessage(auto.getMessage());
		setProtection(auto.getProtection());;
		setForward(auto.getForward());		
		setNextRule(auto.getNextRule());		
		
        if (ruleId != null && uac.checkRule(ruleId, AccessType.ReadOnly)) {
            wndButtonOK.setVisible(false);
        }	
        if (uac.checkElement("28bac03f-3950-4576-9cf8-8a4b5f6beee9", AccessType.ReadOnly)) {
            wndButtonOK.setVisible(false);
        }
	}

	
	/**
	 * Builds the tabs and the OK/Cancel bar, fills the combo and requirement menus, then applies
	 * the defaults. It throws CloneNotSupportedException when setProtection fails to clone the
	 * default protection.
	 */
	public DlgWizard (JFrame owner, IAccessControlUser uac) throws CloneNotSupportedException  {

		super (owner);

		this.uac = uac;		
		
		setSize(new Dimension(600, 400));
		
		// Refreshes the enabled state of the protection controls again once the window is shown;
		// any exception is only printed.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				try {
					updateControlsState();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		setMinimumSize(new Dimension(450, 300));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// These bounds replace the size set a few lines above, so the dialog opens at 611 by 438.
		setBounds(100, 100, 611, 438);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new BorderLayout(0, 0));
		
		// Tab positions matter: ButtonOKAction selects by index, with 0 for message, 1 for
		// conditions, 3 for time range, 5 for forward and 7 for name, or 6 for name when the
		// Forward tab is not added.
		wndTabs = new JTabbedPane(JTabbedPane.LEFT);
		{
			thisPageMessage = new WizardPageMessage();			
			wndTabs.addTab(wrapTabName("Auto Reply"), null, thisPageMessage, null);
		}
		{
			// Both requirement pages take the shared Context; their requirement types are added
			// further down.
			thisPanelConditions = new WizardPageReq(Context.getInstance(), "Conditions", "condition");
			thisPanelConditions.setDescription("To send an auto reply define at least one condition.");
			thisPanelConditions.setPreferredSize(new Dimension(50, 50));
			thisPanelConditions.setMinimumSize(new Dimension(50, 50));
			wndTabs.addTab(wrapTabName("Conditions"), null, thisPanelConditions, null);
		}
		{		
			thisPanelExceptions = new WizardPageReq(Context.getInstance(), "Exceptions", "exception");
			thisPanelExceptions.setDescription("To stop sending an auto reply (when conditions are met) define at least one exception.");
			wndTabs.addTab(wrapTabName("Exceptions"), null, thisPanelExceptions, null);
			thisPanelExceptions.setPreferredSize(new Dimension(0, 0));
		}
		{		
			thisPageTimeRange = new WizardPageTimeRange();
			wndTabs.addTab(wrapTabName("Time Range"), null, thisPageTimeRange, null);
		}
		contentPane.add(wndTabs);
		{
			JPanel panelProtection = new JPanel();
			wndTabs.addTab(wrapTabName("Protection"), null, panelProtection, null);
			
			JLabel wndLabelProtectionDesc = new JLabel("<html><table cellpadding=5><tr><td>\r\n" + 
					"This will protect the server from message loops, they may arise in case of auto reply to another auto response.</td></tr></table></html>");
			wndLabelProtectionDesc.setForeground(Color.WHITE);
			wndLabelProtectionDesc.setVerticalAlignment(SwingConstants.TOP);
			wndLabelProtectionDesc.setOpaque(true);
			wndLabelProtectionDesc.setBackground(Color.DARK_GRAY);
			
			wndCheckBoxEnableLoopProtection = new JCheckBox("Enable protection");
			wndCheckBoxEnableLoopProtection.setMnemonic('E');
			// Toggling the checkbox by hand re-applies the enabled state of the protection fields.
			wndCheckBoxEnableLoopProtection.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						updateControlsState();						
					} catch (Exception e1) {
					}
				}
			});
			// Only the starting state; defRule later sets the checkbox from the default
			// protection.
			wndCheckBoxEnableLoopProtection.setSelected(true);
			
			JPanel panel_1 = new JPanel();
			FlowLayout flowLayout = (FlowLayout) panel_1.getLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			// The description label spans the full width, while the checkbox and the row of fields
			// sit below it, with the row indented by 21.
			GroupLayout gl_panelProtection = new GroupLayout(panelProtection);
			gl_panelProtection.setHorizontalGroup(
				gl_panelProtection.createParallelGroup(Alignment.LEADING)
					.addComponent(wndLabelProtectionDesc, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addGroup(gl_panelProtection.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panelProtection.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panelProtection.createSequentialGroup()
								.addGap(21)
								.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
							.addComponent(wndCheckBoxEnableLoopProtection))
						.addContainerGap())
			);
			gl_panelProtection.setVerticalGroup(
				gl_panelProtection.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelProtection.createSequentialGroup()
						.addComponent(wndLabelProtectionDesc, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(wndCheckBoxEnableLoopProtection)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(1, Short.MAX_VALUE))
			);
			// The label and fields in this flow panel read as one sentence: no more than [max]
			// time(s) per [interval] [period].
			JLabel lblIloAutoresponderwWysyanych = new JLabel("<html>Send an auto reply to the same recipient no more than</html>");
			panel_1.add(lblIloAutoresponderwWysyanych);
			lblIloAutoresponderwWysyanych.setDisplayedMnemonic('N');			
			// Both number fields accept integers from 1 up to Integer.MAX_VALUE and show the
			// tooltip when their text does not fit that range.
			wndTextFieldProtectionMax = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
			panel_1.add(wndTextFieldProtectionMax);
			wndTextFieldProtectionMax.setColumns(5);
			wndTextFieldProtectionMax.setTooltipWhenNotValid(String.format("Provide integer value between 1 and %d.", Integer.MAX_VALUE));			
			JLabel lblTimesPer = new JLabel("time(s) per");
			panel_1.add(lblTimesPer);
			wndTextFieldProtectionInterval = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
			panel_1.add(wndTextFieldProtectionInterval);
			wndTextFieldProtectionInterval.setColumns(5);
			wndTextFieldProtectionInterval.setTooltipWhenNotValid(String.format("Provide integer value between 1 and %d.", Integer.MAX_VALUE));
			wndComboBoxProtectionPer = new JComboBox();
			panel_1.add(wndComboBoxProtectionPer);
			JLabel label = new JLabel(".");
			panel_1.add(label);
			panelProtection.setLayout(gl_panelProtection);
		}
		{			
			thisPageForward = new WizardPageForward();
			// The Forward tab is added only when the element is not NotAvailable for this user;
			// leaving it out moves the Next and Name tabs one place left.
			if (!uac.checkElement("0ff11507-9fb2-4e2d-a99b-06feccfb14cd", AccessType.NotAvailable)) {
				wndTabs.addTab(wrapTabName("Forward"), null, thisPageForward, null);
			}			
			// In read-only mode the tab is still shown, but all of its nested components are
			// disabled.
			if (uac.checkElement("0ff11507-9fb2-4e2d-a99b-06feccfb14cd", AccessType.ReadOnly)) {
				ComponentRecurEnabler.setEnable(thisPageForward.getComponents(), false);
			}			
		}
		
        {        	
        	thisPageNextRule = new WizardPageNext();
        	wndTabs.addTab(wrapTabName("<CENTER>Next</CENTER>"), null, thisPageNextRule, null);
        }
		
		{
			JPanel panelName = new JPanel();
			wndTabs.addTab(wrapTabName("<center>Name</center>"), null, panelName, null);						
			
			panelName.setPreferredSize(new Dimension(10, 100));
			panelName.setMinimumSize(new Dimension(20, 20));
			
			JLabel lblName = new JLabel("Name:");
			lblName.setDisplayedMnemonic('N');		
			
			wndTextFieldName = new JTextField();
			lblName.setLabelFor(wndTextFieldName);
			wndTextFieldName.setColumns(10);
			
			JLabel lblEnterAutoresponderName = new JLabel("<html><table cellpadding=5><tr><td>\r\n" + 
					"Provide rule name.</td></tr></table></html>");
			lblEnterAutoresponderName.setForeground(Color.WHITE);
			lblEnterAutoresponderName.setVerticalAlignment(SwingConstants.TOP);
			lblEnterAutoresponderName.setOpaque(true);
			lblEnterAutoresponderName.setBackground(Color.DARK_GRAY);
			
			GroupLayout gl_panelName = new GroupLayout(panelName);
			gl_panelName.setHorizontalGroup(
				gl_panelName.createParallelGroup(Alignment.LEADING)
					.addComponent(lblEnterAutoresponderName, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
					.addGroup(gl_panelName.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblName)
						.addContainerGap(477, Short.MAX_VALUE))
					.addGroup(gl_panelName.createSequentialGroup()
						.addContainerGap()
						.addComponent(wndTextFieldName, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
						.addContainerGap())
			);
			gl_panelName.setVerticalGroup(
				gl_panelName.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelName.createSequentialGroup()
						.addComponent(lblEnterAutoresponderName, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(lblName)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(253, Short.MAX_VALUE))
			);
			panelName.setLayout(gl_panelName);
		}

		
		JPanel panelBottom = new JPanel();
		contentPane.add(panelBottom, BorderLayout.SOUTH);
		panelBottom.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		JPanel panel = new JPanel();
		panelBottom.add(panel);
		panel.setLayout(new GridLayout(1, 0, 5, 0));

		wndButtonOK = new JButton("OK");
		panel.add(wndButtonOK);
		wndButtonOK.addActionListener(new ButtonOKAction());

		JButton wndButtonCancel = new JButton("Cancel");
		panel.add(wndButtonCancel);
		wndButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close(DialogResult.Cancel);				
			}
		});
		// Conditions and exceptions offer the same three requirement types: sender, recipient and
		// header.
		thisPanelConditions.addReqDescMenuPosition(new MessageSenderReqDesc());
		thisPanelConditions.addReqDescMenuPosition(new MessageRecipientReqDesc());
		thisPanelConditions.addReqDescMenuPosition(new MessageHeaderReqDesc());
		

		thisPanelExceptions.addReqDescMenuPosition(new MessageSenderReqDesc());
		thisPanelExceptions.addReqDescMenuPosition(new MessageRecipientReqDesc());
		thisPanelExceptions.addReqDescMenuPosition(new MessageHeaderReqDesc());
		
		{
			// Added before defRule so that setProtection can select the default period among these
			// items.
			wndComboBoxProtectionPer.addItem(MessageCountProtectionPerType.MINUTE);
			wndComboBoxProtectionPer.addItem(MessageCountProtectionPerType.HOUR);
			wndComboBoxProtectionPer.addItem(MessageCountProtectionPerType.DAY);
			wndComboBoxProtectionPer.addItem(MessageCountProtectionPerType.WEEK);
		}

		// Registers this window with WindowPersistState using the shared Context.
		new WindowPersistState(Context.getInstance(), this);
		
		// Defaults go in first and the enabled state is refreshed after them, because the checkbox
		// value set by setProtection fires no action event.
		defRule();
		updateControlsState();
	}

	/**
	 * Runs the checks in order and stops at the first failure, showing a message and switching to
	 * the tab to fix; the dialog stays open. Any exception in between is shown in an error dialog
	 * and the dialog also stays open.
	 */
	private final class ButtonOKAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				
				AutoresponseMessage msg = thisPageMessage.getMessage();
				if (msg.getSubject().isEmpty()) {
					JOptionPane.showMessageDialog(env.getMainFrame(), 
							"Please provide valid message subject.", 
							env.getAppName(), 
							JOptionPane.INFORMATION_MESSAGE);
					wndTabs.setSelectedIndex(0);
					return;
				}
				// A missing default sender address is only an error when the message is set to
				// always send from it.
				if (msg.getDefaultSenderEmail().isEmpty() && msg.isAlwaysSendFromDefaultEmail()) {
					JOptionPane.showMessageDialog(env.getMainFrame(), 
							"Please provide valid default auto response sender e-mail.", 
							env.getAppName(), 
							JOptionPane.INFORMATION_MESSAGE);
					wndTabs.setSelectedIndex(0);
					return;
				}
				// Single delivery needs its own address; other delivery types skip this check.
				if (msg.getDeliveryType() == AutoreplyDeliveryType.SendSingle && msg.getSingleDeliveryEmail().isEmpty()) {
					JOptionPane.showMessageDialog(env.getMainFrame(), 
							"Please provide valid single auto response sender e-mail.", 
							env.getAppName(), 
							JOptionPane.INFORMATION_MESSAGE);
					wndTabs.setSelectedIndex(0);
					return;
				}
				// At least one condition is required; exceptions may be empty.
				if (thisPanelConditions.getRequirementsCollection().size() <= 0) {
					JOptionPane.showMessageDialog(env.getMainFrame(), 
							"Please provide at least one condition.", 
							env.getAppName(), 
							JOptionPane.INFORMATION_MESSAGE);
					wndTabs.setSelectedIndex(1);
					return;					
				}
				DateTimeRangeDesc dateTimeRangeDesc = thisPageTimeRange.getDateTimeRangeDesc();
				if (dateTimeRangeDesc.isTimeRangeEnabled()) {
					Date from = dateTimeRangeDesc.getDateFrom();
					Date to = dateTimeRangeDesc.getDateTo();
					// Only a start after the end is rejected, so equal start and end dates pass.
					if (from.after(to)) {
						JOptionPane.showMessageDialog(env.getMainFrame(), 
								"Please provide valid time range.", 
								env.getAppName(), 
								JOptionPane.INFORMATION_MESSAGE);
						wndTabs.setSelectedIndex(3);
						return;					
					}
				}
				// This check runs whether or not the time range is enabled.
				if (dateTimeRangeDesc.getPattern() == Pattern.DAILY && dateTimeRangeDesc.getWeekDays().isEmpty()) {
					JOptionPane.showMessageDialog(env.getMainFrame(), 
							"Please select at least one day.", 
							env.getAppName(), 
							JOptionPane.INFORMATION_MESSAGE);
					wndTabs.setSelectedIndex(3);
					return;										
				}
				AutoresponderForward forward = thisPageForward.getForward();
				// The forward address is checked only when forwarding is enabled, after trimming
				// whitespace.
				if (forward.isEnable()) {
					if (forward.getToAddress().trim().isEmpty()) {
						JOptionPane.showMessageDialog(env.getMainFrame(), 
								"Please provide valid forward input.", 
								env.getAppName(), 
								JOptionPane.INFORMATION_MESSAGE);
						wndTabs.setSelectedIndex(5);
						return;										
					}
				}
				if (wndTextFieldName.getText().trim().isEmpty()) {
					JOptionPane.showMessageDialog(null, 
							"Please provide valid rule name.", 
							env.getAppName(), 
							JOptionPane.INFORMATION_MESSAGE);
					// The name tab shifts one position left when the forward tab is hidden
					int index = 7;
					// Uses the same access check that decides whether the Forward tab was added,
					// so the index matches the tab layout built in the constructor.
					if (uac.checkElement("0ff11507-9fb2-4e2d-a99b-06feccfb14cd", AccessType.NotAvailable)) {
						index = 6; 
					}
					wndTabs.setSelectedIndex(index);
					return;
					
				}
				// Reached only when every check above has passed.
				close(DialogResult.OK);
			} catch (Exception ex) {
				DlgMshException.showDialog(Context.getInstance(), ex, "Failed to close rule wizard.");
					
			} 
		}
	}

}
