/*
 * Builds an autoresponder rule through the wizard dialog's tabbed pages and checks what getRule
 * returns. OK is pressed twice before the rule is complete: with a blank subject and then with no
 * conditions. Each time a message dialog titled APP is disposed by a timer, and the wizard stays
 * open with the tab of the missing part selected. Conditions and exceptions are then added through
 * their Define dialogs, again answered from timers started before the click. A second wizard
 * loaded with setRule must hand back the same id and values without being shown.
 */
package msh.console.autoresponder.wizard;

import static msh.console.SwingDriver.all;
import static msh.console.SwingDriver.button;
import static msh.console.SwingDriver.edt;
import static msh.console.SwingDriver.menuItem;
import static msh.console.SwingDriver.onDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.ui.wizard.WizardPageNext;
import msh.app.lib.ui.wizard.WizardPageReq;
import msh.console.SwingDriver;
import msh.console.autoresponder.wizard.message.WizardPageMessage;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponseMessage;

class DlgWizardTest {
	private static final String APP = "MSH Autoresponder Administrator";

	@BeforeAll
	static void home() throws Exception {
		SwingDriver.useTempHome();
	}

	@Test
	@Timeout(60)
	void ruleIsBuiltThroughThePagesAndRefusedWithoutSubjectOrConditions() throws Throwable {
		AccessControlUser uac = new AccessControlUser();
		edt(() -> {
			DlgWizard wizard = new DlgWizard(null, uac);
			wizard.setVisible(true);
			JTabbedPane tabs = all(wizard.getContentPane(), JTabbedPane.class).get(0);
			List<WizardPageReq> reqPages = all(wizard.getContentPane(), WizardPageReq.class);
			// The first WizardPageReq in component order holds the conditions and the second holds
			// the exceptions.
			WizardPageReq conditions = reqPages.get(0);

			AutoresponseMessage msg = new AutoresponseMessage();
			msg.setSubject(" ");
			msg.setBody("I am away.");
			all(wizard.getContentPane(), WizardPageMessage.class).get(0).setMessage(msg);
			onDialog(APP, d -> d.dispose());
			button(wizard, "OK").doClick();
			// A subject of one space is refused like an empty one, and the message page at tab 0
			// stays selected.
			assertEquals(0, tabs.getSelectedIndex());

			msg.setSubject("Out of office");
			all(wizard.getContentPane(), WizardPageMessage.class).get(0).setMessage(msg);
			onDialog(APP, d -> d.dispose());
			button(wizard, "OK").doClick();
			// With a subject set, the refusal comes from the missing conditions and tab 1 is
			// selected.
			assertEquals(1, tabs.getSelectedIndex());

			// a condition added through the sender panel: OK only with an address
			onDialog("Define Sender", d -> {
				JTextField address = all(d.getContentPane(), JTextField.class).get(0);
				address.setText("  ");
				// OK stays disabled for a whitespace-only address, so the dialog only accepts text
				// that is not blank.
				assertFalse(button(d, "OK").isEnabled());
				address.setText("*@example.com");
				button(d, "OK").doClick();
			});
			// The Sender item of the Add popup opens the Define Sender dialog whose timer was
			// started just above.
			menuItem(button(conditions, "Add"), "Sender").doClick();
			// ... then edited
			all(conditions, JTable.class).get(0).setRowSelectionInterval(0, 0);
			onDialog("Define Sender", d -> {
				JTextField address = all(d.getContentPane(), JTextField.class).get(0);
				assertEquals("*@example.com", address.getText());
				address.setText("boss@example.com");
				button(d, "OK").doClick();
			});
			// Edit opens the same Define Sender dialog, filled from the selected row, and the
			// timer checks the stored address before replacing it.
			button(conditions, "Edit...").doClick();
			onDialog("Define Header", d -> {
				List<JTextField> fields = all(d.getContentPane(), JTextField.class);
				fields.get(0).setText("X-Spam");
				fields.get(1).setText("yes");
				button(d, "OK").doClick();
			});
			// The exceptions page sits on tab 2; in the Define Header dialog the first field is
			// the header name and the second its value.
			tabs.setSelectedIndex(2);
			menuItem(button(reqPages.get(1), "Add"), "Header").doClick();

			// The next-rule settings go straight to the page: true for the applied case, false for
			// the not-applied case, as checked further down.
			all(wizard.getContentPane(), WizardPageNext.class).get(0).setNextRule(new NextActionDesc(true, false));
			for (JLabel label : all(wizard.getContentPane(), JLabel.class))
				if ("Name:".equals(label.getText())) ((JTextField) label.getLabelFor()).setText("Holiday");
			button(wizard, "OK").doClick();
			// Once every part is valid, OK hides the wizard instead of showing a message.
			assertFalse(wizard.isVisible());

			AutoresponderDesc rule = wizard.getRule();
			assertEquals("Holiday", rule.getName());
			assertEquals("Out of office", rule.getMessage().getSubject());
			assertEquals("I am away.", rule.getMessage().getBody());
			// Still one condition after the edit, so Edit replaced the sender condition rather
			// than adding a second one.
			assertEquals(1, rule.getConditions().size());
			assertEquals("boss@example.com", ((MessageSenderReqDesc) rule.getConditions().get(0)).getAddress());
			MessageHeaderReqDesc header = (MessageHeaderReqDesc) rule.getExceptions().get(0);
			assertEquals("X-Spam", header.getHeaderName());
			assertEquals("yes", header.getHeaderValue());
			assertTrue(rule.getNextRule().isIfApplied());
			assertFalse(rule.getNextRule().isIfNotApplied());

			// editing an existing rule keeps its id and loads its pages
			DlgWizard edit = new DlgWizard(null, uac);
			edit.setRule(rule);
			AutoresponderDesc again = edit.getRule();
			assertEquals(rule.getId(), again.getId());
			assertEquals("boss@example.com", ((MessageSenderReqDesc) again.getConditions().get(0)).getAddress());
			assertEquals("Holiday", again.getName());
			edit.dispose();
		});
	}
}
