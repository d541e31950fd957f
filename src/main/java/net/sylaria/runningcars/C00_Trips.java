/*
 * Lists the selected car's trips and lets the user open, edit or delete one. onResume reloads the
 * car name and title, clears trip_display and calls Prepare_Trip_Data. Prepare_Trip_Data puts the
 * car's current trips first, then pages history trips from the database behind them, and
 * OilAdapter draws each row straight from trip_display. Row buttons, the footer and the title
 * picker all index trip_display by list position and pass that row's map values as extras to other
 * screens. Deleting or switching cars clears the list, resets currentTripCount and reloads from
 * position 0. Confirming Back backs up the database and sets the application exit flag before
 * finish, so onDestroy ends the process.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public  class C00_Trips extends Activity
{
    /**
     * Shared database helper taken from the application singleton in onCreate. Every trip, log and
     * car query in this class goes through it.
     */
    private Z02_GetDb mDb = null;
    /**
     * Reads trip_display directly, so the adapter must be notified after each change to that list.
     */
    private OilAdapter adapter;

    /**
     * Key for all trip queries. SetTitle sets it from the application on every resume, and the car
     * picker replaces it.
     */
    private String maincarname = null;
    private ListView list = null;
    private TextView emptyView = null;
    /**
     * Footer row whose text loads the next page. Prepare_Trip_Data adds it or removes it depending
     * on whether the last history page came back full.
     */
    private View moreView = null;

    /**
     * One map per row: current trips first, then history trips in query order. Both branches store
     * the same keys with matching value types (trip_km Integer, trip_cost Float, trip_startoil and
     * trip_endoil Integer, trip_oil String), because the click handlers cast them without checks.
     */
    private ArrayList<HashMap<String, Object>> trip_display = new ArrayList<HashMap<String, Object>>();

    /**
     * Unit labels read once in onCreate and appended to values in getView.
     */
    private String distance_unit = null;
    private String volume_unit = null;
    private String cost_unit = null;

    /**
     * Id of the trip whose delete dialog is open. Delete_Confirm_dialog sets it, and the OK
     * handler and UpdateCostlogTrip read it, so it must be set before either runs.
     */
    private int trip_bm = 0;
    /**
     * Number of current-trip rows at the top of trip_display. It is the offset between list size
     * and history position, and every full reload resets it to 0.
     */
    private int currentTripCount;
    
    private TextView new_trip;

    protected View.OnClickListener newTripListener = new View.OnClickListener()
    {
        public void onClick(final View v)
        {
            // A second trip cannot be started while any current trip is listed. The count comes
            // from the last reload.
            if (currentTripCount >= 1)
            {
                Toast.makeText(C00_Trips.this,
                        getResources().getString(R.string.new_trip_fail_message),
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("carname", maincarname);
                // flag 0 opens C00A_TripsAdd in the mode used for a new trip; the row menu sends
                // 1, 2 or 3 for its edit paths.
                bundle.putInt("flag", 0);
                intent.setClass(C00_Trips.this, C00A_TripsAdd.class);
                intent.putExtras(bundle);
                C00_Trips.this.startActivity(intent);
                C00_Trips.this.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    };

    private AdapterView.OnItemClickListener tripListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> arg0, View arg1,
                int arg2, long arg3)
        {
            // arg2 can equal trip_display.size() when the footer row is clicked, and DisTripCost
            // treats that as a request for the next page.
            DisTripCost(arg2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c00_trip);
        mDb = Z03_Application.getInstance().mDb;
        // Each unit array is indexed by a stored parameter, so the parameter value must be a valid
        // index into that array.
        distance_unit = getResources().getStringArray(
                R.array.distance_unit)[mDb.GetPara(4)];
        volume_unit = getResources().getStringArray(R.array.volume_unit)[mDb
                .GetPara(6)];
        cost_unit = getResources().getStringArray(R.array.cost_unit_surname)[mDb
                .GetPara(5)];

        new_trip = (TextView) this.findViewById(R.id.newitem);
        new_trip.setOnClickListener(newTripListener);

        list = (ListView) this.findViewById(R.id.list);
        emptyView = (TextView) this.findViewById(R.id.emptyView);
        // Inflated without a parent so it can be attached to and detached from the list as a
        // footer.
        moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        TextView moreTextView = (TextView) moreView.findViewById(R.id.moredata);

        // Added before setAdapter so the footer also works on platform versions that accept
        // footers only before an adapter is set.
        list.addFooterView(moreView);

        moreTextView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Asks for ten more rows starting after the rows already shown; Prepare_Trip_Data
                // turns the start into a history offset.
                Prepare_Trip_Data(trip_display.size(), 10);
            }
        });
        // The list stays empty here; onResume, which runs after onCreate, performs the first load.
        adapter = new OilAdapter(this);
        list.setAdapter(adapter);

        list.setOnItemClickListener(tripListener);
    }

    // Current trips are loaded only on the first page; history trips are paged after them.
    private void Prepare_Trip_Data(int start, int len)
    {
        HashMap<String, Object> itemHashMap = null;
        // Both values are never negative, so this holds only when start and currentTripCount are
        // both 0, which is right after a reset. Later pages skip the current-trip query.
        if (currentTripCount + start == 0)
        {
            ArrayList<HashMap<String, Object>> trip_current = mDb
                    .GetTripCurrent(maincarname);
            currentTripCount = trip_current.size();
            for (int i = 0; i < trip_current.size(); i++)
            {
                itemHashMap = new HashMap<String, Object>();

                int trip_id = 0;

                trip_id = (Integer) trip_current.get(i).get("trip_bm");

                Float trip_cost = mDb.GetCostByTrip(trip_id);

                String start_date = (String) trip_current.get(i).get(
                        "trip_startdate");
                // Whole days since the start date, truncated: a trip started 36 hours ago gives
                // 129600 s / 86400 = 1 day.
                int day_run = (int) ((Calendar.getInstance()
                        .getTimeInMillis() - Z01_Common.StringToCalendar(
                        start_date).getTimeInMillis()) / 1000 / 86400);

                // Current odometer reading for the car. The regex drops leading zeros but keeps at
                // least one digit ("000123" becomes "123", "0000" becomes "0"), and a non-digit
                // string makes parseInt throw NumberFormatException.
                int current_km = Integer.parseInt(mDb
                        .GetDb(0, maincarname)
                        .replaceAll("^([0]*)(\\d+)$", "$2"));
                
                String strTrip_StartKm = (String) trip_current.get(i).get(
                        "trip_startkm");
                int start_km = Integer.parseInt(strTrip_StartKm
                        .replaceAll("^([0]*)(\\d+)$", "$2"));

                itemHashMap.put("trip_bm", trip_id);

                itemHashMap.put("trip_name", trip_current.get(i)
                        .get("trip_name"));

                // Current rows get a status ending in "..." and "---" for average and fuel,
                // because there is no end reading yet to compute them from.
                itemHashMap.put("trip_status", getResources().getString(
                        R.string.current_trip_title)
                        + "...");
                itemHashMap.put("trip_days_txt",getResources().getString(R.string.trip_already_txt));
                itemHashMap.put("trip_days_count", day_run);
                itemHashMap.put("trip_days_unit",
                        getResources().getString(R.string.day_unit));
                itemHashMap.put("trip_avgoil_value", "---");
                itemHashMap.put("trip_oil", "---");

                // Distance so far is the odometer now minus the start reading, e.g. 12500 - 12000
                // = 500.
                itemHashMap.put("trip_km", current_km
                        - start_km);

                itemHashMap.put("trip_cost", trip_cost);

                itemHashMap.put("trip_startdate", start_date);

                itemHashMap.put("trip_startkm", strTrip_StartKm);

                itemHashMap.put("trip_startoil", (Integer) trip_current.get(i)
                        .get("trip_startoil"));

                // "---" as end date marks a current trip; getView and the row menu test for
                // exactly this string.
                itemHashMap.put("trip_enddate", "---");

                itemHashMap.put("trip_endkm", "---");

                // Stored as Integer 0 rather than "---" because the fuel click handler casts
                // trip_endoil to Integer for every row.
                itemHashMap.put("trip_endoil", 0);

                itemHashMap.put("trip_note", (String) trip_current.get(i).get(
                        "trip_note"));

                itemHashMap.put("trip_note2", "---");

                trip_display.add(itemHashMap);
            }
        }
        // History rows already shown give the offset for the history query: with 1 current and 10
        // history rows (11 in all), newStart is 10.
        int newStart = trip_display.size() - currentTripCount;
        int newLen;
        // On the first page the current rows count toward len, so len 10 with 1 current row asks
        // for 9 history rows. newLen stays at least 1 so the footer test below still has a page
        // size to compare against.
        if (start < currentTripCount)
        {
            newLen = len - currentTripCount;
            if (newLen <= 0)
            {
                newLen = 1;
            }
        }
        else
        {
            newLen = len;
        }

        ArrayList<HashMap<String, Object>> trip_history = mDb
                .GetTripHistory(maincarname, newStart, newLen);

        for (int i = 0; i < trip_history.size(); i++)
        {
            itemHashMap = new HashMap<String, Object>();

            int trip_id = 0;
            String start_date = null;
            String end_date = null;
            String start_km = null;
            String end_km = null;
            int start_oil = 0;
            int end_oil = 0;

            trip_id = (Integer) trip_history.get(i).get("trip_bm");

            start_date = (String) trip_history.get(i).get("trip_startdate");

            end_date = (String) trip_history.get(i).get("trip_enddate");

            // Whole days between the start and end dates, truncated toward zero.
            int day_run = (int) ((Z01_Common.StringToDate(end_date).getTime() - Z01_Common
                    .StringToDate(start_date).getTime()) / 86400000);

            Float trip_cost = mDb.GetCostByTrip(trip_id);

            start_km = (String) trip_history.get(i).get("trip_startkm");

            end_km = (String) trip_history.get(i).get("trip_endkm");

            // Both readings must be plain integer strings, or parseInt throws
            // NumberFormatException.
            int trip_km = Integer.parseInt(end_km) - Integer.parseInt(start_km);

            Float sum_oil_first = mDb.GetOilByTrip(trip_id);

            start_oil = (Integer) trip_history.get(i).get("trip_startoil");

            end_oil = (Integer) trip_history.get(i).get("trip_endoil");

            // Fuel for the trip is the GetOilByTrip total plus the start reading minus the end
            // reading, e.g. 40 + 20 - 15 = 45.
            Float trip_oil = sum_oil_first + start_oil - end_oil;

            // Average per 100 distance units, e.g. 100 * 45 / 500 = 9.00. A zero or negative
            // distance shows "---" instead of the Infinity or NaN that float division would give.
            if (trip_km > 0)
            {
                itemHashMap.put("trip_avgoil_value", String.format("%.2f",
                        100 * trip_oil / trip_km));
            }
            else
            {
                itemHashMap.put("trip_avgoil_value", "---");
            }

            itemHashMap.put("trip_bm", trip_id);
            itemHashMap.put("trip_name", trip_history.get(i).get("trip_name"));
            itemHashMap.put("trip_status", getResources().getString(
                    R.string.history_trip_title)
                    + ".");
            itemHashMap.put("trip_days_txt", getResources().getString(R.string.trip_days_all));
            itemHashMap.put("trip_days_count", day_run);
            itemHashMap.put("trip_days_unit",
                    getResources().getString(R.string.day_unit));

            itemHashMap
                    .put("trip_oil", String.format("%.2f", trip_oil));

            itemHashMap.put("trip_km", trip_km);

            itemHashMap.put("trip_cost", trip_cost);
            itemHashMap.put("trip_startdate", start_date);
            itemHashMap.put("trip_startkm", start_km);
            itemHashMap.put("trip_startoil", start_oil);
            itemHashMap.put("trip_enddate", end_date);
            itemHashMap.put("trip_endkm", end_km);
            itemHashMap.put("trip_endoil", end_oil);
            itemHashMap.put("trip_note", (String) trip_history.get(i)
                    .get("trip_note"));
            itemHashMap.put("trip_note2", (String) trip_history.get(i).get(
                    "trip_note2"));
            
            trip_display.add(itemHashMap);
        }
        // Called once after all rows are added, so the list refreshes a single time per page.
        adapter.notifyDataSetChanged();
        if (trip_display.size() < 1)
        {
            list.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // The footer stays only when the page came back full. If exactly newLen rows were left,
        // the next tap returns fewer rows and the footer is removed then.
        if (trip_history.size() == newLen)
        {
            // Re-adds the footer after an earlier page removed it, for example when a reload after
            // adding trips brings back a full page again.
            if (list.getFooterViewsCount() <= 0)
            {
                list.addFooterView(moreView);
            }
            moreView.setVisibility(View.VISIBLE);
        }
        else if (list.getFooterViewsCount() > 0)
        {
            list.removeFooterView(moreView);
        }
    }

    private void DisTripCost(int iSelected)
    {
        // Positions at or past the end of trip_display belong to the footer row, so this loads the
        // next page instead of opening a trip.
        if (iSelected >= trip_display.size())
        {
            Prepare_Trip_Data(trip_display.size(), 10);
        }
        else
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("carname", maincarname);
            bundle.putInt("timeflag", 100);
            bundle.putInt("trip_bm",
                    (Integer) trip_display.get(iSelected)
                            .get("trip_bm"));
            bundle.putString("trip_name",
                    (String) trip_display.get(iSelected)
                            .get("trip_name"));
            bundle.putString("trip_startdate", (String) trip_display.get(
                    iSelected).get("trip_startdate"));
            bundle.putString("trip_enddate",
                    (String) trip_display.get(iSelected)
                            .get("trip_enddate"));
            // trip_cost is stored as Float for every row, which this cast requires.
            bundle.putFloat("trip_cost_float",
                    (Float) trip_display.get(iSelected)
                            .get("trip_cost"));

            intent.setClass(C00_Trips.this, B09_EventsSort.class);
            intent.putExtras(bundle);
            C00_Trips.this.startActivity(intent);
            C00_Trips.this.overridePendingTransition(
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // bExitFlag is set only by Confirm_Exit_Dialog before finish. In that case the application
        // cleans up and the whole process ends here instead of only this screen closing.
        if (Z03_Application.getInstance().bExitFlag == true)
        {
            Z03_Application.getInstance().onBeforeExit();
            System.exit(0);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        // The car list and name are refreshed first so the reload below queries the currently
        // selected car.
        SetCarArray();
        SetTitle();
        // Reloads as many rows as were shown, with at least 10: with 23 rows on screen, the reload
        // asks for 23.
        int len = trip_display.size();
        if (len <= 10)
            len = 10;
        // Clearing the list and zeroing the count makes Prepare_Trip_Data see a fresh start at 0
        // and fetch current trips again.
        trip_display.clear();
        currentTripCount = 0;
        Prepare_Trip_Data(0, len);
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Asks before deleting the trip at a row position. GetTripCount's second element chooses the
     * message: 0 gives the not-in-use text, and any other value is inserted between two message
     * parts.
     */
    public void Delete_Confirm_dialog(final int position)
    {
        // Kept in a field because the OK handler and UpdateCostlogTrip read it after this method
        // returns.
        trip_bm = (Integer) trip_display.get(position).get("trip_bm");
        String display_message = null;

        int[] trip_count = mDb.GetTripCount(trip_bm);

        if (trip_count[1] == 0)
        {
            display_message = getResources().getString(
                    R.string.trip_not_use)
                    + getResources().getString(R.string.delete_message);
        }
        else
        {
            display_message = getResources().getString(
                    R.string.trip_use_first)
                    + " "
                    + trip_count[1]
                    + " "
                    + getResources().getString(R.string.trip_use_second)
                    + getResources().getString(R.string.delete_message);
        }

        AlertDialog.Builder build = new AlertDialog.Builder(C00_Trips.this);

        build.setTitle(R.string.delete_title)
                .setMessage(display_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // && short-circuits, so the logs are reassigned only after
                                // DeleteTrip returns true. UpdateCostlogTrip returns true whenever
                                // it completes, so the failure toast follows only a false from
                                // DeleteTrip.
                                if (mDb.DeleteTrip(new Object[] { trip_bm })
                                        && UpdateCostlogTrip())
                                {
                                    Toast.makeText(
                                            C00_Trips.this,
                                            getResources()
                                                    .getString(
                                                            R.string.trip_delete_ok_prompt),
                                            Toast.LENGTH_LONG).show();
                                    // Same full reload as onResume, keeping at least as many rows
                                    // as were shown before the delete.
                                    int len = trip_display.size();
                                    if (len <= 10)
                                        len = 10;
                                    trip_display.clear();
                                    currentTripCount = 0;
                                    Prepare_Trip_Data(0, len);
                                }
                                else
                                {
                                    Toast.makeText(
                                            C00_Trips.this,
                                            getResources()
                                                    .getString(
                                                            R.string.trip_delete_fail_prompt),
                                            Toast.LENGTH_LONG)
                                            .show();

                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is reported as handled and opens an exit confirmation instead of finishing the
        // activity. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Confirm_Exit_Dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void Confirm_Exit_Dialog()
    {
        new AlertDialog.Builder(C00_Trips.this)
                .setTitle(R.string.fail_prompt)
                .setMessage(R.string.exit_prompt)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Backs up the database with the app's private preferences, the
                                // autobak_array counts and the database path, before the screen
                                // closes.
                                SharedPreferences setting = getSharedPreferences(
                                        "Running Cars", 0);
                                int[] iMaxFileCount = getResources()
                                        .getIntArray(R.array.autobak_array);

                                String db_file_path = mDb
                                        .GetPath();

                                A01_Main.BackupDB_Auto(setting, iMaxFileCount,
                                        db_file_path);
                                dialog.dismiss();
                                // Must be set before finish so that onDestroy sees it and ends the
                                // process.
                                Z03_Application.getInstance().bExitFlag = true;
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        arg0.dismiss();
                    }
                }).show();
    }

    private String[][] carnamearray;
    private String[] carnamearray_combind;

    /**
     * GetName(1) gives two parallel rows: row 1 holds the names and row 0 the licences (as
     * Center_Title labels them). The combined form is name-dash-licence, e.g. "Alpha" and "X1"
     * give "Alpha-X1". Both rows must have the same length.
     */
    private void SetCarArray()
    {
        carnamearray = mDb.GetName(1);
        carnamearray_combind = new String[carnamearray[0].length];
        for (int i = 0; i <= (carnamearray[0].length - 1); i++)
        {
            carnamearray_combind[i] = carnamearray[1][i] + "-"
                    + carnamearray[0][i];
        }
    }

    private LinearLayout title_car_select;
    private TextView car_select;

    /**
     * Refreshes the title bar on every resume and assigns title_car_select and car_select, which
     * Center_Title and the picker need, so it must run before the title is tapped.
     */
    private void SetTitle()
    {
        title_car_select = (LinearLayout) this
                .findViewById(R.id.title_car_select);
        car_select = (TextView) this.findViewById(R.id.txt_center);
        ImageView car_select_img = (ImageView) this.findViewById(R.id.title_image);

        ImageView car_logo = (ImageView) this.findViewById(R.id.leftview);
        ImageView car_add = (ImageView) this.findViewById(R.id.rightview);
        car_select_img.setVisibility(View.VISIBLE);
        car_logo.setImageResource(R.drawable.icon_small);
        car_add.setImageResource(R.drawable.bu_new_event);

        // The application holds the selected car, so a change made on another screen shows up on
        // the next resume.
        maincarname = Z03_Application.getInstance().strMainCarName;
        car_select.setText(maincarname);

    }

    /**
     * Bottom tab handler: label3 is this screen and does nothing. The other labels open their
     * screen with a fade and finish this one.
     */
    public void GotoLabel(View view)
    {
        if (view.getId() != R.id.label3)
        {
            Intent intent = new Intent();
            switch (view.getId())
            {
                case R.id.label1:
                    intent.setClass(C00_Trips.this, A01_Main.class);
                    break;
                case R.id.label2:
                    intent.setClass(C00_Trips.this, B00_Events.class);
                    break;
                case R.id.label4:
                    intent.setClass(C00_Trips.this, D00_Statistics.class);
                    break;
                case R.id.label5:
                    intent.setClass(C00_Trips.this, E00_Setting.class);
                    break;
                default:
                    break;
            }
            startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            finish();
        }
    }

    public void Left_Title(View view)
    {

    }

    /**
     * Toggles the car picker. Each time it opens, the list is rebuilt from carnamearray as loaded
     * by the last SetCarArray.
     */
    public void Center_Title(View view)
    {
        if (title_car_select.getVisibility() == View.INVISIBLE)
        {
            title_car_select.setVisibility(View.VISIBLE);

            ListView car_list = (ListView) findViewById(R.id.carlist);

            ArrayList<HashMap<String, Object>> car_array = new ArrayList<HashMap<String, Object>>();

            for (int i = 0; i < carnamearray[0].length; i++)
            {
                HashMap<String, Object> itemHashMap = new HashMap<String, Object>();

                itemHashMap.put("car_name", carnamearray[1][i]);
                itemHashMap.put("car_license", carnamearray[0][i]);

                car_array.add(itemHashMap);
            }

            SimpleAdapter adapter = new SimpleAdapter(C00_Trips.this,
                    car_array, R.layout.list_car, new String[] { "car_name",
                            "car_license" },
                    new int[] { R.id.car_name, R.id.car_license });

            car_list.setAdapter(adapter);

            car_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3)
                {
                    // Switching is refused while GetRunDriverLog reports a positive value for the
                    // car currently selected.
                    if (mDb.GetRunDriverLog(maincarname) > 0)
                    {
                        Toast.makeText(C00_Trips.this,
                                R.string.txt_driverlog_running,
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        title_car_select.setVisibility(View.INVISIBLE);

                        // arg2 indexes carnamearray directly because car_array was built in the
                        // same order.
                        maincarname = carnamearray[1][arg2];

                        car_select.setText(maincarname);
                        Toast.makeText(C00_Trips.this, "您选择的汽车是："
                                + maincarname, Toast.LENGTH_SHORT).show();

                        // A failed save only shows a toast; the new car is still used in memory
                        // and the list reloads below.
                        if (mDb.UpdateParameterTable(new Object[] {
                                maincarname, 1 }) == false)
                        {
                            Toast.makeText(
                                    C00_Trips.this,
                                    getResources()
                                            .getString(
                                                    R.string.addtrans_fail_prompt),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Written back to the application so SetTitle and other screens pick up
                        // the new car.
                        Z03_Application.getInstance().strMainCarName = maincarname;
                        // Reset as in onResume, but with the default first page of 10 because the
                        // previous car's row count does not apply.
                        trip_display.clear();
                        currentTripCount = 0;
                        Prepare_Trip_Data(0, 10);
                    }

                }
            });
        }
        else
        {
            title_car_select.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the add-car screen with addflag 0 and an empty car name.
     */
    public void Right_Title(View view)
    {
        Intent intent = new Intent();
        intent.setClass(C00_Trips.this, E01A_AddCar.class);
        Bundle bundle = new Bundle();
        bundle.putInt("addflag", 0);
        bundle.putString("carname", "");
        intent.putExtras(bundle);
        startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Shows the same refusal message that newTripListener toasts, as a dialog whose only button
     * closes it.
     */
    protected void Confirm_New_Trip_Dialog()
    {
        new AlertDialog.Builder(C00_Trips.this)
                .setTitle(R.string.fail_prompt)
                .setMessage(R.string.new_trip_fail_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * View holder kept in each row's tag, so recycled rows skip the findViewById lookups.
     */
    public final class Oil_Item
    {
        public LinearLayout listall;

        public RelativeLayout rlTripFuel;
        public RelativeLayout rlTripKm;
        public RelativeLayout rlTripCost;

        public TextView trip_name;
        private ImageView morebtn;
        private ImageView trip_run_logo;
        public TextView trip_status;
        public TextView trip_days_txt;
        public TextView trip_days_count;
        public TextView trip_days_unit;
        public TextView trip_avgoil_value;
        public TextView trip_oil;
        public TextView trip_km;
        public TextView trip_cost;

        public TextView trip_startdate;
        public TextView trip_startkm;
        public TextView trip_startoil;
        public TextView trip_enddate;
        public TextView trip_endkm;

        public TextView trip_endoil;
    }

    /**
     * Rows come from trip_display by position. getItem returns null and getItemId returns 0, so
     * every handler here reads trip_display with the position itself.
     */
    public class OilAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private Context mcontext = null;

        public OilAdapter(Context context)
        {
            mcontext = context;
            inflater = LayoutInflater.from(mcontext);
        }

        public int getCount()
        {
            return trip_display.size();
        }

        public Object getItem(int arg0)
        {
            return null;
        }

        public long getItemId(int arg0)
        {
            return 0;
        }

        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            Oil_Item holder = null;

            // A new row view is inflated only when there is none to recycle; otherwise its cached
            // holder is reused.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.c00b_listtrip, null);
                holder = new Oil_Item();
                holder.rlTripFuel = (RelativeLayout) convertView
                        .findViewById(R.id.rlTripFuel);
                holder.rlTripKm = (RelativeLayout) convertView
                        .findViewById(R.id.rlTripKm);
                holder.rlTripCost = (RelativeLayout) convertView
                        .findViewById(R.id.rlTripCost);

                holder.listall = (LinearLayout) convertView
                        .findViewById(R.id.listall);
                holder.trip_run_logo = (ImageView) convertView
                        .findViewById(R.id.trip_run_logo);
                holder.morebtn = (ImageView) convertView
                        .findViewById(R.id.morebtn);
                holder.trip_name = (TextView) convertView
                        .findViewById(R.id.trip_name);
                holder.trip_status = (TextView) convertView
                        .findViewById(R.id.trip_status);
                holder.trip_days_txt = (TextView) convertView.findViewById(R.id.trip_days_txt);
                holder.trip_days_count = (TextView) convertView
                        .findViewById(R.id.trip_days_count);
                holder.trip_days_unit = (TextView) convertView
                        .findViewById(R.id.trip_days_unit);
                holder.trip_avgoil_value = (TextView) convertView
                        .findViewById(R.id.trip_avgoil_value);

                holder.trip_oil = (TextView) convertView
                        .findViewById(R.id.txt12);
                holder.trip_km = (TextView) convertView
                        .findViewById(R.id.txt22);
                holder.trip_cost = (TextView) convertView
                        .findViewById(R.id.txt32);
                holder.trip_startdate = (TextView) convertView
                        .findViewById(R.id.txt41);
                holder.trip_startkm = (TextView) convertView
                        .findViewById(R.id.txt42);
                holder.trip_startoil = (TextView) convertView
                        .findViewById(R.id.txt43);
                holder.trip_enddate = (TextView) convertView
                        .findViewById(R.id.txt51);
                holder.trip_endkm = (TextView) convertView
                        .findViewById(R.id.txt52);
                holder.trip_endoil = (TextView) convertView
                        .findViewById(R.id.txt53);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Oil_Item) convertView.getTag();
            }

            // Final so the menu listener below can tell current from history rows by the "---"
            // marker.
            final String end_date = trip_display.get(position).get("trip_enddate")
                    .toString();

            // Both kinds share the background; only the icon, name colour and status colour
            // differ.
            if (end_date.equals("---"))
            {
                holder.listall.setBackgroundResource(R.drawable.trip_01);
                holder.trip_run_logo.setImageResource(R.drawable.trip_run);
                holder.trip_name.setTextColor(android.graphics.Color.rgb(5,135,147));
                holder.trip_status.setBackgroundColor(android.graphics.Color.rgb(255,78,0));
            }
            else
            {
                holder.listall.setBackgroundResource(R.drawable.trip_01);
                holder.trip_run_logo.setImageResource(R.drawable.trip_his);
                holder.trip_name.setTextColor(android.graphics.Color.rgb(4,137,249));
                holder.trip_status.setBackgroundColor(android.graphics.Color.rgb(93,92,92));
            }

            holder.trip_name.setText((String) trip_display.get(position)
                    .get("trip_name"));

            holder.trip_status.setText(trip_display.get(position)
                    .get("trip_status").toString());

            holder.trip_days_txt.setText(trip_display.get(position).
            		get("trip_days_txt").toString());
            
            holder.trip_days_count.setText(trip_display.get(position)
                    .get("trip_days_count").toString());

            holder.trip_days_unit.setText(trip_display.get(position)
                    .get("trip_days_unit").toString() + "/");

            holder.trip_avgoil_value.setText(":"
                    + trip_display.get(position).get("trip_avgoil_value")
                            .toString());

            holder.trip_oil.setText(trip_display.get(position).get("trip_oil")
                    .toString() + volume_unit);

            holder.trip_km.setText(trip_display.get(position).get("trip_km")
                    .toString()
                    + distance_unit);

            holder.trip_cost.setText(String.format("%.2f", trip_display
                    .get(position).get("trip_cost"))
                    + cost_unit);

            // Shows the first ten characters of the start date; a stored date shorter than ten
            // characters would throw StringIndexOutOfBoundsException.
            holder.trip_startdate.setText(trip_display.get(position)
                    .get("trip_startdate").toString().substring(0, 10));

            holder.trip_startkm.setText(trip_display.get(position)
                    .get("trip_startkm").toString()
                    + distance_unit);
            holder.trip_startoil.setText(trip_display.get(position)
                    .get("trip_startoil")
                    + volume_unit);

            String strDisplayEndTime = trip_display.get(position)
                    .get("trip_enddate").toString();

            // The "---" marker is shown as is because substring(0, 10) would fail on a
            // three-character string.
            if (strDisplayEndTime.equals("---"))
            {
                holder.trip_enddate.setText(strDisplayEndTime);
            }
            else
            {
                holder.trip_enddate.setText((strDisplayEndTime).substring(0,
                        10));
            }
            // For current rows this shows "---" followed by the distance unit.
            holder.trip_endkm.setText(trip_display.get(position)
                    .get("trip_endkm").toString()
                    + distance_unit);
            holder.trip_endoil.setText(trip_display.get(position)
                    .get("trip_endoil")
                    + volume_unit);

            // Listeners are set again on every call because a recycled view would otherwise keep
            // handlers bound to the position of its earlier row.
            holder.rlTripFuel.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("maincarname", maincarname);
                    bundle.putString("tripname",
                            (String) trip_display.get(position).get(
                                    "trip_name"));
                    bundle.putInt("tripbm", (Integer) trip_display
                            .get(position).get("trip_bm"));

                    // A String in both branches: "---" for current trips, or the fuel formatted to
                    // two decimals for history trips.
                    bundle.putString("fuelall", (String) trip_display.get(position)
                            .get("trip_oil"));

                    // Both integer casts work for current trips because trip_endoil is stored as 0
                    // there.
                    bundle.putInt("fuelbegin", (Integer) trip_display.get(position)
                            .get("trip_startoil"));

                    bundle.putInt("fuelend", (Integer) trip_display.get(position)
                            .get("trip_endoil"));

                    intent.setClass(C00_Trips.this, C00B_TripFuel.class);
                    intent.putExtras(bundle);
                    C00_Trips.this.startActivity(intent);
                    C00_Trips.this.overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);

                }
            });

            holder.rlTripKm.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("maincarname", maincarname);
                    bundle.putString("tripname",
                            (String) trip_display.get(position).get(
                                    "trip_name"));
                    bundle.putInt("tripbm", (Integer) trip_display
                            .get(position).get("trip_bm"));

                    // trip_km is an Integer for both kinds of row, which this cast needs.
                    bundle.putInt("trip_km", (Integer) trip_display.get(position)
                            .get("trip_km"));
                    
                    bundle.putString("trip_startkm", (String) trip_display.get(position)
                            .get("trip_startkm"));


                    bundle.putString("trip_endkm", (String) trip_display.get(position)
                            .get("trip_endkm"));

                    intent.setClass(C00_Trips.this, C00C_TripKm.class);
                    intent.putExtras(bundle);
                    C00_Trips.this.startActivity(intent);
                    C00_Trips.this.overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);

                }
            });

            holder.rlTripCost.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    DisTripCost(position);
                }

            });

            holder.morebtn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            C00_Trips.this);
                    builder.setTitle(R.string.select_prompt);
                    int arrayid;
                    // Current and history rows get different menus. In both, item 2 deletes, and
                    // items 0 and 1 open C00A_TripsAdd.
                    if (end_date.equals("---"))
                        arrayid = R.array.items_trip_current;
                    else
                        arrayid = R.array.trip_edit_history;
                    builder.setItems(arrayid, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Delete goes through the confirmation dialog, which looks up trip_bm
                            // from this position.
                            if (which == 2)
                            {
                                dialog.dismiss();
                                Delete_Confirm_dialog(position);
                            }
                            else
                            {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("carname", maincarname);
                                switch (which)
                                {
                                    case 0:
                                        // Item 0 sends flag 1 with the start-side fields and note.
                                        bundle.putInt("flag", 1);
                                        bundle.putInt("act_bm",
                                                (Integer) trip_display.get(position)
                                                        .get("trip_bm"));

                                        bundle.putString("act_name",
                                                (String) trip_display.get(position)
                                                        .get("trip_name"));

                                        bundle.putString("act_startdate",
                                                (String) trip_display.get(position)
                                                        .get("trip_startdate"));

                                        bundle.putString("act_startkm",
                                                (String) trip_display.get(position)
                                                        .get("trip_startkm"));

                                        bundle.putInt("act_startoil",
                                                (Integer) trip_display.get(position)
                                                        .get("trip_startoil"));

                                        bundle.putString("act_note",
                                                (String) trip_display.get(position)
                                                        .get("trip_note"));

                                        break;
                                    case 1:
                                        bundle.putInt("act_bm",
                                                (Integer) trip_display.get(position)
                                                        .get("trip_bm"));

                                        bundle.putString("act_name",
                                                (String) trip_display.get(position)
                                                        .get("trip_name"));

                                        // For item 1, history rows send flag 3 with the end-side
                                        // fields; current rows send flag 2 with only id and name.
                                        if (!end_date.equals("---"))
                                        {
                                            bundle.putInt("flag", 3);

                                            bundle.putString("act_enddate",
                                                    (String) trip_display.get(position)
                                                            .get("trip_enddate"));

                                            bundle.putString("act_endkm",
                                                    (String) trip_display.get(position)
                                                            .get("trip_endkm"));

                                            bundle.putInt("act_endoil",
                                                    (Integer) trip_display.get(position)
                                                            .get("trip_endoil"));

                                            bundle.putString("act_note2",
                                                    (String) trip_display.get(position)
                                                            .get("trip_note2"));
                                        }
                                        else
                                        {
                                            bundle.putInt("flag", 2);
                                        }
                                        break;
                                }
                                // When the index is neither 0 nor 1, no case matches and the
                                // editor starts with only carname in its extras.
                                intent.setClass(C00_Trips.this, C00A_TripsAdd.class);
                                intent.putExtras(bundle);
                                C00_Trips.this.startActivity(intent);
                                C00_Trips.this.overridePendingTransition(
                                        android.R.anim.fade_in, 
                                        android.R.anim.fade_out);
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

            return convertView;
        }
    }

    /**
     * Runs after the trip trip_bm is deleted. Rows from the first two queries are moved to the
     * car's other act, and rows from GetLogIDByAct2 are deleted. Each query returns a flag in
     * element 0 followed by ids, and ids are processed only when the flag is 1 and at least one id
     * follows: [1, 7, 9] updates 7 and 9, while [1] or [0, 7] changes nothing.
     */
    public boolean UpdateCostlogTrip()
    {
        int[] costlog_act = mDb.GetLogIDByAct(trip_bm);
        String[] other_act_str = mDb.GetActOther(maincarname);
        // The other act's id sits in element 1 as text, and a non-numeric value makes parseInt
        // throw before any update.
        int other_act_bm = Integer.parseInt(other_act_str[1]);
        if (costlog_act[0] == 1 && costlog_act.length != 1)
        {
            for (int i = 1; i < costlog_act.length; i++)
            {
                mDb.UpdateTripIDByOther(new Object[] { other_act_bm,
                        costlog_act[i] });
            }
        }

        int[] drivelog_act = mDb.GetDriveLogIDByAct(trip_bm);

        if (drivelog_act[0] == 1 && drivelog_act.length != 1)
        {
            for (int i = 1; i < drivelog_act.length; i++)
            {
                mDb.UpdateTripIDByOtherAtDlog(new Object[] { other_act_bm,
                        drivelog_act[i] });
            }
        }

        int[] iCostLogKm = mDb.GetLogIDByAct2(trip_bm);

        if (iCostLogKm[0] == 1 && iCostLogKm.length != 1)
        {
            for (int i = 1; i < iCostLogKm.length; i++)
            {
                mDb.DeleteCostlog(new Object[] { iCostLogKm[i] });
            }
        }

        // Reports success after every path that completes; individual update or delete calls are
        // not checked.
        return true;

    }
}
