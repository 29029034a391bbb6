package msh.app.lib.ac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.lib.base.UserCredentials;

class AccessControlTest {

	private static AccessControl twoUsers() {
		AccessControl ac = new AccessControl();
		ac.setEnabled(true);
		for (String login : new String[] { "ann", "bob" }) {
			AccessControlUser user = new AccessControlUser();
			user.setCredentials(new UserCredentials(login, "pw"));
			user.setEnabled(true);
			user.setDefaultAccessType(AccessType.NotAvailable);
			ac.getUsers().add(user);
		}
		return ac;
	}

	@Test
	void setRuleForAllGivesTheCreatorAndTheOthersTheirTypes() {
		AccessControl ac = twoUsers();
		IAccessControlUser ann = ac.getUsers().getUserAccessControl("ann");
		IAccessControlUser bob = ac.getUsers().getUserAccessControl("bob");
		bob.getAccessControlRules().add(new AccessControlUnit("r1", AccessType.Available));

		// as PanelAutoresponderContent does for a new rule
		ac.setRuleForAll("r1", ann.getCredentials(), AccessType.Available, AccessType.ReadOnly);

		assertTrue(ann.checkRule("r1", AccessType.Available));
		assertTrue(bob.checkRule("r1", AccessType.ReadOnly));
		assertEquals(1, bob.getAccessControlRules().size());
	}

	@Test
	void setRuleForAllWithoutCreatorGivesEveryoneTheOthersType() {
		AccessControl ac = twoUsers();

		ac.setRuleForAll("r1", null, AccessType.Available, AccessType.ReadOnly);

		for (IAccessControlUser user : ac.getUsers()) {
			assertTrue(user.checkRule("r1", AccessType.ReadOnly));
		}
	}

	@Test
	void removeRuleFromAllDropsEveryUsersUnit() {
		AccessControl ac = twoUsers();
		ac.setRuleForAll("r1", new UserCredentials("ann", "pw"), AccessType.Available, AccessType.Available);
		ac.setRuleForAll("r2", null, AccessType.Available, AccessType.Available);

		ac.removeRuleFromAll("r1");

		for (IAccessControlUser user : ac.getUsers()) {
			assertNull(user.getAccessControlRules().get("r1"));
			assertTrue(user.checkRule("r1", AccessType.NotAvailable));
			assertTrue(user.checkRule("r2", AccessType.Available));
		}
	}
}
