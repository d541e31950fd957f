/*
 * Checks the settings grid, the options screen and the version log. The grid test pairs each grid
 * position with the screen it should start, and null marks the feedback entry, which hands a mail
 * Intent to a chooser. The options test changes the distance unit and the number of auto backups
 * kept. It then sees the effect on the main screen's fuel-use unit and on A01_Main.BackupDB_Auto
 * pruning the AutoBackup folder.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void firstCar() {
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
	}

	@Test
	public void eachGridEntryOpensItsScreenAndFeedbackHandsOverAMail() {
		// Index i pairs with grid position i; there are 11 entries, and index 9 is the feedback
		// entry.
		Class<?>[] screens = { E01_SettingCar.class, RcSetting_Fuel.class, RcSetting_Service.class, RcSetting_Costtype.class,
				RcSetting_Option.class, RcSetting_Backup.class, RcSetting_CloudBackup.class, RcSetting_Import.class,
				RcSetting_BlogList.class, null, RcSetting_About.class };
		E00_Setting setting = open(E00_Setting.class, new Intent());
		GridView grid = (GridView) setting.findViewById(R.id.setting_apps);
		assertEquals(11, grid.getAdapter().getCount());
		// A tap anywhere along the title bar leaves the screen as it is.
		assertEquals("Settings", text(setting, R.id.txt_center));
		// Taps go 20 px below the top of the title text, at the left edge, the middle and the
		// right edge, each as a down and up pair; none may close the screen.
		int[] at = new int[2];
		setting.findViewById(R.id.txt_center).getLocationInWindow(at);
		View decor = setting.getWindow().getDecorView();
		for (int x : new int[] { 10, decor.getWidth() / 2, decor.getWidth() - 10 }) {
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at[1] + 20, 0));
			idle();
		}
		assertFalse(setting.isFinishing());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(setting).getNextStartedActivity();
			if (screens[i] == null) {
				// The chooser carries the mail Intent in EXTRA_INTENT, whose recipient and version
				// text are checked.
				assertEquals(Intent.ACTION_CHOOSER, started.getAction());
				Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals("admin@mailhost.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
				assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.4.4"));
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
				// Every other entry passes the current car to its screen.
				assertEquals("Blue Golf", started.getStringExtra("carname"));
			}
		}
	}

	@Test
	public void optionsChangeTheUnitsShownAndTheBackupsKept() throws Exception {
		RcSetting_Option options = open(RcSetting_Option.class, new Intent().putExtra("carname", "Blue Golf"));
		((android.view.View) options.findViewById(R.id.unit_km_value).getParent()).performClick();
		// Item 0 of the unit dialog is chosen, and then item 1 of the backup-count dialog, which
		// reads 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((android.view.View) options.findViewById(R.id.autobak_count_value).getParent()).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("2", ((TextView) options.findViewById(R.id.autobak_count_value)).getText().toString());

		Activity home = open(A01_Main.class, new Intent());
		assertEquals("gal/100km", ((TextView) home.findViewById(R.id.tvAvgFuelUnit)).getText().toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "RunningCars/AutoBackup");
		dir.mkdirs();
		// Four empty files are named like auto backups; after BackupDB_Auto runs with the count
		// set to 2, the folder holds two files.
		for (int i = 0; i < 4; i++) new File(dir, "Auto2020010100" + i + "0.rcf").createNewFile();
		A01_Main.BackupDB_Auto(home.getSharedPreferences("Running Cars", 0), home.getResources().getIntArray(R.array.autobak_array),
				Z03_Application.getInstance().mDb.GetPath());
		assertEquals(2, dir.list().length);
	}

	@Test
	public void theVersionLogListsEveryVersion() {
		Activity log = open(RcSetting_VersionLog.class, new Intent());
		ExpandableListView list = (ExpandableListView) log.findViewById(R.id.list);
		// There is one group for each entry of feature_version, and group 1 is checked by its
		// title text.
		assertEquals(log.getResources().getStringArray(R.array.feature_version).length, list.getExpandableListAdapter().getGroupCount());
		assertEquals("1.3.5 (2026-06-01)", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getGroup(1)).get("group"));
	}
}
