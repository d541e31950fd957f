/*
 * Lists the stored cars and lets the user add, edit, reset or delete them. Get_ListView loads
 * data, a list of maps from GetCarSimple, and installs a new adapter whose getView reads that list
 * directly. Tapping a row records its position and opens a menu. The choice leads to an edit
 * screen that returns a result, a reset confirmation, or a delete confirmation, and both
 * confirmations go through Delete_Car. The right title button switches to a delete mode where row
 * clicks are turned off and each row shows a delete icon. The left button leaves that mode or
 * closes the screen. The car passed in the launch extras cannot be deleted.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class E01_SettingCar extends Activity {
	
	private ListView List;

	private OilAdapter adapter;
	private TextView newitem;
	/**
	 * Rows from GetCarSimple, read here through the keys "car_name", "car_date_purchase" and
	 * "car_bm_license". The adapter, the dialogs and Delete_Car all share this list.
	 */
	ArrayList<HashMap<String, Object>> data;
	private Z02_GetDb mDb = null;
	
	private TextView title = null;
	/**
	 * Index of the menu item chosen in Detail_Window, read by Update_Car_Detail.
	 */
	private int event_code;

	/**
	 * Position of the last tapped row. The dialogs read data.get(position) only when confirmed, so
	 * the list must still have the same row at that index.
	 */
	private int position;
	/**
	 * True while in delete mode; getView reads it to show or hide the delete icons, which is why
	 * each change is followed by notifyDataSetChanged.
	 */
	private boolean delete_flag = false;
	private LinearLayout llRight = null;
	/**
	 * Car from the launch extras. It is passed to the add screen and compared against to stop that
	 * car from being deleted.
	 */
	private String maincarname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_car);
		
		//Back button
        LinearLayout llLeft = (LinearLayout)findViewById(R.id.left);
        llRight = (LinearLayout)findViewById(R.id.right);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.txt_center);
		title.setText(R.string.car_title);
		ImageView rightview = (ImageView) findViewById(R.id.rightview);
		rightview.setImageResource(R.drawable.bu_discard);
        
		List	= (ListView) findViewById(R.id.list);
		newitem	= (TextView) findViewById(R.id.newitem);
		
		mDb =Z03_Application.getInstance().mDb;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching screen must supply a bundle with "carname"; without extras getExtras
		// returns null and this line throws.
		maincarname = bundle.getString("carname");
		newitem.setOnClickListener(newitemlistener);
		
		Get_ListView();
		List.setOnItemClickListener(caritemlistener);

	}

	private void Get_ListView() {

		// Replaces both the list and the adapter, so calling it again after an edit or delete
		// shows freshly queried rows.
		data = mDb.GetCarSimple();	
		adapter = new OilAdapter(E01_SettingCar.this);
		List.setAdapter(adapter);
	}

	public void Left_Title(View view) {
		
		// Leaving delete mode restores the title, the row listener, the add button and the mode
		// button, then rebinds rows so their delete icons are hidden.
		if(delete_flag){
			
			delete_flag = false;
			title.setText(R.string.car_title);
			title.setTextColor(Color.WHITE);
			List.setOnItemClickListener(caritemlistener); 
			newitem.setVisibility(View.VISIBLE);
			llRight.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();

		}else{
			
			this.finish();
		    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}

	}

	public void Center_Title(View view) {

	}
	
	public void Right_Title(View view) {

		delete_flag = true;
		title.setText(R.string.delete_mode);
		title.setTextColor(Color.RED);
		// Removing the row listener keeps the action menu from opening while in delete mode.
		List.setOnItemClickListener(null); 
		newitem.setVisibility(View.GONE);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataintent) {
		
		super.onActivityResult(requestCode, resultCode, dataintent);

		// Only result code 1 reloads the list; any other code, including the standard RESULT_OK
		// (-1) and RESULT_CANCELED (0), leaves it unchanged.
		switch (resultCode) {
			case 1:
				Get_ListView();				
				break;
		}

	}

	// 新增按钮监听函数
	protected View.OnClickListener newitemlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent();
			intent.setClass(E01_SettingCar.this, E01A_AddCar.class);
			Bundle bundle = new Bundle();
			// Add mode; request code 0 is not checked on return, because onActivityResult switches
			// on the result code only.
			bundle.putInt("addflag", 0); // 0:新增
			bundle.putString("carname", maincarname); // 车辆
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);			
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}

	};

	// 车列表名监听函数
	protected AdapterView.OnItemClickListener caritemlistener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {			
			
			// show() does not block, so position is stored before any menu choice can be handled.
			Detail_Window();
			
		    /* 记录View的position */ 		    
		    E01_SettingCar.this.position = position; 
		    
		}
	};
	
	// 选择车的详细窗口
	protected void Detail_Window() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.select_prompt)
				.setItems(R.array.cars_items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								// which is the index into cars_items: 0 edit, 1 reset, 2 delete,
								// as Update_Car_Detail handles them.
								event_code = which;

								Update_Car_Detail();
								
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

	// 车辆操作
	protected void Update_Car_Detail() {	
		
		switch (event_code) {

		case 0: {// 编辑车辆

			Intent intent = new Intent();
			intent.setClass(E01_SettingCar.this, E01A_AddCar.class);
			Bundle bundle = new Bundle();
			bundle.putInt("addflag", 3); // 3:编辑
			// Edit mode for the tapped car's name, with request code 1.
			bundle.putString("carname", (String) data.get(position).get("car_name")); // 车辆
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			
			break;
		}

		case 1: {// 初始化车辆

			// onCreateDialog passes ids 1 and 2 to the builders below, which show their own
			// AlertDialog and return null.
			showDialog(1);

			break;

		}

		case 2: {// 删除车辆

			String car_name_selected = (String) data.get(position).get("car_name");
			// The compare uses the name from the launch extras, not a value read again from the
			// database.
			if(maincarname.equals(car_name_selected)){
				Toast.makeText(this, R.string.car_delete_prompt, Toast.LENGTH_SHORT).show();
			}else {
				showDialog(2);
			}

			break;

		}

		}

	}


	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {

		case 1:

			dialog = buildDialog1(E01_SettingCar.this);

			break;

		case 2:

			dialog = buildDialog2(E01_SettingCar.this);

			break;

		}

		return dialog;
	}

	// 初始化窗口
	private Dialog buildDialog1(E01_SettingCar rcSetting_Car) {
		
		new AlertDialog.Builder(this)
				.setTitle(R.string.init_title)
				.setMessage(R.string.init_message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {

								// Reads the row at confirmation time using the stored position.
								String delete_car = (String) data.get(position).get("car_name");

								// Action 1 clears the car's logs and puts back defaults, but keeps
								// the car record.
								if (Delete_Car(1,delete_car)) {
									dialog.dismiss();
																		
									Toast.makeText(E01_SettingCar.this, delete_car + " " +
											getResources().getString(R.string.initcarinfo_ok_prompt),
									Toast.LENGTH_LONG).show();
								} else {

									Toast.makeText(
											E01_SettingCar.this,
											delete_car + " " +
											getResources().getString(R.string.initcarinfo_fail_prompt),
											Toast.LENGTH_LONG).show();
								}

							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).show();
		
		return null;

	}

	// 删除车辆的确认窗口
	private Dialog buildDialog2(E01_SettingCar rcSetting_Car) {
		
		new AlertDialog.Builder(this)
				.setTitle(R.string.delete_title)
				.setMessage(R.string.delete_message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {

								String delete_car = (String) data.get(position).get("car_name");

								if(Delete_Car(2,delete_car)){
									
									dialog.dismiss();
									Toast.makeText(E01_SettingCar.this,delete_car + " " +
											getResources().getString(R.string.deletecarinfo_ok_prompt),
									Toast.LENGTH_LONG).show();
									// Reloading after a delete that succeeded makes the removed
									// car disappear from the list.
									Get_ListView();
									
								}else {							
									Toast.makeText(E01_SettingCar.this,delete_car + " " +
											getResources().getString(R.string.deletecarinfo_fail_prompt),
									Toast.LENGTH_LONG).show();

								}
							
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						}).show();
		
		return null;
	}
	
	/**
	 * 删除/初始化车辆信息
	 * @param action  1:初始化 , 2:删除
	 * */	
	protected boolean Delete_Car(int action ,String delete_car){
		
		//unsuccess: false ,success: true
		boolean maintainDel = false;
		boolean fuelDel = false;
		boolean costDel = false;
		boolean mtnCostDel = false;
		
		// All four deletions and UpdateCarIIDate run whatever each returns, so one failure does
		// not stop the rest. UpdateCarIIDate's own result is not part of the outcome.
		maintainDel = mDb.DeleteMaintainByCar(new Object[] { delete_car });
		fuelDel = mDb.DeleteActivityByCar(new Object[] { delete_car });
		costDel = mDb.DeleteCostLogByCar(new Object[] { delete_car });
		mtnCostDel = mDb.DeleteMtnCostLogByCar(new Object[] { delete_car });

		//更新总记录的信息
		mDb.UpdateCarIIDate(new Object[] { delete_car });
		
		
		// Any action other than 1 or 2 returns false after the deletions above have already
		// happened.
		switch (action) {
		case 1:
			
			// The four default arrays are read by the same index up to service_name's length, so
			// the other three must be at least that long. InitService results do not affect the
			// return value.
			String[] service_name = getResources().getStringArray(R.array.default_service_name);
			int[] service_km = getResources().getIntArray(R.array.default_km);
			int[] service_month = getResources().getIntArray(R.array.default_month);
			String[] service_des = getResources().getStringArray(R.array.default_service_des);
			
			for (int i = 0; i < service_name.length; i++) {
				mDb.InitService(new Object[] { service_name[i], delete_car,
						service_km[i], service_month[i], service_des[i] });
			}
			
			// Calendar.MONTH counts from zero, hence the +1; March gives 2 and is written as "03".
			// Year, month and day are zero-padded to 4, 2 and 2 digits.
			String currentdateDate = String.format("%04d-%02d-%02d",
					Calendar.getInstance().get(Calendar.YEAR),
					Calendar.getInstance().get(Calendar.MONTH) + 1,
					Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			// Inserts one activity for the reset car, labelled with the "other" text and dated
			// today; its result joins the success check below.
			boolean activityDel = mDb.InsertActivity(new Object[] {
					getResources().getString(R.string.other),
					currentdateDate, delete_car });
				
			// Reset counts as successful only if the four deletions and this insert all returned
			// true.
			if(maintainDel && fuelDel && costDel && mtnCostDel && activityDel){	
				return true;
			}else{
				return false;
			}
				
			
		case 2:
	
			boolean carDel =mDb.DeleteCarinfoByCar(new Object[] { delete_car });
						
			// Delete needs the car record removal and the four log deletions to succeed.
			if(carDel && maintainDel && fuelDel && costDel && mtnCostDel){				
				return true;
			}else{
				return false;
			}
		}	
		
		return false;
	}

	/**
	 * OnResume
	 * */
	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * OnPause
	 * */
	@Override
	public void onPause() {

		super.onPause();

	}
	

	/** 车辆列表 Adapter **/	
	public class OilAdapter extends BaseAdapter {	
					
		private Context mcontext = null;	
		private LayoutInflater inflater;	
		Oil_Item viewitem;	
				
		public OilAdapter(Context context) {	
			this.mcontext = context; 
			inflater = LayoutInflater.from(mcontext);	
		}			
			
		@Override	
		public int getCount() {	
				
			// The row count follows data, so data must be loaded before this adapter is attached.
			return data.size();	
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
		public View getView(final int position, View convertView,	ViewGroup parent) {	
				
			// New rows are inflated once and keep their views in an Oil_Item tag; recycled rows
			// take the holder from the tag instead of searching again.
			if (convertView == null){	
				convertView = inflater.inflate(R.layout.listoil, null);
				viewitem = new Oil_Item ();	
										
				viewitem.txt1 = (TextView) convertView.findViewById (R.id.txt1);
				viewitem.txt2= (TextView) convertView.findViewById(R.id.txt2);	
				viewitem.txt3 = (TextView) convertView.findViewById(R.id.txt3);	
				viewitem.deleteImageView = (ImageView) convertView.findViewById(R.id.deleteimage);
				convertView.setTag(viewitem);				
					
			}else {				
				viewitem = (Oil_Item)convertView.getTag();				
			}
			
			// Visibility is set on every bind because a recycled row can still show the state from
			// its earlier use.
			if(delete_flag){
				viewitem.deleteImageView.setVisibility(View.VISIBLE);
				
			}else{
				viewitem.deleteImageView.setVisibility(View.INVISIBLE);
			}

			//for成员变量赋值
			viewitem.txt1.setText((String) data.get(position).get("car_date_purchase"));	
			viewitem.txt2.setText((String) data.get(position).get("car_name"));
			viewitem.txt3.setText((String) data.get(position).get("car_bm_license"));
			viewitem.deleteImageView.setTag(data.get(position));
			viewitem.deleteImageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)  {
					
					// position is the final parameter captured when the row was bound, so this
					// click acts on the row shown at that time.
					String car_name = (String) data.get(position).get("car_name");
					// The current main car cannot be deleted, as in the row menu.
					if(maincarname.equals(car_name)){
						Toast.makeText(E01_SettingCar.this, R.string.car_delete_prompt, Toast.LENGTH_SHORT).show();
					} else if(Delete_Car(2 , car_name)){//处理数据库数据
						
						Toast.makeText(E01_SettingCar.this, 
								(String) data.get(position).get("car_name") + " " 
								+ getResources().getString(R.string.deletecarinfo_ok_prompt) ,
								Toast.LENGTH_LONG).show();
						
						// Takes the row out of the current list before Get_ListView replaces the
						// list and adapter with a fresh query.
						data.remove(position); //删除这行数据
						
						Get_ListView();						
					} else {
						
						Toast.makeText(E01_SettingCar.this,
								(String) data.get(position).get("car_name") + " " 
								+ getResources().getString(R.string.deletecarinfo_fail_prompt),
								Toast.LENGTH_LONG).show();
					}
					
					adapter.notifyDataSetChanged();

				}
				
			});
									
			return convertView;	
		}					
	}	
	
	/**
	 * Holds one row's views so rebinding a recycled row needs no findViewById calls.
	 */
	public final class Oil_Item{	
			
		public TextView txt1;	
		public TextView txt2;
		public TextView txt3;		
		public ImageView deleteImageView;			
	}
}
