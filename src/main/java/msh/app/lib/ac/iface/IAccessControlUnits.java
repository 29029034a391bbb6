package msh.app.lib.ac.iface;

import java.io.Serializable;
import java.util.List;

/**
 * List of access control units.
 */
public interface IAccessControlUnits extends List<IAccessControlUnit>, Serializable {
	/**
	 * @return the unit with this id, or null
	 */
	IAccessControlUnit get(String id);
}
