/*
 * Drives one screen that adds a new expense record for a car or edits an existing one. onCreate
 * reads "flag" and "carname" from the launching Intent: flag 0 starts a fresh entry, and flag 1
 * fills the form from the extras and finds the stored expense and trip codes in lookup tables from
 * mDb. The two tables are indexed by expense_select_bm and trip_select_bm, which the single-choice
 * dialogs change. Right_Title checks the cost through CostEvent, writes through UpdateExpense or
 * InsertExpense, copies the values into the Intent and finishes with a result code.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class B03A_AddTrans extends Activity implements
		OnWheelsGroupChangedListener {
	private EditText addtrans_date_value = null;
	private EditText addtrans_cost = null;
	private EditText addtrans_memo = null;
	private DateWheelLayout dateView1 = null;
	private String datevalue;
	private String addtrans_memo_value;
	private EditText addtrans_type = null;
	private EditText addtrans_activity = null;
	private LinearLayout llTmp = null;
	private Intent intent;
	private Z02_GetDb mDb = null;
	/**
	 * Two-row table: row 0 holds numeric codes as strings, which are parsed with Integer.parseInt
	 * when saving, and row 1 holds the display names; column i of both rows describes the same
	 * item.
	 */
	private String[][] expenses_item; // 费用项目表
	private String[][] trips_item; // 活动项目表
	private static final int EXPENSES_NAME = 3;
	/**
	 * A column index into expenses_item, not the expense code itself; it stays 0 when no stored
	 * code matches.
	 */
	private int expense_select_bm = 0;
	/**
	 * The choice pending while the type dialog is open; it is copied to expense_select_bm only
	 * when OK is pressed.
	 */
	private int type_choise_selected = 0;
	private int trip_select_bm = 0;
	private int activity_choise_selected = 0;
	private String maincarname;
	/**
	 * 0 means insert and 1 means update; any other value loads no trip table and saves nothing.
	 */
	private int flag = 0;
	/**
	 * The last accepted cost, formatted to two decimals; CostEvent puts it back into the field
	 * when the check returns 0.
	 */
	private String addtrans_cost_value = "0.00";
	/**
	 * Set only when flag is 1; it picks the row for UpdateExpense and DeleteCostlog, and otherwise
	 * stays at its default 0.
	 */
	private int log_id;
	private TextView cost_unit; // 费用单位描述值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 必须先隐藏标题，再设定布局内容
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.addtrans);

		addtrans_date_value = (EditText) findViewById(R.id.addtrans_date_value);
		addtrans_cost = (EditText) findViewById(R.id.addtrans_cost);
		addtrans_type = (EditText) findViewById(R.id.addtrans_type);
		addtrans_activity = (EditText) findViewById(R.id.addtrans_activity);
		addtrans_memo = (EditText) findViewById(R.id.addtrans_memo);
		cost_unit = (TextView) findViewById(R.id.cost_unit);

		dateView1 = (DateWheelLayout) findViewById(R.id.dateview1);
		// Wheel changes reach onWheelsGroupValuesChanged and the OK button reaches
		// onWheelsGroupOKBtnPressed; the wheel stays hidden until the date field is tapped.
		dateView1.addWheelsGroupBtnListener(this);
		dateView1.setVisibility(View.INVISIBLE);

		// 初始化把焦点放到外部的LinearLayout
		llTmp = (LinearLayout) findViewById(R.id.linearLayout_focus);
		// OnSelect and onRiqiClicked move focus to this layout to pull it away from the edit
		// fields, so the keyboard closes and the cost field's blur check runs.
		llTmp.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				if (hasfocus) {
					// 关闭软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

		});

		// initView 附加部分，screen 标题内容部分
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_center))
				.setText(R.string.expensedetail_title);

		// 初始化类
		mDb = Z03_Application.getInstance().mDb;

		/* 显示费用的单位符号 */
		String[] distance_cost_Strings = getResources().getStringArray(
				R.array.cost_unit_symbol);
		// GetPara(5) is used as an index into the symbol array, so it must fall within that
		// array's length.
		cost_unit.setText(distance_cost_Strings[mDb.GetPara(5)]);

		// 外部调用传递的参数初始化
		intent = getIntent();

		// 通过起始界面调用传递过来的参数，确定是添加还是修改
		Bundle bundle = getIntent().getExtras();
		// The caller must supply extras holding at least "flag" and "carname"; getExtras() returns
		// null when there are none, and this line would then throw.
		flag = bundle.getInt("flag");
		// flag=1 为修改，flag=0才为插入一条记录
		maincarname = bundle.getString("carname");

		/* 初始化完成，开始控件响应部分 */
		// 费用描述选择监听
		addtrans_memo.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				if (hasfocus) {
					dateView1.setVisibility(View.INVISIBLE);
				}

			}

		});

		// 准备初始化显示的值以及用来选择的内容
		expenses_item = mDb.GetName(EXPENSES_NAME);

		switch (flag) {
		case 0:
			// 在这里初始化日期
			datevalue = dateView1.getDate();
			addtrans_date_value.setText(datevalue);

			// 在这里获得了所有的trip_bm和活动名称
			trips_item = mDb.GetTripName(0, maincarname);
			// The log reads column trip_select_bm (0 here), so the trip table must hold at least
			// one entry.
			Log.i("RunningCars", "已经取得活动的数量为： " + trips_item[0].length
					+ "Activity_ID=" + trip_select_bm + "  "
					+ "trips_item[0][0]=" + trips_item[0][trip_select_bm]
					+ " " + "trips_item[0][1]="
					+ trips_item[1][trip_select_bm]);

			break;
		case 1:
			log_id = bundle.getInt("log_id");

			dateView1.setDate(bundle.getString("fsrq"));
			datevalue = dateView1.getDate();
			addtrans_cost_value = bundle.getString("cost_amount");
			int cost_bm = bundle.getInt("cost_bm");
			int act_bm = bundle.getInt("act_bm");
			String cost_bz4 = bundle.getString("cost_bz4");

			addtrans_date_value.setText(datevalue);

			// Linear search for the stored code, e.g. codes {"3","7","9"} with cost_bm 7 give
			// index 1; if nothing matches, the first item is shown.
			for (int i = 0; i < expenses_item[0].length; i++) {
				if (cost_bm == Integer.parseInt(expenses_item[0][i])) {
					expense_select_bm = i;
					break;
				}
			}

			// 初始化活动
			trips_item = mDb.GetTripName(1, maincarname);
			for (int i = 0; i < trips_item[0].length; i++) {
				if (act_bm == Integer.parseInt(trips_item[0][i])) {
					trip_select_bm = i;
					break;
				}
			}
			Log.i("RunningCars", "原来记录的活动编码和名称为：" + "trip_select_bm= "
					+ trip_select_bm + trips_item[0][trip_select_bm]);

			// 初始化成信息，里面的信息可以修改
			addtrans_memo.setText(cost_bz4);
			((TextView) findViewById(R.id.txt_center))
					.setText(R.string.expensedetail_title);

			break;
		default:
			break;
		}

		// 初始化公共的内容
		addtrans_cost.setText(addtrans_cost_value);
		// By this point both tables are loaded and both indexes are set, so new and edited entries
		// share this display code.
		addtrans_type.setText(expenses_item[1][expense_select_bm]);
		addtrans_activity.setText(trips_item[1][trip_select_bm]);

		// 初始化费用提示，当费用值不确定的时候，缺省提示状态，当选定一个具体的值后，缺省就取消
		addtrans_cost.setHintTextColor(Color.GRAY);
		// The gray hint shows the accepted value after the field is cleared on focus.
		addtrans_cost.setHint(addtrans_cost_value);

		// 费用数值选择监听
		addtrans_cost.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing clears the text so the user types a fresh amount; losing focus runs
				// CostEvent, which validates and formats the text or puts back the previous value.
				if (hasFocus) {
					dateView1.setVisibility(View.INVISIBLE);
					addtrans_cost.setText("");
				} else {
					// 离开了，检查数值是否合法
					CostEvent(); // 输入进去的数值合法性检查
				}

			}
		});

	}

	// 左边标题点击事件，stop键
	public void Left_Title(View view) {

		// Result code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0); Delete_Confirm_dialog
		// returns the same code.
		setResult(1, this.intent);
		finish();
		// 设定画面切换动画 弹出菜单消失
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}

	// 中间标题点击事件
	public void Center_Title(View view) {
	}

	// 右边标题点击事件，保存并返回
	public void Right_Title(View view) {
		int cost_check_result;
		// Re-running the check catches an amount typed without leaving the field, which would
		// otherwise never be validated.
		cost_check_result = CostEvent();
		addtrans_memo_value = addtrans_memo.getText().toString();

		// CostEvent returns 9 or less for rejected input and more than 9 for a valid number.
		if (cost_check_result <= 9) {
			addtrans_cost.requestFocus();
			addtrans_cost.setTextColor(Color.RED);
		} else {
			// A zero amount parses as valid but is still refused, and focus goes back to the
			// field.
			if (Float.valueOf(addtrans_cost_value) == 0) {
				addtrans_cost.requestFocus();
				addtrans_cost.setTextColor(Color.RED);
			} else {
				// 准备把输入的相关数据保存到数据库中

				intent.putExtra("fsrq", datevalue);
				intent.putExtra("cost_amount", addtrans_cost_value);
				intent.putExtra("cost_bm",
						Integer.parseInt(expenses_item[0][expense_select_bm]));
				intent.putExtra("cost_name",
						expenses_item[1][expense_select_bm]);
				intent.putExtra("act_bm",
						Integer.parseInt(trips_item[0][trip_select_bm]));
				intent.putExtra("cost_bz4", addtrans_memo_value);

				switch (flag) {
				case 1:
					// Sends the same six values, in the same order, as the insert, with log_id
					// added last to pick the row.
					if (mDb.UpdateExpense(new Object[] {
							datevalue,
							maincarname,
							Integer.parseInt(expenses_item[0][expense_select_bm]),
							addtrans_cost_value,
							Integer.parseInt(trips_item[0][trip_select_bm]),
							addtrans_memo_value, log_id })) {
						Log.i("RunningCars", "更新费用日志表成功");
						Toast.makeText(
								B03A_AddTrans.this,
								getResources().getString(
										R.string.addtrans_ok_prompt),
								Toast.LENGTH_SHORT).show();
						// 返回值使用
						setResult(Activity.RESULT_OK, intent);
					} else {
						Toast.makeText(
								B03A_AddTrans.this,
								getResources().getString(
										R.string.addtrans_fail_prompt),
								Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_CANCELED, intent);
					}
					break;
				case 0:
					int newlog_id = mDb
							.InsertExpense(new Object[] {
									datevalue,
									maincarname,
									Integer.parseInt(expenses_item[0][expense_select_bm]),
									addtrans_cost_value,
									Integer.parseInt(trips_item[0][trip_select_bm]),
									addtrans_memo_value });
					// InsertExpense returns the new row id; only a positive id counts as success.
					if (newlog_id > 0) {
						Toast.makeText(
								B03A_AddTrans.this,
								getResources().getString(
										R.string.addtrans_ok_prompt),
								Toast.LENGTH_SHORT).show();
						// 所有数据库的修改都成功了，保存log_id.
						intent.putExtra("log_id", newlog_id);

						intent.putExtra("position", 0);
						// 返回值使用
						setResult(Activity.RESULT_OK, intent);
					} else {

						Toast.makeText(
								B03A_AddTrans.this,
								getResources().getString(
										R.string.addtrans_fail_prompt),
								Toast.LENGTH_SHORT).show();
						// 返回值使用
						setResult(Activity.RESULT_CANCELED, intent);
					}
					break;
				default:
					break;
				}

				// Finishing happens after success and after failure; the result code is what tells
				// them apart.
				finish();
				// 设定画面切换动画 弹出菜单消失
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}

		}

	}

	/* 费用内容的检查，如果正确，就格式化一下 */
	public int CostEvent() {
		String get_cost_value;
		get_cost_value = addtrans_cost.getText().toString();
		// Float_check's result decides the branch: 0 restores the previous value, 1 to 9 show a
		// format error, and above 9 the number is accepted.
		int cost_result = Z01_Common.Float_check(get_cost_value);

		if (cost_result <= 9) {// 不合法

			if (cost_result == 0) {
				addtrans_cost.setText(addtrans_cost_value);
			} else {
				Toast.makeText(B03A_AddTrans.this,
						getResources().getString(R.string.format_error),
						Toast.LENGTH_SHORT).show();
				addtrans_cost.setTextColor(Color.RED);
			}
		} else {
			// 合法，实现值的格式化操作
			addtrans_cost_value = String.format(Locale.US, "%.2f",
					Float.valueOf(get_cost_value));
			addtrans_cost.setText(addtrans_cost_value);
		}

		return cost_result;
	}

	public void OnSelect(View view) {

		// Moving focus first fires the cost field's blur handler, so the amount is checked before
		// a dialog opens.
		llTmp.requestFocus(); // 失去焦点

		dateView1.setVisibility(View.INVISIBLE);

		switch (view.getId()) {
		case R.id.addtrans_type: // 选择费用Type处理
			showTypeDialog(this);
			Log.i("RunningCars", "B03A_AddTrans - OnSelect : 准备进入选择费用的对话框");
			break;
		case R.id.addtrans_activity: // 选择活动处理
			showActDialog(this);
			Log.i("RunningCars", "B03A_AddTrans - OnSelect : 准备进入选择活动的对话框");
			break;
		default:
			break;
		}

	}

	/* 选择费用项目的对话框 */
	private void showTypeDialog(Context context) {
		String titleString = getString(R.string.expenseselect_prompt);
		String[] choiceStrings = expenses_item[1];
		// The dialog opens on the committed index; Cancel leaves expense_select_bm unchanged.
		type_choise_selected = expense_select_bm;
		AlertDialog.Builder builder = new Builder(context);
		builder.setTitle(titleString);

		builder.setSingleChoiceItems(choiceStrings, type_choise_selected,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						type_choise_selected = which;
						Log.i("RunningCars",
								"B03A_AddTrans - setSingleChoiceItems : 选择的值为："
										+ which);
					}
				});

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The pending choice is committed only here, and the field text is
						// refreshed from the names row.
						expense_select_bm = type_choise_selected;
						addtrans_type
								.setText(expenses_item[1][expense_select_bm]);

						Log.i("RunningCars",
								"B03A_AddTrans - setPositiveButton : "
										+ "expense_select_bm 的值为："
										+ expense_select_bm);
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

	/* 选择活动项目的对话框 */
	private void showActDialog(Context context) {
		String titleString = getString(R.string.tripselect_prompt);
		String[] choiceStrings = trips_item[1];
		// The dialog starts at the current trip; Cancel keeps trip_select_bm as it was.
		activity_choise_selected = trip_select_bm;
		AlertDialog.Builder builder = new Builder(context);
		builder.setTitle(titleString);

		builder.setSingleChoiceItems(choiceStrings, activity_choise_selected,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity_choise_selected = which;
						Log.i("RunningCars",
								"B03A_AddTrans - setSingleChoiceItems : 选择的值为："
										+ which);
					}
				});

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Commits the pending trip choice and shows its name.
						trip_select_bm = activity_choise_selected;
						addtrans_activity
								.setText(trips_item[1][trip_select_bm]);
						Log.i("RunningCars",
								"B03A_AddTrans - setPositiveButton : "
										+ "trip_select_bm 的值为："
										+ trip_select_bm);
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

	/* 主要功能是删除一条费用日志 */
	public void AddTrans_DeleteRecord() {

		Log.i("RunningCars", "即将删除的数据库的log_id为： " + log_id);
		// Deletes by log_id, which only identifies a stored row when the screen was opened with
		// flag 1.
		if (mDb.DeleteCostlog(new Object[] { log_id })) {
			Toast.makeText(B03A_AddTrans.this,
					getResources().getString(R.string.addtrans_delete_prompt),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					B03A_AddTrans.this,
					getResources().getString(R.string.addtrans_deletefail_prompt),
					Toast.LENGTH_SHORT).show();

		}
	}

	/* 删除确认对话框 */
	public void Delete_Confirm_dialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.delete_title)
				.setMessage(R.string.delete_message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The delete runs before setResult; the screen closes with code 1
								// whether or not the row was removed.
								AddTrans_DeleteRecord();
								// 返回值使用
								setResult(1, intent);
								finish();
								// 设定画面切换动画 弹出菜单消失
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	// 对于y-m-d的输入框选择监听
	public void onRiqiClicked(View view) {
		llTmp.requestFocus(); // 失去焦点
		// Opening the wheel reloads it from datevalue, so any earlier scrolling is replaced by the
		// current value.
		if (dateView1.getVisibility() == View.INVISIBLE) {
			dateView1.setDate(datevalue);
			dateView1.setVisibility(View.VISIBLE);
		} else {
			dateView1.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 程序恢复
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * 程序暂停
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {
		// OK only hides the wheel; datevalue was already updated by each value-change callback.
		dateView1.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout,
			String newValue) {
		// Every wheel change updates datevalue and the field at once, so a date scrolled to and
		// left without pressing OK is still saved.
		datevalue = newValue;
		addtrans_date_value.setText(datevalue);
	}

}
