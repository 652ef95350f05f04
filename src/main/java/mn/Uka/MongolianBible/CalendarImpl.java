/*
 * Converts dates by reducing each one to an absolute day number and building the other calendar's
 * date from that number. Gregorian to absolute adds the days of the earlier months and the earlier
 * years. Hebrew to absolute adds month lengths counted from Tishri to the new-year day, which
 * comes from the molad and postponement arithmetic. Each reverse method starts from a year
 * estimate that is too low and climbs until the day fits. Hebrew leap years come from
 * ScheduleActivity.hebrewLeapYear.
 */
package mn.Uka.MongolianBible;

/**
 * Converts between the Gregorian and Hebrew calendars through an absolute day count, where day 1
 * is 1 January of the year 1 (Gregorian). Hebrew months count from Nisan = 1; the Hebrew year
 * begins at Tishri (7).
 */
public class CalendarImpl {

	/** The absolute day before 1 Tishri of the Hebrew year 1. */
	private static final int HEBREW_EPOCH = -1373429;

	private static boolean gregorianLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	private static int lastDayOfGregorianMonth(int month, int year) {
		if (month == 2)
			return gregorianLeapYear(year) ? 29 : 28;
		return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
	}

	public int absoluteFromGregorianDate(CalendarDate date) {
		int year = date.getYear();
		int days = date.getDay();
		for (int m = date.getMonth() - 1; m > 0; m--)
			days += lastDayOfGregorianMonth(m, year);
		// Adds 365 days for each earlier year plus its leap days. For 1 March 2024 the months give
		// 1 + 29 + 31 = 61, 365 * 2023 = 738395, and 505 - 20 + 5 = 490 leap days, for a total of
		// 738946.
		return days + 365 * (year - 1) + (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400;
	}

	public CalendarDate gregorianDateFromAbsolute(int absolute) {
		// No year has more than 366 days, so this estimate never overshoots and the loop only has
		// to climb. For 738946 it starts at 2018 and stops at 2024.
		int year = absolute / 366;
		while (absolute >= absoluteFromGregorianDate(new CalendarDate(1, 1, year + 1)))
			year++;
		int month = 1;
		// The month loop stops at the first month whose last day is not before the absolute day.
		while (absolute > absoluteFromGregorianDate(
				new CalendarDate(lastDayOfGregorianMonth(month, year), month, year)))
			month++;
		int day = absolute - absoluteFromGregorianDate(new CalendarDate(1, month, year)) + 1;
		return new CalendarDate(day, month, year);
	}

	private static int lastMonthOfHebrewYear(int year) {
		return ScheduleActivity.hebrewLeapYear(year) ? 13 : 12;
	}

	/** Days from the Hebrew epoch to 1 Tishri of the year, after the postponement rules. */
	private static int hebrewCalendarElapsedDays(int year) {
		int cycle = (year - 1) / 19;
		int yearInCycle = (year - 1) % 19;
		// Months elapsed before the year: 235 for each complete nineteen-year cycle, 12 for each
		// earlier year of this cycle, plus the leap months those years held.
		int monthsElapsed = 235 * cycle + 12 * yearInCycle + (7 * yearInCycle + 1) / 19;
		// Time is kept as hours and parts, with 1080 parts to the hour, so parts carry into hours
		// and hours carry into days.
		int partsElapsed = 204 + 793 * (monthsElapsed % 1080);
		int hoursElapsed = 5 + 12 * monthsElapsed + 793 * (monthsElapsed / 1080)
				+ partsElapsed / 1080;
		int conjunctionDay = 1 + 29 * monthsElapsed + hoursElapsed / 24;
		int conjunctionParts = 1080 * (hoursElapsed % 24) + partsElapsed % 1080;
		int newYear = conjunctionDay;
		// 19440 parts is 18 hours. A conjunction that late, or one of the two weekday cases, moves
		// the new year one day later.
		if (conjunctionParts >= 19440
				|| (conjunctionDay % 7 == 2 && conjunctionParts >= 9924
						&& !ScheduleActivity.hebrewLeapYear(year))
				|| (conjunctionDay % 7 == 1 && conjunctionParts >= 16789
						&& ScheduleActivity.hebrewLeapYear(year - 1)))
			newYear++;
		// A new year that would land on one of these three weekday remainders moves one more day.
		if (newYear % 7 == 0 || newYear % 7 == 3 || newYear % 7 == 5)
			newYear++;
		return newYear;
	}

	private static int daysInHebrewYear(int year) {
		return hebrewCalendarElapsedDays(year + 1) - hebrewCalendarElapsedDays(year);
	}

	private static int lastDayOfHebrewMonth(int month, int year) {
		if (month == 2 || month == 4 || month == 6 || month == 10 || month == 13)
			return 29;
		if (month == 12 && !ScheduleActivity.hebrewLeapYear(year))
			return 29;
		// Heshvan is long only in a complete year, Kislev short only in a deficient one.
		if (month == 8 && daysInHebrewYear(year) % 10 != 5)
			return 29;
		if (month == 9 && daysInHebrewYear(year) % 10 == 3)
			return 29;
		return 30;
	}

	public int absoluteFromJewishDate(CalendarDate date) {
		int month = date.getMonth();
		int year = date.getYear();
		int days = date.getDay();
		// Nisan to Elul (months 1 to 6) come after Tishri within the Hebrew year, so every month
		// from Tishri to the year's last month is added before them.
		if (month < 7) {
			for (int m = 7; m <= lastMonthOfHebrewYear(year); m++)
				days += lastDayOfHebrewMonth(m, year);
			for (int m = 1; m < month; m++)
				days += lastDayOfHebrewMonth(m, year);
		} else {
			for (int m = 7; m < month; m++)
				days += lastDayOfHebrewMonth(m, year);
		}
		return days + hebrewCalendarElapsedDays(year) + HEBREW_EPOCH;
	}

	public CalendarDate jewishDateFromAbsolute(int absolute) {
		// Subtracting the epoch and dividing by 366 always gives a year that is too low, so the
		// loop below only has to climb.
		int year = (absolute - HEBREW_EPOCH) / 366;
		while (absolute >= absoluteFromJewishDate(new CalendarDate(1, 7, year + 1)))
			year++;
		// A day before 1 Nisan lies in the Tishri part of the year, so the search starts at month
		// 7; a later day starts at month 1.
		int month = absolute < absoluteFromJewishDate(new CalendarDate(1, 1, year)) ? 7 : 1;
		while (absolute > absoluteFromJewishDate(
				new CalendarDate(lastDayOfHebrewMonth(month, year), month, year)))
			month++;
		int day = absolute - absoluteFromJewishDate(new CalendarDate(1, month, year)) + 1;
		return new CalendarDate(day, month, year);
	}
}
