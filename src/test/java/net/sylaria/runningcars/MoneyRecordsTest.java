/*
 * Exercises the money screens: the events tile grid, the expense list and form, and the refuel
 * list and form. Each test clicks views and then reads the database through the Z02_GetDb taken
 * once the first car exists. A form is opened from the Intent its list started, and returnTo hands
 * the form's result back so the list reloads before its rows are read. Amounts are checked for
 * refusal of bad input, two-decimal formatting, a German locale, and a refuel whose amount is
 * derived from cost and price.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {
	private Z02_GetDb db;

	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		// Read after addFirstCar, which has started the app and so set up the application's
		// database.
		db = Z03_Application.getInstance().mDb;
	}

	/**
	 * The row view is built straight from the adapter, without reuse, so its text can be read
	 * whether or not the list has been laid out.
	 */
	private static String rowText(ListActivity list, int row, int id) {
		ListView lv = list.getListView();
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void aTileOpensItsListForTheCurrentCarAndTheTitleSwitchesCar() {
		// The first-use flow passes addflag 10; here addflag 0 with an empty name adds a further
		// car, and the form needs two right clicks like addFirstCar.
		Intent second = new Intent().putExtra("addflag", 0).putExtra("carname", "");
		E01A_AddCar add = open(E01A_AddCar.class, second);
		((EditText) add.findViewById(R.id.carname_value)).setText("Red Mini");
		add.findViewById(R.id.right).performClick();
		add.findViewById(R.id.right).performClick();

		B00_Events events = open(B00_Events.class, new Intent());
		GridView tiles = (GridView) events.findViewById(R.id.events_apps);
		// Tile 1 starts B03_Accout for the current car, which is still the first car, because
		// adding the second did not switch it.
		tiles.performItemClick(null, 1, 1);
		Intent list = shadowOf(events).getNextStartedActivity();
		assertEquals(B03_Accout.class.getName(), list.getComponent().getClassName());
		assertEquals("Blue Golf", list.getStringExtra("carname"));

		((android.view.View) events.findViewById(R.id.txt_center).getParent()).performClick();
		// If row 0 of the car list is not the second car, row 1 is taken, which assumes exactly
		// two cars.
		ListView cars = (ListView) events.findViewById(R.id.carlist);
		int red = ((String) ((HashMap<?, ?>) cars.getAdapter().getItem(0)).get("car_name")).equals("Red Mini") ? 0 : 1;
		cars.performItemClick(null, red, red);
		// One pick updates both the stored current car and the title text.
		assertEquals("Red Mini", db.GetCurrentCar());
		assertEquals("Red Mini", ((TextView) events.findViewById(R.id.txt_center)).getText().toString());
	}

	@Test
	public void anExpenseIsListedEditedAndDeleted() {
		B03_Accout list = open(B03_Accout.class, carIntent());
		// The started Intent is peeked, not taken, so it stays queued for returnTo to pair with
		// the form's result.
		list.findViewById(R.id.newexpenseitem).performClick();
		B03A_AddTrans form = open(B03A_AddTrans.class, shadowOf(list).peekNextStartedActivity());
		((EditText) form.findViewById(R.id.addtrans_cost)).setText("12.5");
		form.findViewById(R.id.right).performClick();
		returnTo(list, form);
		// 12.5 is stored and listed with two decimals, as 12.50.
		assertEquals("12.50", rowText(list, 0, R.id.txt3));

		// Tapping row 0 opens the same form on that record, and the saved 20 shows in row 0 as
		// 20.00.
		list.getListView().performItemClick(null, 0, 0);
		form = open(B03A_AddTrans.class, shadowOf(list).peekNextStartedActivity());
		((EditText) form.findViewById(R.id.addtrans_cost)).setText("20");
		form.findViewById(R.id.right).performClick();
		returnTo(list, form);
		assertEquals("20.00", rowText(list, 0, R.id.txt3));

		// After the list's right button, row 0's deleteimage is tapped, and the car's expense list
		// is then empty.
		list.findViewById(R.id.right).performClick();
		ListView lv = list.getListView();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.deleteimage).performClick();
		assertTrue(db.GetExpenseList("Blue Golf", 0, 20).isEmpty());
	}

	@Test
	public void anEmptyOrMalformedAmountIsRefused() {
		// An empty amount, one with two points, and zero each leave the form open, so nothing is
		// saved.
		for (String amount : new String[] { "", "1.2.3", "0" }) {
			B03A_AddTrans form = open(B03A_AddTrans.class, carIntent());
			((EditText) form.findViewById(R.id.addtrans_cost)).setText(amount);
			form.findViewById(R.id.right).performClick();
			assertFalse(amount, form.isFinishing());
		}
		B04A_AddFuel fuel = open(B04A_AddFuel.class, carIntent());
		((EditText) fuel.findViewById(R.id.addoil_cost)).setText("1.2.3");
		fuel.findViewById(R.id.right).performClick();
		assertFalse(fuel.isFinishing());
		// The fuel form refuses 1.2.3 as well, and the count for the car stays 0.
		assertEquals(0, db.GetCountOil(1, "Blue Golf"));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void amountsAreSavedWhereTheDecimalSeparatorIsAComma() {
		// Under the German locale, amounts typed with a point still save and close the form. The
		// expense list then gives 12,50, while the refuel's stored cost reads 40.00.
		B03A_AddTrans expense = open(B03A_AddTrans.class, carIntent());
		type(expense, R.id.addtrans_cost, "12.5");
		expense.findViewById(R.id.right).performClick();
		assertTrue(expense.isFinishing());
		B04A_AddFuel fuel = open(B04A_AddFuel.class, carIntent());
		type(fuel, R.id.addoil_cost, "40");
		// Focus leaves the cost field before saving, so any handling tied to losing focus has run.
		fuel.findViewById(R.id.linearLayout_focus).requestFocus();
		fuel.findViewById(R.id.right).performClick();
		assertTrue(fuel.isFinishing());
		assertEquals("12,50", expenses());
		assertEquals("40.00", db.GetOilList("Blue Golf", 0, 20).get(0).get("cost_amount"));
	}

	@Test
	public void aRefuelIsStoredConsistentlyAndItsPriceKept() {
		// No fuel type yet: the form has the first one added, then takes the refuel.
		for (String bm : db.GetName(2)[0]) db.DeleteFuel(new Object[] { bm });
		B04_Fuel list = open(B04_Fuel.class, carIntent());
		list.findViewById(R.id.newoilitem).performClick();
		// A controller is kept so the form can be paused and resumed once the new fuel type
		// exists.
		ActivityController<B04A_AddFuel> controller = Robolectric.buildActivity(B04A_AddFuel.class, shadowOf(list).peekNextStartedActivity()).setup();
		B04A_AddFuel form = controller.get();
		// With every fuel type deleted, the form shows a dialog; OK on it starts E02A_AddFuelType,
		// which is followed next.
		ok();
		E02A_AddFuelType fuelType = open(E02A_AddFuelType.class, shadowOf(form).getNextStartedActivity());
		type(fuelType, R.id.fuel_name, "Diesel");
		type(fuelType, R.id.fuel_price, "7");
		fuelType.findViewById(R.id.right).performClick();
		assertTrue(fuelType.isFinishing());
		// No result is passed back; pausing and resuming lets the form load the new type before
		// its type field is tapped.
		controller.pause().resume();
		form.findViewById(R.id.addoil_type).performClick();
		ok();
		assertEquals("Diesel", ((EditText) form.findViewById(R.id.addoil_type)).getText().toString());
		EditText price = (EditText) form.findViewById(R.id.addoil_price);
		EditText cost = (EditText) form.findViewById(R.id.addoil_cost);
		// Price and cost each take focus before they are set. Once focus leaves, the amount is
		// derived: 40 / 8 gives 5.00.
		price.requestFocus();
		price.setText("8");
		cost.requestFocus();
		cost.setText("40");
		form.findViewById(R.id.linearLayout_focus).requestFocus();
		assertEquals("5.00", ((EditText) form.findViewById(R.id.addoil_amount)).getText().toString());
		((android.widget.CheckBox) form.findViewById(R.id.addoil_option)).setChecked(true);
		form.findViewById(R.id.right).performClick();
		returnTo(list, form);
		// The row shows the amount with its gal unit. The stored refuel keeps cost 40.00, price
		// 8.00 and amount 5.00. With addoil_option ticked, the fuel type's price becomes 8.00, not
		// the 7 it was created with.
		assertEquals("5.00gal", rowText(list, 0, R.id.txt2));
		HashMap<String, Object> oil = db.GetOilList("Blue Golf", 0, 20).get(0);
		assertEquals("40.00", oil.get("cost_amount"));
		assertEquals("8.00", oil.get("oil_price"));
		assertEquals("5.00", oil.get("oil_amount"));
		assertEquals("8.00", db.GetOilPrice("" + oil.get("oil_bm")));
	}
}
