/*
 * Pairs a fixed id with an access type that setType can change later; the id is final, so a
 * different id needs a new unit.
 */
package msh.app.lib.ac;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnit;

/**
 * Access type of one element or rule, by its id.
 */
public class AccessControlUnit implements IAccessControlUnit {
	private static final long serialVersionUID = 2603843618218530432L;

	private final String id;
	private AccessType type;

	public AccessControlUnit(String id, AccessType type) {
		this.id = id;
		this.type = type;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public AccessType getType() {
		return type;
	}

	public void setType(AccessType type) {
		this.type = type;
	}
}
