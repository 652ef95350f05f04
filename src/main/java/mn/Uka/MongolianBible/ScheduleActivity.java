/*
 * Shows a daily Bible reading schedule for a date picked on either a Gregorian or a Hebrew
 * calendar. onCreate fills both sets of spinners with today's date and wires two buttons. It
 * converts today's Gregorian date to Hebrew through CalendarImpl. Each button converts the picked
 * date to the other calendar, shows both forms and calls readData with the Gregorian month and
 * day. readData fills headers and verses at matching indexes from several SQLite databases, and
 * tapping a list row opens a dialog with that row's verse text. Every database access goes through
 * connectToDB, which replaces myDbHelper, so it must come right before getReadableDatabase.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleActivity extends Activity {
	
	/**
	 * One dialog is reused for every row tap; only its title and scheduleText change.
	 */
	Dialog scheduleDialog;
	TextView scheduleText;
	TextView Explanation;
	TextView hebrewDate;
	ListView scheduleList;
	ArrayList<String> headers;
	ArrayList<String> jmonths, days, jdays;
	ArrayAdapter<String> scheduleAdapter;
	ArrayAdapter<String> adapter_day, adapter_jday, adapter_jmonth, adapter_jyear;
	DataBaseHelper myDbHelper;
	SQLiteDatabase db;

	public static final String PREFS_NAME = "MyPrefsFile";
	int day, month, year;
	int jday, jmonth, jyear;
	/**
	 * Indexed by zero-based month; February has 29 so the picker offers the 29th in any year.
	 */
	int[] days_in_month = {31,29,31,30,31,30,31,31,30,31,30,31};
	String[] months= {"1","2","3","4","5","6","7","8","9","10","11","12"};
	String[] years = new String[50];
	/**
	 * Days per Hebrew month by spinner position in leap-year order from Nisan to Adar II; read
	 * through daysInJewishMonth, which handles Adar in a common year.
	 */
	int[] days_in_jmonth = {30,29,30,29,30,29,30,29,30,29,30,30,29};
	String[] jyears = new String[50];
	Button gregorianButton , hebrewButton;
	Spinner spinnerMonth, spinnerDay, spinnerYear, spinnerJMonth, spinnerJDay, spinnerJYear;
	/**
	 * Verse text per list row, written by readData at the same index as its header in headers; the
	 * four slots match the four ranges a daily_reading row holds.
	 */
	String[] verses = new String[4];

	/**
	 * Spinner order starts at Nisan, so a month number n is shown as entry n-1.
	 */
	static String[] jewishMonthNamesLeap = { "Nisan", "Iyar", "Sivan", "Tammuz", "Av", "Elul", "Tishri", "Heshvan", "Kislev", "Tevet", "Shevat", "Adar I", "Adar II" };
	static String[] jewishMonthNamesNonLeap = { "Nisan", "Iyar", "Sivan", "Tammuz", "Av", "Elul", "Tishri", "Heshvan", "Kislev", "Tevet", "Shevat", "Adar" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.schedule);
		// Set title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		TextView title = (TextView) findViewById(R.id.myTitle);
		title.setText("Хуваарь");
		
		// Set title color
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Each channel falls back to 204 when no color has been saved.
		int red = settings.getInt("redCode", 204);
		int green = settings.getInt("greenCode", 204);
		int blue = settings.getInt("blueCode", 204);
		title.setBackgroundColor(Color.rgb(red, green, blue));
		
		// Get gregorian current date (month is zero-based)
		Calendar c=Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        
        // Initialize calendar
        CalendarImpl calendar = new CalendarImpl();
        
        // Get Jewish current date
		CalendarDate today = new CalendarDate(day, month+1, year);
		// month+1 turns Calendar's zero-based month into the 1-based value. gregorianButton
		// passes a 1-based month the same way.
		today = gregorian2Jewish(today, calendar);
		
		// Set Jewish current date
		jday = today.getDay();
		jmonth = today.getMonth();
		jyear = today.getYear();
		
		// Date views
		int year_tmp = year-25;
		// Fifty years from year-25 to year+24, so position 25 is the current year, which
		// setSelection(25) picks below.
		for(int k=0;k<50;k++){
	        years[k] = ""+year_tmp;
	        year_tmp++;
		}
		hebrewDate = (TextView) findViewById(R.id.hebrewDate);
		spinnerMonth = (Spinner) findViewById(R.id.spinnerMonth);
		ArrayAdapter<String> adapter_month = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_item, months);
		spinnerMonth.setAdapter(adapter_month);
		spinnerMonth.setSelection(month);
		// Rebuilds the day list for the chosen month, where position is the zero-based month:
		// position 3 gives 30 days. It uses days and adapter_day, which are assigned further down,
		// so it relies on being invoked only after onCreate has set them.
		spinnerMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				days.clear();
				for(int i=1;i<=days_in_month[position];i++){
					days.add(""+i);
				}
				adapter_day.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinnerDay = (Spinner) findViewById(R.id.spinnerDay);
		days = new ArrayList<String>();
		// Starting day list for the current month, built before any selection callback runs.
		for(int i=1;i<=days_in_month[month];i++){
			days.add(""+i);
		}
		adapter_day = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_item, days);
		spinnerDay.setAdapter(adapter_day);
		spinnerDay.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Spinner positions are zero-based, so the 1st is position 0.
		spinnerDay.setSelection(day-1);
		spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
		ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_item, years);
		spinnerYear.setAdapter(adapter_year);
		spinnerYear.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinnerYear.setSelection(25);
		
		scheduleList = (ListView) findViewById(R.id.scheduleList);
		headers = new ArrayList<String>();
		// headers backs this adapter, so readData changes it in place and then notifies.
		scheduleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, headers);
		scheduleList.setAdapter(scheduleAdapter);
		
		scheduleDialog = new Dialog(this);
		scheduleDialog.setContentView(R.layout.schedule_dialog);
		scheduleDialog.setCancelable(true);
		scheduleText = (TextView) scheduleDialog.findViewById(R.id.schedule_text);

		scheduleList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The same position indexes headers and verses, which readData keeps aligned.
				scheduleDialog.setTitle(headers.get(position));
				scheduleText.setText(verses[position]);
				scheduleDialog.show();
			}
		});

		spinnerJDay = (Spinner) findViewById(R.id.spinnerJDay);
		spinnerJMonth = (Spinner) findViewById(R.id.spinnerJMonth);
		spinnerJYear = (Spinner) findViewById(R.id.spinnerJYear);
        // The same fifty-year window for Hebrew years, with position 25 as the current Hebrew
        // year.
        int jyear_tmp = jyear-25;
		for(int k=0;k<50;k++){
	        jyears[k] = ""+jyear_tmp;
	        jyear_tmp++;
		}
		adapter_jyear = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, jyears);
		spinnerJYear.setAdapter(adapter_jyear);
		spinnerJYear.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Swapping between 13 and 12 names changes jmonths.size(), which daysInJewishMonth
				// reads to tell Adar from Adar I.
				if(hebrewLeapYear(Integer.parseInt(jyears[position]))){
					jmonths.clear();
					for (int k = 0; k < jewishMonthNamesLeap.length; k++) {
						jmonths.add(jewishMonthNamesLeap[k]);
					}
				}
				else{
					jmonths.clear();
					for (int k = 0; k < jewishMonthNamesNonLeap.length; k++) {
						jmonths.add(jewishMonthNamesNonLeap[k]);
					}
				}
				adapter_jmonth.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Filled here before the adapter is built, so the month spinner starts with the right
		// count for the current Hebrew year.
		jmonths = new ArrayList<String>();
		if(hebrewLeapYear(jyear)){
			jmonths.clear();
			for (int k = 0; k < jewishMonthNamesLeap.length; k++) {
				jmonths.add(jewishMonthNamesLeap[k]);
			}
		}
		else{
			jmonths.clear();
			for (int k = 0; k < jewishMonthNamesNonLeap.length; k++) {
				jmonths.add(jewishMonthNamesNonLeap[k]);
			}
		}
		adapter_jmonth = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, jmonths);
		spinnerJMonth.setAdapter(adapter_jmonth);
		spinnerJYear.setSelection(25);
		spinnerJMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				jdays.clear();
				// daysInJewishMonth reads jmonths, so this relies on the month list already
				// matching the selected year.
				for(int i=1;i<=daysInJewishMonth(position);i++){
					jdays.add(""+i);
				}
				adapter_jday.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		jdays = new ArrayList<String>();
		// jmonth from the converter counts from Nisan as 1, as getJewishMonthName also assumes, so
		// jmonth-1 is its spinner position.
		for (int k = 1; k <= daysInJewishMonth(jmonth-1); k++) {
			jdays.add(""+k);
		}
		adapter_jday = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, jdays);
		spinnerJDay.setAdapter(adapter_jday);
		spinnerJMonth.setSelection(jmonth-1);
		spinnerJDay.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinnerJDay.setSelection(jday-1);
		
		Explanation = (TextView) findViewById(R.id.explanation);
		
		gregorianButton = (Button) findViewById(R.id.button1);
		gregorianButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
		        // Adding 1 to the positions gives the 1-based day and month that CalendarDate
		        // takes, as in onCreate.
		        int day_tmp = spinnerDay.getSelectedItemPosition()+1;
		        int month_tmp = spinnerMonth.getSelectedItemPosition()+1;
		        CalendarDate date = new CalendarDate(day_tmp, month_tmp, Integer.parseInt(spinnerYear.getSelectedItem().toString()));
		        CalendarImpl calendar = new CalendarImpl();
		        date = gregorian2Jewish(date, calendar);
		        hebrewDate.setText(month_tmp+" - "+day_tmp+" - "+spinnerYear.getSelectedItem().toString()+" -> "
		        		+getJewishMonthName(date.getMonth(),date.getYear())+" - "+date.getDay()+" - "+date.getYear());
		        
		        // The explanation text is hidden once a schedule is shown.
		        Explanation.setVisibility(View.GONE);
		        readData(day_tmp, month_tmp, Integer.parseInt(spinnerYear.getSelectedItem().toString()));
		        
	        }
		});
		
		hebrewButton = (Button) findViewById(R.id.button2);
		hebrewButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
		        // Position plus 1 gives a month number with Nisan as 1, matching the order of the
		        // name lists.
		        CalendarDate date = new CalendarDate(spinnerJDay.getSelectedItemPosition()+1,
		        		spinnerJMonth.getSelectedItemPosition()+1, Integer.parseInt(spinnerJYear.getSelectedItem().toString()));
		        CalendarImpl calendar = new CalendarImpl();
		        date = jewish2Gregorian(date,calendar);
		        hebrewDate.setText((spinnerJDay.getSelectedItemPosition()+1)+" - "+spinnerJMonth.getSelectedItem()+" - "+spinnerJYear.getSelectedItem().toString()+" -> "
		        		+date.getMonth()+" - "+date.getDay()+" - "+date.getYear());
		        
		        Explanation.setVisibility(View.GONE);
		        // The converted Gregorian date picks the readings, so both buttons query the same
		        // table by Gregorian month and day.
		        readData(date.getDay(), date.getMonth(), date.getYear());
	        }
		});
		
	}
	
    /**
     * Converts gregorian date to jewish
     * @param date2Convert
     * @return jewish date
     */
    public static CalendarDate gregorian2Jewish(CalendarDate date2Convert, CalendarImpl calendar) {

        // Both conversions pass through an absolute day count: the Gregorian date becomes a day
        // number, which is read back as a Jewish date.
        int absolute = calendar.absoluteFromGregorianDate(date2Convert);
        return calendar.jewishDateFromAbsolute(absolute);
    }

    /**
     * Converts jewish date to gregorian
     * @param date2Convert
     * @return gregorian date
     */
    public static CalendarDate jewish2Gregorian(CalendarDate date2Convert, CalendarImpl calendar) {
    	
        // The reverse path: the Jewish date becomes the absolute day number, which is read back as
        // a Gregorian date.
        int absolute = calendar.absoluteFromJewishDate(date2Convert);
        return calendar.gregorianDateFromAbsolute(absolute);
    }
    
	/**
	 * Days of the month at a position of the month spinner. In a year of twelve months, Adar at
	 * position 11 has 29 days, not Adar I's 30.
	 */
	int daysInJewishMonth(int position) {
		return (jmonths.size() == 12 && position == 11) ? 29 : days_in_jmonth[position];
	}

	public static boolean hebrewLeapYear(int year) {
		// Years whose result is under 7 get the thirteenth month: year 3 gives 3*7+1=22, 22 mod
		// 19=3, so leap; year 1 gives 8, so common.
		return (((year * 7) + 1) % 19) < 7;
	}
    
    public static String getJewishMonthName(int monthNumber, int year) {
    	if(hebrewLeapYear(year)){
    		// In a leap year month 12 reads "Adar I"; otherwise it reads "Adar".
    		return jewishMonthNamesLeap[monthNumber-1];
    	}
    	else{
    		return jewishMonthNamesNonLeap[monthNumber-1];
    	}
    }
	
	public void readData(int day, int month, int year){
		// connectToDB replaces myDbHelper, so it must run before getReadableDatabase.
		connectToDB("bookmark");
        db = myDbHelper.getReadableDatabase();
		// headers is cleared on each call so the list holds only this date's ranges.
		headers.clear(); // empty the headers
        // month and day are joined into the SQL text as quoted values.
        String query = "select * from daily_reading where month = '"+month +"' and day = '"+day +"'";
        Cursor cursor = db.rawQuery(query, null);
        // Each row holds four reading ranges of six columns each
        int j = 2; // skip the first two columns
        while (cursor.moveToNext()) {
        	// Range i reads columns 2+6(i-1) through 7+6(i-1): range 1 uses columns 2–7 and range
        	// 4 uses columns 20–25.
        	for(int i=1;i<=4;i++){
	        	int book_start = cursor.getInt(j++);
	        	int chap_start = cursor.getInt(j++);
	        	int verse_start = cursor.getInt(j++);
	        	int book_end = cursor.getInt(j++);
	        	int chap_end = cursor.getInt(j++);
	        	int verse_end = cursor.getInt(j++);
	        	if(book_start == book_end){ // only ranges within a single book are handled
	                // Each book's verses live in a database named by its book number; this
	                // replaces myDbHelper, while db still holds the bookmark database opened
	                // above.
	                connectToDB(book_start+""); // change database to current book
	                SQLiteDatabase db_tmp = myDbHelper.getReadableDatabase();
	                // Whole chapters from chap_start to chap_end are loaded, and the loop below
	                // drops verses outside the range.
	                Cursor cursor_tmp = db_tmp.rawQuery("select quotetation,chapter, quotetation_num from bible where chapter>="+chap_start+" and chapter<="+chap_end,null);
	                // The text takes the slot of the header added below. Reset before appending, so
	                // text from an earlier call does not carry over.
	                verses[headers.size()] = "";
	                while (cursor_tmp.moveToNext()) {
	                	int tmp_chap = cursor_tmp.getInt(1);
	                	int tmp_verse = cursor_tmp.getInt(2);
	                	// For a range 3:16–5:2 this keeps chapter 3 from verse 16 on, all of
	                	// chapter 4 and verses 1–2 of chapter 5; for a one-chapter range both
	                	// tests apply to that chapter.
	                	if( (tmp_chap == chap_start && tmp_verse < verse_start) ||
	                		(tmp_chap == chap_end && tmp_verse > verse_end) ){
	                		continue;
	                	}
	                    verses[headers.size()] += cursor_tmp.getString(0)+"\n";
	                }
	        		// The header is added after its verses, so the headers.size() used above is
	        		// the index this header now takes. readBibleName calls connectToDB again.
	        		headers.add(readBibleName(book_start)+ " бүлэг: "+chap_start+":"+verse_start+" - "+chap_end+":"+verse_end);
	                db_tmp.close();
	                cursor_tmp.close();
	        	}
        	}
        }
        if(headers.isEmpty()){
        	// A placeholder row keeps the list from showing up empty, and shows no verses.
        	headers.add("Мэдээлэл алга байна");
        	verses[0] = "";
        }
        scheduleAdapter.notifyDataSetChanged(); // refresh the schedule list
        cursor.close();
        // db is still the bookmark database from the start of this call, because later connectToDB
        // calls only replace myDbHelper.
        db.close();
	}

	private String readBibleName(int readingDatabase) {
		String bibleName="";
		connectToDB("book_names");
	    SQLiteDatabase db = myDbHelper.getReadableDatabase();
		// Filters on lang = 'm'; if several rows match, the last one wins, and if none match the
		// empty string is returned.
		String query = "select book_name from book_names where lang='m' and book = "+ readingDatabase;
		Cursor cursor = db.rawQuery(query, null);
		while (cursor.moveToNext()) {
			bibleName=cursor.getString(0);
	    }
	    cursor.close();
	    db.close();
		return bibleName;
	}
	
    public void connectToDB(String name){
    	// Each call builds a new helper for the named database; createDataBase and openDataBase
    	// prepare it and close releases the connection, so callers reopen it with
    	// getReadableDatabase.
    	myDbHelper = new DataBaseHelper(this,name);
    	try {
			myDbHelper.createDataBase();
		}
		catch (IOException ioe) {
			// The IOException becomes an unchecked Error, so no caller needs a throws clause; an
			// SQLException from openDataBase is rethrown as is.
			throw new Error("Unable to create database");
		}
	 	try {
	 		myDbHelper.openDataBase();
		}
	 	catch(SQLException sqle){
	 		throw sqle;
	 	}
		myDbHelper.close();
    }
    
}
