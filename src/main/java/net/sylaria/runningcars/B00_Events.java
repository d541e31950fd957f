/*
 * Shows the events menu for the current car: a grid of seven image buttons, each opening a record
 * or sorting screen, under a title bar whose center toggles a list for picking another car. The
 * current car name is kept in maincarname. onCreate seeds it from the database, onResume refreshes
 * it from the application singleton, and a list pick writes it back to both. Back asks for
 * confirmation, runs an automatic database backup, sets the application's exit flag and finishes,
 * so onDestroy can then clean up and end the process. Tab labels switch to the other main screens.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动主窗口
 * 
 */
public class B00_Events extends Activity {

	/**
	 * Grid rows; each map holds the "item_icon" and "item_name" keys that the grid adapter binds
	 * to its views.
	 */
	ArrayList<HashMap<String, Object>> data;
	private GridView gridView;
	private Z02_GetDb mDb = null;
	private String selected_item;
	private int selected_itemId;
	private LinearLayout title_car_select;
	private TextView car_select;
	/**
	 * Two rows from mDb.GetName(1): row 1 is shown as the car name and row 0 as the license, both
	 * indexed by the same position and bounded by the length of row 0.
	 */
	private String[][] carnamearray;
	private String[] carnamearray_combind;
	private String maincarname = null;
	/**
	 * Order must match mImageIds in PrepareData and the switch cases in ItemClickListener, where
	 * index 0 opens the driver log and index 6 opens the sort screen.
	 */
	private int[] mTextViewIds = new int[] {R.string.txt_27,R.string.txt_21,R.string.txt_22,
			R.string.txt_23,R.string.txt_24,R.string.txt_25,
			R.string.txt_26};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.b00_events);
		// Must be set before settitle, which reads the current car from the database.
		mDb = Z03_Application.getInstance().mDb;
		settitle();
		gridView = (GridView) findViewById(R.id.events_apps);
		// Data is built before the adapter is created so the grid receives all seven rows.
		PrepareData();
		SimpleAdapter saImAdapter = new SimpleAdapter(this, data,
				R.layout.imagemenu_item, new String[] { "item_icon", "item_name" },
				new int[] { R.id.item_icon, R.id.item_name });
		gridView.setAdapter(saImAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Builds one map per icon; the loop is bounded by mImageIds, so mTextViewIds needs at least as
	 * many entries (seven each here).
	 */
	private void PrepareData() {
		int[] mImageIds = new int[] { R.drawable.btn_track, R.drawable.btn_10,
				R.drawable.btn_11, R.drawable.btn_12, R.drawable.btn_13,
				R.drawable.btn_14, R.drawable.btn_15 };

		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mImageIds.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_icon", mImageIds[i]);
			map.put("item_name", getResources().getText(mTextViewIds[i]));
			data.add(map);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 如果需退出程序，则退出前先做收尾处理。
		if (Z03_Application.getInstance().bExitFlag) {
			Z03_Application.getInstance().onBeforeExit();
			System.exit(0);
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
		// Re-reading the car and reloading the car list here means a car chosen or added on
		// another screen shows up on return.
		car_select = (TextView) findViewById(R.id.txt_center);
		mDb = Z03_Application.getInstance().mDb;
		maincarname = Z03_Application.getInstance().strMainCarName;
		SetCarArray();
		car_select.setText(maincarname);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Confirm_Exit_Dialog();
			return true;
		}
		// Back is consumed here and shows the dialog instead of closing the activity. Other keys
		// go to the default handler.
		return super.onKeyDown(keyCode, event);
	}

	private void Confirm_Exit_Dialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fail_prompt)
				.setMessage(R.string.exit_prompt)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The order matters: backup first, then the exit flag, then
								// finish. The flag must be set before finish so onDestroy sees it
								// and ends the process.
								SharedPreferences setting = getSharedPreferences("Running Cars", 0 );
								int[] iMaxFileCount = getResources().getIntArray(R.array.autobak_array);
								String    db_file_path 		= mDb.GetPath();
								A01_Main.BackupDB_Auto(setting, iMaxFileCount, db_file_path);
								dialog.dismiss();
								Z03_Application.getInstance().bExitFlag = true;	//标明需要在合适时间退出
								finish();
								overridePendingTransition(android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Builds "name-license" strings, for example name "Focus" and license "A1" become "Focus-A1";
	 * if GetName returns null, both arrays keep their previous contents.
	 */
	private void SetCarArray() {
		// 首先提取可用汽车的名称，在下拉列表框中等待用户选择。
		carnamearray = mDb.GetName(1);
		if (null != carnamearray) {
			carnamearray_combind = new String[carnamearray[0].length];
			for (int i = 0; i < carnamearray[0].length; i++) {
				carnamearray_combind[i] = String.valueOf(carnamearray[1][i])
						+ "-" + String.valueOf(carnamearray[0][i]);
			}
		}
	}

	private void settitle() {
		title_car_select = (LinearLayout) findViewById(R.id.title_car_select);
		car_select = (TextView) findViewById(R.id.txt_center);
		ImageView car_select_img = (ImageView) findViewById(R.id.title_image);

		ImageView car_logo = (ImageView) findViewById(R.id.leftview);
		ImageView car_add = (ImageView) findViewById(R.id.rightview);

		car_select_img.setVisibility(View.VISIBLE);
		car_logo.setImageResource(R.drawable.icon_small);
		car_add.setImageResource(R.drawable.bu_new_event);
		// 提取当前汽车名称
		maincarname = mDb.GetCurrentCar();
		car_select.setText(maincarname);

	}

	public void GotoLabel(View view) {
		// label2 is this screen, so nothing is started or finished.
		if (view.getId() == R.id.label2) { // 停留在本页
			return;
		}

		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.label1:
			intent.setClass(this, A01_Main.class);
			break;
		case R.id.label3:
			intent.setClass(this, C00_Trips.class);
			break;
		case R.id.label4:
			intent.setClass(this, D00_Statistics.class);
			break;
		case R.id.label5:
			intent.setClass(this, E00_Setting.class);
			break;
		}
		// Finishing after the start replaces this screen instead of stacking it under the new one.
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	public void Left_Title(View view) {

	}

	public void Center_Title(View view) {

		// Each open rebuilds the list from carnamearray as loaded in the last onResume; a second
		// tap hides it.
		if (title_car_select.getVisibility() == View.INVISIBLE) {
			title_car_select.setVisibility(View.VISIBLE);

			ListView car_list = (ListView) findViewById(R.id.carlist);
			ArrayList<HashMap<String, Object>> car_array = new ArrayList<HashMap<String, Object>>();

			// The null check in the condition leaves the list empty when no car data was loaded.
			for (int i = 0; carnamearray != null && i < carnamearray[0].length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("car_name", carnamearray[1][i]);
				itemHashMap.put("car_license", carnamearray[0][i]);
				car_array.add(itemHashMap);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, car_array,
					R.layout.list_car,
					new String[] { "car_name", "car_license" }, new int[] {
							R.id.car_name, R.id.car_license });
			car_list.setAdapter(adapter);
			car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Switching is refused while the current car has a running driver log, so an
					// open trip stays tied to its car.
					if (mDb.GetRunDriverLog(maincarname)>0) {	// 当前查勤车辆正在行驶中
						Toast.makeText(B00_Events.this, R.string.txt_driverlog_running, Toast.LENGTH_SHORT).show();
					}else {
						title_car_select.setVisibility(View.INVISIBLE);
						// The clicked position indexes row 1 directly, which works because the
						// list rows were added in the same order.
						maincarname = carnamearray[1][arg2];
						car_select.setText(maincarname);
						Toast.makeText(B00_Events.this, "您选择的汽车是：" + maincarname,
							Toast.LENGTH_SHORT).show();
						// 选择完一个mainCar后，需要更新参数表的内容。
						if (!mDb.UpdateParameterTable(new Object[] { maincarname, 1, }))
							Toast.makeText(
								B00_Events.this,
								getResources().getString(R.string.addtrans_fail_prompt),
								Toast.LENGTH_SHORT).show();
						// 并且在Application中更新MainCar的名称。
						Z03_Application.getInstance().strMainCarName = mDb.GetCurrentCar();
					}
				}
			});
		} else {
			title_car_select.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the add-car screen with addflag 0 and an empty car name; this screen is not finished,
	 * so returning runs onResume and reloads the cars.
	 */
	public void Right_Title(View view) {
		Intent intent = new Intent();
		intent.setClass(this, E01A_AddCar.class);
		Bundle bundle = new Bundle();
		bundle.putInt("addflag", 0);
		bundle.putString("carname", "");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);

			// The screen is chosen by comparing the shown label text against each label resource;
			// if none match, selected_itemId keeps its previous value.
			selected_item = (String) item.get("item_name");

			for (int i = 0; i < mTextViewIds.length; i++) {
				if (selected_item.equals(getResources().getString(
						mTextViewIds[i])))
					selected_itemId = i;
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Every target gets the current car and addflag 0; only the sort screen also gets
			// timeflag 0.
			bundle.putString("carname", maincarname);
			bundle.putInt("addflag", 0);

			switch (selected_itemId) {
			case 0:
				intent.setClass(B00_Events.this, B01_DriverLog.class);
				break;
			case 1:
				intent.setClass(B00_Events.this, B03_Accout.class);
				break;
			case 2:
				intent.setClass(B00_Events.this, B04_Fuel.class);
				break;
			case 3:
				intent.setClass(B00_Events.this, B05_Service.class);
				break;
			case 4:
				intent.setClass(B00_Events.this, B06_Insurance.class);
				break;
			case 5:
				intent.setClass(B00_Events.this, B07_Inspection.class);
				break;
			case 6:
				bundle.putInt("timeflag", 0);
				intent.setClass(B00_Events.this, B09_EventsSort.class);
				break;
			}

			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

}
