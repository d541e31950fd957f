/*
 * An Android form that creates or edits a trip record for one car, in one of four modes picked by
 * the integer "flag" in the launching intent's extras. onCreate reads the car name and flag, fills
 * the form through the matching Set*Value method, and wires focus listeners so that focusing a
 * text field hides both wheel pickers. The date and distance wheels report changes through the
 * OnWheelsGroupChangedListener callbacks, which update datevalue and currentkm; those fields, not
 * the date and distance EditTexts, are what get saved. Right_Title dispatches on the same flag to
 * a save method that validates, writes through the shared database object, may add or update an
 * odometer log row, and sets result 12 on success.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class C00A_TripsAdd extends Activity implements OnWheelsGroupChangedListener
{

	/**
	 * Shared database helper taken from the application singleton in onCreate; every read and
	 * write on this screen goes through it.
	 */
	private Z02_GetDb mDb = null;

	private EditText activity_name, service_date, service_km, activity_des, et_FuelLast;

	private TextView date_str, trip_note;

	private Intent intent;

	private Bundle bundle;

	/**
	 * flag selects the mode for both onCreate and Right_Title. act_bm is the trip key from the
	 * extras, used by the update, end and delete paths, and stays 0 when flag is 0.
	 */
	private int flag, act_bm;

	/**
	 * Original trip name from the extras. Check_Name skips the duplicate scan when the typed name
	 * still equals it, and it is null when flag is 0.
	 */
	private String act_name;

	/**
	 * currentkm holds the distance that will be saved and follows the distance wheel.
	 * currentkm_first keeps the value loaded at start so the save methods can tell whether the
	 * reading increased.
	 */
	private String maincarname, currentkm;

	private String currentkm_first;

	private TextView toptext;

	private String datevalue;

	/**
	 * Fuel capacity parsed from GetDb(2, car). Every save rejects a fuel value that is not
	 * strictly below it.
	 */
	private float oil_capacitry;

	private int iFuelLast = 7;

	private String activity_name_value, activity_des_value;

	/**
	 * Focus sink. Requesting focus here hides the soft keyboard and takes focus off the name
	 * field, which fires namelistener's validation.
	 */
	private LinearLayout llTmp = null;

	private DateWheelLayout dateView1 = null;
	private KMWheelLayout kmView1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c00a_tripsadd);

		mDb = Z03_Application.getInstance().mDb;
		intent = getIntent();
		bundle = intent.getExtras();
		// getExtras() must be non-null or this line throws. A missing "flag" key reads as 0, the
		// new-trip mode.
		flag = bundle.getInt("flag");
		maincarname = bundle.getString("carname");

		toptext = (TextView) findViewById(R.id.txt_center);

		llTmp = (LinearLayout) findViewById(R.id.linearLayout_focus);
		llTmp.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasfocus)
			{
				if (hasfocus)
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}

			}
		});
		
		dateView1 = (DateWheelLayout) findViewById(R.id.dateview1);
		dateView1.addWheelsGroupBtnListener(this);
		dateView1.setVisibility(View.INVISIBLE);
		
		kmView1 = (KMWheelLayout) findViewById(R.id.kmview1);
		kmView1.addWheelsGroupBtnListener(this);
		kmView1.setVisibility(View.INVISIBLE);
				
		activity_name = (EditText) findViewById(R.id.activity_name);
		service_date = (EditText) findViewById(R.id.service_date);
		service_km = (EditText) findViewById(R.id.service_km);
		et_FuelLast = (EditText) findViewById(R.id.et_FuelLast);
		activity_des = (EditText) findViewById(R.id.activity_des);

		// A stored capacity that is not numeric makes parseFloat throw and stops the screen from
		// opening.
		oil_capacitry = Float.parseFloat(mDb.GetDb(2, maincarname));
		
		TextView distance_unit_string = (TextView)findViewById(R.id.distance_unit);
		TextView tv_FuelUnit = (TextView)findViewById(R.id.tv_FuelUnit);
		// GetPara(4) and GetPara(6) are used as indexes into the unit string arrays, so values
		// outside the arrays throw.
		distance_unit_string.setText(getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)]);
		tv_FuelUnit.setText(getResources().getStringArray(R.array.volume_unit)[mDb.GetPara(6)]);

		// A flag outside 0..3 leaves the form unfilled, and Right_Title then saves nothing.
		switch (flag)
		{
			case 0:
				SetNewValue();
				break;
			case 1:
				SetUpdateValue();
				break;
			case 2:
				SetEndValue();
				break;
			case 3:
				SetEndUpdateValue();
				break;
		}

		// Flags 0 and 1 already attached namelistener in their Set*Value method. This plainer
		// listener only hides the wheels, and for flags 2 and 3 the name field has already been
		// made non-focusable.
		if (flag != 0 && flag != 1)
			activity_name.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						dateView1.setVisibility(View.INVISIBLE);
				        kmView1.setVisibility(View.INVISIBLE);
					}

				}
			});

		et_FuelLast.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					dateView1.setVisibility(View.INVISIBLE);
			        kmView1.setVisibility(View.INVISIBLE);
				}

			}
		});

		activity_des.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					dateView1.setVisibility(View.INVISIBLE);
			        kmView1.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	/**
	 * Prefills a blank form from the date wheel's current date and the car's stored reading from
	 * GetDb(0, car).
	 */
	private void SetNewValue()
	{
		toptext.setText(R.string.new_activity);
		activity_name.setOnFocusChangeListener(namelistener);

		datevalue = dateView1.getDate();
		service_date.setText(datevalue);

		currentkm_first = mDb.GetDb(0, maincarname);
		currentkm = currentkm_first;
		service_km.setText(currentkm);

		// The default fuel is 14% of capacity rounded with Math.rint, which rounds halves to even.
		// For example, capacity 50 gives 7.0, so 7, and capacity 60 gives 8.4, so 8.
		iFuelLast = (int) Math.rint(oil_capacitry * 0.14);
		et_FuelLast.setText(iFuelLast + "");
	}

	/**
	 * Loads the stored start values of an existing trip from the extras. Key names must match what
	 * the caller put in.
	 */
	private void SetUpdateValue()
	{
		toptext.setText(R.string.new_act_info);

		act_bm = bundle.getInt("act_bm");

		act_name = bundle.getString("act_name");
		activity_name_value = act_name;
		activity_name.setText(activity_name_value);
		activity_name.setOnFocusChangeListener(namelistener);

		datevalue = bundle.getString("act_startdate");
		service_date.setText(datevalue);

		currentkm_first = bundle.getString("act_startkm");
		currentkm = currentkm_first;
		service_km.setText(currentkm);

		iFuelLast = bundle.getInt("act_startoil");
		et_FuelLast.setText(iFuelLast + "");

		activity_des_value = bundle.getString("act_note");
		activity_des.setText(activity_des_value);
	}

	/**
	 * Relabels the form and locks the name. Date and distance come from the wheel and database as
	 * for a new trip, not from the extras.
	 */
	private void SetEndValue()
	{
		date_str = (TextView) findViewById(R.id.date_str);
		trip_note = (TextView) findViewById(R.id.trip_note);

		toptext.setText(R.string.end_activity);
		date_str.setText(R.string.end_date);
		trip_note.setText(R.string.trip_note);

		act_bm = bundle.getInt("act_bm");

		act_name = bundle.getString("act_name");
		activity_name_value = act_name;
		activity_name.setText(activity_name_value);
		activity_name.setClickable(false);
		activity_name.setFocusable(false);

		datevalue = dateView1.getDate();
		service_date.setText(datevalue);

		currentkm_first = mDb.GetDb(0, maincarname);
		currentkm = currentkm_first;
		service_km.setText(currentkm);

		iFuelLast = (int) Math.rint(oil_capacitry * 0.14);
		et_FuelLast.setText(iFuelLast + "");
	}

	/**
	 * Like SetEndValue, but date, distance, fuel and note come from the extras' end fields.
	 */
	private void SetEndUpdateValue()
	{
		date_str = (TextView) findViewById(R.id.date_str);
		trip_note = (TextView) findViewById(R.id.trip_note);

		toptext.setText(R.string.end_act_info);
		date_str.setText(R.string.end_date);
		trip_note.setText(R.string.trip_note);

		act_bm = bundle.getInt("act_bm");

		act_name = bundle.getString("act_name");
		activity_name_value = act_name;
		activity_name.setText(activity_name_value);
		activity_name.setClickable(false);
		activity_name.setFocusable(false);

		datevalue = bundle.getString("act_enddate");
		service_date.setText(datevalue);

		currentkm_first = bundle.getString("act_endkm");
		currentkm = currentkm_first;
		service_km.setText(currentkm);

		iFuelLast = bundle.getInt("act_endoil");
		et_FuelLast.setText(iFuelLast + "");

		activity_des_value = bundle.getString("act_note2");
		activity_des.setText(activity_des_value);
	}

	/**
	 * Returns false for a blank name or for a name already used by another trip of this car. When
	 * flag is 0, act_name is null, so every name is scanned.
	 */
	protected Boolean Check_Name()
	{
		String[] tripname;
		Boolean result = true;

		activity_name_value = activity_name.getText().toString().trim();

		if (activity_name_value == null || activity_name_value.equals(""))
		{
			result = false;
		}
		else
		{
			tripname = mDb.GetTripNameAll(maincarname); // 读取该车所有日程名称
			if (!activity_name_value.equals(act_name))
				for (int i = 0; i < tripname.length; i++)
				{
					if (tripname[i].equals(activity_name_value))
					{
						result = false;
						break;
					}
				}
		}

		return result;
	}

	public void Left_Title(View view)
	{
		finish();
	}

	public void Center_Title(View view)
	{

	}

	public void Right_Title(View view)
	{
		// Moving focus first makes namelistener validate the name before the save runs its own
		// checks.
		llTmp.requestFocus();
		switch (flag)
		{
			case 0:
				if(Trips_SaveDB())
				{
					setResult(12);
					finish();
				}
				break;
			case 1:
				if(Trips_UpdateDB())
				{
					setResult(12);
					finish();
				}
				break;
			case 2:
			case 3:
				if(Trips_SaveDB_End())
				{
					setResult(12);
					finish();
				}
				break;
		}
	}

	protected Boolean Trips_SaveDB()
	{
		if (!Check_Name())
		{
			Toast.makeText(this, getResources().getString(R.string.check_prompt), Toast.LENGTH_LONG).show();
			return false;
		}

		String strLastFuel = et_FuelLast.getText().toString();
		// Z01_Common.int_check must return at least 11 for the text to be accepted. Otherwise the
		// save returns false without a message, and parseInt never sees bad input.
		if(Z01_Common.int_check(strLastFuel) < 11) return false;
		iFuelLast = Integer.parseInt(strLastFuel);
		// A zero odometer reading or a fuel value not below capacity also fails silently, with no
		// toast.
		if (Integer.parseInt(currentkm) != 0 && iFuelLast < oil_capacitry)
		{
			activity_des_value = activity_des.getText().toString();
			if (mDb.InsertTrip(new Object[]
			{ maincarname, activity_name_value, activity_des_value, datevalue, currentkm, iFuelLast }))
			{
				Toast.makeText(this, getResources().getString(R.string.addtrip_ok_prompt), Toast.LENGTH_LONG).show();
				// The second element of GetMaxTripID is taken as the key of the row just inserted
				// and tagged onto the odometer log.
				int[] maxResult=mDb.GetMaxTripID(maincarname);
				int save_act_bm = maxResult[1];

				// A log row is written only if the wheel raised the reading. For example, loaded
				// 12000 and set 12050 adds a "start" row, while 12000 or less adds none.
				if (Integer.parseInt(currentkm) > Integer.parseInt(currentkm_first))
					mDb.InsertKmByTrip(new Object[]
					{ datevalue, maincarname, 1, Integer.parseInt(currentkm), save_act_bm+"", "start" });
				return true;
			}
			else
			{
				Toast.makeText(this, getResources().getString(R.string.addtrip_fail_prompt), Toast.LENGTH_LONG).show();
			}
		}

		return false;
	}

	protected Boolean Trips_UpdateDB()
	{
		if (!Check_Name())
		{
			Toast.makeText(this, getResources().getString(R.string.check_prompt), Toast.LENGTH_LONG).show();
			return false;
		}

		String strLastFuel = et_FuelLast.getText().toString();
		if(Z01_Common.int_check(strLastFuel) < 11) return false;
		iFuelLast = Integer.parseInt(strLastFuel);
		if (iFuelLast < oil_capacitry)
		{
			activity_des_value = activity_des.getText().toString();
			if (mDb.UpdateStartTrip(new Object[]
			{ activity_name_value, activity_des_value, datevalue, currentkm, iFuelLast, act_bm }))
			{
				Toast.makeText(this, getResources().getString(R.string.trip_update_ok_prompt), Toast.LENGTH_LONG).show();

				// A log id of 0 means no "start" row exists yet, so one is inserted only if the
				// reading increased. Otherwise the existing row's date and reading are overwritten
				// even if the reading went down.
				int logid_get = mDb.GetTripLogID(maincarname, act_bm + "", "start");
				if (logid_get == 0)
				{
					if (Integer.parseInt(currentkm) > Integer.parseInt(currentkm_first))
						mDb.InsertKmByTrip(new Object[]
						{ datevalue, maincarname, 1, Integer.parseInt(currentkm), act_bm + "", "start" });
				}
				else
				{
					mDb.UpdateKmLogByTrip(new Object[]
					{ datevalue, Integer.parseInt(currentkm), logid_get });
				}

				return true;
			}
			else
			{
				Toast.makeText(this, getResources().getString(R.string.trip_update_fail_prompt), Toast.LENGTH_LONG).show();
			}
		}

		return false;
	}

	protected Boolean Trips_SaveDB_End()
	{
		String strLastFuel = et_FuelLast.getText().toString();
		if(Z01_Common.int_check(strLastFuel) < 11) return false;
		iFuelLast = Integer.parseInt(strLastFuel);
		if (iFuelLast < oil_capacitry)
		{
			activity_des_value = activity_des.getText().toString();
			if (mDb.UpdateEndTrip(new Object[]
			{ activity_des_value, datevalue, currentkm, iFuelLast, act_bm }))
			{
				Toast.makeText(this, act_name + " " + getResources().getString(R.string.trip_end_ok_update),
						Toast.LENGTH_LONG).show();
				// Flag 2 can only insert a new "end" row. Flag 3 first looks for an existing "end"
				// row for this trip and updates it when found.
				if (flag == 2)
				{
					if (Integer.parseInt(currentkm) > Integer.parseInt(currentkm_first))
						mDb.InsertKmByTrip(new Object[]
						{ datevalue, maincarname, 1, Integer.parseInt(currentkm), act_bm + "", "end" });
				}
				else
				{
					int logid_get = mDb.GetTripLogID(maincarname, act_bm + "", "end");
					if (logid_get == 0)
					{
						if (Integer.parseInt(currentkm) > Integer.parseInt(currentkm_first))
							mDb.InsertKmByTrip(new Object[]
							{ datevalue, maincarname, 1, Integer.parseInt(currentkm), act_bm + "", "end" });
					}
					else
					{
						mDb.UpdateKmLogByTrip(new Object[]
						{ datevalue, Integer.parseInt(currentkm), logid_get });
					}
				}

				return true;
			}
			else
			{
				Toast.makeText(this, getResources().getString(R.string.trip_end_fail_prompt), Toast.LENGTH_LONG).show();
			}
		}

		return false;
	}

	protected Boolean Trips_DeleteDB()
	{
		if (mDb.DeleteTrip(new Object[]
		{ act_bm }))
			return true;
		else
			return false;
	}

	/**
	 * Builds a confirmation message that includes the second value from GetTripCount when it is
	 * non-zero. The dialog is dismissed after both success and failure.
	 */
	public void Delete_Confirm_dialog()
	{
		int[] trip_count = mDb.GetTripCount(act_bm);
		String display_message;
		if (trip_count[1] == 0)
		{
			display_message = getResources().getString(R.string.trip_not_use)
					+ getResources().getString(R.string.delete_message);
		}
		else
		{
			display_message = getResources().getString(R.string.trip_use_first) + " " + trip_count[1] + " "
					+ getResources().getString(R.string.trip_use_second)
					+ getResources().getString(R.string.delete_message);
		}

		new AlertDialog.Builder(this).setTitle(R.string.delete_title).setMessage(display_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (Trips_DeleteDB())
						{
							Toast.makeText(C00A_TripsAdd.this,
									getResources().getString(R.string.trip_delete_ok_prompt), Toast.LENGTH_LONG)
									.show();
							setResult(12);
							finish();
						}
						else
						{
							Toast.makeText(C00A_TripsAdd.this,
									getResources().getString(R.string.trip_delete_fail_prompt), Toast.LENGTH_LONG)
									.show();
						}
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Toggles the date wheel. Opening it hides the keyboard and the distance wheel and seeds the
	 * wheel with datevalue, so the two wheels are never visible together.
	 */
	public void onRiqiClicked(View view)
	{
		if (dateView1.getVisibility() == View.INVISIBLE)
		{
			llTmp.requestFocus();
			if(kmView1.getVisibility() == View.VISIBLE)
			{
				kmView1.setVisibility(View.INVISIBLE);
			}
			dateView1.setDate(datevalue);
			dateView1.setVisibility(View.VISIBLE);
		}
		else
		{
			dateView1.setVisibility(View.INVISIBLE);
		}
	}
	
	public void onKMClicked(View view)
	{
		if (kmView1.getVisibility() == View.INVISIBLE)
		{
			llTmp.requestFocus();
			if(dateView1.getVisibility() == View.VISIBLE)
			{
				dateView1.setVisibility(View.INVISIBLE);
			}
			// Seeds the wheel with currentkm, so reopening shows the last chosen value rather than
			// the stored one.
			kmView1.setKM(currentkm);
			kmView1.setVisibility(View.VISIBLE);
		}
		else
		{
			kmView1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * On losing focus it warns when the name is blank or duplicate, but it does not block
	 * anything; the save methods repeat the check.
	 */
	private View.OnFocusChangeListener namelistener = new View.OnFocusChangeListener()
	{

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (!hasFocus)
			{
				if (!Check_Name())
				{
					Toast.makeText(C00A_TripsAdd.this, getResources().getString(R.string.check_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				dateView1.setVisibility(View.INVISIBLE);
				kmView1.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout)
	{
		wheelLayout.setVisibility(View.INVISIBLE);		
	}

	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout, String newValue)
	{
		// Any layout other than dateView1 is treated as the distance wheel.
		if(wheelLayout == dateView1)
		{
			datevalue= newValue;
			service_date.setText(datevalue);
		}
		else {
			currentkm= newValue;
			service_km.setText(currentkm);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Back first closes whichever wheel is open and only finishes the screen when none is. It
	 * returns false in every Back case, including after finish.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (dateView1.getVisibility() == View.VISIBLE )
			{
				dateView1.setVisibility(View.INVISIBLE);
			}
			else if(kmView1.getVisibility() == View.VISIBLE )
			{
				kmView1.setVisibility(View.INVISIBLE);
			}
			else
			{
				finish();
			}

			return false;
		}
		else
		{
			return super.onKeyDown(keyCode,event);
		}
	}
}
