/*
 * Adds or edits one maintenance service item for a car, using the "addflag" extra as the mode: 0
 * creates an item, 1 edits the whole item, and any other positive value edits only the
 * first-service date and distance. onCreate reads the extras and the shared database handle, fills
 * the fields through Set_Update_Value when editing, and shows or hides the item and next-service
 * sections. Two wheel pickers report their values back through onWheelsGroupValuesChanged into
 * next_date_value and next_km_value. Right_Title runs Get_Value, which calls isExist_Name, then
 * saves through SaveDB or UpdateDB and finishes with a result code.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import net.sylaria.widget.DateWheelSLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

/**
 * Implements the wheel listener so both the date picker and the distance picker send their OK
 * presses and value changes to this one activity.
 */
public class E03A_AddServiceType extends Activity implements OnWheelsGroupChangedListener {
    /**
     * Database helper shared through the Z03_Application singleton; every read and write on this
     * screen goes through it.
     */
    private Z02_GetDb mDb = null;
    private Bundle bundle;
    private EditText service_name, service_memo, date_distance, km_distance;
    /**
     * Database id of the item being edited; it is read from extras only when addflag > 0, so it
     * stays 0 for a new item.
     */
    private int mtn_bm;
    private DateWheelSLayout dateView1 = null;
    private KMWheelLayout kmView1 = null;
    private String maincarname;
    private int km_distance_value;
    private int day_distance_value;
    /**
     * mtn_name_value_update keeps the name the item had when the screen opened, so the duplicate
     * check can skip the item's own entry.
     */
    private String mtn_name_value, mtn_name_value_update;
    private String comments_value;
    /**
     * Mode selector taken from the "addflag" extra; it decides section visibility, validation and
     * whether SaveDB or UpdateDB runs.
     */
    private int addflag;
    private TextView next_date_ctl = null;
    private TextView next_km_ctl = null;
    private LinearLayout tlLayout = null;
    private LinearLayout llLayout = null;
    /**
     * Focus sink: requesting focus on it takes focus away from the edit fields, so their
     * focus-loss handlers run and the keyboard is hidden.
     */
    private LinearLayout llTmp = null;
    private ScrollView scroll;

    /**
     * First-service date, kept as the first 10 characters of the picker's date text.
     */
    private String next_date_value = null;
    /**
     * First-service distance, kept as digit text and turned into an int with Integer.parseInt when
     * saving; "0" stands for no value chosen.
     */
    private String next_km_value = "0";
    private TextView title;
    /**
     * The back key cancels and finishes only while this is 0.
     */
    private int key_open = 0;
    private String distance_unit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addserviceitem);
        mDb = Z03_Application.getInstance().mDb;
        // GetPara(4) gives an index into the distance_unit string array; an index outside the
        // array throws ArrayIndexOutOfBoundsException.
        distance_unit = getResources().getStringArray(R.array.distance_unit)[mDb
                .GetPara(4)];

        // The caller must pass extras: getExtras returns null without them, and the getInt call on
        // the next line would then fail.
        bundle = this.getIntent().getExtras();
        addflag = bundle.getInt("addflag");
        maincarname = bundle.getString("carname");
        scroll = (ScrollView) findViewById(R.id.scroll);
        service_name = (EditText) findViewById(R.id.service_name);
        date_distance = (EditText) findViewById(R.id.date_distance);
        km_distance = (EditText) findViewById(R.id.km_distance);
        service_memo = (EditText) findViewById(R.id.service_memo);

        dateView1 = (DateWheelSLayout) findViewById(R.id.dateview1);
        dateView1.addWheelsGroupBtnListener(this);
        // Both pickers start hidden. onRiqiClicked and onKMClicked toggle them, and focusing any
        // edit field hides them again.
        dateView1.setVisibility(View.INVISIBLE);

        kmView1 = (KMWheelLayout) findViewById(R.id.kmview1);
        kmView1.addWheelsGroupBtnListener(this);
        kmView1.setVisibility(View.INVISIBLE);
        next_date_ctl = (TextView) findViewById(R.id.tv_next_service_date);
        next_km_ctl = (TextView) this.findViewById(R.id.tv_next_service_km);

        tlLayout = (LinearLayout) this.findViewById(R.id.itemlayout);
        llLayout = (LinearLayout) this.findViewById(R.id.nextlayout);

        TextView tv_distance_unit = (TextView) this
                .findViewById(R.id.tv_distance_unit);
        tv_distance_unit.setText(distance_unit);

        LinearLayout llLeft = (LinearLayout) this.findViewById(R.id.left);
        LinearLayout llRight = (LinearLayout) this.findViewById(R.id.right);
        llLeft.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.txt_center);
        // The title is set to the update text in every mode, including addflag 0.
        title.setText(R.string.update_serviceitem);


        if (addflag > 0) {
            Set_Update_Value();
            if (addflag == 1) {
                tlLayout.setVisibility(View.VISIBLE);
                // If the item already has maintenance log entries, the first-service section is
                // hidden; otherwise it stays editable.
                int iCount = mDb.GetMtnLogCount(mtn_bm);
                if (iCount > 0) {
                    llLayout.setVisibility(View.GONE);
                } else {
                    llLayout.setVisibility(View.VISIBLE);
                }
            } else {
                tlLayout.setVisibility(View.GONE);
                llLayout.setVisibility(View.VISIBLE);
                // In this mode the date read from extras by Set_Update_Value is replaced by the
                // picker's current date, cut to 10 characters.
                next_date_value = dateView1.getDate().substring(0, 10);
                next_date_ctl.setText(next_date_value);
            }

        } else {
            tlLayout.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.VISIBLE);
            // A new item starts with the picker's current date. getDate must return at least 10
            // characters, or substring throws.
            next_date_value = dateView1.getDate().substring(0, 10);
            next_date_ctl.setText(next_date_value);
        }

        llTmp = (LinearLayout) this.findViewById(R.id.linearLayout_focus);
        // Whenever the focus sink gains focus, the soft keyboard is closed.
        llTmp.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        TextView distance_unit_string = (TextView) findViewById(R.id.distance_unit);
        distance_unit_string.setText(distance_unit);
        // When the name field loses focus, the keyboard is hidden and the name is re-read. In add
        // mode the name is also checked at once: result 1 shows the empty-name toast, 2 the
        // duplicate toast, and 3 shows nothing. When the field gains focus, its hint is cleared
        // and both pickers are hidden.
        service_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    mtn_name_value = service_name.getText().toString();
                    if (addflag == 0) {
                        int name_exist = isExist_Name();
                        if (name_exist == 1) {
                            Toast.makeText(
                                    E03A_AddServiceType.this,
                                    getResources().getString(
                                            R.string.servicename_zero_prompt),
                                    Toast.LENGTH_LONG).show();
                        }
                        if (name_exist == 2) {
                            Toast.makeText(
                                    E03A_AddServiceType.this,
                                    mtn_name_value
                                            + " "
                                            + getResources()
                                            .getString(
                                                    R.string.serviceitemname_not_prompt),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    service_name.setHint("");
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        date_distance.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });

        // Gaining focus on the interval fields hides both pickers, so the keyboard and a picker
        // never show together.
        date_distance.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        km_distance.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });

        km_distance.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The memo field hides the keyboard on focus loss and hides the pickers on focus gain,
        // like the name field, but runs no validation.
        service_memo.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                } else {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Copies the extras into the fields and widgets. It writes into views, so it must run after
     * the findViewById calls in onCreate.
     */
    private void Set_Update_Value() {
        mtn_bm = bundle.getInt("mtn_bm");
        mtn_name_value = bundle.getString("mtn_name");
        comments_value = bundle.getString("comments");
        km_distance_value = bundle.getInt("mtn_param_km");
        day_distance_value = bundle.getInt("mtn_param_time");
        // The int extra is turned into text so next_km_value keeps its digit-string form.
        next_km_value = bundle.getInt("mtn_first_km") + "";
        next_date_value = bundle.getString("mtn_first_date");

        mtn_name_value_update = mtn_name_value;

        service_name.setText(mtn_name_value);
        service_memo.setText(comments_value);
        date_distance.setText(day_distance_value + "");
        km_distance.setText(km_distance_value + "");
        // A first-service distance of 0 is left off the label, while the date is always shown.
        if (Integer.parseInt(next_km_value) > 0) {
            next_km_ctl.setText(next_km_value);
        }
        next_date_ctl.setText(next_date_value);
    }

    // Returns 1-5 for the first invalid input, 11 when all values are valid
    private int Get_Value() {
        // Checks run in a fixed order and stop at the first failure. Name results 1 (empty) and 2
        // (duplicate) both become 1, so Right_Title shows one message for both. For example, an
        // empty name returns 1 before the interval fields are read.
        int int_error = 1;
        int_error = isExist_Name();
        if (int_error != 3) {
            int_error = 1;
            return int_error;
        }
        String day_distance_value1 = date_distance.getText().toString();
        String km_distance_value1 = km_distance.getText().toString();
        if (day_distance_value1 == null || day_distance_value1.equals("")) {
            int_error = 2;
            return int_error;
        } else {
            // Text that is not an integer makes Integer.valueOf throw NumberFormatException. The
            // field is assigned before the zero test, so "0" leaves day_distance_value at 0 and
            // returns 3.
            day_distance_value = Integer.valueOf(day_distance_value1.trim());
        }
        if (day_distance_value == 0) {
            int_error = 3;
            return int_error;
        }
        if (km_distance_value1 == null || km_distance_value1.equals("")) {
            int_error = 4;
            return int_error;
        }

        km_distance_value = Integer.valueOf(km_distance_value1.trim());
        if (km_distance_value == 0) {
            int_error = 5;
            return int_error;
        }
        // The memo is read only after every check passes.
        comments_value = service_memo.getText().toString();
        int_error = 11;
        return int_error;
    }

    // Returns 1 for an empty name, 2 if the name is already used, 3 if it is free
    private int isExist_Name() {
        // Starts as 2 and becomes 3 only if the scan finds no clash.
        int int_error = 2;
        boolean isnot = true;
        // The name is written into mtn_name_value, which SaveDB and UpdateDB later store.
        mtn_name_value = service_name.getText().toString();
        String[] serviceitem = mDb.GetServiceNameByCar(maincarname);
        if (mtn_name_value == null || mtn_name_value.equals("")) {
            int_error = 1;
            return int_error;
        } else {
            for (int i = 0; i < serviceitem.length; i++) {
                if (addflag == 0) {
                    // In add mode the name is trimmed inside the loop before each comparison, and
                    // the trimmed value stays in mtn_name_value.
                    mtn_name_value = mtn_name_value.trim();
                    if (mtn_name_value.equals(serviceitem[i])) {
                        isnot = false;
                        // Setting i to the array length ends the loop after the first clash.
                        i = serviceitem.length;
                        int_error = 2;
                    }
                } else {
                    // In edit mode the entry equal to the original name is skipped, so keeping the
                    // name unchanged counts as free. Renaming "Oil" to an existing "Tyres" still
                    // returns 2.
                    if (!serviceitem[i].equals(mtn_name_value_update)) {
                        if (mtn_name_value.equals(serviceitem[i])) {
                            isnot = false;
                            i = serviceitem.length;
                            int_error = 2;
                        }
                    }
                }
            }

            if (isnot) {
                int_error = 3;
            }
        }
        return int_error;
    }

    public void Left_Title(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void Center_Title(View view) {

    }

    public void Right_Title(View view) {
        // Validation runs first, using the field values as they are.
        int serviceitem_value = Get_Value();
        // Focus moves to the sink so the edit fields lose focus and the keyboard closes. In add
        // mode this also re-runs the name check in the name field's focus handler.
        llTmp.requestFocus();
        // Only the all-valid code 11 is above 10.
        if (serviceitem_value > 10) {

            if (addflag == 0) {
                if (SaveDB()) {
                    Toast.makeText(
                            this,
                            mtn_name_value
                                    + " "
                                    + (getResources()
                                    .getString(R.string.saveserviceitem_ok_prompt)),
                            Toast.LENGTH_LONG).show();
                    // The result code reports whether the database write succeeded, and the
                    // activity finishes either way.
                    setResult(RESULT_OK);
                } else {
                    Toast.makeText(
                            this,
                            mtn_name_value
                                    + " "
                                    + (getResources()
                                    .getString(R.string.saveserviceitem_fail_prompt)),
                            Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                }
            } else {
                boolean result = UpdateDB();
                if (result) {
                    Toast.makeText(
                            this,
                            mtn_name_value
                                    + " "
                                    + (getResources()
                                    .getString(R.string.updateserviceitem_ok_prompt)),
                            Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                } else {
                    Toast.makeText(
                            this,
                            mtn_name_value
                                    + " "
                                    + (getResources()
                                    .getString(R.string.updateserviceitem_fail_prompt)),
                            Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                }
            }
            finish();
        } else {
            // Each error code from Get_Value maps to one toast, and the screen stays open so the
            // user can correct the input.
            switch (serviceitem_value) {

                case 1:
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.serviceitemname_not_prompt),Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.distance_day_null_prompt),Toast.LENGTH_LONG).show();
                    break;

                case 3:
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.distance_day_zero_prompt),Toast.LENGTH_LONG).show();
                    break;

                case 4:
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.distance_km_null_prompt),Toast.LENGTH_LONG).show();
                    break;

                case 5:
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.distance_km_zero_prompt),Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * An item that GetCountByMtnbm reports as in use cannot be deleted; only an unused item
     * reaches the confirmation dialog.
     */
    protected void DeleteDB_Event() {
        int servicetype_used_count = mDb.GetCountByMtnbm(mtn_bm);
        if (servicetype_used_count > 0) {

            Cannot_Delete_Dialog();
        } else {
            Confirm_Delete_Dialog();
        }
    }

    protected boolean UpdateDB() {
        boolean result = false;
        // Full edit mode writes every field. Other edit modes write only the first-service
        // distance, date and id, in the order UpdateServiceType1 expects.
        if (addflag == 1) {
            result = mDb.UpdateServiceType(new Object[] {
                    mtn_name_value, comments_value, km_distance_value,
                    day_distance_value, Integer.parseInt(next_km_value), next_date_value, mtn_bm });
        } else {
            result = mDb.UpdateServiceType1(new Object[] {
                    Integer.parseInt(next_km_value), next_date_value, mtn_bm });
        }
        // An empty string means the item has no maintenance record, so the next-due values are
        // recalculated only when a latest date exists.
        String fsrq = mDb.GetMaxMaintainDate(mtn_bm);
        if (!fsrq.equals("")) {
            // The interval field is sent as a month modifier: for example, 6 gives "+6 month",
            // passed with the first 10 characters of the latest date and the distance interval.
            String tt = "+" + day_distance_value + " month";
            String rq = fsrq.substring(0, 10);
            mDb.UpdateNextMaintain(new Object[] {rq, tt, km_distance_value,
                    mtn_bm, fsrq });
        }

        // The returned value reflects only the first update call, not UpdateNextMaintain.
        return result;
    }

    protected boolean SaveDB() {
        // The array order must match what InsertMtnType expects. next_km_value is still "0" if the
        // distance picker was never used.
        boolean result = mDb
                .InsertMtnType(new Object[] {
                        mtn_name_value, maincarname, comments_value,
                        km_distance_value, day_distance_value,
                        Integer.parseInt(next_km_value), next_date_value });

        return result;
    }

    private boolean DeleteDB() {
        boolean result = false;
        // Deletes by mtn_bm, so it relies on Set_Update_Value having loaded the id.
        result = mDb.DeleteServiceType(new Object[] { mtn_bm });

        return result;
    }

    private void Confirm_Delete_Dialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichdialog) {
                                DeleteDB();
                                // The result code -1 is the value of RESULT_OK, and it is set
                                // whatever DeleteDB returns.
                                setResult(-1);
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichdialog) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Only informs the user and leaves the screen open.
     */
    private void Cannot_Delete_Dialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.fail_prompt)
                .setMessage(R.string.deleteserviceitemfail_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichdialog) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(key_open == 0){
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        // Returning false leaves every key event unconsumed. The back key with key_open at 0 sets
        // RESULT_CANCELED and finishes.
        return false;
    }

    /**
     * Toggles the date picker. Focus first moves to the sink to close the keyboard, the distance
     * picker is hidden so only one picker shows, and the picker is seeded with the current
     * next_date_value.
     */
    public void onRiqiClicked(View view) {
        if (dateView1.getVisibility() == View.INVISIBLE) {
            llTmp.requestFocus();
            if (kmView1.getVisibility() == View.VISIBLE) {
                kmView1.setVisibility(View.INVISIBLE);
            }
            dateView1.setDate(next_date_value);
            dateView1.setVisibility(View.VISIBLE);
            // The scroll to y = 300 applies only in modes 0 and 1, where the item section is
            // visible above the pickers.
            if(addflag < 2) scroll.scrollTo(0, 300);
        } else {
            dateView1.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Mirrors onRiqiClicked for the distance picker and seeds it with next_km_value.
     */
    public void onKMClicked(View view) {
        if (kmView1.getVisibility() == View.INVISIBLE) {
            llTmp.requestFocus();
            if (dateView1.getVisibility() == View.VISIBLE) {
                dateView1.setVisibility(View.INVISIBLE);
            }
            kmView1.setKM(next_km_value);
            kmView1.setVisibility(View.VISIBLE);
            if(addflag < 2) scroll.scrollTo(0, 300);
        } else {
            kmView1.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {

        // OK only hides the picker that sent it; its value was already applied through
        // onWheelsGroupValuesChanged.
        wheelLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWheelsGroupValuesChanged(LinearLayout wheelLayout,
                                           String newValue) {
        // The sender is told apart by reference, and any layout other than dateView1 is treated as
        // the distance picker. Date text is cut to 10 characters, while distance text is stored
        // unchanged.
        if (wheelLayout == dateView1) {
            next_date_value = newValue.substring(0, 10);
            next_date_ctl.setText(next_date_value);
        } else {
            next_km_value = newValue;
            next_km_ctl.setText(next_km_value);
        }
    }

}
