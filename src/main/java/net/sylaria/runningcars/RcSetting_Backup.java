/*
 * Shows the backup files in a folder on external storage and lets the user make a time-stamped
 * copy of the app database, browse folders, delete entries, share a file or restore one over the
 * live database. The "flag" extra picks the mode: 1 is restore-only (no new-backup or delete
 * button, and tapping a file restores it at once); any other value is the full manager. backup_dir
 * is the folder on screen, backup_item is the list model that OilAdapter draws, and delete_flag
 * switches rows into delete mode. A restore checks the file with RcCheckDb, then with RcCheckDb2
 * on a temp copy, closes the app database, copies the file over it and reopens it.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;

public class RcSetting_Backup extends Activity {

	private TextView title = null;
	private TextView dirname;
	private ListView list;
	private TextView emptyView= null;
	private TextView newitem;
	/**
	 * Folder on screen: it starts at <storage root>/RunningCars/ and moves as the user opens
	 * subfolders or goes up; it stays null if storage is not mounted when GetBackupPath runs.
	 */
	private File backup_dir = null;
	/**
	 * When true, rows show a delete icon and list clicks are disabled; Back and deleting the last
	 * entry clear it.
	 */
	private boolean delete_flag = false;
	/**
	 * Set only after a successful restore, so the Back key then returns result 99 to the caller.
	 */
	private boolean layout_restore_ok = false;

	private static final String backup_path = "RunningCars";
	private static final String file_end = ".rcf";
	/**
	 * Backup names are this head, then twelve digits of year, month, day, hour and minute, then
	 * file_end; a copy made at 09:05 ends in "0905.rcf".
	 */
	private static final String file_head = "Rcbak";
	private String db_file_path;
	private String filename_selected = null;
	/**
	 * Storage root, the highest folder backtoParentDir will go to; it holds "0" when storage is
	 * not mounted.
	 */
	private static String sd_directory = null;
	/**
	 * Each map has the keys "filename" and "filedate", in the newest-first order set by
	 * Get_ListView.
	 */
	private ArrayList<HashMap<String, Object>> backup_item;
	private OilAdapter adapter;
	/**
	 * 1 selects restore-only mode; any other value selects the full backup screen.
	 */
	private int flag;
	private Z02_GetDb mDb;
	private ImageView costtype;
	private LinearLayout llRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_backup);
		
		// The views and listeners are set up only when external storage is mounted; otherwise a
		// dialog closes the activity.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			// The launching intent must carry extras; a missing "flag" key reads as 0, which is
			// the full mode.
			flag = getIntent().getExtras().getInt("flag");
			mDb = Z03_Application.getInstance().mDb;
			db_file_path = mDb.GetPath();
			newitem = (TextView) findViewById(R.id.newitem);
			list = (ListView) findViewById(R.id.list);
			dirname = (TextView) findViewById(R.id.dirname);
			dirname.setOnClickListener(dirnamelistener);
			LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
			llRight = (LinearLayout) findViewById(R.id.right);
			costtype =(ImageView) findViewById(R.id.rightview);
			emptyView = (TextView) findViewById(R.id.emptyView);
			llLeft.setVisibility(View.VISIBLE);
			title = (TextView) findViewById(R.id.txt_center);
			costtype.setImageResource(R.drawable.bu_discard);
			// Restore-only mode hides the new-backup button and the delete-mode button.
			if(flag ==1){
				title.setText(R.string.restore_title2);
				newitem.setVisibility(View.GONE);
				llRight.setVisibility(View.INVISIBLE);
			}
			else{
				title.setText(R.string.txt_57);
				newitem.setOnClickListener(newitemlistener);
				llRight.setVisibility(View.VISIBLE);
				costtype.setImageResource(R.drawable.bu_discard);
			}
			backup_item = new ArrayList<HashMap<String,Object>>();
			adapter = new OilAdapter(this);
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemlistener);
			// GetBackupPath must run first, because the next line reads backup_dir.
			GetBackupPath();
			dirname.setText(backup_dir.getAbsolutePath());
			Get_ListView();
			dirname = (TextView) findViewById(R.id.dirname);
				
			dirname.setOnClickListener(dirnamelistener);
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.warning);
			builder.setMessage(R.string.sd_notexist_message); 
			builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {					
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.show();
		}
	}

	/**
	 * In delete mode the left button only leaves delete mode; otherwise it closes the screen with
	 * a fade.
	 */
	public void Left_Title(View view){
		if(delete_flag) Back();
		else{
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}

	public void Center_Title(View view){
	}

	/**
	 * Undoes Right_Title: normal title and colour, item clicks and buttons come back, and the rows
	 * are redrawn so the delete icons hide.
	 */
	private void Back(){
		delete_flag = false;
		title.setText(R.string.txt_57);
		title.setTextColor(Color.WHITE);
		list.setOnItemClickListener(itemlistener);
		newitem.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Item clicks are removed so that tapping a row cannot open or restore a file while delete
	 * icons show; the redraw makes getView show those icons.
	 */
	public void Right_Title(View view){
		delete_flag = true;
		title.setText(R.string.delete_mode);
		title.setTextColor(Color.RED);
		list.setOnItemClickListener(null);
		newitem.setVisibility(View.GONE);
		llRight.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * listFiles gives null when the path is not a readable folder; fill then empties the model but
	 * updates no views.
	 */
	private void Get_ListView(){
		if(backup_dir !=null){
			File[] fs = backup_dir.listFiles();
			if(fs!=null) Arrays.sort(fs,new CompratorByLastModified());
			fill(fs);
		}
	}



	/**
	 * Rebuilds backup_item from the files; an empty folder hides the list and the delete button
	 * and shows the empty view instead.
	 */
	private void fill(File[] files){
		backup_item.clear();
		if(files!=null){
			for(File file : files){
				HashMap<String, Object> itemmap = new HashMap<String, Object>();
				String filename = file.getName();
				Calendar calFile = Calendar.getInstance();
				calFile.setTimeInMillis(file.lastModified());
				// Calendar.MONTH counts from 0, hence the +1: month index 2 prints as "03".
				String filedate = String.format("%04d-%02d-%02d",calFile.get(Calendar.YEAR),calFile.get(Calendar.MONTH) + 1,calFile.get(Calendar.DATE));
				itemmap.put("filename", filename);
				itemmap.put("filedate", filedate);
				backup_item.add(itemmap);
			}
			if(backup_item.size()==0){
				llRight.setVisibility(View.INVISIBLE);
				list.setVisibility(View.GONE); 
				emptyView.setVisibility(View.VISIBLE);
			}
			else{
				llRight.setVisibility(View.VISIBLE);
				list.setVisibility(View.VISIBLE); 
				emptyView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Option 1 makes Backup_Current_DB show the success dialog.
	 */
	protected OnClickListener newitemlistener = new OnClickListener(){
		public void onClick(View v){
			Backup_Current_DB(1);
		}
	};

	protected OnClickListener dirnamelistener = new OnClickListener(){
		public void onClick(View v){
			backtoParentDir();
		}
	};

	/**
	 * Going up stops at the storage root with a toast; the back-arrow icon on the path label shows
	 * only below the root.
	 */
	protected void backtoParentDir() {
		if(backup_dir.getAbsolutePath().equals(sd_directory)){
			Toast.makeText(RcSetting_Backup.this, getResources().getString(R.string.backup_error_messageA), Toast.LENGTH_SHORT).show();
		} else{
			backup_dir = backup_dir.getParentFile();
			dirname.setText(backup_dir.getAbsolutePath());
			Get_ListView();
			if(backup_dir.getAbsolutePath().equals(sd_directory)){
				dirname.setCompoundDrawables(null, null, null, null);
			} else{
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size or the icon would not show.
				Drawable drawable= getResources().getDrawable(R.drawable.reply1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				dirname.setCompoundDrawables(drawable, null, null, null);
			}
		}
	}

	/**
	 * A folder row opens that folder; a file row restores at once in mode 1, or else opens the
	 * action menu. filename_selected keeps the name for the dialogs that follow.
	 */
	protected OnItemClickListener itemlistener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			filename_selected = (String) backup_item.get(arg2).get("filename");
			File ffFile = new File(backup_dir + "/" + filename_selected);
			if (ffFile.isDirectory()) {
				backup_dir = ffFile;
				dirname.setText(backup_dir.getAbsolutePath());
				Get_ListView();				
				if(backup_dir.getAbsolutePath().equals(sd_directory)){
					dirname.setCompoundDrawables(null, null, null, null);
				} else{
					Drawable drawable= getResources().getDrawable(R.drawable.reply1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					dirname.setCompoundDrawables(drawable, null, null, null);
				}
			} else{
				if (flag == 1) {
					Restore_Data();
				} else {
					Selected_Dialog();
				}
			}
		}
	};

	/**
	 * Creates the folder, names the copy by the current minute and copies the database file into
	 * backup_dir. Option 1 confirms with a dialog; 2, used before a restore, stays silent. A
	 * second backup in the same minute gets the same name and overwrites the first.
	 */
	protected void Backup_Current_DB(int option){
		Makefile();
		// getSDPath returns "0" when storage is not mounted.
		if(!getSDPath().equals("0")){
			String yearint = String.format("%04d",Calendar.getInstance().get(Calendar.YEAR));
			String monthint = String.format("%02d",Calendar.getInstance().get(Calendar.MONTH) + 1);
			String dateint = String.format("%02d",Calendar.getInstance().get(Calendar.DATE));
			String hourint = String.format("%02d",Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			String minuteint = String.format("%02d",Calendar.getInstance().get(Calendar.MINUTE));
			String bak_file_name = file_head + yearint + monthint + dateint + hourint + minuteint + file_end;
			File bak_file = new File(backup_dir,bak_file_name);
			File db_file = new File(db_file_path);
			if(Copy_File(db_file , bak_file)){
				if(option==1) Backup_Notify_dialog();
			} else{
				Toast.makeText(RcSetting_Backup.this, getResources().getString(R.string.backup_error_message), Toast.LENGTH_SHORT).show(); 
			}
			// The list is refreshed even after a failed copy, so what shows matches the folder.
			dirname.setText(backup_dir.getAbsolutePath());
			Get_ListView();
			llRight.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(RcSetting_Backup.this, getResources().getString(R.string.sd_error_message), Toast.LENGTH_SHORT).show(); 
		}
	}

	private void Backup_Notify_dialog(){
		new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.backup_ok_title)
		.setMessage(R.string.backup_ok_message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();
	}
	/**
	 * The chosen file is checked with RcCheckDb, and if that fails, a "_temp" copy is checked with
	 * RcCheckDb2. Only a file that passes is copied over the live database. Any exception on the
	 * way shows the same failure dialog.
	 */
	protected void Restore_Data(){
		
		RcCheckDb mNewDb = new RcCheckDb(this, backup_dir + "/" + filename_selected);
		boolean bValid=false;

		try {
			if(RcCheckDb.open()){
				bValid = mNewDb.isValidDatabase();
				RcCheckDb.close();
			}
			
			// The temp copy is deleted whether or not it was made. SQLite keeps a rollback journal
			// beside a database as "<name>-journal", so the next lines remove any journal the
			// checks left.
			File fileT = new File(backup_dir + "/" + filename_selected + "_temp");
			if(!bValid && Copy_File(new File(backup_dir + "/" + filename_selected) , fileT))//save as temp
			{
				RcCheckDb2 mNewDb2 = new RcCheckDb2(this, backup_dir + "/" + filename_selected +"_temp");
				if(RcCheckDb2.open()){
					bValid = mNewDb2.isValidDatabase();
					RcCheckDb2.close();
				}
			}
			fileT.delete();
			new File(backup_dir + "/" + filename_selected + "-journal").delete();
			new File(backup_dir + "/" + filename_selected + "_temp-journal").delete();
			if(bValid){

				// The app database is closed before its file is overwritten; a failed copy reopens
				// it in the else branch so the app can still use the old data.
				Z02_GetDb.close();
				if(Copy_File(new File(backup_dir + "/" + filename_selected) , new File(db_file_path))){

					// A new Z02_GetDb is opened on the copied file and stored in the application
					// object so other screens use it.
					mDb = new Z02_GetDb(this);
					Z02_GetDb.open();

					Z03_Application.getInstance().mDb=mDb;

					layout_restore_ok = true;
					mDb.DeleteLogin();
					mDb.InsertLogin(new Object[]{Z01_Common.calendarToString(Calendar.getInstance()), 1, 0});

					Z03_Application.getInstance().strMainCarName = mDb.GetCurrentCar();
					// A version that is not a number throws, and the catch below reports it as a
					// failed restore even though the file was already copied.
					int iDbVersion = Integer.parseInt(mDb.GetVersion());
					// A version-44 database with no drivers gets one driver named by
					// R.string.txt_none, with the other four fields empty.
					if(iDbVersion == 44 && mDb.GetCountDriver()<=0)
						mDb.InsertDriver(new Object[] {getResources().getString(R.string.txt_none), "", "", "", ""});
					new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.restore_title_ok)
					.setMessage(R.string.restore_message_ok).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// In restore-only mode the main activity is started before this one
							// finishes; in the full mode the screen just finishes.
							if(flag == 1){
								Intent intent = new Intent();
								intent = intent.setClass(RcSetting_Backup.this, A01_Main.class);
								startActivity(intent);
							}
							overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
							finish();
						}
					}).show();
				}else{
					Z02_GetDb.open();
					new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.restore_title_fail)
					.setMessage(R.string.restore_fail_prompt).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
				}
			}else{
				new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.restore_title_fail)
				.setMessage(R.string.restore_fail_prompt).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
			}
		}catch (Exception e) {
			new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.restore_title_fail)
			.setMessage(R.string.restore_fail_prompt).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}
		
		// reopen the app database in restore-only mode
		if(flag == 1){
			if(!Z02_GetDb.open()){
			}
		}
		
	}

	/**
	 * Returns the external storage root, or "0" when it is not mounted.
	 */
	public String getSDPath(){
		String sd_dir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			sd_dir = Environment.getExternalStorageDirectory().toString();
		} else{
			sd_dir = "0";
		}
		return sd_dir;
	}

	/**
	 * Menu index 0 restores and 1 shares, in the order of R.array.backup_items. A restore is
	 * refused while GetCountRunDriveLog reports a running drive log.
	 */
	protected void Selected_Dialog(){
		new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.select_prompt)
		.setItems(R.array.backup_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch(which){
				case 0 :
					if(mDb.GetCountRunDriveLog()>0){
						Toast.makeText(RcSetting_Backup.this, R.string.prompt_driverlog_running, Toast.LENGTH_LONG).show();
					}else{
						Restore_confirm_dialog();
					}
					break;
				case 1 :
					SendFile(new File(backup_dir + "/" + filename_selected));
					break;
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Shares the file as generic binary data with a subject and body. If no app can take
	 * ACTION_SEND, startActivity throws and a toast reports it.
	 */
	protected void SendFile(File file){

		Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.mail_body)); 
		intent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(file));
		intent.setType("application/octet-stream"); 
		try{
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

		}catch(Exception ex){
			Toast.makeText(RcSetting_Backup.this, getResources().getString(R.string.send_fail_massage), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The neutral button restores straight away. The positive one first makes a silent backup of
	 * the current database, then restores; that order keeps a copy of the data the restore
	 * overwrites.
	 */
	private void Restore_confirm_dialog(){
		new AlertDialog.Builder(RcSetting_Backup.this).setTitle(R.string.restore_title)
		.setMessage(R.string.restore_message).setNeutralButton(R.string.direct_backup, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Restore_Data();
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.restore_backup, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Backup_Current_DB(2);
				Restore_Data();
				dialog.dismiss();

			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Sets sd_directory every call; when storage is not mounted it shows a toast and leaves
	 * backup_dir as it was, which is null on first use.
	 */
	public File GetBackupPath(){
		String backup_directory = null;
		sd_directory = getSDPath();
		if(!sd_directory.equals("0")){
			backup_directory = sd_directory + "/" + backup_path + "/"; 
		} else{
			Toast.makeText(RcSetting_Backup.this, getResources().getString(R.string.sd_error_message), Toast.LENGTH_SHORT).show();
		}
		if(backup_directory!=null) backup_dir = new File(backup_directory);
		return backup_dir;
	}

	/**
	 * mkdirs reports failure by returning false, which is ignored here; a folder that could not be
	 * made shows up as a failed copy.
	 */
	public void Makefile(){
		if(backup_dir!=null){
			try{
				backup_dir.mkdirs();
			} catch(Exception e){}
		}
	}

	/**
	 * When the source is the open app database, Z02_GetDb.checkpoint runs before the file is read.
	 * Bytes move in 1024-byte chunks until read returns -1, and the target is created or
	 * truncated. Any exception returns false, and the finally block closes both streams on every
	 * path.
	 */
	public static boolean Copy_File(File oldPath, File newPath){
		InputStream in = null;
		OutputStream out = null;
		try {
			if (Z02_GetDb.mDb != null && oldPath.getPath().equals(Z02_GetDb.mDb.getPath())) {
				Z02_GetDb.checkpoint();
			}
			in = new FileInputStream(oldPath);
			out = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.flush();
			out.close();
			in.close();

			return true;  
		} catch (Exception e) {
			return false;
		} finally {
			try { if (out != null) out.close(); } catch (Exception e) {}
			try { if (in != null) in.close(); } catch (Exception e) {}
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
	 * With Back in delete mode, the screen only leaves delete mode. After a restore, Back returns
	 * result 99 and closes. Otherwise the default handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(delete_flag) Back();
			else if(layout_restore_ok) {
				setResult(99);
				finish();
			}
			else b= super.onKeyDown(keyCode, event);
		} else{
			b= super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Draws backup_item rows; getCount follows the list, so notifyDataSetChanged is enough after
	 * the model or delete_flag changes.
	 */
	public class OilAdapter extends BaseAdapter {   

		private Context mcontext = null;
		Oil_Item viewitem;
		private LayoutInflater inflater;
		public OilAdapter(Context context) {
			this.mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		public int getCount() {
			return backup_item.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row view is inflated only when there is none to reuse; its child views are cached
		 * in an Oil_Item tag so reused rows skip the lookups.
		 */
		public View getView(final int position,View convertView, ViewGroup parent) {
			Oil_Item holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listbackfile, null);

				holder = new Oil_Item();
				holder.filetypeImage = (ImageView) convertView.findViewById(R.id.filetypeimage);
				holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
				holder.deleteImageView = (ImageView) convertView.findViewById(R.id.deleteimage);
				convertView.setTag(holder);
			} else {
				holder = (Oil_Item) convertView.getTag();
			}

			if(delete_flag){
				holder.deleteImageView.setVisibility(View.VISIBLE);
			} else{
				holder.deleteImageView.setVisibility(View.INVISIBLE);
			}

			// The icon is chosen by checking the entry on disk: folder image for directories, file
			// image otherwise.
			File ffTmp = new File(backup_dir, (String) backup_item.get(position).get("filename"));
			if(!ffTmp.isDirectory()) holder.filetypeImage.setImageResource(R.drawable.file);
			else holder.filetypeImage.setImageResource(R.drawable.collection1);

			holder.txt1.setText((String) backup_item.get(position).get("filename"));
			holder.txt3.setText((String) backup_item.get(position).get("filedate"));
			holder.deleteImageView.setTag(backup_item.get(position));	
			// Deletes the entry's file and drops it from the list. File.delete returns false for a
			// folder that is not empty, which gives the failure toast. Removing the last entry
			// leaves delete mode and shows the empty view.
			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						if(!new File(backup_dir + "/" + (String) backup_item.get(position).get("filename")).delete()){
							Toast.makeText(RcSetting_Backup.this, (String) backup_item.get(position).get("filename") + " " + getResources().getString(R.string.delete_file_fail_toast), Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(RcSetting_Backup.this,getResources().getString(R.string.delete_file_ok_toast), Toast.LENGTH_SHORT).show(); 
						backup_item.remove(position);
						if(backup_item.size()==0){
							llRight.setVisibility(View.INVISIBLE);
							delete_flag = false;
							title.setText(R.string.txt_57);
							title.setTextColor(Color.WHITE);
							list.setOnItemClickListener(itemlistener);
							newitem.setOnClickListener(newitemlistener);
							newitem.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE); 
							emptyView.setVisibility(View.VISIBLE); 
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						Toast.makeText(RcSetting_Backup.this, filename_selected + " " + getResources().getString(R.string.delete_file_fail_toast), Toast.LENGTH_SHORT).show(); 
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's child views so getView can rebind a reused row without searching its layout
	 * again.
	 */
	public final class Oil_Item {
		public ImageView filetypeImage;
		public TextView txt1;
		public TextView txt3;
		public ImageView deleteImageView;
	}

	public static class CompratorByLastModified implements Comparator<File> { // 依檔案的時間作排列
		public int compare(File f1, File f2) {
			// Only the sign of the long difference is used, so large gaps cannot overflow an int:
			// f1 at 2000 ms and f2 at 1000 ms give diff 1000, return -1, and f1 sorts first.
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0)
				return -1;
			else if (diff == 0)
				return 0;
			else
				return 1;
		}

		public boolean equals(Object obj) {
			return true;
		}
	}
}
