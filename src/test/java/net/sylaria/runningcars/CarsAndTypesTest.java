/*
 * Drives the settings screens for cars, fuel types, cost types and service types under
 * Robolectric. Each test starts from a single car, Blue Golf, created through StartupTest. Form
 * screens are built from the intents their list screens start, filled in, saved with the right
 * button and brought back with returnTo. Results are checked both in the list views and through
 * the application's Z02_GetDb. For deletion, the list's right button is pressed first, and each
 * test inserts a record beforehand so that one type, or the current car, is in use and expected to
 * stay.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarsAndTypesTest {
	/**
	 * The application's database handle, read only after the first car exists.
	 */
	private Z02_GetDb db;
	/**
	 * Shared intent naming Blue Golf as the car for every screen these tests open.
	 */
	private final Intent carname = new Intent().putExtra("carname", "Blue Golf");

	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		db = Z03_Application.getInstance().mDb;
	}

	/** The row of a list whose view shows text in the given view. */
	private static View row(ListView list, int id, String text) {
		// Builds each row view afresh from the adapter, so the scan reflects current data. It
		// returns the first row whose view with the given id shows exactly the text, or null when
		// no row matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
		}
		return null;
	}

	private static int position(ListView list, int id, String text) {
		// Same scan as row, but it gives the position that performItemClick needs. It returns -1
		// when nothing matches, which the tests check with >= 0 or == -1.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) return i;
		}
		return -1;
	}

	@Test
	public void aSecondCarKeepsItsVinAndEngineNumberThroughAnEdit() {
		E01_SettingCar cars = open(E01_SettingCar.class, carname);
		cars.findViewById(R.id.newitem).performClick();
		// Peeking leaves the started intent queued, unlike getNextStartedActivity.
		E01A_AddCar add = open(E01A_AddCar.class, shadowOf(cars).peekNextStartedActivity());
		((EditText) add.findViewById(R.id.carname_value)).setText("Red Mini");
		((EditText) add.findViewById(R.id.addcar2_value5)).setText("VIN123");
		((EditText) add.findViewById(R.id.addcar2_value6)).setText("ENG456");
		add.findViewById(R.id.right).performClick();
		add.findViewById(R.id.right).performClick();
		returnTo(cars, add);
		ListView list = (ListView) cars.findViewById(R.id.list);
		int red = position(list, R.id.txt2, "Red Mini");
		assertTrue(red >= 0);

		list.performItemClick(null, red, red);
		// Item 0 of the row's dialog opens the car form for editing, filled from the stored car.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		E01A_AddCar edit = open(E01A_AddCar.class, shadowOf(cars).peekNextStartedActivity());
		assertEquals("VIN123", ((EditText) edit.findViewById(R.id.addcar2_value5)).getText().toString());
		assertEquals("ENG456", ((EditText) edit.findViewById(R.id.addcar2_value6)).getText().toString());
		edit.findViewById(R.id.right).performClick();
		edit.findViewById(R.id.right).performClick();
		// GetCarValue returns the stored fields as an array. After the edit is saved, slots 5 and
		// 6 must still hold the VIN and engine number typed when the car was added.
		String[] value = db.GetCarValue("Red Mini");
		assertEquals("VIN123", value[5]);
		assertEquals("ENG456", value[6]);
	}

	@Test
	public void initialisingACarClearsItsRecordsAndTheCurrentCarIsNotDeleted() {
		// GetMinTripBm gives a string. Its number is used as the trip id the expense record is
		// attached to.
		int trip = Integer.parseInt(db.GetMinTripBm("Blue Golf"));
		db.InsertExpense(new Object[] { "2026-03-05 10:00", "Blue Golf", 7, "10.00", trip, "" });
		E01_SettingCar cars = open(E01_SettingCar.class, carname);
		ListView list = (ListView) cars.findViewById(R.id.list);
		// Row 0 is Blue Golf, the only car. Dialog item 1 and its confirmation initialise the car,
		// after which it has no expenses and GetMtnCount reports 4 in slot 1.
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		ok();
		assertTrue(db.GetExpenseList("Blue Golf", 0, 20).isEmpty());
		assertEquals(4, db.GetMtnCount("Blue Golf")[1]);

		// Right switches the list into delete mode. Pressing the delete image of the current car
		// must leave the car count at 1.
		cars.findViewById(R.id.right).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteimage).performClick();
		assertEquals(1, db.GetCarCount());
	}

	@Test
	public void aFuelTypeIsAddedEditedAndDeletedAndOneInUseIsKept() {
		int trip = Integer.parseInt(db.GetMinTripBm("Blue Golf"));
		// A refuel record that puts a fuel type in use; the test expects Petrol 92 to be the type
		// kept when deletion is tried.
		db.InsertOil(new Object[] { "2026-03-01 08:00", "Blue Golf", 40f, 1000, 0, trip, 1, 40f, 1f, "", "1", "1" });
		RcSetting_Fuel fuels = open(RcSetting_Fuel.class, carname);
		fuels.findViewById(R.id.newitem).performClick();
		E02A_AddFuelType form = open(E02A_AddFuelType.class, shadowOf(fuels).peekNextStartedActivity());
		type(form, R.id.fuel_name, "LPG");
		type(form, R.id.fuel_price, "0.9");
		form.findViewById(R.id.fuel_type).performClick();
		// Item 2 of the type dialog is what shows as Gas when the saved type is reopened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ok();
		form.findViewById(R.id.right).performClick();
		returnTo(fuels, form);
		ListView list = (ListView) fuels.findViewById(R.id.list);
		int lpg = position(list, R.id.txt1, "LPG");
		assertTrue(lpg >= 0);

		list.performItemClick(null, lpg, lpg);
		form = open(E02A_AddFuelType.class, shadowOf(fuels).peekNextStartedActivity());
		assertEquals("Gas", ((EditText) form.findViewById(R.id.fuel_type)).getText().toString());
		type(form, R.id.fuel_price, "1.1");
		form.findViewById(R.id.right).performClick();
		returnTo(fuels, form);
		// The edited price 1.1 shows with two decimals, as 1.10, in the row's third text view.
		assertEquals("1.10", ((TextView) row(list, R.id.txt1, "LPG").findViewById(R.id.txt3)).getText().toString());

		fuels.findViewById(R.id.right).performClick();
		// LPG has no records and goes. The Petrol 92 attempt must leave its row in place because
		// of the refuel inserted above.
		row(list, R.id.txt1, "LPG").findViewById(R.id.deleteimage).performClick();
		idle();
		row(list, R.id.txt1, "Petrol 92").findViewById(R.id.deleteimage).performClick();
		idle();
		assertEquals(-1, position(list, R.id.txt1, "LPG"));
		assertTrue(position(list, R.id.txt1, "Petrol 92") >= 0);
	}

	@Test
	public void aCostTypeIsAddedEditedAndDeletedAndOneInUseIsKept() {
		int trip = Integer.parseInt(db.GetMinTripBm("Blue Golf"));
		// This expense keeps Parking in use, so its delete attempt below is expected to leave it
		// listed.
		db.InsertExpense(new Object[] { "2026-03-05 10:00", "Blue Golf", 7, "10.00", trip, "" });
		RcSetting_Costtype types = open(RcSetting_Costtype.class, carname);
		types.findViewById(R.id.newitem).performClick();
		E04A_AddCostType form = open(E04A_AddCostType.class, shadowOf(types).peekNextStartedActivity());
		type(form, R.id.costtype_value, "Ferry");
		form.findViewById(R.id.right).performClick();
		returnTo(types, form);
		ListView list = (ListView) types.findViewById(R.id.list);
		int ferry = position(list, R.id.txt1, "Ferry");
		list.performItemClick(null, ferry, ferry);
		form = open(E04A_AddCostType.class, shadowOf(types).peekNextStartedActivity());
		// Renamed through the edit form, so the delete below looks for the new name.
		type(form, R.id.costtype_value, "Ferries");
		form.findViewById(R.id.right).performClick();
		returnTo(types, form);
		types.findViewById(R.id.right).performClick();
		row(list, R.id.txt1, "Ferries").findViewById(R.id.deleteimage).performClick();
		row(list, R.id.txt1, "Parking").findViewById(R.id.deleteimage).performClick();
		idle();
		assertEquals(-1, position(list, R.id.txt1, "Ferries"));
		assertTrue(position(list, R.id.txt1, "Parking") >= 0);
	}

	@Test
	public void aServiceTypeIsAddedEditedAndDeletedAndOneInUseIsKept() {
		RcSetting_Service types = open(RcSetting_Service.class, carname);
		types.findViewById(R.id.newitem).performClick();
		E03A_AddServiceType form = open(E03A_AddServiceType.class, shadowOf(types).peekNextStartedActivity());
		type(form, R.id.service_name, "Wipers");
		type(form, R.id.km_distance, "20000");
		type(form, R.id.date_distance, "12");
		form.findViewById(R.id.right).performClick();
		returnTo(types, form);
		ListView list = (ListView) types.findViewById(R.id.list);
		int wipers = position(list, R.id.txt1, "Wipers");
		list.performItemClick(null, wipers, wipers);
		form = open(E03A_AddServiceType.class, shadowOf(types).peekNextStartedActivity());
		type(form, R.id.km_distance, "25000");
		form.findViewById(R.id.right).performClick();
		returnTo(types, form);
		// After the edit, the row shows the new distance with the unchanged 12 months; the unit
		// text comes from the screen, not from what was typed.
		assertEquals("25000 mi / 12 months", ((TextView) row(list, R.id.txt1, "Wipers").findViewById(R.id.txt3)).getText().toString());

		// A service record inserted straight into the database before deleting; the test expects
		// Oil change, not Wipers, to stay listed after both delete attempts.
		db.InsertServiceMtn(new Object[] { "Blue Golf", "2026-03-01 08:00", "1", 1, 1000, "2026-09-01", 6000 });
		types.findViewById(R.id.right).performClick();
		row(list, R.id.txt1, "Wipers").findViewById(R.id.deleteimage).performClick();
		row(list, R.id.txt1, "Oil change").findViewById(R.id.deleteimage).performClick();
		idle();
		assertEquals(-1, position(list, R.id.txt1, "Wipers"));
		assertTrue(position(list, R.id.txt1, "Oil change") >= 0);
		// Leaving delete mode, the new item opens the form again.
		types.findViewById(R.id.left).performClick();
		types.findViewById(R.id.newitem).performClick();
		assertEquals(E03A_AddServiceType.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
	}
}
