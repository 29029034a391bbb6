package msh.app.lib.ac.iface;

/**
 * Access a user has to an element of the console or to a rule.
 */
public enum AccessType {
	/**
	 * AccessControlUser compares these by equality, not by declaration order.
	 */
	Available, ReadOnly, NotAvailable
}
