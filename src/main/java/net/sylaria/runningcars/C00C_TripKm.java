/*
 * Lists a trip's distance: summary rows built from Intent extras, then one row per drive log
 * stored for the car and trip, each showing its time span, duration, odometer range and distance.
 * onCreate reads the extras and the distance unit, GetListData builds row maps into alListData,
 * and TripDriveLogAdapter draws them, treating the first four maps as summary rows. Tapping a
 * drive-log row whose log has recorded distance, per GetLogKmByBm, opens DriverLogMap with that
 * log's number. alListData is shared by the adapter and the click handler, so both rely on the
 * same row order.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class C00C_TripKm extends Activity {
	private Z02_GetDb mDb = null;	//Database
	private Bundle bundle = null;
	private String distance_unit = null;
	private String strMainCarName;
	private String[] saKm = null;
	private ArrayList<HashMap<String, Object>> alListData = null;
	private ListView list = null;
	private TripDriveLogAdapter adapter;

	//初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c00d_tripkm);
		TextView tvTitle = (TextView) findViewById(R.id.txt_center);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		llRight.setVisibility(View.INVISIBLE);
		list = (ListView)findViewById(R.id.list);
		bundle = getIntent().getExtras();
		String strTripName = bundle.getString("tripname");
		int iTripBm = bundle.getInt("tripbm");
		strMainCarName = bundle.getString("maincarname");
		
		// Each slot pairs with the same index of array_display_km; slot 3 is empty, so its row
		// shows a label with no value or unit.
		saKm = new String[4];																	//4个数据
		// The trip distance is right-aligned to seven characters, e.g. 150 becomes "    150".
		saKm[0] = String.format("%7d", bundle.getInt("trip_km"));					//行车公里数
		saKm[1] = bundle.getString("trip_startkm");									//开始公里数
		saKm[2] = bundle.getString("trip_endkm");									//结束公里数
		saKm[3] = "";																		//追踪，这一项不需要
		
		tvTitle.setText(strTripName);
		mDb = Z03_Application.getInstance().mDb;
		// The index into the unit array is a stored setting read through GetPara and must lie
		// within the array.
		distance_unit = getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];	//距离单位
		GetListData(iTripBm);
		View headView = getLayoutInflater().inflate(R.layout.headdata, null);					//表头
		TextView headTextView = (TextView)headView.findViewById(R.id.headdata);
		// addHeaderView shifts every ListView position by one, which the click handler below
		// undoes with arg2 - 1.
		headTextView.setText(R.string.trip_allofkm);
		list.addHeaderView(headView);
		adapter = new TripDriveLogAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List position 0 is the header and positions 1 to 4 are the four summary rows, so
				// only positions above 4, data index 4 and up, are drive logs; for example arg2 5
				// reads alListData.get(4), the first log.
				if(arg2 > 4) {
					// The map opens only for logs with positive recorded distance, the same test
					// the adapter uses to show the track icon.
					if (mDb.GetLogKmByBm((Integer) alListData.get(arg2 - 1).get("dlog_bm")) > 0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("DLogBm", (Integer) alListData.get(arg2 - 1).get("dlog_bm"));
						intent.putExtras(bundle);
						intent.setClass(C00C_TripKm.this, DriverLogMap.class);
						startActivity(intent);
					}
				}
			}});
	}
	//获取列表数据
	private void GetListData(int iTripBm){
		int i ;
		alListData = new ArrayList<HashMap<String, Object>>();
		String[] saDisFuel = getResources().getStringArray(R.array.array_display_km);
		// The loop reads saKm[i], so array_display_km may have at most four entries, and the
		// adapter expects exactly four summary rows ahead of the logs.
		for(i = 0; i < saDisFuel.length; i ++) {
			HashMap<String, Object> itemHashMap = new HashMap<String,Object>();
			itemHashMap.put("lefttxt", saDisFuel[i]);		//左侧
			itemHashMap.put("centertxt", "");					//中间
			// An empty value stays empty instead of getting a trailing unit.
			if(saKm[i].equals("")) {
				itemHashMap.put("righttxt", saKm[i]);		//右侧
			} else {
				String strKmValue = String.valueOf(saKm[i]);
				itemHashMap.put("righttxt", strKmValue + " " + distance_unit);		//右侧
			}
			alListData.add(itemHashMap);
		}

		ArrayList<HashMap<String, Object>> alListDataTmp = mDb.GetDriveLogListByTrip(strMainCarName, iTripBm);
		for(i = 0; i < alListDataTmp.size(); i++) {
			// The database row map is reused as the list row, so its "dlog_bm" key stays available
			// for the click handler and adapter; the put casts that value to Integer, which fails
			// here if the map holds another type.
			HashMap<String, Object> itemHashMap = alListDataTmp.get(i);
			itemHashMap.put("dlog_bm", (Integer)itemHashMap.get("dlog_bm"));//编号
			String strStartTime = (String) itemHashMap.get("dlog_starttime");
			String strEndTime = (String) itemHashMap.get("dlog_endtime");
			// The times are cut at fixed character positions (month at 5–6, day at 8–9,
			// hour:minute at 11–15), so they must be in a year-month-day hour:minute layout; the
			// left text becomes month/day start-time - end-time, without the end date.
			String strDlogRange = String.valueOf(strStartTime.substring(5, 7));
			strDlogRange += "/" + strStartTime.substring(8, 10) + " " + strStartTime.substring(11, 16) + " - " + strEndTime.substring(11, 16);
			itemHashMap.put("lefttxt", strDlogRange);				//左侧部分
			//右侧部分-行车公里数
			int iStartKm = (Integer) itemHashMap.get("dlog_startkm");
			int iEndKm = (Integer) itemHashMap.get("dlog_endkm");
			// Distance is the odometer difference, e.g. start 1200 and end 1350 give "150" plus
			// the unit.
			int iKm = iEndKm - iStartKm;
			String strKmText = String.valueOf(iKm);
			itemHashMap.put("righttxt", strKmText + " " + distance_unit);
			//中间部分-行车时间
			int iMin_All = (int)((Z01_Common.StringYMDHMToCalendar(strEndTime).getTimeInMillis()/1000 - Z01_Common.StringYMDHMToCalendar(strStartTime).getTimeInMillis()/1000)/60);
			// For 125 minutes this gives 2 hours and 5 minutes; under 60 minutes the hour part is
			// left out altogether.
			int iHour_Run = iMin_All / 60;
			int iMin_Run = iMin_All % 60;
			String strhours;
			if(iHour_Run == 0) {
				strhours = "";
			} else {
				String strHoursNum = String.valueOf(String.format("%2d", iHour_Run));
				strhours = strHoursNum + getResources().getString(R.string.hour);
			}
			// The center text has two lines: the duration, then both odometer readings zero-padded
			// to seven digits, e.g. 1200 becomes "0001200".
			String strAllTime = strhours + String.format("%2d", iMin_Run) + getResources().getString(R.string.minute) + "\n" + String.format("%07d", iStartKm) + " " + distance_unit + " - " + String.format("%07d", iEndKm) + " " + distance_unit;
			String strTrackTime = String.valueOf(getString(R.string.txt_track_time));
			String strCentertxt = strTrackTime + " " + strAllTime;
			itemHashMap.put("centertxt", strCentertxt);
			alListData.add(itemHashMap);
		}
	}
	//左侧返回键
	public void Left_Title(View view) {
		finish();	
	}
	//中间标题
	public void Center_Title(View view) {
	}
	//系统状态改变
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
	//列表内容
	public final class TripDriveLogItem {
		public TextView tvPlace;
		public ImageView ivTrack;
		public TextView tvLeft;
		public TextView tvCenter;
		public TextView tvRight;
	}
	/**
	 * Draws alListData rows into c00da_listline views: only left and right texts for the first
	 * four summary rows, and also the place, duration text and track icon for drive-log rows.
	 */
	public class TripDriveLogAdapter extends BaseAdapter {
		private Context mcontext = null;
		private LayoutInflater inflater;
		public TripDriveLogAdapter(Context context) {
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}
		@Override
		public int getCount() {
			return alListData.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TripDriveLogItem holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.c00da_listline, null);
				holder = new TripDriveLogItem();
				holder.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);		//头部
				holder.ivTrack = (ImageView) convertView.findViewById(R.id.ivTrack);	//图片
				holder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);		//左边部分
				holder.tvCenter = (TextView) convertView.findViewById(R.id.tvBelow);	//中间部分
				holder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);		//右侧部分
				convertView.setTag(holder);
			} else {
				holder = (TripDriveLogItem) convertView.getTag();
			}
			// Visibility is set in both branches because a recycled view may come from the other
			// kind of row.
			if(position < 4) {
				holder.tvPlace.setVisibility(View.GONE);
				holder.tvCenter.setVisibility(View.GONE);
				holder.ivTrack.setVisibility(View.GONE);
			} else {
				holder.tvPlace.setVisibility(View.VISIBLE);
				holder.tvCenter.setVisibility(View.VISIBLE);
				// This queries the database on every bind of a log row; logs without recorded
				// distance hide the icon with INVISIBLE, which keeps its space in the layout.
				if (mDb.GetLogKmByBm((Integer) alListData.get(position).get("dlog_bm")) > 0) {
					holder.ivTrack.setVisibility(View.VISIBLE);
				} else {
					holder.ivTrack.setVisibility(View.INVISIBLE);
				}
				holder.tvCenter.setText((String) alListData.get(position).get("centertxt"));
			}
			holder.tvLeft.setText((String) alListData.get(position).get("lefttxt"));
			holder.tvRight.setText((String) alListData.get(position).get("righttxt"));
			return convertView;
		}
	}
}
