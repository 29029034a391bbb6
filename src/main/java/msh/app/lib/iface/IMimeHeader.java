package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * One MIME header: name and value.
 */
public interface IMimeHeader extends Serializable, ICloneable<IMimeHeader> {
	String getName();

	/**
	 * May be null; MessageHelper.getSubject treats that as an empty Subject.
	 */
	String getValue();
}
