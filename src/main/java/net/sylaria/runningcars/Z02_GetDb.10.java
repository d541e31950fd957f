package net.sylaria.runningcars;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Manages the app's database; the helper upgrades the schema according to the stored version.
public class Z02_GetDb {
	
    /**
     * Helper whose upgrade walks a database from any older schema up to stored version 44.
     */
    private static class DbHelper extends SQLiteOpenHelper{ 
      
         /**
          * Two gates apply in turn: the legacy steps key on oldVersion and run only when
          * tbl_version is absent, and later steps key on the version text stored in tbl_version.
          */
         @Override  
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Cursor cursorV;
			int countV;
			// A missing tbl_version table marks a database from before version 40, so only such
			// databases get the legacy steps.
			cursorV=db.rawQuery("select sql from sqlite_master " +
					"where name = ? and type='table'",new String[]{"tbl_version"});
			countV=cursorV.getCount();   
			cursorV.close();
        	Cursor cursorT;
        	int intT;
        	if(countV == 0)
        	{
				if(oldVersion<2)
				{
		        	db.execSQL("ALTER TABLE tbl_parameter ADD type integer;");
		        	db.execSQL("update tbl_parameter set type=1;");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(0,4);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(6,5);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(0,6);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,11);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,12);");
		        	db.execSQL("delete from tbl_information;");
		        	db.execSQL("delete from tbl_help;");
				}
				// Versions 2 and 3 lower car_name by one for types 4, 5 and 6; car_name is read as
				// text and parsed, so "6" becomes 5.
				if(oldVersion==2 || oldVersion==3)
				{
		    		cursorT=db.rawQuery("select car_name,type from tbl_parameter where type in (4,5,6)",null);
		    		intT=cursorT.getCount();
		    		if(intT>0)
		    		{
		    			int i;
		    			String strT;
		    			int inttype;
		    			int intvalue;
		    			for(i=0;i<cursorT.getCount();i++)
		    			{
		    				cursorT.moveToNext();
		    				strT=cursorT.getString(0);
		    				inttype=cursorT.getInt(1);
		    				intvalue=Integer.parseInt(strT)-1;
		    				db.execSQL("update tbl_parameter set car_name = ? where type =?;", 
		        	                new Object[]{intvalue,inttype});  
		    			}
		    			cursorT.close();
		    		}
				}
				// Version 2 passes both this gate and the one above, so it also gets the shift
				// before these rows are added.
				if(oldVersion<3)
				{
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(10,7);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,8);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,9);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,10);");
		        	db.execSQL("update tbl_costlog set mtn_notes=1, cost_bz2=1 where cost_bm =3;");
		        	//历史数据的整理
		    		String[][] carnamearray;
		    		// Any exception ends the history pass without a message, and the upgrade goes
		    		// on with the next gate.
		    		try
		        	{
			    		//二维数组：第一行是车牌，第二行是车名
		    			carnamearray=new String[2][];
			    		cursorT=db.rawQuery("select car_bm_license, car_name from tbl_carinfo",null);
			    		carnamearray[0]=new String[cursorT.getCount()];
			    		carnamearray[1]=new String[cursorT.getCount()];
			    		int i;
			    		for(i=0;i<cursorT.getCount();i++)
			    		{
			    			cursorT.moveToNext();
	    				    if(cursorT.isNull(0))
	    				    {
		    				    // A null licence is stored as an empty string; the car name is
		    				    // used as read.
		    				    carnamearray[0][i]="";
	    				    }
	    				    else
	    				    {
		    				    carnamearray[0][i]=cursorT.getString(0);
	    				    }
	    				    carnamearray[1][i]=cursorT.getString(1);
			    		}
			    		cursorT.close();
			    		//开始整理：为每条加油记录设置 tbl_costlog.cost_bz1 加满标志（1 加满，0 未加满）
			    		float oil_capacitry;
			    		for(i=0;i<carnamearray[1].length;i++)
			    		{
			    			cursorT=db.rawQuery("select car_new_tank from tbl_carinfo where car_name=?",new String[]{carnamearray[1][i]});
			    			cursorT.moveToNext();
			    			String str_vol_init=cursorT.getString(0).toString();
			    			cursorT.close();
			    			oil_capacitry =Float.parseFloat(str_vol_init);

			    			Cursor oil_sursor=db.rawQuery("select log_id, current_oil, oil_amount from tbl_costlog where car_name=? and cost_bm = 3;",new String[]{carnamearray[1][i]});
		    				int j;
		    				// A refuel counts as full when current + added + 10% of the tank
		    				// exceeds the tank. With a 50 tank, current 10 and added 36,
		    				// 10+36+5=51 gives "1"; added 35 gives exactly 50, so "0". The current
		    				// amount is read as an int, so 9.8 counts as 9.
		    				for(j=0;j<oil_sursor.getCount();j++)
		    				{
		    					oil_sursor.moveToNext();
			    				String full_flag;
			    				/*是否加满判断 当前油量+加的油量+油箱容量的10% > 油箱容量 则视为加满*/
			    				if((oil_sursor.getInt(1) + oil_sursor.getFloat(2) + oil_capacitry * 0.1) > oil_capacitry)
			    					full_flag="1";
			    				else
			    					full_flag="0";
			    				db.execSQL("update tbl_costlog set cost_bz1=? where log_id = ?;",new Object[]{full_flag,oil_sursor.getInt(0)});
		    				}
		    				oil_sursor.close();   /*游标关闭*/
			    			
					    }
		        	}
		        	catch(Exception er)
		        	{
		        	}
				}
				// Each column check looks for the column name in the table's CREATE text, so the
				// ALTER runs only when the column is missing. If the table is missing, nothing is
				// added.
				if(oldVersion<40)
				{
					//tbl_carinfo 新增 car_new_tank  decimal(10,2)
					boolean bFlag;
					bFlag=false;
		    		cursorT=db.rawQuery("select sql from sqlite_master " +
		    				"where name = ? and type='table'",new String[]{"tbl_carinfo"});
		    		intT=cursorT.getCount();
		    		if(intT>0)
		    		{
		    			int i;
		    			String strT;
		    			for(i=0;i<cursorT.getCount();i++)
		    			{
		    				cursorT.moveToNext();
		    				strT=cursorT.getString(0);
		    				if(strT.indexOf("car_new_tank")<0)
		    				{
		    					bFlag=true;
		    					break;
		    				}
		    			}
		    		}
		    		cursorT.close();
		    		if(bFlag)
		    		{
			        	db.execSQL("alter table tbl_carinfo add car_new_tank decimal(10,2)");
			        	// The new tank column starts with the value of car_liter_tank.
			        	db.execSQL("update tbl_carinfo set car_new_tank = car_liter_tank");
		    		}
		    		
					//tbl_maintain 新增 mtn_first_km 整型, mtn_first_date date
		    		bFlag=false;
		    		cursorT=db.rawQuery("select sql from sqlite_master " +
		    				"where name = ? and type='table'",new String[]{"tbl_maintain"});
		    		intT=cursorT.getCount();
		    		if(intT>0)
		    		{
		    			int i;
		    			String strT;
		    			for(i=0;i<cursorT.getCount();i++)
		    			{
		    				cursorT.moveToNext();
		    				strT=cursorT.getString(0);
		    				if(strT.indexOf("mtn_first_km")<0)
		    				{
		    					bFlag=true;
		    					break;
		    				}
		    			}
		    		}
		    		cursorT.close();
		    		if(bFlag)
		    		{
			        	db.execSQL("alter table tbl_maintain add mtn_first_km integer");
			        	db.execSQL("alter table tbl_maintain add mtn_first_date date");
		    		}
					//创建版本信息表tbl_version
					db.execSQL("create table if not exists tbl_version(verdes varchar(10)  /*版本号*/);");
					//插入版本号
					db.execSQL("insert into tbl_version(verdes) values(?)", new String[]{"40"});
				}
        	}
        	

        	/*
        	 *  !!!!请在此下面添加 DB 版本号修改语句 !!!!!
        	 * */

        	int iVersion = 40;
        	// Defaults to 40 when tbl_version has no row, so every step below 41 still runs.
        	cursorT=db.rawQuery("select verdes from tbl_version",null);
        	if(cursorT.getCount()>0)
        	{
        		cursorT.moveToNext();
        		String strT=cursorT.getString(0);
        		iVersion=Integer.parseInt(strT);
        	}
        	cursorT.close();
        	
        	/*
        	 *  删除 type=7 的参数
        	 * */
        	db.execSQL("delete from tbl_parameter where type = ?",new Object[]{7});
        	
        	/*
        	 *  重新插入 type=7 的参数
        	 * */
        	if(iVersion<41)
        	{
        		// The type 7 row is always deleted and re-added once per upgrade: 0 below stored
        		// version 41, 10 from 41 on.
        		db.execSQL("insert into tbl_parameter (car_name,type) values(?,?)",new Object[]{0,7});
        	}
        	else
        	{
        		db.execSQL("insert into tbl_parameter (car_name,type) values(?,?)",new Object[]{10,7});
        	}

			// These steps test the stored version, not oldVersion, and run in ascending order;
			// each one runs once because the version is raised to 44 at the end.
			if(iVersion<42)
			{
				//行车日志
				db.execSQL("/* 行车日志表 tbl_driverlog */" +
			    	      	"create table if not exists tbl_driverlog(" +
			    	      	"dlog_bm integer primary key, /*活动编码*/" +
			    	      	"car_name varchar(100), /*车辆名称*/" +
			    	      	"dlog_name varchar(100), /*日志名称*/" +
			    	      	"act_bm integer, /*关联的活动ID*/" +
			    	      	"track_name varchar(20), /*关联轨迹的名称*/" +
			    	      	"dlog_drivername varchar(20), /*驾驶人-预留*/" +
			    	      	"dlog_driverid integer, /*驾驶人ID-预留*/" +
			    	      	"dlog_note1 varchar(200), /*开始活动描述*/" +
			    	      	"dlog_starttime date,   /*开始日期*/" +
			    	      	"dlog_endtime date,  /*结束日期*/" +
			    	      	"dlog_startkm integer, /*开始公里数*/" +
			    	      	"dlog_endkm integer, /*结束时公里数*/" +
			    	      	"dlog_status integer, /*日志状态 1 开始 2 结束*/" +
			    	      	"dlog_type varchar(20), /*类型*/" +
			    	      	"dlog_road varchar(50),  /*持续公里*/" +
			    	      	"dlog_type1 integer,  /*预留关联的类型ID*/" +
			    	      	"dlog_road1 integer,  /*预留关联的道路ID1*/" +
			    	      	"dlog_road2 integer,  /*预留关联的道路ID2*/" +
			    	      	"dlog_road3 integer,  /*预留关联的道路ID3*/" +
			    	      	"dlog_road4 integer,  /*预留关联的道路ID4*/" +
			    	      	"dlog_bz1 varchar(50),  /*预留备注1*/" +
			    	      	"dlog_bz2 varchar(50),  /*预留备注2*/" +
			    	      	"dlog_bz3 varchar(50),  /*预留备注3*/" +
			    	      	"dlog_bz4 varchar(50),  /*预留备注4*/" +
			    	      	"dlog_note2 varchar(400) /*日志结束描述*/" +
			    	      	");");
			}

			if(iVersion<43)
			{
				//登录流水表
				db.execSQL("/* 登录流水表 tbl_login */" +
			    	      	"create table if not exists tbl_login(" +
			    	      	"login_bm integer primary key, /*登录编码*/" +
			    	      	"login_time date,   /*登录时间*/" +
			    	      	"second_flag integer,   /*当天是否已经记录过*/" +
			    	      	"login_bz1 varchar(100),   " +
			    	      	"login_bz2 varchar(100),   " +
			    	      	"upload_status integer  /*是否上传标志*/" +
			    	      	");");
			    
			    db.execSQL("insert into tbl_parameter (car_name,type) values(0,17);");  
			}

			
			/*
        	 *    增加驾驶员表和位置信息表
        	 * */
			if(iVersion<44)
			{
				//车辆信息新增序列号和型号
				db.execSQL("alter table tbl_carinfo add car_serial varchar(50);");
				// These ALTERs have no column check and would fail if run again, so they depend on
				// the version gate.
				db.execSQL("alter table tbl_carinfo add car_model varchar(50);");
				//驾驶员表
				db.execSQL("/* 驾驶员表 tbl_driver */" +
			    	      	"create table if not exists tbl_driver(" +
			    	      	"driver_bm integer primary key, /*编码*/" +
			    	      	"driver_name varchar(20),   /*驾驶人姓名*/" +
			    	      	"car_name varchar(50),   /*汽车名字*/" +
			    	      	"driver_bz1 varchar(20),   /*预留*/" +
			    	      	"driver_bz2 varchar(20),   /*预留*/" +
			    	      	"driver_bz3 varchar(20),   /*预留*/" +
			    	      	"driver_mem varchar(200) /*备注*/" +
			    	      	");");
				//位置信息表
				db.execSQL("/* 位置信息表 tbl_location */" +
			    	      	"create table if not exists tbl_location(" +
			    	      	"dlog_bm integer not null, /*日志编码*/" +
			    	      	"gettime varchar(20) not null,   /*时间*/" +
			    	      	"latitude double not null,   /**/" +
			    	      	"longitude double not null,  /**/" +
			    	      	"memo varchar(200)           /*备注*/" +
			    	      	");");
			    
			    db.execSQL("insert into tbl_parameter (car_name,type) values(0,21);");
			}
			
			// This must be raised with each new step, or the step reruns on the next upgrade. The
			// update changes every row and does nothing when the table is empty.
			String versionString = "44";
			db.execSQL("update tbl_version set verdes = ?", new Object[]{versionString});
	    }

	}
}
