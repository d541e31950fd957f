/*
 * Robolectric tests of the main screen that run against the app's database. Each test starts with
 * one car, "Blue Golf", and writes records directly through Z02_GetDb or through the screens. The
 * tests check the dashboard and consumption figures, the exit backup, odometer entry and the end
 * of the screen's figure thread. home() builds A01_Main from the saved intent and idles the main
 * looper, so queued work has run before views are read.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A01_MainTest {
	private Intent main;
	private Z02_GetDb db;

	@Before
	public void firstCar() {
		// Keeps the intent that addFirstCar returns, and builds every main screen in these tests
		// from it.
		main = StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		db = Z03_Application.getInstance().mDb;
	}

	/** A full refuel as the refuel form writes it. */
	private void refuel(String date, int km, float litres, float price) {
		// The fields go in InsertOil's order. The third field is the cost, litres * price; for
		// example, 40 * 1.5 = 60. The trip number comes from GetMinTripBm for the car.
		db.InsertOil(new Object[] { date, "Blue Golf", litres * price, km, 0, Integer.parseInt(db.GetMinTripBm("Blue Golf")), 1, litres,
				price, "", "1", "1" });
	}

	private ActivityController<A01_Main> home() {
		ActivityController<A01_Main> controller = Robolectric.buildActivity(A01_Main.class, main).setup();
		// Lets the tasks queued on the main looper during setup run, so the dashboard views hold
		// their figures.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller;
	}

	/** Two full refuels today: 40 at km 1000, then 30 at km 1500. */
	private void twoFullRefuels() {
		// calendarToString gives "yyyy-MM-dd HH:mm:ss", and its first ten characters are today's
		// date.
		String today = Z01_Common.calendarToString(java.util.Calendar.getInstance()).substring(0, 10);
		refuel(today + " 00:01", 1000, 40, 1.5f);
		refuel(today + " 00:02", 1500, 30, 1.5f);
	}

	@Test
	public void dashboardShowsTheFiguresOfTheRecords() {
		twoFullRefuels();
		Activity a = home().get();
		// The km is 1500 padded to seven digits. The average is 30 litres over 1500 - 1000 = 500,
		// times 100, which gives 6.00. The month's cost is 60 + 45 = 105.00.
		assertEquals("0001500", text(a, R.id.tvCurrentkm));
		assertEquals("6.00", text(a, R.id.oil_avg));
		assertEquals("gal/100mi", text(a, R.id.tvAvgFuelUnit));
		assertEquals("105.00", text(a, R.id.sumcost_month));
	}

	@Test
	public void consumptionListGivesTheConsumptionOfTwoFullRefuels() {
		refuel("2026-11-20 08:00", 1000, 40, 1.5f);
		refuel("2026-12-01 08:00", 1500, 30, 1.5f);
		db.UpdateParameterTable(new Object[] { 0, 6 }); // litres, with miles for distance
		Activity a = home().get();
		a.findViewById(R.id.llAvgFuel).performClick();
		Activity a03 = Robolectric.buildActivity(A03_AvgFuel.class, shadowOf(a).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView list = (android.widget.ListView) a03.findViewById(R.id.list);
		assertEquals("6.00", text(a03, R.id.all_oil_avg));
		// Both refuels are counted.
		assertEquals("2", text(a03, R.id.count_oil_view));
		// Rows run newest first; the older refuel's row gives the consumption up to the newer one.
		assertEquals("6.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.avg_oil_value)).getText().toString());
		// 1500 - 1000 = 500 in the miles that were set.
		assertEquals("500mi", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt32)).getText().toString());
		// From 2026-11-20 to 2026-12-01 is 11 days.
		assertEquals("Lasted 11 days", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_txt1)).getText().toString());
		// The newest row counts days from its date to today, so the expected text is worked out
		// when the test runs.
		assertEquals("Since then " + ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 1), LocalDate.now()) + " days",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_txt1)).getText().toString());
	}

	@Test
	public void exitWritesABackupAndKeepsNoMoreThanTheCountSet() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "RunningCars/AutoBackup");
		dir.mkdirs();
		for (int i = 0; i < 3; i++) {
			// The three old backups get rising modification times, so the one ending in 2 is the
			// newest.
			File old = new File(dir, "Auto20200101000" + i + ".rcf");
			old.createNewFile();
			old.setLastModified(1000000L * (i + 1));
		}
		// Count 1 keeps autobak_array[1] = 2 files.
		Activity a = home().get();
		a.getSharedPreferences("Running Cars", 0).edit().putString("Autobak Count", "1").commit();
		// Back asks for confirmation, and the positive button confirms the exit that writes the
		// backup.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		String[] kept = dir.list();
		// Sorting by name puts the 2020 backup first, ahead of the new file, whose name does not
		// start with Auto2020.
		java.util.Arrays.sort(kept);
		assertEquals(2, kept.length);
		assertEquals("Auto202001010002.rcf", kept[0]);
		assertTrue(kept[1].startsWith("Auto2") && !kept[1].startsWith("Auto2020"));
	}

	@Test
	public void anOdometerReadingAddedThroughA02ShowsOnTheDashboard() {
		ActivityController<A01_Main> controller = home();
		controller.get().findViewById(R.id.llKm).performClick();
		Intent addKm = shadowOf(controller.get()).getNextStartedActivity();
		A02_AddKm a02 = Robolectric.buildActivity(A02_AddKm.class, addKm).setup().get();
		a02.findViewById(R.id.addkm_inputkm_value).performClick();
		((KMWheelLayout) a02.findViewById(R.id.kmview1)).setKM(12345);
		a02.findViewById(R.id.right).performClick();
		assertTrue(a02.isFinishing());
		// Pausing and resuming makes the main screen read the current km again.
		controller.pause().resume();
		assertEquals("0012345", text(controller.get(), R.id.tvCurrentkm));

		// Edit that reading, then add one where only the date is turned: it takes the km shown.
		controller.get().findViewById(R.id.llKm).performClick();
		a02 = Robolectric.buildActivity(A02_AddKm.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		((android.widget.ListView) a02.findViewById(R.id.list)).performItemClick(null, 0, 0);
		a02.findViewById(R.id.addkm_inputkm_value).performClick();
		((KMWheelLayout) a02.findViewById(R.id.kmview1)).setKM(12300);
		a02.findViewById(R.id.right).performClick();
		a02.findViewById(R.id.addkm_date_value).performClick();
		((DateWheelLayout) a02.findViewById(R.id.dateview1)).setDate("2030-01-01 09:00");
		a02.findViewById(R.id.right).performClick();
		// The result carries the km text shown on the form. The assertion after it checks that the
		// car's first stored reading still reads 0012345.
		assertEquals(text(a02, R.id.addkm_inputkm_value), shadowOf(a02).getResultIntent().getStringExtra("newKM"));
		assertEquals("0012345", db.GetKmLlist("Blue Golf", 0, 1).get(0).get("current_km"));
	}

	/** The figure threads of main screens that run now. */
	private static Set<Thread> figureThreads() {
		// Collects every live thread that has a frame of AssistThreadForActivity on its stack.
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (e.getClassName().equals(AssistThreadForActivity.class.getName())) threads.add(t.getKey());
		return threads;
	}

	@Test
	public void closingTheMainScreenEndsItsFigureThread() throws Exception {
		Set<Thread> before = figureThreads();
		ActivityController<A01_Main> controller = home();
		Set<Thread> started = figureThreads();
		// Removing the threads that were already running leaves only those this main screen
		// started.
		started.removeAll(before);
		assertEquals(1, started.size());
		controller.pause().stop().destroy();
		Thread worker = started.iterator().next();
		// The thread gets up to five seconds after destroy to end.
		worker.join(5000);
		assertFalse(worker.isAlive());
	}
}
