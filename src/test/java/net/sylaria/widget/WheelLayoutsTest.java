/*
 * Robolectric tests of the wheel pickers: the date layouts and the km layout. The test class is
 * itself the group listener: it records each value the group reports, in order, and counts presses
 * of OK. drag feeds raw touch events to one WheelView, with steps one item's height apart. The
 * values the layout reports, and its getters, are then checked.
 */
package net.sylaria.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.runningcars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelLayoutsTest implements OnWheelsGroupChangedListener {
	/**
	 * last() reads the newest entry and fails if nothing was reported yet.
	 */
	private final List<String> values = new ArrayList<String>();
	private int okPressed = 0;
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	public void onWheelsGroupValuesChanged(LinearLayout wheelGroup, String newValue) {
		values.add(newValue);
	}

	public void onWheelsGroupOKBtnPressed(LinearLayout wheelGroup) {
		okPressed++;
	}

	private String last() {
		return values.get(values.size() - 1);
	}

	/** Drags a wheel by a number of items: positive moves on to later items, as a finger moving up does. */
	private void drag(LinearLayout group, int id, int items) {
		WheelView wheel = (WheelView) group.findViewById(id);
		// Taken as one item's height, in pixels: at scaledDensity 1 that is 36.
		float step = 20 * activity.getResources().getDisplayMetrics().scaledDensity * 1.8f;
		float y = 200;
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 0; i < Math.abs(items); i++) {
			// Moving y up, that is lowering it, moves on to later items.
			y -= Math.signum(items) * step;
			wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void dateWheelsReportTheDateAndTheDayFollowsTheMonth() {
		DateWheelLayout date = new DateWheelLayout(activity);
		activity.setContentView(date);
		date.addWheelsGroupBtnListener(this);
		date.setDate("2024-01-31 08:05");
		assertEquals("2024-01-31 08:05", date.getDate());

		// Moving the month on from the 31st in a leap year clamps the day to 29.
		drag(date, R.id.wheel_date2, 1);
		assertEquals("2024-02-29 08:05", last());
		// One year on is not a leap year, so the 29th becomes the 28th.
		drag(date, R.id.wheel_date1, 1);
		assertEquals("2025-02-28 08:05", last());
		// Three months back from February gives November, with the day kept.
		drag(date, R.id.wheel_date2, -3);
		assertEquals("2025-11-28 08:05", last());
		// Six minutes back from 05 wraps to 59, and the hour stays at 08.
		drag(date, R.id.wheel_date5, -6);
		assertEquals("2025-11-28 08:59", last());
		assertEquals(last(), date.getDate());

		date.findViewById(R.id.wheel_date_OK).performClick();
		assertEquals(1, okPressed);

		date.setDate("2024-03-01 00:00");
		// One year on, less one day, at 23:59.
		assertEquals("2025-02-28 23:59", date.getNextYearDate());
		DateWheelSLayout shortDate = new DateWheelSLayout(activity);
		shortDate.setDate("2024-01-01");
		// The short layout is never shown, yet it gives the same rule, here ending within the same
		// year.
		assertEquals("2024-12-31 23:59", shortDate.getNextYearDate());
	}

	@Test
	public void kmWheelsReportTheKmTheyAreMovedTo() {
		KMWheelLayout km = new KMWheelLayout(activity);
		activity.setContentView(km);
		km.addWheelsGroupBtnListener(this);
		km.setKM(45678);
		// The km is zero-padded to seven digits.
		assertEquals("0045678", km.getDate());

		// The last digit goes from 8 through 9 to 0, with no carry into the tens.
		drag(km, R.id.wheel_km7, 2);
		assertEquals("0045670", last());
		// The third wheel is the ten-thousands digit: 4 becomes 3.
		drag(km, R.id.wheel_km3, -1);
		assertEquals("0035670", last());
		assertEquals(last(), km.getDate());
	}
}
