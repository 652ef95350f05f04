/*
 * Tests the reading schedule screen and the calendar conversion behind it. Spinners pick a date,
 * and a button converts it to the other calendar and loads that day's readings as headers; tapping
 * a header shows its verses. A day with no readings shows one placeholder row. A second test
 * checks known date pairs in both directions and round-trips every day of a nineteen-year span
 * through the absolute day count.
 */
package mn.Uka.MongolianBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	private static void pick(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).equals(value))
				spinner.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(value, spinner.getSelectedItem());
	}

	@Test
	public void convertsDatesAndListsTheDaysReadings() {
		ScheduleActivity schedule = Robolectric.setupActivity(ScheduleActivity.class);
		pick(schedule.spinnerYear, "2024");
		pick(schedule.spinnerMonth, "3");
		pick(schedule.spinnerDay, "31");
		schedule.gregorianButton.performClick();
		// 5784 has two Adars, so 31 March 2024 falls in Adar II.
		assertEquals("3 - 31 - 2024 -> Adar II - 21 - 5784", schedule.hebrewDate.getText().toString());
		assertEquals(4, schedule.headers.size());
		String header = schedule.headers.get(0);
		// The first reading runs from chapter 1 verse 1 to chapter 2 verse 2.
		assertTrue(header, header.endsWith(" бүлэг: 1:1 - 2:2"));
		schedule.scheduleList.performItemClick(null, 0, 0);
		String shown = schedule.scheduleText.getText().toString();
		assertTrue(shown.startsWith(header.substring(0, header.indexOf(" бүлэг")) + " 1:1 "));
		// chapter 1 whole (five verses), then chapter 2 up to verse 2
		assertEquals(5 + 2, shown.split("\n").length);

		pick(schedule.spinnerJYear, "5785");
		pick(schedule.spinnerJMonth, "Adar");
		pick(schedule.spinnerJDay, "1");
		schedule.hebrewButton.performClick();
		// 5785 has a single Adar, shown without a number.
		assertEquals("1 - Adar - 5785 -> 3 - 1 - 2025", schedule.hebrewDate.getText().toString());
		assertEquals(4, schedule.headers.size());

		// No reading row exists for day 30 of month 2, so the list holds only the placeholder and
		// a tap shows nothing.
		schedule.readData(30, 2, 2024);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Мэдээлэл алга байна"), schedule.headers);
		schedule.scheduleList.performItemClick(null, 0, 0);
		assertEquals("", schedule.scheduleText.getText().toString());

		// A range that spans two books is left out, and the rows that follow keep their own verses.
		schedule.connectToDB("bookmark");
		// The schedule table is in the bookmark file; the update makes the first range of 1
		// January end in the next book.
		SQLiteDatabase db = schedule.myDbHelper.getWritableDatabase();
		db.execSQL("update daily_reading set book_end1 = book_start1 + 1 where month = 1 and day = 1");
		db.close();
		schedule.readData(1, 1, 2025);
		assertEquals(3, schedule.headers.size());
		header = schedule.headers.get(0);
		schedule.scheduleList.performItemClick(null, 0, 0);
		assertTrue(schedule.scheduleText.getText().toString().startsWith(header.substring(0, header.indexOf(" бүлэг")) + " 1:2 "));
	}

	private static String hebrew(CalendarDate date) {
		return date.getDay() + " " + ScheduleActivity.getJewishMonthName(date.getMonth(), date.getYear())
				+ " " + date.getYear();
	}

	@Test
	public void conversionsRoundTripAcrossLeapYearsAndNewYear() {
		CalendarImpl calendar = new CalendarImpl();
		// The pairs cover both Adars of a leap year, the single Adar of a common year, and the
		// last and first days around the Hebrew new year.
		String[][] facts = { { "16.12.2026", "6 Tevet 5787" }, { "1.3.2024", "21 Adar I 5784" },
				{ "31.3.2024", "21 Adar II 5784" }, { "1.3.2025", "1 Adar 5785" },
				{ "2.10.2024", "29 Elul 5784" }, { "3.10.2024", "1 Tishri 5785" },
				{ "1.1.2025", "1 Tevet 5785" } };
		for (String[] fact : facts) {
			String[] g = fact[0].split("\\.");
			CalendarDate gregorian = new CalendarDate(Integer.parseInt(g[0]), Integer.parseInt(g[1]),
					Integer.parseInt(g[2]));
			CalendarDate jewish = ScheduleActivity.gregorian2Jewish(gregorian, calendar);
			assertEquals(fact[1], hebrew(jewish));
			CalendarDate back = ScheduleActivity.jewish2Gregorian(jewish, calendar);
			assertEquals(fact[0], back.getDay() + "." + back.getMonth() + "." + back.getYear());
		}
		// Every day of a nineteen-year cycle comes back to itself.
		int first = calendar.absoluteFromGregorianDate(new CalendarDate(1, 1, 2020));
		// 19 * 366 days is longer than nineteen years, so the span covers every year of a full
		// cycle.
		for (int day = first; day < first + 19 * 366; day++) {
			assertEquals(day, calendar.absoluteFromJewishDate(calendar.jewishDateFromAbsolute(day)));
			assertEquals(day, calendar.absoluteFromGregorianDate(calendar.gregorianDateFromAbsolute(day)));
		}
	}
}
