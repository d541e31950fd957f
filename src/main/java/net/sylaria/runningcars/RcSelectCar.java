/*
 * Shows the saved cars as a list and returns the name of the tapped car to the caller. The rows
 * come from the application's shared database object and are held in the data field. The adapter
 * reads that field on every call, so replacing the field and notifying the adapter is enough to
 * refresh. A separate button opens the add-car screen, and when it finishes with result code 1 the
 * list is reloaded.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class RcSelectCar extends Activity {
	
	private Z02_GetDb mDb = null;
	private SelfAdapter adapter;
	private ListView List;
	private TextView newitem;
	/**
	 * Starts empty so the adapter can report zero rows before the first load.
	 */
	ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
	private TextView title = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.rcsetting_car);
	    LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.INVISIBLE);
	    title = (TextView)findViewById(R.id.txt_center);
		title.setText(R.string.txt_import_3);
	    List=(ListView)findViewById(R.id.list);
	    newitem=(TextView)findViewById(R.id.newitem);
		mDb = Z03_Application.getInstance().mDb;
		newitem.setOnClickListener(newitemlistener);
		adapter=new SelfAdapter(this);
		List.setAdapter(adapter);
		List.setOnItemClickListener(caritemlistener);
		Get_ListView();
	}
	protected View.OnClickListener newitemlistener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(RcSelectCar.this,E01A_AddCar.class);
			Bundle bundle=new Bundle();
			bundle.putInt("addflag", 0);
			bundle.putString("carname", "");
			intent.putExtras(bundle);
			// Uses request code 0; onActivityResult checks only the result code.
			startActivityForResult(intent,0);
		}
	};
	protected AdapterView.OnItemClickListener caritemlistener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent=new Intent();
			// The position indexes data directly, because the adapter shows no extra rows.
			intent.putExtra("carname", (String)data.get(position).get("car_name"));
			setResult(RESULT_OK, intent);
			finish();
			
		}
	};
	
	
	private void Get_ListView()
	{
		// Replaces the list object rather than filling it. This works because the adapter never
		// keeps its own reference to the list.
		data=mDb.GetCarSimple();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Leaves with RESULT_CANCELED and no intent, so the caller gets no car name.
	 */
	public void Left_Title(View v)
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	public void Center_Title(View v)
	{
		
	}
	
	public void Right_Title(View v)
	{
	}

	/**
	 * Here data is the returned Intent and hides the list field; Get_ListView still uses the
	 * field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case 1:
			Get_ListView();
			break;
		default:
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
	
	public final class SlefListItem{
		public TextView txt1;
		public TextView txt2;
		public TextView txt3;
	}
	
	/**
	 * Reuses recycled rows: the text views are looked up once per inflated row and kept in the
	 * row's tag.
	 */
	public class SelfAdapter extends BaseAdapter{
		private Context mcontext=null;
		private LayoutInflater inflater;
		SlefListItem viewitem;
		
		public SelfAdapter(Context context){
			this.mcontext=context;
			inflater=LayoutInflater.from(mcontext);
		}
		
		@Override
		public int getCount()
		{
			return data.size();
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.listoil, null);
				viewitem=new SlefListItem();
				viewitem.txt1=(TextView)convertView.findViewById(R.id.txt1);
				viewitem.txt2=(TextView)convertView.findViewById(R.id.txt2);
				viewitem.txt3=(TextView)convertView.findViewById(R.id.txt3);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.deleteimage);
				imageView.setVisibility(View.INVISIBLE);
				convertView.setTag(viewitem);
			}else{
				viewitem=(SlefListItem)convertView.getTag();
			}

			// Each row shows the car_date_purchase, car_name and car_bm_license values of its car,
			// each cast to String.
			viewitem.txt1.setText((String) data.get(position).get("car_date_purchase"));
			viewitem.txt2.setText((String) data.get(position).get("car_name"));
			viewitem.txt3.setText((String) data.get(position).get("car_bm_license"));
					
			return convertView;
		}
	}
}
