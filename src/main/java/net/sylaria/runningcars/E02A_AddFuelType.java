/*
 * Adds a new fuel type or edits an existing one: the "addflag" extra picks the mode, with 1
 * meaning edit. onCreate binds the fields and fills them from the extras or from defaults, and
 * focus listeners check the name and price as the user leaves each field. Right_Title gathers
 * values through Get_Value, which relies on isExist_Fuel_Name, then writes through SaveDB or
 * UpdateDB, which also log the price with the current date. Deletion goes through DeleteDB_Event,
 * which checks usage before confirming. The methods share state through fields: one method sets
 * fule_type_id, fuel_bm and fuel_name_value_get, and others read them.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class E02A_AddFuelType extends Activity {
	/**
	 * Taken from the application instance in onCreate; every database call below goes through it.
	 */
	private Z02_GetDb mDb = null;

	private EditText fuel_name;

	private EditText fuel_type;

	private EditText fuel_spec;

	private EditText fuel_price;

	private EditText memo;

	/**
	 * Index into fuel_type_array; it is sent to the database as a string, for example "2".
	 */
	private int fule_type_id;

	private String[] fuel_type_array;

	private String fuel_name_value;

	private String fuel_spec_value;

	private String fuel_price_value;

	private String fuel_comment_value;

	/**
	 * Price text as loaded in edit mode. UpdateDB compares strings, so a stored "3.5" that the
	 * price listener reformats to "3.50" counts as a changed price and is logged.
	 */
	private String fuel_price_value_update;

	/**
	 * 1 means editing an existing entry, 0 means adding a new one.
	 */
	private int addflag;

	private Bundle bundle;

	/**
	 * Key of the entry being edited, read only in edit mode; update, delete and the price log use
	 * it.
	 */
	private int fuel_bm;

	/**
	 * Latest text read from the name field. UpdateDB writes it as the entry's name.
	 */
	private String fuel_name_value_get;

	private TextView title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDb = Z03_Application.getInstance().mDb;
		// A missing "addflag" reads as 0, so the screen opens in add mode.
		bundle = getIntent().getExtras();
		addflag = bundle.getInt("addflag");
		setContentView(R.layout.addfuel);
		fuel_name = (EditText) this.findViewById(R.id.fuel_name);
		fuel_type = (EditText) this.findViewById(R.id.fuel_type);
		fuel_spec = (EditText) this.findViewById(R.id.fuel_spec);
		fuel_price = (EditText) this.findViewById(R.id.fuel_price);
		memo = (EditText) this.findViewById(R.id.memo);
		title = (TextView) this.findViewById(R.id.txt_center);
		TextView price_unit_string = (TextView) this
				.findViewById(R.id.oil_price_unit);
		// Builds a label such as "cost unit/volume unit", with the two indexes taken from
		// mDb.GetPara for parameters 5 and 6.
		price_unit_string.setText(getResources().getStringArray(
				R.array.cost_unit_surname)[mDb.GetPara(5)]
				+ "/"
				+ getResources().getStringArray(R.array.volume_unit)[mDb
						.GetPara(6)]);
		fuel_type_array = getResources().getStringArray(R.array.fuel_type);

		// Must run after fuel_type_array is loaded, because Set_Update_Value indexes into it.
		if (addflag == 1)
			Set_Update_Value();
		else
			Set_New_Value();

		fuel_type.setText(fuel_type_array[fule_type_id]);

		fuel_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Only add mode checks the name here; in edit mode a duplicate is caught later
					// by Get_Value when saving.
					fuel_name_value_get = fuel_name.getText().toString();
					if (addflag == 0) {
						if (isExist_Fuel_Name() == 1)
							Toast
									.makeText(
											E02A_AddFuelType.this,
											getResources()
													.getString(
															R.string.fuel_zero_prompt),
											Toast.LENGTH_LONG).show();
						// isExist_Fuel_Name runs a second time here, reading the field and the
						// database again.
						if (isExist_Fuel_Name() == 2) {
							fuel_name.setTextColor(Color.RED);
							Toast.makeText(
									E02A_AddFuelType.this,
									fuel_name_value_get
											+ " "
											+ getResources()
													.getString(
															R.string.carname_toast1),
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					fuel_name.setHint("");
				}
			}
		});
		fuel_price.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus empties the field, so the user always retypes the price.
				if (hasFocus == true) {
					fuel_price.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					fuel_price.setText("");
					fuel_price.setHint("");
				} else {
					fuel_price_value = fuel_price.getText().toString();
					// A Float_check result below 10 is treated as unparseable, so Float.valueOf is
					// reached only after the check passes.
					if (Z01_Common.Float_check(fuel_price_value) < 10) {
						fuel_price.setTextColor(Color.RED);
						Toast.makeText(
								E02A_AddFuelType.this,
								getResources().getString(R.string.fuel_price)
										+ getResources().getString(
												R.string.format_error),
								Toast.LENGTH_LONG).show();
					} else {
						if (Float.valueOf(fuel_price_value) <= 0) {
							fuel_price.setTextColor(Color.RED);
							Toast.makeText(
									E02A_AddFuelType.this,
									getResources().getString(R.string.fuel_price)
											+ getResources().getString(
													R.string.format_error),
									Toast.LENGTH_LONG).show();
						} else {
							Float fuel_price_value_float = Float
									.valueOf(fuel_price_value);
							// Locale.US keeps a dot separator, so 3.456 becomes "3.46", which
							// Float.valueOf can read again in Get_Value.
							fuel_price_value = String.format(Locale.US, "%.2f",
									fuel_price_value_float);
							fuel_price.setText(fuel_price_value);
						}

					}
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
		});
		fuel_spec.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		memo.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

	}

	private void Set_New_Value() {
		// A new entry starts at the first fuel type.
		fule_type_id = 0;
		title.setText(R.string.new_fuel);
	}

	private void Set_Update_Value() {
		// Reads the entry's key and its stored fields from the extras passed by the caller.
		fuel_bm = bundle.getInt("oil_bm");
		fuel_name_value = bundle.getString("oil_name");

		String oilTypeString = bundle.getString("oil_type");
		int sel_index = 0;
		// The incoming oil_type is the stored index of the type. If no entry matches,
		// fule_type_id keeps its default of 0, the first type.
		for (; sel_index < fuel_type_array.length; ++sel_index) {
			if (oilTypeString.equals(sel_index + "")) {
				fule_type_id = sel_index;
				break;
			}
		}

		fuel_spec_value = bundle.getString("oil_spec");
		fuel_price_value = bundle.getString("oil_price");
		// Snapshot of the loaded price, which UpdateDB uses to decide whether to log a price
		// change.
		fuel_price_value_update = fuel_price_value;
		fuel_comment_value = bundle.getString("comment");
		title.setText(R.string.update_fuel);

		fuel_name.setText(fuel_name_value);
		fuel_type.setText(fuel_type_array[fule_type_id]);
		fuel_spec.setText(fuel_spec_value);
		fuel_price.setText(fuel_price_value);
		memo.setText(fuel_comment_value);
	}

	
	public void Left_Title(View v) {
		// Cancelling returns the same result code, 1, that a successful save returns.
		this.setResult(1);
		finish();
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);	}
	
	public void Center_Title(View v) {
		
	}
	public void Right_Title(View v) {
		// Get_Value returns 11 only when every check passes; 1 flags the name and 2 flags the
		// price.
		int result_check = Get_Value();
		if (result_check > 10) {
			boolean result;
			if (addflag == 0) {
				result = SaveDB();
				if (result) {
					Toast.makeText(
							this,
							fuel_name_value
									+ " "
									+ getResources().getString(
											R.string.savefuel_ok_prompt),
							Toast.LENGTH_LONG).show();
					this.setResult(1);
				} else {
					Toast.makeText(
							this,
							fuel_name_value
									+ " "
									+ getResources().getString(
											R.string.savefuel_fail_prompt),
							Toast.LENGTH_LONG).show();
				}
			} else {
				result = UpdateDB();
				if (result) {
					Toast.makeText(
							this,
							fuel_name_value
									+ " "
									+ getResources().getString(
											R.string.updatefuel_ok_prompt),
							Toast.LENGTH_LONG).show();
					this.setResult(1);
				} else {
					Toast.makeText(
							this,
							fuel_name_value
									+ " "
									+ getResources().getString(
											R.string.updatefuel_fail_prompt),
							Toast.LENGTH_LONG).show();
				}
			}
			// Reached after either outcome, so a failed save still closes the screen, with a toast
			// but without setting result 1.
			finish();
		} else {
			switch (result_check) {
			case 1:
				fuel_name.setTextColor(Color.RED);
				Toast.makeText(this,
						getResources().getString(R.string.fuelname_not_prompt),
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				fuel_price.setTextColor(Color.RED);
				Toast.makeText(this,
						getResources().getString(R.string.fuel_null_prompt),
						Toast.LENGTH_LONG).show();
				break;

			}

		}
	}

	/**
	 * Holds the dialog's pending choice, so Cancel leaves fule_type_id unchanged.
	 */
	private int oiltype_choise_selected = 0;

	public void OnSelect(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		showTypeDialog(this);
	}

	private void showTypeDialog(Context content) {

		String titleString = getString(R.string.oilselect_prompt);
		// Starts from the current type so that it appears already checked.
		oiltype_choise_selected = fule_type_id;

		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		builder.setTitle(titleString);
		builder.setSingleChoiceItems(this.fuel_type_array,
				oiltype_choise_selected, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								oiltype_choise_selected = which;
							}
						});
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						fule_type_id = oiltype_choise_selected;
						fuel_type.setText(fuel_type_array[fule_type_id]);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	private int Get_Value() {
		// The name is checked before the price, so a bad name is reported even when the price is
		// also bad.
		if (isExist_Fuel_Name() != 3) {
			return 1;
		}
		// In edit mode fuel_name_value keeps the original name, which isExist_Fuel_Name needs in
		// order to skip the entry's own row.
		if (addflag == 0)
			fuel_name_value = fuel_name_value_get;
		fuel_spec_value = fuel_spec.getText().toString();
		fuel_price_value = fuel_price.getText().toString();

		// The || short-circuits, so Float.valueOf runs only on text that passed Float_check.
		if (Z01_Common.Float_check(fuel_price_value) < 10
				|| Float.valueOf(fuel_price_value) <= 0) {
			return 2;
		}

		fuel_comment_value = memo.getText().toString();
		return 11;
	}

	// Returns 1 if the name is empty, 2 if it is already in use, 3 if it is usable
	private int isExist_Fuel_Name() {
		fuel_name_value_get = fuel_name.getText().toString();
		// The names to compare are in row 1 of the returned array.
		String[][] oilitem = mDb.GetName(2);
		if (fuel_name_value_get == null || fuel_name_value_get.equals("")) {

			return 1;
		} else {
			for (int i = 0; i < oilitem[1].length; i++) {
				if (addflag == 0) {
					// Add mode trims before comparing, so " A " matches "A"; edit mode compares
					// the text untrimmed.
					fuel_name_value_get = fuel_name_value_get.trim();
					if (fuel_name_value_get.equals(oilitem[1][i])) {

						return 2;
					}

				} else {
					// Skips every row whose name equals the original name, so keeping the old name
					// does not count as a duplicate.
					if (oilitem[1][i].equals(fuel_name_value)) {
						continue;
					}
					if (fuel_name_value_get.equals(oilitem[1][i])) {

						return 2;
					}
				}
			}
		}
		return 3;
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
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

	protected boolean UpdateDB() {
		boolean result = true;
		// The array holds, in order: name, price, type index as a string, spec, comment and key.
		result = mDb.UpdateFuelType(new Object[] { fuel_name_value_get,
				Float.valueOf(fuel_price_value), fule_type_id +"", fuel_spec_value,
				fuel_comment_value, fuel_bm });
		if (result) {
			// A price log entry is written only when the price text differs from the loaded text.
			if (!fuel_price_value_update.equals(fuel_price_value)) {
				int year = Calendar.getInstance().get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, so 1 is added. The date is unpadded, so March 7
				// gives month 3 and day 7.
				int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				int date = Calendar.getInstance().get(Calendar.DATE);
				String currentdateDate = year + "-" + month + "-" + date;
				result = mDb.InsertFuelTypeLog(new Object[] { currentdateDate,
						fuel_bm, Float.valueOf(fuel_price_value) });
			}
		}

		return result;

	}

	/**
	 * Returns true only if both the insert and the price log succeed, so a log failure reports the
	 * whole save as failed.
	 */
	protected boolean SaveDB() {
		boolean result1 = false;
		boolean result2 = false;

		result1 = mDb.InsertFuelType(new Object[] { fuel_name_value,
				Float.valueOf(fuel_price_value), fule_type_id +"", fuel_spec_value,
				fuel_comment_value });
		if (result1) {

			int[] result_maxid = mDb.GetMaxFuelID();

			// A first element of 1 is taken as success, and the second element as the new entry's
			// key for the log.
			if (result_maxid[0] == 1) {
				int year = Calendar.getInstance().get(Calendar.YEAR);
				int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				int date = Calendar.getInstance().get(Calendar.DATE);
				String currentdateDate = year + "-" + month + "-" + date;
				result2 = mDb.InsertFuelTypeLog(new Object[] { currentdateDate,
						result_maxid[1], Float.valueOf(fuel_price_value) });

			}
		}
		if (result1 && result2) {
			return true;
		} else
			return false;

	}

	private void DeleteDB() {
		// Deletes the entry first, then its cost records by the same key. The success toast
		// appears only if both deletions succeed, and no toast appears if only the second fails.
		boolean result1 = mDb.DeleteFuel(new Object[] { fuel_bm });

		if (result1) {
			result1 = mDb.DeleteCostLogByOil(new Object[] { fuel_bm });
			
			if (result1) {
				Toast
				.makeText(
						this,
						fuel_name_value
								+ " "
								+ getResources().getString(
										R.string.deletefuel_ok_prompt),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					this,
					fuel_name_value
							+ " "
							+ getResources().getString(
									R.string.deletefuel_fail_prompt),
					Toast.LENGTH_LONG).show();
		}

	}

	protected void DeleteDB_Event() {
		// Deletion is refused while any cost record still refers to this fuel.
		int fuel_used_count = mDb.GetCountCostInfoOil(fuel_bm);
		if (fuel_used_count > 0) {
			Cannot_Delete_Dialog();
		} else {
			Confirm_Delete_Dialog();
		}
	}

	private void Confirm_Delete_Dialog() {

		new AlertDialog.Builder(this).setTitle(
				R.string.delete_title).setMessage(
				R.string.delete_message).setPositiveButton(
				R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						DeleteDB();
						// Result 1 is set whether or not DeleteDB succeeded.
						setResult(1);
						dialog.dismiss();
						finish();

					}
				}).setNegativeButton(
				R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

					}
				}).show();
	}

	private void Cannot_Delete_Dialog() {

		new AlertDialog.Builder(this).setTitle(
				R.string.fail_prompt).setMessage(
				R.string.deletefail_message).setPositiveButton(
				R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

					}
				}).show();
	}

	private int key_open = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result. The method returns false for every key,
		// reporting the event as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && key_open == 0) {

			finish();

		}

		return false;
	}
	

}
