package msh.console.tnode.ac;

import static msh.console.SwingDriver.all;
import static msh.console.SwingDriver.button;
import static msh.console.SwingDriver.edt;
import static msh.console.SwingDriver.menuItem;
import static msh.console.SwingDriver.onDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.console.SwingDriver;
import msh.lib.base.ServerDesc;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;

class AccessControlContentTest {

	@BeforeAll
	static void home() throws Exception {
		SwingDriver.useTempHome();
	}

	/** Picks a type in the access type column through the table's combo editor. */
	private static void pick(AccessControlTable table, int row, AccessType type) {
		// Editing has to start through the table so the combo box is the installed editor; column
		// 1 holds the access type.
		table.editCellAt(row, 1);
		((JComboBox<?>) table.getEditorComponent()).setSelectedItem(type);
		// Stopping the edit commits the chosen type to the user. The check covers a combo that
		// already ended editing when the item was selected.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
	}

	/**
	 * JPasswordField extends JTextField, so password fields must be skipped to reach the login
	 * field. Gives null if the dialog has none.
	 */
	private static JTextField login(JDialog d) {
		for (JTextField f : all(d.getContentPane(), JTextField.class))
			if (!(f instanceof JPasswordField)) return f;
		return null;
	}

	@Test
	@Timeout(60)
	void userIsAddedEditedGivenAccessTypesAndRemoved() throws Throwable {
		AutoresponderDescCollection rules = new AutoresponderDescCollection();
		AutoresponderDesc rule = new AutoresponderDesc();
		rules.add(rule);

		edt(() -> {
			AccessControlContent content = new AccessControlContent(new ServerDesc("ac-test", 4000));
			content.setAccessControl(new AccessControl());
			content.setRulesRef(rules);
			JFrame frame = new JFrame();
			frame.add(content);
			frame.setSize(700, 400);
			frame.setVisible(true);

			button(content, JRadioButton.class, "Enable Access Control").doClick();
			assertTrue(content.getAccessControl().isEnabled());

			// The handler is registered before the Add... click that opens the dialog. The dialog
			// is handled within that click, so the user exists right after it.
			onDialog("Add New User", d -> {
				login(d).setText("alice");
				List<JPasswordField> passwords = all(d.getContentPane(), JPasswordField.class);
				passwords.get(0).setText("pw");
				// A confirmation that differs from the password keeps OK disabled. Only matching
				// passwords enable it.
				passwords.get(1).setText("px");
				assertFalse(button(d, "OK").isEnabled());
				passwords.get(1).setText("pw");
				button(d, "OK").doClick();
			});
			button(content, "Add...").doClick();
			IAccessControlUser user = content.getAccessControl().getUsers().get(0);
			assertEquals("alice", user.getCredentials().getLogin());
			assertEquals("pw", user.getCredentials().getPassword());

			// selecting the user shows its element units and one unit per rule
			List<AccessControlTable> tables = all(content, AccessControlTable.class);
			// Row 0 of the second table is the unit of the only rule, so the type lands under that
			// rule's id.
			pick(tables.get(1), 0, AccessType.ReadOnly);
			assertEquals(AccessType.ReadOnly, user.getAccessControlRules().get(rule.getId()).getType());
			pick(tables.get(0), 0, AccessType.NotAvailable);
			assertEquals(AccessType.NotAvailable, user.getAccessControlElements().get(0).getType());

			// The first combo is the default access type, and index 2 is expected to be
			// NotAvailable.
			all(content, JComboBox.class).get(0).setSelectedIndex(2);
			assertEquals(AccessType.NotAvailable, user.getDefaultAccessType());

			onDialog("Edit User", d -> {
				login(d).setText("bob");
				button(d, "OK").doClick();
			});
			// Edit and Remove are menu items under the Actions button, not buttons of their own.
			JButton actions = button(content, "Actions");
			menuItem(actions, "Edit...").doClick();
			assertEquals("bob", user.getCredentials().getLogin());

			// Removal asks for confirmation in a dialog titled with the application name, so it
			// needs its own handler.
			onDialog("MSH Autoresponder Administrator", d -> button(d, "Yes").doClick());
			menuItem(actions, "Remove").doClick();
			assertTrue(content.getAccessControl().getUsers().isEmpty());

			button(content, JRadioButton.class, "Anonymous Connection").doClick();
			assertFalse(content.getAccessControl().isEnabled());
			frame.dispose();
		});
	}
}
