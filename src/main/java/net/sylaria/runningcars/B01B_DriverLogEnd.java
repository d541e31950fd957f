/*
 * Lets the user end a car's driver log, or edit the end values of an existing one, then saves
 * them. The "flag" extra picks the mode: 0 prefills the end km and date for the running log, and
 * any other value loads the stored end values from the extras. Date and km are set through two
 * wheel pickers, shown one at a time, which report back into strDateValue and strKmValue. Type,
 * info and notes are read from their text fields only when Right_Title saves. Saving updates the
 * log row and adds or updates a "log_end" km entry.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class B01B_DriverLogEnd extends Activity implements OnWheelsGroupChangedListener 
{
	/**
	 * Shared database helper taken from the application object; strCurrentKm is later parsed as an
	 * int, so it must hold digits only.
	 */
	private Z02_GetDb mDb = null;
	private TextView tvTitle = null;
	private EditText etDate = null;
	private EditText etKm = null;
	private TextView tvDistanceUnit = null;
	private EditText etType = null;
	private EditText etInfo = null;
	private EditText etDes2 = null;
	private DateWheelLayout dateView1 = null;
	private KMWheelLayout kmView1 = null;
	private LinearLayout llTmp = null;
	
	/**
	 * Date and km live in these strings, not in the edit texts, because the pickers write them
	 * directly; the text fields only mirror them.
	 */
	private String strDateValue = null;
	private String strKmValue = null;	
	private String strTypeValue = null;
	private String strInfoValue = null;
	private String strDriverLogDes = null;
	
	private String strCurrentKm;
	private String strMainCarName;
	/**
	 * 0 means end the running log; any other value means edit an already ended one.
	 */
	private int iUpdateFlag;
	/**
	 * 0 means unknown. DriverLog_End then asks the database for the car's running log.
	 */
	private int iDriverLogId;
	private Bundle bundle;
	
	/**
	 * Index into R.array.distance_unit. 0 converts kept distance to km, and any other value
	 * converts it to miles.
	 */
	private int iDistanceUnitBm = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driverlog_end);

		tvTitle = (TextView) this.findViewById(R.id.txt_center);
		etDate = (EditText)findViewById(R.id.etDate);
		etKm = (EditText)findViewById(R.id.etKm);
		tvDistanceUnit = (TextView)findViewById(R.id.tvDistanceUnit);
		etType = (EditText)findViewById(R.id.etType);
		etInfo = (EditText)findViewById(R.id.etInfo);
		etDes2 = (EditText)findViewById(R.id.etDes2);
		
		llTmp = (LinearLayout)this.findViewById(R.id.linearLayout_focus);

		dateView1 = (DateWheelLayout) this.findViewById(R.id.dateview1);
		
		kmView1 = (KMWheelLayout) this.findViewById(R.id.kmview1);

		// Register WheelsGroup Button click callback chain
		dateView1.addWheelsGroupBtnListener(this);
		// Pickers start hidden and are toggled by onRiqiClicked and onKMClicked.
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.addWheelsGroupBtnListener(this);
		kmView1.setVisibility(View.INVISIBLE);

		Intent bundleIntent = getIntent();
		bundle = bundleIntent.getExtras();
		// The launching intent must carry extras, at least "flag" and "carname".
		iUpdateFlag	= bundle.getInt("flag");
		strMainCarName = bundle.getString("carname");
		mDb = Z03_Application.getInstance().mDb;
		strCurrentKm = mDb.GetDb(0, strMainCarName);
		
		// Database parameter 4 is used as an array index, so it must be within the distance_unit
		// array.
		iDistanceUnitBm = mDb.GetPara(4);
		String[] staDistanceUnit = getResources().getStringArray(R.array.distance_unit);
		tvDistanceUnit.setText(staDistanceUnit[iDistanceUnitBm]);
		
		tvTitle.setText(R.string.title_adddriverlog_end);

		// llTmp is a focus sink: other handlers request focus on it to pull focus off the text
		// fields, and gaining it hides the soft keyboard.
		llTmp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if(hasfocus) {
					InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);	
				}
			}
		});
		
		// Focusing any free-text field hides both pickers.
		etDes2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					dateView1.setVisibility(View.INVISIBLE);
					kmView1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		etType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					dateView1.setVisibility(View.INVISIBLE);
					kmView1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		etInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					dateView1.setVisibility(View.INVISIBLE);
					kmView1.setVisibility(View.INVISIBLE);
				}
			}
		});

		// The chosen branch fills the str fields that Display_Widgets then copies into the views.
		if(0 == iUpdateFlag)
			SetEndValue();
		else
			SetUpdateValue();
		
		// Set widgets value
		Display_Widgets();
	}

	private void SetEndValue() {
		SharedPreferences setting;
		// From API 11, MODE_MULTI_PROCESS makes the preferences reload values written by another
		// process. A DLOGSTATUS of 2 (also the default) means no log is running, so the id stays
		// 0.
		if(Build.VERSION.SDK_INT>=11)
			setting = getSharedPreferences("DriverLogPreference", Context.MODE_MULTI_PROCESS);
		else
			setting = getSharedPreferences("DriverLogPreference", Context.MODE_PRIVATE);
		// Status 2 means no driver log is running
		if(2 != setting.getInt("DLOGSTATUS", 2))
			iDriverLogId = setting.getInt("DLOGBM", 0);
		else
			iDriverLogId = 0;
		
		// Kept distance is divided by 1000 for km or 1609.344 for miles, then rounded half up.
		// Example: 12345 in km mode gives 12.345 + 0.5 = 12.845, floor 12; with current km "1000"
		// the end km becomes "0001012".
		int iKeepKm = setting.getInt("DLOGKEEPKM", 0);
		if(0 == iDistanceUnitBm)
			strKmValue = String.format("%07d", Integer.parseInt(strCurrentKm) + (int)Math.floor(iKeepKm/1000.0+0.5));
		else
			strKmValue = String.format("%07d", Integer.parseInt(strCurrentKm) + (int)Math.floor(iKeepKm/1609.344+0.5));
		
		// Default end date is whatever the date wheel currently holds.
		strDateValue = dateView1.getDate();		
	}

	private void SetUpdateValue() {
		iDriverLogId = bundle.getInt("dlog_bm");
		strDateValue = bundle.getString("dlog_endtime");
		// End km is zero-padded to seven digits, e.g. 4521 becomes "0004521", matching the km
		// wheel's format.
		strKmValue = String.format("%07d", bundle.getInt("dlog_endkm"));
		strDriverLogDes = bundle.getString("dlog_note2");
		strTypeValue = bundle.getString("dlog_type");
		strInfoValue = bundle.getString("dlog_road");
	}	
	
	// Display end time/km and notes
	private void Display_Widgets()
	{
		// In end mode type, info and notes are still null, so those fields start empty.
		etDate.setText(strDateValue);
		etKm.setText(strKmValue);			
		etType.setText(strTypeValue);
		etInfo.setText(strInfoValue);
		etDes2.setText(strDriverLogDes);
	}
	
	/**
	 * Finish the running driver log and record its end km
	 */
	public void DriverLog_End() {
		// Falls back to the database's running log for this car when preferences gave no id.
		if(0 == iDriverLogId)
			iDriverLogId = mDb.GetRunDriverLog(strMainCarName);
		
		// Nothing is written unless a positive log id was found.
		if(0 < iDriverLogId) {	
			// Status 2 marks the log as finished, the same value the preference check treats as no
			// log running.
			boolean result = mDb.UpdateDriverLogEnd(new Object[] {strDateValue,strKmValue,
				etType.getText().toString(),
				etInfo.getText().toString(),
				etDes2.getText().toString(),
					2,
					iDriverLogId});
			
			// A km entry is added only when the update succeeded and the end km exceeds the car's
			// current km, e.g. 1012 > 1000.
			if(result && Integer.parseInt(strKmValue)>Integer.parseInt(strCurrentKm))
				mDb.InsertKmByTrip(new Object[]{strDateValue,
					strMainCarName,
					1,
					Integer.parseInt(strKmValue),
					iDriverLogId+"",
					"log_end"}); 
		}
	}
	
	/**
	 * Edit-mode save. It returns true whatever the database calls report.
	 */
	private boolean UpdateDriverLogEnd() {
		boolean result = mDb.UpdateDriverLogEnd(new Object[] {strDateValue,
				strKmValue,	
				etType.getText().toString(),
				etInfo.getText().toString(),
				etDes2.getText().toString(),
				2,
				iDriverLogId});
		
		if(result) {	// Update KM by driverlog finished
			// A nonzero id means a "log_end" km entry already exists for this log and is updated
			// in place.
			int iDriveLogID_get = mDb.GetTripLogID(strMainCarName, iDriverLogId+"", "log_end");
			if(0!=iDriveLogID_get)
				mDb.UpdateDriverLogKmStart(new Object[]{strDateValue,
					strKmValue,
					iDriverLogId,
					"log_end"});
			else {
				// Otherwise a new entry is inserted under the same rule as DriverLog_End: only
				// when the end km is above the current km.
				if(result && Integer.parseInt(strKmValue)>Integer.parseInt(strCurrentKm))
					mDb.InsertKmByTrip(new Object[]{strDateValue,
							strMainCarName,
							1,
							Integer.parseInt(strKmValue),
							iDriverLogId+"",
							"log_end"}); 
			}			
		}	
			
		return true;
	}
	
	/**
	 * Back button: closes without saving.
	 */
	public void Left_Title(View view) {
		this.finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	public void Center_Title(View view) {

	}

	/**
	 * Save button: focus moves to the sink first so the keyboard closes and pickers are hidden
	 * before saving.
	 */
	public void Right_Title(View view) {
		llTmp.requestFocus();
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.setVisibility(View.INVISIBLE);
		
		if(0 == iUpdateFlag) {
			DriverLog_End();	// update driverlog
			Intent logService = new Intent(this, 
					RouteLogService.class);
			// Only the end path stops RouteLogService.
			stopService(logService);
			this.finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
		else {
			UpdateDriverLogEnd();
			// Result code 99 signals the caller that the log was edited.
			this.setResult(99);
			this.finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}
	
	/**
	 * Toggles the date picker. It hides the km picker first and seeds the date wheel from
	 * strDateValue so it opens at the current value.
	 */
	public void onRiqiClicked(View view) 
	{
		if (dateView1.getVisibility() == View.INVISIBLE) {
			llTmp.requestFocus();	// Set focus to move previous focus control
			if (kmView1.getVisibility() == View.VISIBLE) {
				kmView1.setVisibility(View.INVISIBLE);
			}
			dateView1.setDate(strDateValue);
			dateView1.setVisibility(View.VISIBLE);
		} else {
			dateView1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same toggle for the km picker, seeded from strKmValue.
	 */
	public void onKMClicked(View view) {
		if (kmView1.getVisibility() == View.INVISIBLE) {
			llTmp.requestFocus();	// Set focus to move previous focus control
			if (dateView1.getVisibility() == View.VISIBLE) {
				dateView1.setVisibility(View.INVISIBLE);
			}
			kmView1.setKM(strKmValue);
			kmView1.setVisibility(View.VISIBLE);
		} else {
			kmView1.setVisibility(View.INVISIBLE);
		}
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
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout,
			String newValue) {
		// Any layout other than dateView1 is treated as the km picker.
		if(wheelLayout == dateView1) {
			strDateValue = newValue;
			etDate.setText(strDateValue);
		} else {
			strKmValue = newValue;
			etKm.setText(strKmValue);
		}
	}

	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {
		// OK hides the picker; its value was already stored by onWheelsGroupValuesChanged.
		wheelLayout.setVisibility(View.INVISIBLE);
	}
}
