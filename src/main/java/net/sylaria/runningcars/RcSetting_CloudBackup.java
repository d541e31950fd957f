/*
 * Shows a single cloud service row whose state text follows the token saved in the "Running Cars"
 * preferences. A tap with no usable token first calls KPManager.signIn and stores the token and
 * secret it returns. The backup screen then opens with the flag from the starting intent. Because
 * onResume rebuilds the row, the state text is current again when the user comes back.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import cn.kuaipan.android.sdk.KPManager;

/**
 * The cloud backup entry: lists the cloud service with its sign-in state ("non" or no token
 * means signed out); a tap signs in when needed and opens RcSetting_JinshanBackup with the same
 * "flag" (1 first use, restore only; 2 both).
 */
public class RcSetting_CloudBackup extends Activity {
	private static final String OAUTH_TOKEN = "OAUTH_TOKEN_JINSHAN";
	private static final String OAUTH_SECRET = "OAUTH_SECRET_JINSHAN";
	private SharedPreferences setting;
	private int flag;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_cloudbackup);
		((LinearLayout) findViewById(R.id.right)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.txt_center)).setText(R.string.txt_58);
		setting = getSharedPreferences("Running Cars", 0);
		// A caller that sends no flag gets 2.
		flag = getIntent().getIntExtra("flag", 2);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isSignedIn()) {
					String[] tokens = KPManager.signIn();
					// tokens[0] is stored as the token and tokens[1] as the secret. commit writes
					// them synchronously, so they are saved before the backup screen starts.
					setting.edit().putString(OAUTH_TOKEN, tokens[0]).putString(OAUTH_SECRET, tokens[1]).commit();
				}
				Intent intent = new Intent(RcSetting_CloudBackup.this, RcSetting_JinshanBackup.class);
				intent.putExtra("flag", flag);
				startActivity(intent);
				// On first use the caller is gone; the restore goes on to the main screen.
				if (flag == 1) finish();
			}
		});
	}

	private boolean isSignedIn() {
		// A missing key reads as "non", so a fresh install counts as signed out, and an empty
		// saved token does too.
		String token = setting.getString(OAUTH_TOKEN, "non");
		return !token.equals("non") && !token.equals("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume rather than once in onCreate, so the sign-in state follows
		// changes made on the screens opened from here.
		ArrayList<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> kuaipan = new HashMap<String, Object>();
		kuaipan.put("icon", R.drawable.kdisk);
		kuaipan.put("name", getString(R.string.txt_jinshan));
		kuaipan.put("state", getString(isSignedIn() ? R.string.txt_login : R.string.txt_notlogin));
		kuaipan.put("note", getString(R.string.txt_freecloud));
		services.add(kuaipan);
		list.setAdapter(new SimpleAdapter(this, services, R.layout.listcloud, new String[] { "icon", "name", "state", "note" },
				new int[] { R.id.item_icon, R.id.item_name, R.id.item_txt1, R.id.item_txt2 }));
	}

	public void Left_Title(View v) {
		finish();
	}

	public void Center_Title(View v) {
	}

	public void Right_Title(View v) {
	}
}
