/*
 * Lets the user enter a new insurance record for a car or edit an existing one, then writes it
 * through the shared Z02_GetDb and returns result 1. The "flag" extra picks the mode: setNewData
 * fills defaults, and SetUpdateData loads the fields passed in the intent. Three date wheels and
 * one distance wheel edit the date and km boxes, and their value callbacks keep the datevalue and
 * currentkm fields in step. Amount, company and memo are copied into fields only when their box
 * loses focus, so saving first moves focus to a hidden layout to flush them.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class B06A_AddInsurance extends Activity implements OnWheelsGroupChangedListener
{
	private EditText purchase_date, current_km, insurance_company, insurance_amount, insurance_valid, insurance_invalid, memo;
	private Z02_GetDb mDb = null;
	private Bundle bundle;
	private int log_id;
	private TextView thisTitle;
	private String maincarname;
	private Float cost_amount;
	/**
	 * Holds 0 when opened to add a record; Right_Title calls UpdateDB only when this is 1 and
	 * SaveDB otherwise.
	 */
	private int addtype;
	/**
	 * Wheels for the purchase date, the valid-from date and the valid-until date, in that order;
	 * each stays hidden until its box is tapped.
	 */
	private DateWheelLayout dateView1 = null,dateView2=null,dateView3=null;
	private KMWheelLayout kmView1=null;
	/**
	 * cost_amount_str is the last accepted amount text and is what the zero check before saving
	 * reads; cost_bz3 holds the company text and cost_bz4 the memo text.
	 */
	private String cost_amount_str,cost_bz4=null,cost_bz3=null;
	/**
	 * Current values of the three dates and the distance, kept in step with the wheels; these, not
	 * the text boxes, are what get saved.
	 */
	private String datevalue1=null,datevalue2=null,datevalue3=null,currentkm=null;
	/**
	 * Focus target: requesting focus on it takes focus away from any text box, which fires that
	 * box's focus-loss handler and hides the keyboard.
	 */
	private LinearLayout llTmp = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addinsurance);

		purchase_date = (EditText) findViewById(R.id.purchase_date);
		current_km = (EditText) findViewById(R.id.current_km);
		insurance_company = (EditText) findViewById(R.id.insurance_company);
		insurance_amount = (EditText) findViewById(R.id.insurance_amount);
		insurance_valid = (EditText) findViewById(R.id.insurance_valid);
		insurance_invalid = (EditText) findViewById(R.id.insurance_invalid);
		memo = (EditText) findViewById(R.id.memo);
		mDb = Z03_Application.getInstance().mDb;

		LinearLayout llLeft = (LinearLayout)findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout)findViewById(R.id.right);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		llTmp = (LinearLayout)findViewById(R.id.linearLayout_focus);
		llTmp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasfocus) {				
				// Gaining focus here means no text box is being edited, so the soft keyboard is
				// dismissed.
				if(hasfocus)
				{
					// 立即隐藏软键盘
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
				}
			}
		});
		
		thisTitle = (TextView) findViewById(R.id.txt_center);

		dateView1 = (DateWheelLayout) findViewById(R.id.dateview1);
		dateView1.addWheelsGroupBtnListener(this);
		dateView1.setVisibility(View.INVISIBLE);
		
		dateView2 = (DateWheelLayout) findViewById(R.id.dateview2);
		dateView2.addWheelsGroupBtnListener(this);
		dateView2.setVisibility(View.INVISIBLE);
		
		dateView3 = (DateWheelLayout) findViewById(R.id.dateview3);
		dateView3.addWheelsGroupBtnListener(this);
		dateView3.setVisibility(View.INVISIBLE);
		
		kmView1 = (KMWheelLayout) findViewById(R.id.kmview1);
		kmView1.addWheelsGroupBtnListener(this);
		kmView1.setVisibility(View.INVISIBLE);
		
		// The caller must supply extras with "flag" and "carname"; "flag" 0 means a new record,
		// and any other value loads an existing one from the extras.
		bundle = getIntent().getExtras();
		addtype = bundle.getInt("flag");
		maincarname = bundle.getString("carname");
		if (addtype == 0)
		{
			setNewData();
		} else
		{
			SetUpdateData();
		}
		TextView distance_unit_string = (TextView) findViewById(R.id.distance_unit);
		TextView cost_unit_string = (TextView) findViewById(R.id.cost_unit);
		// The unit labels are picked by index: mDb.GetPara(4) selects the distance unit and
		// mDb.GetPara(5) the currency name from their string arrays.
		distance_unit_string.setText(getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)]);
		cost_unit_string.setText(getResources().getStringArray(R.array.cost_unit_surname)[mDb.GetPara(5)]);

		insurance_amount.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The box is emptied on entry so a fresh amount can be typed; on exit
				// FocusAmountEvent either accepts the text or puts back the last accepted amount.
				if (hasFocus == true)
				{	
					dateView1.setVisibility(View.INVISIBLE);
					dateView2.setVisibility(View.INVISIBLE);					

					dateView3.setVisibility(View.INVISIBLE);					

					kmView1.setVisibility(View.INVISIBLE);					
					
					insurance_amount.setText("");
				} else
				{
					FocusAmountEvent();
				}

			}
		});
		insurance_company.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View arg0, boolean hasFocus)
			{
				if (hasFocus == true)
				{
					dateView1.setVisibility(View.INVISIBLE);
					dateView2.setVisibility(View.INVISIBLE);					

					dateView3.setVisibility(View.INVISIBLE);					

					kmView1.setVisibility(View.INVISIBLE);					
					
				} else
				{
					// The company name is captured only when the box loses focus, which is why
					// saving first moves focus away.
					cost_bz3 = insurance_company.getText().toString();
				}

			}
		});
		memo.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View arg0, boolean hasFocus)
			{
				if (hasFocus == true)
				{
					dateView1.setVisibility(View.INVISIBLE);
					dateView2.setVisibility(View.INVISIBLE);					

					dateView3.setVisibility(View.INVISIBLE);					

					kmView1.setVisibility(View.INVISIBLE);					
					
				} else
				{
					cost_bz4 = memo.getText().toString();
				}

			}
		});

	}

	private void setNewData()
	{
		thisTitle.setText(R.string.insurance_newitem);
		// The valid-from date defaults from dateView1.getNextDayDate() and is pushed into
		// dateView2 before asking dateView2 for the year-later date, so the valid-until date
		// derives from the new valid-from date, not from dateView2's earlier value.
		datevalue1 = dateView1.getDate();
		datevalue2 = dateView1.getNextDayDate();
		dateView2.setDate(datevalue2);
		datevalue3 = dateView2.getNextYearDate();
		// The starting distance is read from the database for this car.
		currentkm = mDb.GetDb(0, maincarname);
		// A new record starts at 0.00, which SaveDB refuses until the user enters a different
		// amount.
		cost_amount = 0f;
		cost_amount_str = String.format(Locale.US, "%.2f", cost_amount);
		cost_bz3 = null;
		cost_bz4 = null;

		purchase_date.setText(datevalue1);
		insurance_valid.setText(datevalue2);
		insurance_invalid.setText(datevalue3);
		current_km.setText(currentkm);
		insurance_amount.setText(cost_amount_str);
		memo.setText(cost_bz4);
		insurance_company.setText(cost_bz3);
	}

	private void SetUpdateData()
	{
		thisTitle.setText(R.string.insurance_detailitem);
		// These keys must match what B06_Insurance puts in: cost_bz1 is the valid-from date,
		// cost_bz2 valid-until, cost_bz3 company and cost_bz4 memo.
		log_id = bundle.getInt("log_id");

		datevalue1 = bundle.getString("fsrq");
		
		cost_amount = bundle.getFloat("cost_amount");
		cost_amount_str = String.format(Locale.US, "%.2f", cost_amount);
		currentkm = bundle.getString("currentkm");
		datevalue2 = bundle.getString("cost_bz1");
		cost_bz4 = bundle.getString("cost_bz4");
		datevalue3 = bundle.getString("cost_bz2");
		cost_bz3 = bundle.getString("cost_bz3");

		purchase_date.setText(datevalue1);
		insurance_valid.setText(datevalue2);
		insurance_invalid.setText(datevalue3);
		current_km.setText(currentkm);
		insurance_amount.setText(cost_amount_str);
		memo.setText(cost_bz4);
		insurance_company.setText(cost_bz3);
	}

	/**
	 * Checks the amount text with Float_check; only a result above 10 (the value 11) is accepted
	 * and reformatted to two decimals, so "12.5" becomes "12.50". For an empty box or ".5" the box
	 * shows the previous cost_amount_str again.
	 */
	public void FocusAmountEvent()
	{
		String get_amount_str;
		get_amount_str = insurance_amount.getText().toString();
		
		if (Float_check(get_amount_str) > 10)
		{
			cost_amount = Float.valueOf(get_amount_str);
			cost_amount_str = String.format(Locale.US, "%.2f", cost_amount);
		}
		insurance_amount.setText(cost_amount_str);
	}

	public void Left_Title(View view)
	{
		llTmp.requestFocus();
		
		dateView1.setVisibility(View.INVISIBLE);
		dateView2.setVisibility(View.INVISIBLE);					

		dateView3.setVisibility(View.INVISIBLE);					

		kmView1.setVisibility(View.INVISIBLE);					
		finish();
	}

	public void Center_Title(View view)
	{

	}

	public void Right_Title(View view)
	{
		// Focus must move before saving: the focus-loss handlers of the amount, company and memo
		// boxes are what copy their text into cost_amount_str, cost_bz3 and cost_bz4.
		llTmp.requestFocus();
		
		dateView1.setVisibility(View.INVISIBLE);
		dateView2.setVisibility(View.INVISIBLE);					

		dateView3.setVisibility(View.INVISIBLE);					

		kmView1.setVisibility(View.INVISIBLE);					

		if (addtype == 1)
		{
			UpdateDB();
		} else
		{
			SaveDB();
		}
	}

	private void SaveDB()
	{
		// A zero amount is refused: a message is shown, the amount box takes focus, which empties
		// it, its text turns red, and the screen stays open.
		if (Float.valueOf(cost_amount_str) == 0.0f)
		{
			Toast.makeText(this, getResources().getString(R.string.zero_prompt), Toast.LENGTH_SHORT).show();
			insurance_amount.requestFocus();
			insurance_amount.setTextColor(Color.RED);
		} else
		{
			// Arguments in order: purchase date, car, amount, km, valid-from, memo, valid-until,
			// company.
			mDb.InsertInsurance(new Object[] { datevalue1, maincarname, cost_amount, currentkm, datevalue2, cost_bz4, datevalue3, cost_bz3 });
			// The car's stored insurance date is replaced when none is stored yet or when the new
			// valid-until date sorts later; the check compares the date strings by character
			// order.
			String insur_date = mDb.GetInsuranceDate(maincarname);
			if((insur_date==null)||insur_date.equals(""))
			{
				mDb.UpdateInsuranceDate(new Object[] { datevalue3, maincarname });
			}
			else
			{
				if(datevalue3.compareTo(insur_date)>0)
				{
					mDb.UpdateInsuranceDate(new Object[] { datevalue3, maincarname });
				}
			}
			// Result 1 tells the list screen to reload.
			setResult(1);
			finish();
		}

	}

	private void UpdateDB()
	{
		if (Float.valueOf(cost_amount_str) == 0.0f)
		{
			Toast.makeText(this, getResources().getString(R.string.zero_prompt), Toast.LENGTH_SHORT).show();
			insurance_amount.requestFocus();
			insurance_amount.setTextColor(Color.RED);
		} else
		{
			// log_id, last in the array, identifies the row being changed.
			mDb.UpdateInsurance(new Object[] { datevalue1, cost_amount, currentkm , datevalue2, cost_bz4, datevalue3, cost_bz3, log_id });										
			// An edit may move the latest end date either way, so the car's insurance date is
			// recomputed from all its records rather than compared with the edited one.
			String insur_date = mDb.GetInsuranceMaxDate(maincarname);
			mDb.UpdateInsuranceDate(new Object[] { insur_date, maincarname });
			setResult(1);
			finish();
		}
	}

	/**
	 * Classifies amount text: 0 for null or empty, 1 when it starts with a dot, 2 when it holds
	 * more than one dot, 11 otherwise. Dots are counted only when the text is longer than two
	 * characters, so "1.." gives 2 while "1." gives 11.
	 */
	private int Float_check(String input_string)
	{
		int result;

		if ((input_string == null) || (input_string.equals("")))
		{
			result = 0;
		} else if (input_string.charAt(0) == ".".charAt(0))
		{
			result = 1;
		} else
		{
			int dotconut = 0;
			int string_length = input_string.length();
			if (string_length > 2)
			{
				for (int t = 0; t < string_length; t++)
				{
					char dot = ".".charAt(0);
					char charcost = input_string.charAt(t);
					if (charcost == dot)
					{
						dotconut++;
					}
				}
			}

			if (dotconut > 1)
			{
				result = 2;
			} else
			{
				result = 11;
			}
		}

		return result;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
	 * Toggles the date wheel that belongs to the tapped box; showing one first hides the distance
	 * wheel and the other date wheels and loads that box's current date into it.
	 */
	public void onRiqiClicked(View view)
	{

		if (view == purchase_date)
		{
			if (dateView1.getVisibility() == View.INVISIBLE)
			{
				llTmp.requestFocus();
				
				kmView1.setVisibility(View.INVISIBLE);					
				dateView2.setVisibility(View.INVISIBLE);					
				dateView3.setVisibility(View.INVISIBLE);					
				dateView1.setDate(datevalue1);
				dateView1.setVisibility(View.VISIBLE);
			} else
			{
				dateView1.setVisibility(View.INVISIBLE);
			}
		} else if (view == insurance_valid)
		{
			if (dateView2.getVisibility() == View.INVISIBLE)
			{
				llTmp.requestFocus();
				
				kmView1.setVisibility(View.INVISIBLE);					
				dateView1.setVisibility(View.INVISIBLE);					
				dateView3.setVisibility(View.INVISIBLE);										
				dateView2.setDate(datevalue2);
				dateView2.setVisibility(View.VISIBLE);
			} else
			{
				dateView2.setVisibility(View.INVISIBLE);
			}
		}
		else if (view == insurance_invalid)
		{
			if (dateView3.getVisibility() == View.INVISIBLE)
			{
				llTmp.requestFocus();
				
				kmView1.setVisibility(View.INVISIBLE);					
				dateView2.setVisibility(View.INVISIBLE);					
				dateView1.setVisibility(View.INVISIBLE);					
				dateView3.setDate(datevalue3);
				dateView3.setVisibility(View.VISIBLE);
			} else
			{
				dateView3.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The same toggle for the distance wheel, which is loaded with currentkm before it is shown.
	 */
	public void onKMClicked(View view)
	{
		if (kmView1.getVisibility() == View.INVISIBLE)
		{
			llTmp.requestFocus();
			
			dateView1.setVisibility(View.INVISIBLE);
			dateView2.setVisibility(View.INVISIBLE);					
			dateView3.setVisibility(View.INVISIBLE);					
			
			kmView1.setKM(currentkm);
			kmView1.setVisibility(View.VISIBLE);
		} else
		{
			kmView1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * OK only hides the wheel; its values were already copied by onWheelsGroupValuesChanged as it
	 * moved.
	 */
	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout)
	{
		wheelLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout, String newValue)
	{
		if (wheelLayout == dateView1)
		{
			datevalue1 = newValue;
			purchase_date.setText(datevalue1);
		}
		else if(wheelLayout == dateView2)
		{
			// Changing the valid-from date also resets the valid-until date to dateView2's date a
			// year on, replacing any earlier choice made on dateView3.
			datevalue2 = newValue;
			insurance_valid.setText(datevalue2);
			datevalue3 = dateView2.getNextYearDate();
			insurance_invalid.setText(datevalue3);
		}
		else if(wheelLayout == dateView3)
		{
			datevalue3 = newValue;
			insurance_invalid.setText(datevalue3);
		}
		else
		{
			// Any other wheel is taken as kmView1, the only other layout registered with this
			// listener.
			currentkm = newValue;
			current_km.setText(currentkm);
		}
	}

}
