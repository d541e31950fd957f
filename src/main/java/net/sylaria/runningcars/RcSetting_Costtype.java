/*
 * Lists the stored cost types, opens E04A_AddCostType to add or edit one, and switches to a delete
 * mode where rows can be removed. Display_Listview loads raw rows into result and builds display
 * rows into data in the same order. Item clicks read result, while the adapter reads data, so both
 * lists must stay index-aligned. delete_flag is shared by the title-bar handlers and getView, and
 * each mode change calls notifyDataSetChanged so the delete icons are redrawn. The first five rows
 * can be neither edited nor deleted.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class RcSetting_Costtype extends Activity {
	/**
	 * Taken from the application singleton in onCreate; every load, usage count and delete goes
	 * through it.
	 */
	private Z02_GetDb mDb = null;
	private TextView title = null;
	private OilAdapter adapter;
	private LinearLayout llRight = null;
	private ListView list;
	private TextView newitem;
	/**
	 * Display rows built from result, with the same length and order, so one position indexes both
	 * lists.
	 */
	private ArrayList<HashMap<String, Object>> data;

	/** 自己定义一个常量作为Menu的标识码 */
	protected static final int Menu_Item1 = Menu.FIRST;
	/**
	 * Read by getView on every row bind, so each change to it is followed by notifyDataSetChanged.
	 */
	private boolean delete_flag = false; // 当次布尔值为真时，是删除模式，否则是编辑模式
	/**
	 * Starts the editor with flag 0 and no cost fields under request code 0; the list only reloads
	 * if the editor returns result code 11.
	 */
	protected View.OnClickListener newitemlistener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 0);
			intent.setClass(RcSetting_Costtype.this, E04A_AddCostType.class);
			intent.putExtras(bundle);
			RcSetting_Costtype.this.startActivityForResult(intent, 0);
			RcSetting_Costtype.this.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};
	/**
	 * Raw rows from GetCostInfoAll; item clicks take cost_bm, cost_name and comment from here,
	 * because data holds no comment.
	 */
	ArrayList<HashMap<String, Object>> result;

	protected AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping rows 0 to 4 only shows the system_costtype_prompt toast. For example,
			// position 3 shows the toast, while position 5 opens the editor.
			if (position < 5) {
				Toast.makeText(
						RcSetting_Costtype.this,
						RcSetting_Costtype.this.getResources().getString(
								R.string.system_costtype_prompt),
						Toast.LENGTH_SHORT).show();

			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// flag 1 plus the tapped row's cost_bm, cost_name and comment, under request code
				// 1.
				bundle.putInt("flag", 1);
				bundle.putInt("cost_bm", ((Integer) result.get(position).get(
						"cost_bm")).intValue());
				bundle.putString("cost_name", (String) result.get(position)
						.get("cost_name"));
				bundle.putString("comment", (String) result.get(position).get(
						"comment"));
				intent.setClass(RcSetting_Costtype.this,
						E04A_AddCostType.class);
				intent.putExtras(bundle);
				RcSetting_Costtype.this.startActivityForResult(intent, 1);
				RcSetting_Costtype.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_costtype);
		newitem = (TextView) findViewById(R.id.newitem);
		list = (ListView) findViewById(R.id.list);
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		llRight = (LinearLayout) findViewById(R.id.right);
		// 0 is View.VISIBLE.
		llLeft.setVisibility(0); // 设置左键可见
		llRight.setVisibility(0); // 设置右键可见
		title = (TextView) findViewById(R.id.txt_center);
		title.setText(R.string.txt_55);// 设置标题文字
		ImageView rightImageview = (ImageView) findViewById(R.id.rightview);
		rightImageview.setImageResource(R.drawable.bu_discard);
		// mDb must be set before Display_Listview, which queries it.
		mDb = Z03_Application.getInstance().mDb;
		newitem.setOnClickListener(newitemlistener);
		Display_Listview();
	};

	public void Left_Title(View v) {
		// Leaving delete mode restores the title text, white colour, row click listener, new-item
		// button and right button, then redraws so all delete icons are hidden.
		if (delete_flag) {
			// 如果是处于删除模式，那么就返回编辑模式。
			delete_flag = false;
			title.setText(R.string.txt_55);
			title.setTextColor(0xffffffff); // 设置文字色
			list.setOnItemClickListener(itemlistener);
			newitem.setVisibility(0);
			llRight.setVisibility(0);
			adapter.notifyDataSetChanged();
		} else {
			// In edit mode the left button closes the screen.
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	public void Center_Title(View v) {
	}

	/**
	 * Row taps are disabled so only the delete icons act; the right button is hidden so delete
	 * mode cannot be entered twice before Left_Title.
	 */
	public void Right_Title(View v) {
		// 进入删除模式
		delete_flag = true;
		title.setText(R.string.delete_mode);
		title.setTextColor(0xffff0000);
		list.setOnItemClickListener(null);
		newitem.setVisibility(View.GONE);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void Display_Listview() {
		// Reloads both lists from the database and replaces the adapter with a new one.
		result = mDb.GetCostInfoAll();
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < result.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("cost_bm", (Integer) result.get(i).get("cost_bm"));
			item.put("cost_name", (String) result.get(i).get("cost_name"));
			// A cost_type of "S" gets the costtype_group2 label; any other value gets
			// costtype_group1.
			if (result.get(i).get("cost_type").equals("S")) {
				item.put("cost_type",
						RcSetting_Costtype.this.getResources().getString(
								R.string.costtype_group2));
			} else {
				item.put("cost_type",
						RcSetting_Costtype.this.getResources().getString(
								R.string.costtype_group1));
			}
			data.add(item);
		}
		adapter = new OilAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemlistener);
	}

	/**
	 * For example, a count of 0 returns false and a count of 3 returns true; the delete handler
	 * refuses deletion when this is true.
	 */
	private boolean CostInfo_isUsed(int bm) {
		// 确保费用类型被消费活动使用时不允许被删除
		// 当删除费用列表中的消费类型的时候,确认该类型在消费列表中没有被使用过
		int result_int;
		result_int = mDb.GetCountCostInfo(bm);

		if (result_int == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only id 2 produces a dialog; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			dialog = buildDialog2(this);
			break;
		}
		return dialog;
	}

	/**
	 * The alert is built and shown right here, with a single OK button that dismisses it.
	 */
	private Dialog buildDialog2(RcSetting_Costtype rcSetting_Costtype) {
		new AlertDialog.Builder(this).setTitle(R.string.fail_prompt)
				.setMessage(R.string.deletefail_message).setPositiveButton(
						R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so add (0) and edit (1) both reload only when
		// the editor returns 11; any other code leaves the list as it is.
		switch (resultCode) {
		case 11:
			Display_Listview();
			Log.i("RunningCars", "从上一个Activity返回，已重新读取数据");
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

	/**
	 * Row view holder stored in the row's tag so recycled rows skip findViewById.
	 */
	public final class Oil_Item {
		public TextView txt1;
		public TextView txt3;
		public ImageView deleteImageView;
	}

	/**
	 * Reads the outer data and delete_flag directly. Because getItemId returns 0 for every row,
	 * click handlers rely on position alone.
	 */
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
			// A row view is inflated only when none is offered for reuse; reused views bring their
			// holder back through getTag.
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

			// Icons appear only in delete mode and only from position 5 on, matching the edit
			// protection on the first five rows.
			if (delete_flag) {
				if (position < 5) {
					holder.deleteImageView.setVisibility(View.INVISIBLE);
				} else {
					holder.deleteImageView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.deleteImageView.setVisibility(View.INVISIBLE);
			}
			holder.txt1.setText((String) data.get(position).get("cost_name"));
			holder.txt3.setText((String) data.get(position).get("cost_type"));

			holder.deleteImageView.setTag(data.get(position));
			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// position is captured when the row is bound; after a removal,
					// notifyDataSetChanged rebinds the rows so the listeners pick up the shifted
					// positions.
					int cost_bm = (Integer) data.get(position).get("cost_bm");

					// A used type triggers dialog 2 and nothing is deleted.
					if (CostInfo_isUsed(cost_bm)) {
						RcSetting_Costtype.this.showDialog(2);
					} else {
						if (mDb.DeleteCostInfo(new Object[] { cost_bm })) {
							Toast.makeText(
									RcSetting_Costtype.this,
									RcSetting_Costtype.this.getResources()
											.getString(
													R.string.deletecostinfo_prompt),
									Toast.LENGTH_LONG).show();
							Log.i("RunningCars", "删除活动后立刻执行了重新显示列表的工作");
							// The row is removed locally rather than by reloading from the
							// database.
							data.remove(position);
							// 保持 result 与 data 的下标一致
							result.remove(position);
							RcSetting_Costtype.this.adapter
									.notifyDataSetChanged();
						} else {
							Toast.makeText(
									RcSetting_Costtype.this,
									RcSetting_Costtype.this.getResources()
											.getString(
													R.string.deletecostinfo_prompt_fail),
									Toast.LENGTH_LONG).show();
						}
					}
				}

			});
			return convertView;
		}
	}

}
