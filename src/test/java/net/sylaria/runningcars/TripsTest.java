/*
 * Robolectric tests of the trip screens: the C00_Trips list, the C00A_TripsAdd form that starts
 * and ends a trip, the fuel and distance breakdowns, deletion and car switching. Each test starts
 * with Blue Golf added. Screens are opened through the statically imported helpers. List rows are
 * built straight from the adapter, so they can be read and clicked without laying out the list.
 * Refuel and expense rows are added through the database helper between the steps taken on screen.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.sylaria.widget.KMWheelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripsTest {
	private Z02_GetDb db;

	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		db = Z03_Application.getInstance().mDb;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row; clicks on it reach the listeners
		// the adapter set.
		return list.getAdapter().getView(position, null, list);
	}

	/** Picks an item of the trip row's menu. */
	private static void menu(C00_Trips trips, int item) {
		// It is always row 0, so the menu acts on the first trip listed.
		row((ListView) trips.findViewById(R.id.list), 0).findViewById(R.id.morebtn).performClick();
		// As used below, item 1 opens the form that ends the trip and item 2 asks to delete it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Sets the km wheel of a trip form and saves it. */
	private static void saveAt(C00A_TripsAdd form, int km) {
		form.findViewById(R.id.service_km).performClick();
		((KMWheelLayout) form.findViewById(R.id.kmview1)).setKM(km);
		form.findViewById(R.id.right).performClick();
		// The form only finishes when the save is accepted, so a refused km fails here.
		assertTrue(form.isFinishing());
	}

	@Test
	public void aTripIsStartedEndedShownAndDeleted() {
		C00_Trips trips = open(C00_Trips.class, new Intent());
		trips.findViewById(R.id.newitem).performClick();
		C00A_TripsAdd form = open(C00A_TripsAdd.class, shadowOf(trips).getNextStartedActivity());
		((EditText) form.findViewById(R.id.activity_name)).setText("Alps");
		saveAt(form, 1000);
		// Index 1 of the returned array is taken as the id of the trip just started.
		int alps = db.GetMaxTripID("Blue Golf")[1];
		// A refuel at odometer 1200 costing 45 that adds 30 units of fuel, filed under the running
		// trip.
		db.InsertOil(new Object[] { "2030-01-01 10:00", "Blue Golf", 45f, 1200, 0, alps, 1, 30f, 1.5f, "", "1", "1" });
		db.InsertExpense(new Object[] { "2030-01-01 11:00", "Blue Golf", 8, "7.00", alps, "" });

		trips = open(C00_Trips.class, new Intent());
		trips.findViewById(R.id.newitem).performClick();
		// While a trip is running, a new one is refused: no form is started, and a toast explains
		// why.
		assertNull(shadowOf(trips).getNextStartedActivity());
		assertEquals(trips.getString(R.string.new_trip_fail_message), ShadowToast.getTextOfLatestToast());

		menu(trips, 1);
		form = open(C00A_TripsAdd.class, shadowOf(trips).getNextStartedActivity());
		// Ending at 1500 gives the trip a distance of 1500 − 1000 = 500.
		saveAt(form, 1500);

		trips = open(C00_Trips.class, new Intent());
		View alpsRow = row((ListView) trips.findViewById(R.id.list), 0);
		assertEquals("Alps", text(alpsRow, R.id.trip_name));
		assertEquals("30.00gal", text(alpsRow, R.id.txt12));
		assertEquals("500mi", text(alpsRow, R.id.txt22));
		// Cost 52 = the 45 refuel + the 7 expense.
		assertEquals("52.00USD", text(alpsRow, R.id.txt32));
		alpsRow.findViewById(R.id.rlTripFuel).performClick();
		Activity fuel = open(C00B_TripFuel.class, shadowOf(trips).getNextStartedActivity());
		ListView lines = (ListView) fuel.findViewById(R.id.list);
		// Row 0 is the header: then total = start + refuel - end.
		assertEquals("= 30.00gal", text(row(lines, 1), R.id.tvRight));
		assertEquals("+ 7.00gal", text(row(lines, 2), R.id.tvRight));
		assertEquals("+ 30.00gal", text(row(lines, 3), R.id.tvRight));
		assertEquals("- 7.00gal", text(row(lines, 4), R.id.tvRight));
		alpsRow.findViewById(R.id.rlTripKm).performClick();
		Activity km = open(C00C_TripKm.class, shadowOf(trips).getNextStartedActivity());
		lines = (ListView) km.findViewById(R.id.list);
		// The distance is padded to seven places with spaces, and the odometer readings below are
		// padded with zeros.
		assertEquals("    500 mi", text(row(lines, 1), R.id.tvRight));
		assertEquals("0001000 mi", text(row(lines, 2), R.id.tvRight));
		assertEquals("0001500 mi", text(row(lines, 3), R.id.tvRight));

		// Read before the delete, because the checks after it look records up by this id.
		int other = Integer.parseInt(db.GetMinTripBm("Blue Golf"));
		menu(trips, 2);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, db.GetOilListByTrip("Blue Golf", other).size());
		assertEquals(2, db.GetCostSumByTrip("Blue Golf", other).size());
		// No trip remains, either running or in the first ten of the history.
		assertEquals(0, db.GetTripCurrent("Blue Golf").size() + db.GetTripHistory("Blue Golf", 0, 10).size());
	}

	@Test
	public void switchingCarFromTheTripsTabSaysNoFailure() {
		// addflag 0 with an empty carname opens the form for a new car.
		E01A_AddCar add = open(E01A_AddCar.class, new Intent().putExtra("addflag", 0).putExtra("carname", ""));
		((EditText) add.findViewById(R.id.carname_value)).setText("Red Mini");
		add.findViewById(R.id.right).performClick();
		add.findViewById(R.id.right).performClick();
		C00_Trips trips = open(C00_Trips.class, new Intent());
		((View) trips.findViewById(R.id.txt_center).getParent()).performClick();
		ListView cars = (ListView) trips.findViewById(R.id.carlist);
		int red = "Red Mini".equals(((java.util.Map<?, ?>) cars.getAdapter().getItem(0)).get("car_name")) ? 0 : 1;
		cars.performItemClick(null, red, red);
		assertEquals("Red Mini", db.GetCurrentCar());
		// The toast ends with the new car's name, so it reports the switch and not a failure.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Red Mini"));
	}
}
