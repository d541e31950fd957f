/*
 * Fuel-consumption history for the current car. onCreate computes three overall averages per 100
 * distance units from the first and last records given by GetMaxMinKm. The value shown is the one
 * that matches refueling-habit parameter 10. Refuel records are fetched five at a time into data.
 * Prepare_List turns each record not yet converted into a display row in data_oil by comparing it
 * with the record before it in the list. The footer view and clicks at or past the end load the
 * next page. The title's right button opens a panel to change the habit, which is saved and the
 * rows rebuilt from the loaded records.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class A03_AvgFuel extends Activity{
    private SimpleAdapter adapter;
    private ListView mListView;
    private TextView avg_oil_all_view,avg_type;
    /**
     * Total refuel count; row numbers count down from it.
     */
    private int count_oil;
    private int refueling_habit_flag;
    private String[] distance_unit2,curency_unit_symbol,volume_unit2;
    private LinearLayout avgoil_pattern;
    private int unit1,unit2,unit3;
    /**
     * First record of the first page, read by Prepare_List to decide whether rows are built at
     * all.
     */
    private HashMap<String, Object> item;
    private View moreView=null;  
    public String strMainCarName=null;//当前汽车
    /**
     * Raw records from the database in fetched order; data_oil holds one display row per converted
     * record, so data_oil.size() marks how many are converted.
     */
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> data_oil = new ArrayList<HashMap<String, Object>>();
    private Z02_GetDb mDb = null;	
    private Float fuel_Average=(float) 0;
    private Float fuel_Average_fill=(float) 0;
    private Float fuel_Average_fixed=(float) 0;
    private Float fuel_Average_uncertain=(float) 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.oil_avg_all);
    	avgoil_pattern= (LinearLayout) findViewById(R.id.avgoil_pattern);
		TextView title_text1= (TextView) findViewById(R.id.txt_center);
		title_text1.setText(R.string.average_oil_txt);
		ImageView car_select_img=(ImageView) findViewById(R.id.title_image);
		ImageView car_add=(ImageView)findViewById(R.id.rightview);
		car_select_img.setVisibility(View.INVISIBLE);
		car_add.setImageResource(R.drawable.bu_collections);
    	
		this.avg_oil_all_view=(TextView)findViewById(R.id.all_oil_avg);
    	this.avg_type=(TextView)findViewById(R.id.layout321);
    	TextView avg_oil_unit=(TextView)findViewById(R.id.avg_oil_unit);
    	TextView count_oil_view=(TextView)findViewById(R.id.count_oil_view);
    	mDb=Z03_Application.getInstance().mDb;
    	strMainCarName=Z03_Application.getInstance().strMainCarName;
		
    	String[] first=mDb.GetMaxMinKm(1,strMainCarName);
    	String[] last=mDb.GetMaxMinKm(2,strMainCarName);
        // Averages are computed only when the first element of both results is neither -1 nor 0;
        // otherwise all three stay 0.
        if(Integer.parseInt(first[0])!=-1&&Integer.parseInt(last[0])!=-1&&Integer.parseInt(last[0])!=0&&Integer.parseInt(first[0])!=0)	
        {
            float oil_count=mDb.GetSumOilMaxMinKmFull(strMainCarName,first[1],last[1]);
            if(Integer.parseInt(first[2])<Integer.parseInt(last[2]))
            {
                // Example: oil_count 100, first[3] 40, km 10000 to 12000 gives (100-40)*100/2000 =
                // 3.0. Fill drops the first record's fuel, fixed drops the last record's fuel, and
                // uncertain also adds first[4] and subtracts last[4]. If the first km is not below
                // the last, the averages stay 0, which also avoids division by zero.
                fuel_Average_fill=(oil_count-Float.parseFloat(first[3]))*100/(Integer.parseInt(last[2])-Integer.parseInt(first[2]));
                fuel_Average_fixed=(oil_count-Float.parseFloat(last[3]))*100/(Integer.parseInt(last[2])-Integer.parseInt(first[2]));
                fuel_Average_uncertain=(oil_count+Integer.parseInt(first[4])-Float.parseFloat(last[3])-Integer.parseInt(last[4]))*100/(Integer.parseInt(last[2])-Integer.parseInt(first[2]));
            }
        }	
    	distance_unit2=getResources().getStringArray(R.array.distance_unit);
    	curency_unit_symbol=getResources().getStringArray(R.array.cost_unit_surname);
    	volume_unit2=getResources().getStringArray(R.array.volume_unit);
    	unit1=mDb.GetPara(4);
    	unit2=mDb.GetPara(5);	
    	unit3=mDb.GetPara(6);
    	refueling_habit_flag=mDb.GetPara(10);
    	count_oil=mDb.GetCountOil(1,strMainCarName);	
    	// Parameters 4, 5 and 6 are indexes into the distance, currency and volume label arrays
    	// used for every row.
    	avg_oil_unit.setText(volume_unit2[unit3]+"/100"+distance_unit2[unit1]);
    	count_oil_view.setText(count_oil+"");
		
        moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        TextView moreTextView=(TextView)moreView.findViewById(R.id.moredata);
        moreTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	Prepare_List(data.size(),5);
            } 
        });
    	mListView = (ListView)this.findViewById(R.id.list);
    	// The footer is added before setAdapter, which older ListView versions require.
    	mListView.addFooterView(moreView);
	    adapter = new SimpleAdapter(this, data_oil,R.layout.list_oil_avg,
			new String[] {"item_no","days_run","costperkm","oilavg","cost_run","oil_run","km_run","date_current","km_current","cost_oil_current","date_next","km_next","cost_oil_next"},
			new int[] { R.id.item_no,R.id.item_txt1, R.id.item_txt2,R.id.avg_oil_value,R.id.txt12, R.id.txt22, R.id.txt32,R.id.txt41,R.id.txt42,R.id.txt43, R.id.txt51, R.id.txt52, R.id.txt53 });
	    mListView.setAdapter(adapter);
	    mListView.setOnItemClickListener(itemDetail);
	    Prepare_List(0,5); 		
    }
    
    
	protected AdapterView.OnItemClickListener itemDetail = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The footer sits after the last row, so a click on it reaches this branch and loads
			// the next five records.
			if (position >= data.size()) {//下一批
				Prepare_List(data.size(),5);
			}
		}
	};

/**
 * Appends up to len records from offset start, then converts unconverted records into rows. With
 * len 0 nothing is fetched and the footer is left as is; this rebuilds rows after a habit change.
 */
private void Prepare_List(int start,int len)
{	
	boolean bHaveMore=false;

	if(len>0)
	{

		ArrayList<HashMap<String, Object>> listTmp = mDb.GetOilAll(strMainCarName,start, len);
		// The loop below declares its own local item, so this field keeps the first record of the
		// first page.
		if(start==0)item=listTmp.get(0);
		for (int i = 0; i < listTmp.size(); i++) {
			HashMap<String, Object> item = listTmp.get(i);
			data.add(item);
		}
		// 如果返回的记录数和请求的记录数相同则认为可能有更多记录
		if (listTmp.size() == len) {
			bHaveMore = true;
		}
	}//end if(len>0)
	// Habit values 1 to 3 choose the average; any other value leaves fuel_Average as it was.
	switch(refueling_habit_flag)
	{
	case 1://true full tank＝1
		avg_type.setText(R.string.oil_count_fill);
		fuel_Average=fuel_Average_fill;
		break;
	case 2://fixed amount＝2
		avg_type.setText(R.string.oil_count_fixed);
		fuel_Average=fuel_Average_fixed;
		break;
	case 3://uncertain full tank＝3
		avg_type.setText(R.string.oil_count_uncertain);
		fuel_Average=fuel_Average_uncertain;
		break;
	}
		
    avg_oil_all_view.setText(String.format("%.2f", fuel_Average));  
    	
	// Rows are built only when the first record's fsrq is neither "0" nor "2". Starting at
	// data_oil.size() converts only records added since the last call.
	if (!item.get("fsrq").equals("0")&&!item.get("fsrq").equals("2")&&data_oil.size()<data.size())
	{			
		// Declared outside the loop so each row can use the previous row's values, and the first
		// row's dashes still compile.
		float oil_run=0;
		String date_next=null;
		int km_next=0; 
		float cost_next=0;
		float oil_next=0;
		for (int i=data_oil.size();i<data.size();i++)
		{	
			HashMap<String, Object> item_oil = new HashMap<String, Object>();
			// Row numbers count down, so the first loaded record shows as count_oil.
			int item_no=count_oil-i;
			String date_current;
			int km_current ; 
			float cost_current;
			float oil_current;
			int reminder_current; //current_oil
			int day_run_int;
			String day_run_str,strCost_perkm,oil_avg_per;
			float cost_run;
			int km_run;
			if(i==0)//first one
			{
				date_current=data.get(i).get("fsrq").toString();
				km_current=Integer.parseInt(data.get(i).get("current_km").toString());
			    cost_current=Float.parseFloat(data.get(i).get("cost_amount").toString());
			    oil_current=Float.parseFloat(data.get(i).get("oil_amount").toString());				
				day_run_int=(int)((new Date(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).getTime()-Z01_Common.StringToDate(date_current).getTime())/86400000L);
				day_run_str=getResources().getString(R.string.day_run_txt2)+" "+day_run_int+" "+getResources().getString(R.string.day_unit);
				cost_run=cost_current;
				strCost_perkm="---";
				oil_avg_per="---"; 
				// The first record has no next record to measure against, so only habit 2 counts
				// its own fuel.
				switch(refueling_habit_flag)
				{
				case 1://true full tank＝1
					oil_run=0;
					break;
				case 2://fixed amount＝2
					oil_run=oil_current;
					break;
				case 3://uncertain full tank＝3
					oil_run=0;
					break;
				}
				
				String dist=mDb.GetDb(0,strMainCarName);
	      		// Strips leading zeros from the stored odometer, so "0012345" becomes "12345".
	      		// km_run is then the distance from this record to that odometer value.
	      		String regex = "^([0]*)(\\d+)$";
	      		String replacement = "$2";
				km_run=Integer.parseInt(dist.replaceAll(regex,replacement))-km_current; 	 		
			}
			else//not first one
			{	
				date_current=data.get(i).get("fsrq").toString();
				km_current=Integer.parseInt(data.get(i).get("current_km").toString());
			    cost_current=Float.parseFloat(data.get(i).get("cost_amount").toString());
			    oil_current=Float.parseFloat(data.get(i).get("oil_amount").toString());
			    reminder_current=Integer.parseInt(data.get(i).get("current_oil").toString());
			    date_next=data.get(i-1).get("fsrq").toString();
			    km_next=Integer.parseInt(data.get(i-1).get("current_km").toString());
			    cost_next=Float.parseFloat(data.get(i-1).get("cost_amount").toString());
			    oil_next=Float.parseFloat(data.get(i-1).get("oil_amount").toString());
			    int reminder_next=Integer.parseInt(data.get(i-1).get("current_oil").toString());
			    // Millisecond gap divided by 86,400,000 ms per day, truncated to whole days.
			    day_run_int=(int)((Z01_Common.StringToDate(date_next).getTime()-Z01_Common.StringToDate(date_current).getTime())/86400000L);		
			    day_run_str=getResources().getString(R.string.day_run_txt)+" "+day_run_int+" "+getResources().getString(R.string.day_unit);
			    // The next record's km minus this record's km, so 10500 and 10000 give 500.
			    km_run=km_next-km_current;	
				cost_run=cost_current;
				if(km_run>0)
				{
					// Example: cost 300 over 500 km gives "0.60"; a zero or negative distance
					// shows "---".
					strCost_perkm=String.format("%.2f", cost_run/km_run);
				}
				else{
					strCost_perkm="---"; 
				}
				switch(refueling_habit_flag)
				{
				// Habit 1 uses the fuel added at the next fill-up. Habit 3 adjusts this fill by
				// the change in remaining fuel: 30+10-15 gives 25, and over 500 km that is
				// 100*25/500 = 5.00.
				case 1://true full tank＝1
					oil_run=oil_next;
					break;
				case 2://fixed amount＝2
					oil_run=oil_current;
					break;
				case 3://uncertain full tank＝3
					oil_run=oil_current+reminder_current-reminder_next;
					break;
				}
				if(km_run>0)
				{
					float oil_avg_int=(100*oil_run)/km_run;
					oil_avg_per=String.format("%.2f", oil_avg_int); 
				}else{
					// A non-positive distance cannot give an average, so "???" is shown.
					oil_avg_per="???"; 
				}				
			}
			item_oil.put("item_no", item_no);
			item_oil.put("days_run",day_run_str);
			item_oil.put("costperkm",getResources().getString(R.string.cost_per_km)+" "+strCost_perkm+" "+curency_unit_symbol[unit2]+"/"+distance_unit2[unit1]);
			item_oil.put("oilavg", oil_avg_per);
			item_oil.put("cost_run",String.format("%.2f", cost_run) +curency_unit_symbol[unit2]);	
			if(oil_run==0)
				item_oil.put("oil_run", "---");
			else
				item_oil.put("oil_run", String.format("%.2f", oil_run) +volume_unit2[unit3]);
			if(km_run==0)
				item_oil.put("km_run", "---"+distance_unit2[unit1]);
			else
				item_oil.put("km_run", km_run+distance_unit2[unit1]);
					
			item_oil.put("date_current", date_current);
			// Pads the km to seven digits, so 12345 shows as "0012345".
			item_oil.put("km_current", String.format("%07d", km_current));
			item_oil.put("cost_oil_current", String.format("%.2f", oil_current) +volume_unit2[unit3]+"/"+String.format("%.2f", cost_current) +curency_unit_symbol[unit2]);
			if(i==0)
			{
				item_oil.put("date_next","---");
				item_oil.put("km_next","---");
				item_oil.put("cost_oil_next","---");
			}
			else
			{
				item_oil.put("date_next",date_next);
				item_oil.put("km_next", String.format("%07d", km_next));
				item_oil.put("cost_oil_next", String.format("%.2f", oil_next) +volume_unit2[unit3]+"/"+String.format("%.2f", cost_next) +curency_unit_symbol[unit2]);				
			}			
			data_oil.add(item_oil);			
		}//end for
	}//end if (data_oil.size<data.size())

    adapter.notifyDataSetChanged();
    if(len>0)
	{
		// The footer stays while a page came back full and is removed once a short page shows no
		// more records remain.
		if(bHaveMore)
		{
			if (mListView.getFooterViewsCount() <= 0)
				mListView.addFooterView(moreView);
			moreView.setVisibility(View.VISIBLE);
		}
		else
		{
			if (mListView.getFooterViewsCount() > 0)
				mListView.removeFooterView(moreView);
		}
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
 
    public void Left_Title( View view)
    {
    	finish();
    	this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    public void Center_Title( View view)
    {
    	
    }
    /**
     * Toggles the habit panel. Showing it rebuilds the option list each time.
     */
    public void Right_Title( View view)
    {
    	if(avgoil_pattern.getVisibility()==View.INVISIBLE)
    	{
    		avgoil_pattern.setVisibility(View.VISIBLE);
    	  	ListView pattern_list = (ListView)this.findViewById(R.id.pattern_list);	
    	    ArrayList<HashMap<String, Object>> pattern_array =new ArrayList<HashMap<String, Object>>();
    	    
	    	String[] item=getResources().getStringArray(R.array.button_set);
	        for(int i=0;i<item.length;i++)
	        {
	        	HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
	        	itemHashMap.put("item_name",item[i]); 
	        	pattern_array.add(itemHashMap);
	        }
	    	SimpleAdapter adapter = new SimpleAdapter(this, pattern_array,R.layout.listone, new String[] { "item_name" }, new int[] { R.id.txt1 });
	    	pattern_list.setAdapter(adapter);
	    	pattern_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//弹出加油模式选项
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View view, int position,
	    				long id) {
	    			avgoil_pattern.setVisibility(View.INVISIBLE);
	    			// Position 0 to 2 is stored as habit 1 to 3 in parameter 10 and used at once.
	    			mDb.UpdateParameterTable(new Object[] { position+1, 10});
	    			refueling_habit_flag=position+1;
	    	    	// Clearing the rows and calling with len 0 rebuilds every row under the new
	    	    	// habit from the loaded records without a new fetch.
	    	    	data_oil.clear();
	    			Prepare_List(0,0);
	    		}						
	    	});	    
    	}else
    	{
    		avgoil_pattern.setVisibility(View.INVISIBLE);
    	}
    }

}
