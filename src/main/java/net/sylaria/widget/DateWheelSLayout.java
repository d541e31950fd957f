/*
 * Builds a date picker from three cyclic wheels for year (1970–2050), month and day, all starting
 * on today's date, with the selection kept in a three-slot array. One shared change listener
 * writes each wheel's new position into that array. When the year or month moves, the listener
 * rebuilds the day wheel for that month's length, then reports the date as a "yyyy-MM-dd 00:00"
 * string to registered listeners. The OK button fires a separate callback. setDate, getDate and
 * the next-day and next-year helpers all read or write the same array.
 */
package net.sylaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.runningcars.R;

/**
 * Layout with year, month and day wheels and an OK button.
 */
public class DateWheelSLayout extends LinearLayout {

	private Context mcontext = null;
	private LayoutInflater inflater;
	
	
	private ArrayList<WheelView> wheelViews = null; 
	/**
	 * Year, month (1–12) and day of month in that order; each wheel index is the value minus the
	 * adapter's first value.
	 */
	private int[] data = null;
	
	/**
	 * Receives both value changes and OK presses; adding the same listener twice makes it run
	 * twice.
	 */
	private List<OnWheelsGroupChangedListener> commitListeners = new LinkedList<OnWheelsGroupChangedListener>();
	
	/**
	 * Creates the layout
	 * @param context the context
	 */
	public DateWheelSLayout(Context context) {
		super(context);
		
		initData(context);
	}

	/**
	 * Constructor 
	 * @param context the context
	 * @param attrs the attributes of XML tag that is inflating the view
	 */
	public DateWheelSLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initData(context);
	}

	private void initData(Context context){	
		mcontext = context;
		
		inflater = LayoutInflater.from(mcontext);
		
		// Passing true attaches the inflated views to this layout, so they are looked up through
		// the returned root.
		View convertView = inflater.inflate(R.layout.dateview, this, true);
		
		wheelViews = new ArrayList<WheelView>();
		data = new int[3];
		
		WheelView wheel1 = (WheelView) convertView.findViewById(R.id.wheel_date1);
		WheelView wheel2 = (WheelView) convertView.findViewById(R.id.wheel_date2);
		WheelView wheel3 = (WheelView) convertView.findViewById(R.id.wheel_date3);
		LinearLayout okBtn = (LinearLayout) convertView.findViewById(R.id.wheel_date_OK);
		WheelView wheel4 = (WheelView) convertView.findViewById(R.id.wheel_date4);
		WheelView wheel5 = (WheelView) convertView.findViewById(R.id.wheel_date5);
		// Only three wheels are tracked, and the listener and setDate rely on their order in
		// wheelViews: year, month, day.
		wheel4.setVisibility(View.GONE);
		wheel5.setVisibility(View.GONE);
		
		wheelViews.add(wheel1);
		wheelViews.add(wheel2);
		wheelViews.add(wheel3);
		
    	//为每个WheelViews设置值
		Calendar intDate = Calendar.getInstance();
		data[0] = intDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 stores months as 1–12.
		data[1] = intDate.get(Calendar.MONTH)+1;
		data[2] = intDate.get(Calendar.DATE);
		
		wheel1.setAdapter(new NumericWheelAdapter(1970, 2050));
		wheel1.setLabel("年");	
		wheel1.setCyclic(true);
		// For example, 2024 gives index 54.
		wheel1.setCurrentItem(data[0] - 1970);
		
		wheel2.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wheel2.setLabel("月");
		wheel2.setCyclic(true);
		wheel2.setCurrentItem(data[1] - 1);
		
		wheel3.setAdapter(new NumericWheelAdapter(1, intDate.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		wheel3.setLabel("日");
		wheel3.setCyclic(true);
		wheel3.setCurrentItem(data[2] - 1);
		
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Notification is skipped only when a month or year change had to clamp the day.
				boolean bNotify = true;
				if (wheel == wheelViews.get(2)) {
					data[2] = newValue+1;
				} else {
					if (wheel == wheelViews.get(0)) {
						data[0] = newValue + 1970;
					} else {
						data[1] = newValue+1;
					}
					// Rebuild the day wheel for the length of the chosen month
					Calendar newDate = Calendar.getInstance();
					// The day is set to 1 so that today's day of month, such as 31, cannot roll a
					// short month into the next one before the maximum is read.
					newDate.set(Calendar.YEAR, data[0]);
					newDate.set(Calendar.MONTH, data[1]-1);
					newDate.set(Calendar.DAY_OF_MONTH, 1);
					
					wheelViews.get(2).setAdapter(new NumericWheelAdapter(1, newDate.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
					// For example, day 31 with February 2023 chosen clamps to 28 and moves the day
					// wheel to index 27.
					if ( data[2] > newDate.getActualMaximum(Calendar.DAY_OF_MONTH) ) {
						data[2] = newDate.getActualMaximum(Calendar.DAY_OF_MONTH);
						bNotify = false;
					}
					wheelViews.get(2).setCurrentItem(data[2]-1 );
				}
				
				if ( bNotify ) {
					String notiValue = String.format("%04d-%02d-%02d %02d:%02d", data[0], data[1], data[2], 0,0);			
					notifyWheelsGroupValuesChangedListeners(notiValue);
				}
			}
		};
		
		// The one listener tells the wheels apart by reference.
		for ( int i = 0; i < 3; i++) {
			wheelViews.get(i).addChangingListener(wheelListener);
		}
		
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				notifyWheelsGroupBtnListeners();
			}
		});
	}
	
	/**
	 * Takes "yyyy-MM-dd" with an optional "HH:mm" starting at position 11; null or shorter input
	 * falls back to the current time, and non-numeric parts throw NumberFormatException.
	 */
	public void setDate(String strSet) {
		int year,month,day,hour,minute;
		Calendar intDate = Calendar.getInstance();
		if ( strSet == null || strSet.length() < 10 ) {
			year = intDate.get(Calendar.YEAR);
			month = intDate.get(Calendar.MONTH)+1;
			day = intDate.get(Calendar.DATE);
			// HOUR runs 0–11, so adding 12 for PM gives 0–23.
			hour = intDate.get(Calendar.HOUR);
			if (intDate.get(Calendar.AM_PM) == Calendar.PM)
				hour += 12;
			minute = intDate.get(Calendar.MINUTE);
		} else {
			String[] sDate = strSet.substring(0, 10).split("-");
			year = Integer.parseInt(sDate[0]);
			month = Integer.parseInt(sDate[1]);
			day = Integer.parseInt(sDate[2]);
			if ( strSet.length() >= 16 ) {
				String[] sTime = strSet.substring(11).split(":");
				hour = Integer.parseInt(sTime[0]);
				minute = Integer.parseInt(sTime[1]);
			} else {
				hour= 0;
				minute = 0;
			}
		}
		// Hour and minute are passed on, but only year, month and day are stored.
		setDate(year, month, day, hour, minute);
	}
	
	public void setDate(int year, int month, int day, int hour, int minute) {
		data[0] = year;
		data[1] = month;
		data[2] = day;
		wheelViews.get(0).setCurrentItem(data[0] - 1970);
		wheelViews.get(1).setCurrentItem(data[1] - 1);
		wheelViews.get(2).setCurrentItem(data[2] - 1);
	}
	
	public String getDate() {
	
		// The time is always 00:00, as in change notifications.
		return String.format("%04d-%02d-%02d %02d:%02d", data[0], data[1], data[2], 0,0);
	}
	
	/**
	 * Reads the array without changing it. For example, 2023-12-31 becomes day 32, then 1, month
	 * 13, then 1, year 2024: "2024-01-01 00:00".
	 */
	public String getNextDayDate() {
		int y,m,d;
		y = data[0];
		m = data[1];
		d = data[2];
		
		Calendar newDate = Calendar.getInstance();
		newDate.set(Calendar.YEAR, y);
		newDate.set(Calendar.MONTH, m-1);
		newDate.set(Calendar.DAY_OF_MONTH, 1);
		
		d++;
		if ( d > newDate.getActualMaximum(Calendar.DAY_OF_MONTH) ) {
			d = 1;
			m++;
			if ( m > 12 ) {
				m = 1;
				y++;
			}
		}
		return String.format("%04d-%02d-%02d %02d:%02d", y, m, d, 0,0);
	}
	
	/**
	 * Returns the day before the same date one year later, ending at 23:59; for example,
	 * 2023-03-15 gives "2024-03-14 23:59".
	 */
	public String getNextYearDate() {
		int y,m,d;
		y = data[0];
		m = data[1];
		d = data[2];
		
		Calendar newDate = Calendar.getInstance();
		y++;
		d--;
		newDate.set(Calendar.YEAR, y);
		newDate.set(Calendar.MONTH, m-1);
		newDate.set(Calendar.DAY_OF_MONTH, 1);
		
		if ( d > newDate.getActualMaximum(Calendar.DAY_OF_MONTH) ) {
			d = newDate.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		// A date on the 1st ends on the last day of the month before.
		if (d == 0) {
			// For example, 2023-03-01 becomes 2024-03-01 minus one day, which is 2024-02-29.
			newDate.add(Calendar.DAY_OF_MONTH, -1);
			m = newDate.get(Calendar.MONTH) + 1;
			d = newDate.get(Calendar.DAY_OF_MONTH);
			y = newDate.get(Calendar.YEAR);
		}

		return String.format("%04d-%02d-%02d %02d:%02d", y, m, d, 23,59);
	}
	
	public void addWheelsGroupBtnListener(OnWheelsGroupChangedListener listener) {
		commitListeners.add(listener);
	}

	public void removeWheelsGroupBtnListener(OnWheelsGroupChangedListener listener) {
		commitListeners.remove(listener);
	}
	
	protected void notifyWheelsGroupBtnListeners() {
		// Listeners must not add or remove themselves inside a callback, because the LinkedList
		// iterator would throw ConcurrentModificationException.
		for (OnWheelsGroupChangedListener listener: commitListeners) {
			listener.onWheelsGroupOKBtnPressed(this);
		}
	}

	protected void notifyWheelsGroupValuesChangedListeners(String value) {
		for (OnWheelsGroupChangedListener listener: commitListeners) {
			listener.onWheelsGroupValuesChanged(this, value);
		}
	}
	
	
}
