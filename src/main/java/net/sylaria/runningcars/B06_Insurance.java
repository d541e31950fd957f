/*
 * Shows how many days remain until the car's stored insurance date and lists the car's insurance
 * records, with a row to add a new one. Tapping a record or the new-item row starts
 * B06A_AddInsurance for a result, with "flag" 1 plus the record's fields or "flag" 0; a result of
 * 1 reloads the list, the day count and the delete button. The right title button enters a delete
 * mode in which OilAdapter shows a delete icon per row; deleting removes the record from the
 * database and from data, then recomputes the car's insurance date.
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

public class B06_Insurance extends ListActivity
{
	private LinearLayout llRight;
	private Z02_GetDb mDb = null;
	private String maincarname;
	private Intent intent;
	private Bundle bundle;
	private TextView insurancetxt1, insurancetxt2, newitem;
	private TextView thisTitle;
	/**
	 * Rows from mDb.GetInrAll for this car; OilAdapter and onListItemClick read it by position,
	 * and deletes remove from it directly.
	 */
	ArrayList<HashMap<String, Object>> data;
	private OilAdapter adapter;
	/**
	 * True while in delete mode: rows show a delete icon and tapping a row does nothing.
	 */
	private boolean delete_flag = false;
	private ImageView rightImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcevents_inr);

		LinearLayout llLeft = (LinearLayout)findViewById(R.id.left);
		llRight = (LinearLayout)findViewById(R.id.right);
		rightImageView = (ImageView)findViewById(R.id.rightview);
		thisTitle = (TextView)findViewById(R.id.txt_center);
		
		llLeft.setVisibility(View.VISIBLE);
		mDb = Z03_Application.getInstance().mDb;

		intent = getIntent();
		bundle = intent.getExtras();

		maincarname = bundle.getString("carname");
		// The delete button appears only when the car has insurance records.
		if (mDb.GetCountInr(maincarname) > 0)
		{
			llRight.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(R.drawable.bu_discard);
		} else
		{
			llRight.setVisibility(View.INVISIBLE);
		}
		thisTitle.setText(R.string.txt_24);
		
		GetInitValues();
	}

	private void GetInitValues()
	{
		insurancetxt1 = (TextView) findViewById(R.id.insurancetxt1);
		insurancetxt2 = (TextView) findViewById(R.id.insurancetxt2);
		newitem = (TextView) findViewById(R.id.newitem);

		insurancetxt1.setText(R.string.insurance_next_txt);
		newitem.setText(R.string.insurance_newitem);

		// 到保险天数
		Insurance_Days();
		newitem.setOnClickListener(newitemlistener);

		// 保险列表
		Insurance_List();
	}

	/**
	 * The first row's fsrq value picks the branch: "0" leaves the list without an adapter, "2"
	 * drops that first row, and any other value keeps every row and adds a date_range joining the
	 * first ten characters of cost_bz1 and cost_bz2 with "  -  ".
	 */
	private void Insurance_List()
	{
		data = mDb.GetInrAll(maincarname);
		HashMap<String, Object> item = data.get(0);
		if (!item.get("fsrq").equals("0"))
		{

			if (item.get("fsrq").equals("2"))
			{
				data.remove(0);
			} else
			{
				for (int i = 0; i < data.size(); i++)
				{
					HashMap<String, Object> itemmap = data.get(i);
					String date_range = ((String) itemmap.get("cost_bz1")).substring(0, 10) + "  -  "
							+ ((String) itemmap.get("cost_bz2")).substring(0, 10);
					itemmap.put("date_range", date_range);
				}
			}
			// A new adapter is made on each call, so a reload after an edit replaces the old one.
			adapter = new OilAdapter(this);
			setListAdapter(adapter);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		if (!delete_flag)
		{
			HashMap<String, Object> item = data.get(position);
			Intent intent = new Intent();

			Bundle bundle = new Bundle();
			// Keys and types must match what B06A_AddInsurance.SetUpdateData reads; the amount is
			// held as text in the row and parsed to a float for the bundle.
			bundle.putInt("flag", 1);//1为修改，0为新增
			bundle.putString("carname", maincarname);
			bundle.putInt("log_id", (Integer) item.get("log_id"));
			bundle.putString("fsrq", (String) item.get("fsrq"));
			bundle.putFloat("cost_amount", Float.valueOf((String) item.get("cost_amount")));
			bundle.putString("currentkm", (String) item.get("current_km"));
			bundle.putString("cost_bz1", (String) item.get("cost_bz1"));
			bundle.putString("cost_bz4", (String) item.get("cost_bz4"));
			bundle.putString("cost_bz2", (String) item.get("cost_bz2"));
			bundle.putString("cost_bz3", (String) item.get("cost_bz3"));
			intent.putExtras(bundle);
			intent.setClass(this, B06A_AddInsurance.class);
			// Request code 1; onActivityResult reloads only when the editor returns result 1,
			// which it sets after a successful save.
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	protected View.OnClickListener newitemlistener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 跳转到 新增保险活动
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 0);//1为修改，0为新增
			bundle.putString("carname", maincarname);
			intent.putExtras(bundle);
			intent.setClass(B06_Insurance.this, B06A_AddInsurance.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

	/**
	 * Shows "---" unless GetInrDate returns "1" in its first slot and a non-empty date in its
	 * second. Otherwise the millisecond gap to that date is divided by 86,400,000 and truncated
	 * toward zero, so a gap of 36 hours gives 1; a count above zero is blue, zero or less red with
	 * the expired text.
	 */
	private void Insurance_Days()
	{

		String[] data = mDb.GetInrDate(maincarname);
		if ((!(data[0].equals("1")))|| (data[1] == null) || (data[1].equals("")))
		{
			insurancetxt2.setText("---");
		} else
		{

			// 计算到保险日的天数
			Date day_insurance = Z01_Common.StringToDate(data[1]);

			Date currentdate = new Date(
					Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH)),
					Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

			int distance_day = (int) ((day_insurance.getTime() - currentdate.getTime()) / (1000 * 60 * 60 * 24));

			if (distance_day > 0)
			{
				insurancetxt2.setTextColor(Color.BLUE);
				insurancetxt2.setText(String.valueOf(distance_day));
			} else
			{
				insurancetxt2.setTextColor(Color.RED);
				insurancetxt2.setText(String.valueOf(distance_day) + "(" + getResources().getString(R.string.expried) + ")");
			}
		}
	}

	/**
	 * Back first leaves delete mode, restoring the title, new-item row and delete button; only a
	 * press outside delete mode closes the screen.
	 */
	public void Left_Title(View view)
	{
		if (delete_flag)
		{
			delete_flag = false;
			thisTitle.setText(R.string.txt_24);
			thisTitle.setTextColor(Color.WHITE);
			newitem.setVisibility(View.VISIBLE);
			llRight.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else
		{
			finish();
		}
	}

	public void Center_Title(View view)
	{

	}

	public void Right_Title(View view)
	{
		// notifyDataSetChanged below redraws the rows so getView shows the delete icons.
		delete_flag = true;
		thisTitle.setText(R.string.delete_mode);
		thisTitle.setTextColor(Color.RED);
		newitem.setVisibility(View.GONE);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only result 1 triggers a reload; leaving the editor by its back button finishes without
		// setting a result.
		if (resultCode == 1)
		{
			Insurance_List();
			Insurance_Days();
			if (mDb.GetCountInr(maincarname) > 0)
			{
				llRight.setVisibility(View.VISIBLE);
				rightImageView.setImageResource(R.drawable.bu_discard);
			} else
			{
				llRight.setVisibility(View.INVISIBLE);
			}
			newitem.setOnClickListener(newitemlistener);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds a row's views so a recycled row need not look them up again.
	 */
	public final class Oil_Item
	{
		public TextView txt1, txt2, txt3, txt4;
		public ImageView deleteImage;
	}

	public class OilAdapter extends BaseAdapter
	{

		private Context mcontext = null;
		private LayoutInflater inflater;
		Oil_Item viewitem;

		public OilAdapter(Context context)
		{
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		/**
		 * getItem and getItemId return placeholders; callers read data by position instead.
		 */
		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			// Rows are inflated once and their views kept in the tag; recycled rows reuse that
			// Oil_Item.
			if (convertView == null)
			{

				convertView = inflater.inflate(R.layout.listinsurance, null);

				viewitem = new Oil_Item();
				viewitem.txt1 = (TextView) convertView.findViewById(R.id.txt1);
				viewitem.txt2 = (TextView) convertView.findViewById(R.id.txt2);
				viewitem.txt3 = (TextView) convertView.findViewById(R.id.txt3);
				viewitem.txt4 = (TextView) convertView.findViewById(R.id.txt4);
				viewitem.deleteImage = (ImageView) convertView.findViewById(R.id.deleteimage);
				convertView.setTag(viewitem);
			} else
			{
				viewitem = (Oil_Item) convertView.getTag();
			}
			
			if(delete_flag)
			{
				viewitem.deleteImage.setVisibility(View.VISIBLE);
			}
			else
			{
				viewitem.deleteImage.setVisibility(View.INVISIBLE);
			}

			viewitem.txt1.setText((String) data.get(position).get("date_range"));
			viewitem.txt2.setText((String) data.get(position).get("current_km"));
			viewitem.txt3.setText((String) data.get(position).get("cost_bz3"));
			viewitem.txt4.setText((String) data.get(position).get("cost_amount"));

			// The row's map rides on the icon's tag so the click handler can read its log_id.
			viewitem.deleteImage.setTag(data.get(position));
			viewitem.deleteImage.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{							
					HashMap<String, Object> itemHash = (HashMap<String, Object>) v.getTag();
					
					mDb.DeleteCostlog(new Object[] { (Integer)itemHash.get("log_id") });
					data.remove(position);
					
					// GetInrMax is asked for the latest remaining date; the car's insurance date
					// is rewritten only when its first slot is "1", and the day counter is
					// refreshed either way.
					String[] result_inr = mDb.GetInrMax(maincarname);
					if(result_inr[0].equals("1"))
					{
						mDb.UpdateInsuranceDate(new Object[] { result_inr[1], maincarname });
					}
					Insurance_Days();
					// With no rows left there is nothing to delete, so delete mode ends and the
					// delete button is hidden.
					if(data.size()==0)
					{
						llRight.setVisibility(View.INVISIBLE);
						delete_flag = false;
						thisTitle.setText(R.string.txt_24);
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
}
