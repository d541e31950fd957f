/*
 * Exercises backup to a cloud folder, restore and sign-out through RcSetting_CloudBackup and
 * RcSetting_JinshanBackup. Each test points the kuaipan.dir system property at a fresh temporary
 * folder, and the assertions count the files there, so the screens' uploads and deletes land in
 * that folder. The first test backs up, changes data, restores, deletes and signs out. The second
 * builds a backup file holding an extra car and restores it from the first-car screen.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
	@Rule
	public TemporaryFolder cloud = new TemporaryFolder();

	@Before
	public void cloudFolder() {
		// Set before any screen opens, so every test works against its own empty folder.
		System.setProperty("kuaipan.dir", cloud.getRoot().getPath());
	}

	private static String state(Activity entry) {
		ListView list = (ListView) entry.findViewById(R.id.list);
		// The first text of row 0 is the sign-in state, compared with txt_notlogin.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_txt1)).getText().toString();
	}

	/** Taps the cloud service on the entry screen and opens the backup screen it starts. */
	private static RcSetting_JinshanBackup signInAndOpen(RcSetting_CloudBackup entry) {
		ListView list = (ListView) entry.findViewById(R.id.list);
		// Tapping the service row starts the backup screen, which is then built from that intent.
		list.performItemClick(null, 0, 0);
		return open(RcSetting_JinshanBackup.class, shadowOf(entry).getNextStartedActivity());
	}

	/** Picks an item of a backup row's dialog: 0 restore, 1 delete, 2 send. */
	private static void pick(RcSetting_JinshanBackup backups, int item) {
		((ListView) backups.findViewById(R.id.list)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void aCloudBackupIsUploadedRestoredAndDeletedAndTheUserSignsOut() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
		// As on a device, where the database keeps its latest writes in a write-ahead log.
		assertTrue(Z02_GetDb.mDb.enableWriteAheadLogging());
		expense("10.00");
		RcSetting_CloudBackup entry = Robolectric.buildActivity(RcSetting_CloudBackup.class,
				new Intent().putExtra("carname", "Blue Golf").putExtra("flag", 2)).setup().get();
		assertEquals(entry.getString(R.string.txt_notlogin), state(entry));
		RcSetting_JinshanBackup backups = signInAndOpen(entry);
		// newitem uploads one backup; the folder must then hold exactly one file.
		backups.findViewById(R.id.newitem).performClick();
		idle();
		assertEquals(1, cloud.getRoot().list().length);

		// Written after the backup, so the restore below must drop this expense and leave only
		// 10.00.
		expense("20.00");
		pick(backups, 0);
		ok();
		assertEquals("10.00", expenses());

		// Deleting must remove both the file and the list row.
		pick(backups, 1);
		ok();
		assertEquals(0, cloud.getRoot().list().length);
		assertEquals(0, ((ListView) backups.findViewById(R.id.list)).getAdapter().getCount());

		// Right, once confirmed, signs out and closes the screen. A fresh entry screen must then
		// show the signed-out text again.
		backups.findViewById(R.id.right).performClick();
		ok();
		assertTrue(backups.isFinishing());
		entry = Robolectric.buildActivity(RcSetting_CloudBackup.class, new Intent().putExtra("flag", 2)).setup().get();
		assertEquals(entry.getString(R.string.txt_notlogin), state(entry));
	}

	@Test
	public void aFirstUseCloudRestoreOpensTheMainScreenWithTheRestoredCar() throws Exception {
		Intent addCar = StartupTest.start();
		File backup = new File(cloud.getRoot(), "Rcbak202601010000.rcf");
		// The backup starts as a copy of the live database file and gains a car the live database
		// lacks, so the restored state is recognisable.
		Files.copy(new File(db().GetPath()).toPath(), backup.toPath());
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		copy.execSQL("insert into tbl_carinfo(car_name, car_new_tank) values('Green Polo', 45)");
		copy.execSQL("insert into tbl_parameter(car_name, type) values('Green Polo', 1)");
		copy.close();

		E01A_AddCar first = open(E01A_AddCar.class, addCar);
		first.findViewById(R.id.cloudRestore).performClick();
		RcSetting_CloudBackup entry = open(RcSetting_CloudBackup.class, shadowOf(first).getNextStartedActivity());
		RcSetting_JinshanBackup backups = signInAndOpen(entry);
		pick(backups, 0);
		ok();
		// The restore must make Green Polo current both in the database and in the application's
		// strMainCarName.
		assertEquals("Green Polo", db().GetCurrentCar());
		assertEquals("Green Polo", Z03_Application.getInstance().strMainCarName);
		// A second confirmation must lead on to A01_Main.
		ok();
		assertEquals(A01_Main.class.getName(), shadowOf(backups).getNextStartedActivity().getComponent().getClassName());
	}
}
