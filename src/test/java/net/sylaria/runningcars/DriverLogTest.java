/*
 * Records, pauses, ends and edits driver logs through B01_DriverLog, B01A_AddDriverLog and
 * B01B_DriverLogEnd, with RouteLogService started from the intent the start screen queues. The
 * method fix feeds GPS locations through Robolectric's location manager and waits until the
 * service has written a row to tbl_location. The end screen's distance and DriverLogMap's track
 * are then checked against those four stored positions. The @Before sets the distance parameter to
 * kilometres, which the km text in the assertions depends on.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverLogTest {
	private Z02_GetDb db;

	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		db = Z03_Application.getInstance().mDb;
		db.UpdateParameterTable(new Object[] { 0, 4 }); // kilometres
	}

	private static int locationRows() {
		// Counts the rows kept by the latitude filter; fix waits on this count.
		Cursor c = Z02_GetDb.mDb.rawQuery("select count(*) from tbl_location where latitude < 9999", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** A GPS fix from the host's location manager; waits until the service has kept it. */
	private static void fix(double latitude) throws InterruptedException {
		int before = locationRows();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Up to 100 tries, until the count changes. Each try advances the main looper six seconds,
		// sends a GPS location at the given latitude with a fixed longitude, 5 m accuracy and
		// current times, runs queued work, and sleeps 50 ms.
		for (int i = 0; i < 100 && locationRows() == before; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(latitude);
			l.setLongitude(121.47);
			l.setAccuracy(5);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(l);
			idle();
			Thread.sleep(50);
		}
		// Exactly one new row per call, so a location stored twice or not at all fails here.
		assertEquals(before + 1, locationRows());
	}

	@Test
	public void aRecordedLogEndsWithTheDistanceOfItsFixesAndShowsItsTrack() throws Exception {
		Intent carname = new Intent().putExtra("carname", "Blue Golf").putExtra("addflag", 0);
		B01_DriverLog list = open(B01_DriverLog.class, carname);
		list.findViewById(R.id.newitem).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		B01A_AddDriverLog start = open(B01A_AddDriverLog.class, shadowOf(list).getNextStartedActivity());
		start.findViewById(R.id.right).performClick();
		assertTrue(start.isFinishing());
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(RouteLogService.class.getName(), service.getComponent().getClassName());
		// The service is built from the started intent and given one start command, so it runs
		// while the locations arrive.
		ServiceController<RouteLogService> recorder = Robolectric.buildService(RouteLogService.class, service).create().startCommand(0, 1);

		// Latitudes 0.01 degree apart at a fixed longitude, about 1.11 km per step, with three
		// steps between them.
		for (double latitude : new double[] { 31.23, 31.24, 31.25, 31.26 })
			fix(latitude);

		list = open(B01_DriverLog.class, carname);
		list.findViewById(R.id.ivPause).performClick();
		idle();
		String paused = ((TextView) list.findViewById(R.id.tvRunTime)).getText().toString();
		// Over a second of real time and two seconds of looper time pass, yet the shown run time
		// must not move while paused.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(paused, ((TextView) list.findViewById(R.id.tvRunTime)).getText().toString());
		assertEquals("Paused", ((TextView) list.findViewById(R.id.tvStatus)).getText().toString());

		list.findViewById(R.id.ivStop).performClick();
		B01B_DriverLogEnd end = open(B01B_DriverLogEnd.class, shadowOf(list).getNextStartedActivity());
		// Four fixes 0.01 degree of latitude apart: 3.3 km.
		assertEquals("0000003", ((TextView) end.findViewById(R.id.etKm)).getText().toString());
		end.findViewById(R.id.right).performClick();
		assertTrue(end.isFinishing());
		// Destroyed only after the end of the log is saved.
		recorder.destroy();

		list = open(B01_DriverLog.class, carname);
		ListView rows = list.getListView();
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		// The saved log's row shows the same 3 with its km unit.
		assertEquals("3km", ((TextView) row.findViewById(R.id.txt12)).getText().toString());
		row.findViewById(R.id.ivTrack).performClick();
		DriverLogMap map = open(DriverLogMap.class, shadowOf(list).getNextStartedActivity());
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Start, end, and a dot on each point after the first.
		assertEquals(5, amap.markers.size());
		assertEquals(1, amap.polylines.size());
		// One polyline through all four stored positions.
		assertEquals(4, amap.polylines.get(0).points.size());
	}

	@Test
	public void aSecondLogIsRefusedWhileOneRuns() {
		// A log started with flag 0. The main screen must then refuse a new log while this one
		// runs: no activity is started, only the running prompt is shown.
		B01A_AddDriverLog start = open(B01A_AddDriverLog.class, new Intent().putExtra("carname", "Blue Golf").putExtra("flag", 0));
		start.findViewById(R.id.right).performClick();
		assertTrue(start.isFinishing());
		A01_Main home = open(A01_Main.class, new Intent());
		home.findViewById(R.id.tvNewDriveLog).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.prompt_driverlog_running2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingTheEndOfALogKeepsItsTypeAndInfo() {
		Intent carname = new Intent().putExtra("carname", "Blue Golf").putExtra("flag", 0).putExtra("addflag", 0);
		open(B01A_AddDriverLog.class, carname).findViewById(R.id.right).performClick();
		// The end screen opened straight from the same car intent, without going through the list.
		B01B_DriverLogEnd end = open(B01B_DriverLogEnd.class, carname);
		type(end, R.id.etType, "Business");
		type(end, R.id.etInfo, "Ring road");
		end.findViewById(R.id.right).performClick();

		B01_DriverLog list = open(B01_DriverLog.class, carname);
		ListView rows = list.getListView();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.morebtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // end
		end = open(B01B_DriverLogEnd.class, shadowOf(list).peekNextStartedActivity());
		// Reopening from the list shows the type saved before.
		assertEquals("Business", text(end, R.id.etType));
		end.findViewById(R.id.right).performClick();
		returnTo(list, end);
		// Saving again must keep the info, which is stored as dlog_road.
		assertEquals("Ring road", db.GetDriverLogList("Blue Golf", 0, 10).get(0).get("dlog_road"));
	}
}
