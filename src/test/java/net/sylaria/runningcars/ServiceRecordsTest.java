/*
 * Drives the service, insurance and inspection screens. Each test opens a list, follows its
 * new-item Intent to the form, fills fields through type or the wheel widgets, saves, and passes
 * the result back with returnTo before reading the list. Service types are picked on
 * Service_Type_Select, whose result reaches the form the same way. B05_Service shows next-due rows
 * on list1 and saved services on list2, and onNextPage moves from one to the other. The last test
 * checks that a drag across list2 changes the page without opening the row under the finger.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRecordsTest {
	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
	}

	/**
	 * The row view is built straight from the adapter, so its text can be read without layout.
	 */
	private static String rowText(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void aServiceOfTwoTypesSetsTheirNextDue() {
		B05_Service service = open(B05_Service.class, carIntent());
		service.findViewById(R.id.newoilitem).performClick();
		B05A_AddService form = open(B05A_AddService.class, shadowOf(service).peekNextStartedActivity());
		// The date and km fields open wheel widgets, whose values are set directly; the km wheel
		// is set to 10000.
		form.findViewById(R.id.service_date).performClick();
		((DateWheelLayout) form.findViewById(R.id.dateview1)).setDate("2026-01-15 09:00");
		form.findViewById(R.id.service_km).performClick();
		((KMWheelLayout) form.findViewById(R.id.kmview1)).setKM(10000);
		type(form, R.id.service_cost, "80");
		form.findViewById(R.id.service_type).performClick();
		Service_Type_Select types = open(Service_Type_Select.class, shadowOf(form).peekNextStartedActivity());
		ListView list = (ListView) types.findViewById(R.id.list);
		// Rows 0 and 1 are ticked, and the form then lists both type names joined by a comma.
		for (int i = 0; i < 2; i++) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		types.findViewById(R.id.right).performClick();
		returnTo(form, types);
		assertEquals("Oil change, Air filter", text(form, R.id.service_type));
		form.findViewById(R.id.right).performClick();
		returnTo(service, form);

		// After saving, the next-due page is showing. A service at 10000 mi gives the first type
		// 15000 and the second 20000, padded to seven digits, so the first type's interval is
		// 5000. Days left are counted from today, so the expectation is computed at run time. Row
		// 2, a type not serviced, shows dashes.
		ListView due = (ListView) service.findViewById(R.id.list1);
		assertTrue(due.isShown());
		assertFalse(service.findViewById(R.id.list2).isShown());
		assertEquals("Oil change", rowText(due, 0, R.id.listtxt1));
		assertEquals("2026-07-15 / 0015000 mi", rowText(due, 0, R.id.listtxt4));
		assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2026, 7, 15)) + " days / 5000 mi", rowText(due, 0, R.id.listtxt2));
		assertEquals("2027-01-15 / 0020000 mi", rowText(due, 1, R.id.listtxt4));
		assertEquals("--- days / ------- mi", rowText(due, 2, R.id.listtxt2));
	}

	/** Ticks the first service type on the form's type list, or clears it. */
	private static void toggleFirstType(B05A_AddService form) {
		// Tapping row 0 flips its tick, so the same call ticks the type on a new form and clears
		// it on a form that already has it.
		form.findViewById(R.id.service_type).performClick();
		Service_Type_Select types = open(Service_Type_Select.class, shadowOf(form).peekNextStartedActivity());
		ListView list = (ListView) types.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		types.findViewById(R.id.right).performClick();
		returnTo(form, types);
	}

	/** The service screen after a service of the first type, cost 80, is added on its form. */
	private static B05_Service serviceScreenWithOneService() {
		// The date and km are left at the form's defaults; only the cost and the first type are
		// set.
		B05_Service service = open(B05_Service.class, carIntent());
		service.findViewById(R.id.newoilitem).performClick();
		B05A_AddService form = open(B05A_AddService.class, shadowOf(service).peekNextStartedActivity());
		type(form, R.id.service_cost, "80");
		toggleFirstType(form);
		form.findViewById(R.id.right).performClick();
		returnTo(service, form);
		return service;
	}

	@Test
	public void anEditThatDropsEveryTypeDropsTheirNextDue() {
		B05_Service service = serviceScreenWithOneService();
		ListView due = (ListView) service.findViewById(R.id.list1);
		assertFalse(rowText(due, 0, R.id.listtxt2).startsWith("---"));

		// The saved service is row 0 of list2; tapping it opens the form on that record.
		service.onNextPage();
		((ListView) service.findViewById(R.id.list2)).performItemClick(null, 0, 0);
		B05A_AddService form = open(B05A_AddService.class, shadowOf(service).peekNextStartedActivity());
		toggleFirstType(form);
		// With no type left, the field reads ---. Saving then drops the due values, and the same
		// due list view shows dashes after the reload.
		assertEquals("---", text(form, R.id.service_type));
		form.findViewById(R.id.right).performClick();
		returnTo(service, form);
		assertEquals("--- days / ------- mi", rowText(due, 0, R.id.listtxt2));
	}

	@Test
	public void anInsuranceSetsTheDaysLeftAndDeletingRecomputesThem() {
		B06_Insurance list = open(B06_Insurance.class, carIntent());
		list.findViewById(R.id.newitem).performClick();
		B06A_AddInsurance form = open(B06A_AddInsurance.class, shadowOf(list).peekNextStartedActivity());
		// An insurance saved with its defaults ends at least 365 days ahead. After its deleteimage
		// is tapped, the only record is gone and the days-left field reads ---.
		type(form, R.id.insurance_amount, "300");
		form.findViewById(R.id.right).performClick();
		returnTo(list, form);
		assertTrue(Integer.parseInt(text(list, R.id.insurancetxt2)) >= 365);
		list.findViewById(R.id.right).performClick();
		ListView lv = list.getListView();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.deleteimage).performClick();
		assertEquals("---", text(list, R.id.insurancetxt2));
	}

	@Test
	public void anInspectionSetsTheDaysLeft() {
		B07_Inspection list = open(B07_Inspection.class, carIntent());
		list.findViewById(R.id.newitem).performClick();
		B07A_AddInspection form = open(B07A_AddInspection.class, shadowOf(list).peekNextStartedActivity());
		type(form, R.id.amount, "50");
		form.findViewById(R.id.right).performClick();
		returnTo(list, form);
		// Valid until the next day by default.
		assertEquals("1", text(list, R.id.insurancetxt2));
	}

	/**
	 * A cost with two points is refused on the service form, and zero is refused on the insurance
	 * form; both stay open.
	 */
	@Test
	public void aMalformedCostIsRefused() {
		B05A_AddService form = open(B05A_AddService.class, carIntent());
		type(form, R.id.service_cost, "1.2.3");
		form.findViewById(R.id.right).performClick();
		assertFalse(form.isFinishing());
		B06A_AddInsurance insurance = open(B06A_AddInsurance.class, carIntent());
		type(insurance, R.id.insurance_amount, "0");
		insurance.findViewById(R.id.right).performClick();
		assertFalse(insurance.isFinishing());
	}

	/** A finger that goes down on v and moves along it to toX. */
	private static void swipe(android.view.View v, float fromX, float toX, float y) {
		// Every event shares the down time. Each move is 20 px and 10 ms after the previous one,
		// the up comes 10 ms after the last move, and one second of looper time then lets delayed
		// callbacks run.
		long down = android.os.SystemClock.uptimeMillis(), t = down;
		v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (float x = fromX + 20; x < toX; x += 20)
			v.dispatchTouchEvent(MotionEvent.obtain(down, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	@Test
	public void aSwipeThatEndsOnAServiceTurnsThePageWithoutOpeningIt() {
		B05_Service service = serviceScreenWithOneService();
		service.onNextPage();
		idle();
		ListView logs = (ListView) service.findViewById(R.id.list2);
		// The drag runs from 20 px to 20 px short of the right edge at the first row's mid-height.
		// No Activity is started, and list1 is shown again.
		swipe(logs, 20, logs.getWidth() - 20, logs.getChildAt(0).getHeight() / 2);
		assertNull(shadowOf(service).getNextStartedActivity());
		assertTrue(service.findViewById(R.id.list1).isShown());
	}
}
