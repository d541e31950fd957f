/*
 * Checks the cost totals screen B09_EventsSort for this month (timeflag 0), all time (4), a chosen
 * range, and one trip (100), plus its per-type detail screen. The @Before puts two expenses dated
 * now and one older expense on the car's first trip, so each view selects a different subset. The
 * totals are 10 + 5 = 15 for this month, 10 + 20 + 5 = 35 for all time, and 20 for a range holding
 * only the older record.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.sylaria.widget.DateWheelSLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CostsByPeriodTest {
	private Z02_GetDb db;
	/**
	 * Id of the trip from GetMinTripBm, to which the setup expenses are attached.
	 */
	private int otherTrip;

	@Before
	public void costs() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		db = Z03_Application.getInstance().mDb;
		otherTrip = Integer.parseInt(db.GetMinTripBm("Blue Golf"));
		// Cut to 16 characters, the date-and-minute form that the older record's date string also
		// uses.
		String today = Z01_Common.calendarToString(java.util.Calendar.getInstance()).substring(0, 16);
		expense(today, 7, "10.00", otherTrip); // Parking
		expense(today, 8, "5.00", otherTrip); // Tolls
		expense("2025-06-10 10:00", 7, "20.00", otherTrip);
	}

	private void expense(String date, int type, String amount, int trip) {
		db.InsertExpense(new Object[] { date, "Blue Golf", type, amount, trip, "" });
	}

	/** The rows of a list as "name amount". */
	private static String rows(ListView list) {
		// Each row adds name, a space, amount and a semicolon; an empty list yields an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.cost_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.cost_amount)).getText()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void totalsForThisMonthAllTimeAndAChosenRange() {
		Intent thisMonth = new Intent().putExtra("carname", "Blue Golf").putExtra("timeflag", 0);
		B09_EventsSort sort = open(B09_EventsSort.class, thisMonth);
		assertEquals("15.00", text(sort, R.id.subtotal));
		// One row per type, Parking then Tolls, with amounts summed per type.
		assertEquals("Parking 10.00;Tolls 5.00;", rows((ListView) sort.findViewById(R.id.list)));
		sort = open(B09_EventsSort.class, new Intent(thisMonth).putExtra("timeflag", 4));
		assertEquals("35.00", text(sort, R.id.subtotal));
		// All time merges both Parking records: 10.00 + 20.00 = 30.00.
		assertEquals("Parking 30.00;Tolls 5.00;", rows((ListView) sort.findViewById(R.id.list)));

		((android.view.View) sort.findViewById(R.id.txt_center).getParent()).performClick();
		B09B_SortSelectDate select = open(B09B_SortSelectDate.class, shadowOf(sort).peekNextStartedActivity());
		select.findViewById(R.id.custom_range).performClick();
		select.findViewById(R.id.start_date).performClick();
		((DateWheelSLayout) select.findViewById(R.id.dateview1)).setDate("2025-06-01");
		select.findViewById(R.id.end_date).performClick();
		((DateWheelSLayout) select.findViewById(R.id.dateview2)).setDate("2025-06-30");
		select.findViewById(R.id.right).performClick();
		assertTrue(select.isFinishing());
		// Robolectric does not hand the finished picker's result back by itself, so its code and
		// intent are passed to the sort screen here.
		shadowOf(sort).receiveResult(shadowOf(sort).getNextStartedActivity(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("20.00", text(sort, R.id.subtotal));
		assertEquals("Parking 20.00;", rows((ListView) sort.findViewById(R.id.list)));
		// The range text joins the two chosen dates with two spaces, a slash and two spaces.
		assertEquals("2025-06-01  /  2025-06-30", text(sort, R.id.timerange));
	}

	@Test
	public void allTimeOfACarWithoutCostsIsToday() {
		// A second car saved with no records. Its all-time range must collapse to today at both
		// ends, and its total must be 0.00.
		E01A_AddCar add = open(E01A_AddCar.class, new Intent().putExtra("addflag", 0).putExtra("carname", ""));
		((android.widget.EditText) add.findViewById(R.id.carname_value)).setText("Red Mini");
		add.findViewById(R.id.right).performClick();
		add.findViewById(R.id.right).performClick();
		B09_EventsSort sort = open(B09_EventsSort.class, new Intent().putExtra("carname", "Red Mini").putExtra("timeflag", 4));
		String today = java.time.LocalDate.now().toString();
		assertEquals(today + "  /  " + today, text(sort, R.id.timerange));
		assertEquals("0.00", text(sort, R.id.subtotal));
	}

	@Test
	public void theDetailOfOneTypeListsItsRecords() {
		B09_EventsSort sort = open(B09_EventsSort.class, new Intent().putExtra("carname", "Blue Golf").putExtra("timeflag", 4));
		ListView list = (ListView) sort.findViewById(R.id.list);
		// Position 0 is Parking, so the detail lists its two records, 10.00 and 20.00, totalling
		// 30.00.
		list.performItemClick(null, 0, 0);
		B09A_SortDetail detail = open(B09A_SortDetail.class, shadowOf(sort).getNextStartedActivity());
		assertEquals("30.00", text(detail, R.id.subtotal));
		assertEquals("Parking 10.00;Parking 20.00;", rows((ListView) detail.findViewById(R.id.list)));
	}

	@Test
	public void aTripsTotalsComeFromItsOwnRecords() {
		db.InsertTrip(new Object[] { "Blue Golf", "Alps", "", "2026-01-01 08:00", 100, 20 });
		// Slot 1 of GetMaxTripID is taken as the id of the trip just inserted.
		int alps = db.GetMaxTripID("Blue Golf")[1];
		expense("2026-01-02 09:00", 8, "7.00", alps);
		// With timeflag 100 and the trip extras, only the 7.00 toll on this trip counts; the 35.00
		// on the other trip is left out.
		B09_EventsSort sort = open(B09_EventsSort.class, new Intent().putExtra("carname", "Blue Golf").putExtra("timeflag", 100)
				.putExtra("trip_bm", alps).putExtra("trip_name", "Alps").putExtra("trip_cost_float", 7f)
				.putExtra("trip_startdate", "2026-01-01 08:00").putExtra("trip_enddate", "---"));
		assertEquals("7.00", text(sort, R.id.subtotal));
		assertEquals("Tolls 7.00;", rows((ListView) sort.findViewById(R.id.list)));
	}
}
