/*
 * A screen that maps each distinct imported fuel type name to one of the app's own fuel types,
 * then returns the chosen codes as "newbm". dataPrepare merges repeated old names into rows of
 * data and records in listBh which row each input index belongs to, so one choice applies to every
 * input with that name. Tapping a row opens a single-choice dialog over allTypes, where index 0
 * holds codes and index 1 holds names. A button in that dialog adds a type through
 * E02A_AddFuelType, after which the rows are rebuilt. The right title button copies each row's
 * code back into newBm and finishes with RESULT_OK.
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

public class RcSelectFuelType extends Activity {
	
	private Z02_GetDb mDb=null;
	
	/**
	 * oldType and newBm are parallel arrays from the caller, and newBm's length drives the
	 * write-back. newBm starts with the initial codes and is overwritten in place on confirm.
	 */
	private String[] oldType=null;
	private String[] newBm=null;
	/**
	 * For each input index, the data row of its old name, stored as a decimal string.
	 */
	private String[] listBh=null;
	
	private ListView list;
	private TextView tvTip;
	
	// one entry per distinct old type name
	private ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();
	private SelfAdapter adapter;
	
	private String[][] allTypes=null;
	/**
	 * Data index of the row whose dialog is open; set on click and read by lsnNewTypeSelect.
	 */
	private int iCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.importcosttype);

		LinearLayout ll_left=(LinearLayout) findViewById(R.id.left);
		LinearLayout ll_right=(LinearLayout) findViewById(R.id.right);
		ll_left.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.VISIBLE);
		TextView tv_center=(TextView) findViewById(R.id.txt_center);
		tv_center.setText(R.string.txt_import_1);
		
		tvTip=(TextView) findViewById(R.id.tip);
		list=(ListView) findViewById(R.id.list);
		tvTip.setText(R.string.txt_import_15);
	    
		mDb=Z03_Application.getInstance().mDb;

		Intent mItent = this.getIntent();
		Bundle bundle = mItent.getExtras();
		oldType=bundle.getStringArray("oldtype");
		newBm=bundle.getStringArray("newbm");

		adapter=new SelfAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemlistener);
		
		dataPrepare();
	}
	public void Left_Title(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	public void Center_Title(View v){
	}
	public void Right_Title(View v){
		for(int i=0;i<newBm.length;i++){
			// Example: oldType {"A","B","A"} gives rows A=0 and B=1 and listBh {"0","1","0"}, so
			// newBm[0] and newBm[2] both get row 0's code.
			HashMap<String, String> mapTmp=data.get(Integer.parseInt(listBh[i]));
			newBm[i]=mapTmp.get("newbm");
		}
		Intent intent=new Intent();
		Bundle extras = new Bundle();
		extras.putStringArray("newbm",newBm);
		intent.putExtras(extras);
		setResult(RESULT_OK,intent);
		finish();
	}	
		
	protected AdapterView.OnItemClickListener itemlistener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Position 0 is the header row, so it is ignored and every other position is shifted
			// by one to reach data.
			if(arg2==0)
				return;
			iCurrent=arg2-1;
			HashMap<String, String> mapTmp=data.get(iCurrent);

			AlertDialog.Builder builder = new AlertDialog.Builder(RcSelectFuelType.this);
			builder.setTitle(RcSelectFuelType.this.getResources().getString(R.string.txt_import_15));
			// "select" is the row's index into allTypes, so the dialog opens with the row's
			// current type checked.
			builder.setSingleChoiceItems(allTypes[1], Integer.parseInt(mapTmp.get("select")), lsnNewTypeSelect);
			builder.setNegativeButton(R.string.cancel, 
				new DialogInterface.OnClickListener(){ 
				@Override 
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
				} 
			});
			builder.setPositiveButton(R.string.txt_import_19, 
				new DialogInterface.OnClickListener(){ 
				@Override 
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
					Intent intent=new Intent();
					Bundle mBundle = new Bundle();
					// The add screen is opened with addflag 0 and an empty carname. Whatever it
					// returns, onActivityResult rebuilds the rows.
					mBundle.putInt("addflag", 0);
					mBundle.putString("carname", "");
					intent.setClass(RcSelectFuelType.this,E02A_AddFuelType.class);
					intent.putExtras(mBundle);
					startActivityForResult(intent,1);
				} 
			});
			builder.show();
		}
		
	};
		
	DialogInterface.OnClickListener lsnNewTypeSelect= new DialogInterface.OnClickListener(){ 
		@Override 
		public void onClick(DialogInterface dialog, int which) { 
			dialog.dismiss();
			// The row's map takes the chosen code, name and index, and stays at the same position
			// in data.
			HashMap<String, String> mapTmp=data.get(iCurrent);
			mapTmp.put("newbm",allTypes[0][which]);
			mapTmp.put("newname",allTypes[1][which]);
			mapTmp.put("select", which+"");
			data.remove(iCurrent);
			data.add(iCurrent, mapTmp);
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * allTypes is fetched again on every call so types added on the add screen appear. Rows are
	 * rebuilt from the caller's newBm, so choices made in dialogs before then are replaced.
	 */
	private void dataPrepare(){
		allTypes=mDb.GetName(2);
		
		listBh=new String[oldType.length];
		data.clear();
		String[] strsTmp=new String[oldType.length];
		for(int i=0;i<oldType.length;i++){
			// Names are trimmed, so "A " and "A" share a row. That row takes newBm from the first
			// input with the name.
			String oldString=oldType[i].trim();
			int j=0;
			for(;j<data.size();j++){
				if(strsTmp[j].equals(oldString))
					break;
			}
			// strsTmp holds the old name of each row; j reaching data.size() means the name is
			// new. When no code matches, newName stays empty and "select" becomes
			// allTypes[0].length.
			if(j==data.size()){
				strsTmp[j]=oldString;
				String newName="";
				int k=0;
				for(;k<allTypes[0].length;k++){
					if(allTypes[0][k].equals(newBm[i])){
						newName=allTypes[1][k];
						break;
					}
				}
				HashMap<String, String> mapTmp = new HashMap<String, String>();
				mapTmp.put("oldname",oldString);
				mapTmp.put("newbm",newBm[i]);
				mapTmp.put("newname",newName);
				mapTmp.put("select", k+"");
				data.add(mapTmp);
			}
			listBh[i]=j+"";
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * dataPrepare runs whatever the result code is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)   
	{ 
		super.onActivityResult(requestCode, resultCode, data);   
		dataPrepare();
	}

	/**  
	 * ListView控件数据载体类
	 */
	public final class ListItem {       
		public TextView	txt1;    
		public TextView txt3;
		public TextView txt4; 
	}  

	/**
	 * 	ListView数据适配器
	 * 	更新ListView
	 */
	public class SelfAdapter extends BaseAdapter {       
		private Context mcontext=null;    
		private LayoutInflater inflater; 

		public SelfAdapter(Context context) {      
			this.mcontext =context;      
			inflater = LayoutInflater.from(mcontext);      
		}		 

		public int getCount() {      
			// The extra count is the header row at position 0.
			return data.size()+1;     
		}    

		public Object getItem(int position) {      
			return null;     
		}     
		public long getItemId(int position) {    
			return 0;    
		}    

		/**
		 * Giving the header its own view type keeps its blue text and removed drawables from being
		 * recycled into data rows.
		 */
		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {      
			ListItem viewitem;
			if (convertView == null) {      
				convertView = inflater.inflate(R.layout.listimport1cost, null);          
				viewitem = new ListItem();          
				viewitem.txt1=(TextView) convertView.findViewById(R.id.txt1);        
				viewitem.txt3=(TextView) convertView.findViewById(R.id.txt3);         
				viewitem.txt4=(TextView) convertView.findViewById(R.id.txt4);
				ImageView img2 = (ImageView) convertView.findViewById(R.id.deleteimage);      
				img2.setVisibility(View.INVISIBLE);
				// txt3 is cleared only once, when a row is inflated, and is never set afterwards.
				viewitem.txt3.setText("");
				
				convertView.setTag(viewitem);      
			}else{      
				viewitem = (ListItem) convertView.getTag();          
			}      

			if(position==0){
				viewitem.txt1.setText("");
				viewitem.txt4.setText(RcSelectFuelType.this.getResources().getString(R.string.app_name));
				viewitem.txt4.setTextColor(Color.BLUE);
				viewitem.txt4.setCompoundDrawables(null, null, null, null);
			}else{
				viewitem.txt1.setText(data.get(position-1).get("oldname"));
				viewitem.txt4.setText(data.get(position-1).get("newname"));
			}
			return convertView;      
		}      
	}	
}
