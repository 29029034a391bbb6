package msh.app.lib.ac.iface;

import java.io.Serializable;

/**
 * Access type given to one element (console element id or rule id).
 */
public interface IAccessControlUnit extends Serializable {
	/**
	 * Matched exactly by AccessControlUnits.get; two units may share an id.
	 */
	String getId();

	AccessType getType();
}
