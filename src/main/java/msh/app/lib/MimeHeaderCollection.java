/*
 * Ordered list of headers with case-insensitive lookup by name; the copy constructor fills the new
 * list with each header's clone, in source order.
 */
package msh.app.lib;

import java.util.ArrayList;

import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;

/**
 * Ordered list of MIME headers.
 */
public class MimeHeaderCollection extends ArrayList<IMimeHeader> implements IMimeHeaderCollection {
	private static final long serialVersionUID = 2176044213384925151L;

	public MimeHeaderCollection() {
	}

	/**
	 * Deep copy: every header is cloned.
	 */
	public MimeHeaderCollection(IMimeHeaderCollection oth) throws CloneNotSupportedException {
		for (IMimeHeader header : oth) {
			add(header.clone());
		}
	}

	@Override
	public IMimeHeader getAt(int index) {
		return get(index);
	}

	@Override
	public IMimeHeader getHeader(String name) {
		for (IMimeHeader header : this) {
			// Headers with a null name are skipped; a null argument matches nothing, because
			// equalsIgnoreCase(null) is false, so the result is null.
			if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}
}
