/*
 * Robolectric tests of the statistics screen D00_Statistics, each starting from a fresh app that
 * already holds the car Blue Golf. Records go straight into the database helper. A period is then
 * chosen by driving the B09B_SortSelectDate screen by hand in choosePeriod: D00 starts it, the
 * selector's result is fed back, and D00 is paused, resumed and idled. The charts are read from
 * D00's private views list by reflection, so renaming that field or reordering its pages breaks
 * these tests. Page 1 is read as a pie, and pages 2 to 5 as series of x:y points.
 */
package net.sylaria.runningcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import net.sylaria.widget.DateWheelSLayout;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	/**
	 * The application's helper, read after the first car is added so it is the one that setup
	 * opened.
	 */
	private Z02_GetDb db;

	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		db = Z03_Application.getInstance().mDb;
	}

	private void records() {
		// The trip id comes back as text and is parsed, so every record below belongs to that one
		// trip.
		int trip = Integer.parseInt(db.GetMinTripBm("Blue Golf"));
		db.InsertExpense(new Object[] { "2026-03-05 10:00", "Blue Golf", 7, "10.00", trip, "" });
		db.InsertExpense(new Object[] { "2026-03-20 10:00", "Blue Golf", 8, "5.00", trip, "" });
		db.InsertExpense(new Object[] { "2026-05-01 10:00", "Blue Golf", 7, "20.00", trip, "" });
		// Refuels at odometer 1000, 1500 and 2100 with costs 40, 30 and 33; the distances and fuel
		// figures on pages 4 and 5 come from these rows.
		db.InsertOil(new Object[] { "2026-03-01 08:00", "Blue Golf", 40f, 1000, 0, trip, 1, 40f, 1f, "", "1", "1" });
		db.InsertOil(new Object[] { "2026-04-01 08:00", "Blue Golf", 30f, 1500, 0, trip, 1, 30f, 1f, "", "1", "1" });
		db.InsertOil(new Object[] { "2026-05-02 08:00", "Blue Golf", 33f, 2100, 0, trip, 1, 33f, 1f, "", "1", "1" });
	}

	/** Chooses a period in B09B_SortSelectDate as D00 opens it; start and end only for a custom one. */
	private static void choosePeriod(ActivityController<D00_Statistics> d00, int radio, String start, String end) {
		// Robolectric records the intent D00 starts rather than running it, so the selector is
		// built from that intent here.
		d00.get().findViewById(R.id.datescope).performClick();
		B09B_SortSelectDate select = Robolectric.buildActivity(B09B_SortSelectDate.class, shadowOf(d00.get()).getNextStartedActivity())
				.setup().get();
		select.findViewById(radio).performClick();
		// A null start leaves the selector's dates as it set them, which the whole-history choice
		// and the kept custom period both need.
		if (start != null) {
			select.findViewById(R.id.start_date).performClick();
			((DateWheelSLayout) select.findViewById(R.id.dateview1)).setDate(start);
			select.findViewById(R.id.end_date).performClick();
			((DateWheelSLayout) select.findViewById(R.id.dateview2)).setDate(end);
		}
		// Confirming sets the selector's result code and intent, read just below.
		select.findViewById(R.id.right).performClick();
		// receiveResult matches the request by an intent for the same component, so D00's
		// onActivityResult gets the selector's code and data.
		shadowOf(d00.get()).receiveResult(new Intent(d00.get(), B09B_SortSelectDate.class), shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		// The charts are read right after this, so they must be rebuilt on resume or in work that
		// the idle runs.
		d00.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static GraphicalView chart(D00_Statistics d00, int page) throws Exception {
		java.lang.reflect.Field views = D00_Statistics.class.getDeclaredField("views");
		views.setAccessible(true);
		// A page that is not a GraphicalView fails here with a ClassCastException.
		return (GraphicalView) ((ArrayList<View>) views.get(d00)).get(page);
	}

	private static String points(GraphicalView chart) {
		StringBuilder sb = new StringBuilder();
		// Only the first series is read, as x:y pairs, for example "1.0:55.0 2.0:30.0".
		for (double[] p : chart.dataset.series.get(0).points) sb.append(p[0]).append(':').append(p[1]).append(' ');
		// The trim drops the last space; an empty series gives an empty string.
		return sb.toString().trim();
	}

	@Test
	public void theChartsHoldTheRecordsOfThePeriod() throws Exception {
		records();
		ActivityController<D00_Statistics> d00 = Robolectric.buildActivity(D00_Statistics.class, new Intent()).setup();
		// The whole history is chosen, so all six records count.
		choosePeriod(d00, R.id.all_day, null, null);
		// Fuel 103 = 40 + 30 + 33 from the refuels, Parking 30 = 10 + 20 from the type 7 expenses,
		// and Tolls 5 from the type 8 one.
		assertEquals("[Fuel 103.00, Parking 30.00, Tolls 5.00]", chart(d00.get(), 1).pie.categories.toString());
		// March, April, May.
		assertEquals("1.0:55.0 2.0:30.0 3.0:53.0", points(chart(d00.get(), 2)));
		// Page 3 holds the same monthly totals as page 2: 10 + 5 + 40 = 55, then 30, then 20 + 33
		// = 53.
		assertEquals("1.0:55.0 2.0:30.0 3.0:53.0", points(chart(d00.get(), 3)));
		// Full tanks: fuel since the first refuel over the distance since it, (30) / 500 and (30 + 33) / 1100.
		assertEquals("2.0:6.0 3.0:5.73", points(chart(d00.get(), 4)));
		// Distances between refuels: 1500 − 1000 = 500 and 2100 − 1500 = 600.
		assertEquals("1.0:500.0 2.0:600.0", points(chart(d00.get(), 5)));
		// A period of March and April drops the May rows: Fuel 40 + 30 = 70, Parking only 10,
		// Tolls still 5.
		choosePeriod(d00, R.id.custom_range, "2026-03-01", "2026-04-30");
		assertEquals("[Fuel 70.00, Parking 10.00, Tolls 5.00]", chart(d00.get(), 1).pie.categories.toString());
	}

	@Test
	public void aCarWithNoRecordsOpensOnTheWholeHistory() throws Exception {
		ActivityController<D00_Statistics> d00 = Robolectric.buildActivity(D00_Statistics.class, new Intent()).setup();
		choosePeriod(d00, R.id.all_day, null, null);
		// The first ten characters of calendarToString are the date part, as the datescope text
		// shows it.
		String today = Z01_Common.calendarToString(java.util.Calendar.getInstance()).substring(0, 10);
		// With no records, the whole history runs from today to today.
		assertEquals(today + "---" + today, ((android.widget.TextView) d00.get().findViewById(R.id.datescope)).getText().toString());
		choosePeriod(d00, R.id.custom_range, null, null);
		// A custom period left as it was keeps the dates shown.
		assertEquals(today + "---" + today, ((android.widget.TextView) d00.get().findViewById(R.id.datescope)).getText().toString());
		// There are no records, so the pie has no values.
		assertTrue(chart(d00.get(), 1).pie.values.isEmpty());

		// Switching to a car with records keeps the whole history, now of that car.
		db.InsertCarInfo(new Object[] { "", "Red Mini", "", "", 0f, "", "", "2025-01-01", 0, 0, "2026-01-01", 0, 50f, 0, 0 });
		// One type 7 expense of 9.00 gives the new car a history one day long.
		db.InsertExpense(new Object[] { "2025-02-01 10:00", "Red Mini", 7, "9.00", 0, "" });
		choosePeriod(d00, R.id.all_day, null, null);
		((View) d00.get().findViewById(R.id.txt_center).getParent()).performClick();
		android.widget.ListView cars = (android.widget.ListView) d00.get().findViewById(R.id.carlist);
		// The test does not fix the order of the car list, so it picks whichever row holds Red
		// Mini.
		int red = "Red Mini".equals(((java.util.Map<?, ?>) cars.getAdapter().getItem(0)).get("car_name")) ? 0 : 1;
		cars.performItemClick(null, red, red);
		// The whole history now spans only Red Mini's one expense, not the period shown before the
		// switch.
		assertEquals("2025-02-01---2025-02-01", ((android.widget.TextView) d00.get().findViewById(R.id.datescope)).getText().toString());
		assertEquals("[Parking 9.00]", chart(d00.get(), 1).pie.categories.toString());
	}
}
