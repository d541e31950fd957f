/*
 * Runs a car-entry wizard inside one activity by swapping whole layouts: an optional welcome
 * screen (layout_flag 1), a basic-details form (2) and a purchase and usage form (3). Each form's
 * values live in String fields. They are copied out of the EditTexts before every screen change
 * and written back when a screen is rebuilt, so moving back and forth keeps typed text. The
 * addflag extra picks the mode: 10 shows the welcome screen and the unit dialog, 3 edits a stored
 * car, and any other value adds one. The right title button moves forward and finally saves
 * through mDb with WriteDB or UpdateDB; the back key and left title button step back or close,
 * after first closing the date wheel if it is open.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.sql.Date;
import java.util.Locale;

import net.sylaria.widget.DateWheelSLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class E01A_AddCar extends Activity implements OnWheelsGroupChangedListener{
	/**
	 * Extras from the launching intent; onCreate reads "addflag" and "carname" from it, so
	 * starting without extras throws a NullPointerException.
	 */
	private Bundle bundle;
	private String carnameString;
	/**
	 * Mode set by the caller: 10 is the first-run flow with the welcome screen and unit dialog, 3
	 * edits the car named by carnameString, and anything else adds a car.
	 */
	private int addflag;
	/**
	 * Which screen is showing (1, 2 or 3); the back key and both title handlers switch on it.
	 */
	private int layout_flag;
	private static final int CARS_NAME = 1;
	/**
	 * Bound for the scan in CheckCarName, so carnamearray[1] must hold at least this many names.
	 */
	private int carname_count;
	private LinearLayout llTmp = null; 
	
	private EditText carname_value_str = null;
	private EditText addcar2_value2_str = null;
	private EditText addcar2_value3_str = null;
	private EditText addcar2_value4_str = null; 
	private EditText addcar2_value5_str = null; 
	private EditText addcar2_value6_str = null; 

	private EditText addcar3_value1_str = null;
	private DateWheelSLayout dateView1 = null;
	private EditText addcar3_value2_str = null;
	private EditText addcar3_value3_str = null;
	private EditText addcar3_value4_str = null; 
	private EditText addcar3_value5_str = null;
	private ToggleButton addcar3_value6_str = null;
	
	/**
	 * Filled from mDb.GetName(CARS_NAME); only row 1 is read, as the list of stored car names.
	 */
	private String carnamearray[][];

	/**
	 * Screen-2 values held between screen changes; they stay null until they are copied from the
	 * form or loaded in edit mode.
	 */
	private String carname_value = null; 
	private String addcar2_value2 = null;
	private String addcar2_value3 = null; 
	private String addcar2_value4 = null;
	private String addcar2_value5 = null;
	private String addcar2_value6 = null;
	
	/**
	 * Start date text shown in the first screen-3 field. It is set by the date wheel, the date
	 * dialog, jumpToAddCar3 in add mode, or the stored row, and saved as the car's start date.
	 */
	private String addcar3value1 = null;
	/**
	 * Screen-3 values kept as raw text. Before saving, empty strings become "0", or "50" for
	 * addcar3_value3, which matches its initial value here; addcar3_value6 holds the toggle as 1
	 * or 0.
	 */
	private String addcar3_value2 = "";
	private String addcar3_value3 = "50";
	private String addcar3_value4 = "";
	private String addcar3_value5 = "";
	private int addcar3_value6 = 0;
	
	/**
	 * Initial date for the picker dialog; monthint is treated as 1-based, because onCreateDialog
	 * subtracts one for DatePickerDialog's 0-based month.
	 */
	private int yearint,monthint,dateint;
	private static final int DATE_PICKER_ID = 1;
	
	private Z02_GetDb  mDb = null;
	
	/**
	 * True while the date wheel dateView1 is shown; the back key and left title button close the
	 * wheel before doing anything else.
	 */
	private boolean bWheelOpen=false;
	/**
	 * Checked only by the back key on screen 3; when it equals 1, back does nothing there.
	 */
	private int key_open=0;

	//单位设置
	private EditText unit1_spinner = null;
	private EditText unit2_spinner = null;
	private EditText unit3_spinner = null;
	
	/**
	 * Labels built by Select_Unit in the form "code - name"; the unit pickers list them and index
	 * them with unit1_selected, unit2_selected and unit3_selected.
	 */
	private String[] distance;
	private String[] curency;
	private String[] volume;
	
	/**
	 * Chosen unit indices, saved under parameter ids 4, 5 and 6 when the unit dialog's OK is
	 * pressed.
	 */
	private int unit1_selected;
	private int unit2_selected;
	private int unit3_selected;
	/**
	 * Scratch index while a single-choice picker is open; it reaches unitN_selected only on OK.
	 */
	private int unit_seleted;
	 
	/**
	 * Takes the mode and car name from the extras. Mode 10 shows the welcome layout with only the
	 * left title area visible, and every other mode goes straight to the basic-details form.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The database helper comes from the application singleton; onResume fetches it again.
		mDb = Z03_Application.getInstance().mDb;
		bundle=this.getIntent().getExtras();
		addflag = bundle.getInt("addflag");
		carnameString = bundle.getString("carname");
		if(addflag==10) {
			setContentView(R.layout.addcar1);
			LinearLayout mLeft  = (LinearLayout) this.findViewById(R.id.left);
			LinearLayout mRight = (LinearLayout) this.findViewById(R.id.right);			
			mLeft.setVisibility(View.VISIBLE);
			mRight.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txt_center)).setText(R.string.data_init);
			layout_flag = 1;
		}
		else {
		    jumpToAddCar2();
		}
	}

	/**
	 * Handles the welcome-screen buttons. The restore buttons open a backup screen with flag 1 and
	 * then finish this activity, so the wizard does not stay on the back stack.
	 */
	public void btnClick(View v) {
		Bundle b = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.newcar:
			jumpToAddCar2();
			break;
		case R.id.localRestore:
			//恢复本地数据
			b.putInt("flag", 1);
			intent.setClass(E01A_AddCar.this, RcSetting_Backup.class);
			intent.putExtras(b);
			startActivityForResult(intent, 10);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
			break;
		case R.id.cloudRestore:
			//恢复云端数据
			b.putInt("flag", 1);
			intent.setClass(E01A_AddCar.this, RcSetting_CloudBackup.class);
			intent.putExtras(b);
			startActivityForResult(intent, 10);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Back steps back one screen. It closes the wheel first; on screen 1 it finishes; on screen 2
	 * it returns to the welcome screen only in mode 10 and otherwise finishes; on screen 3 it
	 * keeps the typed values and rebuilds screen 2 without the number checks Left_Title makes.
	 * Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(bWheelOpen) {
				bWheelOpen=false;
				dateView1.setVisibility(View.INVISIBLE);
			}
			else {
				switch(layout_flag) {
				case 1:
					finish();
					break;	
				case 2:
					if(addflag == 10) {
						jumpToAddCar1();
					}
					else {
						finish();
					}
		            break;	
				case 3:
					if( key_open != 1) {
						// The text must be copied now, because setContentView in jumpToAddCar2
						// discards these views; jumpToAddCar3 fills the new ones from these
						// fields.
						addcar3_value2 = addcar3_value2_str.getText().toString();
				        addcar3_value3 = addcar3_value3_str.getText().toString();
				        addcar3_value4 = addcar3_value4_str.getText().toString();
				        addcar3_value5 = addcar3_value5_str.getText().toString();
						if (addcar3_value6_str.isChecked()) {
							addcar3_value6 = 1;
						}
						else {
							addcar3_value6 = 0;
						}
					    jumpToAddCar2();
					}
					break;
			    default:
			    	ret = super.onKeyDown(keyCode, event);
	 		}
			}
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Rebuilds screen 2 from scratch on every call, so all view references and listeners are set
	 * up again. In mode 10 the unit dialog also opens each time, including on return from screen
	 * 3.
	 */
	public void jumpToAddCar2() {
		setContentView(R.layout.addcar2);
		layout_flag = 2;
		((TextView) findViewById(R.id.txt_center)).setText(R.string.addcar_title);
		((ImageView) findViewById(R.id.rightview)).setImageResource(R.drawable.bu_forward);
	    // Focus sink: when it takes focus the soft keyboard is hidden, and the title handlers move
	    // focus here before reading the fields.
	    llTmp = (LinearLayout) findViewById(R.id.linearLayout_focus);
		llTmp.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasfocus) {
		    	if(hasfocus) {
				     //隐藏软键盘
				    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    	}
		    }
		});
		if(addflag == 10) {		
		   Select_Unit();
		}
		
	    carname_value_str = (EditText) findViewById(R.id.carname_value);
		addcar2_value2_str = (EditText) findViewById(R.id.addcar2_value2);
		addcar2_value3_str = (EditText) findViewById(R.id.addcar2_value3);
		addcar2_value4_str = (EditText) findViewById(R.id.addcar2_value4);
		addcar2_value5_str = (EditText) findViewById(R.id.addcar2_value5);
		addcar2_value6_str = (EditText) findViewById(R.id.addcar2_value6);

		carname_value_str.requestFocus();
		// Edit mode loads the stored values once, before the fields are first filled below.
		if(addflag == 3) {
			((TextView) findViewById(R.id.txt_center)).setText(R.string.car_edit_title);
			GetValueFromList();
		}
		
		// Refills the new views from the held strings, which keeps values across rebuilds.
		carname_value_str.setText(carname_value);
		addcar2_value2_str.setText(addcar2_value2);
		addcar2_value3_str.setText(addcar2_value3);
		addcar2_value4_str.setText(addcar2_value4);
		addcar2_value5_str.setText(addcar2_value5);
		addcar2_value6_str.setText(addcar2_value6);

		
		// Reloaded on every rebuild, so CheckCarName compares against the names stored now.
		carname_count = mDb.GetCarCount();
		carnamearray = mDb.GetName(CARS_NAME);

		if(addflag != 3) {  
		    carname_value_str.setOnFocusChangeListener(new OnFocusChangeListener(){
		    	public void onFocusChange(View v, boolean hasFocus) {
		    		if(!hasFocus) {
		    			if (CheckCarName())
		    				return;
		    		}
		    	}
			});
		}
		// Every screen-2 field hides the soft keyboard when it loses focus.
		carname_value_str.setOnFocusChangeListener(focusChangeListener);
		addcar2_value2_str.setOnFocusChangeListener(focusChangeListener);
		addcar2_value3_str.setOnFocusChangeListener(focusChangeListener);
		addcar2_value4_str.setOnFocusChangeListener(focusChangeListener);
		addcar2_value5_str.setOnFocusChangeListener(focusChangeListener);
		addcar2_value6_str.setOnFocusChangeListener(focusChangeListener);

	}
	
	/**
	 * Shows the unit dialog with three tappable fields whose labels come from paired resource
	 * arrays. Defaults depend on the locale's country: CN or TW picks indices 0, 6 and 0, and any
	 * other country picks 1, 29 and 1. OK stores the three indices under parameter ids 4, 5 and 6,
	 * which jumpToAddCar3 reads back with GetPara; Cancel stores nothing.
	 */
	private void Select_Unit(){
		View unitselect = LayoutInflater.from(E01A_AddCar.this).inflate(R.layout.selectunit,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(E01A_AddCar.this);
		builder.setTitle(R.string.unit_select_title);
		builder.setView(unitselect);
	    TextView unit_prompt = (TextView) unitselect.findViewById(R.id.unit_prompt);
		unit1_spinner = (EditText) unitselect.findViewById(R.id.unit1_spinner);
		unit2_spinner = (EditText) unitselect.findViewById(R.id.unit2_spinner);
		unit3_spinner = (EditText) unitselect.findViewById(R.id.unit3_spinner);
		unit_prompt.setText(R.string.unit_select_prompt2);
		String[] distance_unit = getResources().getStringArray(R.array.distance_unit);
		String[] distance_unit2 = getResources().getStringArray(R.array.distance_unit2);
		String[] curency_unit_name = getResources().getStringArray(R.array.cost_unit_name);
		String[] curency_unit_symbol = getResources().getStringArray(R.array.cost_unit_symbol);
		String[] volume_unit = getResources().getStringArray(R.array.volume_unit);
		String[] volume_unit2 = getResources().getStringArray(R.array.volume_unit2);
		
        // Each label joins element i of one array with element i of its partner, for example "A"
        // and "B" give "A - B". The partner array must be at least as long as the first, or the
        // loop throws ArrayIndexOutOfBoundsException.
        distance = new String[distance_unit.length];
        curency = new String[curency_unit_symbol.length];
        volume = new String[volume_unit.length];
		for(int i=0;i<distance_unit.length;i++) {
			distance[i] = distance_unit[i] + " - " + distance_unit2[i];
		}		
		for(int i=0;i<curency_unit_symbol.length;i++) {
			curency[i] = curency_unit_symbol[i] + " - " + curency_unit_name[i];
		}
		for(int i=0;i<volume_unit.length;i++) {
			volume[i] = volume_unit[i] + " - " + volume_unit2[i];
		}

	    // The country code of the current resources locale; the default indices chosen below must
	    // exist in the label arrays, for example 29 needs at least 30 currency entries.
	    String cwjLocale=  getResources().getConfiguration().locale.getCountry();  
		if(cwjLocale.equals("CN")||cwjLocale.equals("TW")) {			
			unit1_selected = 0;
			unit2_selected = 6;
			unit3_selected = 0;
		}
		else {
		    unit1_selected = 1;
			unit2_selected = 29;
			unit3_selected = 1;
		}
		// These fields act as buttons: taps reach OnSelect, which opens the matching picker.
		unit1_spinner.setText(distance[unit1_selected]);
		unit2_spinner.setText(curency[unit2_selected]);
		unit3_spinner.setText(volume[unit3_selected]);

	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				mDb.UpdateParameterTable(new Object[]{unit1_selected,4});
				mDb.UpdateParameterTable(new Object[]{unit2_selected,5});
				mDb.UpdateParameterTable(new Object[]{unit3_selected,6});
			}});
		
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {

			}});
		builder.show();
	}

	/**
	 * Click handler for the three unit fields in the dialog; it hides the keyboard and then opens
	 * the picker for the tapped field.
	 */
	public void OnSelect(View v) {
		//隐藏软键盘
	    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);				
		switch (v.getId()) {
		  case R.id.unit1_spinner:			
		     showUnit1Dialog(E01A_AddCar.this);			
		     break;
		  case R.id.unit2_spinner:
			 showUnit2Dialog(E01A_AddCar.this);
			 break;
		  case R.id.unit3_spinner:
			 showUnit3Dialog(E01A_AddCar.this);
			 break;
		  default:
		     break;
		}
	}
	
	/**
	 * Single-choice picker over the distance labels, starting at the current choice. A tap only
	 * updates unit_seleted, and OK commits it and refreshes the field. For example, with current
	 * choice 1, tapping 0 and then Cancel leaves unit1_selected at 1.
	 */
	private void showUnit1Dialog(Context ctx) {	
		String titleString = getString(R.string.select_prompt);
		String[] choiceStrings = distance;   
		unit_seleted = unit1_selected;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(titleString);
		builder.setSingleChoiceItems(choiceStrings, unit_seleted,new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				unit_seleted = which;
			}});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				unit1_selected = unit_seleted;
				unit1_spinner.setText(distance[unit1_selected]);
				dialog.dismiss();	
			}});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		builder.show();
	}

	/**
	 * Same pattern as showUnit1Dialog, applied to the currency labels and unit2_selected.
	 */
	private void showUnit2Dialog(Context ctx) {
		
		String titleString = getString(R.string.select_prompt);
		String[] choiceStrings = curency;   
		unit_seleted = unit2_selected;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(titleString);
		builder.setSingleChoiceItems(choiceStrings, unit_seleted,new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				unit_seleted = which;
			}});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				unit2_selected = unit_seleted;
				unit2_spinner.setText(curency[unit2_selected]);
				dialog.dismiss();
			}});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		builder.show();
	}
	
	/**
	 * Same pattern as showUnit1Dialog, applied to the volume labels and unit3_selected.
	 */
	private void showUnit3Dialog(Context ctx) {
		
		String titleString = getString(R.string.select_prompt);
		String[] choiceStrings = volume;   
		unit_seleted = unit3_selected;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(titleString);
		builder.setSingleChoiceItems(choiceStrings, unit_seleted,new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				unit_seleted = which;
			}});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				unit3_selected = unit_seleted;
				unit3_spinner.setText(volume[unit3_selected]);
				dialog.dismiss();		
			}});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		builder.show();
	}

	
	/**
	 * Loads the car being edited. The name field is locked because the name is the key UpdateDB
	 * saves under. Once carvalue is set the method returns early, so coming back from screen 3
	 * keeps the edits held in the fields. Values are copied only when element 0 is "1": elements
	 * 1, 2, 3, 5 and 6 go to screen 2; 7 is the start date; 4, 12 and 9 go to screen 3; 10 is the
	 * end date; and 11 is the toggle.
	 */
	private void GetValueFromList() {
		carname_value = carnameString;
	    carname_value_str.setFocusable(false);
	    carname_value_str.setClickable(false);
	    if(carvalue != null) {
	    	return;
	    }
	    carvalue = mDb.GetCarValue(carname_value);
	    
	    if(carvalue[0].equals("1")) {
		    addcar2_value2 = carvalue[1];
			addcar2_value3 = carvalue[2];
			addcar2_value4 = carvalue[3];
			addcar2_value5 = carvalue[5];
			addcar2_value6 = carvalue[6];
			
			addcar3value1 = carvalue[7];			
			addcar3_value2 = carvalue[4];
			addcar3_value3 = carvalue[12]; //km平均里程
			addcar3_value4 = carvalue[9];
			
			String addcar3_value5_str = carvalue[10];

			Date addcar3value1_date = Z01_Common.StringToDate(addcar3value1);
			// Whole days between the end date (element 10) and the start date, from milliseconds
			// divided down and cut to int. The next line divides that by 360 as an integer, so 730
			// days gives 2 and 719 gives 1.
			int diff = (int) ((Z01_Common.StringToDate(addcar3_value5_str).getTime()-addcar3value1_date.getTime())/1000/60/60/24);
            diff /= 360; //强行修正
            addcar3_value5 =""+ diff;
            
			// Only the exact text "1" turns the toggle on; any other stored value turns it off.
			if(carvalue[11].equals("1")) {
				addcar3_value6 = 1;
			}
			else {
				addcar3_value6 = 0;
			}
		}
	}
	
	/**
	 * Shows the welcome layout again; it is reached only by the back key from screen 2 in mode 10.
	 */
	public void jumpToAddCar1() {
		setContentView(R.layout.addcar1);
		layout_flag = 1;
		((TextView) findViewById(R.id.txt_center)).setText(R.string.addcar_title);
		((ImageView) findViewById(R.id.rightview)).setImageResource(R.drawable.bu_forward);
	}
	
	/**
	 * Builds screen 3 from scratch. It hides the date wheel, fetches the views again, sets unit
	 * labels and refills the fields from the held values. The parameter values stored under ids 4,
	 * 5 and 6 must be valid indices into the unit resource arrays.
	 */
	public void jumpToAddCar3() { 
		setContentView(R.layout.addcar3);
	    TextView title = (TextView) findViewById(R.id.txt_center);
	    title.setText(R.string.addcar_title);
	    dateView1 = (DateWheelSLayout) findViewById(R.id.dateview1);
	    dateView1.addWheelsGroupBtnListener(this);	
		dateView1.setVisibility(View.INVISIBLE);

	    llTmp = (LinearLayout) findViewById(R.id.linearLayout_focus);
	    llTmp.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasfocus) {
		    	if(hasfocus) {
				    //隐藏软键盘
				    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    	}
		    }
		});	    
		addcar3_value1_str = (EditText) findViewById(R.id.addcar3_value1);
		addcar3_value2_str = (EditText) findViewById(R.id.addcar3_value2);
		addcar3_value3_str = (EditText) findViewById(R.id.addcar3_value3);
		addcar3_value4_str = (EditText) findViewById(R.id.addcar3_value4);
		addcar3_value5_str = (EditText) findViewById(R.id.addcar3_value5);
		addcar3_value6_str = (ToggleButton) findViewById(R.id.addcar3_value6);
		addcar3_value4_str.setHint(R.string.caradd3_hint4);
		
	    TextView curency_unit_string = (TextView) findViewById(R.id.curency_unit);
	    TextView distance_unit_string1 = (TextView) findViewById(R.id.car_unit1);
	    TextView distance_unit_string2 = (TextView) findViewById(R.id.distance_unit2);
	    // Parameter ids 4, 5 and 6 select the distance, currency and volume entries that label the
	    // form.
	    String distance_unit = getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];
	    curency_unit_string.setText(getResources().getStringArray(R.array.cost_unit_surname)[mDb.GetPara(5)]);
	    distance_unit_string1.setText(getResources().getStringArray(R.array.volume_unit)[mDb.GetPara(6)]);	    
	    distance_unit_string2.setText(distance_unit);
		

		layout_flag = 3;

		if (addflag == 3) {
			title.setText(R.string.car_edit_title);
		} else {
			// In add mode the start date is set to the first ten characters of the wheel's date
			// each time this screen is built.
			addcar3value1 = dateView1.getDate().substring(0, 10);
		}

		addcar3_value1_str.setText(addcar3value1);
		addcar3_value2_str.setText(addcar3_value2);
		addcar3_value3_str.setText(addcar3_value3);
		addcar3_value4_str.setText(addcar3_value4);
		addcar3_value5_str.setText(addcar3_value5);
		if (addcar3_value6 == 0) {
			addcar3_value6_str.setChecked(false);
		} else {
			addcar3_value6_str.setChecked(true);
		}

		// When either numeric field loses focus, Fcous_Event rewrites text that passes its check
		// with two decimals.
		addcar3_value2_str.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Fcous_Event(1, 0);
				}
			}
		});
		
		addcar3_value3_str.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Fcous_Event(2, 0);
				}
			}
		});


	}
	
	public void jumpToAddCar4() {
	}
	
	/**
	 * Saves edits to an existing car. Empty screen-3 values get their defaults, and the end date
	 * comes from GetDayNextYear using the start date and the addcar3_value5 number, so an empty
	 * value gives GetDayNextYear(start, 0). Text that is not an integer in addcar3_value5 or
	 * addcar3_value4, or not a float in addcar3_value2 or addcar3_value3, throws here. The
	 * 15-element array follows the order UpdateCarInfo reads, with the car name last as the key; a
	 * toast reports the boolean result.
	 */
	private void UpdateDB() {
		if(addcar3_value5.equals("")) {
			addcar3_value5 = "0";
		}

		if(addcar3_value2.equals("")) {
			addcar3_value2 = "0";
		}

		if(addcar3_value3.equals("")) {
			addcar3_value3 = "50";
		}

		if(addcar3_value4.equals("")) {
			addcar3_value4 = "0";
		}

		String addcar3value2 = mDb.GetDayNextYear(addcar3value1,Integer.parseInt(addcar3_value5));
		Object[] object = new Object[] {addcar2_value2, addcar2_value3, addcar2_value4, addcar2_value5, addcar2_value6, 
				  addcar3value1, Float.valueOf(addcar3_value2), 0, Integer.parseInt(addcar3_value4), addcar3value2, addcar3_value6, Float.valueOf(addcar3_value3), 0,0,carname_value};
		if (mDb.UpdateCarInfo(object) == true) {
			Toast.makeText(E01A_AddCar.this,R.string.carinfo_update_ok, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(E01A_AddCar.this,R.string.carinfo_update_fail, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Row cached by GetValueFromList; once it is non-null that method skips the query.
	 */
	private String carvalue[] = null;
	/**
	 * Inserts a new car with the same defaults and parsing as UpdateDB, in InsertCarInfo's order
	 * with the name second. In mode 10 it also inserts a parameter row holding the name and 1. It
	 * then creates one service entry per name in the default service arrays, whose km, month and
	 * description arrays must be at least as long, and adds one activity with the "other" label on
	 * the start date.
	 */
	private void WriteDB() {
		if(addcar3_value5.equals("")) {
			addcar3_value5 = "0";
		}

		if(addcar3_value2.equals("")) {
			addcar3_value2 = "0";
		}

		if(addcar3_value3.equals("")) {
			addcar3_value3 = "50";
		}

		if(addcar3_value4.equals("")) {
			addcar3_value4 = "0";
		}
		
		String addcar3value2 = mDb.GetDayNextYear(addcar3value1,Integer.parseInt(addcar3_value5));
		Object[] object = new Object[] {addcar2_value2, carname_value, addcar2_value3, addcar2_value4, Float.valueOf(addcar3_value2), 
				addcar2_value6, addcar2_value5, addcar3value1, 0, Integer.parseInt(addcar3_value4), addcar3value2, addcar3_value6, Float.valueOf(addcar3_value3),0,0};
		mDb.InsertCarInfo(object);

		if(addflag == 10) {
			mDb.InsertPara(new Object[] {carname_value, 1});
		}
		String[] service_name = getResources().getStringArray(R.array.default_service_name);
	    int[] service_km = getResources().getIntArray(R.array.default_km);
		int[] service_month = getResources().getIntArray(R.array.default_month);
		String[] service_des = getResources().getStringArray(R.array.default_service_des);
		for(int i=0;i<service_name.length;i++) {
			mDb.InitService(new Object[] {service_name[i], carname_value, service_km[i], service_month[i], service_des[i]});
		}
		mDb.InsertActivity(new Object[] { getResources().getString(R.string.other), addcar3value1, carname_value });
	}	

	/**
	 * Opens the date picker through the legacy showDialog call, which builds it in onCreateDialog.
	 */
	private class DatePickerClickListener implements OnClickListener {
		public void onClick(View v) {
			showDialog(DATE_PICKER_ID);
		}
		
	}
	/**
	 * Builds the picker for DATE_PICKER_ID and returns null for any other id. A chosen date is
	 * written as zero-padded %04d-%02d-%02d, with the 0-based month raised by one, so month index
	 * 0 is written as 01.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				addcar3value1 = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
				addcar3_value1_str.setText(addcar3value1);
			}
		};
		Dialog dialog = null;
		switch (id) {
		case DATE_PICKER_ID:
			dialog = new DatePickerDialog(this, onDateSetListener, yearint,monthint - 1, dateint);
			break;
		default:
			break;
		}
		return dialog;

	}

	/**
	 * Returns true when the name is rejected and shows a toast. Empty text is rejected before
	 * trimming. Otherwise the trimmed text is compared case-sensitively with each stored name, so
	 * a copy with extra spaces is still rejected, and text of only spaces is compared as "".
	 */
	public Boolean CheckCarName() {
		String carnamevalueString = carname_value_str.getText().toString();
		if (!carnamevalueString.equals("")) {
			for (int i = 0; i < carname_count; i++) {
				if (carnamevalueString.trim().equals(carnamearray[1][i])) {
					Toast.makeText(E01A_AddCar.this,R.string.carname_toast2,Toast.LENGTH_SHORT).show();
					return true;
				}
			}
			return false;
		} else {
			Toast.makeText(E01A_AddCar.this, R.string.carname_toast2,Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	/**
	 * Shared by every screen-2 field: losing focus hides the soft keyboard for that field's
	 * window.
	 */
	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
        	if (!hasFocus) {
        		//隐藏软键盘
    		    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);				
            }
    	}
	};

	/**
	 * Fetches the database helper from the application again each time the activity resumes.
	 */
	public void onResume() {
		super.onResume();
		mDb = Z03_Application.getInstance().mDb;
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Reads the screen-3 field chosen by editview (1 or 2). When Z01_Common.Float_check returns 9
	 * or more, the text is rewritten with two decimals under Locale.US, so the separator is always
	 * a dot; for example 12.5 becomes 12.50. With type 0 the result is written back to the field.
	 * Returns whether it was rewritten.
	 */
	public boolean Fcous_Event(int editview,int type) {
		String value_string = null;
        if(editview == 1 ) {
        	value_string = addcar3_value2_str.getText().toString();
		}
        else if(editview == 2) {
		    value_string = addcar3_value3_str.getText().toString();
		}  
        boolean result_ok = false;
    	if (Z01_Common.Float_check(value_string) >= 9) {
			value_string = String.format(Locale.US, "%.2f", Float.valueOf(value_string));
			if(type==0 && editview == 1) {
			    addcar3_value2_str.setText(value_string);
			}
			if(type==0 && editview == 2) {
				addcar3_value3_str.setText(value_string);
			}
			result_ok = true;
		}
        return result_ok;
	}
	
	/**
	 * Left title button. It closes the wheel first; screens 1 and 2 simply finish, unlike the back
	 * key, which returns to the welcome screen in mode 10. Screen 3 keeps the values and returns
	 * to screen 2 only when both numbers pass.
	 */
	public void Left_Title(View v){
		if(bWheelOpen) {
			bWheelOpen=false;
			dateView1.setVisibility(View.INVISIBLE);
		}
		else {
			switch(layout_flag) {
			case 1:
				finish();
				break;	
			case 2:
				finish();
	            break;	
			case 3:
				// Moving focus away first runs the fields' focus-loss handlers, so Fcous_Event
				// reformats the text before it is read.
				llTmp.requestFocus();
                addcar3_value2 = addcar3_value2_str.getText().toString();
                addcar3_value3 = addcar3_value3_str.getText().toString();
                addcar3_value4 = addcar3_value4_str.getText().toString();
                addcar3_value5 = addcar3_value5_str.getText().toString();
				if (addcar3_value6_str.isChecked()) {
					addcar3_value6 = 1;
				}
				else {
					addcar3_value6 = 0;
				}
				int check_add32 = Z01_Common.Float_check(addcar3_value2);
				int check_add321 = Z01_Common.Float_check(addcar3_value3);
				// A Float_check result of 0 passes; a non-zero result below 9 for addcar3_value2,
				// or below 10 for addcar3_value3, colours that field red, shows a toast and stays
				// on screen 3.
				if((check_add32 != 0 && check_add32 < 9) || (check_add321 != 0 && check_add321 < 10)){
					if(check_add32 < 9 && check_add32 != 0) {
					    Toast.makeText(E01A_AddCar.this, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();
					    addcar3_value2_str.setTextColor(Color.RED);
					}
					if(check_add321 < 10 && check_add321 != 0){
						Toast.makeText(E01A_AddCar.this, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();
						addcar3_value3_str.setTextColor(Color.RED);
	    			}
				}
				else {
					jumpToAddCar2();
				}
	            break;	
			}
		}
	}
	
	public void Center_Title(View v){
		
	}
	
	/**
	 * Right title button moves forward. Screen 1 opens the form; screen 2 keeps the values and
	 * goes on, and outside edit mode the name must also pass CheckCarName. Screen 3 keeps the
	 * values and saves: edit mode updates, returns result 1 and finishes; otherwise the car is
	 * inserted, the application's current car name is refreshed, and mode 10 opens the main screen
	 * while other modes return result 1.
	 */
	public void Right_Title(View v){
		switch(layout_flag) {
		case 1:
			jumpToAddCar2();
			break;
		case 2:
			llTmp.requestFocus();
			carname_value = carname_value_str.getText().toString();
            addcar2_value2 = addcar2_value2_str.getText().toString();
            addcar2_value3 = addcar2_value3_str.getText().toString();
            addcar2_value4 = addcar2_value4_str.getText().toString();
            addcar2_value5 = addcar2_value5_str.getText().toString();
            addcar2_value6 = addcar2_value6_str.getText().toString();
            if(addflag==3) {
            	jumpToAddCar3();
            }
            else {
                if(CheckCarName()) {
    		    	Toast.makeText(E01A_AddCar.this, R.string.carname_toast2,Toast.LENGTH_SHORT).show();
    		    	break;
    		    }
                else {
    		        jumpToAddCar3();
                }
            }
            break;
		case 3:
			llTmp.requestFocus();
            addcar3_value2 = addcar3_value2_str.getText().toString();
            addcar3_value3 = addcar3_value3_str.getText().toString();
            addcar3_value4 = addcar3_value4_str.getText().toString();
            addcar3_value5 = addcar3_value5_str.getText().toString();		
			if (addcar3_value6_str.isChecked()) {
				addcar3_value6 = 1;
			}
			else {
				addcar3_value6 = 0;
			}
			if(addflag == 3) {
		    	UpdateDB();
			    setResult(1); 
			    finish();
			}
			else{
				WriteDB();				
			    Z03_Application.getInstance().strMainCarName = mDb.GetCurrentCar();
				if(addflag == 10) {

					//防止没有司机的bug
					if(Integer.parseInt(mDb.GetVersion()) == 44) {
						if(mDb.GetCountDriver() <= 0) {
							mDb.InsertDriver(new Object[] {getResources().getString(R.string.txt_none),"","","",""});
						}					
					}


					Intent intent = new Intent(E01A_AddCar.this, A01_Main.class);
			    	startActivity(intent);
			    	overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			        finish();
			    }
			    else {
			    	setResult(1);
			        finish();
			    }			
            }
		    break;
		}
	}
	
    /**
     * Toggles the date wheel; opening it loads the current start date into the wheel and sets
     * bWheelOpen so the back handlers close it first.
     */
    public void onRiqiClicked(View v){
    	if(dateView1.getVisibility() == View.INVISIBLE) {
    		bWheelOpen=true;
    	    dateView1.setDate(addcar3value1);
    		dateView1.setVisibility(View.VISIBLE);
		}
		else {
			bWheelOpen=false;
			dateView1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the wheel group; the date is stored by onWheelsGroupValuesChanged, not here.
	 */
	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelsGroup) {
		wheelsGroup.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Only dateView1 is handled: its value string becomes the start date and is shown in the first
	 * screen-3 field.
	 */
	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelsGroup, String values) {
		if(wheelsGroup == dateView1) {
			addcar3value1 = values;
			addcar3_value1_str.setText(addcar3value1);
		}
		
	}
}
