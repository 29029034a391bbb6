/*
 * ArrayList of units with lookup by id.
 */
package msh.app.lib.ac;

import java.util.ArrayList;

import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.lib.base.helpers.StringHelper;

/**
 * List of access control units.
 */
public class AccessControlUnits extends ArrayList<IAccessControlUnit> implements IAccessControlUnits {
	private static final long serialVersionUID = -5140398839418433005L;

	@Override
	public IAccessControlUnit get(String id) {
		for (IAccessControlUnit unit : this) {
			// Linear scan: with duplicate ids the first unit in list order is returned, and null
			// when none matches.
			if (StringHelper.equal(unit.getId(), id)) return unit;
		}
		return null;
	}
}
