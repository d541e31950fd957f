/*
 * Records a driving log in the background, tracking elapsed time and, when enabled, GPS points and
 * distance for the log whose id is kept in shared preferences. onStartCommand loads the log state
 * from preferences and the local SQLite database, then either stops the service or resumes and
 * starts a one-second timer that shows or clears an ongoing notification. Pause and continue
 * requests arrive as broadcasts from the notification button; MyReceiver turns them into
 * pauseOrStop and startOrContinue. AMap location fixes and start/end markers are posted to a
 * handler on a private looper thread, so stored points are written there in arrival order.
 * onDestroy ends a running log and closes the database on that looper thread before quitting it.
 */
package net.sylaria.runningcars;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.sylaria.runningcars.struct.TLLocation;

public class RouteLogService extends Service implements AMapLocationListener {

	/**
	 * Because the constructor starts the thread, the bare `new MyThread()` in onCreate is enough
	 * to launch it. msgHandlerLoc is assigned on that new thread, so it can still be null just
	 * after onCreate; this is why every sender checks it first.
	 */
	private class MyThread implements Runnable {
		public MyThread() {
			new Thread(this).start();
		}

		@Override
		public void run() {

			// prepare must run before the Handler is built so the handler binds to this thread's
			// looper; loop then blocks until the looper is quit.
			Looper.prepare();
			msgHandlerLoc = new MyHandler(RouteLogService.this);
			Looper.loop();

		}
	}

	/**
	 * Static with a weak reference so queued messages do not keep the service object alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<RouteLogService> serviceRef;

		public MyHandler(RouteLogService service) {
			serviceRef = new WeakReference<RouteLogService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the service has already been collected, quitting the looper ends the loop and
			// lets the thread finish.
			if (serviceRef.get() == null) {
				Looper.myLooper().quit();
				return;
			}
			switch (msg.what) {
			case MSG_LOCATION_GPS: { // 接收GPS定位信息
				serviceRef.get().processLocationEvent((AMapLocation) msg.obj);
			}
				break;
			case MSG_LOCATION_SPEC: { // 添加特殊的Location,暂停或者开始时调用
				serviceRef.get().addSpecialLoc((String) msg.obj);
			}
				break;
			case MSG_QUIT: {
				serviceRef.get().stopSelf();
			}
				break;
			}
		}
	}

	/**
	 * Runs on the main thread. The status checks make repeated taps harmless: continue acts only
	 * from PAUSE and pause acts only from RUNNING.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_REQUESTCONTINUE)) {
				if (iStatus == DLOG_STATUS_PAUSE) {
					startOrContinue(true);
				}
			} else if (action.equals(ACTION_REQUESTPAUSE)) {
				if (iStatus == DLOG_STATUS_RUNNING) {
					pauseOrStop(true);
				}
			}
		}
	}

	private static final String TAG = "RouteLogService";
	private static final int MSG_LOCATION_GPS = 1;
	private static final int MSG_LOCATION_SPEC = 2;
	private static final int MSG_QUIT = 3;

	private static final String ACTION_REQUESTCONTINUE = "BROADCAST_ROUTELOGSERVICE_REQUESTCONTINUE";
	private static final String ACTION_REQUESTPAUSE = "BROADCAST_ROUTELOGSERVICE_REQUESTPAUSE";
	private static final String ACTION_PAUSEORSTOP = "BROADCAST_ROUTELOGSERVICE_PAUSEORSTOP";
	private static final String ACTION_LOCATION = "BROADCAST_ROUTELOGSERVICE_LOCATION";

	/**
	 * Values stored under the DLOG_STATUS preference key; a missing key is read as END.
	 */
	private static final int DLOG_STATUS_RUNNING = 1;
	private static final int DLOG_STATUS_END = 2;
	private static final int DLOG_STATUS_PAUSE = 3;

	private static final String DLOG_STATUS = "DLOGSTATUS";
	private static final String DLOG_BM = "DLOGBM";
	private static final String DLOG_CARNAME = "DLOGCARNAME";
	private static final String DLOG_LOCFLAG = "DLOGLOCFLAG";
	private static final String DLOG_STARTTIME = "DLOGSTARTTIME";
	private static final String DLOG_KEEPTIME = "DLOGKEEPTIME";
	private static final String DLOG_KEEPKM = "DLOGKEEPKM";

	private static final String EVENT_START = "Start";
	private static final String EVENT_END = "End";

	/**
	 * Shared by showNotification and cancelNotification, so each tick replaces the same
	 * notification instead of adding a new one.
	 */
	public static int NotificationId = 1000;

	private MyDBHelper dbHelper = null;
	private SQLiteDatabase dbLocal = null;

	private LocationManagerProxy locManager = null;

	private String packageName = null;

	private SharedPreferences setting = null;
	private Handler msgHandlerLoc = null;

	private Timer myTimer = null;
	private TimerTask myTask = null;

	/**
	 * Id of the current log, used as dlog_bm in tbl_location and tbl_driverlog; 0 means there is
	 * no log, and onStartCommand then stops the service.
	 */
	private int iDLogBm = 0;

	private String carname = null;
	private String strStartTime = null;
	/**
	 * Seconds already counted up to strStartTime; while running, the display adds the seconds
	 * since strStartTime.
	 */
	private int iKeepTime = 0;
	/**
	 * Distance in meters from Location.distanceBetween. Because `+=` casts back to int, the
	 * fractional part of each step is dropped.
	 */
	private int iKeepKM = 0;
	private int iStatus = 0;
	private boolean bFirstLocCome = false;

	private LatLng lastLoc = null;
	/**
	 * 0 selects kilometers; any other value selects miles. It is also the index into the
	 * distance_unit string array.
	 */
	private int iKmUnit = 0;

	/**
	 * Whether GPS tracking is on for this log. When false, only time is kept.
	 */
	private boolean bLogLoc = false;

	private MyReceiver myReceiver = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (packageName == null) {
			packageName = getPackageName();
		}

		// From API 11 the multi-process mode makes the preference file reload changes written by
		// another process.
		if (Build.VERSION.SDK_INT >= 11) {
			setting = getSharedPreferences("DriverLogPreference",
					Context.MODE_MULTI_PROCESS);
		} else {
			setting = getSharedPreferences("DriverLogPreference",
					Context.MODE_PRIVATE);
		}

		dbHelper = new MyDBHelper(this);

		try {
			dbLocal = dbHelper.getWritableDatabase();
		} catch (Exception e) {
		}

		myReceiver = new MyReceiver();
		// Both filters are registered for the same receiver object, so the single
		// unregisterReceiver call in onDestroy removes both.
		IntentFilter filter = new IntentFilter(ACTION_REQUESTCONTINUE);
		IntentFilter filter2 = new IntentFilter(ACTION_REQUESTPAUSE);

		registerReceiver(myReceiver, filter);
		registerReceiver(myReceiver, filter2);

		new MyThread();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 获取当前驾驶日志信息
		getCurrentDriverLogInfo();

		// iStatus is zeroed before stopSelf so onDestroy, which only ends RUNNING logs, does not
		// write END for a log that has id 0.
		if (iStatus == DLOG_STATUS_END || iDLogBm == 0) {
			// 结束行程
			iStatus = 0;
			stopSelf();
		} else {
			// Resuming with false keeps the stored start time and writes no start marker; it only
			// re-enables GPS. A paused log just gets the timer and notification.
			if (iStatus == DLOG_STATUS_RUNNING) {
				// 继续上一行程
				startOrContinue(false);
			}

			// onStartCommand can run again on the live service, so any earlier timer is cancelled
			// first and only one keeps ticking.
			if (myTask != null) {
				myTask.cancel();
			}

			if (myTimer != null) {
				myTimer.cancel();
			}

			myTimer = new Timer();
			myTask = new TimerTask() {
				public void run() {
					processTimerEvent();
				}
			};
			// First tick after 500 ms, then every 1000 ms, on the Timer's own thread.
			myTimer.schedule(myTask, 500, 1000);
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (myTask != null) {
			myTask.cancel();
		}

		if (myTimer != null) {
			myTimer.cancel();
		}

		myTask = null;
		myTimer = null;

		// Ending here records status END, so a later restart that reads it stops at once.
		if (iStatus == DLOG_STATUS_RUNNING) {
			pauseOrStop(false);
		}

		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}

		// Closing is posted behind any queued location or marker messages, such as the EVENT_END
		// marker sent just above, so they are written before the database closes; then the looper
		// quits.
		if (msgHandlerLoc != null) {
			msgHandlerLoc.post(new Runnable() {
				public void run() {
					dbHelper.close();
					Looper.myLooper().quit();
				}
			});
		} else {
			dbHelper.close();
		}

		cancelNotification();

		super.onDestroy();
	}

	private void enableMyLocation() {
		locManager = LocationManagerProxy.getInstance(this);
		// Requests GPS fixes with a minimum interval of 5000 ms and a minimum distance of 10.
		locManager.requestLocationUpdates("gps", 5000, 10, this);
	}

	private void disableMyLocation() {
		if (locManager != null) {
			locManager.removeUpdates(this);
			locManager = null;
		}
	}

	/**
	 * Restores all log state. The unit comes from the car_name column of the type=4 parameter row
	 * and is parsed with parseInt. The start time defaults to now. The newest stored point becomes
	 * lastLoc, unless it is a marker above 9999.0 or no rows exist; then the next fix is stored
	 * without a distance check.
	 */
	private void getCurrentDriverLogInfo() {
		String strQuery = "select car_name from tbl_parameter where type=4";
		Cursor cursor = dbLocal.rawQuery(strQuery, null);
		if (cursor.moveToNext()) {
			iKmUnit = Integer.parseInt(cursor.getString(0));
		}
		cursor.close();

		iStatus = setting.getInt(DLOG_STATUS, DLOG_STATUS_END);
		iDLogBm = setting.getInt(DLOG_BM, 0);
		carname = new String(setting.getString(DLOG_CARNAME, ""));

		bLogLoc = setting.getBoolean(DLOG_LOCFLAG, false);

		strStartTime = new String(setting.getString(DLOG_STARTTIME,
				Z01_Common.calendarToString(Calendar.getInstance())));
		iKeepTime = setting.getInt(DLOG_KEEPTIME, 0);
		iKeepKM = setting.getInt(DLOG_KEEPKM, 0);

		strQuery = "select latitude,longitude from tbl_location where dlog_bm= ? order by gettime desc";
		cursor = dbLocal.rawQuery(strQuery, new String[] { iDLogBm + "" });
		if (cursor.moveToNext()) {
			double latitude = cursor.getDouble(0);
			double longtitude = cursor.getDouble(1);
			if (latitude > 9999.0) {
				lastLoc = null;
				bFirstLocCome = false;
			} else {
				lastLoc = new LatLng(latitude, longtitude);
				bFirstLocCome = true;
			}
		} else {
			lastLoc = null;
			bFirstLocCome = false;
		}
		cursor.close();
	}

	/**
	 * Stores the totals as strings: seconds in dlog_bz1 and meters in dlog_bz2.
	 */
	private void updateDLogDBInfo() {
		String strInsert = null;
		strInsert = "update tbl_driverlog set dlog_bz1 = ?,dlog_bz2 = ? where dlog_bm=?";
		dbLocal.execSQL(strInsert,
				new Object[] { iKeepTime + "", iKeepKM + "", iDLogBm });
	}

	/**
	 * true comes from a continue broadcast. The new start time keeps the paused interval out of
	 * iKeepTime, and commit stores it before GPS restarts.
	 */
	private void startOrContinue(boolean bContinue) {
		if (bContinue) {
			iStatus = DLOG_STATUS_RUNNING;

			strStartTime = Z01_Common.calendarToString(Calendar.getInstance());
			setting.edit().putInt(DLOG_STATUS, iStatus)
					.putString(DLOG_STARTTIME, strStartTime).commit();
		}

		// Clearing lastLoc means the jump between the pause point and the first new fix is never
		// added to the distance.
		if (bLogLoc) {
			if (bContinue) {

				if (msgHandlerLoc != null) {
					Message msg = new Message();
					msg.what = MSG_LOCATION_SPEC;
					msg.obj = EVENT_START;
					msgHandlerLoc.sendMessage(msg);
				}

				// 先置空lastLoc，防止距离太远
				lastLoc = null;
				bFirstLocCome = false;
			}
			enableMyLocation();
		}

	}

	private void pauseOrStop(boolean bPause) {
		Calendar now = Calendar.getInstance();
		Calendar last = Z01_Common.stringToCalendar1(strStartTime);
		// Elapsed time is added in whole seconds, and strStartTime is reset to now so the same
		// interval is never counted twice. onDestroy also calls this while the log is running,
		// which ends the log with status END.
		iKeepTime += now.getTimeInMillis() / 1000 - last.getTimeInMillis()
				/ 1000; // 记录当前计时
		strStartTime = Z01_Common.calendarToString(now);

		if (bPause) {
			iStatus = DLOG_STATUS_PAUSE;
		} else {
			iStatus = DLOG_STATUS_END;
		}

		// Committed at once so a restarted service reads the same totals in
		// getCurrentDriverLogInfo.
		setting.edit().putInt(DLOG_STATUS, iStatus)
				.putString(DLOG_STARTTIME, strStartTime)
				.putInt(DLOG_KEEPTIME, iKeepTime).putInt(DLOG_KEEPKM, iKeepKM)
				.commit();

		// Updates are removed before the end marker is queued, so no new fix is posted after it;
		// fixes already queued are still written before the marker.
		if (bLogLoc) {
			disableMyLocation();

			if (msgHandlerLoc != null) {
				Message msg = new Message();
				msg.what = MSG_LOCATION_SPEC;
				msg.obj = EVENT_END;
				msgHandlerLoc.sendMessage(msg);
			}
		}

		updateDLogDBInfo();

		if (Z01_Common.isAppOnForeground(RouteLogService.this, packageName)) {
			Intent intent_flush = new Intent(ACTION_PAUSEORSTOP);
			sendBroadcast(intent_flush);
		}
	}

	/**
	 * Marker rows use coordinates above any real latitude: 9999.9 marks a start and 9999.1 an end.
	 * Both exceed the 9999.0 check in getCurrentDriverLogInfo, so either one breaks the distance
	 * chain.
	 */
	private void addSpecialLoc(String strType) {

		// 以超出范围的坐标标记开始点与结束点
		if (strType.equals(EVENT_START)) {
			TLLocation newLoc = new TLLocation(
					Z01_Common.calendarToString1(Calendar.getInstance()),
					9999.9, 9999.9);
			newLoc.insertDB(dbLocal, iDLogBm);
		} else {
			TLLocation newLoc = new TLLocation(
					Z01_Common.calendarToString1(Calendar.getInstance()),
					9999.1, 9999.1);
			newLoc.insertDB(dbLocal, iDLogBm);
		}
	}

	/**
	 * Runs once a second on the Timer thread. While the app is in the foreground no notification
	 * is shown; otherwise it is rebuilt with the current time unless the log has ended.
	 */
	private void processTimerEvent() {
		if (Z01_Common.isAppOnForeground(RouteLogService.this, packageName)) {
			cancelNotification();
		} else {
			if (iStatus == DLOG_STATUS_END) {
				cancelNotification();
			} else {
				showNotification();
			}
		}
	}

	/**
	 * Only fixes with accuracy under 20.0 are used. The first fix after a start or reload is
	 * stored without a distance test and becomes the reference point.
	 */
	private void processLocationEvent(AMapLocation location) {
		if (location != null && location.getAccuracy() < 20.0) {
			LatLng newCor = new LatLng(location.getLatitude(),
					location.getLongitude());

			TLLocation locationN = new TLLocation(
					Z01_Common.calendarToString1(Calendar.getInstance()),
					newCor.latitude, newCor.longitude);

			boolean bUpload = false;

			if (bFirstLocCome && lastLoc != null) {

				float[] rr = new float[] { 0, 0, 0 };
				try {
					Location.distanceBetween(lastLoc.latitude,
							lastLoc.longitude, locationN.latitude,
							locationN.longitude, rr);
				} catch (Exception e) {
					// If the distance computation throws, 0 is used, which never meets the
					// minimum, so the fix is dropped.
					rr[0] = 0;
				}

				// The minimum step is 30, or speed*3600/256 when speed is positive. For example,
				// speed 10 gives 140.6, so a 100 m step is rejected.
				float disMin = 30;
				if (location.getSpeed() > 0) {
					disMin = location.getSpeed() * 3600 / 256;
				}

				// 符合最小要求的里程才上传
				if (rr[0] >= disMin) {
					bUpload = true;
					iKeepKM += rr[0];

					// Persisted on each accepted step so the distance survives the process being
					// killed.
					setting.edit().putInt(DLOG_KEEPKM, iKeepKM).commit();
				}
			} else {
				bUpload = true;
				bFirstLocCome = true;
			}

			if (bUpload) {
				// A rejected fix leaves lastLoc unchanged, so the next fix is measured from the
				// last accepted point and small steps can add up until one passes.
				lastLoc = newCor; // 符合要求才更新lastloc上一个点

				locationN.insertDB(dbLocal, iDLogBm);

				if (Z01_Common.isAppOnForeground(RouteLogService.this,
						packageName)) {
					Intent intent_flush = new Intent(ACTION_LOCATION);
					intent_flush.putExtra("dlogkm", iKeepKM);
					sendBroadcast(intent_flush);
				}
			}

		}
	}

	/**
	 * Paused shows the frozen iKeepTime; running adds the seconds since strStartTime. For example,
	 * 3725 seconds formats as 01:02:05 (3725/3600=1, 125/60=2, 3725%60=5).
	 */
	private void showNotification() {
		RemoteViews remote = new RemoteViews(this.getPackageName(),
				R.layout.notify);

		String strContentText = null;

		Intent buttonIntent = null;
		if (iStatus == DLOG_STATUS_PAUSE) {

			remote.setTextViewText(R.id.appname,
					getResources().getString(R.string.diverlog_ispause));
			remote.setTextViewText(R.id.tvtime, String.format(" %02d:%02d:%02d",
					iKeepTime / 3600, iKeepTime % 3600 / 60, iKeepTime % 60));

			strContentText = getResources().getString(R.string.Paused)
					+ String.format(" %02d:%02d:%02d", iKeepTime / 3600,
							iKeepTime % 3600 / 60, iKeepTime % 60);

			remote.setImageViewResource(R.id.btnstart, R.drawable.play);

			buttonIntent = new Intent(ACTION_REQUESTCONTINUE);

		} else {
			long lKeepTimeTmp = iKeepTime
					+ Calendar.getInstance().getTimeInMillis() / 1000
					- Z01_Common.stringToCalendar1(strStartTime)
							.getTimeInMillis() / 1000;

			remote.setTextViewText(R.id.appname,
					getResources().getString(R.string.diverlog_isrun));
			remote.setTextViewText(R.id.tvtime, String.format(" %02d:%02d:%02d",
					lKeepTimeTmp / 3600, lKeepTimeTmp % 3600 / 60,
					lKeepTimeTmp % 60));

			strContentText = getResources().getString(R.string.Recording)
					+ String.format(" %02d:%02d:%02d", lKeepTimeTmp / 3600,
							lKeepTimeTmp % 3600 / 60, lKeepTimeTmp % 60);

			remote.setImageViewResource(R.id.btnstart, R.drawable.pause);

			buttonIntent = new Intent(ACTION_REQUESTPAUSE);
		}

		// Meters are divided by 1000 for kilometers or 1609.344 for miles. For example, 2500 with
		// unit 0 gives "2.5 " plus the first unit name.
		if (bLogLoc) {
			remote.setTextViewText(
					R.id.tvkm,
					String.format(
							"%.1f ",
							iKmUnit == 0 ? iKeepKM / 1000.0
									: iKeepKM / 1609.344)
							+ getResources().getStringArray(R.array.distance_unit)[iKmUnit]);

			strContentText += "     " + String.format(
					"%.1f ",
					iKmUnit == 0 ? iKeepKM / 1000.0
							: iKeepKM / 1609.344)
					+ getResources().getStringArray(R.array.distance_unit)[iKmUnit];
		} else {
			remote.setTextViewText(R.id.tvkm, "");
		}

		// The button sends whichever broadcast matches the current state, and MyReceiver handles
		// it; the icon shows play while paused and pause while running.
		PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(this, 0,
				buttonIntent, 0x10000000);
		remote.setOnClickPendingIntent(R.id.btnstart, buttonPendingIntent);

		// The stop button opens the end screen with flag 0 and the current car name.
		Intent intStop = new Intent(this, B01B_DriverLogEnd.class);
		intStop.setFlags(335544320);
		intStop.putExtra("flag", 0);
		intStop.putExtra("carname", carname);

		// 创建 PendingIntent
		PendingIntent btnStopPI = PendingIntent.getActivity(this, 0, intStop,
				0x10000000);

		// 注册按钮点击事件
		remote.setOnClickPendingIntent(R.id.btnstop, btnStopPI);

		// Rebuilt every tick with new text; the same id replaces the previous notification.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setOngoing(true)
				.setAutoCancel(
						true)
				.setSmallIcon(R.drawable.record)
				.setContentTitle(
						getResources().getString(R.string.txt_27))
				.setContentText(strContentText).setContent(remote);

		// Tapping the notification body opens the driving log screen for the same car.
		Intent resultIntent = new Intent(this, B01_DriverLog.class);
		resultIntent.putExtra("carname", carname);
		// 设置通知主题 的意图

		resultIntent.setFlags(335544320);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		// 构建通知对象
		Notification notif = mBuilder.getNotification();
		// 获取系统的NotificationManager
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 发出通知
		notificationManager.notify(NotificationId, notif);
	}

	private void cancelNotification() {

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 清除之前的通知
		notificationManager.cancel(NotificationId);
	}

	/**
	 * The platform Location callbacks do nothing; only the AMapLocation overload below forwards
	 * fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Fixes are forwarded only while logging is enabled and the log is running, and they are
	 * processed on the looper thread, not here.
	 */
	@Override
	public void onLocationChanged(AMapLocation location)
			 {
		if (bLogLoc) {
			if (iStatus == DLOG_STATUS_RUNNING) {
				if (msgHandlerLoc != null) {
					Message msg = new Message();
					msg.what = MSG_LOCATION_GPS;
					msg.obj = location;
					msgHandlerLoc.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Opens rcdb.db at version 44. Its onCreate and onUpgrade do nothing, so the queries here work
	 * only against tables already present in that file.
	 */
	private class MyDBHelper extends SQLiteOpenHelper {

		public MyDBHelper(Context context) {
			super(context, "rcdb.db", null, 44);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
