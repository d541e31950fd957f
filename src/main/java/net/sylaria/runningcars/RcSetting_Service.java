/*
 * Lists the maintenance service types of the car named by the "carname" extra and lets the user
 * add, edit or delete them. DisplayList loads rows from the database into mtn_item, derives
 * display strings into mtn_display at the same indexes, and binds a fresh OilAdapter. Row taps and
 * the new-item view open E03A_AddServiceType with an "addflag" of 1 or 0, and on RESULT_OK the
 * list is rebuilt. The title bar's right button enters a delete mode held in delete_flag, which
 * the adapter reads to swap each row's icon, and the left button leaves that mode. Deletion goes
 * through DeleteDB_Event, which refuses types still in use.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.HashMap;

public class RcSetting_Service extends Activity{

	private TextView newitem;
	private ListView list;
	private Z02_GetDb mDb = null;
	private String maincarname;
	/**
	 * mtn_item holds the raw database rows and mtn_display the text shown for them; both are
	 * filled in the same order, so one list position indexes either.
	 */
	ArrayList<HashMap<String, Object>> mtn_item;
	ArrayList<HashMap<String, Object>> mtn_display;
	private OilAdapter adapter;
	private TextView title;
	private LinearLayout llRight = null;
	/**
	 * True while delete mode is on; in that mode row taps are disabled, the new-item view is
	 * hidden and getView shows the delete image.
	 */
	private boolean delete_flag = false;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.rcsetting_car);
    	
    	list = (ListView)findViewById(R.id.list);
    	newitem = (TextView)findViewById(R.id.newitem);
    	
    	LinearLayout llLeft = (LinearLayout)findViewById(R.id.left); 
		llRight = (LinearLayout)findViewById(R.id.right); 
		llLeft.setVisibility(View.VISIBLE); 
		llRight.setVisibility(View.VISIBLE); 
		title = (TextView)findViewById(R.id.txt_center);
 	 	ImageView rightview = (ImageView)findViewById(R.id.rightview);
 	 	rightview.setImageResource(R.drawable.bu_discard); // 屬於右方按鈕
		title.setText(R.string.txt_54);
		newitem.setText(R.string.new_service);

		mDb = Z03_Application.getInstance().mDb;
		Intent intent = getIntent();		
    	// The caller has to supply a "carname" extra; the name scopes every query here and is
    	// forwarded to the add/edit screen.
    	maincarname = intent.getExtras().getString("carname");

    	newitem.setOnClickListener(newitemlistener);
    	DisplayList();
	}
    
    /**
     * In delete mode this undoes everything Right_Title changed (title text and colour, listeners,
     * visibility) and redraws the rows so their icons switch back; otherwise it closes the screen
     * with a fade.
     */
    public void Left_Title(View view){
    	if(delete_flag == true){
    		delete_flag = false;
    		title.setText(R.string.txt_54);
    		title.setTextColor(Color.WHITE);
    		list.setOnItemClickListener(itemlistener); // 开启 listview 功能
    		newitem.setOnClickListener(newitemlistener);
    		newitem.setVisibility(View.VISIBLE);
    		llRight.setVisibility(View.VISIBLE);
    		adapter.notifyDataSetChanged();
    	}else{
    		finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
    	}
    }
	
	public void Center_Title(View view){
		
	}
	
	/**
	 * Enters delete mode; notifyDataSetChanged makes getView rerun so every visible row swaps to
	 * its delete image.
	 */
	public void Right_Title(View view){
		delete_flag = true;
		title.setText(R.string.delete_mode);
		title.setTextColor(Color.RED);
		list.setOnItemClickListener(null); // 关闭 listview 功能
		newitem.setVisibility(View.GONE);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds both lists from the database and replaces the adapter, so calling it after any
	 * change refreshes the whole view while keeping the current mode.
	 */
	private void DisplayList(){	  
	  	mtn_item = mDb.GetMtnItemAll(maincarname);
	  	mtn_display = new ArrayList<HashMap<String, Object>>();
	  	
	  	// The query marks an empty set with a single row whose mtn_name is "0". That row is
	  	// skipped, leaving mtn_display empty so the list shows nothing.
	  	if(mtn_item.get(0).get("mtn_name").equals("0"))
	  		; // 都没有保养项目
	  	else{
	  		for(int i = 0; i < mtn_item.size(); i++){
	  			HashMap<String, Object> itemmap = new HashMap<String, Object>(); 
	  	 	 	itemmap.put("mtn_name", mtn_item.get(i).get("mtn_name")); 
	  	 	 	
	  	 	 	String commentsString = (String) mtn_item.get(i).get("comments");
	  	 	 	itemmap.put("comments", commentsString);
	  	 	 	String kmString      = mtn_item.get(i).get("mtn_param_km").toString();
	  	 	 	String timeString    = mtn_item.get(i).get("mtn_param_time").toString();
	  	 	 	// The distance unit label is looked up for each row from parameter 4, the setting
	  	 	 	// the options screen edits.
	  	 	 	String unitString    = getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];
	  	 	 	String dayString     = getResources().getString(R.string.month_unit_zh);
	  	 	 	// For a row with km 5000 and time 6, the text becomes "5000 " + unit + " / 6 " +
	  	 	 	// month label.
	  	 	 	String distanceString= new StringBuilder().append(kmString).append(" ")
	  	 	 			.append(unitString).append(" / ").append(timeString)
	  	 	 			.append(" ").append(dayString).toString();
	  	 	 	
	  	 	 	itemmap.put("distance", distanceString); 
	  	 	 	mtn_display.add(itemmap);
	  		}
	  	}
	  	adapter = new OilAdapter(this);
	  	list.setAdapter(adapter);
	  	// The mode's listeners are applied again because DisplayList also runs after a delete,
	  	// while delete mode is still on.
	  	if(delete_flag == true){
	  		list.setOnItemClickListener(null); // 关闭 listview 功能
	  		newitem.setOnClickListener(null);
	  	}else{
	  		list.setOnItemClickListener(itemlistener); // 开启 listview 功能
	  		newitem.setOnClickListener(newitemlistener);
	  	}
	}  
    
    /** Listener for the new item view  */ 
	protected View.OnClickListener newitemlistener = new View.OnClickListener() {	   		
		// Request code 0 with addflag 0 opens the editor empty for a new type.
		public void onClick(View v){
			Intent intent = new Intent();
			intent.setClass(RcSetting_Service.this, E03A_AddServiceType.class);
			//用Bundle携带数据
			Bundle bundle = new Bundle();
			// 0 代表新增, 1 表示修改
			bundle.putInt("addflag", 0);
			bundle.putString("carname", maincarname);
			intent.putExtras(bundle);
			startActivityForResult(intent,0);				
		}
	};
	
	
    /** Listener for the list items  */ 
	protected AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener(){
		
		// arg2 is the tapped position, which indexes mtn_item because mtn_display was built in the
		// same order. Every stored field is copied into the bundle with addflag 1 and request code
		// 1, so the editor opens pre-filled.
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
			Intent intent = new Intent();
			intent.setClass(RcSetting_Service.this, E03A_AddServiceType.class);
			//用Bundle携带数据
			Bundle bundle = new Bundle();
			// 0 代表新增, 1 表示修改
			bundle.putInt("addflag", 1);
			bundle.putString("carname", maincarname);
			bundle.putInt("mtn_bm", 		 (Integer) mtn_item.get(arg2).get("mtn_bm"));
			bundle.putString("mtn_name", 	 (String)  mtn_item.get(arg2).get("mtn_name"));
			bundle.putString("comments", 	 (String)  mtn_item.get(arg2).get("comments"));
			bundle.putInt("mtn_param_km",    (Integer) mtn_item.get(arg2).get("mtn_param_km"));
			bundle.putInt("mtn_param_time",  (Integer) mtn_item.get(arg2).get("mtn_param_time"));
			bundle.putInt("mtn_first_km",    (Integer) mtn_item.get(arg2).get("mtn_first_km"));
			bundle.putString("mtn_first_date", (String) mtn_item.get(arg2).get("mtn_first_date"));
			intent.putExtras(bundle);
			startActivityForResult(intent,1);		   
		}		
	};
	
	
    // 由 新增或修改 返回且确定时，刷新列表
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Both request codes are handled alike: any RESULT_OK reloads the list, and a cancel
		// leaves it as it was.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			DisplayList();
		}	
    }
    
   
    /** 从数据库中删除该项，已被使用的项目不能删除 */
    protected void DeleteDB_Event(int bm){ 
    	// A type is deleted only when GetCountByMtnbm reports no uses; otherwise nothing changes
    	// and a failure dialog is shown.
    	int servicetype_used_count = 0;
    	servicetype_used_count = mDb.GetCountByMtnbm(bm);
		if(servicetype_used_count <= 0){
			mDb.DeleteServiceType(new Object[]{bm});
			DisplayList();
		}else{
			Cannot_Delete_Dialog();
		}
		
    }
    
    private void Cannot_Delete_Dialog(){
       	 new AlertDialog.Builder(this)
       	 .setTitle(R.string.fail_prompt)
       	 .setMessage(R.string.deleteserviceitemfail_message)				
       	 .setPositiveButton(R.string.ok, 
       		 new DialogInterface.OnClickListener() { 
       			 public void onClick(DialogInterface dialog, int whichButton){
       				 dialog.dismiss();
       			 }})
       	 .show();	 
    }


    /**
     * It's just Baseadapter
     */
	public class OilAdapter extends BaseAdapter{

		Oil_Item viewitem;
		private LayoutInflater inflater;
		private Context mcontext = null;
		
		public OilAdapter(Context context){
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}		
		
		/**
		 * The row count comes from mtn_display, so the empty-set marker row in mtn_item never
		 * produces a row.
		 */
		public int getCount(){
			return mtn_display.size();
		}

		/**
		 * No item or id is exposed; the listeners here index mtn_item by position instead.
		 */
		public Object getItem(int position){
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * A recycled view's holder is taken from its tag. Icon visibility is set on every call
		 * because a recycled row may have been drawn in the other mode.
		 */
		public View getView(final int position, View convertView, ViewGroup parent){
			// 初始化画面
			if(convertView == null){
				convertView = inflater.inflate(R.layout.listservicetype, null);
				viewitem = new Oil_Item();
				viewitem.txt1       = (TextView) convertView.findViewById(R.id.txt1);				
				viewitem.txt2       = (TextView) convertView.findViewById(R.id.txt2);				
				viewitem.txt3    	= (TextView) convertView.findViewById(R.id.txt3);
				viewitem.deleteitem =(ImageView) convertView.findViewById(R.id.deleteitem);
				viewitem.deleteImageView =(ImageView) convertView.findViewById(R.id.deleteimage);
				convertView.setTag(viewitem);
			}else{
				viewitem = (Oil_Item) convertView.getTag();
			}
			if(delete_flag == true){
				viewitem.deleteitem.setVisibility(View.GONE);
				viewitem.deleteImageView.setVisibility(View.VISIBLE);
			}else{
				viewitem.deleteitem.setVisibility(View.VISIBLE);
				viewitem.deleteImageView.setVisibility(View.GONE);
			}
			
			viewitem.txt1.setText((String) mtn_display.get(position).get("mtn_name"));
			viewitem.txt2.setText((String) mtn_display.get(position).get("comments"));
			viewitem.txt3.setText((String) mtn_display.get(position).get("distance"));
			viewitem.deleteImageView.setTag(mtn_display.get(position));
			// A new listener is attached on each bind so the captured position matches the row now
			// shown; it deletes the type whose mtn_bm sits at that position in mtn_item.
			viewitem.deleteImageView.setOnClickListener(new View.OnClickListener() {
	      	  		public void onClick(View v) {
	      	  			DeleteDB_Event((Integer) mtn_item.get(position).get("mtn_bm"));
	      	  		}
			   });
			return convertView;
		}
	}
	
	/**
	 * Caches a row's views so getView does not search the layout again for recycled rows.
	 */
	public final class Oil_Item{
		public TextView txt1, txt2, txt3;
		public ImageView deleteitem, deleteImageView;
	}

    @Override
	public void onResume(){
		super.onResume();

	}
	
	@Override
	public void onPause(){
		super.onPause();

	}
}
