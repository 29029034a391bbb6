/*
 * Value object pairing an answer type with two optional reply code strings; every field is final
 * and set once in the constructor, and DISCARD is a shared, ready-made instance.
 */
package msh.app.lib;

import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.MilterHandlerStatusType;

/**
 * Immutable milter answer. The reply codes are given only for a Custom answer, else they are null.
 */
public class MilterHandlerStatus implements IMilterHandlerStatus {
	private static final long serialVersionUID = -1786931560722286652L;

	public static final MilterHandlerStatus DISCARD = new MilterHandlerStatus(MilterHandlerStatusType.Discard);

	private final MilterHandlerStatusType type;
	private final String rcode;
	private final String xcode;

	public MilterHandlerStatus(MilterHandlerStatusType type) {
		// Chains to the three-argument constructor with null codes, which is what non-Custom
		// answers carry.
		this(type, null, null);
	}

	public MilterHandlerStatus(MilterHandlerStatusType type, String rcode, String xcode) {
		this.type = type;
		this.rcode = rcode;
		this.xcode = xcode;
	}

	@Override
	public MilterHandlerStatusType getType() {
		return type;
	}

	@Override
	public String getRCode() {
		return rcode;
	}

	@Override
	public String getXCode() {
		return xcode;
	}
}
