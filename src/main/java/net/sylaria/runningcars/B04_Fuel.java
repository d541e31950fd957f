/*
 * Shows one car's fuel records as a paged list, with each amount followed by a volume unit taken
 * from a stored setting. onCreate reads the car name from the intent, adds a "more" footer and
 * loads 20 rows; Prepare_List appends each later page to the data list that the inner adapter
 * draws. The title-bar buttons toggle delete_flag, which shows a delete icon per row and stops row
 * taps from opening the fuel editor. When the editor returns result code 1, the list is reloaded
 * with at least as many rows as were shown.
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
import java.util.HashMap;

public class B04_Fuel extends ListActivity {
	private TextView newoilitem=null;
	private View        moreView = null;
	private ListView list = null;
	/**
	 * Rows from every loaded page. Adapter positions, click positions and the delete listener's
	 * captured index all refer to this list.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private boolean delete_flag = false;
	/**
	 * Volume unit label added after each oil amount. It is read once in onCreate, so a changed
	 * setting appears only in a new instance.
	 */
	private String  str_volume_unit =null;
	private LinearLayout llRight;
	private ImageView    rightImageView;
	private TextView   thisTitle;
	private Z02_GetDb  mDb=null;
	private String	                   maincarname;               //主车辆名称
	private OilAdapter  adapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcevents_oil);
		
		mDb=Z03_Application.getInstance().mDb;
		Intent intent1 = this.getIntent();
		Bundle bl = intent1.getExtras();
		// getExtras() is used without a null check, so the launching intent must carry a bundle
		// with "carname".
		maincarname = bl.getString("carname");
		
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		rightImageView = (ImageView)findViewById(R.id.rightview);
		thisTitle = (TextView)findViewById(R.id.txt_center);	
		newoilitem = (TextView)findViewById(R.id.newoilitem);
		
	    // The unit label is found by indexing the volume_unit string array with database parameter
	    // 6, so that value must be a valid index into the array.
	    str_volume_unit= getResources().getStringArray(R.array.volume_unit)[mDb.GetPara(6)];
		
	    newoilitem.setOnClickListener(newitem);
	    
		llLeft.setVisibility(View.VISIBLE);
		thisTitle.setText(R.string.oil_title);
		
		moreView = getLayoutInflater().inflate(R.layout.moredata,null);
		TextView moreTextView = (TextView)moreView.findViewById(R.id.moredata);
		    
		list = getListView();	
		list.addFooterView(moreView);
		
				
		moreTextView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Requests the next 20 rows, starting at the number already loaded.
				Prepare_List(data.size(),20);
			}
		}
		);
		
		adapter = new OilAdapter(this);
		setListAdapter(adapter);
		Prepare_List(0,20);
	}
	
	/**
	 * Appends up to len rows from offset start. If exactly len rows come back, the footer is kept
	 * because more may exist; otherwise the footer is removed. Example: len 20 with 20 returned
	 * keeps it, and 12 returned drops it.
	 */
	private void Prepare_List(int start,int len){
		ArrayList<HashMap<String, Object>> listTmp;
		listTmp=mDb.GetOilList(maincarname,start,len);			
		for(int i=0;i<listTmp.size();i++){
			HashMap<String, Object> item = listTmp.get(i);; 
			data.add(item);
		}
		// The delete-mode button appears only when at least one row is loaded.
		if (data.size()>0){
			llRight.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(R.drawable.bu_discard);
		}
		else {
			llRight.setVisibility(View.INVISIBLE); 
		}	

		adapter.notifyDataSetChanged();
		if (listTmp.size() == len){
			if (list.getFooterViewsCount() <= 0){
	            list.addFooterView(moreView); 
			}
	        moreView.setVisibility(View.VISIBLE);
		}
		else{
			if (list.getFooterViewsCount() > 0){
		            list.removeFooterView(moreView); 
		    }
		}	     
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// A position at or past data.size() is the footer row, so the tap loads another page.
		if(position>=data.size())
		{
			Prepare_List(data.size(),20);

			return;
		}
		if (!delete_flag){								
			HashMap<String, Object> item = data.get(position);
			Intent intent=new Intent();
			Bundle bl=new Bundle();
			bl.putInt("flag", 1);
			bl.putString("carname",maincarname);
			// The Integer casts unbox at once, so a null value stored under any of these keys
			// throws NullPointerException.
			bl.putInt("log_id",(Integer)item.get("log_id"));
			bl.putString("fsrq",(String)item.get("fsrq"));
			bl.putString("cost_amount",(String)item.get("cost_amount"));
			bl.putInt("current_km",(Integer)item.get("current_km"));
			bl.putInt("current_oil",(Integer)item.get("current_oil"));
			bl.putInt("act_bm",(Integer)item.get("act_bm"));
			bl.putInt("oil_bm",(Integer)item.get("oil_bm"));
			bl.putString("oil_amount",(String)item.get("oil_amount"));
			bl.putString("oil_price",(String)item.get("oil_price"));
			bl.putString("cost_bz4",(String)item.get("cost_bz4"));
			intent.putExtras(bl);
			intent.setClass(this, B04A_AddFuel.class);
			startActivityForResult(intent,1);
			
		}
		
	}
	
	
	
public void Left_Title(View view){
		
	// The left button leaves delete mode if it is on, restoring the title, the add link and the
	// right button; otherwise it finishes the activity.
	if (delete_flag){
	    delete_flag = false;
	    thisTitle.setText(R.string.oil_title);
	    thisTitle.setTextColor(Color.WHITE);
		newoilitem.setOnClickListener(newitem);
		newoilitem.setVisibility(View.VISIBLE);
		
		llRight.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	    }
	    else{
	    	this.finish();
	    }
	}	
 
	/**
	 * 中间位置的处理
	 */ 
	public void Center_Title(View view){	
	}    

	/**
	 * 右侧按钮的处理
	 */ 
	public void Right_Title(View view){
		// Delete mode hides and disables the add link and hides the right button, so the left
		// button or deleting the last row must end it.
		delete_flag = true;
		thisTitle.setText(R.string.delete_mode);
		thisTitle.setTextColor(Color.RED);
		newoilitem.setOnClickListener(null);
		newoilitem.setVisibility(View.GONE);
		
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();					
		}
	
	/**
	 * Starts the fuel editor with flag 0 and just the car name, unlike the flag 1 edit path, which
	 * also passes the row's fields.
	 */
	protected View.OnClickListener newitem = new View.OnClickListener()
	{
		public void onClick(View view)
		{				
			Intent intent=new Intent();
			Bundle bl=new Bundle();
			bl.putInt("flag", 0);
			bl.putString("carname",maincarname);
			intent.putExtras(bl);
			intent.setClass(B04_Fuel.this, B04A_AddFuel.class);
			B04_Fuel.this.startActivityForResult(intent,1);
		}
	};
	


@Override
protected void onActivityResult(int requestcode, int resultCode,
		Intent dataintent) {
		switch (resultCode) {
		// Acts only on result code 1. Reloading keeps the loaded row count, with a floor of 20: 33
		// rows reload as 33, and 5 reload as 20.
		case 1:
    		int len=data.size();
    		data.clear();   		   		
    		if(len<20){len=20;}
    		Prepare_List(0, len);

    		break;
    		        		
	    default:
        	break; 
    }
}
	
	
	/**
	 * Adapter over the activity's data list. getItem and getItemId return placeholder values, so
	 * callers read rows from data directly.
	 */
	public class OilAdapter extends BaseAdapter {
		 private Context mcontext = null; 
	     private LayoutInflater inflater; 
	     Oil_Item viewitem;
	     public OilAdapter(Context context) {   
	         this.mcontext = context;
	         this.inflater = LayoutInflater.from(this.mcontext);
	     }

	            /** 
	             * 获取item的个数 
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

	            /** 
	             * 获取item的View对象用于显示 
	             */  
	       
	     public View getView(final int position, View convertView, ViewGroup parent) 
	            {
	    	   final int pos=position;
	           // A fresh row view caches its child views in its tag; a recycled view reuses that
	           // holder.
	           if(convertView == null) 
	           {
	               convertView = inflater.inflate(R.layout.listoil, null);
	               viewitem = new Oil_Item();
	               viewitem.fsrqTextView=(TextView)convertView.findViewById(R.id.txt1);
	               viewitem.amountTextView=(TextView)convertView.findViewById(R.id.txt2);
	               viewitem.costTextView=(TextView)convertView.findViewById(R.id.txt3);
	               viewitem.deleteImageView = (ImageView)convertView.findViewById(R.id.deleteimage);

	               convertView.setTag(viewitem);

	           }
	           else 
	           {
	               viewitem = (Oil_Item)convertView.getTag();           
	           }
	           
	           	           
	           // The delete icon is shown only in delete mode. INVISIBLE keeps its space, so the
	           // row layout does not shift between modes.
	           if(delete_flag){
	        	   viewitem.deleteImageView.setVisibility(View.VISIBLE);
	           }
	           else{
	        	   viewitem.deleteImageView.setVisibility(View.INVISIBLE);
	           }
				
	           viewitem.fsrqTextView.setText((String)data.get(position).get("fsrq_short"));
	           // String concatenation appends the unit directly, so an amount of "40" with unit
	           // "L" shows as "40L".
	           viewitem.amountTextView.setText((String)data.get(position).get("oil_amount")+ str_volume_unit);
	           viewitem.costTextView.setText((String)data.get(position).get("cost_amount"));
				
	           // The bound row map is kept on the icon, and the handler reads the record's log_id
	           // from it.
	           viewitem.deleteImageView.setTag(data.get(position));
	           viewitem.deleteImageView.setOnClickListener(new ImageView.OnClickListener()
	           {
	    	   public void onClick(View view) 
	    	   {
	    		   HashMap<String, Object> itemHash = (HashMap<String, Object>)view.getTag();
    			
	    		   // The database record is deleted first; then the position captured at bind time
	    		   // removes the entry from data.
	    		   mDb.DeleteCostlog(new Object[] { (Integer)itemHash.get("log_id") });
    			  
    			   data.remove(pos);
    			   // Removing the final row ends delete mode and reloads the first page, which
    			   // also resets the footer and the right button.
    			   if(data.size()==0){
    			  
    			  llRight.setVisibility(View.INVISIBLE);  			   
    			  delete_flag = false;
    			  thisTitle.setText(R.string.oil_title);
    			  thisTitle.setTextColor(Color.WHITE);
					newoilitem.setOnClickListener(newitem);						
					newoilitem.setVisibility(View.VISIBLE);
    			 Prepare_List(0,20);}

    		   else{adapter.notifyDataSetChanged();}					  
	    	   }
	           });    	
	           return convertView;  
	       } 	    	   
	   }
	   
	   /**
	    * View holder for one fuel row, attached to the row view as its tag.
	    */
	   public final class Oil_Item {  
	       public TextView 	fsrqTextView;
	       public TextView 	amountTextView;
	       public TextView	costTextView;
	       public ImageView deleteImageView;
	      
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
