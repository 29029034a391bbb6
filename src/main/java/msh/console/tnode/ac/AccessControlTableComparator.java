/*
 * Orders permission units by their description text, ignoring case. For example, "alpha" against
 * "Beta" compares a with b and gives a negative result, so alpha comes first.
 */
package msh.console.tnode.ac;

import java.util.Comparator;

import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.ar.lib.ac.AccessControlUnitsDescriptions;

public class AccessControlTableComparator implements Comparator<IAccessControlUnit> {
	private final AccessControlUnitsDescriptions descriptions;

	public AccessControlTableComparator(AccessControlUnitsDescriptions descriptions) {
		this.descriptions = descriptions;
	}

	@Override
	public int compare(IAccessControlUnit lhs, IAccessControlUnit rhs) {
		String lhsStr = this.descriptions.get(lhs.getId());
		String rhsStr = this.descriptions.get(rhs.getId());
		
		return lhsStr.compareToIgnoreCase(rhsStr);
	}
}
