/*
 * Lets the user map each cost type name from imported data to one of the app's own cost types,
 * then returns the chosen codes. The caller passes parallel arrays of old names and proposed new
 * codes. dataPrepare merges repeated old names into one row each and records, for every original
 * entry, which row it belongs to. Tapping a row opens a single-choice dialog that rewrites that
 * row's code and name. The right title action copies each row's code back to every entry mapped to
 * it.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class RcSelectCostType extends Activity {
	private Z02_GetDb mDb = null;
	private ListView list;
	private TextView tvTip;
	private SelfAdapter adapter;
	//旧类别名
	private String[] oldType = null;
	//新类别标识
	private String[] newBm = null;
	//与原始oldType存在1对1关系，指向data的列表
	private String[] listBh = null;
	//[0:BM/1:NAME]
	private String[][] allTypes = null;
	//当前所选的listItem，在data中的索引,从0开始，不包含列表显示的index0
	private int iCurrent;
    /**
     * Each map holds oldname, newbm, newname and select, where select is the index of newbm in
     * allTypes, stored as a string.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.importcosttype);
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.txt_center);
		textView.setText(R.string.txt_import_1);
		tvTip = (TextView) findViewById(R.id.tip);
		list = (ListView) findViewById(R.id.list);
		tvTip.setText(R.string.txt_import_14);
		
		mDb = Z03_Application.getInstance().mDb;
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both arrays must be the same length, because dataPrepare indexes newBm with oldType's
		// indices.
		oldType = bundle.getStringArray("oldtype");
		newBm = bundle.getStringArray("newbm");
		adapter=new SelfAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemlistener);
		dataPrepare();
	}
	
	public void Left_Title(View v)
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	public void Center_Title(View v)
	{
		
	}
	
	/**
	 * Rewrites newBm in place: entry i takes the code of row listBh[i], so entries that shared an
	 * old name all get the same code.
	 */
	public void Right_Title(View v)
	{
		//取新的标识传回主窗体
		for (int i = 0; i < newBm.length; i++)
		{
			HashMap<String, String> item =
	        	data.get(Integer.parseInt(listBh[i]));
			newBm[i] = item.get("newbm");
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArray("newbm", newBm);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * For example, oldType Fuel, Park, Fuel gives two rows, Fuel and Park, and listBh 0, 1, 0. A
	 * repeated name keeps the row and new code from its first occurrence.
	 */
	private void dataPrepare() {
		//取全体费用类型的标识与名称
		allTypes = mDb.GetName(3);
		listBh = new String[oldType.length];
		data.clear();
		// Rows can never outnumber entries, so this array is always large enough; its index j
		// lines up with data's index.
		String[] strsTmp = new String[oldType.length];
		for (int i = 0; i < oldType.length; i++)
		{
			// Names are trimmed before comparison, so entries that differ only by surrounding
			// spaces share a row.
			String oldString = oldType[i].trim();
			int j = 0;
			for (; j < data.size(); j++)
			{
				if (strsTmp[j].equals(oldString)) break;
			}
			if (j == data.size())
			{
				strsTmp[j] = oldString;
				String newName = "";
				//取新的标识对应的类别名
				int k = 0;
				for (; k < allTypes[0].length; k++)
				{
					if (allTypes[0][k].equals(newBm[i]))
					{
						newName = allTypes[1][k];
						break;
					}
				}
				HashMap<String, String> mapTmp = new HashMap<String, String>();
				mapTmp.put("oldname", oldString);
				mapTmp.put("newbm", newBm[i]);
				mapTmp.put("newname", newName);
				// When the code is not found, k ends at the type count and newName stays empty.
				mapTmp.put("select", k + "");
				data.add(mapTmp);
			}
			listBh[i] = j + "";
		}
		adapter.notifyDataSetChanged();
	}

	protected AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header row, so it opens no dialog, and data rows are shifted by
			// one.
			if (position != 0)
			{
				//OnClick时存储当前位置
				iCurrent = position - 1;
				
				HashMap<String, String> mapTmp = data.get(iCurrent);
				AlertDialog.Builder builder = new AlertDialog.Builder(RcSelectCostType.this);
				builder.setTitle(RcSelectCostType.this.getResources().getString(R.string.txt_import_14));
				
				// The dialog lists every type name with the row's current select index checked.
				// The pick is handled by lsnNewTypeSelect, which finds the row through iCurrent.
				builder.setSingleChoiceItems(allTypes[1],
						Integer.parseInt(mapTmp.get("select")), lsnNewTypeSelect);
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				
				// This button opens E04A_AddCostType with flag 0; request code 1 is not checked on
				// return.
				builder.setPositiveButton(R.string.txt_import_19,
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                        
		                        Intent intent = new Intent();
		                		Bundle bundle = new Bundle();
		                		bundle.putInt("flag", 0);
		                		intent.setClass(RcSelectCostType.this, E04A_AddCostType.class);
		                		intent.putExtras(bundle);
		                		startActivityForResult(intent, 1);
		                    }
		                });
				
				builder.show();
			}
		}
	};
	
    DialogInterface.OnClickListener lsnNewTypeSelect = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			HashMap<String, String> mapTmp = data.get(iCurrent);
			mapTmp.put("newbm", allTypes[0][which]);
			mapTmp.put("newname", allTypes[1][which]);
			mapTmp.put("select", which + "");
			data.remove(iCurrent);
			data.add(iCurrent, mapTmp);
			adapter.notifyDataSetChanged();
        }
    };
	
	private static final int ADDRESULTCOSTTYPE = 11;
	/**
	 * Result code 11 reloads allTypes and rebuilds the rows from the oldType and newBm arrays. The
	 * data parameter here is the Intent and hides the list field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case ADDRESULTCOSTTYPE:
			dataPrepare();
			break;
		default:
			break;
		}
	}
	public final class ListItem{
		public TextView txt1;
		public TextView txt3;
		public TextView txt4;
	}
	
	public class SelfAdapter extends BaseAdapter{
		private Context mcontext=null;
		private LayoutInflater inflater;
		ListItem viewitem;
		
		public SelfAdapter(Context context){
			this.mcontext=context;
			inflater=LayoutInflater.from(mcontext);
		}
		
		@Override
		public int getCount()
		{
			// One more than the size of data, for the header row at position 0.
			return data.size() + 1;
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Header and data rows report different view types, so recycling never passes a header
		 * view, with its blue text and removed drawables, to a data row or the reverse.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.listimport1cost, null);
				viewitem=new ListItem();
				viewitem.txt1=(TextView)convertView.findViewById(R.id.txt1);
				viewitem.txt3=(TextView)convertView.findViewById(R.id.txt3);
				viewitem.txt4=(TextView)convertView.findViewById(R.id.txt4);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.deleteimage);
				imageView.setVisibility(View.INVISIBLE);
				// txt3 is cleared only when a row is inflated and is never set afterwards.
				viewitem.txt3.setText("");
				convertView.setTag(viewitem);
			}else{
				viewitem=(ListItem)convertView.getTag();
			}
			
			if (position == 0)
			{
				viewitem.txt1.setText("");
				viewitem.txt4.setText(RcSelectCostType.this.getResources().getString(R.string.app_name));
				viewitem.txt4.setTextColor(0xff0000ff);
				viewitem.txt4.setCompoundDrawables(null, null, null, null);
			}
			else
			{
				viewitem.txt1.setText((String) data.get(position - 1).get("oldname"));
				viewitem.txt4.setText((String) data.get(position - 1).get("newname"));
			}
					
			return convertView;
		}
	}
}
