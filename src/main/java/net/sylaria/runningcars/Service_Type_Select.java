/*
 * Loads the named car's maintenance types from the database and shows each type with a checkbox.
 * The typeselected array is the only selection state. getView reads it, a tap flips one slot
 * between 0 and 1, and Right_Title turns the ticked slots into the returned extras.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ticks the service types of a car (extras carname and typeselected, one 0/1 slot a type in
 * mtn_bm order). The right title button returns the choice with result 10; Back and the left
 * button return nothing.
 */
public class Service_Type_Select extends Activity {
	private ArrayList<HashMap<String, Object>> types;
	private int[] typeselected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.servicetype_select);
		((TextView) findViewById(R.id.txt_center)).setText(R.string.service_type_prompt);
		Bundle bundle = getIntent().getExtras();
		types = Z03_Application.getInstance().mDb.GetMtnItem(bundle.getString("carname"));
		// GetMtnItem gives one placeholder row (mtn_bm 0) when the car has no types.
		if ((Integer) types.get(0).get("mtn_bm") == 0) types.clear();
		int[] given = bundle.getIntArray("typeselected");
		// The array always has one slot per type. Given entries beyond that are dropped, and
		// missing ones stay 0. For example, 3 types with given {1} gives {1, 0, 0}.
		typeselected = new int[types.size()];
		for (int i = 0; i < types.size() && given != null && i < given.length; i++)
			typeselected[i] = given[i];

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, types, R.layout.service_item_select, new String[] { "mtn_name" },
				new int[] { R.id.service_name }) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				// The list reuses row views, so the checkbox is set from the array on each call
				// instead of keeping a previous row's tick.
				View v = super.getView(position, convertView, parent);
				((CheckBox) v.findViewById(R.id.checkbox)).setChecked(typeselected[position] == 1);
				return v;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 1 - x turns 0 into 1 and 1 into 0.
				typeselected[position] = 1 - typeselected[position];
				((CheckBox) view.findViewById(R.id.checkbox)).setChecked(typeselected[position] == 1);
			}
		});
	}

	public void Left_Title(View v) {
		finish();
	}

	public void Center_Title(View v) {
	}

	public void Right_Title(View v) {
		int count = 0;
		// These arrays keep each type at its own index, and unticked slots stay 0. For types A, B
		// and C with A and C ticked: count is 2, selectedid is {idA, 0, idC} and selectedstr is
		// "A, C". With nothing ticked, count is 0 and selectedstr stays null.
		int[] selectedid = new int[types.size()];
		int[] selectedkm = new int[types.size()];
		int[] selecteddate = new int[types.size()];
		String selectedstr = null;
		for (int i = 0; i < types.size(); i++) {
			if (typeselected[i] == 1) {
				count++;
				selectedid[i] = (Integer) types.get(i).get("mtn_bm");
				selectedkm[i] = (Integer) types.get(i).get("mtn_param_km");
				selecteddate[i] = (Integer) types.get(i).get("mtn_param_time");
				String name = (String) types.get(i).get("mtn_name");
				selectedstr = selectedstr == null ? name : selectedstr + ", " + name;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("countselected", count);
		intent.putExtra("typeselected", typeselected);
		intent.putExtra("selectedid", selectedid);
		intent.putExtra("selectedkm", selectedkm);
		intent.putExtra("selecteddate", selecteddate);
		intent.putExtra("selectedstr", selectedstr);
		setResult(10, intent);
		finish();
	}
}
