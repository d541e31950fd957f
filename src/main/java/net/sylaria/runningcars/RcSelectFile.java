/*
 * An activity that lets the user browse external storage and pick one file, returning that file's
 * absolute path to the caller. The caller passes "filetype", a name suffix used as a filter (null
 * shows every file), and may pass "initdirectory"; otherwise browsing starts at the storage root.
 * Each directory change updates current_directory, the path label and its up icon, then
 * Get_ListView lists, sorts newest first and filters entries into file_item, which SelfAdapter
 * draws. Tapping a directory row moves into it and tapping the path label moves up. Tapping a file
 * row puts "filename" into the launching intent and finishes with RESULT_OK.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;

public class RcSelectFile extends Activity {
	
	/**
	 * Storage root from getSDPath, or null when storage is not mounted; it is the upper stop for
	 * going up and the place where the up icon is hidden.
	 */
	private String sd_directory=null;
	private String filename_selected=null;
	private TextView tvDirname=null;
	private ListView lvList=null;
	private String fileType=null;
	/**
	 * Directory being shown; row names in file_item are resolved against it both on click and when
	 * drawing.
	 */
	private File current_directory=null;

	private SelfAdapter adapter;
	/**
	 * One map per visible row with the keys "filename" and "filedate"; fill writes it and
	 * SelfAdapter reads it by position.
	 */
	private ArrayList<HashMap<String,Object>> file_item;
	/**
	 * The launching intent is reused as the result intent, so the caller gets back its own extras
	 * plus "filename".
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcselectfile);

		sd_directory = getSDPath();
		intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras. "filetype" is matched with endsWith, so with
		// ".db" the name "a.db" is listed and "a.txt" is not.
		fileType = extras.getString("filetype");
		String _directory = extras.getString("initdirectory");
		if (_directory==null){	//未指定，使用默认目录
			_directory=sd_directory;
		}
		// _directory is still null when no directory was passed and storage is not mounted.
		// current_directory then stays null, and only the warning branch below runs, which never
		// reads it.
		if (_directory!=null){
			current_directory = new File(_directory);
		}

		LinearLayout ll_left=(LinearLayout) findViewById(R.id.left);
		LinearLayout ll_right=(LinearLayout) findViewById(R.id.right);
		TextView tv_center=(TextView) findViewById(R.id.txt_center);
		ll_left.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.INVISIBLE);
		if (fileType!=null){
			tv_center.setText(this.getResources().getString(R.string.txt_import_2)+"("+fileType+")");
		}else{
			tv_center.setText(this.getResources().getString(R.string.txt_import_2));
		}

		// Unmounted storage skips the whole browser and shows a warning whose OK button finishes
		// the activity.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   
		if(sdCardExist)
		{
			tvDirname = (TextView) findViewById(R.id.dirname);
			tvDirname.setOnClickListener(dirnamelistener);
			lvList = (ListView) findViewById(R.id.list); 
			file_item = new ArrayList<HashMap<String, Object>>();
			adapter = new SelfAdapter(RcSelectFile.this);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(itemClickedlistener);

			tvDirname.setText(current_directory.getAbsolutePath());
			// At the storage root the up icon is removed because going higher is refused there.
			// setBounds is required because setCompoundDrawables draws nothing without bounds.
			if(current_directory.getAbsolutePath().equals(sd_directory)){
				tvDirname.setCompoundDrawables(null, null, null, null);
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.reply1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvDirname.setCompoundDrawables(drawable, null, null, null);
			}
			Get_ListView();
		}else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(RcSelectFile.this)
			.setTitle(R.string.warning)
			.setMessage(R.string.sd_notexist_message)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{ 
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss(); 
					finish();
				} 
			});
			builder.show();
		}
	}
	/**
	 * Cancels with RESULT_CANCELED, so the caller receives no filename.
	 */
	public void Left_Title(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	public void Center_Title(View v){
	}
	public void Right_Title(View v){
	}
	
	protected View.OnClickListener dirnamelistener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backtoParentDir();
		}
	};

	protected AdapterView.OnItemClickListener itemClickedlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 indexes file_item directly, because the adapter has exactly one row per map.
			filename_selected = (String) file_item.get(arg2).get("filename");
			File ffFile= new File(current_directory.getAbsolutePath()+ "/" + filename_selected);
			if (ffFile.isDirectory()){
				current_directory=ffFile;
				tvDirname.setText(current_directory.getAbsolutePath());
				Get_ListView();
				if(current_directory.getAbsolutePath().equals(sd_directory)){
					tvDirname.setCompoundDrawables(null, null, null, null);
				}else{
					Drawable drawable = getResources().getDrawable(R.drawable.reply1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvDirname.setCompoundDrawables(drawable, null, null, null);
				}
			}else{
				// Only files reach here. The full path is returned, not just the name shown in the
				// row.
				intent.putExtra("filename", ffFile.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
			}
		};
	};

	/**
	 * listFiles gives null for a directory that cannot be read. fill then receives null and just
	 * clears the rows, so the list shows empty instead of failing.
	 */
	private void Get_ListView()
	{
		if (current_directory!=null){
			File files[] = current_directory.listFiles();
			if (files!=null){
				Arrays.sort(files,  new CompratorByLastModified());
			}
			fill(files);
		}

	}
	private void fill(File files[])
	{
		file_item.clear();
		if (files!=null){
			for (File file:files){
				HashMap<String, Object> map = new HashMap<String, Object>();
				String filename = file.getName();
				// Directories always pass the filter so navigation can continue. endsWith is
				// case-sensitive, so with ".db" the name "A.DB" is hidden. Calendar.MONTH counts
				// from 0, hence the +1: a January file prints its month as 01.
				if (file.isDirectory() || fileType==null || filename.endsWith(fileType)){
					Calendar calFile= Calendar.getInstance();
					calFile.setTimeInMillis(file.lastModified());
					String filedate=String.format("%04d-%02d-%02d",calFile.get(Calendar.YEAR),calFile.get(Calendar.MONTH)+1,calFile.get(Calendar.DAY_OF_MONTH));
					map.put("filename",filename);
					map.put("filedate",filedate);
					file_item.add(map);
				}
			}
		}
		// The adapter reads file_item live, so it must be told after every rebuild or the list
		// keeps showing stale rows.
		adapter.notifyDataSetChanged();
	}
	/**
	 * A refused move shows a toast and changes nothing. An accepted move repeats the same label,
	 * listing and icon steps that descending uses, this time for the parent directory.
	 */
	protected void backtoParentDir() {
		// The stop check is an exact string match on the absolute path against getSDPath(),
		// and going up also stops at the file system root.
		if(current_directory.getAbsolutePath().equals(sd_directory) || current_directory.getParentFile()==null)
			Toast.makeText(this, this.getResources().getString(R.string.backup_error_messageA), Toast.LENGTH_SHORT).show();
		else{
			current_directory=current_directory.getParentFile();
			tvDirname.setText(current_directory.getAbsolutePath());
			Get_ListView();
			if(current_directory.getAbsolutePath().equals(sd_directory)){
				tvDirname.setCompoundDrawables(null, null, null, null);
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.reply1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvDirname.setCompoundDrawables(drawable, null, null, null);
			}
		}
	}
	/**
	 * Returns null when storage is not mounted, and callers compare paths against that result.
	 */
	public String getSDPath() 
	{     boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
		if (sdCardExist)   {                                
			return Environment.getExternalStorageDirectory().toString();
		}  
		return null;
	}
	
	/**
	 * Orders newer files first: m=2000 and n=1000 give -1, so m sorts ahead of n, and equal times
	 * give 0.
	 */
	static class CompratorByLastModified implements Comparator<File> {
		@Override
		public int compare(File m, File n) {

			long lm=m.lastModified();
			long ln=n.lastModified();
			long lm_ln=lm-ln;
			return (lm-ln>0)?-1:((lm_ln==0)?0:1);
		}
		@Override
		public boolean equals(Object object) {
			return true;
		}		
	}
	
	  /**  
	 * ListView数据载体类
	 */
	public final class List_Item {       
		/**
		 * txt1 shows the name and txt3 the date; filetypeImage switches between the file and
		 * folder icons. The holder spares findViewById on recycled rows.
		 */
		public TextView	txt1;    
		public TextView txt3;
		public ImageView filetypeImage;
	}  
		
	/**
	 * 	ListView数据源适配器类
	 * 	该类完成ListView数据源"到UI上的显示功能"映射
	 */
	public class SelfAdapter extends BaseAdapter {       
	        private Context mcontext=null;    
	        private LayoutInflater inflater; 

	        public SelfAdapter(Context context) {      
	                this.mcontext =context;      
	            	inflater = LayoutInflater.from(mcontext);      
	         }		 

	         public int getCount() {      
	           	return file_item.size();     
	         }    
	        
        	/**
        	 * The click handler reads file_item itself, so neither getItem nor getItemId is used
        	 * for selection.
        	 */
        	public Object getItem(int position) {      
	              return null;     
            }     
        	public long getItemId(int position) {    
	        	  return 0;    
        
        	}    
	        
	         /**
	          * Shared across calls but reassigned at the start of every getView, so it never
	          * carries one row's views into another.
	          */
	         List_Item viewitem;    
	         public View getView(int position, View convertView, ViewGroup parent) {      
	            	// A new row hides deleteimage once, when it is inflated. A recycled row gets
	            	// its holder back from the tag.
	            	if (convertView == null) {      
		              	convertView = inflater.inflate(R.layout.listbackfile, null);          
	                	viewitem = new List_Item();          

	                	viewitem.filetypeImage=(ImageView) convertView.findViewById(R.id.filetypeimage);        
	                	viewitem.txt1=(TextView) convertView.findViewById(R.id.txt1);        
	                	viewitem.txt3=(TextView) convertView.findViewById(R.id.txt3);   
	                	
	                	ImageView img2 = (ImageView) convertView.findViewById(R.id.deleteimage);      
	                	img2.setVisibility(View.INVISIBLE);
	                	
		              	convertView.setTag(viewitem);      
	            	}else{      
	            		viewitem = (List_Item) convertView.getTag();          
	            	}      
	            	
	            	// The map stores only the name and date, so whether the entry is a directory
	            	// is checked again on the file system each time the row is drawn.
	            	File ffTmp= new File(current_directory,(String) file_item.get(position).get("filename"));
	            	if (!ffTmp.isDirectory()){
	            		viewitem.filetypeImage.setImageResource(R.drawable.file);
	            	}else{
	            		viewitem.filetypeImage.setImageResource(R.drawable.collection1);
	            	}
	            	
	            	viewitem.txt1.setText((String) file_item.get(position).get("filename"));
	            	viewitem.txt3.setText((String) file_item.get(position).get("filedate"));
	            	
	            	return convertView;      
	        }      
	 }
}
