/*
 * Screen for entering a new car service cost record or editing an existing one, chosen by the flag
 * extra, for the car named in the carname extra. onCreate loads the trip list first, then fills
 * the fields either from database defaults or from the record passed in the extras. Date and
 * distance come from two wheel panels, the trip from a single-choice dialog, and the maintenance
 * items from Service_Type_Select through onActivityResult. Chosen values live in fields until the
 * save button, where an edit deletes the old costlog and costlog_mtn rows before inserting new
 * ones, while a new record is only inserted.
 */
package net.sylaria.runningcars;

import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class B05A_AddService extends Activity implements OnWheelsGroupChangedListener
{
	private Z02_GetDb mDb = null;
	private EditText service_date;
	private EditText service_km;
	private EditText service_cost;
	private EditText service_type;
	private EditText service_activity;
	private EditText service_memo;
	private TextView toptext_add;
	private DateWheelLayout dateView1 = null;
	private KMWheelLayout kmView1 = null;
	private LinearLayout llTmp = null;
	private Bundle bundle;
	private String maincarname;
	/**
	 * One entry per maintenance item of the car, 1 when chosen and 0 otherwise; selectedid,
	 * selectedkm and selecteddate run parallel to it, holding the item id and its two intervals,
	 * or 0 when not chosen.
	 */
	private int[] typeselected;
	private int[] selectedid;
	private int[] selectedkm;
	private int[] selecteddate;
	private int typecount = 0;

	/**
	 * Number of chosen maintenance items; zero together with a zero cost stops saving.
	 */
	private int countselected = 0;
	private String next_rq;
	private int next_km;

	private int flag;
	private int log_id;// costslog表id
	/**
	 * Result of Z01_Common.Float_check on the cost text; 1 or 2 blocks the save, above 10 means
	 * the text gets reformatted.
	 */
	private int cost_check;

	private String service_date_value;
	private String service_memo_value=null;
	private String selectedstr = null;
	private String selectedstr_display = null;
	/**
	 * Row 0 holds trip ids as strings and row 1 the matching display names, in the same column
	 * order.
	 */
	private String[][] trips_item;
	private int service_km_value;
	private String service_km_value_str;
	private String service_cost_value_str;
	private float service_cost_value;
	private int service_activity_value;

	private Boolean delete_flag_costlog_mtn = false;
	private Boolean delete_flag_costlog = false;
	/**
	 * Column index into trips_item for the trip currently shown.
	 */
	private int trip_choise_selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.addservice);

		mDb = Z03_Application.getInstance().mDb;

		toptext_add = (TextView) findViewById(R.id.txt_center);

		Intent intent = this.getIntent();
		bundle = intent.getExtras();
		flag = bundle.getInt("flag");// flag=0为新费用记录；flag=1为修改记录
		maincarname = bundle.getString("carname");

		service_date = (EditText) findViewById(R.id.service_date);
		service_km = (EditText) findViewById(R.id.service_km);
		service_cost = (EditText) findViewById(R.id.service_cost);
		service_type = (EditText) findViewById(R.id.service_type);
		service_activity = (EditText) findViewById(R.id.service_activity);
		service_memo = (EditText) findViewById(R.id.service_memo);

		dateView1 = (DateWheelLayout) findViewById(R.id.dateview1);// wheel
		this.dateView1.addWheelsGroupBtnListener(this);
		this.dateView1.setVisibility(View.INVISIBLE);

		kmView1 = (KMWheelLayout) findViewById(R.id.kmview1);// wheel
		this.kmView1.addWheelsGroupBtnListener(this);
		this.kmView1.setVisibility(View.INVISIBLE);

		llTmp = (LinearLayout) findViewById(R.id.linearLayout_focus);
		// Several handlers move focus to this empty layout; when it gets focus the soft keyboard
		// is closed.
		llTmp.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View arg0, boolean hasfocus)
				{
					if (hasfocus)
					{
						InputMethodManager imm = (InputMethodManager) B05A_AddService.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					}
				}
			});

		// Must run before SetUpdateValue or SetNewValue, which both search trips_item for the
		// stored trip id.
		SetTripSpinner();

		if (flag == 1)// 修改
		{
			SetUpdateValue();
		}
		else
		// 新增
		{
			SetNewValue();
		}
		// If no trip id matched, trip_choise_selected stays 0 and the first trip's name is shown.
		service_activity.setText(trips_item[1][trip_choise_selected]);

		TextView distance_unit_string = (TextView) findViewById(R.id.distance_unit);
		TextView cost_unit_string = (TextView) findViewById(R.id.cost_unit);
		String[] distance_unit = this.getResources().getStringArray(R.array.distance_unit2);
		String[] curency_unit_symbol = this.getResources().getStringArray(R.array.cost_unit_symbol);
		// GetPara(4) and GetPara(5) are used directly as indexes, so they must stay inside the
		// bounds of these unit arrays.
		distance_unit_string.setText(distance_unit[mDb.GetPara(4)]);
		cost_unit_string.setText(curency_unit_symbol[mDb.GetPara(5)]);

		service_cost.setOnFocusChangeListener(costformatlistener);
		service_type.setOnClickListener(typelistener);// 设置该类型变化之后的点击事件的响应
		service_memo.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View arg0, boolean hasFocus)
				{
					if (hasFocus)// 备注获取焦点隐藏wheel，失去焦点赋值
					{
						dateView1.setVisibility(View.INVISIBLE);
						kmView1.setVisibility(View.INVISIBLE);
					}
					else
					{
						service_memo_value = service_memo.getText().toString();
					}
				}
			});
	}

	/**
	 * Hides both wheels and takes focus from the text fields before opening the trip dialog.
	 */
	public void OnSelect(View view)
	{
		llTmp.requestFocus();
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.setVisibility(View.INVISIBLE);
		showTripDialog(this);
	}

	private void showTripDialog(Context context)
	{
		String titleString = getString(R.string.tripselect_prompt);// Dialog标题字符串

		String[] choiceStrings = trips_item[1];

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		builder.setTitle(titleString);
		// Tapping a row only stores its index; Cancel leaves service_activity_value and the shown
		// name unchanged, while trip_choise_selected keeps the tapped index.
		builder.setSingleChoiceItems(choiceStrings, trip_choise_selected,
				new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							trip_choise_selected = which;
						}
					});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			// 确定按钮
			{
				public void onClick(DialogInterface dialog, int which)
				{
					service_activity_value = Integer.parseInt(trips_item[0][trip_choise_selected]);
					service_activity.setText(trips_item[1][trip_choise_selected]);
					dialog.dismiss();
				}
			});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			// 取消按钮
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
		builder.show();
	}

	private void SetNewValue()
	{
		toptext_add.setText(R.string.new_service_title);
		countselected = 0;
		selectedstr = null;

		service_date_value = dateView1.getDate();
		// Distance starts at the car's stored total.
		service_km_value_str = mDb.GetDb(0, maincarname);// --本车总里程
		service_cost_value_str = "0.00";
		String[] actbmStrings = mDb.GetActOther(maincarname);// --本车行程设置
		// Element 0 equal to "1" means a trip is set for the car and element 1 holds its id;
		// otherwise service_activity_value keeps its current value, 0 on a fresh screen.
		if (actbmStrings[0].equals("1"))
		{
			service_activity_value = Integer.parseInt(actbmStrings[1]);// --行程ID
		}
		// Maps the trip id to its column, e.g. ids {"4","7"} with value 7 gives index 1.
		for (int i = 0; i < trips_item[0].length; i++)// --本车行程设置
		{
			if (service_activity_value == Integer.parseInt(trips_item[0][i]))
			{
				trip_choise_selected = i;
				break;
			}
		}
		service_date.setText(service_date_value);
		service_km.setText(service_km_value_str);
		service_cost.setHint(service_cost_value_str);
		service_cost.setText(service_cost_value_str);
	}

	private void SetUpdateValue()
	{
		toptext_add.setText(R.string.update_service_title);
		service_date_value = bundle.getString("fsrq");// 本次保养时间;
		service_km_value_str = bundle.getString("current_km");// 本次保养里程;
		service_cost_value_str = bundle.getString("cost_amount");// 本次行程费用;
		log_id = bundle.getInt("log_id");
		String[] service_item = bundle.getStringArray("service_item");
		service_activity_value = Integer.parseInt(service_item[1]);// --行程ID
		selectedstr = service_item[2];// --保养类型
		service_memo_value = service_item[3];// --备注

		service_date.setText(service_date_value);
		service_km.setText(service_km_value_str);
		service_cost.setHint(service_cost_value_str);
		service_cost.setText(service_cost_value_str);

		// typeselected gets one slot per maintenance item of the car, in the order GetMtnIdAll
		// returns.
		int[] mtn_id_all = mDb.GetMtnIdAll(maincarname);
		typeselected = new int[mtn_id_all.length];
		typecount = mtn_id_all.length;

		if (selectedstr != null)
		{
			selectedstr_display = selectedstr;
			int[] mtn_id_select = mDb.GetMtnIdCostLogId(log_id);// 所选类型id
			countselected = mtn_id_select.length;
			// For each item j, scan the chosen ids: a match writes 1 and stops, each miss writes
			// 0, so the final value is 1 only when some chosen id equals mtn_id_all[j]. Example:
			// all {3,5,8}, chosen {5} gives {0,1,0}. With no chosen ids the inner loop never runs
			// and the array's default 0 stays.
			for (int i, j = 0; j < mtn_id_all.length; j++)
			{
				for (i = 0; i < mtn_id_select.length; i++)
				{
					if (mtn_id_select[i] == mtn_id_all[j])
					{
						typeselected[j] = 1;
						break;
					}
					typeselected[j] = 0;
				}
			}

			selectedid = new int[typecount];// 选中保养项目chkbox为ture存id,否则为0
			selectedkm = new int[typecount];// 选中保养项目chkbox为ture存km,否则为0
			selecteddate = new int[typecount];// 选中保养项目chkbox为ture存date,否则为0
			// GetMtnItemById's result[0] is later added to the service distance and result[1]
			// passed as the date interval when the maintenance rows are written.
			for (int j = 0; j < typecount; j++)
			{
				if (typeselected[j] == 1)
				{
					int[] result = mDb.GetMtnItemById(mtn_id_all[j]);
					selectedid[j] = mtn_id_all[j];
					selectedkm[j] = result[0];
					selecteddate[j] = result[1];
				}
				else
				{
					selectedid[j] = 0;
					selectedkm[j] = 0;
					selecteddate[j] = 0;
				}
			}
		}
		else
		{
			// selectedid, selectedkm and selecteddate stay unset here; Service_Save_DB does not
			// read them while countselected is 0.
			countselected = 0;
			selectedstr_display = "---";
		}
		service_type.setText(selectedstr_display);
		service_memo.setText(service_memo_value);

		for (int i = 0; i < trips_item[0].length; i++)// --本车行程设置
		{
			if (service_activity_value == Integer.parseInt(trips_item[0][i]))
			{
				trip_choise_selected = i;
				break;
			}
		}
	}

	public void Left_Title(View view)
	{
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	public void Center_Title(View view)
	{
	}

	public void Right_Title(View view)
	{
		// 点保存按钮
		llTmp.requestFocus();// 聚焦到ll，防止editview聚焦

		// 防护异常费用
		if (cost_check == 1 || cost_check == 2)
		{
			// The screen stays open so the cost can be corrected.
			service_cost.setTextColor(Color.RED);
		}
		else
		{
			service_cost_value = Float.valueOf(service_cost_value_str);
			// Zero cost with no maintenance items writes nothing, but the screen still finishes
			// with RESULT_OK below.
			if (service_cost_value == 0 && countselected == 0)
			{
				Toast.makeText(this, this.getResources().getString(R.string.zero2_prompt), Toast.LENGTH_SHORT)
						.show();
			}
			else
			// --有更新
			{
				if (flag == 1)// 修改
				{
					// --先删后插
					if (Service_Delete_DB() && Service_Save_DB())
					{
						Toast.makeText(this, this.getResources().getString(R.string.save_ok_prompt),
								Toast.LENGTH_SHORT).show();
					}
				}
				else
				// --新加
				{
					// Service_Save_DB shows its own toast for new records.
					Service_Save_DB();
				}
			}
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	public void SetTripSpinner()
	{
		if (flag == 1)// 更新
		{
			// GetTripName receives 1 when editing and 2 when adding.
			trips_item = mDb.GetTripName(1, maincarname);// =1更新
		}
		else
		{
			trips_item = mDb.GetTripName(2, maincarname);// =2新加转载；
		}
	}

	private int Get_Set_Cost_Value()
	{
		String get_cost_value_str = service_cost.getText().toString();
		cost_check = Z01_Common.Float_check(get_cost_value_str);
		// When the check returns above 10 the text is rewritten with two decimals using Locale.US,
		// so "12.5" becomes "12.50" with a '.' separator that Float.valueOf parses later; any
		// other nonzero result resets to "0.00", and 0 keeps the previous service_cost_value_str.
		if (cost_check > 10)
		{
			service_cost_value_str = String.format(Locale.US, "%.2f", Float.valueOf(get_cost_value_str));// 格式化
		}
		else if (cost_check != 0)
		{
			service_cost_value_str = "0.00";
		}
		service_cost.setHint(service_cost_value_str);
		service_cost.setText(service_cost_value_str);
		return cost_check;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Dispatch is on resultCode, not requestCode; only 10 is handled, so any other result
		// leaves the current selection untouched.
		switch (resultCode)
		{
			case 10:// 保养类型选择返回值

				// The arrays are replaced wholesale, while typecount is not updated here, so their
				// length must match the count used when the picker was opened.
				countselected = data.getIntExtra("countselected", 0);
				typeselected = data.getIntArrayExtra("typeselected");
				selectedid = data.getIntArrayExtra("selectedid");
				selectedstr = data.getStringExtra("selectedstr");// 无值＝null
				selectedkm = data.getIntArrayExtra("selectedkm");
				selecteddate = data.getIntArrayExtra("selecteddate");
				if (countselected != 0)
				{
					selectedstr_display = selectedstr;// 保养类型前几项
				}
				else
				// countselected==0
				{
					selectedstr_display = "---";
				}
				service_type.setText(selectedstr_display);
			break;
		}
	}

	/**
	 * Child costlog_mtn rows go first, and the costlog row is only deleted once that step
	 * succeeded. With no stored maintenance rows for the record, the first step counts as done.
	 */
	protected Boolean Service_Delete_DB()
	{
		if (mDb.GetMtnIdCostLogId(log_id).length != 0)// 有保养记录
		{
			// --删除原保养
			if (mDb.DeleteCostlogMtn(new Object[] { log_id }))
			{
				delete_flag_costlog_mtn = true;
			}
		}
		else
		// 无保养记录
		{
			delete_flag_costlog_mtn = true;
		}

		if (delete_flag_costlog_mtn)
		// --删除原费用
		{
			if (mDb.DeleteCostlog(new Object[] { log_id }))
			{
				delete_flag_costlog = true;
			}
		}

		if (delete_flag_costlog_mtn && delete_flag_costlog)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected Boolean Service_Save_DB()
	{
		Boolean save_flag;
		// Integer.parseInt throws NumberFormatException if the distance text is not a plain
		// integer.
		service_km_value = Integer.parseInt(service_km_value_str);
		service_cost_value = Float.valueOf(service_cost_value_str);
		// Same guard as Right_Title: returns false without touching the database.
		if (service_cost_value == 0 && countselected == 0)
		{
			save_flag = false;
		}
		else
		{
			// --保存costlog记录
			if (mDb.InsertServiceCost(new Object[] { service_date_value, maincarname, service_cost_value,
					service_km_value, service_activity_value, selectedstr, service_memo_value }))
			{
				// In edit mode Right_Title shows the success toast instead.
				if (flag != 1)
				{
					Toast.makeText(this, this.getResources().getString(R.string.addservice_ok_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(this, this.getResources().getString(R.string.addservice_fial_prompt),
						Toast.LENGTH_SHORT).show();
				return false;
			}

			if (countselected != 0)// 有保养，写入costslog_mtn表
			{
				// Element 0 equal to "1" lets the loop run and element 1 is stored as the costlog
				// link of each maintenance row; otherwise no maintenance rows are written, yet the
				// save still returns true.
				String[] maxint = mDb.GetMaxCostlogID(maincarname);
				if (maxint[0].equals("1"))
				{
					for (int m = 0; m < typecount; m++)
					{
						if (typeselected[m] == 1)
						{
							String[] result = mDb.GetDayFromMonth(service_date_value, selecteddate[m]);
							next_rq = result[1];
							// Next due distance is the service distance plus the item interval,
							// e.g. 12000 + 5000 = 17000; the next due date is element 1 of
							// GetDayFromMonth for the service date and the item's date interval.
							next_km = service_km_value + selectedkm[m];
							mDb.InsertServiceMtn(new Object[] { maincarname, service_date_value, maxint[1],
									selectedid[m], service_km_value, next_rq, next_km });
						}
					}
				}
			}
			save_flag = true;
		}
		return save_flag;
	}

	public void onRiqiClicked(View view)
	{
		// Toggles the date wheel, hiding the distance wheel first so only one panel shows.
		if (dateView1.getVisibility() == View.INVISIBLE)
		{
			llTmp.requestFocus();// 聚焦到ll，防止editview聚焦
			if (kmView1.getVisibility() == View.VISIBLE)
			{
				kmView1.setVisibility(View.INVISIBLE);
			}
			// Loads the current date so the wheel starts at the shown value.
			dateView1.setDate(service_date_value);
			dateView1.setVisibility(View.VISIBLE);
		}
		else
		// 隐藏时间
		{
			dateView1.setVisibility(View.INVISIBLE);
		}
	}

	public void onKMClicked(View view)
	{
		if (kmView1.getVisibility() == View.INVISIBLE)
		{
			llTmp.requestFocus();// 聚焦到ll，防止editview聚焦
			if (dateView1.getVisibility() == View.VISIBLE)
			{
				dateView1.setVisibility(View.INVISIBLE);
			}
			// Loads the current distance so the wheel starts at the shown value.
			kmView1.setKM(service_km_value_str);
			kmView1.setVisibility(View.VISIBLE);
		}
		else
		{
			kmView1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout)
	{
		// Values are already stored by onWheelsGroupValuesChanged, so OK only hides the panel.
		wheelLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout, String newValue)
	{
		// Any panel other than dateView1 is treated as the distance wheel.
		if (wheelLayout == this.dateView1)
		{
			service_date_value = newValue;
			service_date.setText(service_date_value);// 状态栏显示值更新
		}
		else
		{
			service_km_value_str = newValue;
			service_km.setText(service_km_value_str);// 状态栏显示值更新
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

	// 更新cost状态
	private OnFocusChangeListener costformatlistener = new OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (hasFocus)
			{
				dateView1.setVisibility(View.INVISIBLE);
				kmView1.setVisibility(View.INVISIBLE);
				// Clearing lets the user type a fresh value; losing focus runs Get_Set_Cost_Value,
				// which refills the text.
				service_cost.setText("");// 防止冲突，清空主显示值
			}
			else
			{
				Get_Set_Cost_Value();// 更新费用格式
			}
		}
	};

	// 跳转选择保养项目
	private View.OnClickListener typelistener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			llTmp.requestFocus();// 聚焦到ll，防止editview聚焦
			dateView1.setVisibility(View.INVISIBLE);
			kmView1.setVisibility(View.INVISIBLE);

			// With nothing chosen yet, typeselected is rebuilt all-zero, sized from GetMtnCount;
			// if result[0] is not 1, typecount keeps its previous value. Otherwise the existing
			// array is passed so the picker shows earlier choices.
			if (selectedstr == null)// 首次启动typecount=0
			{
				int[] result = mDb.GetMtnCount(maincarname);
				if (result[0] == 1)
				{
					typecount = result[1];
				}
				// 定义typeselected
				typeselected = new int[typecount];// 索引计数和选中序号计数
				for (int i = 0; i < typecount; i++)
				{
					typeselected[i] = 0;
				}
			}

			Intent intent = new Intent(B05A_AddService.this, Service_Type_Select.class);
			Bundle bundle = new Bundle();
			bundle.putString("carname", maincarname);
			bundle.putIntArray("typeselected", typeselected);
			intent.putExtras(bundle);
			// The reply is handled in onActivityResult by result code 10, not by this request
			// code.
			startActivityForResult(intent, 0);// 请求码
			B05A_AddService.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};
}
