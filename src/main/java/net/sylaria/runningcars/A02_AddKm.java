/*
 * Records a new odometer reading for the car named in the launch extras, and pages through that
 * car's km history from the database, twenty rows at a time. The int field intBFlag is a small
 * state machine (list, delete, new reading, update), and the header buttons, back key, wheel
 * pickers and list taps all branch on it. Manual km adjustments can be edited in place or deleted.
 * Every other row opens its own editor activity, and a successful result from that editor reloads
 * the list. listData and adjustCount must be reset together before each reload, so the count of
 * deletable rows stays right.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

/**
 * Both wheel pickers report value changes and OK presses back here through the listener interface.
 * onWheelsGroupValuesChanged tells the two pickers apart by object identity.
 */
public class A02_AddKm extends Activity implements OnWheelsGroupChangedListener {

	/**
	 * @param datevalue
	 *            日期
	 * @param currentkm
	 *            公里
	 * @param  tv_title
	 * 						页面标题
	 * @param distance_unit
	 * 						里程单位
	 * @param llLeft
	 * 						页面头左侧
	 * @param llRight
	 * 						页面头右侧
	 * @param layout2
	 * 						里程更新页面下面一段
	 * @param listData
	 * 						list的所有数据
	 * @param llKmList
	 * 						List View
	 * @param imageRight
	 * 						页面头右侧图标
	 * @param  addkm_date_value
	 * 						日期
	 * @param  addkm_inputkm_value
	 * 						里程
	 * @param dateView1
	 * 						日期
	 * @param kmView1
	 * 						里程
	 * @param mDb
	 * 						数据库
	 * @param intent
	 * 						intent
	 * @param intBFlag
	 * 						页面模式，1：list 2：delete 3：km 4：update
	 * @param log_id
	 * 						costlog表id
	 * @param maincarname
	 * 						主车名
	 * @param bundle
	 * 						消息类
	 * @param moreView
	 * 						更多按钮View
	 * @param adjustCount
	 * 							会导致对里程更新的数量
	 * @tag A02_AddKm
	 * 
	 */

	private KmAdapter adapter;
	/**
	 * Holds the launch extras. The same object is added to and reused for every editor activity
	 * started from this screen.
	 */
	private Bundle bundle;
	private String datevalue = null;
	/**
	 * The km text shown in the km field, which a new or updated reading saves. It is set from the
	 * launch extra, from the km wheel, or from a tapped adjustment row.
	 */
	private String currentkm = null;
	/**
	 * Assigned only in onCreate, so it always keeps the km the screen was launched with.
	 */
	private String carCurrentkm = null;
	private TextView tv_title = null;
	private LinearLayout llLeft = null;
	private LinearLayout llRight = null;
	private LinearLayout layout2 = null;
	private LinearLayout llKmList = null;
	private ImageView imageRight = null;
	private EditText addkm_date_value = null;
	private EditText addkm_inputkm_value = null;
	private DateWheelLayout dateView1 = null;
	private KMWheelLayout kmView1 = null;
	private Z02_GetDb mDb = null;
	Intent intent = null;
	/**
	 * Mode 3 is entered only from the date or km field while in mode 1. Mode 4 is entered only by
	 * tapping an adjustment row while in mode 1. Mode 2 is entered only from the right header
	 * button in mode 1.
	 */
	private int intBFlag = 1;
	/**
	 * Id of the adjustment row being edited in mode 4. Right_Title passes it as the last value to
	 * UpdateKm.
	 */
	private int log_id = 0;
	private String maincarname = null;
	private View moreView = null;
	private ListView list = null;
	private TextView distance_unit;
	private TextView tvKmHistory;

	/**
	 * Rows loaded so far, in the same order as the list positions. The "more" footer sits at the
	 * position just past the last index.
	 */
	ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();//list的所有数据
	/**
	 * Number of rows in listData that are manual adjustments (cost_bm 1 with an empty cost_bz3).
	 * Prepare_List only adds to it, so every place that clears listData must also zero this count
	 * before reloading.
	 */
	int adjustCount = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a02_addkm);

		mDb = Z03_Application.getInstance().mDb;

		intent = getIntent();
		bundle = getIntent().getExtras();
		// Assumes the launching intent carries extras. Without them, bundle is null and this line
		// throws.
		maincarname = bundle.getString("carname");
		currentkm = bundle.getString("currentkm");
		carCurrentkm = currentkm;

		addkm_date_value = (EditText) findViewById(R.id.addkm_date_value);
		addkm_inputkm_value = (EditText) findViewById(R.id.addkm_inputkm_value);
		distance_unit = (TextView) findViewById(R.id.distance_unit);
		tvKmHistory = (TextView)findViewById(R.id.tvKmHistory);

		tv_title = (TextView) findViewById(R.id.txt_center);

		dateView1 = (DateWheelLayout) findViewById(R.id.dateview1);
		dateView1.addWheelsGroupBtnListener(this);

		// Both pickers start hidden and only open when the date or km field is tapped.
		dateView1.setVisibility(View.INVISIBLE);

		kmView1 = (KMWheelLayout) findViewById(R.id.kmview1);
		kmView1.addWheelsGroupBtnListener(this);

		kmView1.setVisibility(View.INVISIBLE);

		llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		llKmList = (LinearLayout) findViewById(R.id.llKmList);
		imageRight = (ImageView) findViewById(R.id.rightview);

		llLeft.setVisibility(View.VISIBLE);
		// The right button stays hidden here. Prepare_List shows it once it finds at least one
		// adjustment.
		llRight.setVisibility(View.INVISIBLE);
		tv_title.setText(R.string.addkm_title);
		// 取得当前选择的单位区分
		String[] distance_unit_Strings=getResources().getStringArray(R.array.distance_unit);;
		// The stored setting from GetPara(4) is used directly as an index into the unit array, so
		// it must lie within the array's bounds.
		distance_unit.setText(distance_unit_Strings[mDb.GetPara(4)]);

		// The starting date is whatever the date wheel currently holds.
		datevalue = dateView1.getDate();
		addkm_date_value.setText(datevalue);
		addkm_inputkm_value.setText(currentkm);

		moreView = this.getLayoutInflater().inflate(R.layout.moredata, null);
		final TextView moreTextView = (TextView) moreView
				.findViewById(R.id.moredata);

		list = (ListView) findViewById(R.id.list);
		// The footer is added before setAdapter, which older platform versions require.
		list.addFooterView(moreView);
		moreTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Loads the next page, using the current row count as the offset. For example,
				// with 20 rows loaded it asks for rows 20 to 39.
				Prepare_List(listData.size(), 20);
			}
		});
		adapter = new KmAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemDetail);

		Prepare_List(0, 20);

	}

	protected AdapterView.OnItemClickListener itemDetail = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View adapterView, int position, long id) {
			// Footer positions come after the data rows. With 20 rows loaded, a tap at position 20
			// is the "more" footer, so it loads another page.
			if (position >= listData.size()) {
				Prepare_List(listData.size(), 20);
			} else {
				// Row taps do anything only in list mode. In the other modes they are ignored.
				if (intBFlag == 1) {// 显示模式

					// 取得cost_bm，cost_bz3
					int iKmCostBm = (Integer) (listData.get(position)
							.get("cost_bm"));
					String strCostBz3 = (String) listData.get(position)
							.get("cost_bz3");
					if (iKmCostBm == 1 && strCostBz3.equals("")) {//调整里程

						// Switches to update mode and copies the tapped row's date and km into the
						// entry fields. The history list is then hidden.
						intBFlag = 4;
						log_id = (Integer) (listData.get(position)
								.get("log_id"));
						datevalue = (String) (listData.get(position)
								.get("fsrq"));
						currentkm = (String) (listData.get(position)
								.get("current_km"));
						addkm_date_value.setText(datevalue);
						addkm_inputkm_value.setText(currentkm);
						tv_title.setText(R.string.update_mode);
						tv_title.setTextColor(Color.RED);

						addkm_date_value.setText(datevalue);
						addkm_inputkm_value.setText(currentkm);
						llRight.setVisibility(View.VISIBLE);
						imageRight.setImageResource(R.drawable.bu_accept);
						tvKmHistory.setVisibility(View.INVISIBLE);
						llKmList.setVisibility(View.INVISIBLE);

					} else//非调整里程
					{
						// This toast appears for every row that is not a manual adjustment, before
						// the tap is routed to an editor.
						Toast toast = Toast.makeText(A02_AddKm.this,
								getResources()
										.getString(R.string.toast_km_not),
								Toast.LENGTH_SHORT);
						toast.show();
						
						// A km row with a non-empty cost_bz3 is tied to a trip or a drive log.
						// cost_bz3 is parsed as that record's number, and cost_bz4 tells which end
						// of it the row marks.
						if(iKmCostBm == 1 && !strCostBz3.equals(""))//对趟数据进行修改
						{
							String strCostBz4 = (String) listData.get(position).get("cost_bz4");
							if(strCostBz4.equals("start") || strCostBz4.equals("end"))//drivetrip
							{
								// parseInt throws if cost_bz3 is not numeric.
								HashMap<String,Object> alTripInfo = mDb.GetTripHistoryByTrip(Integer.parseInt(strCostBz3));
								bundle.putInt("act_bm", (Integer)alTripInfo.get("act_bm"));
								bundle.putString("act_name", (String)alTripInfo.get("act_name"));
								
								if(strCostBz4.equals("start"))
								{
								
									// The start end opens the trip editor with flag 1, and the end
									// opens it with flag 3. Both use request code 1, which
									// onActivityResult pairs with result code 12.
									bundle.putInt("flag", 1);//设置为修改模式
									bundle.putString("act_startdate",(String)alTripInfo.get("act_startdate") );
									bundle.putString("act_startkm",(String)alTripInfo.get("act_startkm") );
									bundle.putInt("act_startoil",(Integer)alTripInfo.get("act_startoil") );
									bundle.putString("act_note",(String)alTripInfo.get("act_note") );
								}
								else if(strCostBz4.equals("end"))
								{
								
									bundle.putInt("flag", 3);//设置添加修改模式
									bundle.putString("act_enddate",(String)alTripInfo.get("act_enddate") );
									bundle.putString("act_endkm",(String)alTripInfo.get("act_endkm") );
									bundle.putInt("act_endoil",(Integer)alTripInfo.get("act_endoil") );
									bundle.putString("act_note2",(String)alTripInfo.get("act_note2") );
								}
								// The activity's own launch intent is retargeted here. It is the
								// same object later handed back through setResult.
								intent.setClass(A02_AddKm.this,C00A_TripsAdd.class);
								intent.putExtras(bundle);
								startActivityForResult(intent,1);
								overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
							}
							// The trip values and drive-log values of cost_bz4 are distinct
							// strings, so at most one of these two blocks runs.
							if(strCostBz4.equals("log_start") || strCostBz4.equals("log_end"))//drivelog
							{
								HashMap<String,Object> hmDriveLogInfo = mDb.GetDriveLogInfoByBm(Integer.parseInt(strCostBz3));
								if(strCostBz4.equals("log_start"))
								{
									bundle.putInt("flag", 1);//设置添加修改模式
									bundle.putString("carname", maincarname);
									bundle.putInt("dlog_bm",Integer.parseInt(strCostBz3));
									bundle.putString("dlog_starttime", (String)hmDriveLogInfo.get("dlog_starttime"));
									bundle.putInt("dlog_startkm", (Integer)hmDriveLogInfo.get("dlog_startkm"));
									bundle.putInt("dlog_driverid",(Integer)hmDriveLogInfo.get("dlog_driverid"));
									bundle.putInt("act_bm",(Integer)hmDriveLogInfo.get("act_bm") );
									bundle.putString("dlog_note1", (String)hmDriveLogInfo.get("dlog_note1"));
									intent.setClass(A02_AddKm.this,B01A_AddDriverLog.class);
									intent.putExtras(bundle);
									// Request code 16 opens the drive-log start editor, and
									// onActivityResult accepts result code 99 for it.
									startActivityForResult(intent,16);
									overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								}
								else if(strCostBz4.equals("log_end"))
								{
									bundle.putInt("flag", 1);//设置添加修改模式
									bundle.putString("carname", maincarname);
									bundle.putInt("dlog_bm",Integer.parseInt(strCostBz3));
									bundle.putString("dlog_endtime", (String)hmDriveLogInfo.get("dlog_endtime"));
									bundle.putInt("dlog_endkm", (Integer)hmDriveLogInfo.get("dlog_endkm"));
									bundle.putString("dlog_note2", (String)hmDriveLogInfo.get("dlog_note2"));
									bundle.putString("dlog_type", (String)hmDriveLogInfo.get("dlog_type"));
									bundle.putString("dlog_road", (String)hmDriveLogInfo.get("dlog_road"));
									intent.putExtras(bundle);
									intent.setClass(A02_AddKm.this,B01B_DriverLogEnd.class);
									// Request code 17 opens the drive-log end editor, also matched
									// with result code 99.
									startActivityForResult(intent,17);
									overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								}
							}
						}
						else//对车费用记录进行修改
						{

							// This branch is reached only when cost_bm is not 1. The full cost log
							// record is fetched first. Values of cost_bm outside 2 to 5 end after
							// the toast with no editor opened.
							int iSelectedLogId=(Integer)(listData.get(position).get("log_id"));
							HashMap<String,Object> hmCostLogInfo = mDb.GetCostLogInfoById(iSelectedLogId);
							if (iKmCostBm == 2)//2-更新保险记录
							{
								Start_UpdateInsurance(iSelectedLogId,hmCostLogInfo);
							}
							else if(iKmCostBm == 3)//3-更新给油记录
							{
								Start_UpdateRefuel(iSelectedLogId,hmCostLogInfo);
							}
							else if(iKmCostBm == 4)//4-更新维修记录
							{
								StartUpdateService(iSelectedLogId,hmCostLogInfo);
							}
							else if(iKmCostBm == 5)//5-更新检视记录
							{
								StartUpdateInspect(iSelectedLogId,hmCostLogInfo);
							}
						}
					}

				}
			}
		}
	};
	
	/**
	 * In list mode, back leaves with RESULT_CANCELED. In delete mode it returns to list mode. In
	 * the new-reading and update modes it closes an open picker first, and only on the next press
	 * returns to list mode.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (intBFlag == 1) {
				setResult(RESULT_CANCELED, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else if (intBFlag == 2) {
				GotoListMode();
			} else if (intBFlag >= 3) {
				if (dateView1.getVisibility() == View.VISIBLE) {
					dateView1.setVisibility(View.INVISIBLE);
				} else if (kmView1.getVisibility() == View.VISIBLE) {
					kmView1.setVisibility(View.INVISIBLE);
				} else {
					GotoListMode();
				}

			} else {
				result = super.onKeyDown(keyCode, event);
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	/**
	 * Header left button. Unlike the back key, it returns to list mode from any other mode in one
	 * step; GotoListMode also hides the pickers.
	 */
	public void Left_Title(View v) {
		if (intBFlag == 1) {
			setResult(RESULT_CANCELED, intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (intBFlag >= 2) {
			GotoListMode();
		}
	}

	public void Center_Title(View v) {
	}

	/**
	 * Header right button, which does something different in each mode. List mode enters delete
	 * mode, mode 3 saves a new reading and closes the screen, and mode 4 saves the edited
	 * adjustment and reloads the list.
	 */
	public void Right_Title(View v) {
		switch (intBFlag) {
		case 1:
			GotoDeleteMode();
			break;
		case 2:
			break;
		case 3:
			// parseInt throws if the km text is not a whole number.
			mDb.InsertKm(new Object[] { datevalue, maincarname,1,
					Integer.parseInt(currentkm)});
			
			// The caller receives the new date and km only through these extras with RESULT_OK.
			intent.putExtra("newDate", datevalue);
			intent.putExtra("newKM", currentkm);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			break;
		case 4:
			// 设置处理
			list.setOnItemClickListener(itemDetail);
			if (dateView1.getVisibility() == View.VISIBLE) {
				dateView1.setVisibility(View.INVISIBLE);
			}
			if (kmView1.getVisibility() == View.VISIBLE) {
				kmView1.setVisibility(View.INVISIBLE);
			}

			mDb.UpdateKm(new Object[] { datevalue, maincarname,1, 
					Integer.parseInt(currentkm), log_id });
			
			// Reloads as many rows as were shown, with a minimum of 20. For example, 35 loaded
			// rows reload 35, and 8 loaded rows reload 20.
			int len = listData.size();
			if (len < 20) {
				len = 20;
			}
			listData.clear();
			// Must be zeroed here, because Prepare_List only counts upward while re-adding rows.
			adjustCount = 0;
			Prepare_List(0, len);

			adapter.notifyDataSetChanged();

			// Runs after the reload, so the right button's visibility reflects the fresh
			// adjustCount.
			GotoListMode();

			break;
		default:
			break;
		}

	}

	/**
	 * Resets the mode, header, pickers and entry fields, and shows the history list and entry
	 * section again.
	 */
	private void GotoListMode() {
		intBFlag = 1;
		if (dateView1.getVisibility() == View.VISIBLE) {
			dateView1.setVisibility(View.INVISIBLE);
		}
		if (kmView1.getVisibility() == View.VISIBLE) {
			kmView1.setVisibility(View.INVISIBLE);
		}
		tv_title.setText(R.string.addkm_title);
		tv_title.setTextColor(Color.WHITE);
		// The discard button shows only when at least one adjustment exists to delete.
		llRight.setVisibility(adjustCount > 0 ? View.VISIBLE : View.INVISIBLE);
		imageRight.setImageResource(R.drawable.bu_discard);
		// The date field takes whatever date the wheel currently holds.
		datevalue = dateView1.getDate();
		addkm_date_value.setText(datevalue);
		// The km field and the km that a new reading saves go back to the car's km passed in
		// at launch, not the last edited one.
		currentkm = carCurrentkm;
		addkm_inputkm_value.setText(currentkm);
		// Brings back the entry section that delete mode set to GONE.
		layout2.setVisibility(View.VISIBLE);
		tvKmHistory.setVisibility(View.VISIBLE);
		llKmList.setVisibility(View.VISIBLE);
		list.setOnItemClickListener(itemDetail);
		// Redraws the rows so getView hides the delete icons again.
		adapter.notifyDataSetChanged();
	}

	private void GotoDeleteMode() {
		intBFlag = 2;
		tv_title.setText(R.string.delete_mode);
		tv_title.setTextColor(Color.RED);
		llRight.setVisibility(View.INVISIBLE);
		// GONE rather than INVISIBLE, so the list takes over the space of the entry section.
		layout2.setVisibility(View.GONE);
		// Redraws the rows so getView shows delete icons on adjustment rows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Tapping the date field in list mode starts a new reading (mode 3) and hides the history. In
	 * mode 4 the mode is kept and only the wheel toggles.
	 */
	public void onRiqiClicked(View v) {
		if (intBFlag == 1) {
			intBFlag = 3;
			llRight.setVisibility(View.VISIBLE);
			imageRight.setImageResource(R.drawable.bu_accept);
			tvKmHistory.setVisibility(View.INVISIBLE);
			llKmList.setVisibility(View.INVISIBLE);
		}

		if (dateView1.getVisibility() == View.INVISIBLE) {
			// Closes the km wheel first, so only one picker is ever open at a time.
			if (kmView1.getVisibility() == View.VISIBLE) {
				kmView1.setVisibility(View.INVISIBLE);
			}
			// Presets the wheel from the field so it opens on the value currently shown.
			dateView1.setDate(datevalue);
			dateView1.setVisibility(View.VISIBLE);
		} else {
			dateView1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Works like onRiqiClicked, but for the km field and the km wheel.
	 */
	public void onKMClicked(View v) {
		if (intBFlag == 1) {
			llRight.setVisibility(View.VISIBLE);
			imageRight.setImageResource(R.drawable.bu_accept);
			intBFlag = 3;
			tvKmHistory.setVisibility(View.INVISIBLE);
			llKmList.setVisibility(View.INVISIBLE);
		}

		if (kmView1.getVisibility() == View.INVISIBLE) {
			if (dateView1.getVisibility() == View.VISIBLE) {
				dateView1.setVisibility(View.INVISIBLE);
			}
			// Presets the wheel from currentkm, so in mode 4 it opens on the edited row's km.
			kmView1.setKM(currentkm);
			kmView1.setVisibility(View.VISIBLE);
		} else {
			kmView1.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {
		// Only hides the picker. The values were already applied as the wheels turned, through
		// onWheelsGroupValuesChanged.
		wheelLayout.setVisibility(View.INVISIBLE);
	}

	public void DisCard(View v) {
	}

	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout,
			String newValue) {
		// Any layout other than the date wheel is treated as the km wheel.
		if (wheelLayout == dateView1) {
			datevalue = newValue;
			addkm_date_value.setText(datevalue);
		} else {
			currentkm = newValue;
			addkm_inputkm_value.setText(currentkm);
		}

	}

	/**
	 * Binds rows straight from listData by position. getItem and getItemId return null and 0, and
	 * the click handlers read listData themselves.
	 */
	public class KmAdapter extends BaseAdapter {

		private Context mcontext = null;

		private LayoutInflater inflater;

		public KmAdapter(Context context) {
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {

			return listData.size();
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
			ViewHolder holder;

			// Reuses recycled row views, looking up child views only when a row is first inflated.
			if (convertView == null) {
				// 从listkm.xml中定义的布局来创建视图对象
				convertView = inflater.inflate(R.layout.listkm, null);
				holder = new ViewHolder();
				holder.listtxt1 = (TextView) convertView
						.findViewById(R.id.runkmlisttxt1);
				holder.listtxt2 = (TextView) convertView
						.findViewById(R.id.runkmlisttxt2);
				holder.listtxt3 = (TextView) convertView
						.findViewById(R.id.runkmlisttxt3);
				holder.image = (ImageView) convertView
						.findViewById(R.id.dropimg);
				holder.deleteImageView = (ImageView) convertView
						.findViewById(R.id.deleteImageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the first ten characters of fsrq. A shorter value would make substring throw.
			holder.listtxt1.setText(((String) listData.get(position).get(
					"fsrq")).substring(0, 10));
			// cost_bz4 picks the suffix added in brackets after cost_name. Any value other than
			// the four listed shows the plain name.
			String strKmCostBz4 = (String) listData.get(position).get("cost_bz4");
			if (strKmCostBz4.equals("start")) {//设置为出发
				holder.listtxt2.setText((String) listData.get(position)
						.get("cost_name")
						+ "("
						+ getResources().getString(R.string.trip_start_txt2)
						+ ")");
			} else if (strKmCostBz4.equals("end")) {//设置为结束
				holder.listtxt2.setText((String) listData.get(position).get(
						"cost_name")
						+ "("
						+ getResources().getString(R.string.trip_end_txt2)
						+ ")");
			} else if (strKmCostBz4.equals("log_start")) {//设置为开始
				holder.listtxt2.setText((String) listData.get(position).get(
						"cost_name")
						+ "("
						+ getResources().getString(R.string.title_adddriverlog_start)
						+ ")");
			} else if (strKmCostBz4.equals("log_end")) {//设置为结束
				holder.listtxt2.setText((String) listData.get(position).get(
						"cost_name")
						+ "("
						+ getResources().getString(R.string.title_adddriverlog_end)
						+ ")");
			} else {
				holder.listtxt2.setText((String) listData.get(position).get(
						"cost_name"));
			}

			holder.listtxt3.setText((String) listData.get(position).get(
					"current_km"));

			// The row map is stored as the tag so the delete handler can read its log_id.
			holder.deleteImageView.setTag(listData.get(position)); // hashMap
			holder.image.setVisibility(View.VISIBLE);
			// Uses the same test Prepare_List counts with, so adjustCount equals the number of
			// rows that can show a delete icon.
			if (intBFlag == 2) {

				if ((Integer) (listData.get(position).get("cost_bm")) == 1
						&& ((String) listData.get(position).get("cost_bz3"))
								.equals("")) {
					holder.deleteImageView.setVisibility(View.VISIBLE);
				} else {
					holder.deleteImageView.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.deleteImageView.setVisibility(View.INVISIBLE);
			}

			// The listener is replaced on every bind, so it captures the position of this
			// particular bind.
			holder.deleteImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> itemHash = (HashMap<String, Object>) v
							.getTag();
					mDb.DeleteCostlog(new Object[] { (Integer) (itemHash
							.get("log_id")) });
					// The database row is deleted first, then the loaded row is removed at the
					// captured position.
					listData.remove(position);// 移除数据集合数据
					adjustCount--;
					
					// After the last adjustment is deleted, the screen leaves delete mode directly
					// instead of calling GotoListMode, and reloads the first 20 rows. adjustCount
					// is already 0 here, so it needs no reset.
					if (adjustCount == 0) {// 当对里程有更新数量为0时，回到正常模式

						intBFlag = 1;
						tv_title.setText(R.string.addkm_title);
						tv_title.setTextColor(Color.WHITE);
						llLeft.setVisibility(View.VISIBLE);

						llRight.setVisibility(View.INVISIBLE);
						layout2.setVisibility(View.VISIBLE);
						listData.clear();
						Prepare_List(0, 20);
					} else {
						adapter.notifyDataSetChanged();
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Caches one row's child views in the row's tag.
	 */
	public final class ViewHolder {
		public ImageView image;
		public ImageView deleteImageView;
		public TextView listtxt1;
		public TextView listtxt2;
		public TextView listtxt3;

	}

	/**
	 * Appends up to limitCount rows starting at offset itmepCount, counts adjustments among them,
	 * and decides whether the "more" footer stays.
	 */
	private void Prepare_List(int itmepCount, int limitCount) {
		ArrayList<HashMap<String, Object>> listTmp = mDb.GetKmLlist(maincarname,
				itmepCount, limitCount);
		for (int i = 0; i < listTmp.size(); i++) {
			HashMap<String, Object> data = listTmp.get(i);

			if (((Integer) (data.get("cost_bm"))) == 1
					&& ((String) data.get("cost_bz3")).equals("")) {
				adjustCount++;
			}
			listData.add(data);
		}
		// In delete mode the right button stays hidden even when adjustments exist.
		if (adjustCount > 0 && intBFlag != 2) {
			llRight.setVisibility(View.VISIBLE);
			imageRight.setImageResource(R.drawable.bu_discard);
		}
		adapter.notifyDataSetChanged();
		// A full page means more rows may exist. For example, with a limit of 20, getting 20 rows
		// keeps the footer, while getting 13 removes it. If the last page is exactly full, the
		// next press returns 0 rows and removes the footer then.
		if (listTmp.size() == limitCount) {
			// Re-adds the footer if an earlier short page removed it.
			if (list.getFooterViewsCount() <= 0) {
				list.addFooterView(moreView);
			}
			moreView.setVisibility(View.VISIBLE);
		} else {
			if (list.getFooterViewsCount() > 0) {
				list.removeFooterView(moreView);
			}
		}
	}
	
	//启动更新车保险记录页面
	private void Start_UpdateInsurance(int iSelectedLogId,HashMap<String,Object> hmCostLogInfo)
	{
		// These puts go into the activity's shared bundle, so they stay for later launches. Here
		// they overwrite the "currentkm" that was passed in at launch.
		bundle.putInt("flag", 1);//设置为修改模式
		bundle.putString("carname", maincarname);
		bundle.putInt("log_id",iSelectedLogId);
		bundle.putString("fsrq", (String)hmCostLogInfo.get("fsrq"));
		bundle.putFloat("cost_amount", (Float)hmCostLogInfo.get("cost_amount"));
		// The km is zero-padded to seven digits, so 1234 becomes "0001234". The casts throw if the
		// map holds other types. The result comes back on request code 2.
		bundle.putString("currentkm", String.format("%07d", (Integer)hmCostLogInfo.get("current_km")));
		bundle.putString("cost_bz1", (String)hmCostLogInfo.get("cost_bz1"));
		bundle.putString("cost_bz4", (String)hmCostLogInfo.get("cost_bz4"));
		bundle.putString("cost_bz2", (String)hmCostLogInfo.get("cost_bz2"));
		bundle.putString("cost_bz3", (String)hmCostLogInfo.get("cost_bz3"));
		intent.putExtras(bundle);
		intent.setClass(A02_AddKm.this,B06A_AddInsurance.class);
		startActivityForResult(intent,2);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	//启动更新加油记录页面
	private void Start_UpdateRefuel(int iSelectedLogId,HashMap<String,Object> hmCostLogInfo)
	{
		// Unlike the insurance editor, this one gets the km as an int under "current_km" and the
		// amounts as text, so 12.5f becomes "12.5". Request code 3.
		bundle.putInt("flag", 1);//设置为修改模式
		bundle.putString("carname", maincarname);
		bundle.putInt("log_id",iSelectedLogId);
		bundle.putString("fsrq", (String)hmCostLogInfo.get("fsrq"));
		bundle.putString("cost_amount", String.valueOf((Float)hmCostLogInfo.get("cost_amount")));
		bundle.putInt("current_km", (Integer)hmCostLogInfo.get("current_km"));
		bundle.putInt("current_oil", (Integer)hmCostLogInfo.get("current_oil"));
		bundle.putInt("act_bm", (Integer)hmCostLogInfo.get("act_bm"));
		bundle.putInt("oil_bm", (Integer)hmCostLogInfo.get("oil_bm"));
		bundle.putString("oil_amount", String.valueOf( (Float)hmCostLogInfo.get("oil_amount")));
		bundle.putString("oil_price", String.valueOf( (Float)hmCostLogInfo.get("oil_price")));
		bundle.putString("cost_bz4", (String)hmCostLogInfo.get("cost_bz4"));
		
		intent.putExtras(bundle);
		intent.setClass(A02_AddKm.this,B04A_AddFuel.class);
		startActivityForResult(intent,3);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	//启动修改维修记录页面
	private void StartUpdateService(int iSelectedLogId,HashMap<String,Object> hmCostLogInfo)
	{
		// The service items are fetched separately as a string array, and the padded km goes under
		// "current_km". Request code 4, matched with RESULT_OK.
		bundle.putString("carname", maincarname);
		bundle.putInt("flag", 1);
		bundle.putInt("log_id",iSelectedLogId);
		bundle.putString("fsrq", (String)hmCostLogInfo.get("fsrq"));
		bundle.putString("current_km", String.format("%07d", (Integer)hmCostLogInfo.get("current_km")));
		bundle.putString("cost_amount", String.valueOf((Float)hmCostLogInfo.get("cost_amount")));
		String[] result=mDb.GetCostlogMtnOther(iSelectedLogId);
		bundle.putStringArray("service_item", result);
		intent.putExtras(bundle);
		intent.setClass(A02_AddKm.this,B05A_AddService.class);
		startActivityForResult(intent,4);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	//启动修改检视记录页面
	private void StartUpdateInspect(int iSelectedLogId,HashMap<String,Object> hmCostLogInfo)
	{
		// Uses the same keys as the insurance editor apart from cost_bz2 and cost_bz3. Request
		// code 5.
		bundle.putInt("flag", 1);//设置为修改模式
		bundle.putString("carname", maincarname);
		bundle.putInt("log_id",iSelectedLogId);
		bundle.putString("fsrq", (String)hmCostLogInfo.get("fsrq"));
		bundle.putFloat("cost_amount", (Float)hmCostLogInfo.get("cost_amount"));
		bundle.putString("currentkm", String.format("%07d", (Integer)hmCostLogInfo.get("current_km")));
		bundle.putString("cost_bz1", (String)hmCostLogInfo.get("cost_bz1"));
		bundle.putString("cost_bz4", (String)hmCostLogInfo.get("cost_bz4"));
		intent.putExtras(bundle);
		intent.setClass(A02_AddKm.this,B07A_AddInspection.class);
		startActivityForResult(intent,5);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode标示请求的标示 resultCode表示有数据 
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code counts as a success only with its own result code. Code 1 needs 12;
		// codes 2, 3 and 5 need 1; code 4 needs RESULT_OK; codes 16 and 17 need 99.
		boolean result1 = false;
		boolean result2=false;
		boolean result3=false;
		boolean result4=false;
		boolean result5=false;
		boolean result16=false;
		boolean result17=false;
		
		if (requestCode == 1 && resultCode == 12){
			result1 = true;
		}
		if (requestCode == 2 && resultCode == 1){
			result2=true;
		}
		if (requestCode == 3 && resultCode == 1){
			result3=true;
		}
		if (requestCode == 4 && resultCode == RESULT_OK){
			result4=true;
		}
		if (requestCode == 5 && resultCode == 1){
			result5=true;
		}
		
		if (requestCode == 16 && resultCode == 99){
			result16=true;
		}
		if (requestCode == 17 && resultCode == 99){
			result17=true;
		}
		//如果有任意子页面返回修改结果，刷新里程更新显示
		if(result1 || result2 || result3 || result4 || result5 || result16 || result17)
		{
			// Reloads exactly as many rows as were loaded before. Unlike the mode-4 reload, there
			// is no minimum of 20.
			int iTmpKmCount = listData.size();
			listData.clear();
			adjustCount = 0;
			Prepare_List(0, iTmpKmCount);
		}
	}
}
