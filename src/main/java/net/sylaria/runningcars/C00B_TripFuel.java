/*
 * Shows a trip's fuel breakdown as a three-column list. onCreate reads the trip totals from the
 * Intent extras and the unit names, GetListData builds one map per row, and TripFuelAdapter draws
 * those maps. Rows run in this order: the total, the starting level, one row per refuel stored for
 * this car and trip, then the ending level. saFuel and volume_unit must be filled before
 * GetListData runs, and alListData must be built before the adapter is attached, since getCount
 * and getView read it directly.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class C00B_TripFuel extends Activity {
	private Z02_GetDb mDb = null;			//Database
	private Bundle bundle = null;			//传参数的接收者
	private String volume_unit = null;		//容量的单位
	private String cost_unit = null;		//价格的单位
	private String strMainCarName;			//车辆名称
	/**
	 * Display strings for total, starting and ending fuel, in that order; GetListData pairs them
	 * with the first, second and third labels of array_display_fuel.
	 */
	private String[] saFuel = null;
	/**
	 * Row models read by the adapter; each map holds "lefttxt", "centertxt" and "righttxt"
	 * strings.
	 */
	private ArrayList<HashMap<String, Object>> alListData = null;
	private ListView list = null;
	private TripFuelAdapter adapter;

	//初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c00c_tripfuel);
		TextView tvTitle = (TextView) findViewById(R.id.txt_center);	//标题内容
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		llRight.setVisibility(View.INVISIBLE);								//右侧按钮不可见
		list = (ListView)findViewById(R.id.list);
		bundle = getIntent().getExtras();									//传递过来的参数
		String strTripName = bundle.getString("tripname");					//行车名称
		int iTripBm = bundle.getInt("tripbm");								//行车编号
		strMainCarName = bundle.getString("maincarname");					//车辆名称

		// Only the total arrives as a string and may hold "---"; begin and end arrive as ints and
		// are turned into digit strings, so they never match "---" and always go through the float
		// formatting below.
		saFuel = new String[3];
		saFuel[0] = bundle.getString("fuelall");							//总油量
		saFuel[1] = String.valueOf(bundle.getInt("fuelbegin"));				//开始时油量
		saFuel[2] = String.valueOf(bundle.getInt("fuelend"));				//结束时油量

		tvTitle.setText(strTripName);										//设置标题:行车名称
		mDb = Z03_Application.getInstance().mDb;
		// Each unit symbol is picked from a resource array by an index stored in the settings and
		// read through GetPara, so that stored value must lie inside the array's bounds.
		cost_unit = getResources().getStringArray(R.array.cost_unit_symbol)[mDb.GetPara(5)];	//金额单位
		volume_unit = getResources().getStringArray(R.array.volume_unit)[mDb.GetPara(6)];		//容量单位
		// Must run after saFuel and volume_unit are set, because the row texts are built from
		// them.
		GetListData(iTripBm);										//读取数据
		View headView = getLayoutInflater().inflate(R.layout.headdata, null);	//表头初始化
		// The header is added before setAdapter, as older Android versions require for header
		// views; it is not counted in getCount, which covers only alListData.
		list.addHeaderView(headView);
		adapter = new TripFuelAdapter(this);						//显示列表
		list.setAdapter(adapter);
	}
	//获取列表数据-加油信息
	private void GetListData(int iTripBm){
		int i ;
		alListData = new ArrayList<HashMap<String, Object>>();
		String[] saDisFuel = getResources().getStringArray(R.array.array_display_fuel);	//加油信息标题
		// The first two labels pair with saFuel[0] and saFuel[1]; the third label is used after
		// the refuel rows, so array_display_fuel needs at least three entries.
		for(i = 0; i < 2; i ++) {
			HashMap<String, Object> itemHashMap = new HashMap<String,Object>();
			itemHashMap.put("lefttxt", saDisFuel[i]);
			itemHashMap.put("centertxt", "");
			String strDisFuelAmount;
			//油量
			if(saFuel[i].equals("---")) {
				strDisFuelAmount = saFuel[i];
			} else {
				strDisFuelAmount = String.format("%.2f", Float.parseFloat(saFuel[i]));
			}
			// The total row gets "=" and the starting level "+", so the list reads as an equation:
			// total = start + each refuel - end.
			if(i == 0) {
				itemHashMap.put("righttxt", "= " + strDisFuelAmount + volume_unit);
			} else {
				itemHashMap.put("righttxt", "+ " + strDisFuelAmount + volume_unit);
			}
			alListData.add(itemHashMap);
		}
		//加油信息
		ArrayList<HashMap<String, Object>> alListDataTmp = mDb.GetOilListByTrip(strMainCarName, iTripBm);
		for(i = 0; i < alListDataTmp.size(); i++) {
			HashMap<String, Object> itemHashMap = new HashMap<String,Object>();
			itemHashMap.put("lefttxt", getString(R.string.txt_22));				//加油
			itemHashMap.put("centertxt", alListDataTmp.get(i).get("fsrq"));		//加油日期
			itemHashMap.put("righttxt", "+ " + alListDataTmp.get(i).get("oil_amount") + volume_unit);	//加油量
			alListData.add(itemHashMap);
		}
		//加油结束后
		HashMap<String, Object> itemHashMap = new HashMap<String,Object>();
		itemHashMap.put("lefttxt", saDisFuel[2]);
		itemHashMap.put("centertxt", "");
		String strDisFuelAmount;
		if(saFuel[2].equals("---")) {
			strDisFuelAmount = saFuel[2];
		} else {
			strDisFuelAmount = String.format("%.2f", Float.parseFloat(saFuel[2]));
		}
		itemHashMap.put("righttxt", "- " + strDisFuelAmount + volume_unit);
		alListData.add(itemHashMap);
	}
	//左侧返回键
	public void Left_Title(View view) {
		finish();
	}
	//中间标题
	public void Center_Title(View view) {
	}
	//系统状态变化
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
	//列表内容定义
	public final class TripFuelItem {
		public TextView tvLeft;
		public TextView tvCenter;
		public TextView tvRight;
	}
	/**
	 * Binds each alListData map, by position, to a recycled c00ca_listline view.
	 */
	public class TripFuelAdapter extends BaseAdapter {
		private Context mcontext = null;
		private LayoutInflater inflater;
		public TripFuelAdapter(Context context) {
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
			// A new row view is inflated only when none is offered for reuse; its three TextViews
			// are looked up once and cached in the tag, so recycled views skip findViewById.
			TripFuelItem holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.c00ca_listline, null);
				holder = new TripFuelItem();
				holder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
				holder.tvCenter = (TextView) convertView.findViewById(R.id.tvCenter);	//中间部分
				holder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);
				convertView.setTag(holder);
			} else {
				holder = (TripFuelItem) convertView.getTag();
			}
			// All three texts are set on every call because a recycled view still shows the
			// previous row's texts.
			holder.tvLeft.setText((String) alListData.get(position).get("lefttxt"));
			holder.tvCenter.setText((String) alListData.get(position).get("centertxt"));
			holder.tvRight.setText((String) alListData.get(position).get("righttxt"));
			return convertView;
		}
	}
}
