/*
 * Holds the fixed ids of the console elements covered by access control, and builds the default
 * unit list a new user starts with, holding one Available unit for each id.
 */
package msh.ar.lib.ac;

import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUnits;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnits;

/**
 * Ids of the console elements under access control, and the units a new user starts with.
 */
public class UAC_FACTORY {
	/**
	 * These strings key the access control units and the names in AccessControlUnitsDescriptions,
	 * so a changed value no longer matches either.
	 */
	public static final String RULES_NODE = "07d87cb9-0064-4842-a308-36b811af9029";
	public static final String RULES_EDIT = "28bac03f-3950-4576-9cf8-8a4b5f6beee9";
	public static final String RULES_ADD = "c52b5fed-ccab-4c5b-9860-63b5ca822534";
	public static final String RULES_REMOVE = "6a5126da-0368-4685-9d9e-b00d05d7375b";
	public static final String RULE_FORWARD = "0ff11507-9fb2-4e2d-a99b-06feccfb14cd";
	public static final String ACCESS_CONTROL_NODE = "0c4b5f26-78be-4b37-bb45-7d7124db54cd";
	public static final String CONFIG_NODE = "c45985d1-78a4-433d-abab-4c76e728e520";
	public static final String LDAP_NODE = "25fbeb5b-f037-4590-a025-546065382cd7";
	public static final String EVENTS_NODE = "45617eba-b1fc-4549-9027-2664ddb34629";
	public static final String LICENSE_NODE = "e99ec1fc-f211-48dc-9e89-12ffdc189267";
	public static final String COPY_SETTINGS = "4017a64a-376c-491d-abe3-18aefb04678d";

	/**
	 * getDefaults adds units in this order. An id left out of this array gets no default unit.
	 */
	static final String[] ELEMENTS = { RULES_NODE, RULES_EDIT, RULES_ADD, RULES_REMOVE, RULE_FORWARD,
			ACCESS_CONTROL_NODE, CONFIG_NODE, LDAP_NODE, EVENTS_NODE, LICENSE_NODE, COPY_SETTINGS };

	private UAC_FACTORY() {
	}

	/**
	 * @return new units, one Available unit per element
	 */
	public static IAccessControlUnits getDefaults() {
		// A new collection is built on each call, so one caller's changes do not reach another's.
		IAccessControlUnits units = new AccessControlUnits();
		for (String id : ELEMENTS) {
			units.add(new AccessControlUnit(id, AccessType.Available));
		}
		return units;
	}
}
