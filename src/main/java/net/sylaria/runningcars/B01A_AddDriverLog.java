/*
 * Starts a driving log for one car, or edits the start of an existing log, depending on the "flag"
 * extra. onCreate reads the extras and loads the car's total distance, the driver list and the
 * trip list from the shared database object. It then fills the form through SetNewValue or
 * SetUpdateValue, followed by Display_Widgets. Date and distance come from two wheel layouts whose
 * callbacks write strDateValue and strKmValue, while driver and trip are picked in dialogs as
 * indexes into two-row arrays. The right title button either saves a new log, writes shared
 * preferences and starts RouteLogService, or updates the existing record, and both paths finish
 * with result code 99.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

/**
 * Registers itself as the listener of both wheel layouts and tells them apart by object identity
 * in onWheelsGroupValuesChanged.
 */
public class B01A_AddDriverLog extends Activity implements OnWheelsGroupChangedListener {

	private Bundle bundle;
	private Z02_GetDb mDb;
	private String strMainCarName;		// 活动使用的车辆名称
	private String strCurrentKm;		// 当前总公里
	/**
	 * Row 0 holds trip ids as numeric strings, read with Integer.parseInt, and row 1 holds the
	 * display names at the same index; iSelectId_Trip indexes both rows.
	 */
	private String[][] trips_item;		// 从数据库中获取的当前车辆所有Trip名称到2维数组里
	/**
	 * Same layout as trips_item: row 0 holds driver ids and row 1 holds driver names, both indexed
	 * by iSelectId_Driver.
	 */
	private String[][] drivers_item;	// 从数据库中获取的所有司机名称到2维数组里
	/**
	 * Also decides whether the auto-record checkbox row is shown and which save path Right_Title
	 * takes.
	 */
	private int iUpdateFlag;			// iUpdateFlag 0: Add,  1: Modify!

	// Form elements
	private TextView tvTitle;
	private EditText etDate;
	private EditText etKm;
	private TextView tvDistanceUnit;
	private EditText etDriver;
	private EditText etTripName;
		private EditText etDes1;
	private CheckBox cbAutoSwitch;
	private TextView tvStart;
	// Wheel View
	private DateWheelLayout dateView1;
	private KMWheelLayout kmView1;
	//
	private LinearLayout llTmp;
	/**
	 * This is the value written to the database; only the wheel callback and the two Set*Value
	 * methods change it.
	 */
	private String strDateValue;		// 用于互动时传递日期值
	/**
	 * Kept as a string; when saving it is compared numerically with strCurrentKm.
	 */
	private String strKmValue;

	// Dialog
	private Dialog dDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driverlog_start);

		// Get Object
		tvTitle = (TextView) this.findViewById(R.id.txt_center);

		etDate = (EditText) this.findViewById(R.id.etDate);
		etKm = (EditText) this.findViewById(R.id.etKm);
		tvDistanceUnit = (TextView) this.findViewById(R.id.tvDistanceUnit);
		etDriver = (EditText) this.findViewById(R.id.etDriver);
		etTripName = (EditText) this.findViewById(R.id.etTripName);
			etDes1 = (EditText) this.findViewById(R.id.etDes1);
		layout_check = (LinearLayout) this.findViewById(R.id.layout_check);
		cbAutoSwitch = (CheckBox) this.findViewById(R.id.cbAutoSwitch);
		tvStart = (TextView) this.findViewById(R.id.tvStart);

		llTmp = (LinearLayout) this.findViewById(R.id.linearLayout_focus);
		dateView1 = (DateWheelLayout) this.findViewById(R.id.dateview1);
		kmView1 = (KMWheelLayout) this.findViewById(R.id.kmview1);
		dateView1.addWheelsGroupBtnListener(this);
		// Both wheels start hidden and are shown only by onRiqiClicked or onKMClicked.
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.addWheelsGroupBtnListener(this);
		kmView1.setVisibility(View.INVISIBLE);

		// Holds the last dialog shown so that onDestroy can dismiss it.
		dDialog = null;

		// 承接外部数据
		bundle = this.getIntent().getExtras();
		// getInt returns 0 when "flag" is absent, so a missing flag means add mode.
		iUpdateFlag = bundle.getInt("flag");
		strMainCarName = bundle.getString("carname");

		// 获取当前车辆总公里数
		mDb = Z03_Application.getInstance().mDb; 
		// The result of GetDb(0, ...) is used as the car's total distance string, which is the
		// default km and the threshold for Km_By_Trip rows.
		strCurrentKm = mDb.GetDb(0, strMainCarName);
		// 获取当前车辆距离单位
		String[] staDistanceUnit = getResources().getStringArray(R.array.distance_unit);
		// GetPara(4) is used as an index into the distance_unit string array.
		tvDistanceUnit.setText(staDistanceUnit[mDb.GetPara(4)]);

		tvTitle.setText(R.string.title_adddriverlog_start);

		// 当台面区域获得焦点时，隐藏软键盘
		llTmp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				if (hasfocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// The click handlers call llTmp.requestFocus() so that this listener closes
					// the soft keyboard before a wheel or dialog appears.
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);	
				}
			}
		});

		// 备注文本框获得焦点时，隐藏wheelview
		etDes1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dateView1.setVisibility(View.INVISIBLE);
					kmView1.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 从数据库中提取司机名称列表
		drivers_item = mDb.GetAllDrivers();
		if (iUpdateFlag == 0){
			// 是开始新行程
			SetNewValue();
		} else {
			// 是更新开始行程的记录
			SetUpdateValue();
		}
		// Relies on the indexes chosen above being valid in both rows of each array.
		Display_Widgets();
	}

	// 本按钮用于添加一个新的司机以便选择
	public void onAddDriverClicked(View v) {
		llTmp.requestFocus();
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.setVisibility(View.INVISIBLE);
		showAddDriverDialog(this);
	}
	
	// 本点击事件响应选择“司机”下拉事件
	public void onDriverClicked(View v) {
		llTmp.requestFocus();
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.setVisibility(View.INVISIBLE);
		showDriverDialog(this);
	}

	// 对于一个新的行程开始，设置日期、公里…
	private void SetNewValue() {
		// 获取当前系统时间
		strDateValue = dateView1.getDate();
		// 设置公里的值
		strKmValue = strCurrentKm;
		// 设置司机ID的值
		for(int i=0; i<drivers_item[0].length;i++){
			if (mDb.GetPara(21)== Integer.parseInt(drivers_item[0][i])) {
				iSelectId_Driver = i;
				break;
			}
		}
		// 若是新的行程开始，设置行程名称
		trips_item = mDb.GetTripName(0, strMainCarName);

	}

	/**
	 * Key of the record being edited; it is set only in update mode and is used by
	 * Update_Start_DriveLog.
	 */
	private int iDriverLogId;
	private void SetUpdateValue() {
		// 从外部传输数据
		iDriverLogId = bundle.getInt("dlog_bm");

		strDateValue = bundle.getString("dlog_starttime");
		// Zero-pads to seven digits, for example 1234 becomes "0001234", so the wheel and the text
		// field get a fixed-width value.
		strKmValue = String.format("%07d", bundle.getInt("dlog_startkm"));

		int iTmpDriverBm = bundle.getInt("dlog_driverid");
		// Maps the stored driver id back to its array index; without a match the first driver
		// stays selected.
		for(int i=0; i<drivers_item[0].length;i++){
			if (iTmpDriverBm== Integer.parseInt(drivers_item[0][i])) {
				iSelectId_Driver = i;
				break;
			}
		}

		// 获取Trip名称
		int iTmpActBm = bundle.getInt("act_bm");
		// 获取Trip名称，放在trips_item中
		trips_item = mDb.GetTripName(1, strMainCarName);
		// Maps the stored trip id (act_bm) to its index in trips_item the same way.
		for(int i=0; i<trips_item[0].length;i++){
			if (iTmpActBm == Integer.parseInt(trips_item[0][i])) {
				iSelectId_Trip = i;
				break;
			}
		}
		// Only set in update mode, so in add mode the note field starts without text from here.
		strDriverLogDes = bundle.getString("dlog_note1");

	}

	// 刷新控件的值
	private String strDriverLogDes;
	private LinearLayout layout_check;
	/**
	 * Copies the current values and selected indexes into the form, then configures the
	 * auto-record row for the mode.
	 */
	private void Display_Widgets() {
		etDate.setText(strDateValue);
		etKm.setText(strKmValue);
		etDriver.setText(drivers_item[1][iSelectId_Driver]);
		etTripName.setText(trips_item[1][iSelectId_Trip]);
			etDes1.setText(strDriverLogDes);
		// 初始化自动记录显示情况
		if (iUpdateFlag == 0) {
			// 新记录开始，显示自动记录，自动记录按钮按bAutoRecord初始化
			cbAutoSwitch.setChecked(bAutoRecord);
			tvStart.setVisibility(View.VISIBLE);
		}else{
			// In edit mode the checkbox row is removed from the layout, so auto recording is
			// offered only when a log is started.
			layout_check.setVisibility(View.GONE);
			tvStart.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Only the initial checkbox state in add mode; nothing in this class changes it.
	 */
	private boolean bAutoRecord = true;
	// 开始自动记录，注意象Android 2.2还是要判断启动方式
	private void Save_Start_DriveLog() {

		// 保存行程开始的各项数据
		// 先保存Driver_Log表数据
		boolean result = mDb.InsertDriverLog(new Object[]{strMainCarName,Integer.parseInt(trips_item[0][iSelectId_Trip]),"",strDateValue,strKmValue,1, Integer.parseInt(drivers_item[0][iSelectId_Driver]), etDes1.getText().toString()});

		// Takes index 1 of the car's highest log id result as the key of the row just inserted,
		// and stores it in the Km_By_Trip row.
		int save_log_bm = mDb.GetMaxDriverLogID(strMainCarName)[1];
		// 在Km_By_Trip表中写记录
		if (result && Integer.parseInt(strKmValue)> Integer.parseInt(strCurrentKm)) {
			mDb.InsertKmByTrip(new Object[]{strDateValue, strMainCarName, 1, Integer.parseInt(strKmValue), save_log_bm+"", "log_start"});
		}

		// Stores the chosen driver id as parameter 21, so the next new log preselects this driver
		// in SetNewValue.
		mDb.UpdateParameterTable(new Object[] {this.drivers_item[0][iSelectId_Driver], 21});
		// 获取最大驾驶记录
		final int[] iRst = mDb.GetMaxDriverLogID(strMainCarName);

		// 若自动记录，则开始自动记录进程
		SharedPreferences setting;
		// MODE_MULTI_PROCESS exists from API 11 on; older versions fall back to mode 0.
		if (Build.VERSION.SDK_INT >= 11){
			setting = getSharedPreferences("DriverLogPreference", Context.MODE_MULTI_PROCESS);
		}else{
			setting = getSharedPreferences("DriverLogPreference", 0);
		}

		// commit writes synchronously, so the status, log id, car and GPS flag are stored before
		// the service is started below. The elapsed time and distance counters are reset to 0.
		setting.edit()
		.putInt("DLOGSTATUS", 1)
		.putInt("DLOGBM", iRst[1])
		.putString("DLOGCARNAME", strMainCarName)
		.putBoolean("DLOGLOCFLAG", cbAutoSwitch.isChecked())
		.putString("DLOGSTARTTIME", Z01_Common.calendarToString(Calendar.getInstance()))
		.putInt("DLOGKEEPTIME", 0)
		.putInt("DLOGKEEPKM", 0)
		.commit();

		Intent logService = new Intent(this, RouteLogService.class);
		logService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startService returns null when the service cannot be found; the failure is only logged,
		// and the activity still finishes.
		if (startService(logService) == null) {
		    Log.v("Service", "Fail in startService!");
		}

		// Finish current Activity
		setResult(99);
		finish();
		// 动画
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	// 若为修改已经行程开始，则修改对应的数据
	private boolean Update_Start_DriveLog() {
		// Updates time, km, driver id, trip id and note of the record keyed by iDriverLogId.
		boolean result = mDb.UpdateDriverLogStart(new Object[] {strDateValue, strKmValue, Integer.parseInt(drivers_item[0][iSelectId_Driver]), Integer.parseInt(trips_item[0][iSelectId_Trip]), etDes1.getText().toString(),iDriverLogId});
		if (result) {
			// 修改记录在Km_By_Trip的修改
			int iDriveLogID_get = mDb.GetTripLogID(strMainCarName, iDriverLogId+"", "log_start");

			// 若没有则在Km_By_Trip中插入一行
			if (iDriveLogID_get !=0) {
				mDb.UpdateDriverLogKmStart(new Object[] {strDateValue, strKmValue, iDriverLogId, "log_start"});
			} else {
				// Applies the same rule as a new save: a row is added only when the km exceeds the
				// car's current total.
				if (result && Integer.parseInt(strKmValue)> Integer.parseInt(strCurrentKm)) {
					mDb.InsertKmByTrip(new Object[]{strDateValue, strMainCarName, 1, Integer.parseInt(strKmValue), iDriverLogId+"", "log_start"});
				}
			}

			// 若为最大DriverLogID，则要更新参数表中的当前司机
			if (iDriverLogId == mDb.GetMaxDriverLogID(strMainCarName)[1]) {
				mDb.UpdateParameterTable(new Object[] {this.drivers_item[0][iSelectId_Driver], 21});
			}
			}
		// Returns true whatever the update result, and Right_Title ignores the return value.
		return true;
	}

	// 选择的司机序号
	private int iSelectId_Driver = 0;

	private int iSelectId_Trip = 0;
	// 侦听选择Trip按钮,响应Select对话框
	public void Select_Trip(View v) {
		llTmp.requestFocus();
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.setVisibility(View.INVISIBLE);

		showActDialog(this);
	}

	// 向左按左上角”返回”按钮
	public void Left_Title(View v) {
		finish();
		// 动画
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	// 中间标题点击，不做处理
	public void Center_Title(View v) {
		return;
	}

	// 点击事件响应自动记录
	public void Right_Title(View v) {
		llTmp.requestFocus();
		dateView1.setVisibility(View.INVISIBLE);
		kmView1.setVisibility(View.INVISIBLE);

		// With the checkbox ticked and GPS off (Z01_Common.isOPen returns false), it shows a
		// prompt and returns without saving, so the user has to tap again after enabling GPS.
		if (iUpdateFlag == 0) {
			if (cbAutoSwitch.isChecked() == true) {
				// 判断GPS是否打开，若没有，提示打开
				if (!Z01_Common.isOPen(this)) {
					showNoGPSDialog(this);
					return;
				}
				Save_Start_DriveLog();
			} else {
				Save_Start_DriveLog();
			}
		} else {
			// The edit path does no GPS check and always finishes with result 99.
			Update_Start_DriveLog();
			// Finish current Activity
			setResult(99);
			finish();
			// 动画
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		}
	}

	// 选择日期
	// 选择Wheel View函数
	public void onRiqiClicked(View v) {
		// Acts as a toggle and keeps at most one wheel visible, hiding the km wheel first.
		if (dateView1.getVisibility() == View.INVISIBLE) {
			llTmp.requestFocus();

			if (kmView1.getVisibility() == View.VISIBLE) {
				kmView1.setVisibility(View.INVISIBLE);
			}

			// Loads the form's current date into the wheel before showing it, so scrolling starts
			// from that value.
			dateView1.setDate(strDateValue);
			dateView1.setVisibility(View.VISIBLE);
		} else {
			// 隐藏虚拟时间轮
			dateView1.setVisibility(View.INVISIBLE);
		}
	}

	// 选择公里，显示/隐藏 公里滚动盘
	public void onKMClicked(View v) {
		if (kmView1.getVisibility() == View.INVISIBLE) {
			llTmp.requestFocus();

			if (dateView1.getVisibility() == View.VISIBLE) {
				dateView1.setVisibility(View.INVISIBLE);
			}

			// Loads strKmValue into the wheel before showing it.
			kmView1.setKM(strKmValue);
			kmView1.setVisibility(View.VISIBLE);
		} else {
			kmView1.setVisibility(View.INVISIBLE);
		}
	}



	// 当GPS没有打开时的处理
	private void showNoGPSDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_prompt_title);
		builder.setMessage(R.string.nogps);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Opens the system location settings; nothing is saved, and the form stays open
				// for a later tap.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// 关闭对话框
				dialog.dismiss();
				}

			});

		dDialog = builder.create();
		dDialog.show();
	}

	// Select Driver.
	private void showDriverDialog(Context context) {
		// 保存之前的值，取消时还原
		final int iOldDriverbm = iSelectId_Driver;
		String titleString = getString(R.string.tripselect_prompt);
		final String[] choiceStrings = drivers_item[1];

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleString);
		builder.setSingleChoiceItems(choiceStrings, iSelectId_Driver, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 把用户点击的位置设置成默认的选择值
				iSelectId_Driver = which;
			}
		});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text field changes only on OK, while the index has already changed on each
				// tap.
				etDriver.setText(drivers_item[1][iSelectId_Driver]);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 还原以前的值
				iSelectId_Driver = iOldDriverbm;
				// 关闭对话框
				dialog.dismiss();
			}
		});

		dDialog = builder.create();
		dDialog.show();

	}

	// Select Activity(Trip name)
	private void showActDialog(Context context) {
		// 保存原来的值，取消时还原
		final int iOldTripbm = iSelectId_Trip;
		// 对话框的标题
		String titleString = getString(R.string.select_prompt);
		// Works like showDriverDialog, but on trip names and iSelectId_Trip.
		final String[] choiceStrings = trips_item[1];

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleString);
		builder.setSingleChoiceItems(choiceStrings, iSelectId_Trip, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 把用户点击的位置设置成默认的选择值
				iSelectId_Trip = which;
			}
		});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				etTripName.setText(trips_item[1][iSelectId_Trip]);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 还原以前的值
				iSelectId_Trip = iOldTripbm;
				// 关闭对话框
				dialog.dismiss();
			}
		});

		dDialog = builder.create();
		dDialog.show();

	}

	// add a driver.
	private void showAddDriverDialog(Context context) {
		final View vAddDriver = LayoutInflater.from(this).inflate(R.layout.adddriver, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.unit_select_title);
		builder.setView(vAddDriver);

		final EditText etDriverName = (EditText)vAddDriver.findViewById(R.id.etDriverName);
		final EditText etDriverMemo = (EditText)vAddDriver.findViewById(R.id.etDriverMemo);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			// 点击Driver Name的OK，添加Driver到数据库
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 获得对话框内参数
				String strDriverName = etDriverName.getText().toString();
				String strDriverMemo = etDriverMemo.getText().toString();
				// An empty name returns before anything is inserted.
				if ((strDriverName == null) || (strDriverName.equals(""))) {
					return;
				}
				// 查看数据库中是否存在当前输入的驾驶员名称,若不存在，则添加。
				boolean bNameOk = true;
				// Rejects a name that exactly equals an existing driver name, using a
				// case-sensitive comparison; a duplicate inserts nothing.
				for(int i = 0; i< drivers_item[0].length; i++){
					if(strDriverName.equals(drivers_item[1][i])){
						bNameOk = false;
						break;
					}
				}

				// 数据库中不存在相同名称，则添加
				if(bNameOk){
					mDb.InsertDriver(new Object[] {strDriverName, "", "", "", strDriverMemo});
					// 添加记录后，关闭对话框
					dialog.dismiss();
					// 更新司机名称
					drivers_item = mDb.GetAllDrivers();
				}
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			// 点击Driver Name的cancel		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 关闭对话框
				dialog.dismiss();
				}
			});

		dDialog = builder.create();
		dDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭仍在显示的对话框，防止出现leaked window
		if (dDialog != null && dDialog.isShowing()) {
			dDialog.dismiss();
			dDialog = null;
		}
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

	// 确认时隐藏滚轮
	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {
		// The OK button only hides the wheel; values were already applied by
		// onWheelsGroupValuesChanged.
		wheelLayout.setVisibility(View.INVISIBLE);
	}

	// 响应当前选择的日期或公里
	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout,
			String newValue) {
		// Compares by identity, so any layout other than dateView1 is treated as the km wheel.
		if (wheelLayout == dateView1) {
			strDateValue = newValue;
			etDate.setText(strDateValue);
		} else {
			strKmValue = newValue;
			etKm.setText(strKmValue);
		}
	}
}
