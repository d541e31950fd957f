/*
 * Lists one car's inspection records and shows the days left until its next inspection. onCreate
 * reads the car name, then GetInitValues fills the countdown through Inspection_Days and the list
 * through Inspection_List. Adding or tapping a row opens B07A_AddInspection with request code 1,
 * and onActivityResult reloads both views when it returns result 1. The title-bar right button
 * switches to delete mode, where each row shows a delete icon. Deleting removes the record and
 * recomputes the car's stored inspection date.
 */
package net.sylaria.runningcars;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class B07_Inspection extends ListActivity{
	
	private Z02_GetDb mDb = null;
	/**
	 * Delete mode controls whether the row delete icons show, whether tapping a row opens the
	 * editor, and whether Left_Title leaves delete mode or closes the screen.
	 */
	private boolean delete_flag = false;
	/**
	 * This list is shared by Inspection_List, the adapter and the click handlers, and each
	 * Inspection_List call replaces it.
	 */
	ArrayList<HashMap<String,Object>>  data;
	private TextView thisTitle; 
	private TextView insurancetxt1;//提示
	private TextView insurancetxt2;//提示
	
	private TextView newitem;//ADD
	private ImageView rightImageView;	
	private LinearLayout llRight;
	private String maincarname;
	private Bundle bundle;
	private Intent intent;
	private OilAdapter adapter; 
	

    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcevents_ins);
		
		mDb = Z03_Application.getInstance().mDb;
		
		//获得父类传入的参数：车牌
		intent = getIntent();
		bundle = intent.getExtras();
		maincarname = bundle.getString("carname");	
		
		//设置布局
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		rightImageView = (ImageView) findViewById(R.id.rightview);

		thisTitle = (TextView) findViewById(R.id.txt_center);	
		
		llLeft.setVisibility(View.VISIBLE);	
		thisTitle.setText(R.string.txt_25);
			
	    //当前车辆是否有历史记录
		if(mDb.GetCountIns(maincarname) > 0){
			
			// The discard button that enters delete mode is offered only when the car already has
			// inspection records.
			llRight.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(R.drawable.bu_discard);
			
		}else{
			llRight.setVisibility(View.INVISIBLE);
		}
		
		
		//布局数据展示
		GetInitValues();
		
	}
	   protected View.OnClickListener newitemlistener = 
			    new View.OnClickListener() { 
			        public void onClick(View v) { 
			        	 Intent intent = new Intent();
			     		 Bundle bundle = new Bundle();
			     		// 传入操作的类型
			     		bundle.putInt("flag", 0);
			     		bundle.putString("carname", maincarname);
			     		intent.putExtras(bundle);
			     		intent.setClass(B07_Inspection.this,B07A_AddInspection.class);		
			     		startActivityForResult(intent, 1);
			     		//过度动画
			     		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			        } 
		}; 
		
		private void GetInitValues(){
			
			insurancetxt1 = (TextView) findViewById(R.id.insurancetxt1); 
			insurancetxt2 = (TextView) findViewById(R.id.insurancetxt2);
			newitem = (TextView) findViewById(R.id.newitem);
			
			insurancetxt1.setText(R.string.inspection_next_txt);
			newitem.setText(R.string.inspection_newitem);
			
			
			//计算下次定检的时间
			Inspection_Days();
			
			//新增数据
            newitem.setOnClickListener(newitemlistener);  
			
			//显示列表 
			Inspection_List();
			
		}
		
		/*=======================================================================*/
	    private void  Inspection_List(){
	    	
	    	 // GetInsAll's first entry acts as a status marker through its "fsrq" value. "0" means
	    	 // there is nothing to show, so the adapter is not replaced. "2" means the marker row
	    	 // is dropped before display.
	    	 data = mDb.GetInsAll(maincarname);
	    	//通过第一条记录的标记，来判断是否展示记录
	    	HashMap<String,Object> item = data.get(0);
	    	if(item.get("fsrq").equals("0")){
	    		return;
	    	}else if(item.get("fsrq").equals("2")){
	    		data.remove(0);
	    	}else{
	    	    for(int i = 0; i < data.size(); i ++){
	    		HashMap<String, Object> itemmap = data.get(i);
	    		// Each row shows the first ten characters of its purchase date and validity date
	    		// joined by "  -  ", so both strings must be at least ten characters long.
	    		String date_range = ((String) itemmap.get("fsrq")).substring(0, 10) + "  -  "+ ((String) itemmap.get("cost_bz1")).substring(0, 10);
	    		itemmap.put("date_range", date_range);
	    	    }
	    	}
	    	//读取ListView DATA
	        adapter = new OilAdapter(B07_Inspection.this);
			//添加并且显示
	        setListAdapter(adapter);
			
	    }

		
		// 定义适配器
		public class OilAdapter extends BaseAdapter {
			
			private Context mcontext = null;
			private LayoutInflater inflater;
			
	        public OilAdapter( Context context) {
	               mcontext = context;
	               inflater = LayoutInflater.from(mcontext);
	        }
			/**
			 * The count is read from the shared list each time it is asked for, so a removal
			 * followed by notifyDataSetChanged shrinks the list.
			 */
			public int getCount() {
				return data.size();
			}
	
			public Object getItem(int position) {
				return null;
			}
	
			public long getItemId(int position) {
				return 0;
			}
	
			/*
			 * 获得各个子视图,能够用convertView则复用
			 */
			Oil_Item viewitem;
			
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				
				if(convertView == null){
					
					convertView = inflater.inflate(R.layout.listinsurance, null);
					
					viewitem = new Oil_Item();
					
					viewitem.txt1 = (TextView) convertView.findViewById(R.id.txt1);
					viewitem.txt2 = (TextView) convertView.findViewById(R.id.txt2);
					viewitem.txt3 = (TextView) convertView.findViewById(R.id.txt3);
					viewitem.txt4 = (TextView) convertView.findViewById(R.id.txt4);
					
					viewitem.deleteImage = (ImageView) convertView.findViewById(R.id.deleteimage);
					
		            convertView.setTag(viewitem);
		            
				}else{
					viewitem = (Oil_Item) convertView.getTag();
				}
	            
				//各个控件的取值
				if(delete_flag == true){
					viewitem.deleteImage.setVisibility(View.VISIBLE);
				}else{
					viewitem.deleteImage.setVisibility(View.INVISIBLE);
				}
				
				viewitem.txt1.setText((String)data.get(position).get("date_range"));
				viewitem.txt2.setText((String)data.get(position).get("current_km"));
				viewitem.txt3.setText((String)data.get(position).get("cost_bz3"));
				viewitem.txt4.setText((String)data.get(position).get("cost_amount"));
				
				// The row's map is put on the icon so the click handler deletes the log_id of the
				// row that was bound.
				viewitem.deleteImage.setTag(data.get(position));
				//监听器
				viewitem.deleteImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						HashMap<String,Object> itemHash = (HashMap<String,Object>)v.getTag();
						
						mDb.DeleteCostlog(new Object[]{(Integer)itemHash.get("log_id")});

				    	// The row is removed by the position captured when it was bound; the
				    	// notifyDataSetChanged call at the end rebinds the rest with fresh
				    	// positions.
				    	data.remove(position);
				    	//车辆表中的定检数据也要改
						String[] result_ins = mDb.GetInsMax(maincarname);
						if(result_ins[0].equals("1")){
							mDb.UpdateInspectionDate(new Object[]{result_ins[1], maincarname});
							
						}
						//倒数
				    	Inspection_Days();
						
						// Deleting the last record leaves delete mode on its own and restores the
						// title and the add button.
						if(data.size() == 0){
							llRight.setVisibility(View.INVISIBLE);
							delete_flag = false;			    	
					    	
							thisTitle.setText(R.string.txt_25);
							thisTitle.setTextColor(Color.WHITE);
					    	
							newitem.setVisibility(View.VISIBLE);
							newitem.setOnClickListener(newitemlistener);			    		
					    	
						}
						adapter.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		}
	   
	   public final class Oil_Item {
			public TextView txt1;
			public TextView txt2;
			public TextView txt3;
			public TextView txt4;
			public ImageView deleteImage;
	   }
	   
	   
		
	/*
	 * 点击列表项，修改记录
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Taps in delete mode are ignored, so only the icon acts on a row.
		if(delete_flag == false){//正常模式	
			HashMap<String, Object> item = data.get(position);
			
			Intent intent = new Intent();
     		Bundle bundle = new Bundle();
     		// 传入操作的类型
     		bundle.putInt("flag", 1);
     		
    		bundle.putString("carname", maincarname);
    		bundle.putInt("log_id", (Integer)item.get("log_id"));
     		bundle.putString("fsrq", (String)item.get("fsrq"));
    		// The amount is kept in the row map as a string and parsed to a float here; the editor
    		// then reformats it to two decimals.
    		bundle.putFloat("cost_amount", Float.valueOf((String)item.get("cost_amount")));
     		bundle.putString("currentkm", (String)item.get("current_km"));
     		bundle.putString("cost_bz1", (String)item.get("cost_bz1"));
     		bundle.putString("cost_bz4", (String)item.get("cost_bz4"));
     		
     		intent.putExtras(bundle);
     		intent.setClass(this,B07A_AddInspection.class);		
     		startActivityForResult(intent, 1);
     		//过度动画
     		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);			
	
		}
	}
	
	    //定检日和当前日计算
		private void Inspection_Days(){
			//是否倒过期
			String[] data = mDb.GetInsDate(maincarname);//得到定检到期时间  表net_forphone_cars
			
			// A first element of "1" means a date was found for the car; any other value shows
			// "---".
			if(data[0].equals("1")){
				
				if( data[1]== null || data[1].equals("")){
					insurancetxt2.setText("---");
				}else{
				//到期日
			    Date day_inspection = Z01_Common.StringToDate(data[1]);				
				//当前日
				Date currentdate = new Date(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				//两个日期差异计算
				int distance_day = (int)((day_inspection.getTime() - currentdate.getTime())/(1000*3600*24));
					if(distance_day >0){
						insurancetxt2.setTextColor(Color.BLUE);
						insurancetxt2.setText(distance_day + "");
					}else{
						insurancetxt2.setTextColor(Color.RED);
						insurancetxt2.setText(distance_day +"("+getResources().getString(R.string.expried)+")");
					}
				} 
				
			}else{
				insurancetxt2.setText("---");
			}
		}
	 
	

	

	public void Left_Title(View view){
		// In delete mode the back button exits delete mode instead of closing the screen.
		if(delete_flag == true){
			delete_flag = false;
			thisTitle.setText(R.string.txt_25);
			thisTitle.setTextColor(Color.WHITE);
			//显示添加按钮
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

	public void Right_Title(View view){
    	delete_flag = true;
    	
    	thisTitle.setText(R.string.delete_mode);
    	thisTitle.setTextColor(Color.RED);
    	
    	newitem.setVisibility(View.GONE);//隐藏添加按钮
    	// The delete button hides itself while delete mode is active; Left_Title shows it again.
    	llRight.setVisibility(View.INVISIBLE);
    	adapter.notifyDataSetChanged();	
	}

	
	@Override
	public void onResume(){
		super.onResume();

	}
	@Override
	public void onPause(){
		super.onPause();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1, which the editor sets after a successful save, triggers a reload.
		// Leaving the editor through its back button does not.
		if(resultCode == 1){
			Inspection_List();
			//倒数
	    	Inspection_Days();
	    	
			// The discard button is shown or hidden again because adding a record may be the car's
			// first one.
			if(mDb.GetCountIns(maincarname) > 0){
				llRight.setVisibility(View.VISIBLE);
				rightImageView.setImageResource(R.drawable.bu_discard);
				
			}else{
				llRight.setVisibility(View.INVISIBLE);
			}
	    	
	    	newitem.setOnClickListener(newitemlistener);	 	
	    	
	    	adapter.notifyDataSetChanged();
	    	
		}
	}
	
}
