/*
 * Shows the cost detail rows for one car, 20 at a time, in a list that fills from mDb. When
 * timeflag is 100 the rows come from trip queries keyed by act_bm; for any other value they come
 * from queries on a car name and a date range. A cost_bm of 0 selects every cost type. A "more"
 * footer, or a tap past the last data row, appends the next page through DisplayItem. The right
 * title button toggles a cost-type picker built from summary rows. Picking an entry resets cost_bm
 * and costamount and reloads from offset 0.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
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
import java.util.HashMap;

public class B09A_SortDetail extends Activity {
	private Z02_GetDb mDb = null;

	/**
	 * Only the value 100 is tested: it selects the act_bm trip queries and the act_name title,
	 * while every other value uses maincarname with start_date and end_date.
	 */
	private int timeflag;

	private Bundle bundle;

	private TextView brower_title;

	private View moreView = null;

	private int act_bm;

	private String act_name;

	/**
	 * A value of 0 means all cost types; any other value filters the queries, and the picker in
	 * Detail_Select can change it.
	 */
	private int cost_bm;

	/**
	 * Shown as the subtotal text exactly as received; it is not recomputed from the loaded rows.
	 */
	private String costamount;

	private String start_date;

	private String end_date;

	private String maincarname;

	private LinearLayout title_select;

	private TextView timerange;

	private TextView subtotal_txt;

	private TextView subtotal;

	private TextView emptyView = null;

	private ListView list;

	private SimpleAdapter adapter;

	/**
	 * The adapter is built over this same list, so adding rows and then calling
	 * notifyDataSetChanged updates the display without making a new adapter.
	 */
	ArrayList<HashMap<String, Object>> data_detail = new ArrayList<HashMap<String, Object>>();

	/**
	 * Filled by Detail_Select; picker position p maps to row p-1 here, because position 0 is the
	 * added "all" entry.
	 */
	ArrayList<HashMap<String, Object>> data_all;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcevents_detail);
		GetWidget();
		mDb = Z03_Application.getInstance().mDb;

		// Extras must be present, since getInt on a null bundle would throw; the bundle is kept so
		// the picker can later read "all_amount".
		bundle = this.getIntent().getExtras();
		timeflag = bundle.getInt("timeflag");

		if (timeflag == 100) {
			act_bm = bundle.getInt("act_bm");
			act_name = bundle.getString("act_name");
			brower_title.setText(act_name);
		} else {
			brower_title.setText(R.string.Detail_title);
		}

		cost_bm = bundle.getInt("cost_bm");
		maincarname = bundle.getString("car_name");
		costamount = bundle.getString("cost_amount");
		start_date = bundle.getString("start_time");
		end_date = bundle.getString("end_time");
		DisplayItem(cost_bm, 0, 20);
	}

	/**
	 * start is the row offset and len the page size; a start of 0 resets the list and adapter, and
	 * any other value appends.
	 */
	private void DisplayItem(int cost_bm, int start, int len) {

		// 初始化处
		if (start == 0) {
			// Clearing first means switching cost type in the picker replaces the old rows instead
			// of adding to them.
			data_detail.clear();

			adapter = new SimpleAdapter(B09A_SortDetail.this, data_detail,
					R.layout.detaillist, new String[] { "fsrq", "cost_name",
							"cost_amount", "cost_bz4" }, new int[] { R.id.fsrq,
							R.id.cost_name, R.id.cost_amount, R.id.cost_bz4 });

			// 显示数据
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemDetail);
		}

		// One of four queries is chosen from two tests, timeflag == 100 and cost_bm == 0; each
		// gets the localized no_memo string.
		ArrayList<HashMap<String, Object>> listTmp;
		if (timeflag == 100) {
			if (cost_bm == 0)
				listTmp = mDb.GetCostDetailAllByTrip(act_bm, start, len,
						this.getResources().getString(R.string.no_memo));
			else
				listTmp = mDb.GetCostDetailByTrip(act_bm, cost_bm, start, len,
						this.getResources().getString(R.string.no_memo));
		} else {
			if (cost_bm == 0)
				listTmp = mDb.GetCostDetailByDate(maincarname, start_date,
						end_date, start, len, this.getResources().getString(
								R.string.no_memo));
			else
				listTmp = mDb.GetCostOfDetailByDate(maincarname,
						cost_bm + "", start_date, end_date, start, len, this
								.getResources().getString(R.string.no_memo));
		}

		for (int i = 0; i < listTmp.size(); i++) {
			HashMap<String, Object> item = listTmp.get(i);
			data_detail.add(item);
		}

		adapter.notifyDataSetChanged();

		// 如果没有读入指定行数(len)，说明已经到达最底部。
		if (listTmp.size() == len) {
			// The check stops the footer from being added twice, since GetWidget already added it
			// once and a later page may have removed it.
			if (list.getFooterViewsCount() <= 0) {
				list.addFooterView(moreView);
			}
			moreView.setVisibility(View.VISIBLE);
		} else if (list.getFooterViewsCount() > 0) {
			list.removeFooterView(moreView);
		}

		// The test uses the whole accumulated list, so an empty later page does not hide rows
		// loaded earlier.
		if (data_detail.size() == 0) {
			list.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			list.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		// The end date "---" is printed as it stands; otherwise both dates are cut to their first
		// 10 characters, so start_date needs at least 10 characters.
		if (end_date.equals("---"))
			timerange.setText(start_date.substring(0, 10) + "  -  " + end_date);
		else
			timerange.setText(start_date.substring(0, 10) + "  -  "
					+ end_date.substring(0, 10));
		// The currency symbol is picked from the cost_unit_symbol array at the index GetPara(5)
		// returns.
		subtotal_txt.setText(getResources().getString(R.string.subtotal)
				+ "("
				+ getResources().getStringArray(R.array.cost_unit_symbol)[mDb
						.GetPara(5)] + ")");
		subtotal.setText(costamount);
	}

	protected AdapterView.OnItemClickListener itemDetail = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position at or past the data rows can only be the footer, so the next page loads
			// from the current row count.
			if (position >= data_detail.size()) {
				DisplayItem(cost_bm, data_detail.size(), 20);
			}
		}
	};

	/**
	 * Must run before DisplayItem, which uses list, moreView, emptyView and the text views found
	 * here.
	 */
	private void GetWidget() {
		LinearLayout llLeft = (LinearLayout) this.findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) this.findViewById(R.id.right);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);

		brower_title = (TextView) this.findViewById(R.id.txt_center);
		ImageView rightview_iv = (ImageView) this.findViewById(R.id.rightview);
		rightview_iv.setImageResource(R.drawable.bu_collections);

		emptyView = (TextView) findViewById(R.id.emptyView);
		title_select = (LinearLayout) findViewById(R.id.title_select);
		timerange = (TextView) findViewById(R.id.timerange);
		subtotal_txt = (TextView) findViewById(R.id.subtotal_txt);
		subtotal = (TextView) findViewById(R.id.subtotal);
		list = (ListView) this.findViewById(R.id.list);

		// 下句是用XML文件定义单个列表项(其实定义了一个View),"通过布局的加载器得到"
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
		TextView load_more = (TextView) moreView.findViewById(R.id.moredata);
		load_more.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DisplayItem(cost_bm, data_detail.size(), 20);
			}

		});

		// The footer is attached before DisplayItem first sets an adapter on the list.
		list.addFooterView(moreView);
	}

	protected void Detail_Select() {
		ListView list = (ListView) findViewById(R.id.carlist);
		if (timeflag == 100)
			data_all = mDb.GetCostSumByTrip(maincarname, act_bm);
		else
			data_all = mDb.GetCostSumByGroup(maincarname, start_date, end_date);

		ArrayList<HashMap<String, Object>> data_costtype = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
		itemHashMap.put("cost_name", this.getResources().getString(
				R.string.Detail_all));
		// The "all" entry sits at position 0, ahead of one entry per summary row.
		data_costtype.add(itemHashMap);

		for (int i = 0; i < data_all.size(); i++) {
			HashMap<String, Object> itemHashMap1 = new HashMap<String, Object>();
			itemHashMap1.put("cost_name", data_all.get(i).get("cost_name"));
			data_costtype.add(itemHashMap1);
		}

		SimpleAdapter typeAdapter = new SimpleAdapter(this, data_costtype, R.layout.listone,
				new String[] { "cost_name" }, new int[] { R.id.txt1 });

		list.setAdapter(typeAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					cost_bm = 0;
					// The "all" total comes from the original extras, not from the summary rows.
					costamount = bundle.getString("all_amount");
				} else {
					cost_bm = (Integer) data_all.get(position - 1).get(
							"cost_bm");
					costamount = (String) data_all.get(position - 1).get(
							"cost_amount");
				}
				// Reloading from offset 0 rebuilds the list for the new type before the picker is
				// hidden.
				DisplayItem(cost_bm, 0, 20);
				title_select.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void Left_Title(View target) {
		this.finish();
	}

	public void Center_Title(View target) {

	}

	/**
	 * The picker is rebuilt with fresh summary data each time it opens.
	 */
	public void Right_Title(View target) {
		if (title_select.getVisibility() == View.INVISIBLE) {
			title_select.setVisibility(View.VISIBLE);
			Detail_Select();
		} else {
			title_select.setVisibility(View.INVISIBLE);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
