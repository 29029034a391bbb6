/*
 * Checks how an access-control user answers element and rule checks, first with access control off
 * and then on. Both tests build the user through logOn. It gives the user the default elements, a
 * ReadOnly default type and one NotAvailable rule "r1", adds it to the AccessControl, looks it up
 * by login and copies the AccessControl's enabled flag onto it. With control off, every checked
 * element and known rule answers as Available. With control on, the unit's own type decides, and a
 * rule with no unit falls back to the user's default type.
 */
package msh.app.lib.ac;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.ar.lib.ac.UAC_FACTORY;
import msh.lib.base.UserCredentials;

class AccessControlUserTest {

	private static final String CONFIG = "c45985d1-78a4-433d-abab-4c76e728e520";

	/** A user as AccessControlContent adds him, looked up and switched on as ServerTreeNode does. */
	private static IAccessControlUser logOn(AccessControl ac) {
		AccessControlUser user = new AccessControlUser();
		user.setCredentials(new UserCredentials("ann", "pw"));
		user.setAccessControlElements(UAC_FACTORY.getDefaults());
		user.setDefaultAccessType(AccessType.ReadOnly);
		user.getAccessControlRules().add(new AccessControlUnit("r1", AccessType.NotAvailable));
		ac.getUsers().add(user);
		IAccessControlUser uac = ac.getUsers().getUserAccessControl("ann");
		// The copy is needed because each test expects the user's answers to follow the switch on
		// the AccessControl it was added to.
		uac.setEnabled(ac.isEnabled());
		return uac;
	}

	@Test
	void accessControlOffMakesEverythingAvailable() {
		IAccessControlUser uac = logOn(new AccessControl());
		((AccessControlUnit) uac.getAccessControlElements().get(CONFIG)).setType(AccessType.NotAvailable);

		// The element was just set to NotAvailable, yet with control off it still checks as
		// Available and not as its stored type.
		assertTrue(uac.checkElement(CONFIG, AccessType.Available));
		assertFalse(uac.checkElement(CONFIG, AccessType.NotAvailable));
		assertTrue(uac.checkRule("r1", AccessType.Available));
		assertFalse(uac.checkRule("r1", AccessType.NotAvailable));
		// With control off, an unknown rule doesn't answer with the ReadOnly default either.
		assertFalse(uac.checkRule("other", AccessType.ReadOnly));
	}

	@Test
	void accessControlOnAnswersTheUnitsTypeOrTheDefaultForRules() {
		AccessControl ac = new AccessControl();
		ac.setEnabled(true);
		IAccessControlUser uac = logOn(ac);

		// The CONFIG element keeps the type the defaults give it, so only Available matches.
		assertTrue(uac.checkElement(CONFIG, AccessType.Available));
		assertFalse(uac.checkElement(CONFIG, AccessType.ReadOnly));
		assertTrue(uac.checkRule("r1", AccessType.NotAvailable));
		assertFalse(uac.checkRule("r1", AccessType.Available));
		// a rule without a unit takes the user's default type
		assertTrue(uac.checkRule("other", AccessType.ReadOnly));
		assertFalse(uac.checkRule("other", AccessType.Available));
	}
}
