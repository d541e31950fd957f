/*
 * Implements a compound date picker that inflates the dateview layout with five wheels for year,
 * month, day, hour and minute and an OK button. The data array mirrors the selected values: wheel
 * changes update it and send listeners a "yyyy-mm-dd hh:mm" string, while the OK button sends a
 * separate event. setDate pushes values into data and onto the wheels. getDate, getNextDayDate and
 * getNextYearDate format strings from data.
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

public class DateWheelLayout extends LinearLayout {
    private Context mcontext = null;
    private LayoutInflater inflater;

    /**
     * Order matters: index 0 to 4 is year, month, day, hour, minute, and the change listener finds
     * which wheel moved by comparing against these entries.
     */
    private ArrayList<WheelView> wheelViews = null;
    /**
     * Holds year, month 1-12, day 1-31, hour 0-23 and minute 0-59, in the same order as the
     * wheels.
     */
    private int[] data = null;

    public DateWheelLayout(Context context) {
        super(context);
        initData(context);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    /**
     * Receives both the value-change and the OK-button events.
     */
    private List<OnWheelsGroupChangedListener> commitListeners = new LinkedList<OnWheelsGroupChangedListener>();

    private void initData(Context context) {
        this.mcontext = context;

        inflater = LayoutInflater.from(mcontext);
        // Attaching to this layout makes the five wheels and the button its children.
        View convertView = inflater.inflate(R.layout.dateview, this,true);

        wheelViews = new ArrayList<WheelView>();
        data = new int[5];
        final WheelView wheel1 = (WheelView) convertView.findViewById(R.id.wheel_date1);
        final WheelView wheel2 = (WheelView) convertView.findViewById(R.id.wheel_date2);
        final WheelView wheel3 = (WheelView) convertView.findViewById(R.id.wheel_date3);
        final WheelView wheel4 = (WheelView) convertView.findViewById(R.id.wheel_date4);
        final WheelView wheel5 = (WheelView) convertView.findViewById(R.id.wheel_date5);
        final LinearLayout okBtn = (LinearLayout) convertView.findViewById(R.id.wheel_date_OK);

        wheelViews.add(wheel1);
        wheelViews.add(wheel2);
        wheelViews.add(wheel3);
        wheelViews.add(wheel4);
        wheelViews.add(wheel5);

        // The picker starts at the current date and time.
        Calendar intDate = Calendar.getInstance();
        data[0] =  intDate.get(Calendar.YEAR);
        data[1] =  intDate.get(Calendar.MONTH)+1;
        data[2] = intDate.get(Calendar.DAY_OF_MONTH);
        // HOUR runs 0-11, so 12 is added in the afternoon: 3 PM gives 3 + 12 = 15.
        data[3] = intDate.get(Calendar.HOUR);
        if (intDate.get(Calendar.AM_PM)==Calendar.PM)
            data[3] += 12;
        data[4] =  intDate.get(Calendar.MINUTE);

        // Wheel index is year minus 1970, so 2000 is index 30; years outside 1970-2050 have no
        // item.
        wheel1.setAdapter(new NumericWheelAdapter(1970,2050));
        wheel1.setLabel("年");
        wheel1.setCyclic(true);
        wheel1.setCurrentItem(data[0] - 1970);

        wheel2.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wheel2.setLabel("月");
        wheel2.setCyclic(true);
        wheel2.setCurrentItem(data[1] - 1);

        // Day range starts at the current month's length and is rebuilt when year or month
        // changes.
        wheel3.setAdapter(new NumericWheelAdapter(1,intDate.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        wheel3.setLabel("日");
        wheel3.setCyclic(true);
        wheel3.setCurrentItem(data[2] - 1);

        wheel4.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wheel4.setLabel("");
        wheel4.setCyclic(true);
        wheel4.setCurrentItem(data[3]);

        wheel5.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wheel5.setLabel("");
        wheel5.setCyclic(true);
        wheel5.setCurrentItem(data[4]);

        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                boolean bNotify;
                bNotify = true;

                // Day, hour and minute changes only store the new value; item index plus 1 gives
                // the day, and hour and minute equal their index.
                if (wheel == wheelViews.get(2)) {
                    data[2] = newValue + 1;
                } else if (wheel == wheelViews.get(3)){
                    data[3] = newValue ;
                } else if (wheel == wheelViews.get(4)) {
                    data[4] = newValue;
                } else {
                    // A year or month change can alter the month length, so the day wheel is
                    // rebuilt for it.
                    if (wheel == wheelViews.get(0)) {
                        data[0] = newValue + 1970;
                    } else {
                        data[1] = newValue + 1;
                    }

                    Calendar newDate = Calendar.getInstance();
                    newDate.set(Calendar.YEAR, data[0]);
                    newDate.set(Calendar.MONTH, data[1] - 1);
                    // Setting day 1 first keeps the calendar from rolling over: with today's day
                    // at 31, setting February would otherwise land in March and give March's
                    // length.
                    newDate.set(Calendar.DAY_OF_MONTH, 1);
                    wheelViews.get(2).setAdapter(new NumericWheelAdapter(1,newDate.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
                    // The day is clamped to the new month's length, e.g. day 31 moving to a 30-day
                    // month becomes 30, and this change sends no notification.
                    if (data[2]>newDate.getActualMaximum(Calendar.DAY_OF_MONTH) ){
                        data[2]=newDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                        bNotify = false;
                    }
                    wheelViews.get(2).setCurrentItem(data[2]-1);
                }
                if (bNotify) {
                    String notiValue = String.format("%04d-%02d-%02d %02d:%02d", data[0], data[1], data[2],data[3],data[4]);
                    notifyWheelsGroupValuesChangedListeners(notiValue);
                }
            }
        };

        // One listener serves all five wheels; it tells them apart by identity.
        for (int iCycle=0;iCycle < 5 ;iCycle++)
        {
            wheelViews.get(iCycle).addChangingListener(wheelListener);
        }

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyWheelsGroupBtnListeners();
            }
        });

    }

    /**
     * set standard date format string to wheel.
     * @param strSet  is wheel standard date format string
     */
    public void setDate(String strSet) {
        // Accepts "yyyy-mm-dd" with an optional " hh:mm"; characters 0-9 hold the date and the
        // time starts at index 11. A string of 10 to 15 characters sets the time to 00:00, while
        // null or anything shorter than 10 characters uses the current date and time.
        Calendar intDate = Calendar.getInstance();
        int year, month, day;
        int hour = 0;
        int min = 0;

        if( strSet!=null && strSet.length() >= 10){
            String tmpDate = strSet.substring(0, 10);
            String[] aDate = tmpDate.split("-");
            year = Integer.parseInt(aDate[0]);
            month = Integer.parseInt(aDate[1]);
            day = Integer.parseInt(aDate[2]);
            if( strSet.length() >= 16 ){
                String tmpHM = strSet.substring(11);
                String[] aHM = tmpHM.split(":");
                hour = Integer.parseInt(aHM[0]);
                min = Integer.parseInt(aHM[1]);
            }
        }
        else{
            year = intDate.get(Calendar.YEAR);
            month = intDate.get(Calendar.MONTH)+1;
            day = intDate.get(Calendar.DAY_OF_MONTH);
            hour = intDate.get(Calendar.HOUR);
            if (intDate.get(Calendar.AM_PM)==Calendar.PM)
                hour += 12;
            min =  intDate.get(Calendar.MINUTE);
        }

        setDate(year, month, day, hour , min);
    }

    /**
     * @param year   is from 1970 to 2050 four digits format value.
     * @param month  is 1 to 12 two digits format value.
     * @param day    is 1 to 31 two digits format value.
     * @param hour
     * @param minute
     */
    public void setDate(int year, int month, int day, int hour, int minute) {
        // Values are not range checked; each wheel moves to the same index mapping used at
        // start-up.
        this.data[0] = year;
        this.data[1] = month;
        this.data[2] = day;
        this.data[3] = hour;
        this.data[4] = minute;
        wheelViews.get(0).setCurrentItem(data[0] - 1970);
        wheelViews.get(1).setCurrentItem(data[1] - 1);
        wheelViews.get(2).setCurrentItem(data[2] - 1);
        wheelViews.get(3).setCurrentItem(data[3]);
        wheelViews.get(4).setCurrentItem(data[4]);
    }

    /**
     * @return standard data string in format 'yyyy-mm-dd hh:mm'.
     */
    public String getDate() {
        // Fields are zero padded to 4, 2, 2, 2 and 2 digits.
        return String.format("%04d-%02d-%02d %02d:%02d", data[0], data[1], data[2],data[3],data[4]);
    }

    /**
     * @return next day's standard date at 00:00. (just add 'day' value, to forward to next day or next month first day)
     */
    public String getNextDayDate() {
        // Adds one day, rolling to the 1st of the next month past the month's length and to
        // January of the next year after month 12; time is always 00:00. Day 31 of month 12 gives
        // day 1 of month 1 in the next year.
        int year = data[0];
        int month = data[1];
        int day = data[2];
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, month - 1);
        newDate.set(Calendar.DAY_OF_MONTH, 1);
        day++;
        if (day>newDate.getActualMaximum(Calendar.DAY_OF_MONTH) ){
            day = 1 ;
            month++;
            if (month>12) {
                month=1;
                year++;
            }
        }
        return String.format("%04d-%02d-%02d %02d:%02d", year, month, day,0,0);
    }

    /**
     * @return the date one year later, one day earlier, at 23:59.
     */
    public String getNextYearDate() {
        // Adds a year and subtracts a day, clamping to the month length in the new year; time is
        // always 23:59.
        int year = data[0];
        int month = data[1];
        int day = data[2];
        Calendar newDate = Calendar.getInstance();
        year++;
        day--;
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, month - 1);
        newDate.set(Calendar.DAY_OF_MONTH, 1);
        if (day>newDate.getActualMaximum(Calendar.DAY_OF_MONTH) )
            day = newDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A date on the 1st ends on the last day of the month before.
        if (day == 0) {
            // From day 1 of the month in the new year, stepping back one day gives the previous
            // month's last day; month 1 day 1 thus becomes day 31 of month 12 in the picker's own
            // year.
            newDate.add(Calendar.DAY_OF_MONTH, -1);
            month = newDate.get(Calendar.MONTH) + 1;
            day = newDate.get(Calendar.DAY_OF_MONTH);
            year = newDate.get(Calendar.YEAR);
        }
        return String.format("%04d-%02d-%02d %02d:%02d", year, month, day,23,59);
    }

    /**
     * Add the incrementing listener
     *
     * @param listener the listener 
     */
    public void addWheelsGroupBtnListener(OnWheelsGroupChangedListener listener) {
        // The same listener can be added twice and is then called twice.
        commitListeners.add(listener);
    }
    /**
     * Remove the incrementing listener
     *
     * @param listener the listener 
     */
    public void removeWheelsGroupBtnListener(OnWheelsGroupChangedListener listener) {
        // Removes one matching entry if present.
        commitListeners.remove(listener);
    }

    /**
     * Notifies listeners about the button pressing.
     */
    protected void notifyWheelsGroupBtnListeners() {
        // Listeners are called in the order they were added.
        for (OnWheelsGroupChangedListener listener: commitListeners) {
            listener.onWheelsGroupOKBtnPressed(this);
        }
    }

    /**
     * Notifies listeners about the wheel values changing.
     */
    protected void notifyWheelsGroupValuesChangedListeners(String value) {
        for (OnWheelsGroupChangedListener listener: commitListeners) {
            listener.onWheelsGroupValuesChanged(this,value);
        }
    }
}
