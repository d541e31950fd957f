/*
 * Lists fuel entries from GetFuelItem and opens E02A_AddFuelType to add or edit them, always
 * forwarding the car name received at launch. A single list, data, feeds both the adapter and the
 * row clicks. Delete mode works as on the cost type screen, but every row gets a delete icon.
 * Deleting checks how many cost records use the fuel, deletes the fuel, drops its row by oil_bm,
 * then deletes the cost log entries for that fuel.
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class RcSetting_Fuel extends Activity {
	private Z02_GetDb mDb = null;
	private OilAdapter adapter;
	private TextView title, newitem;
	private LinearLayout llRight = null;
	private ListView list;
	/**
	 * Read from the launching intent's extras, which onCreate requires to be present, and passed
	 * unchanged to every editor start.
	 */
	private String maincarname;
	private boolean delete_flag = false; // 当次布尔值为真时，是删除模式，否则是编辑模式

	/**
	 * Maps with keys oil_bm (Integer) and oil_name, oil_price, oil_type, oil_spec and comment
	 * (Strings); the casts below throw ClassCastException if the types differ.
	 */
	ArrayList<HashMap<String, Object>> data;

	protected View.OnClickListener newitemlistener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(RcSetting_Fuel.this, E02A_AddFuelType.class);
			Bundle bundle = new Bundle();
			// addflag 0 with only carname, under request code 0.
			bundle.putInt("addflag", 0);
			bundle.putString("carname", maincarname);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	};

	protected AdapterView.OnItemClickListener caritemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(RcSetting_Fuel.this, E02A_AddFuelType.class);
			Bundle bundle = new Bundle();
			// addflag 1 plus every field of the tapped row, under request code 1.
			bundle.putInt("addflag", 1);
			bundle.putString("carname", maincarname);
			bundle.putInt("oil_bm", (Integer) data.get(position).get("oil_bm"));
			bundle.putString("oil_name", (String) data.get(position).get(
					"oil_name"));
			bundle.putString("oil_price", (String) data.get(position).get(
					"oil_price"));
			bundle.putString("oil_type", (String) data.get(position).get(
					"oil_type"));
			bundle.putString("oil_spec", (String) data.get(position).get(
					"oil_spec"));
			bundle.putString("comment", (String) data.get(position).get(
					"comment"));
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shares the rcsetting_car layout, so the new-item text is overwritten with new_fuel
		// below.
		setContentView(R.layout.rcsetting_car);
		list = (ListView) findViewById(R.id.list);
		newitem = (TextView) findViewById(R.id.newitem);
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		llLeft.setVisibility(0);
		llRight.setVisibility(0);
		title = (TextView) findViewById(R.id.txt_center);
		ImageView rightImageview = (ImageView) findViewById(R.id.rightview);
		rightImageview.setImageResource(R.drawable.bu_discard);
		title.setText(R.string.txt_53);
		newitem.setText(R.string.new_fuel);
		mDb = Z03_Application.getInstance().mDb;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		maincarname = (String) bundle.getString("carname");// 取得主车辆
		newitem.setOnClickListener(newitemlistener);
		DisplayList();
	}

	public void Left_Title(View v) {
		if (delete_flag) {
			// 如果是处于删除模式，那么就返回编辑模式。
			delete_flag = false;
			title.setText(R.string.txt_53);
			title.setTextColor(0xffffffff); // 设置文字色
			list.setOnItemClickListener(caritemlistener);
			newitem.setOnClickListener(newitemlistener);
			newitem.setVisibility(View.VISIBLE);
			llRight.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	public void Center_Title(View v) {
	}

	public void Right_Title(View v) {
		// 进入删除模式
		delete_flag = true;
		title.setText(R.string.delete_mode);
		// Same red as 0xffff0000 on the cost type screen.
		title.setTextColor(Color.RED);
		list.setOnItemClickListener(null);
		newitem.setVisibility(View.GONE);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void DisplayList() {
		// Replaces the data reference and builds a new adapter over it.
		data = mDb.GetFuelItem();
		adapter = new OilAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(caritemlistener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the editor reloads the list; other codes are ignored.
		switch (resultCode) {
		case 1:
			DisplayList();
			break;
		}
	}

	private void Cannot_Delete_Dialog() {
		new AlertDialog.Builder(this).setTitle(R.string.fail_prompt)
				.setMessage(R.string.deletefail_message).setPositiveButton(
						R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * The local row is removed and redrawn only if DeleteFuel succeeds. The success toast appears
	 * only if DeleteCostLogByOil also returns true, so a false there shows no message. For
	 * example, with fuel_bm 7 at index 2, index 2 is removed and the list redrawn before the logs
	 * are deleted.
	 */
	private void DeleteDB(int fuel_bm) {
		// 先删除油料，再删除使用该油料的消费记录
		if (mDb.DeleteFuel(new Object[] { fuel_bm })) {
			for (int i = 0; i < data.size(); i++) {
				// Boxing fuel_bm lets equals compare it with the boxed map value; rows are matched
				// by oil_bm and not by position, and only the first match is removed.
				if (Integer.valueOf(fuel_bm).equals(data.get(i).get("oil_bm"))) {
					data.remove(i);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			if (mDb.DeleteCostLogByOil(new Object[] { fuel_bm })) {
				Toast.makeText(RcSetting_Fuel.this,
						getResources().getString(R.string.deletefuel_ok_prompt),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(RcSetting_Fuel.this,
					getResources().getString(R.string.deletefuel_fail_prompt),
					Toast.LENGTH_LONG).show();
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

	public final class Oil_Item {
		public TextView txt1, txt3;
		public ImageView deleteImageView;
	}

	public class OilAdapter extends BaseAdapter {
		Oil_Item viewitem;
		private Context mcontext = null;
		private LayoutInflater inflater;

		public OilAdapter(Context context) {
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Oil_Item holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listoil, null);
				holder = new Oil_Item();

				holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
				holder.deleteImageView = (ImageView) convertView
						.findViewById(R.id.deleteimage);
				convertView.setTag(holder);
			} else {
				holder = (Oil_Item) convertView.getTag();
			}
			// Unlike the cost type screen, every row shows the icon in delete mode.
			if (delete_flag) {
				holder.deleteImageView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteImageView.setVisibility(View.INVISIBLE);
			}
			holder.txt1.setText((String) data.get(position).get("oil_name"));
			holder.txt3.setText((String) data.get(position).get("oil_price"));
			holder.deleteImageView.setTag(data.get(position));

			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int fuel_bm = (Integer) data.get(position).get("oil_bm");
					// Any positive count opens the cannot-delete dialog; only 0 lets DeleteDB run.
					int fuel_used_count = mDb.GetCountCostInfoOil(fuel_bm);
					// 确保当该油料被消费活动使用时不允许被删除
					if (fuel_used_count > 0) {
						Cannot_Delete_Dialog();
					} else {
						DeleteDB(fuel_bm);
					}
				}

			});
			return convertView;
		}
	}

}
