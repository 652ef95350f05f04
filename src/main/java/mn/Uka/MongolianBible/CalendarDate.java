/*
 * Holds one day, month and year as fixed numbers; the same type carries Gregorian and Hebrew
 * dates, and nothing checks that they form a real date.
 */
package mn.Uka.MongolianBible;

/**
 * A day, month and year of either calendar. Gregorian months run 1-12; Hebrew months count from
 * Nisan = 1, so Tishri is 7 and Adar II is 13.
 */
public class CalendarDate {

	private final int day;
	private final int month;
	private final int year;

	public CalendarDate(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}
}
