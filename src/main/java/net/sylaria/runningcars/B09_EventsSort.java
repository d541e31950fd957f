/*
 * Shows a car's costs summed per category for a chosen period or for one trip, with a total and a
 * list whose rows open B09A_SortDetail. onCreate reads the intent extras, then binds the views,
 * then calls DisplayListAll, which fills the title, range, subtotal and list. The header center
 * opens a range picker, and its result comes back through onActivityResult, which updates timeflag
 * (and datarange for a custom range) and reruns DisplayListAll. A timeflag of 100 marks trip mode,
 * where the dates, name and total come from the intent rather than from range queries.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class B09_EventsSort extends Activity implements OnPageChangeMyListener{
	private TextView brower_title,timerange,subtotal_txt,subtotal;
	private SimpleAdapter adapter;
	private MyListView list;
	/**
	 * timeflag picks the period: 0 to 4 are preset ranges, 5 is a custom range and 100 is trip
	 * mode; it stays 0 unless the intent or the picker sets it.
	 */
	private int timeflag=0,act_bm;
	private Float costamount;
	private String maincarname,start_date,end_date,act_name,range_string;
	/**
	 * datarange holds a flag string at index 0 and, when that flag is nonzero, the start and end
	 * date strings at indexes 1 and 2.
	 */
	private String[] datarange;
	ArrayList<HashMap<String, Object>> data_all,data_detail,data_of_detail;
	//***声明类
	private Z02_GetDb mDb=null;
	private GestureDetector detector;
    private myGestureListener gListener;
    /**
     * Minimum horizontal travel, in pixels, for onFling to count a left or right swipe; a
     * minVelocity of 0 accepts any nonzero horizontal speed.
     */
    private int verticalMinDistance = 20; 
    private int minVelocity = 0;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		//***取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//***界面文件
		setContentView(R.layout.rcevents_brower);
		gListener=new myGestureListener();		
		detector=new GestureDetector(this, gListener);
		// Must run before GetWidget, which reads timeflag to decide whether the range picker icon
		// shows.
		GetIntentPara();
		GetWidget();
		DisplayListAll(timeflag);
	}

	//获取控件
	private void GetWidget(){
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		ImageView detail=(ImageView) findViewById(R.id.rightview); 
		brower_title=(TextView) findViewById(R.id.txt_center);
		ImageView type_select_img=(ImageView) findViewById(R.id.title_image);
		timerange=(TextView) findViewById(R.id.timerange);
		subtotal_txt=(TextView) findViewById(R.id.subtotal_txt);
		subtotal=(TextView) findViewById(R.id.subtotal);
		list = (MyListView) findViewById(R.id.list);

		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		detail.setImageResource(R.drawable.bu_detail);  
		// The picker icon is hidden in trip mode because Center_Title ignores taps there.
		if (timeflag==100){
			type_select_img.setVisibility(ImageView.INVISIBLE);
		}else{
			type_select_img.setVisibility(ImageView.VISIBLE);
		}
		// The activity receives MyListView page changes through onPrevPage and onNextPage.
		list.addPageChangeListener(this);
	}

	//取得上一个Date传来的数据
	private void GetIntentPara(){
		Bundle bundle = this.getIntent().getExtras();
		maincarname = bundle.getString("carname");
		timeflag=bundle.getInt("timeflag");
		mDb = Z03_Application.getInstance().mDb;
		// Trip extras are read only in trip mode; the other modes get their dates and total in
		// DisplayListAll.
		if (timeflag==100){
			act_bm=bundle.getInt("trip_bm");
			act_name=bundle.getString("trip_name");
			costamount=bundle.getFloat("trip_cost_float");
			start_date=bundle.getString("trip_startdate");
			end_date=bundle.getString("trip_enddate");
		}
	}	

	public void Left_Title(View view) {
		finish();
	}

	public void Center_Title(View view) {
		// Trip mode has a fixed range, so only the period screens open B09B_SortSelectDate; its
		// answer arrives in onActivityResult under request code 0.
		if (timeflag!=100){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("timeflag", timeflag);
			bundle.putString("start_time", start_date);
			bundle.putString("end_time", end_date);
			intent.putExtras(bundle);
			intent.setClass(this,B09B_SortSelectDate.class);
			this.startActivityForResult(intent,0);					
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}        
	
	public void Right_Title(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("car_name", maincarname);
		bundle.putInt("timeflag", timeflag);
		if (timeflag==100){
			bundle.putInt("act_bm", act_bm);
			bundle.putString("act_name", act_name);
		}
		// Unlike a row click, which sends that row's cost_bm and amount, this sends cost_bm 0 and
		// the overall total for both amounts.
		bundle.putInt("cost_bm", 0);
		bundle.putString("all_amount", String.format("%.2f",costamount));
		bundle.putString("cost_amount", String.format("%.2f",costamount));
		bundle.putString("start_time", start_date);
		bundle.putString("end_time", end_date);
		intent.putExtras(bundle);
		intent.setClass(this,B09A_SortDetail.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}     

	/**
	 * The parameter hides the timeflag field; every call in this class passes the field's current
	 * value, and the click listener below reads the field explicitly.
	 */
	private void DisplayListAll(int timeflag){
		if (timeflag==100){
			brower_title.setText(act_name);
			data_all=mDb.GetCostSumByTrip(maincarname, act_bm);
		}else{
			switch (timeflag){
			case 0:
				range_string=getResources().getString(R.string.current_month);
				datarange = mDb.GetDayCurrentMonth();
				break;
			case 1:
				range_string=getResources().getString(R.string.prev_month);
				datarange = mDb.GetDayPrevMonth();
				break;
			case 2:
				range_string=getResources().getString(R.string.current_year);			
				datarange = mDb.GetDayCurrentYear();
				break;
			case 3:
				range_string=getResources().getString(R.string.prev_year);			
				datarange = mDb.GetDayPrevYear();
				break;
			case 4:
				range_string=getResources().getString(R.string.all_day);
				// When the car has no cost records, today's date as yyyy-MM-dd (Locale.US) becomes
				// both ends, and the 0 flag below keeps datarange from overwriting them.
				if (mDb.GetCountCostInfoByCar(maincarname)==0)
				{
					start_date=String.format(Locale.US,"%04d-%02d-%02d",
					Calendar.getInstance().get(Calendar.YEAR),
					Calendar.getInstance().get(Calendar.MONTH)+1,
					Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					end_date=start_date;
					datarange=new String[]{"0"};
				}
				else
				{
					datarange = mDb.GetDayMinMax(maincarname);
				}
				break;
			// Custom range: onActivityResult has already filled datarange with flag 1 and the
			// picked dates.
			case 5:
				range_string=getResources().getString(R.string.custom_range);
				break;
			default:
			}
			brower_title.setText(range_string+getResources().getString(R.string.cost_title));
			// A 0 flag keeps the current start_date and end_date; any other value takes the bounds
			// from datarange.
			if (Integer.parseInt(datarange[0])==0){
			}else{
				start_date=datarange[1];
				end_date=datarange[2];
			}
			// Both bounds are cut to their first 10 characters and the end gets 23:59:59 appended,
			// so an end of yyyy-MM-dd hh:mm becomes yyyy-MM-dd23:59:59.
			start_date=start_date.substring(0, 10);     
			end_date=end_date.substring(0, 10)+"23:59:59";
			costamount=mDb.GetCostDay(maincarname, start_date, end_date);
			data_all=mDb.GetCostSumByGroup(maincarname, start_date, end_date);
		}
		// Outside trip mode end_date always ends in 23:59:59, so only a trip end of --- reaches
		// this branch, where substring(0, 10) would fail on the three-character value.
		if (end_date.equals("---")){
			timerange.setText(start_date.substring(0, 10)+"  /  "+end_date);
		}else{
			timerange.setText(start_date.substring(0, 10)+"  /  "+end_date.substring(0, 10));
		}	
		
		// The currency symbol is the cost_unit_symbol entry at the index stored as database
		// parameter 5.
		subtotal_txt.setText(getResources().getString(R.string.subtotal)+"("
					+getResources().getStringArray(R.array.cost_unit_symbol)
					[mDb.GetPara(5)]+")");
		subtotal.setText(String.format("%.2f",costamount));
		// An empty result hides the list instead of attaching an empty adapter.
		if (data_all.size()==0){
			list.setVisibility(View.GONE);
		}else{
			list.setVisibility(View.VISIBLE);
			adapter = new SimpleAdapter(this, data_all,
					R.layout.listtwo,
					new String[] {"cost_name","cost_amount" },
					new int[] {R.id.cost_name,R.id.cost_amount});
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("car_name", maincarname);
					// Reads the field, not DisplayListAll's parameter, so the value at click time
					// is sent.
					bundle.putInt("timeflag", B09_EventsSort.this.timeflag);
					if (B09_EventsSort.this.timeflag==100){
						bundle.putInt("act_bm", act_bm);
						bundle.putString("act_name", act_name);
					}
					// Each row map must hold cost_bm as an Integer and cost_amount as a String, or
					// these casts throw ClassCastException.
					bundle.putInt("cost_bm", (Integer)data_all.get(position).get("cost_bm"));
					bundle.putString("start_time", start_date);
					bundle.putString("all_amount", String.format("%.2f",costamount));
					bundle.putString("cost_amount", (String)data_all.get(position).get("cost_amount"));
					bundle.putString("end_time", end_date);
					intent.putExtras(bundle);
					intent.setClass(B09_EventsSort.this,B09A_SortDetail.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					
				}
			});
		}	
	}
	//返回日期
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// Only result code 2 carries a new range; for timeflag 5 the picked dates are wrapped with
		// flag 1 so DisplayListAll uses them, while other flags rebuild datarange from the
		// database.
		if (resultCode == 2) { 
			Bundle bundle = data.getExtras(); 	
			timeflag=bundle.getInt("timeflag");
			if (timeflag==5){
				datarange = new String[3];
				datarange[0]="1";
				datarange[1]=bundle.getString("start_time");
				datarange[2]=bundle.getString("end_time");
			}			
			DisplayListAll(timeflag);	
		} 
    }
	   
    public void onResume(){
    	super.onResume();
    }
    
    public void onPause(){
    	super.onPause();    	
    }
    
    public class myGestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Left and right swipes are detected but trigger no action
			if ((e1.getX() - e2.getX() > verticalMinDistance)  
                    && (Math.abs(velocityX) > minVelocity)){
			}else if((e2.getX() - e1.getX() > verticalMinDistance)  
                    && (Math.abs(velocityX) > minVelocity)){
			}       
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}
    
    /**
     * Every myGestureListener callback returns false, so the detector reports touches as unhandled
     * and they fall through to the default Activity handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	return detector.onTouchEvent(event) ? detector.onTouchEvent(event):super.onTouchEvent(event);
	}
	/**
	 * Page changes from MyListView are accepted but do nothing.
	 */
	public void onPrevPage() {
		
	}

	public void onNextPage() {
		
	}	
}
