package msh.shared;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import msh.app.lib.WeekDays;
import msh.lib.base.iface.ICloneable;

/**
 * When a rule works: an optional date range, all day or between two hours (only the time of day
 * of the hour values counts), and with the DAILY pattern only on the chosen week days.
 */
public class DateTimeRangeDesc implements Serializable, ICloneable<DateTimeRangeDesc> {

	private static final long serialVersionUID = -4457916624317417727L;

	/** NO: every day; DAILY: only on the week days of the range. */
	public enum Pattern {
		NO, DAILY
	}

	/**
	 * Starts off, so a new rule is not limited in time.
	 */
	private boolean timeRangeEnable = false;
	private boolean allDay = true;
	private Date dateFrom;
	private Date dateTo;
	private Date hourFrom;
	private Date hourTo;
	private Pattern pattern = Pattern.NO;
	private EnumSet<WeekDays> weekDays = EnumSet.noneOf(WeekDays.class);

	/**
	 * The range starts off, all day, with no pattern and no week days; the dates run from today's
	 * midnight to the next one, and the hours from 00:00 to 23:59 of today.
	 */
	public DateTimeRangeDesc() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		dateFrom = calendar.getTime();
		hourFrom = calendar.getTime();
		// hourTo becomes 23:59:00 today, since the seconds and milliseconds are still 0 from
		// above.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		hourTo = calendar.getTime();
		// Moves from 23:59 today to 00:00 of the next day. The add rolls over month and year ends,
		// so 31 Dec becomes 1 Jan of the next year.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		dateTo = calendar.getTime();
	}

	/**
	 * Dates and the week-day set are copied because Date and EnumSet are mutable. Every date of
	 * the source must be non-null, or this throws NullPointerException.
	 */
	public DateTimeRangeDesc(DateTimeRangeDesc oth) {
		timeRangeEnable = oth.timeRangeEnable;
		allDay = oth.allDay;
		dateFrom = new Date(oth.dateFrom.getTime());
		dateTo = new Date(oth.dateTo.getTime());
		hourFrom = new Date(oth.hourFrom.getTime());
		hourTo = new Date(oth.hourTo.getTime());
		pattern = oth.pattern;
		weekDays = EnumSet.copyOf(oth.weekDays);
	}

	@Override
	public DateTimeRangeDesc clone() {
		return new DateTimeRangeDesc(this);
	}

	public boolean isTimeRangeEnabled() {
		return timeRangeEnable;
	}

	public void setTimeRangeEnable(boolean timeRangeEnable) {
		this.timeRangeEnable = timeRangeEnable;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	/**
	 * The Date is stored as given, so changing it afterwards changes the range too.
	 */
	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public Date getHourFrom() {
		return hourFrom;
	}

	public void setHourFrom(Date hourFrom) {
		this.hourFrom = hourFrom;
	}

	public Date getHourTo() {
		return hourTo;
	}

	public void setHourTo(Date hourTo) {
		this.hourTo = hourTo;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	/**
	 * Returns the live set, so changes made to it change the range.
	 */
	public EnumSet<WeekDays> getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(EnumSet<WeekDays> weekDays) {
		this.weekDays = weekDays;
	}
}
