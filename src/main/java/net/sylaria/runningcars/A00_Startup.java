/*
 * Splash screen that prepares data and then hands off to the next activity. It records in
 * preferences whether the device country is CN or TW, decrypts the database file named in
 * preferences, and reads the car count from the database shared through the application instance.
 * A count of -1 shows a dialog whose OK button closes the app. Otherwise a runnable posted 400 ms
 * later does one of two things: with no cars, it seeds default data and opens the add-car screen;
 * with cars, it runs one-time date updates and opens the main screen.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;

public class A00_Startup extends Activity {
	public static final String RUNNINGCARS = "Running Cars";
	/**
	 * Written on every launch in onCreate as "china" or "non-china"; Creat_Default_Data reads it
	 * back to pick the unit set.
	 */
	private static final String CURRENTLANG = "current lang";//保存当前APP界面语言
	private static final String DB_FILENAME = "DB_FileName";//加密数据库
	private SharedPreferences setting;
	/**
	 * Filled in onCreate and read later by splashhandler; a value below 1 sends the user to add a
	 * first car.
	 */
	private int count_car = 0;
	private static final int CARS_NAME = 1;
	private Z02_GetDb mDb = null; 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the title feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.a00_startup);
        
        setting = getSharedPreferences(RUNNINGCARS, 0);

        // getCountry returns the region code only, so zh_CN and zh_TW both give "china"; a locale
        // with no country yields "" and falls to "non-china".
        String cwjLocale = this.getResources().getConfiguration().locale.getCountry();
        if(cwjLocale.equals("CN")||cwjLocale.equals("TW"))
    	{
        	setting.edit().putString(CURRENTLANG, "china").commit();
    	}
    	else{
    		setting.edit().putString(CURRENTLANG, "non-china").commit();
    	}
        
        //解密数据库
        Z01_Common.Decryption_db_file(setting.getString(DB_FILENAME, ""));

		mDb=Z03_Application.getInstance().mDb;
		//加载汽车数量      
		count_car=this.mDb.GetCountCar();//-1 数据库运行错误

		if(count_car==-1)//数据库有问题
		{
			DB_Error_Dialog(); 
			// Returning here skips posting the splash runnable, so the activity stays on screen
			// until the dialog's OK button finishes it.
			return;
		}
		
		Handler xhanHandler = new Handler();
		// The Handler is created on the UI thread in onCreate, so the runnable also runs there
		// after 400 ms.
		xhanHandler.postDelayed(new splashhandler(), 400);    
    }
	
	//要求退出
	private void DB_Error_Dialog() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.warning)
		.setMessage(this.getResources().getString(R.string.warning_message))
		.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				A00_Startup.this.finish();
				A00_Startup.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);  
			}
		}).

		show();
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    }
    
    /**
     * Seeds lookup tables for a fresh database and is called only from splashhandler when no car
     * exists. Ids start at 1. Each price string uses '_' as its decimal mark, so "7_35" becomes
     * 7.35f. The price and type arrays must be at least as long as the name arrays, or indexing
     * throws.
     */
    public void Creat_Default_Data()
    {
    	int i;
		//创建油类型
		String[]  oil_name=getResources().getStringArray(R.array.default_oil_item);
		String[]  oil_price=getResources().getStringArray(R.array.default_oil_price);
		int[]  oil_type=getResources().getIntArray(R.array.default_oil_type);
		for(i=0;i<oil_name.length;++i)
			this.mDb.InitOil(new Object[] { i+1, oil_name[i], Float.valueOf(oil_price[i].replace('_', '.')),oil_type[i] });
		//创建费用类型
		String[]  cost_name=getResources().getStringArray(R.array.default_cost_name);
		String[]  cost_type=getResources().getStringArray(R.array.default_cost_type);
		for(i=0;i<cost_name.length;++i)
			this.mDb.InitCost(new Object[] { i+1, cost_name[i], cost_type[i] });
		//创建空驾驶员
		this.mDb.InsertDriver(new Object[] { getResources().getString(R.string.txt_none), "", "", "", "" });
		//创建单位
		if (setting.getString(CURRENTLANG, "").equals("china"))//中文
		{
			// Unit set 1 for the China/Taiwan locale, set 2 otherwise.
			this.mDb.Init_Unit(1);
		}
		else//非中文
			this.mDb.Init_Unit(2);
		//初始化选项
		this.mDb.Init_Option();
    }
    
	@Override
	public void onPause() {
		super.onPause();
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	//内部类
	class splashhandler implements Runnable {
		public void run() {
			Intent intent = new Intent();
			
			if(count_car<1)//没有汽车,进入添加汽车界面
			{	
				Creat_Default_Data();
				intent.setClass(A00_Startup.this, E01A_AddCar.class);
				Bundle bundle = new Bundle();
				bundle.putInt("addflag", 10);//值10表示是初次添加汽车
				bundle.putString("carname", "");
				intent.putExtras(bundle);
			}
			else{//版本升级及检测保险、车检日期
				// Parameter 7 is set to 10 at the end of this block, so the block runs only on the
				// first launch where it is not yet 10.
				int fg=mDb.GetPara(7); 
				if(fg!=10)
				{
					//第一次检测保险、车检过期
					String[][] carnamearray = mDb.GetName(CARS_NAME);
					for(int i=0;i<carnamearray[1].length;i++)
					{
						String carname=carnamearray[1][i];
						String [] result_inr=mDb.GetInrMax(carname);
						// The insurance date is written only when the first result element is "1";
						// the second element holds the value written.
						if(result_inr[0].equals("1"))
							mDb.UpdateInsuranceDate(new Object[] { result_inr[1], carname });
						String [] result_ins=mDb.GetInsMax(carname);
						if(result_ins[0].equals("1"))
							mDb.UpdateInspectionDate(new Object[] { result_ins[1], carname });	
					}

					//第一次检测下次保养里程和日期
					ArrayList<HashMap<String, Object>> arrayMtnAll=mDb.GetMtnItemAllCar();
					for(int i=0;i<arrayMtnAll.size();i++)
					{
						int mtn_bm=(Integer) arrayMtnAll.get(i).get("mtn_bm");
						String fsrq=mDb.GetMaxMaintainDate(mtn_bm);
						if(!fsrq.equals(""))
						{
							// Builds a text modifier from the month interval; for example,
							// mtn_param_time 6 gives "+6 month".
							String tt="+"+(Integer) arrayMtnAll.get(i).get("mtn_param_time")+" month";
							// Keeps the first ten characters of fsrq; the full fsrq is also passed
							// so the update can match the original value.
							String rq=fsrq.substring(0,10);
							
							mDb.UpdateNextMaintain(new Object[] { rq,tt,(Integer) arrayMtnAll.get(i).get("mtn_param_km"),mtn_bm,fsrq });	
								
						}
					}
					mDb.UpdateParameterTable(new Object[] { 10, 7 });
				}
				//第一次检测此版本加初始驾驶员
				int ver=Integer.parseInt(mDb.GetVersion());
				if(ver==44)
				{
					int count=mDb.GetCountDriver();
					// Adds the placeholder driver only if none exists, so repeated launches on
					// version 44 don't duplicate it.
					if(count<=0)
						mDb.InsertDriver(new Object[] { getResources().getString(R.string.txt_none), "", "", "", "" });
				}
				intent.setClass(A00_Startup.this, A01_Main.class);
			}
			// finish() after starting the next screen removes the splash from the back stack.
			A00_Startup.this.startActivity(intent);
			A00_Startup.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			A00_Startup.this.finish();
		}
	}
}
