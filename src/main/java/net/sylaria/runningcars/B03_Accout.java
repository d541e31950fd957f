/*
 * Shows one car's expense records as a paged list read from the shared database object, and lets
 * the user open, add or delete them. onCreate reads the car name from the launching intent,
 * attaches a "more" footer and loads the first 20 rows. Prepare_List appends each later page to
 * the shared data list, which the inner adapter renders. The title-bar buttons toggle delete_flag;
 * while it is set, each row shows a delete icon and tapping the row no longer opens the editor.
 * When the editor returns RESULT_OK, the list is cleared and reloaded with at least as many rows
 * as were shown.
 */
package net.sylaria.runningcars;

import android.app.Activity;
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

public class B03_Accout extends ListActivity {
	private LinearLayout	   llRight;
	private ImageView		   rightImageView;
	private TextView		   thisTitle;
	private TextView		  newexpenseitem;
	/**
	 * Rows accumulated across all loaded pages. The adapter, the click handlers and the delete
	 * listener all index into this one list, so list positions match indexes here.
	 */
	private ArrayList<HashMap<String, Object>>   data = new ArrayList<HashMap<String, Object>>();
	private Z02_GetDb					        mDb = null;
	/**
	 * True while in delete mode. getView reads it to show the delete icons, and onListItemClick
	 * reads it to skip opening the editor.
	 */
	private boolean					   delete_flag = false;
	private String	                    maincarname;               //主车辆名称
	private OilAdapter                   adapter;
	private View							moreView = null;    
	private  ListView							list = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcevents_accout);
		
		mDb = Z03_Application.getInstance().mDb;
		Intent intent = this.getIntent();
		Bundle bl = intent.getExtras();
		// getExtras() is used without a null check, so the activity must be started with a bundle
		// holding "carname".
		maincarname = bl.getString("carname");
		
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		rightImageView = (ImageView)findViewById(R.id.rightview);
		thisTitle = (TextView)findViewById(R.id.txt_center);	
		newexpenseitem = (TextView)findViewById(R.id.newexpenseitem);
		newexpenseitem.setOnClickListener(newitem);
		
		llLeft.setVisibility(View.VISIBLE);
		
		thisTitle.setText(R.string.expense_title);
		
		moreView = getLayoutInflater().inflate(R.layout.moredata,null);
		TextView moreTextView = (TextView)moreView.findViewById(R.id.moredata);
		
		list = getListView();	
		// The footer is attached before setListAdapter. Prepare_List later adds or removes it
		// depending on whether a full page came back.
		list.addFooterView(moreView);
		
				
		moreTextView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// The next page starts at the current row count: with 20 rows loaded, this
				// requests 20 rows from offset 20.
				Prepare_List(data.size(),20);
			}
		}
		);
		
		adapter = new OilAdapter(this);
		setListAdapter(adapter);
		Prepare_List(0,20);
	}
	
	/**
	 * Appends up to len rows starting at offset start, then updates the right button and the
	 * footer. A full page may mean more rows exist, so the footer stays; a short page means the
	 * end was reached. Example: start 20, len 20, 7 rows returned, so data grows to 27 and the
	 * footer is removed.
	 */
	private void Prepare_List(int start, int len)
	{
		ArrayList<HashMap<String, Object>> listTmp;
		listTmp=mDb.GetExpenseList(maincarname,start,len);
		for(int i=0;i<listTmp.size();i++)
		{
			HashMap<String, Object> item = listTmp.get(i);; 
			data.add(item);
		}
		// The delete-mode button is offered only when at least one row exists.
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
		// Positions at or past data.size() belong to the footer, so such a tap loads the next page
		// instead of opening an item.
		if(position>=data.size())
		{
			Prepare_List(data.size(),20);
			return;
		}
		// In delete mode a row tap does nothing; rows are deleted only through their delete icon.
		if (!delete_flag){								
			HashMap<String, Object> item = data.get(position); 
			Intent intent = new Intent();
			Bundle bl=new Bundle();
			bl.putInt("flag", 1);
			bl.putString("carname",maincarname);
			// These casts assume the row map stores each key with this exact type. A missing
			// Integer key throws NullPointerException when it is unboxed.
			bl.putInt("log_id",(Integer)item.get("log_id"));
			bl.putString("fsrq",(String)item.get("fsrq"));
			bl.putString("cost_amount",(String)item.get("cost_amount"));
			bl.putInt("cost_bm",(Integer)item.get("cost_bm")); 
			bl.putString("cost_name",(String)item.get("cost_name"));
			bl.putInt("act_bm",(Integer)item.get("act_bm"));
			bl.putString("cost_bz4",(String)item.get("cost_bz4"));
			bl.putInt("position",position);
			intent.putExtras(bl);
			intent.setClass(this, B03A_AddTrans.class);
			// Uses request code 1; onActivityResult looks only at the result code.
			startActivityForResult(intent,1);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}
	
	
	/**
	 * 左侧按钮的处理
	 */ 
	public void Left_Title(View view){
		// In delete mode the left button leaves that mode and restores the title, the add link and
		// the right button; otherwise it closes the activity.
		if (delete_flag){
	    	delete_flag = false;
	    	thisTitle.setText(R.string.expense_title);
	    	thisTitle.setTextColor(Color.WHITE);
			newexpenseitem.setVisibility(View.VISIBLE);
			newexpenseitem.setOnClickListener(newitem);
			llRight.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
	    }
	    else{
	    	this.finish();
	    	overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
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
		// Entering delete mode hides and disables the add link and hides the right button. The
		// mode then ends through the left button or when the last row is deleted.
		delete_flag = true;
		thisTitle.setText(R.string.delete_mode);
		thisTitle.setTextColor(Color.RED);
		newexpenseitem.setVisibility(View.GONE);
		newexpenseitem.setOnClickListener(null);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();					
	}
	
	/**
	 * Opens the same editor with flag 0 and only the car name, unlike the flag 1 edit path, which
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
			intent.setClass(B03_Accout.this, B03A_AddTrans.class);
			B03_Accout.this.startActivityForResult(intent,1);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	};
	

	@Override
	protected void onActivityResult(int requestcode, int resultCode,
			Intent dataintent) {
		switch (resultCode) {		
		case Activity.RESULT_OK:
    		// The reload keeps as many rows as were loaded, with one page as the minimum: 45 rows
    		// reload as 45, and 8 rows reload as 20. data is cleared first because Prepare_List
    		// appends.
    		int len=data.size();
    		data.clear();   		   		
    		if(len<20)
    		{
    			len=20;
    		}
    		Prepare_List(0, len);
    		break;    		        		
	    default:
        	break; 
    }
}
	/**
	 * Adapter over the activity's data list. getItem and getItemId return fixed placeholder
	 * values, so row lookups go through data directly.
	 */
	public class OilAdapter extends BaseAdapter {
		 private Context mcontext = null; 
	     private LayoutInflater inflater; 
	     /**
	      * Holder for the row being bound, reassigned on every getView call.
	      */
	     Oil_Item viewitem;
	     
	     public OilAdapter(Context context)
	     {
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
	           // A new row view is inflated once and its child views are cached in its tag.
	           // Recycled views reuse that cached holder instead of searching for the children
	           // again.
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
	           
	           // INVISIBLE, unlike GONE, keeps the icon's space, so the row layout matches in both
	           // modes.
	           if(delete_flag){
	        	   viewitem.deleteImageView.setVisibility(View.VISIBLE);
	           }
	           else{
	        	   viewitem.deleteImageView.setVisibility(View.INVISIBLE);
	           }
				
	           viewitem.fsrqTextView.setText((String)data.get(position).get("fsrq1"));
	           viewitem.amountTextView.setText((String)data.get(position).get("cost_name"));
	           viewitem.costTextView.setText((String)data.get(position).get("cost_amount"));
				
	           // The row map is stored on the icon, so the click handler reads the log_id of the
	           // row most recently bound to this view.
	           viewitem.deleteImageView.setTag(data.get(position));
	           viewitem.deleteImageView.setOnClickListener(new ImageView.OnClickListener()
	           {
	    	   public void onClick(View view) 
	    	   {
	    		   HashMap<String, Object> itemHash = (HashMap<String, Object>)view.getTag();
    			
	    		   // The record is deleted in the database first; then pos, captured at bind time,
	    		   // removes the matching entry from data.
	    		   mDb.DeleteCostlog(new Object[] { (Integer)itemHash.get("log_id") });
    		   		   
	    		   data.remove(pos);
	    		   // Deleting the last row leaves delete mode and reloads the first page, which
	    		   // also resets the footer and the right button.
	    		   if(data.size()==0){
	    			  llRight.setVisibility(View.INVISIBLE);  			   
	    			  delete_flag = false;
	    			  thisTitle.setText(R.string.expense_title);
	    			  thisTitle.setTextColor(Color.WHITE);
	    			  newexpenseitem.setVisibility(View.VISIBLE);
	    			  newexpenseitem.setOnClickListener(newitem);						
	    			  Prepare_List(0,20);
	    		   }
	    		   else{
	    			   adapter.notifyDataSetChanged();		
	    		   }					  
	    	   }
	           });    	
	           return convertView;  
	       } 	    	   
	}
	   
	   /**
	    * Cached child views of one list row, stored as that row view's tag.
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
