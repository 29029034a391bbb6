/*
 * Drives the autoresponder rules panel on the event thread through SwingDriver and checks that the
 * rule collection handed to the panel, and the user's access rules, change as its buttons and
 * Actions menu items are used. The first test moves, edits, clones, disables and removes rules,
 * answering each modal dialog with a timer that onDialog registers before the click that opens it.
 * The second test checks that Remove All is governed by the user's access elements, not by the
 * rules. Results are read with names, which turns the collection into one compact string.
 */
package msh.console.autoresponder;

import static msh.console.SwingDriver.all;
import static msh.console.SwingDriver.button;
import static msh.console.SwingDriver.edt;
import static msh.console.SwingDriver.menuItem;
import static msh.console.SwingDriver.onDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.ar.lib.ac.UAC_FACTORY;
import msh.console.SwingDriver;
import msh.lib.base.ServerDesc;
import msh.lib.base.UserCredentials;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;

class PanelAutoresponderContentTest {
	/**
	 * Title of the confirmation dialogs; onDialog matches titles exactly, so this must equal the
	 * shown title character for character.
	 */
	private static final String APP = "MSH Autoresponder Administrator";

	@BeforeAll
	static void home() throws Exception {
		// Only the first call in the JVM creates a folder; later calls return early because
		// msh.test.home is already set, so every test class shares one temporary home.
		SwingDriver.useTempHome();
	}

	/**
	 * The rules built here differ only in name; each carries one wildcard sender condition.
	 */
	private static AutoresponderDesc rule(String name) {
		AutoresponderDesc rule = new AutoresponderDesc();
		rule.setName(name);
		rule.getConditions().add(new MessageSenderReqDesc("*@example.com"));
		return rule;
	}

	/**
	 * Writes each rule as its name plus + when active or - when inactive, e.g. First active and
	 * Second inactive give "First+ Second-"; trim drops the trailing space, and an empty
	 * collection gives "".
	 */
	private static String names(AutoresponderDescCollection rules) {
		StringBuilder sb = new StringBuilder();
		for (AutoresponderDesc r : rules) sb.append(r.getName()).append(r.isActive() ? "+" : "-").append(' ');
		return sb.toString().trim();
	}

	@Test
	@Timeout(60)
	void rulesAreEditedClonedToggledMovedAndRemoved() throws Throwable {
		AutoresponderDesc first = rule("First"), second = rule("Second"), locked = rule("Locked");
		AutoresponderDescCollection rules = new AutoresponderDescCollection();
		rules.add(first);
		rules.add(second);
		rules.add(locked);
		AccessControlUser uac = new AccessControlUser();
		uac.setEnabled(true);
		uac.setCredentials(new UserCredentials("admin", "pw"));
		uac.setAccessControlElements(UAC_FACTORY.getDefaults());
		// A ReadOnly unit for Locked's id makes that rule read-only for this user, which is why
		// the later Disable All and Remove All leave "Locked+" in place.
		uac.getAccessControlRules().add(new AccessControlUnit(locked.getId(), AccessType.ReadOnly));
		AccessControl ac = new AccessControl();
		ac.getUsers().add(uac);

		// Everything runs inside edt, so Swing is touched on the event thread and any failure
		// raised in a dialog action is rethrown once the body ends.
		edt(() -> {
			PanelAutoresponderContent panel = new PanelAutoresponderContent(new ServerDesc("rules-test", 4000));
			panel.setAutoresponders(ac, uac, rules);
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.setSize(700, 300);
			frame.setVisible(true);
			RulesTable table = all(panel, RulesTable.class).get(0);
			JButton actions = button(panel, "Actions");

			// Row 0 holds First; Move Down swaps it with Second, and Move Up on the still-selected
			// row swaps it back.
			table.changeSelection(0, 0, false, false);
			button(panel, "Move Down").doClick();
			assertEquals("Second+ First+ Locked+", names(panel.getAutoresponders()));
			button(panel, "Move Up").doClick();
			assertEquals("First+ Second+ Locked+", names(panel.getAutoresponders()));

			// The timer is started before the click because the menu item opens a modal dialog and
			// doClick does not return until it closes. The title carries the rule's current name,
			// and the name field is reached through the label whose labelFor points at it.
			onDialog("Edit Rule - [First]", d -> {
				for (JLabel label : all(d.getContentPane(), JLabel.class))
					if ("Name:".equals(label.getText())) ((JTextField) label.getLabelFor()).setText("Renamed");
				button(d, "OK").doClick();
			});
			menuItem(actions, "Edit...").doClick();
			// After the edit the rule at index 0 still has First's id, so editing changes the rule
			// in place rather than replacing it.
			assertEquals(first.getId(), rules.get(0).getId());

			menuItem(actions, "Clone").doClick();
			// Clone appends at the end, index 3 after three rules, prefixes the current name with
			// "Clone of ", gives a new id and grants the user Available access to it.
			AutoresponderDesc clone = rules.get(3);
			assertEquals("Clone of Renamed", clone.getName());
			assertNotEquals(first.getId(), clone.getId());
			assertTrue(uac.checkRule(clone.getId(), AccessType.Available));

			// Row 0 is selected again before Disable so the action targets Renamed, wherever Clone
			// left the selection.
			table.changeSelection(0, 0, false, false);
			menuItem(actions, "Disable").doClick();
			assertEquals("Renamed- Second+ Locked+ Clone of Renamed+", names(rules));
			menuItem(actions, "Disable All").doClick();
			assertEquals("Renamed- Second- Locked+ Clone of Renamed-", names(rules));

			table.changeSelection(0, 0, false, false);
			onDialog(APP, d -> button(d, "Yes").doClick());
			menuItem(actions, "Remove").doClick();
			assertEquals("Second- Locked+ Clone of Renamed-", names(rules));
			// Removing a rule also drops the user's access rule for its id.
			assertNull(uac.getAccessControlRules().get(first.getId()));

			onDialog(APP, d -> button(d, "Yes").doClick());
			menuItem(actions, "Remove All").doClick();
			// Remove All removes every rule except the read-only Locked rule.
			assertEquals("Locked+", names(rules));
			frame.dispose();
		});
	}

	@Test
	void removeAllFollowsTheRightToRemoveRules() throws Throwable {
		AutoresponderDescCollection rules = new AutoresponderDescCollection();
		rules.add(rule("Any"));
		AccessControlUser uac = new AccessControlUser();
		uac.setEnabled(true);
		// rules may be edited but not removed
		uac.getAccessControlElements().add(new AccessControlUnit("6a5126da-0368-4685-9d9e-b00d05d7375b", AccessType.ReadOnly));

		edt(() -> {
			PanelAutoresponderContent panel = new PanelAutoresponderContent(new ServerDesc("rules-test", 4000));
			panel.setAutoresponders(new AccessControl(), uac, rules);
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.setVisible(true);
			try {
				// Each menuItem call clicks Actions anew and clears the menu path before returning
				// the item, so the two checks do not share an open popup.
				assertTrue(menuItem(button(panel, "Actions"), "Enable All").isEnabled());
				assertFalse(menuItem(button(panel, "Actions"), "Remove All").isEnabled());
			} finally {
				// Disposing in finally closes the frame even when an assertion fails.
				frame.dispose();
			}
		});
	}
}
