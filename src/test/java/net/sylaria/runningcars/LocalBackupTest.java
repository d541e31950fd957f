/*
 * Drives the local backup screen against the app's own database and checks four cases. A restored
 * backup brings back exactly its records and current car. A file that is not a backup is refused.
 * An older schema is upgraded on restore. A restore is refused while a driver log runs. Each test
 * marks external storage mounted and adds the first car, so backups go to the RunningCars folder
 * that `folder` points at. backupScreen builds a new screen each time, so its list is read after
 * the folder has changed.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {
	private File folder;

	@Before
	public void firstCar() {
		// Set before the first car is added and before any screen touches external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		// The tests read this folder directly to learn the names of backup files the screen wrote.
		folder = new File(Environment.getExternalStorageDirectory(), "RunningCars");
	}

	/**
	 * A fresh screen is built for the first car with flag 2, and the main looper is drained, so
	 * work posted during setup has run before the list is read.
	 */
	private static RcSetting_Backup backupScreen() {
		RcSetting_Backup screen = Robolectric.buildActivity(RcSetting_Backup.class, new Intent().putExtra("carname", "Blue Golf").putExtra("flag", 2))
				.setup().get();
		idle();
		return screen;
	}

	/** Taps the file of that name and picks restore, straight away. */
	private static void restore(RcSetting_Backup screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Each row view is built from the adapter and matched on its txt1 text; the first match is
		// tapped and the search stops.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.txt1)).getText().toString())) {
				list.performItemClick(row, i, i);
				break;
			}
		}
		// Item 0 of the dialog opened by the row tap is taken as the restore choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		// A dialog with a neutral button that is still showing after the restore is pressed, so
		// the test goes on from the screen a user would reach.
		if (ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL) != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			idle();
		}
	}

	@Test
	public void aBackupRestoresExactlyItsRecordsAndCurrentCar() throws Exception {
		// As on a device, where the database keeps its latest writes in a write-ahead log.
		assertTrue(Z02_GetDb.mDb.enableWriteAheadLogging());
		expense("10.00");
		RcSetting_Backup screen = backupScreen();
		// The new-item button writes one backup; the folder was empty before, so it lists exactly
		// one name, which is restored below.
		screen.findViewById(R.id.newitem).performClick();
		idle();
		String[] files = folder.list();
		assertEquals(1, files.length);

		// The backup was taken before these steps, which add a second expense and make a second
		// car current; the restore must undo both, leaving the one 10.00 expense, the first car
		// current in the database and the application, and one car.
		expense("20.00");
		db().InsertCarInfo(new Object[] { "", "Red Mini", "", "", 0f, "", "", "2026-01-01", 0, 0, "2027-01-01", 0, 50f, 0, 0 });
		db().UpdateParameterTable(new Object[] { "Red Mini", 1 });
		screen = backupScreen();
		restore(screen, files[0]);
		assertEquals("10.00", expenses());
		assertEquals("Blue Golf", db().GetCurrentCar());
		assertEquals("Blue Golf", Z03_Application.getInstance().strMainCarName);
		assertEquals(1, db().GetCarCount());
	}

	@Test
	public void aFileThatIsNotABackupIsRefused() throws Exception {
		expense("10.00");
		folder.mkdirs();
		// The file has the backup extension but holds plain text, so the restore must show the
		// fail title and keep the 10.00 expense.
		Files.write(new File(folder, "notes.rcf").toPath(), "shopping list".getBytes());
		restore(backupScreen(), "notes.rcf");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_title_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("10.00", expenses());
	}

	@Test
	public void anOldDatabaseIsUpgradedOnRestore() throws Exception {
		folder.mkdirs();
		File old = new File(folder, "old.rcf");
		// A copy of the live database is edited to look like schema 41. One expense is added, four
		// tables and two carinfo columns are dropped, and 41 is written both to tbl_version and to
		// the SQLite user version.
		Files.copy(new File(db().GetPath()).toPath(), old.toPath());
		SQLiteDatabase o = SQLiteDatabase.openDatabase(old.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		o.execSQL("insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,act_bm) values('2020-01-01 10:00','Blue Golf',7,33,1)");
		for (String t : new String[] { "tbl_driverlog", "tbl_login", "tbl_driver", "tbl_location" }) o.execSQL("drop table " + t);
		o.execSQL("alter table tbl_carinfo drop column car_serial");
		o.execSQL("alter table tbl_carinfo drop column car_model");
		o.execSQL("update tbl_version set verdes='41'");
		o.setVersion(41);
		// Closed before the restore, so the copy on disk holds every change.
		o.close();
		restore(backupScreen(), "old.rcf");
		// The upgraded restore shows the 33 expense as 33.00, reports version 44 and counts one
		// driver again, as a fresh database does.
		assertEquals("33.00", expenses());
		assertEquals("44", db().GetVersion());
		assertEquals(1, db().GetCountDriver());
	}

	@Test
	public void aRestoreIsRefusedWhileADriverLogRuns() throws Exception {
		RcSetting_Backup screen = backupScreen();
		screen.findViewById(R.id.newitem).performClick();
		idle();
		// The driver log and the expense are added after the backup was taken; the driver-log
		// prompt and the unchanged 10.00 expense show that nothing was restored.
		db().InsertDriverLog(new Object[] { "Blue Golf", Integer.parseInt(db().GetMinTripBm("Blue Golf")), "", "2026-03-05 10:00", "0000000", 1, 1, "" });
		expense("10.00");
		restore(backupScreen(), folder.list()[0]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.prompt_driverlog_running), ShadowToast.getTextOfLatestToast());
		assertEquals("10.00", expenses());
	}
}
