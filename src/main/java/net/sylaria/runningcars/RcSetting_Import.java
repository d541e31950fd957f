/*
 * Shows a fixed two-row menu of import choices whose labels come from string resources. Row 0 and
 * the new-item button only show the txt_comingsoon toast, and row 1 opens RcSetting_Import2. It
 * reuses the rcsetting_car screen layout and the listoil row layout, hides the right button and
 * the delete icon, and labels every row "(.csv)".
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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

public class RcSetting_Import extends Activity {
	private ListView list;
	private ImportAdapter adapter;
	private ArrayList<HashMap<String, Object>> typeDatas;
	/**
	 * Row labels in display order; a row's position equals its index here, which the switch in
	 * itemlistener depends on.
	 */
	private int[] itemStringId = {
			R.string.txt_import_mcar,
			R.string.txt_import_bear };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_car);
		list = (ListView) findViewById(R.id.list);
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		llLeft.setVisibility(0);
		// Hidden, and Right_Title does nothing anyway.
		llRight.setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.txt_center);
		title.setText(R.string.txt_515);
		TextView newitem = (TextView) findViewById(R.id.newitem);
		// The new-item button is relabelled txt_export_des, and tapping it only shows the
		// coming-soon toast.
		newitem.setText(R.string.txt_export_des);
		newitem.setOnClickListener(newitemlistener);
		typeDatas = new ArrayList<HashMap<String, Object>>();
		// One map per string id, stored under the key typename.
		for (int i = 0; i < itemStringId.length; i++) {
			HashMap<String, Object> itemmap = new HashMap<String, Object>();
			itemmap.put("typename", this.getResources().getString(
					itemStringId[i]));
			typeDatas.add(itemmap);
		}
		adapter = new ImportAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemlistener);
	};

	protected View.OnClickListener newitemlistener = new View.OnClickListener() {
		public void onClick(View v) {
			Toast.makeText(RcSetting_Import.this, R.string.txt_comingsoon,
					Toast.LENGTH_LONG).show();
		}
	};

	protected AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 1 starts RcSetting_Import2 with startActivity, expecting no result; a
			// position with no case does nothing.
			switch (position) {
			case 0:
				Toast.makeText(RcSetting_Import.this, R.string.txt_comingsoon,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Intent intent = new Intent();
				intent.setClass(RcSetting_Import.this, RcSetting_Import2.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			}

		}
	};

	/**
	 * Closes the screen without the fade transition used when opening Import2.
	 */
	public void Left_Title(View v) {
		finish();
	}

	public void Center_Title(View v) {
	}

	public void Right_Title(View v) {
	}

	/**
	 * No delete icon field is kept, because the icon is hidden once when the row is inflated.
	 */
	public final class Import_Item {
		public TextView txt1, txt3;
	}

	public class ImportAdapter extends BaseAdapter {
		private Context mcontext = null;
		private LayoutInflater inflater;

		public ImportAdapter(Context context) {
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			return typeDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Import_Item holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listoil, null);
				holder = new Import_Item();
				holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
				// The right gravity and hidden icon are set only at inflation; recycled rows keep
				// them because every row here is set up the same way.
				holder.txt3.setGravity(Gravity.RIGHT);
				ImageView deleteImageView = (ImageView) convertView
						.findViewById(R.id.deleteimage);
				deleteImageView.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (Import_Item) convertView.getTag();
			}
			holder.txt1.setText((String) typeDatas.get(position).get("typename"));
			// Every row shows the same fixed label.
			holder.txt3.setText("(.csv)");
			return convertView;
		}
	}

}
