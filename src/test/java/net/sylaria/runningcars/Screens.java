package net.sylaria.runningcars;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do on the app's screens, as a user would. */
final class Screens {
	private Screens() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The extras a list screen gets for the first car. */
	static Intent carIntent() {
		return new Intent().putExtra("carname", "Blue Golf").putExtra("flag", 0).putExtra("addflag", 0);
	}

	/** The screen that caller started has closed: its result goes back to caller, as the system does. */
	static void returnTo(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	/** Types into a field as a user does: the field takes focus first, and loses it on save. */
	static void type(Activity a, int id, String value) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		field.setText(value);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** OK on the dialog shown last. */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Z02_GetDb db() {
		return Z03_Application.getInstance().mDb;
	}

	/** A parking expense of the first car, on its placeholder trip. */
	static void expense(String amount) {
		db().InsertExpense(new Object[] { "2026-03-05 10:00", "Blue Golf", 7, amount, Integer.parseInt(db().GetMinTripBm("Blue Golf")), "" });
	}

	/** The first car's expense amounts, newest first. */
	static String expenses() {
		StringBuilder sb = new StringBuilder();
		for (HashMap<String, Object> row : db().GetExpenseList("Blue Golf", 0, 20)) sb.append(row.get("cost_amount")).append(' ');
		return sb.toString().trim();
	}
}
