package msh.app.lib;

/**
 * Days of the week, in the order an EnumSet keeps them (Monday first).
 */
public enum WeekDays {
	/**
	 * Reordering these changes the EnumSet iteration order and the ordinals.
	 */
	MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
