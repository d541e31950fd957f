/*
 * Shows a car's maintenance schedule and its service cost log as two swipeable pages in a
 * ViewFlipper, with all data read through the application's shared mDb. Page 1 lists each
 * maintenance item with the days and distance left until its next service; Prepare_Service_Data1
 * builds its rows into mtn_result. Page 2 lists logged services 20 rows at a time;
 * Prepare_Service_Data2 appends each batch to costlog_item and toggles a "more" footer. Swipes,
 * list page-change callbacks and the title buttons move between pages, and a delete mode on page 2
 * removes log entries and sets isChanged. When that flag is set, page changes rebuild the other
 * page, and results from the child activities (request codes 12 and 99) reload both lists.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The two MyListView instances call back onPrevPage and onNextPage through OnPageChangeMyListener,
 * so list gestures and activity gestures share the same page logic.
 */
public class B05_Service extends Activity implements OnPageChangeMyListener{
	private Z02_GetDb mDb = null;
	private MyListView list1;
	private MyListView list2;
	private ServiceItemAdapter adapter1;
	private ServiceAdapter adapter2;
	private TextView newoilitem = null;
	/**
	 * Rows built from mtn_item, one per maintenance item and in the same order; the "set next"
	 * button uses a row's index to look up the matching mtn_item entry.
	 */
	ArrayList<HashMap<String, Object>>mtn_result;
	ArrayList<HashMap<String, Object>>mtn_costlog;
	ArrayList<HashMap<String, Object>>mtn_item;
	/**
	 * Grows batch by batch as the log is paged in; its size is both the offset of the next query
	 * and the row count ServiceAdapter reports.
	 */
	ArrayList<HashMap<String, Object>>costlog_item = new ArrayList<HashMap<String, Object>>();
	/**
	 * Footer row whose text loads the next batch of log rows; Prepare_Service_Data2 adds or
	 * removes it after each load.
	 */
	private View moreView = null;
	private ViewFlipper mViewFlipper;
	private String maincarname;
	
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * Horizontal drag distance in pixels that onScroll needs before it changes page.
	 */
	private int verticalMinDistance = 60;
	private myGestureListener gListener;
	private GestureDetector detector;
	/**
	 * 1 for the maintenance-item page, 2 for the service-log page.
	 */
	private int currentPage = 1;
	private LinearLayout llRight=null;	
	private TextView thisTitle = null;
	private ImageView rightview = null;
	
	private TextView emptyView1 = null;
	private ImageView image1 = null;
	private ImageView image2 = null;
	/**
	 * True while page 2 is in delete mode: row delete icons show, item clicks are detached and
	 * page changes are blocked.
	 */
	private boolean delete_flag = false;
	/**
	 * Set after a log row is deleted; page changes then rebuild the other page's data, because
	 * deleting logs changes next-service values.
	 */
	private boolean isChanged = false;
	private int current_km;
	private Date currentdate;
	private String distance_unit = null;
	private String cost_unit = null;
	private String day_unit = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rcevents_service_item);
        mDb = Z03_Application.getInstance().mDb;
        // GetPara(4) and GetPara(5) are used as indexes into the unit string arrays, so they must
        // stay within those arrays' bounds.
        distance_unit = getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];
        cost_unit = getResources().getStringArray(R.array.cost_unit_surname)[mDb.GetPara(5)];
        day_unit = getResources().getString(R.string.day_unit);
		Intent intent = getIntent();	
		// The launching intent must carry extras with "carname"; without extras getExtras()
		// returns null and this line throws.
		maincarname =  intent.getExtras().getString("carname");
		gListener = new myGestureListener();
		detector = new GestureDetector(this, gListener);
		LinearLayout llLeft=(LinearLayout)this.findViewById(R.id.left);
		llRight=(LinearLayout)this.findViewById(R.id.right);
		rightview = (ImageView)this.findViewById(R.id.rightview);
		thisTitle = (TextView)this.findViewById(R.id.txt_center);	
		emptyView1 = (TextView)this.findViewById(R.id.emptyView1);
		image1 = (ImageView)this.findViewById(R.id.image1);
		image2 = (ImageView)this.findViewById(R.id.image2);
		newoilitem = (TextView)findViewById(R.id.newoilitem);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);		
		thisTitle.setText(R.string.service_item);
		rightview.setImageResource(R.drawable.bu_detail);
		mViewFlipper = (ViewFlipper)this.findViewById(R.id.details);
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        list1 =(MyListView)findViewById(R.id.list1);
        list1.addPageChangeListener(this);
        list2 =(MyListView)findViewById(R.id.list2);
        list2.addPageChangeListener(this);
		// mtn_result must exist before adapter1 is attached, because the adapter's getCount reads
		// it directly.
		Prepare_Service_Data1();
		adapter1 = new ServiceItemAdapter(this);
		list1.setAdapter(adapter1);
		moreView=getLayoutInflater().inflate(R.layout.moredata, null);
		TextView moreTextView = (TextView)moreView.findViewById(R.id.moredata);
		list2.addFooterView(moreView);
		moreTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// load the next page of data when the more-data text is clicked
				Prepare_Service_Data2(costlog_item.size(),20);
			}
			
		});
		adapter2 = new ServiceAdapter(this);
		list2.setAdapter(adapter2);
		list2.setOnItemClickListener(ItemClickListener);
		// First batch of 20 rows, loaded only after adapter2 is set, since Prepare_Service_Data2
		// calls adapter2.notifyDataSetChanged().
		Prepare_Service_Data2(0,20);
    }
               
    private void Prepare_Service_Data1(){ 	
    	// A new list replaces the old one; adapter1 reads the field on every call, so it sees the
    	// new rows after notifyDataSetChanged.
    	mtn_result = new ArrayList<HashMap<String, Object>>();
    	mtn_item = mDb.GetMtnItem(maincarname);    	
        String current_km_strString = mDb.GetDb(0, maincarname);
        // The regex removes leading zeros while keeping at least one digit: "0012345" becomes
        // "12345" and "0000000" becomes "0". Any non-digit text is left unchanged, and parseInt
        // then throws NumberFormatException.
        current_km = Integer.parseInt(current_km_strString.replaceAll("^([0]*)(\\d+)$","$2"));
        currentdate = new Date(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
        // A first row whose mtn_name is "0" means the car has no items, and mtn_result stays
        // empty.
        if(!mtn_item.get(0).get("mtn_name").equals("0")){
        	for(int i=0;i<mtn_item.size();i++){
        		HashMap<String, Object> itemHashMap = new HashMap<String, Object>(); 
        		int next_km, next_day;
        		int mnt_bm = (Integer)mtn_item.get(i).get("mtn_bm");
        		String mnt_name = (String) mtn_item.get(i).get("mtn_name");
        		mtn_costlog = mDb.GetMtnCost(mnt_bm+"");
    			String dur_prev,dur_next;
    			int service_status;
        		// Row 0 of GetMtnCost with fsrq "0" means this item has no logged service.
        		// Otherwise the remaining distance is next_km minus current_km (15000 − 12000 =
        		// 3000), and the day count is the millisecond gap divided by 86,400,000, truncated
        		// toward zero.
        		if(!((String)mtn_costlog.get(0).get("fsrq")).equals("0")){
        			service_status = 1;
        			int service_next_km = (Integer)mtn_costlog.get(0).get("next_km");
        			next_km = service_next_km - current_km;
        			String service_next_day_str = (String)mtn_costlog.get(0).get("next_rq");
        			Date service_next_date = Z01_Common.StringToDate(service_next_day_str);
        			next_day = (int)((service_next_date.getTime()-currentdate.getTime())/(1000*60*60*24));
        			// %07d pads with zeros to seven digits (12345 → "0012345") and requires an
        			// integer value in the map.
        			String prevKmText = String.format("%07d", mtn_costlog.get(0).get("current_km")) + " "+ distance_unit;
        			String prevDate = (String) mtn_costlog.get(0).get("fsrq");
        			dur_prev = prevDate + " / " + prevKmText;
        			String nextKmText = String.format("%07d", mtn_costlog.get(0).get("next_km")) + " "+ distance_unit;
        			String nextDate = (String) mtn_costlog.get(0).get("next_rq");
        			dur_next = nextDate + " / " + nextKmText;
        		} else{
        			// With no logged service, the item's own first-service km and date are used
        			// instead. Whichever is missing becomes 0 and a dashed placeholder, which the
        			// adapter renders as "not scheduled".
        			service_status = 0;
        			int first_km_temp = (Integer) mtn_item.get(i).get("mtn_first_km");
        			String first_date_temp = (String)mtn_item.get(i).get("mtn_first_date");
        			if (first_km_temp>0 && first_date_temp!=null && !first_date_temp.equals("")){
        				next_km = first_km_temp - current_km;
        				next_day = (int)((Z01_Common.StringToDate(first_date_temp).getTime()-currentdate.getTime())/(1000*60*60*24));
        				dur_prev = "-------- / -------"+distance_unit;
        				String string_km = String.format("%07d", first_km_temp)+ " "+distance_unit;
        				dur_next = first_date_temp + " / " + string_km;
        			} else if (first_km_temp>0){
        				next_km = first_km_temp - current_km;
        				next_day = 0;
        				dur_prev = "-------- / -------"+distance_unit;
        				String string_km = String.format("%07d", first_km_temp)+ " "+distance_unit;
        				dur_next = "-------- / " + string_km;            				
        			} else if (first_date_temp!=null && !first_date_temp.equals("")){
        				next_km = 0;
        				next_day = (int)((Z01_Common.StringToDate(first_date_temp).getTime()-currentdate.getTime())/(1000*60*60*24));
        				dur_prev = "-------- / -------"+distance_unit;
        				String string_km = "-------"+distance_unit;
        				dur_next = first_date_temp + " / " + string_km;
        			} else {
        				next_km = 0;
        				next_day = 0;
        				dur_prev = "-------- / -------"+distance_unit;            				
        				dur_next = "-------- / -------"+distance_unit;            			
            		}
        		}
        		// These keys are the ones ServiceItemAdapter.getView reads back.
        		itemHashMap.put("mnt_name", mnt_name);
				itemHashMap.put("next_km", next_km);
				itemHashMap.put("next_day", next_day);
				itemHashMap.put("dur_prev", dur_prev);
				itemHashMap.put("dur_next", dur_next);
				itemHashMap.put("service_status", service_status);
				mtn_result.add(itemHashMap);
        	}
        }
    }
    /**
     * Appends up to len rows starting at offset start. A full batch is taken to mean more rows may
     * exist, so the footer is shown. With 45 rows and len 20, the batches are 20, 20 and 5, and
     * the third removes the footer. With exactly 40 rows, the footer stays until a further click
     * returns 0 rows.
     */
    private void Prepare_Service_Data2(int start, int len){
    	ArrayList<HashMap<String, Object>>listTmp = mDb.GetCostLogMtn(maincarname, start, len);
        for(int i=0;i<listTmp.size();i++){	
        	HashMap<String, Object> data = listTmp.get(i);	
        	costlog_item.add(data);
        }
        // Refresh after appending so the new rows appear before the footer state changes.
        adapter2.notifyDataSetChanged();
        if(listTmp.size()==len){
        	if(list2.getFooterViewsCount()<=0)
				list2.addFooterView(moreView); 
			moreView.setVisibility(View.VISIBLE);
        }
    	else{
    		if(list2.getFooterViewsCount()>0)
				list2.removeFooterView(moreView);
    	}
    }
    /**
     * The back button unwinds one level at a time: it leaves delete mode first, then returns from
     * page 2 to page 1, and only then finishes the activity.
     */
    public void Left_Title(View view){
		if(delete_flag){
			delete_flag = false;
			// Re-attaching the click listener undoes what Right_Title detached on entering delete
			// mode.
			list2.setOnItemClickListener(ItemClickListener);
			thisTitle.setTextColor(Color.WHITE);
			thisTitle.setText(R.string.service_list);
			newoilitem.setVisibility(View.VISIBLE);
			llRight.setVisibility(View.VISIBLE);					
			// Redraw so every row hides its delete icon again.
			adapter2.notifyDataSetChanged();
		}       		
		else if (currentPage==2) {
        	onPrevPage();
        } else
        	finish();
	}
	public void Center_Title(View view){
	}
	/**
	 * On page 1 this button moves to the log page. On page 2 it enters delete mode, detaching item
	 * clicks so a tap cannot open the edit screen while icons are showing.
	 */
	public void Right_Title(View view){
		if(currentPage == 1){
			onNextPage();
		} else{			
			delete_flag = true;
			list2.setOnItemClickListener(null);
			thisTitle.setTextColor(Color.RED);
			thisTitle.setText(R.string.delete_mode);
			newoilitem.setVisibility(View.GONE);
			llRight.setVisibility(View.INVISIBLE);
			adapter2.notifyDataSetChanged();
		}
	}	
	public void new_service(View view){
		// && binds tighter than ||, so a new service can be added from page 1, or from page 2 only
		// outside delete mode.
		if(currentPage == 1 || currentPage == 2 && !delete_flag)
			New_ServiceItem();
	}
    private void New_ServiceItem(){	   	
        Bundle bundle = new Bundle();
 		Intent intent = new Intent(this, B05A_AddService.class);
 		bundle.putString("carname", maincarname);
 		bundle.putInt("flag", 0);
 		intent.putExtras(bundle);
 		// Request code 12 brings control back to onActivityResult, which reloads both lists.
 		startActivityForResult(intent, 12);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Adding or editing a service (12) and setting an item's next service (99) both change
		// schedule and log data, so they share one reload path.
		switch (requestCode){
			case 12:
			case 99:
				if(resultCode==RESULT_OK){								
					llRight.setVisibility(View.VISIBLE);
					// The right button shows the detail icon on page 1 and the discard icon on
					// page 2.
					if(currentPage == 1)
						rightview.setImageResource(R.drawable.bu_detail);
					else
						rightview.setImageResource(R.drawable.bu_discard);						
					emptyView1.setVisibility(View.GONE);
					list1.setVisibility(View.VISIBLE);
					list2.setVisibility(View.VISIBLE);						
					Prepare_Service_Data1();							
					adapter1.notifyDataSetChanged();			
					int len;
					// Reloads as many rows as were shown, but at least 20, so the list keeps its
					// length: 35 loaded rows are reloaded as 35 from offset 0. The list is cleared
					// first because Prepare_Service_Data2 appends.
					len = costlog_item.size();
					if(len<20) len = 20;
					costlog_item.clear();
					Prepare_Service_Data2(0, len);
					list2.setOnItemClickListener(ItemClickListener);
				}
				
				break;
		}
	}	
	

	@Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }	
	
	@Override
	 public boolean onTouchEvent(MotionEvent event) {
	 // Each activity touch goes to the gesture detector first; page changes happen as side effects
	 // inside onScroll.
	 if (detector.onTouchEvent(event))
	 return detector.onTouchEvent(event);
	 else
	 return super.onTouchEvent(event);
		}
	
	public class myGestureListener implements GestureDetector.OnGestureListener{
  	  @Override
  	  public boolean onDown(MotionEvent e) {
  	  return false;
  	  }

  	  @Override
  	  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
  		return false;
  	  }
  	  @Override
  	    public boolean onSingleTapUp(MotionEvent e) {
  	        return false;
  	    }

  	  @Override
  	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
  	  // e1 is the down event of the drag. Moving left by more than 60 px goes to the next page,
  	  // and moving right goes back. onScroll fires repeatedly during one drag, but the page
  	  // methods act only from the matching page, so the repeated calls do nothing.
  	  if (e1.getX() - e2.getX() > verticalMinDistance){
  		onNextPage();
  	  } else if (e2.getX() - e1.getX() > verticalMinDistance) {
  		onPrevPage();
  	  }
  	  return false;
  	  }

  	  @Override
  	  public void onLongPress(MotionEvent e) {
  	  }

  	  @Override
  	  public void onShowPress(MotionEvent e) {
  	  }
  	 }
	@Override
	public void onPrevPage(){
		// Page changes are ignored while delete mode is on.
		if (currentPage == 2 && !delete_flag) {
			currentPage = 1;         
            mViewFlipper.setInAnimation(slideRightIn);
            mViewFlipper.setOutAnimation(slideRightOut);
            mViewFlipper.showPrevious();
            image1.setImageResource(R.drawable.night_base_indicator_dot_selected);
            image2.setImageResource(R.drawable.night_base_indicator_dot_normal);
            thisTitle.setText(R.string.service_item);
            llRight.setVisibility(View.VISIBLE);
    		rightview.setImageResource(R.drawable.bu_detail);
    		// Page-1 values depend on the latest logs, so they are rebuilt after deletions.
    		if(isChanged) {
    			Prepare_Service_Data1();							
    			adapter1.notifyDataSetChanged();
    		}
        }
	}
	@Override
	public void onNextPage(){
		if(currentPage == 1){
			currentPage = 2;			
            mViewFlipper.setInAnimation(slideLeftIn);
            mViewFlipper.setOutAnimation(slideLeftOut);
            mViewFlipper.showNext();
            thisTitle.setText(R.string.service_list);
            image1.setImageResource(R.drawable.night_base_indicator_dot_normal);
            image2.setImageResource(R.drawable.night_base_indicator_dot_selected);
            // With no logged services, the list and the discard button are hidden, so delete mode
            // cannot be entered on an empty page.
            if(mDb.GetCountServiceLog(maincarname)>0){
				llRight.setVisibility(View.VISIBLE);				
				rightview.setImageResource(R.drawable.bu_discard);
				list2.setVisibility(View.VISIBLE);
			} else{
				llRight.setVisibility(View.INVISIBLE);				
				list2.setVisibility(View.GONE);
			}
			if(isChanged) {
	    		// Same length-preserving reload as in onActivityResult, at least 20 rows.
	    		int len = costlog_item.size();
	    		if(len<20) len = 20;
	    		costlog_item.clear();
	    		Prepare_Service_Data2(0, len);
    		}
		}
	}
	public class ServiceAdapter extends BaseAdapter { 
		private Context mcontext=null; 
		private LayoutInflater inflater;
		
		public ServiceAdapter(Context context)
		{ 
			mcontext = context;
			inflater = LayoutInflater.from(mcontext); 
		}
		
		public int getCount(){ 
			return costlog_item.size(); 
		} 
		
		/**
		 * getItem and getItemId return placeholders; the click handlers index costlog_item by
		 * position instead.
		 */
		public Object getItem(int position){ 
			return null; 
		} 
		
		public long getItemId(int position){ 
			return 0; 
		}		
		public View getView(final int position, View convertView, ViewGroup parent){
			ViewHolder holder; 
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listservice2, null);
				holder = new ViewHolder();
				holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);		
				holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);		
				holder.txt5 = (TextView) convertView.findViewById(R.id.txt5);		
				holder.deleteImageView = (ImageView) convertView.findViewById(R.id.deleteimage);
				convertView.setTag(holder); 
			} else 	{
				holder = (ViewHolder) convertView.getTag();
			}		
			holder.txt1.setText((String) costlog_item.get(position).get("fsrq"));
			// In log rows, current_km and cost_amount are cast to String, unlike the Integer
			// current_km in GetMtnCost rows.
			holder.txt2.setText((String) costlog_item.get(position).get("current_km") + distance_unit);
			holder.txt3.setText((String) costlog_item.get(position).get("cost_amount") + cost_unit);
			holder.txt5.setText((String) costlog_item.get(position).get("service_item"));
			// The row map travels on the icon as its tag, so the handler reads log_id from the
			// tapped view, while position is captured for the list removal.
			holder.deleteImageView.setTag(costlog_item.get(position));
			if(delete_flag)
				holder.deleteImageView.setVisibility(View.VISIBLE);
			else
				holder.deleteImageView.setVisibility(View.INVISIBLE);
			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					int log_id = (Integer) ((HashMap<String, Object>) v.getTag()).get("log_id");
					// DeleteCostlog runs only when DeleteCostlogMtn reports success.
					if(mDb.DeleteCostlogMtn(new Object[] {log_id}))
						mDb.DeleteCostlog(new Object[] {log_id});
					costlog_item.remove(position);
					isChanged = true;
					// Deleting the last shown row leaves delete mode and requests a fresh batch,
					// which also decides whether the footer is shown.
					if(costlog_item.size() == 0){
						llRight.setVisibility(View.INVISIBLE);
						delete_flag = false;
						thisTitle.setText(R.string.service_list);
						thisTitle.setTextColor(Color.WHITE);
						list2.setOnItemClickListener(ItemClickListener);
						newoilitem.setVisibility(View.VISIBLE);
						Prepare_Service_Data2(0,20);
					} else
						adapter2.notifyDataSetChanged();
				}
			});			
			return convertView;
		}
	}
	public final class ViewHolder {
		public ImageView deleteImageView;
		public TextView txt1;
		public TextView txt2;
		public TextView txt3;
		public TextView txt5;
	}
	
	public class ServiceItemAdapter extends BaseAdapter { 
		private Context mcontext=null; 
		private LayoutInflater inflater;
		
		public ServiceItemAdapter(Context context)
		{
			mcontext = context;
			inflater = LayoutInflater.from(mcontext); 
		}
		
		public int getCount(){ 
			return mtn_result.size(); 
		} 
		
		public Object getItem(int position){ 
			return null; 
		} 
		
		public long getItemId(int position){ 
			return 0; 
		}		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderItem holder; 
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listserviceitem, null);
				holder = new ViewHolderItem();
				holder.txt1 = (TextView) convertView.findViewById(R.id.listtxt1);
				holder.txt2 = (TextView) convertView.findViewById(R.id.listtxt2);
				holder.txt3 = (TextView) convertView.findViewById(R.id.listtxt3);
				holder.txt4 = (TextView) convertView.findViewById(R.id.listtxt4);				
				holder.layoutNextset = (TextView) convertView.findViewById(R.id.nextset);
				convertView.setTag(holder); 
			} else 
				holder = (ViewHolderItem) convertView.getTag();
			
			holder.txt1.setText((String) mtn_result.get(position).get("mnt_name"));
	
			int next_km = (Integer) mtn_result.get(position).get("next_km");
			int next_day = (Integer) mtn_result.get(position).get("next_day");
			String kmNextString,dayNextString;
			// Both values positive, or one positive with the other 0, gives blue; both 0 means
			// nothing scheduled and gives gray. Any negative value means overdue and gives red:
			// next_km −500 with next_day 10 shows "10 day / -500 km" in red. A 0 is always shown
			// as dashes.
			if(next_km>0 && next_day>0){
				holder.txt2.setTextColor(Color.BLUE);
				kmNextString = next_km+"";				
				dayNextString = next_day+"";
			} else if(next_km>0 && next_day==0){
				holder.txt2.setTextColor(Color.BLUE);
				kmNextString = next_km+"";
				dayNextString = "---";				
			} else if(next_km==0 && next_day>0){
				holder.txt2.setTextColor(Color.BLUE);
				kmNextString = "-------";				
				dayNextString = next_day+"";
			} else if(next_km==0 && next_day==0){
				holder.txt2.setTextColor(Color.GRAY);
				kmNextString = "-------";				
				dayNextString = "---";
			} else {
				holder.txt2.setTextColor(Color.RED);
				if(next_km == 0)
					kmNextString = "-------";
				else
					kmNextString = next_km+"";
				if(next_day == 0)
					dayNextString = "---";
				else
					dayNextString = next_day+"";
			}
			holder.txt2.setText(dayNextString + " " + day_unit+ " / " + kmNextString + " "+ distance_unit);
			holder.txt3.setText((String) mtn_result.get(position).get("dur_prev"));
			holder.txt4.setText((String) mtn_result.get(position).get("dur_next"));
			// The position is stored as text on the button, and the click handler parses it back
			// to index mtn_item.
			holder.layoutNextset.setTag(position+"");
			// Only items with no logged service (status 0) show the button for setting a first
			// service. It opens E03A_AddServiceType with addflag 2 and request code 99.
			if((Integer) mtn_result.get(position).get("service_status") ==1)
				holder.layoutNextset.setVisibility(View.INVISIBLE);
			else{
				holder.layoutNextset.setVisibility(View.VISIBLE);
				holder.layoutNextset.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(B05_Service.this, E03A_AddServiceType.class);
						Bundle bundle = new Bundle();
						int iPos = Integer.parseInt((String) v.getTag());
						bundle.putInt("addflag", 2);
						bundle.putString("carname", maincarname);
						bundle.putInt("mtn_bm",(Integer) mtn_item.get(iPos).get("mtn_bm"));
						bundle.putString("mtn_name",(String) mtn_item.get(iPos).get("mtn_name"));
						bundle.putString("comments",(String) mtn_item.get(iPos).get("comments"));
						bundle.putInt("mtn_param_km",(Integer) mtn_item.get(iPos).get("mtn_param_km"));
						bundle.putInt("mtn_param_time",(Integer) mtn_item.get(iPos).get("mtn_param_time"));
						bundle.putInt("mtn_first_km",(Integer) mtn_item.get(iPos).get("mtn_first_km"));
						bundle.putString("mtn_first_date",(String) mtn_item.get(iPos).get("mtn_first_date"));
						intent.putExtras(bundle);
						startActivityForResult(intent, 99);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});
			}
			return convertView; 
		}
	}
	public final class ViewHolderItem {
		public TextView txt1;
		public TextView txt2;
		public TextView txt3;
		public TextView txt4;
		public TextView layoutNextset;
	}
	private AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() { 
		  				
		  	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				//show more info
				if(position>=costlog_item.size())
					Prepare_Service_Data2(costlog_item.size(),20);
				else{
					Bundle bundle = new Bundle();
	        		Intent intent = new Intent(B05_Service.this, B05A_AddService.class);
	        		bundle.putString("carname", maincarname);
	        		bundle.putInt("flag", 1);
	        		bundle.putString("fsrq", (String) costlog_item.get(position).get("fsrq"));
	        		bundle.putString("current_km", (String) costlog_item.get(position).get("current_km"));
	        		bundle.putString("cost_amount", (String) costlog_item.get(position).get("cost_amount"));
	        		bundle.putInt("log_id",(Integer) costlog_item.get(position).get("log_id"));
	        		String[] result=mDb.GetCostlogMtnOther((Integer) costlog_item.get(position).get("log_id"));
	        		bundle.putStringArray("service_item", result);
	        		intent.putExtras(bundle);        		
			        startActivityForResult(intent, 12);	 		            		            		       
			        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
				}							
		 	}
	};
}
