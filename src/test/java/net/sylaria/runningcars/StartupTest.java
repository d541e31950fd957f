/*
 * Runs the app's first use from the launcher. start builds A00_Startup, runs half a second of
 * main-looper time, and returns the Intent it left with. addFirstCar fills the first-car form from
 * that Intent and returns the next one. Other test classes call both in their setup, so each test
 * there starts with one car saved and current.
 */
package net.sylaria.runningcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** Starts the app as the launcher does and returns the screen it opens. */
	static Intent start() {
		Activity splash = Robolectric.buildActivity(A00_Startup.class, LAUNCHER).setup().get();
		// Half a second of looper time lets the startup screen's delayed work run, after which it
		// must have finished and started the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** First use: enters a car named name on the first-car screen and saves it; returns what opens next. */
	static Intent addFirstCar(Intent addCar, String name) {
		E01A_AddCar activity = Robolectric.buildActivity(E01A_AddCar.class, addCar).setup().get();
		// The dialog that newcar shows is confirmed before the name is typed. Right is clicked
		// twice, after which the form must be finishing.
		activity.findViewById(R.id.newcar).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.carname_value)).setText(name);
		activity.findViewById(R.id.right).performClick();
		activity.findViewById(R.id.right).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstUseSeedsDefaultsAndTheFirstCarOpensTheMainScreen() {
		Intent addCar = start();
		assertEquals(E01A_AddCar.class.getName(), addCar.getComponent().getClassName());
		// First use passes addflag 10 and seeds the defaults: GetOilCount is 4, one driver, and
		// parameter 5 is 29.
		assertEquals(10, addCar.getIntExtra("addflag", 0));
		Z02_GetDb db = Z03_Application.getInstance().mDb;
		assertEquals(4, db.GetOilCount());
		assertEquals(1, db.GetCountDriver());
		assertEquals(29, db.GetPara(5));

		Intent main = addFirstCar(addCar, "Blue Golf");
		assertEquals(A01_Main.class.getName(), main.getComponent().getClassName());
		assertEquals("Blue Golf", db.GetCurrentCar());
		assertEquals("Blue Golf", Z03_Application.getInstance().strMainCarName);
		Activity home = Robolectric.buildActivity(A01_Main.class, main).setup().get();
		assertEquals("Blue Golf", ((TextView) home.findViewById(R.id.txt_center)).getText().toString());

		// Started again now that a car exists, the app goes straight to A01_Main.
		assertEquals(A01_Main.class.getName(), start().getComponent().getClassName());
	}
}
