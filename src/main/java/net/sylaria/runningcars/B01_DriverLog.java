/*
 * Shows one car's drive logs as a list, loaded ten rows at a time from the database, plus a panel
 * for a log that is still running. The launching intent's car name scopes every query. onResume
 * decides whether the running panel or the "new" button is shown, then starts a one-second timer
 * whose ticks go through MyHandler to refreshCurrentLog on the main thread. Prepare_List turns raw
 * database maps into display strings in listdata, which DriverLogAdapter reads directly. A
 * broadcast receiver updates the shared iKeepKM field, and the timer fields are cancelled and
 * rebuilt at each point where logging is paused, stopped or resumed.
 */
package net.sylaria.runningcars;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class B01_DriverLog extends ListActivity {

	/**
	 * Message code that MyHandler maps to refreshCurrentLog; both the timer task and the
	 * pause-or-stop broadcast send it.
	 */
	private static final int MSG_REFRESH = 1;
	private String strMainCarName;

	private DriverLogAdapter adapter;
	private TextView tvNewItem = null;
	private LinearLayout llRight = null;
	private TextView tvTitle = null;

	private View moreView = null;
	private ListView list = null;

	private LinearLayout llRunLog = null;

	/**
	 * Rows currently bound to the list, each a database map with added display strings; the
	 * adapter reads this list directly, so every change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Last page fetched; Prepare_List compares its size with the requested length to decide
	 * whether the "more" footer stays.
	 */
	private ArrayList<HashMap<String, Object>> listTmp = null;

	/**
	 * When true each row shows its delete icon; getView reads it on every bind.
	 */
	private boolean delete_flag = false;

	private Z02_GetDb mDb = null;
	/**
	 * Index into the distance_unit string array; refreshCurrentLog treats 0 as kilometres (metres
	 * / 1000) and any other value as miles (metres / 1609.344).
	 */
	private int iDistanceUnitBm = 0;
	private String distance_unit = null;

	private SharedPreferences setting;
	/**
	 * Distance of the running log in metres, written by location broadcasts and reloaded from
	 * DLOGKEEPKM in onResume and while paused.
	 */
	private int iKeepKM = 0;

	/**
	 * Timer and task run off the main thread, so they only post MSG_REFRESH to myHandler and never
	 * touch views themselves.
	 */
	private Timer myTimer = null;
	private TimerTask myTask = null;
	private MyReceiver myReceiver = null;
	private Handler myHandler = null;

	private TextView tvStatus = null;
	private TextView tvKeepTime = null;
	private TextView tvKeepKM = null;
	private ImageView ivPause = null;

	/**
	 * Most recently created dialog, kept so onDestroy can dismiss it if still showing.
	 */
	private Dialog dlgNote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.b01_driverlog);

		Intent intent = this.getIntent();
		// The intent must carry a "carname" extra; it is passed to every database query and child
		// screen.
		strMainCarName = intent.getExtras().getString("carname");

		// MODE_MULTI_PROCESS makes the preferences reload values changed by another process when
		// they are reopened.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setting = getSharedPreferences("DriverLogPreference", Context.MODE_MULTI_PROCESS);
		} else {
			setting = getSharedPreferences("DriverLogPreference", MODE_PRIVATE);
		}

		myReceiver = new MyReceiver();
		IntentFilter filter1 = new IntentFilter(
				"BROADCAST_ROUTELOGSERVICE_LOCATION");
		IntentFilter filter2 = new IntentFilter(
				"BROADCAST_ROUTELOGSERVICE_PAUSEORSTOP");
		// Both actions go to one receiver, which is unregistered in onDestroy.
		this.registerReceiver(myReceiver, filter1);
		this.registerReceiver(myReceiver, filter2);

		dlgNote = null;
		myHandler = new MyHandler(this);

		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		tvTitle = (TextView) findViewById(R.id.txt_center);
		llRunLog = (LinearLayout) findViewById(R.id.llRunLog);

		llRight.setVisibility(View.INVISIBLE);

		tvNewItem = (TextView) findViewById(R.id.newitem);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvKeepTime = (TextView) findViewById(R.id.tvRunTime);
		tvKeepKM = (TextView) findViewById(R.id.tvRunKm);
		ivPause = (ImageView) findViewById(R.id.ivPause);

		// 距离单位
		mDb = Z03_Application.getInstance().mDb;
		iDistanceUnitBm = mDb.GetPara(4);
		distance_unit = this.getResources().getStringArray(
				R.array.distance_unit)[iDistanceUnitBm];

		llLeft.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.txt_27);

		// Footer row that loads the next page; it is added or removed later by Prepare_List.
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
		TextView moreTextView = (TextView) moreView.findViewById(R.id.moredata);
		list = this.getListView();
		// The footer is added before setListAdapter, as older ListView versions require footers to
		// exist before an adapter is set.
		list.addFooterView(moreView);

		moreTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Appends the next ten rows using the current row count as offset, e.g. 20 rows
				// shown queries rows 20–29.
				Prepare_List(listdata.size(), 10);
			}
		});

		adapter = new DriverLogAdapter(this);
		ListView list = this.getListView();
		setListAdapter(adapter);
		list.setOnItemClickListener(ItemClickListener);

	}

	protected View.OnClickListener NewItemEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A new log is refused while any log is running; otherwise the notice dialog is shown
			// unless the user turned it off.
			if (mDb.GetCountRunDriveLog() > 0) {
				Toast.makeText(B01_DriverLog.this,
						R.string.prompt_driverlog_running2, Toast.LENGTH_LONG)
						.show();
			} else {
				if (setting.getBoolean("DriveLogNote", true)) {
					ShowNoteDialog();
				} else {
					GotoAddDriveLog();
				}
			}
		}
	};

	private void GotoAddDriveLog() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// flag 0 opens the add screen for a new log; the edit paths pass 1 along with existing
		// values.
		bundle.putInt("flag", 0);
		bundle.putString("carname", strMainCarName);
		intent.putExtras(bundle);
		intent.setClass(B01_DriverLog.this, B01A_AddDriverLog.class);
		startActivityForResult(intent, 1);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 查询list，更新adapter
	 */
	private void Prepare_List(int start, int len) {

		// An offset of 0 rebuilds the list; any other offset appends.
		if (start == 0)
			listdata.clear();

		listTmp = mDb.GetDriverLogList(strMainCarName, start, len);

		for (int i = 0; i < listTmp.size(); i++) {

			HashMap<String, Object> item = listTmp.get(i);

			// Fixed positions are used: characters 5–6 and 8–9 become month/day and 11–15 become
			// hour:minute, so both times must use fixed-width year-month-day hour:minute text or
			// substring throws.
			String strStartTime = (String) item.get("dlog_starttime");
			item.put("dlog_date", strStartTime.substring(5, 7) + "/"
					+ strStartTime.substring(8, 10));

			// 时间范围
			String strEndTime = (String) item.get("dlog_endtime");
			item.put("dlog_timerange", strStartTime.substring(11, 16) + " - "
					+ strEndTime.substring(11, 16));

			// 总里程
			int iStartKm = (Integer) item.get("dlog_startkm");
			int iEndKm = (Integer) item.get("dlog_endkm");
			// Distance is the odometer difference, e.g. start 12345 and end 12400 gives "55" plus
			// the unit label.
			int iKm = iEndKm - iStartKm;
			item.put("dlog_distance", iKm + distance_unit);

			// 总时间
			int iTravelTime;
			int iHour_Run;
			int iMin_Run;
			Float fSpeed = 0.0f;

			// A non-empty dlog_bz1 holds travel seconds, e.g. 5430 gives 1 hour and (5430 % 3600)
			// / 60 = 30 minutes; otherwise duration comes from the start and end timestamps.
			if (!((String) item.get("dlog_bz1")).equals("")) {
				iTravelTime = Integer.parseInt((String) item.get("dlog_bz1"));
				iHour_Run = iTravelTime / 3600;
				iMin_Run = (iTravelTime % 3600) / 60;

			} else {
				// Whole minutes between the two timestamps, truncated; iTravelTime is then
				// converted back to seconds so the speed formula uses seconds in both branches.
				int iMin_All = (int) ((Z01_Common.StringYMDHMToCalendar(
						strEndTime).getTimeInMillis() / 1000 - Z01_Common
						.StringYMDHMToCalendar(strStartTime).getTimeInMillis() / 1000) / 60);

				iHour_Run = iMin_All / 60;
				iMin_Run = iMin_All % 60;
				iTravelTime = iMin_All * 60;
			}

			// 速度
			if (iTravelTime != 0 && iKm > 0) {
				fSpeed = iKm * 3600f / iTravelTime;
			}

			String strhours = "";
			if (iHour_Run == 0) {
				strhours = "";
			} else {
				// Hours are omitted when zero; "%2d" pads single digits with a leading space.
				strhours = String.format("%2d", iHour_Run)
						+ getResources().getString(R.string.hour);
			}
			item.put("dlog_alltime",
					strhours + String.format("%2d", iMin_Run)
							+ getResources().getString(R.string.minute));

			if (fSpeed > 0) {
				item.put("dlog_speed", String.format("%.2f", fSpeed));
			} else {
				item.put("dlog_speed", "---");
			}

			listdata.add(item);
		}

		adapter.notifyDataSetChanged();

		// 是否添加查看更多
		if (listTmp.size() == len) {

			if (list.getFooterViewsCount() <= 0) {
				list.addFooterView(moreView);
			}
			moreView.setVisibility(View.VISIBLE);
		} else {
			if (list.getFooterViewsCount() > 0)
				list.removeFooterView(moreView);
		}

	}

	protected AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Only the footer sits at a position equal to the row count, so this loads the next
			// page; clicks on real rows do nothing.
			if (position >= listdata.size()) {
				Prepare_List(listdata.size(), 10);
			}
		}
	};

	/**
	 * Takes a View, the signature Android requires for click handlers named in a layout.
	 */
	public void Left_Title(View view) {

		B01_DriverLog.this.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		return;
	}

	public void Center_Title(View view) {
		return;
	}

	public void Right_Title(View view) {
		return;
	}

	/**
	 * 配置Button的单击事件
	 */
	public void BtnEvent(View BtnEvent) {
		// Dispatches by view id to the running-log controls.
		switch (BtnEvent.getId()) {
		case R.id.ivUpdate:

			// Opens the add screen with flag 1 to edit the start of this car's running log, using
			// the values stored in the database.
			int iDlogBm = mDb.GetRunDriverLog(strMainCarName);
			HashMap<String, Object> hmDlogInfo = mDb
					.GetDriveLogInfoByBm(iDlogBm);

			Intent intentUpdateStartLog = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 1);
			bundle.putString("carname", strMainCarName);
			bundle.putInt("dlog_bm", iDlogBm);
			bundle.putString("dlog_starttime",
					(String) hmDlogInfo.get("dlog_starttime"));
			bundle.putInt("dlog_startkm", (Integer) hmDlogInfo.get("dlog_startkm"));
			bundle.putInt("dlog_driverid",
					(Integer) hmDlogInfo.get("dlog_driverid"));
			bundle.putInt("act_bm", (Integer) hmDlogInfo.get("act_bm"));
			bundle.putString("dlog_note1", (String) hmDlogInfo.get("dlog_note1"));

			intentUpdateStartLog.putExtras(bundle);
			intentUpdateStartLog.setClass(B01_DriverLog.this,
					B01A_AddDriverLog.class);
			startActivity(intentUpdateStartLog);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			break;
		case R.id.ivPause:

			// DLOGSTATUS 1 means running, 3 paused, and 2 is the default when absent; this branch
			// toggles between running and paused.
			int iStatus = setting.getInt("DLOGSTATUS", 2);

			if (iStatus == 1) {
				// Running: the timer stops and the service is asked to pause; the panel changes
				// when the pause-or-stop broadcast arrives.
				if (myTask != null)
					myTask.cancel();
				if (myTimer != null)
					myTimer.cancel();
				myTask = null;
				myTimer = null;

				// 发送广播给服务程序
				Intent intent1 = new Intent("BROADCAST_ROUTELOGSERVICE_REQUESTPAUSE");
				sendBroadcast(intent1);
			} else {
				// Any existing timer is cancelled first so only one task posts refreshes.
				if (myTask != null)
					myTask.cancel();
				if (myTimer != null)
					myTimer.cancel();
				myTimer = new Timer();
				myTask = new TimerTask() {
					public void run() {
						Message msg = new Message();
						msg.what = MSG_REFRESH;
						if (myHandler != null)
							myHandler.sendMessage(msg);
					}
				};
				// First tick after 500 ms, then every 1000 ms.
				myTimer.schedule(myTask, 500, 1000);

				// 发送广播给服务程序
				Intent intent1 = new Intent("BROADCAST_ROUTELOGSERVICE_REQUESTCONTINUE");
				sendBroadcast(intent1);
			}

			break;
		case R.id.ivStop:

			// Stopping cancels the timer and opens the end screen with request code 2 to finish
			// the log.
			if (myTask != null)
				myTask.cancel();
			if (myTimer != null)
				myTimer.cancel();
			myTask = null;
			myTimer = null;

			Intent intent = new Intent(this, B01B_DriverLogEnd.class);
			intent.putExtra("flag", 0);
			intent.putExtra("carname", strMainCarName);
			startActivityForResult(intent, 2);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			break;
		}
		return;
	}

	private void refreshCurrentLog() {

		// Only statuses 1 and 3 change the panel; any other value leaves it as it was.
		int iStatus = setting.getInt("DLOGSTATUS", 2);

		if (iStatus == 1) {

			tvStatus.setText(R.string.diverlog_isrun);

			int iKeepTime = setting.getInt("DLOGKEEPTIME", 0);
			String strStartTime = setting.getString("DLOGSTARTTIME",
					Z01_Common.calendarToString(Calendar.getInstance()));

			// Elapsed seconds are the stored time plus seconds since the current segment started,
			// e.g. 600 stored and 90 s since start gives 690, shown as "00:11:30".
			long lKeepTimeTmp = iKeepTime
					+ Calendar.getInstance().getTimeInMillis() / 1000
					- Z01_Common.stringToCalendar1(strStartTime)
							.getTimeInMillis() / 1000;

			tvKeepTime.setText(String.format("%02d:%02d:%02d", lKeepTimeTmp
					/ 3600, lKeepTimeTmp % 3600 / 60, lKeepTimeTmp % 60));

			// 是否有轨迹
			if (setting.getBoolean("DLOGLOCFLAG", false)) {
				// Metres are converted to the chosen unit with one decimal, e.g. 2500 gives "2.5"
				// km or "1.6" miles.
				tvKeepKM.setText(String.format(
						"%.1f ",
						iDistanceUnitBm == 0 ? (double) iKeepKM / 1000
								: (double) iKeepKM / 1609.344)
						+ distance_unit);
			} else {
				tvKeepKM.setText("-----");
			}

			// Running shows the pause icon; the paused branch shows play, matching what ivPause
			// will do.
			ivPause.setImageResource(R.drawable.pause);

		} else if (iStatus == 3) {

			tvStatus.setText(R.string.diverlog_ispause);

			// Paused time is only the stored total; nothing is added for the current moment.
			int iKeepTime = setting.getInt("DLOGKEEPTIME", 0);

			tvKeepTime.setText(String.format("%02d:%02d:%02d", iKeepTime / 3600,
					iKeepTime % 3600 / 60, iKeepTime % 60));

			// 是否有轨迹
			if (setting.getBoolean("DLOGLOCFLAG", false)) {
				// No location broadcasts update the value while paused, so distance is reread from
				// preferences.
				iKeepKM = setting.getInt("DLOGKEEPKM", 0);
				tvKeepKM.setText(String.format(
						"%.1f ",
						iDistanceUnitBm == 0 ? (double) iKeepKM / 1000
								: (double) iKeepKM / 1609.344)
						+ distance_unit);
			} else {
				tvKeepKM.setText("-----");
			}

			ivPause.setImageResource(R.drawable.play);
		}
	}

	// 未记录轨迹
	private void ShowInfoDialog() {

		AlertDialog.Builder builderInfo = new AlertDialog.Builder(this);
		builderInfo.setTitle(R.string.dialog_prompt_title);
		builderInfo.setMessage(R.string.notrackdes);
		builderInfo.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
			}
		});
		dlgNote = builderInfo.create();
		dlgNote.show();
	}

	// 发车前注意
	private void ShowNoteDialog() {

		View vDriveLogNote = LayoutInflater.from(this).inflate(
				R.layout.drivelognote, null);

		AlertDialog.Builder builderINote = new AlertDialog.Builder(this);
		builderINote.setTitle(R.string.dialog_prompt_title);
		builderINote.setView(vDriveLogNote);

		CheckBox tvMsg = (CheckBox) vDriveLogNote
				.findViewById(R.id.cbDisplayAgain);
		tvMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked writes DriveLogNote false at once, so NewItemEvent skips this dialog
				// next time.
				if (isChecked) {
					setting.edit().putBoolean("DriveLogNote", false).commit();
				} else {
					setting.edit().putBoolean("DriveLogNote", true).commit();
				}
			}
		});
		builderINote.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
				// Proceeding always goes on to the add screen whatever the checkbox state.
				GotoAddDriveLog();
			}
		});
		dlgNote = builderINote.create();
		dlgNote.show();
	}

	protected void onDestroy() {

		// Nulling the field ensures the receiver is unregistered only once.
		if (myReceiver != null) {
			this.unregisterReceiver(myReceiver);
			myReceiver = null;
		}

		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed here.
		if (dlgNote != null && dlgNote.isShowing()) {
			dlgNote.dismiss();
			dlgNote = null;
		}

		super.onDestroy();
	}

	protected void onPause() {

		// The timer stops whenever the screen leaves the foreground; onResume restarts it if
		// logging is still running.
		if (myTask != null)
			myTask.cancel();
		if (myTimer != null)
			myTimer.cancel();
		myTask = null;
		myTimer = null;

		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {

		super.onResume();

		// A positive result is the key of a running log for this car.
		int result = mDb.GetRunDriverLog(strMainCarName);

		if (result > 0) {

			tvNewItem.setVisibility(View.GONE);
			llRunLog.setVisibility(View.VISIBLE);

			int iStatus = setting.getInt("DLOGSTATUS", 2);

			// Distance is seeded from preferences, since broadcasts only report changes.
			iKeepKM = setting.getInt("DLOGKEEPKM", 0);

			// Only a running log needs the one-second timer; a paused panel is static.
			if (iStatus == 1) {

				if (myTask != null)
					myTask.cancel();
				if (myTimer != null)
					myTimer.cancel();

				myTimer = new Timer();
				myTask = new TimerTask() {
					public void run() {
						Message msg = new Message();
						msg.what = MSG_REFRESH;
						if (myHandler != null)
							myHandler.sendMessage(msg);
					}
				};

				myTimer.schedule(myTask, 500, 1000);
			}
		} else {

			tvNewItem.setVisibility(View.VISIBLE);
			llRunLog.setVisibility(View.GONE);
			// The new-log click handler is attached only while no log is running.
			tvNewItem.setOnClickListener(NewItemEvent);
		}

		refreshCurrentLog();

		// Reloads as many rows as were shown, at least ten, so a user who paged to 25 rows still
		// sees 25 after returning.
		int iTmpKmCount = listdata.size();
		listdata.clear();

		if (iTmpKmCount > 10) {
			Prepare_List(0, iTmpKmCount);
		} else {
			Prepare_List(0, 10);
		}
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reads the activity's listdata directly; getItem and getItemId return placeholders, so
	 * handlers work from the bound position.
	 */
	public class DriverLogAdapter extends BaseAdapter {

		private Context mcontext = null;
		private LayoutInflater inflater;

		DriverLog_Item viewitem;

		public DriverLogAdapter(Context context) {
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			DriverLog_Item holder = null;

			// Holder pattern: child views are looked up once per inflated row and reused when a
			// row is recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.b01a_listdriverlog, null);

				holder = new DriverLog_Item();
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvTimeRange = (TextView) convertView.findViewById(R.id.tvTimeRange);
				holder.tvUnit_Speed = (TextView) convertView.findViewById(R.id.tvUnit_Speed);
				holder.tvDistance = (TextView) convertView.findViewById(R.id.txt12);
				holder.tvAllTime = (TextView) convertView.findViewById(R.id.txt22);
				holder.tvSpeed = (TextView) convertView.findViewById(R.id.txt32);
				holder.ivTrack = (ImageView) convertView.findViewById(R.id.ivTrack);
				holder.morebtn = (ImageView) convertView.findViewById(R.id.morebtn);
				holder.deleteImageView = (ImageView) convertView.findViewById(R.id.deleteimage);

				convertView.setTag(holder);
			} else {
				holder = (DriverLog_Item) convertView.getTag();
			}

			// The track icon appears only when the log has track distance; this queries the
			// database on every bind.
			if (mDb.GetLogKmByBm((Integer) listdata.get(position).get("dlog_bm")) > 0) {
				holder.ivTrack.setVisibility(View.VISIBLE);
			} else {
				holder.ivTrack.setVisibility(View.INVISIBLE);
			}

			if (delete_flag) {
				holder.deleteImageView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteImageView.setVisibility(View.INVISIBLE);
			}

			holder.tvDate.setText((String) listdata.get(position).get(
					"dlog_date"));
			holder.tvTimeRange.setText((String) listdata.get(position).get(
					"dlog_timerange"));
			holder.tvUnit_Speed.setText(getResources().getString(
					R.string.txt_track_speed_unit)
					+ ": " + distance_unit + "/" + getResources().getString(R.string.hour));
			holder.tvDistance.setText((String) listdata.get(position).get(
					"dlog_distance"));
			holder.tvAllTime.setText((String) listdata.get(position).get(
					"dlog_alltime"));
			holder.tvSpeed.setText((String) listdata.get(position).get(
					"dlog_speed"));

			// The row's map is stored on the delete icon so the click handler can read its ids.
			holder.deleteImageView.setTag(listdata.get(position));

			holder.deleteImageView
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							HashMap<String, Object> itemHash = (HashMap<String, Object>) v
									.getTag();
							mDb.DeleteCostlog(new Object[] { (Integer) itemHash
									.get("log_id") });
							listdata.remove(position);

							// When the last row is removed the header and new-item handler are
							// reset and the first page reloaded.
							if (listdata.size() == 0) {
								llRight.setVisibility(View.INVISIBLE);
								delete_flag = false;
								tvTitle.setText(R.string.oil_title);
								tvTitle.setTextColor(Color.BLACK);
								tvNewItem.setOnClickListener(NewItemEvent);
								Prepare_List(0, 10);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					});

			holder.ivTrack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("DLogBm",
							(Integer) listdata.get(position).get("dlog_bm"));
					intent.putExtras(bundle);
					intent.setClass(B01_DriverLog.this, DriverLogMap.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});

			// Menu positions map to actions: 0 edit start, 1 edit end, 2 delete, 3 show map.
			holder.morebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builderInfo = new AlertDialog.Builder(
							B01_DriverLog.this);
					builderInfo.setTitle(R.string.select_prompt);
					builderInfo.setItems(R.array.items_driverlog,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

									int iDlog_bm = (Integer) listdata.get(
											position).get("dlog_bm");

									switch (which) {
									case 0:// 修改起点
										Update_Log_Start(position, iDlog_bm);
										break;
									case 1:// 终点
										Update_Log_End(position, iDlog_bm);
										break;
									case 2:// 删除
										Delete_Log(iDlog_bm);

										int iTmpKmCount = listdata.size();
										listdata.clear();

										Prepare_List(0, iTmpKmCount);
										break;
									case 3:

										// The map opens only for logs with track distance;
										// otherwise the info dialog explains why.
										if (mDb.GetLogKmByBm(iDlog_bm) > 0) {

											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putInt("DLogBm", iDlog_bm);
											intent.putExtras(bundle);
											intent.setClass(B01_DriverLog.this,
													DriverLogMap.class);
											startActivity(intent);
											overridePendingTransition(
													android.R.anim.fade_in,
													android.R.anim.fade_out);
										} else {
											ShowInfoDialog();
										}

										break;
									default:
										break;
									}
								}
							});
					builderInfo.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
					// Stored so onDestroy can dismiss the menu if it is still open.
					dlgNote = builderInfo.create();
					dlgNote.show();
				}
			});

			return convertView;
		}
	}

	public final class DriverLog_Item {
		public TextView tvDate;
		public TextView tvTimeRange;
		public TextView tvUnit_Speed;

		public TextView tvDistance;
		public TextView tvAllTime;
		public TextView tvSpeed;

		public ImageView ivTrack;

		public ImageView morebtn;
		public ImageView deleteImageView;
	}

	/**
	 * Start values come fresh from the database by key; the result is always true.
	 */
	private boolean Update_Log_Start(int iSelected, int iDlogBm) {

		HashMap<String, Object> hmDlogInfo = mDb.GetDriveLogInfoByBm(iDlogBm);

		Intent intentUpdateStartLog = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		bundle.putString("carname", strMainCarName);
		bundle.putInt("dlog_bm", iDlogBm);
		bundle.putString("dlog_starttime",
				(String) hmDlogInfo.get("dlog_starttime"));
		bundle.putInt("dlog_startkm", (Integer) hmDlogInfo.get("dlog_startkm"));
		bundle.putInt("dlog_driverid",
				(Integer) hmDlogInfo.get("dlog_driverid"));
		bundle.putInt("act_bm", (Integer) hmDlogInfo.get("act_bm"));
		bundle.putString("dlog_note1", (String) hmDlogInfo.get("dlog_note1"));

		intentUpdateStartLog.putExtras(bundle);
		intentUpdateStartLog.setClass(B01_DriverLog.this,
				B01A_AddDriverLog.class);
		startActivity(intentUpdateStartLog);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		return true;
	}

	/**
	 * End values come from the loaded row at iSelected, so that position must still hold the same
	 * log; request code 2 matches the stop path.
	 */
	private boolean Update_Log_End(int iSelected, int iDlogBm) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		bundle.putString("carname", strMainCarName);
		bundle.putInt("dlog_bm", iDlogBm);
		bundle.putString("dlog_endtime",
				(String) listdata.get(iSelected).get("dlog_endtime"));
		bundle.putInt("dlog_endkm",
				(Integer) listdata.get(iSelected).get("dlog_endkm"));
		bundle.putString("dlog_note2",
				(String) listdata.get(iSelected).get("dlog_note2"));
		bundle.putString("dlog_type",
				(String) listdata.get(iSelected).get("dlog_type"));
		bundle.putString("dlog_road",
				(String) listdata.get(iSelected).get("dlog_road"));
		intent.putExtras(bundle);
		intent.setClass(B01_DriverLog.this, B01B_DriverLogEnd.class);
		startActivityForResult(intent, 2);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		return true;
	}

	/**
	 * Asks for confirmation before deleting the log.
	 */
	private void Delete_Log(final int iDlogBm) {

		AlertDialog.Builder builderDel = new AlertDialog.Builder(this);
		builderDel.setTitle(R.string.delete_title);
		builderDel.setMessage(R.string.delete_message);
		builderDel.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
				// After the log row, the cost entries linked to its start and end are looked up
				// and deleted when their ids are positive.
				mDb.DeleteDriveLogByBm(new Object[] { iDlogBm });

				// 删除关联的花费记录
				int iDriveLogID_get1 = mDb.GetTripLogID(strMainCarName,
						iDlogBm + "", "log_start");
				int iDriveLogID_get2 = mDb.GetTripLogID(strMainCarName,
						iDlogBm + "", "log_end");
				if (iDriveLogID_get1 > 0)
					mDb.DeleteCostlog(new Object[] { iDriveLogID_get1 });
				if (iDriveLogID_get2 > 0)
					mDb.DeleteCostlog(new Object[] { iDriveLogID_get2 });

				int iTmpKmCount = listdata.size();
				listdata.clear();

				// Reloads the same number of rows as before, at least ten, so the view keeps its
				// paging depth.
				if (iTmpKmCount > 10) {
					Prepare_List(0, iTmpKmCount);
				} else {
					Prepare_List(0, 10);
				}

			}
		});
		builderDel.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dlgNote = builderDel.create();
		dlgNote.show();
	}

	/**
	 * Results are not handled here; returning children trigger onResume, which reloads the list
	 * and panel.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static with a weak reference so queued messages do not keep a destroyed activity alive;
	 * messages are dropped once it is collected.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<B01_DriverLog> serviceRef;

		public MyHandler(B01_DriverLog obj) {
			serviceRef = new WeakReference<B01_DriverLog>(obj);
		}

		public void handleMessage(Message msg) {
			if (serviceRef.get() != null) {

				switch (msg.what) {
				case MSG_REFRESH:
					serviceRef.get().refreshCurrentLog();
					break;
				default:
					break;
				}
			}
		}
	}

	// 广播接受者
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Location broadcasts only update iKeepKM, shown on the next timer tick; pause-or-stop
			// broadcasts refresh the panel immediately.
			String action = intent.getAction();

			if (action.equals("BROADCAST_ROUTELOGSERVICE_LOCATION")) {
				iKeepKM = intent.getIntExtra("dlogkm", 0);
			} else if (action.equals("BROADCAST_ROUTELOGSERVICE_PAUSEORSTOP")) {
				Message msg = new Message();
				msg.what = MSG_REFRESH;
				if (myHandler != null)
					myHandler.sendMessage(msg);
			}
		}
	}

}
