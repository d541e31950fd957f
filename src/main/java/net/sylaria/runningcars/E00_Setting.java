/*
 * Shows a grid of settings entries built from two parallel resource arrays and sends each tapped
 * cell to its own screen, putting the current car name in the extras under "carname". The car name
 * is first read from the application object in onCreate and then read again from the database in
 * every onResume, so each screen gets the car that is current when it is opened. Back is
 * intercepted to ask for confirmation. On OK an automatic database backup runs, the application's
 * exit flag is set and the activity finishes, and onDestroy then ends the process because the flag
 * is set. The tab labels open the other top-level screens and close this one.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class E00_Setting extends Activity {

	private GridView gridView;
	/**
	 * Grid rows; each map holds an "item_icon" drawable id and an "item_name" text, and these keys
	 * must match the from-array given to SimpleAdapter in onCreate.
	 */
	ArrayList<HashMap<String, Object>> data;

	private Z02_GetDb mDb = null;
	/**
	 * Put into every launch bundle; onResume replaces it with the database's current car.
	 */
	private String maincarname = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because Android refuses feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		mDb = Z03_Application.getInstance().mDb;
		maincarname = Z03_Application.getInstance().strMainCarName;

		gridView = (GridView) findViewById(R.id.setting_apps);

		// Must run before the adapter is built, since SimpleAdapter receives the data list on the
		// next line.
		PrepareData();

		SimpleAdapter saImAdapter = new SimpleAdapter(this, data,
				R.layout.imagemenu_item, new String[] { "item_icon",
						"item_name" }, new int[] { R.id.item_icon,
						R.id.item_name });

		gridView.setAdapter(saImAdapter);

		gridView.setOnItemClickListener(new ItemClickListener());

	}


	/**
	 * 生成准备数据
	 * 
	 * */
	private void PrepareData() {

		// Entry i here pairs with entry i of mTextViewIds, and a cell's grid position equals that
		// index, so the switch in ItemClickListener depends on this order: index 9 is the mail
		// entry and index 10 the about screen.
		int[] mImageIds = new int[] { R.drawable.btn_01, R.drawable.btn_02,
				R.drawable.btn_03, R.drawable.btn_04, R.drawable.btn_05,
				R.drawable.btn_06, R.drawable.btn_07, R.drawable.bg_import,
				R.drawable.bg_blog, R.drawable.btn_09, R.drawable.btn_08 };

		int[] mTextViewIds = new int[] { R.string.txt_51, R.string.txt_53,
				R.string.txt_54, R.string.txt_55, R.string.txt_56,
				R.string.txt_57, R.string.txt_58, R.string.txt_515,
				R.string.txt_518, R.string.txt_512, R.string.txt_511 };

		data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < mImageIds.length; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("item_icon", mImageIds[i]);

			// getText keeps any styling from the string resource; SimpleAdapter binds the text to
			// the item_name view.
			map.put("item_name", getResources().getText(mTextViewIds[i]));

			data.add(map);

		}

	}

	/**
	 * 连接点击事件
	 * 
	 * */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();// 用户传送车辆信息变数

			bundle.putString("carname", maincarname);

			switch (position) {
			case 0:

				intent.setClass(E00_Setting.this, E01_SettingCar.class);

				break;

			case 1:
				intent.setClass(E00_Setting.this, RcSetting_Fuel.class);
				break;

			case 2:
				intent.setClass(E00_Setting.this, RcSetting_Service.class);
				break;

			case 3:
				intent.setClass(E00_Setting.this, RcSetting_Costtype.class);
				break;

			case 4:
				intent.setClass(E00_Setting.this, RcSetting_Option.class);
				break;

			case 5:
				// Only the local and cloud backup entries add a flag; every other entry receives
				// just the car name.
				bundle.putInt("flag", 2); // 0:备份 1:恢复
											// 2:两种模式
				intent.setClass(E00_Setting.this, RcSetting_Backup.class);
				break;

			case 6:
				bundle.putInt("flag", 2); // 0:备份
											// 1:恢复
											// 2:两种模式

				intent.setClass(E00_Setting.this, RcSetting_CloudBackup.class);
				break;

			case 7:
				intent.setClass(E00_Setting.this, RcSetting_Import.class);
				break;

			case 8:
				intent.setClass(E00_Setting.this, RcSetting_BlogList.class);
				break;

			case 9:
				// The mail entry starts its own chooser, so this intent is left without a target
				// class.
				send_mail();
				break;

			case 10:
				intent.setClass(E00_Setting.this, RcSetting_About.class);
				break;
			}

			// Skips the shared start code for the mail entry, which has no class set on the
			// intent.
			if (position != 9) {
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}

		}

	}

	/**
	 * send email
	 * 
	 * */
	public void send_mail() {

		// The mail body is the resource text followed by three lines: the app version, maker and
		// model separated by a space, and the Android release with the SDK level in parentheses.
		Intent intent = new Intent(Intent.ACTION_SEND); // 指明Action为"发送"
		intent.setType("plain/text"); // 指定发送的内容的类型为 "文本"

		String[] emailReciver = new String[] { "admin@mailhost.example" }; // 指定接收email的地址。

		intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.suggest_mail_subject)); // 指定email的主题。
		String mail_body_string = getResources().getString(
				R.string.suggest_mail_body);
		String version_string = getResources().getString(R.string.version_txt) + getResources().getString(R.string.versionname);
		String machine_type_string = getResources().getString(R.string.machine_type) + Build.MANUFACTURER + " " +Build.MODEL;
		String android_version_string = getResources().getString(R.string.android_version)+ Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT +" )";
		mail_body_string += (version_string + "\n" + machine_type_string + "\n" + android_version_string);
		intent.putExtra(Intent.EXTRA_TEXT, mail_body_string);// 指定email的内容。

		// 调用系统的mail client
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_mail)));

		// The fade animation applies to the chooser started just above.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// bExitFlag is set only by the exit dialog's OK handler before finish(), so only a
		// confirmed exit runs onBeforeExit and stops the process; other destruction leaves the
		// process running.
		if (Z03_Application.getInstance().bExitFlag) {
			Z03_Application.getInstance().onBeforeExit();
			System.exit(0);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onRestart() {

		super.onRestart();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Reading the car again here means that when a car screen changes the current car and
		// returns, the next screen opened receives the new name.
		mDb = Z03_Application.getInstance().mDb;
		maincarname = mDb.GetCurrentCar();

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back so the activity does not finish by default; the dialog
		// decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Confirm_Exit_Dialog();
			return true;
		}

		// Only Back is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 询问退出窗口
	 * 
	 * */
	private void Confirm_Exit_Dialog() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.fail_prompt)
				.setMessage(R.string.exit_prompt)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {//退出时备份

								//备份策略
								SharedPreferences settings = getSharedPreferences("Running Cars", 0);
								// The backup is called with the preferences named "Running Cars",
								// the autobak_array values and the database path. This happens
								// before the exit flag is set and finish() runs, so the call is
								// made before onDestroy can end the process.
								int[] iMaxFileCount = getResources().getIntArray(R.array.autobak_array);
								String db_file_path = mDb.GetPath();
								A01_Main.BackupDB_Auto(settings, iMaxFileCount, db_file_path);	
								dialog.dismiss();
								Z03_Application.getInstance().bExitFlag = true;
								finish();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Label 事件
	 * */
	public void GotoLabel(View view) {

		// label5 is this screen's own tab, so tapping it does nothing.
		if (view.getId() != R.id.label5) {

			Intent intent = new Intent();

			switch (view.getId()) {

			case R.id.label1: {
				intent.setClass(this, A01_Main.class);
				break;
			}
			case R.id.label2: {
				intent.setClass(this, B00_Events.class);
				break;
			}

			case R.id.label3: {
				intent.setClass(this, C00_Trips.class);
				break;
			}

			case R.id.label4: {
				intent.setClass(this, D00_Statistics.class);
				break;
			}

			}

			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			// Finishing after the start keeps this screen from staying beneath the one just
			// opened.
			finish();
		}

	}

}
