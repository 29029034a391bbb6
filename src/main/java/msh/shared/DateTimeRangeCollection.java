package msh.shared;

import java.util.ArrayList;

/**
 * Ordered list of date-time ranges.
 */
public class DateTimeRangeCollection extends ArrayList<DateTimeRangeDesc> {

	private static final long serialVersionUID = -1725093431452954301L;
}
