package msh.app.lib.req.iface;

/**
 * A descriptor that can be listed to the user as a name and a value.
 */
public interface IDescDisplayable {
	/**
	 * Fixed per class in the shown descriptors, e.g. "Sender".
	 */
	String getDisplayName();

	String getDisplayValue();
}
