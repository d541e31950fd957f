/*
 * Main dashboard of the car log: for the selected car it shows the odometer, fuel and cost
 * summaries, countdowns to service, insurance and inspection, and the live state of an unfinished
 * trip. onCreate connects the shared database, the "DriverLogPreference" preferences, a broadcast
 * receiver and a weakly referenced handler. Each onResume reloads the car name, restarts
 * RouteLogService when a trip is open, and starts a one-second timer. It then asks the helper
 * thread to compute summaries, which come back as handler messages and fill the three screen
 * blocks. Trip state is read from the preference keys DLOGSTATUS, DLOGKEEPTIME, DLOGSTARTTIME,
 * DLOGLOCFLAG and DLOGKEEPKM, plus the distance field that broadcasts update. Confirming the Back
 * dialog runs an auto backup and sets the exit flag that onDestroy uses to end the process.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class A01_Main extends Activity {
	/**
	 * Serves both as the request code for the add screens and as the argument to mDb.GetName when
	 * the car list is loaded.
	 */
	private static final int CARS_NAME = 1;
	/**
	 * Filled only when the feature dialog is confirmed, then stored in preferences as the display
	 * size.
	 */
	private int x,y;// 手机屏幕尺寸，像素
	/**
	 * Request code used when opening the odometer entry screen; onActivityResult ignores all
	 * request codes.
	 */
	protected static final int REQUEST_KM = 0;

	private Z02_GetDb mDb = null;//数据库
	private Typeface type = null;// 设置字体

	private ImageView car_select_img;
	private ImageView car_logo;
	private ImageView car_add;
	private TextView car_select;
	private LinearLayout title_car_select = null;// 切换车辆布局（第一次隐藏）
	private TextView current_km = null;// 当前里程数
	private TextView add_trans = null;// 添加交易记录
	private TextView add_oil = null;// 添加加油记录
	private LinearLayout llRunLog = null;// 未结束行程信息
	private TextView tvStatus = null;// 行程状态
	private TextView tvKeepTime = null;// 持续时间
	private TextView tvKeepKM = null;// 公里数
	private ImageView ivPause = null;// 暂停或继续
	private TextView tvNewDriveLog = null;// 开始新的行程
	
	private SharedPreferences setting;
	/**
	 * Row 0 holds licence plates and row 1 car names, indexed in parallel; Center_Title reads both
	 * rows and takes the chosen name from row 1.
	 */
	private String[][] carnamearray;// 车牌数组
	private String get_version = null;
	private String current_version = null;
	private String strCurrentKm = null;// 当前里程数
	private String strMainCarName = null;// 主窗口当前车辆名
	private String distance_unit = null; // 公里或英里
	private Handler mainHandler = null; //主线程用
	private Timer myTimer = null;//定时器，定时刷新时间
	private TimerTask myTask = null;//定时器
	private MyReceiver myReceiver = null;// 广播接收器
	/**
	 * Trip distance in metres: the display divides by 1000 for kilometres or by 1609.344 for
	 * miles. While a trip runs it comes from location broadcasts; while paused it is reloaded from
	 * DLOGKEEPKM.
	 */
	private int iKeepKM = 0;// 当前行程公里数
	/**
	 * Index into R.array.distance_unit read from parameter 4; 0 means kilometres, any other value
	 * makes the distance display use miles.
	 */
	private int iDistanceUnitBm = 0;//单位编码
	/**
	 * Created before super.onCreate and stopped with quit() in onDestroy; onResume and a car
	 * switch each start a new summary calculation on it.
	 */
	private AssistThreadForActivity assist = null;//后台计算数据用
	private ProgressDialog progresDialog = null;//进度条
	/**
	 * Holds the exit confirmation dialog so onPause can dismiss it if it is still showing.
	 */
	private Dialog tmpDialog = null;// 对话框临时变量

	// 货币单位和里程单位设置
	private int unit1_selected;
	/**
	 * Spinner positions written by the unit listeners and saved to the parameter table only when
	 * the unit dialog's OK is pressed.
	 */
	private int unit2_selected;
	private int unit3_selected;
	//新的行程或者交易记录监听
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;// 所选择的TextView控件
			// All three buttons share one bundle: flag 0 marks a new record and carname passes the
			// current car, so each target screen opens in add mode for that car.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 0);// 0，设置新加标识
			bundle.putString("carname", strMainCarName);// 向添加驾驶记录界面向传递车牌
			intent.putExtras(bundle);
			switch (textView.getId()) {
			case R.id.tvNewDriveLog:
				//判断是否有未结束的行程，有则提示，无则转入新增行程界面
				if (mDb.GetCountRunDriveLog() > 0) {
					// GetCountRunDriveLog takes no car argument, so an unfinished trip on any car
					// blocks a new one; the break skips the launch but still reaches the fade
					// transition.
					Toast.makeText(A01_Main.this, R.string.prompt_driverlog_running2, Toast.LENGTH_LONG).show();
					break;				
				}
				intent.setClass(A01_Main.this, B01A_AddDriverLog.class);
				startActivityForResult(intent, CARS_NAME);
				break;
			case R.id.add_trans:
				intent.setClass(A01_Main.this, B03A_AddTrans.class);
				startActivityForResult(intent, CARS_NAME);
				break;
			case R.id.add_oil:
				intent.setClass(A01_Main.this, B04A_AddFuel.class);
				startActivityForResult(intent, CARS_NAME);
				break;
			default:
				break;
			}
			// Runs after every branch, including the blocked case and unknown ids, where no
			// activity was started.
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	};

	/**
	 * 更新 第一块数据
	 * @param data 计算出的数据放入HashMap中
	 */
	private void  refreshScreen1(HashMap<String, String> data)
	{
		// Each key read below must be present in the map from the summary calculation; a missing
		// key leaves that TextView with null text.
		TextView oil_avg = (TextView) findViewById(R.id.oil_avg);//平均油耗
		TextView txt_unit_voil = (TextView) findViewById(R.id.tvAvgFuelUnit);// 单位升/百公里
		TextView tvAllKm = (TextView) findViewById(R.id.tvAllKm);// 累计里程数
		TextView tvAllFuel = (TextView) findViewById(R.id.tvAllFuel);//累计加油
		TextView sumcost_month = (TextView) findViewById(R.id.sumcost_month);// 累计交易费用
		TextView txt_unit_curr = (TextView) findViewById(R.id.tvCostUnit);// 货币单位元
		TextView tvAvgMonthCost = (TextView) findViewById(R.id.tvAvgMonthCost);// 平均月费用
		TextView tvCostYear = (TextView) findViewById(R.id.tvCostYear);// 累计交易费用
		TextView tvAvgCost = (TextView) findViewById(R.id.tvAvgCost);// 平均每公里费用
		TextView txt_unit_percost = (TextView) findViewById(R.id.tvAvgCostUnit);// 货币单位/公里
		
		TextView tvAllCost = (TextView) findViewById(R.id.tvAllCost);// 累计交易费用
		TextView tvAllKm2 = (TextView) findViewById(R.id.tvAllKm2);// 累计里程数
		
		//将统计得到的数据更新到控件上
		oil_avg.setText(data.get("avg_fuel"));
		txt_unit_voil.setText(data.get("avgfuel_unit"));
		tvAllKm.setText(data.get("all_km"));
		tvAllFuel.setText(data.get("all_fuel"));
		sumcost_month.setText(data.get("month_cost"));
		txt_unit_curr.setText(data.get("monthcost_unit"));
		tvAvgMonthCost.setText(data.get("lastmonth_cost"));
		tvCostYear.setText(data.get("year_cost"));
		tvAvgCost.setText(data.get("avg_cost"));
		txt_unit_percost.setText(data.get("avgcost_unit"));
		tvAllCost.setText(data.get("all_cost"));
		tvAllKm2.setText(data.get("all_km2"));
	}

	/**
	 * 更新 第二块数据
	 * @param data 计算出的数据放入HashMap中
	 */
	private void refreshScreen2(HashMap<String, String> data)
	{
		TextView tv_trip_name = (TextView) findViewById(R.id.tv_trip_name);
		TextView tv_trip_km = (TextView) findViewById(R.id.tv_trip_km);
		TextView tv_trip_cost = (TextView) findViewById(R.id.tv_trip_cost);
		TextView tv_trip_oil = (TextView) findViewById(R.id.tv_trip_oil);
		
		TextView tv_unit_km = (TextView) findViewById(R.id.tv_unit_km);// 单位公里
		TextView tv_unit_cost = (TextView) findViewById(R.id.tv_unit_cost);//单位元
		TextView tv_unit_oil = (TextView) findViewById(R.id.tv_unit_oil);// 单位升              

		tv_trip_name.setText(data.get("trip_name"));
		tv_trip_km.setText(data.get("trip_km"));				
		tv_unit_km.setText(data.get("unit_km"));
		tv_trip_cost.setText(data.get("trip_cost"));
		tv_unit_cost.setText(data.get("unit_cost"));
		tv_trip_oil.setText(data.get("trip_oil"));
		tv_unit_oil.setText(data.get("unit_oil"));
	}
	/**
	 * 更新 第三块数据
	 * @param data 计算出的数据放入HashMap中
	 */
	private void refreshScreen3(HashMap<String, String> data)
	{
		// For each *_valid key, "0" turns the value red and any other value restores the original
		// colour; a missing key makes get return null, so the equals call throws.
		TextView servicedays = (TextView) findViewById(R.id.servicedays);// 距离下次保养天数
		TextView servicekms = (TextView) findViewById(R.id.servicekms);// 距离下次保养公里数
		TextView insurancedays = (TextView) findViewById(R.id.insurancedays);// 距离下次保险天数
		TextView inspectiondays = (TextView) findViewById(R.id.inspectiondays);// 距离下次年检天数

		//保养，保险，年检的天数和保养的公里数
		setValidColor(servicedays, !data.get("service_day_valid").equals("0"));
		servicedays.setText(data.get("service_day"));
		setValidColor(servicekms, !data.get("service_km_valid").equals("0"));
		servicekms.setText(data.get("service_km"));
		setValidColor(insurancedays, !data.get("insurance_day_valid").equals("0"));
		insurancedays.setText(data.get("insurance_day"));
		setValidColor(inspectiondays, !data.get("Inspection_day_valid").equals("0"));
		inspectiondays.setText(data.get("Inspection_day"));
	}

	/**
	 * On the first call, the view's original ColorStateList is cached in its tag; later calls
	 * restore it from there. The tag of these views must therefore not be used for anything else.
	 */
	private void setValidColor(TextView tv, boolean valid) {
		// Must run before the first red colour is set, otherwise red would be cached as the
		// "original" colour.
		if (tv.getTag() == null)
			tv.setTag(tv.getTextColors());
		tv.setTextColor(valid ? (ColorStateList) tv.getTag() : ColorStateList.valueOf(Color.RED));
	}
	
	/**
	 * 更新 行程记录信息部分
	 */
	private void refreshDLogPart()
	{
		// 行程状态：1 运行中，2 已停止，3 暂停中
		int iStatus = setting.getInt("DLOGSTATUS", 2);
		// Status 1 is running and 3 is paused. The default 2 (stopped) matches neither branch, so
		// the views keep their previous text, and the part is hidden by onResume.
		if (iStatus == 1)
		{
			tvStatus.setText(R.string.diverlog_isrun);
			// DLOGKEEPTIME is the number of seconds counted before the current run segment; the
			// time since DLOGSTARTTIME is added to it.
			int iKeepTime = setting.getInt("DLOGKEEPTIME", 0);
			String strStartTime = setting.getString("DLOGSTARTTIME", Z01_Common.calendarToString(Calendar.getInstance()));
			// Elapsed seconds = stored seconds + (now - start). With 600 stored and a start 90 s
			// ago this gives 690. A missing start time defaults to now, so only the stored seconds
			// show.
			long lKeepTimeTmp = iKeepTime + (Calendar.getInstance().getTimeInMillis() / 1000) - (Z01_Common.stringToCalendar1(strStartTime).getTimeInMillis() / 1000);
			// Hours, minutes and seconds from whole seconds: 3725 gives 3725/3600 = 1, (3725 %
			// 3600)/60 = 2, 3725 % 60 = 5, shown as "01:02:05". Hours are not capped at 24.
			tvKeepTime.setText(String.format("%02d:%02d:%02d", lKeepTimeTmp / 3600, (lKeepTimeTmp % 3600) / 60, lKeepTimeTmp % 60));// 格式化时间显示
			
			// Without location tracking the distance is unknown and dashes are shown instead.
			boolean bLocFlag = setting.getBoolean("DLOGLOCFLAG", false);
			if (bLocFlag == true)
			{
				// Uses the field last set by a location broadcast, not the preference. For
				// example, 12345 m shows as "12.3 km", or as 7.7 in the mile unit (12345 /
				// 1609.344 ≈ 7.67).
				tvKeepKM.setText(String.format("%.1f ", (iDistanceUnitBm == 0) ? (iKeepKM / 1000.0) : (iKeepKM / 1609.344)) + distance_unit);						
			}
			else
			{
				tvKeepKM.setText("-----");
			}
			// While running, the button shows the pause icon; the paused branch shows the play
			// icon.
			ivPause.setImageResource(R.drawable.pause);
		}
		else if (iStatus == 3)
		{
			// While paused, the time is only the stored seconds, with no live part, so the timer
			// ticks do not change it.
			tvStatus.setText(R.string.diverlog_ispause);
			int iKeepTime = setting.getInt("DLOGKEEPTIME", 0);
			tvKeepTime.setText(String.format("%02d:%02d:%02d", iKeepTime / 3600, (iKeepTime % 3600) / 60, iKeepTime % 60));// 格式化时间显示

			boolean bLocFlag = setting.getBoolean("DLOGLOCFLAG", false);
			if (bLocFlag == true)
			{
				// Reloaded from preferences here because no location broadcasts update the field
				// while the trip is paused.
				iKeepKM = setting.getInt("DLOGKEEPKM", 0);
				tvKeepKM.setText(String.format("%.1f ", (iDistanceUnitBm == 0) ? (iKeepKM / 1000.0) : (iKeepKM / 1609.344)) + distance_unit);						
			}
			else
			{
				tvKeepKM.setText("-----");
			}
			
			ivPause.setImageResource(R.drawable.play);
		}
	}
	
	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate; the reason is not visible here, but onResume relies on
		// assist already existing.
		assist = new AssistThreadForActivity(this);
		// requestWindowFeature must come before setContentView, otherwise the platform throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a01_main);
		mDb = Z03_Application.getInstance().mDb;

		iDistanceUnitBm = mDb.GetPara(4);// 获取里程单位编码
		distance_unit = getResources().getStringArray(R.array.distance_unit)[iDistanceUnitBm];

		// 将字体文件保存到工程的assets目录下，设置字体
		type = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");
		// MODE_MULTI_PROCESS exists from API 11 and makes preferences reread values written by
		// another process; older versions fall back to MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= 11)
			setting = getSharedPreferences("DriverLogPreference", android.content.Context.MODE_MULTI_PROCESS);
		else 
			setting = getSharedPreferences("DriverLogPreference", MODE_PRIVATE);
		// Handler bound to the main thread; timer ticks, receiver events and the summary
		// calculation all send their UI updates through it.
		mainHandler = new MainThreadHandler(this);
		
        //注册接收器
        myReceiver = new MyReceiver();
        // Both filters are registered on the same receiver; one unregisterReceiver call in
        // onDestroy removes both registrations.
        IntentFilter filterRouteLog = new IntentFilter("BROADCAST_ROUTELOGSERVICE_LOCATION");
        IntentFilter filterPauseOrStop = new IntentFilter("BROADCAST_ROUTELOGSERVICE_PAUSEORSTOP");
        registerReceiver(myReceiver, filterRouteLog);
        registerReceiver(myReceiver, filterPauseOrStop);

		// 检测版本更新日志执行与否
		current_version = getResources().getString(R.string.versionname);
		// The version is read here, before the dialog can overwrite it, because the dialog's OK
		// handler compares against this earlier value.
		get_version = setting.getString("current version", "");
		// An empty stored version means first launch; a different one means an upgrade. Both show
		// the feature dialog.
		if ((get_version.equals("")) || (!current_version.equals(get_version))) {
			Display_Feature();// 更新提示对话框
		}
		
		// GetWidgets must run first, because SetWidgets and Listener_Event use the fields it
		// fills.
		GetWidgets();
		SetWidgets();
		Listener_Event();
	}
	
	/**
	 * 实例化组件
	 */
	private void GetWidgets() {
		title_car_select = (LinearLayout) findViewById(R.id.title_car_select);//车牌选择弹出下拉部分
		car_select = (TextView) findViewById(R.id.txt_center);//中间部分
		car_select_img = (ImageView) findViewById(R.id.title_image);
		car_logo = (ImageView) findViewById(R.id.leftview);//左边部分
		car_add = (ImageView) findViewById(R.id.rightview);//右边部分
		llRunLog = (LinearLayout) findViewById(R.id.llRunLog);// 行程未结束部分
		current_km = (TextView) findViewById(R.id.tvCurrentkm);//当前里程
		tvStatus = (TextView) findViewById(R.id.tvStatus);// 行程状态
		tvKeepTime = (TextView) findViewById(R.id.tvRunTime);// 运行时间
		tvKeepKM = (TextView) findViewById(R.id.tvRunKm);// 公里
		ivPause = (ImageView) findViewById(R.id.ivPause);// 暂停或继续行程
		tvNewDriveLog = (TextView) findViewById(R.id.tvNewDriveLog);// 新的行程
		add_trans = (TextView) findViewById(R.id.add_trans);//添加交易记录
		add_oil = (TextView) findViewById(R.id.add_oil);//添加加油记录

	}

	/**
	 * 设置组件
	 */
	private void SetWidgets() {
		car_select_img.setVisibility(ImageView.VISIBLE);
		car_logo.setImageResource(R.drawable.icon_small);
		car_add.setImageResource(R.drawable.bu_new_event);
	}

	/**
	 * 组件事件设置
	 */
	private void Listener_Event() {
		tvNewDriveLog.setOnClickListener(listener);//新行程监听
		add_trans.setOnClickListener(listener);//交易记录监听
		add_oil.setOnClickListener(listener);//加油记录监听
	}
	/**
	 * 主要是显示，不涉及较长时间处理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A dialog left from an earlier calculation is removed before a new one may be shown
		// below.
		if ((progresDialog != null) && (progresDialog.isShowing()))
				progresDialog.dismiss();
		progresDialog = null;

		// The current car is kept on the application object, so a car switch made here or
		// elsewhere is picked up on every resume.
		strMainCarName = Z03_Application.getInstance().strMainCarName;
		car_select.setText(strMainCarName);//显示当前车牌

		// 刷新未结束行程部分
		int result = mDb.GetRunDriverLog(strMainCarName); // 获取当前车牌未结束的行程
		// A positive result means this car has an unfinished trip; BtnEvent uses the same value as
		// the trip record code.
		if (result > 0) { // 如果有未结束的行程
			llRunLog.setVisibility(LinearLayout.VISIBLE);// 显示未结束行程部分
			// Read here, but checked only to decide whether to start the timer; refreshDLogPart
			// rereads it.
			int iStatus = setting.getInt("DLOGSTATUS", 2);
			iKeepKM = setting.getInt("DLOGKEEPKM", 0);
			// The trip service is started again whenever a trip is open but the service is not
			// running; the return value of startService is not used.
			if (!Z01_Common.isServiceRun(A01_Main.this, "net.sylaria.runningcars.RouteLogService")) {
				Intent intent = new Intent(A01_Main.this, RouteLogService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if ((startService(intent)) == null)
				{
					;
				}
			}			
			// Only a running trip needs the one-second refresh; a paused trip shows fixed values.
			if (iStatus == 1)// 正在进行中
			{
				// The old task and timer are cancelled first, so only one timer ticks at a time.
				if (myTask != null)
		    		myTask.cancel();
		    	if (myTimer != null)
		    		myTimer.cancel();
		    	myTimer = new Timer();
				myTask = new TimerTask()
					{ 
						@Override 
						public void run() 
						{
							Message msg = new Message();
							msg.what = 4;
							if (mainHandler != null)
								mainHandler.sendMessage(msg);
						} 
					};
				// After 500 ms and then every 1000 ms, message 4 is posted, so refreshDLogPart
				// runs on the main thread rather than on the timer thread.
				myTimer.schedule(myTask, 500, 1000);
			}
		} else {// 无未结束行程
			llRunLog.setVisibility(LinearLayout.GONE);// 隐藏未结束行程
		}
		// Runs in both cases; when no trip is open, the part is hidden anyway.
		refreshDLogPart();// 刷新行程部分

		strCurrentKm = mDb.GetDb(0, strMainCarName);// 获取当前里程数
		current_km.setText(strCurrentKm);
		current_km.setTypeface(type);// 设置字体
		// Loaded on every resume so the car drop-down in Center_Title uses the current list.
		carnamearray = mDb.GetName(CARS_NAME);// 获取所有车牌
		// The progress dialog is shown only when calculateForMain returns true; handler case 5
		// fills the screen only while this dialog is set.
		if (assist.calculateForMain(mainHandler, 5)) {
			progresDialog = ProgressDialog.show(this, getResources().getString(R.string.dialog_prompt_title), 
					getResources().getString(R.string.loading), true);
		}
	}

	/**
	 * “里程记录数量”按钮响应
	 * 
	 * @param view
	 */
	public void GotoTrip(View view) {
		Intent intent = new Intent();
		intent.setClass(A01_Main.this, C00_Trips.class);
		startActivity(intent);
		// This screen finishes when the trips screen opens, so Back there does not return here.
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * 
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Dialogs are dismissed and cleared so none remains attached to a paused activity;
		// onResume creates new ones as needed.
		if ((progresDialog != null) && (progresDialog.isShowing()))
			progresDialog.dismiss();
		progresDialog = null;
		if ((tmpDialog != null) && (tmpDialog.isShowing()))
			tmpDialog.dismiss();
		tmpDialog = null;

		// Stops the one-second refresh while the screen is not visible; onResume restarts it if
		// the trip is still running.
		if (myTask != null)
    		myTask.cancel();
    	if (myTimer != null)
    		myTimer.cancel();
    	myTask = null;
    	myTimer = null;
		super.onPause();
	}

	/*
	 * 
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * 
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/*
	 * 
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Checked for null so the receiver is unregistered only once.
		if (myReceiver != null)
		{
			unregisterReceiver(myReceiver);
    	    myReceiver = null;
		}
		// Stops the helper thread used for summary calculations.
		assist.quit();
		super.onDestroy();
		// The flag is set only by the exit dialog's OK button, so leaving through other paths
		// keeps the process alive.
		if (Z03_Application.getInstance().bExitFlag == true)
		{
			Z03_Application.getInstance().onBeforeExit();
			// Runs after the application's onBeforeExit hook and ends the whole process, not only
			// this activity.
			System.exit(0);
		}
	}

	/**
	 * 响应子Activity的onActivityResult()
	 * 
	 * @param requestCode
	 *            在主程中调用的请求码
	 * @param resultCode
	 *            在跳转后的Table中执行需要的当结束时用到的常量
	 * @param data
	 *            子Activity中保存所需数据的Intent对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the child screens are not read; the data is refreshed in onResume when this
		// screen returns.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 响应“点击数据”按钮
	 * 
	 * @param view
	 */
	public void OnDataClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Each tile opens its own detail screen. The service screen gets addflag 0, while
		// insurance and inspection get addflag 1 and request codes 12 and 13.
		switch (view.getId()) {
		case R.id.llKm:// 里程（里程表）
			bundle.putInt("flag", 0);// 0，设置新加标识
			bundle.putString("carname", strMainCarName);// 向添加驾驶记录界面向传递车牌

			bundle.putString("currentkm", strCurrentKm);	
			intent.putExtras(bundle);

			intent.setClass(A01_Main.this, A02_AddKm.class);
			startActivityForResult(intent, REQUEST_KM);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.llAvgFuel: //显示平均油耗图表界面
			intent.setClass(A01_Main.this, A03_AvgFuel.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);			
			break;
		case R.id.llCostMonth:// 上月费用（支出分类）
			//传递当前车牌和当前日期的月份，显示花销月度汇总界面
			bundle.putString("carname", strMainCarName);
			// timeflag 0 is passed with the car name to the monthly expense summary.
			bundle.putInt("timeflag", 0);
			intent.putExtras(bundle);
			
			intent.setClass(A01_Main.this, B09_EventsSort.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.layout31:// 保养(Service)

			bundle.putString("carname", strMainCarName);
			bundle.putInt("addflag", 0);
			intent.putExtras(bundle);
			intent.setClass(A01_Main.this, B05_Service.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.layout32:// 保险(Insurance)
			bundle.putString("carname", strMainCarName);
			bundle.putInt("addflag", 1);
			intent.putExtras(bundle);
			intent.setClass(A01_Main.this, B06_Insurance.class);
			startActivityForResult(intent, 12);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.layout33:// 年检(Inspection)
			bundle.putString("carname", strMainCarName);
			bundle.putInt("addflag", 1);
			intent.putExtras(bundle);
			intent.setClass(A01_Main.this, B07_Inspection.class);
			startActivityForResult(intent, 13);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	/**
	 * “按钮”事件
	 * 
	 * @param v
	 *            被点击button的View
	 */
	public void BtnEvent(View v) {
		Intent intentUpdateStartLog = null;
		Bundle bundleUpdateStartLog = null;

		switch (v.getId())
		{
		case R.id.ivUpdate:
			// Same lookup as in onResume. The map values are cast to Integer and unboxed, so any
			// missing numeric key throws.
			int iDlogBm = mDb.GetRunDriverLog(strMainCarName);
			HashMap<String, Object> hmDlogInfo = mDb.GetDriveLogInfoByBm(iDlogBm);
			intentUpdateStartLog = new Intent();
			bundleUpdateStartLog = new Bundle();
			// flag 1 opens the trip start screen in edit mode, prefilled with the stored start
			// time, start distance, driver, activity and note.
			bundleUpdateStartLog.putInt("flag", 1);// flag=1,设置编辑标识
			bundleUpdateStartLog.putString("carname", strMainCarName);
			bundleUpdateStartLog.putInt("dlog_bm", iDlogBm);
			bundleUpdateStartLog.putString("dlog_starttime", (String) hmDlogInfo.get("dlog_starttime"));
			bundleUpdateStartLog.putInt("dlog_startkm", (Integer) hmDlogInfo.get("dlog_startkm"));
			bundleUpdateStartLog.putInt("dlog_driverid", (Integer) hmDlogInfo.get("dlog_driverid"));
			bundleUpdateStartLog.putInt("act_bm", (Integer) hmDlogInfo.get("act_bm"));
			bundleUpdateStartLog.putString("dlog_note1", (String) hmDlogInfo.get("dlog_note1"));
			intentUpdateStartLog.putExtras(bundleUpdateStartLog);
			intentUpdateStartLog.setClass(A01_Main.this, B01A_AddDriverLog.class);
			startActivity(intentUpdateStartLog);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		// Toggles between pause and continue. The screen sends a broadcast request and does not
		// write DLOGSTATUS itself.
		case R.id.ivPause:
			int iStatus = setting.getInt("DLOGSTATUS", 2);
			// When running: the refresh timer stops and a pause request is broadcast. The display
			// updates when the PAUSEORSTOP broadcast reaches the receiver.
			if (iStatus == 1)//正在运行中
			{
		    	if (myTask != null)
		    		myTask.cancel();
		    	if (myTimer != null)
		    		myTimer.cancel();
		    	myTimer = null;
		    	myTask = null;
				Intent intentPause = new Intent("BROADCAST_ROUTELOGSERVICE_REQUESTPAUSE");//暂停请求
				sendBroadcast(intentPause);
			}
			else //暂停中
			{
				if (myTask != null)
		    		myTask.cancel();
		    	if (myTimer != null)
		    		myTimer.cancel();
		    	// Any status other than 1 is treated as paused: the timer restarts as in onResume,
		    	// then a continue request is broadcast.
		    	myTimer = new Timer();
				myTask = new TimerTask()
					{ 
						@Override 
						public void run() 
						{
							Message msg = new Message();
							msg.what = 4;
							if (mainHandler != null)
								mainHandler.sendMessage(msg);
						} 
					};
				myTimer.schedule(myTask, 500, 1000);
				
				Intent intentContinue = new Intent("BROADCAST_ROUTELOGSERVICE_REQUESTCONTINUE");//继续请求
				sendBroadcast(intentContinue);
			}
			break;
		case R.id.ivStop:
			// The live refresh stops before the trip end screen opens; onResume starts it again
			// only if the trip is still running.
			if (myTask != null)
	    		myTask.cancel();
	    	if (myTimer != null)
	    		myTimer.cancel();
			myTask = null;
			myTimer = null;
			// flag 0 and the car name go to the trip end screen, started with request code 2.
			Intent stopIntent = new Intent(A01_Main.this,B01B_DriverLogEnd.class);
			stopIntent.putExtra("flag", 0);
			stopIntent.putExtra("carname", strMainCarName);
			startActivityForResult(stopIntent, 2);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 响应“跳转按钮”
	 * 
	 * @param view
	 */
	public void GotoLabel(View view) {
		// label1 is this screen, so tapping it does nothing. Other labels open their screen and
		// finish this one.
		if (view.getId() != R.id.label1)// 当前页面
		{
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.label2:
				intent.setClass(A01_Main.this, B00_Events.class);
				break;
			case R.id.label3:
				intent.setClass(A01_Main.this, C00_Trips.class);
				break;
			case R.id.label4:
				intent.setClass(A01_Main.this, D00_Statistics.class);
				break;
			case R.id.label5:
				intent.setClass(A01_Main.this, E00_Setting.class);
			default:
				break;
			}
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
	}

	/**
	 * 左面按钮响应
	 * 
	 * @param view
	 */
	public void Left_Title(View view) {
	}

	/**
	 * 中间按钮响应
	 * 
	 * @param view
	 */
	public void Center_Title(View view) {
		// Opening the panel rebuilds the list from carnamearray, which onResume loads; tapping the
		// title while the panel is visible hides it.
		if (title_car_select.getVisibility() == LinearLayout.INVISIBLE) // 弹出下拉部分
		{
			title_car_select.setVisibility(LinearLayout.VISIBLE);
			ListView car_list = (ListView) findViewById(R.id.carlist);
			ArrayList<HashMap<String, Object>> car_array = new ArrayList<HashMap<String, Object>>();
			// One row per car, mapping the name and licence from the two parallel rows of
			// carnamearray to the list_car layout.
			for (int i = 0; i < carnamearray[0].length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("car_name", carnamearray[1][i]);
				itemHashMap.put("car_license", carnamearray[0][i]);
				car_array.add(itemHashMap);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, car_array,
					R.layout.list_car, new String[] { "car_name",
							"car_license" }, 
					new int[] { R.id.car_name, R.id.car_license });
			car_list.setAdapter(adapter);
			car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Checks the car currently shown, not the tapped one; while it has an
					// unfinished trip, the panel stays open and nothing changes.
					if (mDb.GetRunDriverLog(strMainCarName) > 0)//当前车牌正在行程中，不能切换车牌
					{
						Toast.makeText(A01_Main.this, R.string.txt_driverlog_running, Toast.LENGTH_SHORT).show();
					}
					else 
					{
						title_car_select.setVisibility(LinearLayout.INVISIBLE);
						
						// The list position indexes the name row. It is stored on the application
						// object so other screens and the next onResume see the new car.
						Z03_Application.getInstance().strMainCarName = carnamearray[1][arg2];
						strMainCarName = Z03_Application.getInstance().strMainCarName;			
						car_select.setText(strMainCarName);
						Toast.makeText(A01_Main.this, getResources().getString(R.string.select_car) + " " + strMainCarName, Toast.LENGTH_SHORT).show();
						// Parameter 1 stores the current car name. The array pairs a value with
						// its parameter number, as the unit dialog does for 4, 5 and 6.
						mDb.UpdateParameterTable(new Object[] { strMainCarName, 1 });// 更改数据库中车辆名称

						strCurrentKm = mDb.GetDb(0, strMainCarName); // 获取当前车辆的里程数
						current_km.setText(strCurrentKm);
						current_km.setTypeface(type);// 设置数字变化字体
						// Same calculation and loading dialog as in onResume, so all three blocks
						// show the newly selected car.
						if (assist.calculateForMain(mainHandler, 5)) {
							progresDialog = ProgressDialog.show(A01_Main.this, getResources().getString(R.string.dialog_prompt_title), 
									getResources().getString(R.string.loading), true);
						}
					}
				}
			});
		}

		else
			title_car_select.setVisibility(LinearLayout.INVISIBLE);
	}

	/**
	 * 右面按钮响应(添加车辆)
	 * 
	 * @param view
	 */
	public void Right_Title(View view) {
		Intent intent = new Intent();
		intent.setClass(A01_Main.this, E01A_AddCar.class);
		Bundle bundle = new Bundle();
		// addflag 0 with an empty car name opens the car screen for adding a new car.
		bundle.putInt("addflag", 0);// 添加车辆标识
		bundle.putString("carname", "");// 因为不是编辑车辆状态，故车牌传空
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 设置Back按钮
	 * 
	 * @param keyCode
	 *            键盘编码
	 * @param event
	 *            事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Confirm_Exit_Dialog();
			return true;
		}
		// Only Back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出对话框处理
	 */
	private void Confirm_Exit_Dialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(R.string.fail_prompt);
		builer.setMessage(R.string.exit_prompt);
		builer.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The auto-backup size options come from resources; BackupDB_Auto uses the stored
				// "Autobak Count" setting as an index into them.
				int[] iMaxFileCount = getResources().getIntArray(R.array.autobak_array);
				String db_file_path = mDb.GetPath();
				// The backup runs before finish, while the database path is still available.
				BackupDB_Auto(getSharedPreferences("Running Cars", 0), iMaxFileCount, db_file_path);
				dialog.dismiss();
				// onDestroy reads this flag after finish and then ends the process.
				Z03_Application.getInstance().bExitFlag = true;
				finish();
			}
		});
		builer.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		tmpDialog = builer.create();
		tmpDialog.show();
	}

	/**
	 * 对话框显示版本更新信息
	 */
	private void Display_Feature() {
		String version_string = getResources().getString(R.string.versionstring);
		String version_name = getResources().getString(R.string.versionname);
		String[] item_release = getResources().getStringArray(
				R.array.feature_release_date);
		String[] item_content = getResources().getStringArray(
				R.array.feature_content);
		// Only the first entry of the release and content arrays is shown, with the version label
		// and name between them.
		String display_feature = item_release[0] + "  " + version_string + " " + version_name + "\n" + item_content[0];
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_feature)
				.setMessage(display_feature)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								Time t = new Time();
								t.setToNow();
								x = getResources().getDisplayMetrics().widthPixels;
								y = getResources().getDisplayMetrics().heightPixels;
								// Storing current_version stops the dialog from appearing again
								// until the version name changes. The device model, screen size,
								// SDK level and first-use time are saved in the same commit.
								setting.edit().putString("current version",current_version)
											.putString("machine model", Build.MODEL)
											.putString("display metrics", x + " X " + y)
											.putInt("display metrics_x", x)
								    		.putInt("display metrics_y", y)
								    		.putInt("sdk version", Build.VERSION.SDK_INT)
								    		.putString("system version", Build.VERSION.RELEASE)
											.putString("first used", t + "")
											.commit();
								// The backup file name is the database path with ".db" replaced by
								// ".rcf"; String.replace changes every occurrence, not only the
								// extension.
								getSharedPreferences("Running Cars", 0).edit().putString("DB_FileName",mDb.GetPath().replace(".db", ".rcf")).commit();

								// get_version was read before the commit above, so this still sees
								// the old version. On a first install it is empty and the unit
								// dialog is skipped.
								if (!get_version.equals("")&& !current_version.equals(get_version)) {
									// The unit dialog is offered only when upgrading to the
									// version named "1.3.5".
									if (current_version.equals("1.3.5")){
										Select_Unit();
									}
								}
							}
						}).show();

		return;
	}

	/**
	 * This returns null when external storage is not mounted. mkdirs creates the missing folders,
	 * and its result is ignored.
	 */
	public static File getAutoBakFilePath()// 获取自动备份目录，如无则创建目录
	{
		// Stays null unless external storage is mounted, which tells the caller to skip the
		// backup.
		File fpTmp = null;

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sdcard是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			// The backups go in RunningCars/AutoBackup under the external storage root.
			String filepathString = sdDir.toString() + "/"
					+ "RunningCars/AutoBackup" + "/";
			fpTmp = new File(filepathString);
			fpTmp.mkdirs();
		}
		return fpTmp;
	}

	/**
	 * Copies the database file into a new timestamped file in the backup folder. Before that, it
	 * deletes old files so the number of backups stays within the chosen limit.
	 */
	public static void BackupDB_Auto(SharedPreferences setting,
			int[] iMaxFileCount, String db_file_path) {

		File fpAuto = getAutoBakFilePath();
		if (fpAuto != null) {
			boolean autoBak;
			// Only the string "0" turns auto backup off; a missing value defaults to "1", which
			// means on.
			if (setting.getString("Autobak Switch","1").equals("0"))
				autoBak = false;
			else
				autoBak = true;

			if (autoBak) {
				// 文件数量确定
				int iXh = Integer.parseInt(setting.getString("Autobak Count",
								"2"));
				// The stored setting is an index into iMaxFileCount, with default index 2. Index 0
				// skips pruning. A non-numeric value makes parseInt throw, and an index beyond the
				// array throws.
				if (iXh > 0) {
					int iBakFileCountMax = iMaxFileCount[iXh];

					File fs[] = fpAuto.listFiles();
					// Pruning keeps limit - 1 files so the new file brings the total to the limit.
					// With a limit of 5 and 7 files, 3 are deleted, 4 remain, and the new one
					// makes 5.
					if ((fs != null) && (fs.length > (iBakFileCountMax - 1))) {
						// The files are sorted with the comparator from RcSetting_Backup; the loop
						// below deletes from the end of that order.
						Arrays.sort(fs, new RcSetting_Backup.CompratorByLastModified()); // 先将文件按照修改时间排序

						int iDelCount = fs.length - iBakFileCountMax + 1;
						for (int i = 0; i < iDelCount; i++) {// 删除指定数量的文件
							fs[fs.length - 1 - i].delete();
						}
					}
				}
				// 以创建时间创建新文件名称，备份文件头标题"Auto",尾缀".rcf"
				Calendar currentCalendar = Calendar.getInstance();
				// Name is "Auto" + year(4) + month(2) + day(2) + hour(2) + minute(2) + ".rcf".
				// Calendar.MONTH starts at 0, hence the +1. Two backups in the same minute get the
				// same name.
				String bak_file_name = "Auto"
						+ String.format("%04d%02d%02d%02d%02d",
								currentCalendar.get(Calendar.YEAR),
								currentCalendar.get(Calendar.MONTH) + 1,
								currentCalendar.get(Calendar.DAY_OF_MONTH),
								currentCalendar.get(Calendar.HOUR_OF_DAY),
								currentCalendar.get(Calendar.MINUTE))
						+ ".rcf";
				File bak_file = new File(fpAuto, bak_file_name);
				File db_file = new File(db_file_path);
				// Copies the whole database file; how Copy_File handles an existing target of the
				// same name is decided in RcSetting_Backup.
				RcSetting_Backup.Copy_File(db_file, bak_file);// 备份db文件到备份文件
			}
		}
	}

	/**
	 * 选择货币单位和里程单位
	 */
	private void Select_Unit() {
		// The dialog view is inflated without a parent because AlertDialog.Builder.setView
		// attaches it.
		LayoutInflater inflater = LayoutInflater.from(this);// 获取样式
		View unitselect = inflater.inflate(R.layout.selectunit, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 创建对话框
		builder.setTitle(R.string.unit_select_title);
		builder.setView(unitselect);

		// 下拉框公用部分
		TextView unit_prompt = (TextView) unitselect.findViewById(R.id.unit_prompt);
		Spinner unit1_spinner = (Spinner) unitselect
				.findViewById(R.id.unit1_spinner);
		Spinner unit2_spinner = (Spinner) unitselect
				.findViewById(R.id.unit2_spinner);
		Spinner unit3_spinner = (Spinner) unitselect
				.findViewById(R.id.unit3_spinner);

		unit_prompt.setText(R.string.unit_select_prompt1);
		String[] distance_unit = getResources().getStringArray(R.array.distance_unit2);
		String[] curency_unit_name = getResources().getStringArray(R.array.cost_unit_name);
		String[] curency_unit_symbol = getResources().getStringArray(R.array.cost_unit_symbol);
		String[] volume_unit = getResources().getStringArray(R.array.volume_unit2);
		// Each currency entry reads "symbol - name"; the name array must have at least as many
		// entries as the symbol array.
		String[] curency = new String[curency_unit_symbol.length];
		for (int i=0; i<curency_unit_symbol.length; i++)
			curency[i] = curency_unit_symbol[i] + " - " + curency_unit_name[i];
		ArrayAdapter<String> adapter_unit1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, distance_unit);
		ArrayAdapter<String> adapter_unit2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, curency);
		ArrayAdapter<String> adapter_unit3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, volume_unit);
		adapter_unit1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_unit2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_unit3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unit1_spinner.setAdapter(adapter_unit1);
		unit2_spinner.setAdapter(adapter_unit2);
		unit3_spinner.setAdapter(adapter_unit3);
		unit1_spinner.setPrompt(getResources().getString(R.string.select_prompt));
		unit2_spinner.setPrompt(getResources().getString(R.string.select_prompt));
		unit3_spinner.setPrompt(getResources().getString(R.string.select_prompt));
		// Default positions depend on the stored language: "china" selects positions 0, 6 and 0;
		// any other value selects 1, 29 and 1. Each array must be long enough for these positions.
		if (getSharedPreferences("Running Cars", 0).getString("current lang","").equals("china")) {
			unit1_spinner.setSelection(0);
			unit2_spinner.setSelection(6);
			unit3_spinner.setSelection(0);
		}
		else {
			unit1_spinner.setSelection(1);
			unit2_spinner.setSelection(29);
			unit3_spinner.setSelection(1);
		}
		unit1_spinner.setOnItemSelectedListener(new unit1event());
		unit2_spinner.setOnItemSelectedListener(new unit2event());
		unit3_spinner.setOnItemSelectedListener(new unit3event());

		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Saves the distance, currency and volume positions as parameters 4, 5 and 6;
				// onCreate reads parameter 4 back as the distance unit index.
				mDb.UpdateParameterTable(new Object[] { unit1_selected, 4 }); // 里程单位
				mDb.UpdateParameterTable(new Object[] { unit2_selected, 5 }); // 货币单位
				mDb.UpdateParameterTable(new Object[] { unit3_selected, 6 }); // 体积单位
			}
		});
		builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 里程单位事件监听
	 */
	class unit1event implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// The spinner position is stored as the unit code; the value stays in the field until
			// the dialog's OK saves it.
			unit1_selected = arg2;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 货币单位事件监听
	 */
	class unit2event implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Position in the combined "symbol - name" list, saved as parameter 5.
			unit2_selected = arg2;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	/**
	 * 体积单位事件监听
	 */
	class unit3event implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// Position in the volume unit list, saved as parameter 6.
			unit3_selected = arg2;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	/**
	 * 处理进度条和界面刷新消息
	 */
	private static class MainThreadHandler extends Handler {
		/**
		 * Weak reference so queued messages or timer ticks do not keep a destroyed activity alive;
		 * messages that arrive after collection are dropped.
		 */
		private final WeakReference<A01_Main> objRef; 
	    public MainThreadHandler(A01_Main obj)
	    { 
	    	objRef = new WeakReference<A01_Main>(obj);
	    } 
        @Override 
        public void handleMessage(Message msg)
        {
        	// The activity may be collected between sending and handling a message; this check
        	// skips the work in that case.
        	if (objRef.get() != null)
        	{
        		// what 1, 2 and 3 each refresh one block from msg.obj; 4 refreshes the trip part;
        		// 5 refreshes all three blocks from a single map.
        		switch (msg.what)
        		{
        			case 1://设置基本数据
        				objRef.get().refreshScreen1((HashMap<String, String>)msg.obj);
        				break;
    				case 2:
    					objRef.get().refreshScreen2((HashMap<String, String>)msg.obj);
    					break;
        			case 3:
        				objRef.get().refreshScreen3((HashMap<String, String>)msg.obj);
        				break;
        			case 4:
        				objRef.get().refreshDLogPart();
        				break;
        			case 5:
       			     // Used only while a loading dialog is pending; if onPause already cleared it,
       			     // the result is dropped and the next onResume calculates again.
       			     if (objRef.get().progresDialog != null) {
       			    	   objRef.get().progresDialog.dismiss();
       			    	   objRef.get().progresDialog = null;
       			    	   objRef.get().refreshScreen1((HashMap<String, String>) msg.obj);
       			    	   objRef.get().refreshScreen2((HashMap<String, String>) msg.obj);
       			    	   objRef.get().refreshScreen3((HashMap<String, String>) msg.obj);
       			     }
       			     break;                
        			default:
        				break;
        		}
        	}
        }
	}
	 /**
     * 广播接收器
     * 更新当前行程公里数, 行程暂停或结束时刷新行程部分
     */
    private class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Registered without a handler, so onReceive runs on the main thread and may update
			// fields directly.
			String action = intent.getAction();
			if (action.equals("BROADCAST_ROUTELOGSERVICE_LOCATION"))
			{
				// Only stores the distance; the running trip's one-second timer shows it on the
				// next tick. A missing extra resets it to 0.
				iKeepKM = intent.getIntExtra("dlogkm", 0);							
			}
			else if (action.equals("BROADCAST_ROUTELOGSERVICE_PAUSEORSTOP"))// 暂停或者结束
            {
				// A pause or stop changes the preference state, so one refresh of the trip part is
				// posted through the handler.
				Message msg = new Message(); 
				msg.what = 4;
				if (mainHandler != null)
					mainHandler.sendMessage(msg);
            }
		}
	}
}
