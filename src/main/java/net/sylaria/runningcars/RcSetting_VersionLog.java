/*
 * Shows a fixed version history as an expandable list with every entry opened. Prepare_Group
 * builds one header per version from the version and release-date arrays and sets feature_count.
 * Display_Listview must run after it: it gives each header a single child holding the matching
 * content string and then expands all groups.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RcSetting_VersionLog extends Activity{

	private ExpandableListView list;
	private ArrayList<HashMap<String, String>> group;
	private SimpleExpandableListAdapter adapter;
	private String[] item_version, item_release, item_content;
	private int feature_count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_features);
		
		// Hides the layout's add entry and the view with id view.
		TextView newitem = (TextView)findViewById(R.id.newitem);
		View view = findViewById(R.id.view);
		newitem.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		
		LinearLayout llLeft = (LinearLayout)findViewById(R.id.left); 
		LinearLayout llRight = (LinearLayout)findViewById(R.id.right); 
		llLeft.setVisibility(View.VISIBLE); 
		llRight.setVisibility(View.INVISIBLE);
		
		TextView textView = (TextView)findViewById(R.id.txt_center); 
        textView.setText(R.string.txt_59);
        
        list = (ExpandableListView)findViewById(R.id.list);
        Prepare_Group();
        Display_Listview();
	}
	
	public void Left_Title(View view){
		finish();
	}

	public void Center_Title(View view){
		
	}
	
	
	public void Right_Title(View view){
		
	}
	
    // 静态资料准备 Group
	private void Prepare_Group(){		
		group = new ArrayList<HashMap<String, String>>();
		item_version = this.getResources().getStringArray(R.array.feature_version);
		item_release = this.getResources().getStringArray(R.array.feature_release_date);
		item_content = this.getResources().getStringArray(R.array.feature_content);
		
		// feature_version sets the count, and index i is read from all three arrays, so the
		// release-date and content arrays need at least as many entries.
		feature_count = item_version.length;
		for(int i = 0; i < feature_count; i++){
			HashMap<String, String> groupitem = new HashMap<String, String>();		
			// The header text is the version followed by its date in parentheses; version v with
			// date d gives "v (d)".
			groupitem.put( "group", new StringBuilder().append(item_version[i]).append(" (")
							.append(item_release[i]).append(")").toString());
			group.add(groupitem);
		}						
	}
	
	
	private void Display_Listview(){	
		ArrayList<ArrayList<HashMap<String, String>>> data = new ArrayList<ArrayList<HashMap<String, String>>>();
		
		for( int i = 0; i < feature_count; i++){			
			ArrayList<HashMap<String, String>> dataitem = new ArrayList<HashMap<String, String>>();			
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("help_item", item_content[i]);
			dataitem.add(item);				
			data.add(dataitem);
		}
		
		// The "group" key fills R.id.groupTo in each header, and "help_item" fills R.id.txt1 in
		// each child.
		adapter = new SimpleExpandableListAdapter(
				this, group, R.layout.group, 
				new String[]{"group"}, new int[]{R.id.groupTo}, 
				data, R.layout.helplist,
				new String[]{"help_item"}, new int[]{R.id.txt1}
				);
		list.setAdapter(adapter);		  
		
		// Groups start collapsed, so each one is expanded after the adapter is set.
		for( int i = 0; i < feature_count; i++){		
			list.expandGroup(i);
		}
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
