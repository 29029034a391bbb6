package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICollectionT;

/**
 * Ordered collection of MIME headers.
 */
public interface IMimeHeaderCollection extends ICollectionT<IMimeHeader>, Serializable {
	/**
	 * @return the first header with this name, ignoring letter case; null when there is none
	 */
	IMimeHeader getHeader(String name);
}
