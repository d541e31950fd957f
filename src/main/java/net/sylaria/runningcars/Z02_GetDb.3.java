package net.sylaria.runningcars;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/*
 * Database access: SQL statement constants, open and close logic,
 * and query helpers that read values from the database.
 */
public class Z02_GetDb {
	private static final String INSERT_PARAMETER = "insert into tbl_parameter (car_name,type) values(?,?)";
	private static final String INSERT_VERSION = "insert into tbl_version(verdes) values(?)";
	private static final String INSERT_TRIP = "insert into tbl_activity(car_name, act_name, act_note, act_startdate, act_startkm, act_startoil) values(?,?,?,?,?,?);";

	private static final String UPDATE_KM_LOG_BY_TRIP = "update tbl_costlog set fsrq = ?,current_km = ? where log_id = ?;";
	private static final String UPDATE_FUELTYPE = "update tbl_oil set oil_name = ?,oil_price = ?,oil_type = ?, oil_spec = ?,comment = ? where oil_bm = ?;";
	private static final String UPDATE_CARINFO = "update tbl_carinfo set car_bm_license = ?,car_brand = ?,car_color = ?, car_bm_factory =?,car_bm_motor = ?,car_date_purchase = ?,car_totalcharge = ?,car_km_purchase = ?,car_km_warranty = ?,car_date_warrantyend = ?,car_warranty_type = ?,car_new_tank = ?, car_km_init = ?,car_oil_init=?  where car_name = ?;";
	private static final String UPDATE_PRICE = "update tbl_oil set oil_price = ? where oil_bm = ?;";
	private static final String UPDATE_OILID_CAR = "update tbl_carinfo set oil_bm = ? where car_name = ?;";
	private static final String UPDATE_PARA = "update tbl_parameter set car_name = ? where type =?;";
	/**
	 * Has no where clause and sets every row in tbl_version.
	 */
	private static final String UPDATE_VERSION = "update tbl_version set verdes = ?";
	private static final String UPDATE_SERVICETYPE1 = "update tbl_maintain set mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;";
	private static final String UPDATE_SERVICETYPE = "update tbl_maintain set mtn_name = ?,comments = ?,mtn_param_km = ?, mtn_param_time = ?, mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;";
	private static final String UPDATE_KM = "update tbl_costlog set fsrq=?,car_name=?, cost_bm=?,current_km=? where log_id =?";
	private static final String UPDATE_START_TRIP = "update tbl_activity set act_name = ?,act_note = ?,act_startdate = ?,act_startkm = ?,act_startoil =? where act_bm = ?;";
	private static final String UPDATE_END_TRIP = "update tbl_activity set act_note2 = ?, act_enddate = ?, act_endkm = ?,act_endoil =? where act_bm = ?;";
	private static final String UPDATE_FULL_FLAG = "update tbl_costlog set cost_bz1=? where log_id = ?;";

	private static final String INSERT_PARA ="insert into tbl_parameter (car_name,type) values( ? , ? );";

	private static final String UPDATE_COSTINFO = "update tbl_costinfo set cost_name = ?,comment = ? where cost_bm = ?;";
	/**
	 * Touches every cost_bm 3 row, with no car or log filter.
	 */
	private static final String UPDATE_OIL_LOG ="update tbl_costlog set mtn_notes=1, cost_bz2=1 where cost_bm =3;";
	/**
	 * The first two arguments are passed to SQLite datetime() as a value and a modifier such as
	 * "+6 months". next_km adds the interval to each row's own current_km.
	 */
	private static final String UPDATE_NEXT_MAINTAIN = "update tbl_costlog_maintain set next_rq = datetime(?,?), next_km = current_km +? where mtn_bm = ? and fsrq = ?;";
	private static final String UPDATE_INSURANCE = "update tbl_costlog set fsrq = ?,cost_amount =?,current_km = ?, cost_bz1 = ?,cost_bz4 = ?,cost_bz2 = ?,cost_bz3 = ? where log_id = ?;";
	private static final String UPDATE_INS_END_DATE = "update tbl_carinfo set inspect_date_end = ? where car_name = ?;";
	private static final String UPDATE_INR_END_DATE = "update tbl_carinfo set insure_date_end = ? where car_name = ?;";
	private static final String UPDATE_INSPECTION = "update tbl_costlog set fsrq = ?,cost_amount = ?,current_km = ?, cost_bz1 = ?,cost_bz4 = ? where log_id = ?;";
	private static final String UPDATE_TRIP_BM_BY_OTHER = "update tbl_costlog set act_bm = ? where log_id = ?;";
	private static final String UPDATE_TRIP_BM_BY_OTHER_AT_DLOG = "update tbl_driverlog set act_bm = ? where dlog_bm = ?;";
	private static final String UPDATE_DRIVERLOG_START = "update tbl_driverlog set dlog_starttime = ?, dlog_startkm = ?, dlog_driverid = ?, act_bm =?, dlog_note1 = ? where dlog_bm = ?;";
	private static final String UPDATE_DRIVERLOGKM_START = "update tbl_costlog set fsrq = ?, current_km = ? where cost_bz3 = ? and cost_bz4 = ?;";
	private static final String UPDATE_EXPENSE = "update tbl_costlog set fsrq=?,car_name=?,cost_bm=?,cost_amount=?,act_bm=?,cost_bz4=? where log_id =?";

	private static final String UPDATE_DRIVERLOG_END = "update tbl_driverlog set dlog_endtime = ?, dlog_endkm = ?, dlog_type =?, dlog_road= ?, dlog_note2 = ?, dlog_status =? where dlog_bm = ?;";
	private static final String IS_DRIVERLOG_BY_BM = "select dlog_bz2 from tbl_driverlog where dlog_bm = ?;";
	/**
	 * The where clause matches every row.
	 */
	private static final String UPDATE_LOGIN_STATUS ="update tbl_login set upload_status = 1 where 1=1;";
	
	/**
	 * cost_bm is fixed at 4 here, so only the other seven values are bound.
	 */
	private static final String INSERT_SERVICE_COSTLOG = "insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,act_bm,mtn_notes,cost_bz4) values(?,?,4,?,?,?,?,?);";
	private static final String INSERT_SERVICE_MTNLOG = "insert into tbl_costlog_maintain(car_name,fsrq,costlog_id,mtn_bm,current_km,next_rq,next_km) values(?,?,?,?,?,?,?);";
	/**
	 * Has no where clause, so it resets every car at once.
	 */
	private static final String UPDATE_CAR_NEW_TANK = "update tbl_carinfo set car_new_tank = car_liter_tank";
	private static final String UPDATE_OIL ="update tbl_costlog set fsrq=?,cost_amount=?,current_km=?,current_oil=?,act_bm=?,oil_bm=?,oil_amount=?,oil_price=?,cost_bz4=?,mtn_notes=?,cost_bz1=? where log_id =?";
	

    private static Context mCtx;
    private static DbHelper mDbHelper = null;
    /**
     * Public and static, so any caller holding it sees it turn null after close().
     */
    public static SQLiteDatabase mDb = null;
    private static String db_path;
	
	/**
	 * All instances share the static context, helper and database, so a later constructor call
	 * with a null context keeps the earlier one instead of clearing it.
	 */
	public Z02_GetDb(Context ctx) {
		if(ctx!=null){
			mCtx = ctx;
		}
	}
	public String GetPath()
	{
		return db_path;
	}
	/**
	 * Tests the helper rather than mDb; open() clears the helper on failure and close() clears
	 * both, so the two stay in step.
	 */
	public boolean isOpen()
	{
		if(mDbHelper!=null)
			return true;
		else
			return false;
	}
	/**
	 * Calling this again while a helper exists returns true without reopening. A failed open
	 * leaves the helper null, so the next call tries again.
	 */
	public static boolean open(){
		if(mDbHelper==null){
		mDbHelper = new DbHelper(mCtx);
	        try{
	        	mDb = mDbHelper.getWritableDatabase();
	        }
	        catch(Exception ex){
	        	mDbHelper = null;
	        	return false;
	        }
	        // Only reached after a successful open, so GetPath() keeps the last good path or stays
	        // null.
	        db_path = mDb.getPath();
		}
		return true;
	}
	public static void close(){
		if(mDbHelper != null){
            mDbHelper.close();
            // Both are cleared so the next open() builds a fresh helper and handle.
            mDb = null;
            mDbHelper = null;
		}
	}
	/**
	 * Values other than 1 or 2 insert nothing and still return true. The inserts are not in a
	 * transaction, so rows written before a failing statement stay.
	 */
	public boolean Init_Unit(int init_type){
		boolean flg = true;
		
		switch(init_type){
		case 1:
			try{
				mDb.execSQL("insert into tbl_parameter (car_name,type) values(0,4);");
				mDb.execSQL("insert into tbl_parameter (car_name,type) values(6,5);");
				mDb.execSQL("insert into tbl_parameter (car_name,type) values(0,6);");
			}
			catch(Exception ex){flg = false;}
			break;
		case 2:
			try{
				mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,4);");
				mDb.execSQL("insert into tbl_parameter (car_name,type) values(29,5);");
				mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,6);");
			}
			catch(Exception ex){flg = false;}
			break;
		}
		return flg;
	}
	/**
	 * Returns true only if all seven inserts ran; rows inserted before a failure stay in the
	 * table.
	 */
	public boolean Init_Option(){
		boolean flg = false;
		try{
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,11);");
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,12);");
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(10,7);");
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,8);");
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,9);");
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(1,10);");
			mDb.execSQL("insert into tbl_parameter (car_name,type) values(0,21);");
			flg = true;
		}
		catch(Exception ex){}
		return flg;
	}
	/**
	 * Returns null for an unknown type or any exception. Types 0 and 3 give the newest and oldest
	 * positive reading, zero-padded to seven digits: 12345 gives "0012345". Wider values are not
	 * cut, so 12345678 stays "12345678".
	 */
	public String GetDb(int inttype,String carname)
	{
		String result = "";
		int ky = 0;
		switch(inttype){
		case 0:
			try{
				// Ties on the same fsrq are broken by the higher log_id, so the last inserted
				// reading wins.
				Cursor costlogCur = mDb.rawQuery("select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq desc,log_id desc;", new String[]{carname});
				if(costlogCur.getCount()==0){
					result=String.format("%07d", 0);
				}
				else{
					costlogCur.moveToNext();
					ky = Integer.parseInt(costlogCur.getString(0));
					costlogCur.close();
					result=String.format("%07d", ky);
				}
				return result;
			}
			catch(Exception ex){
				return null;
			}
		case 1:
			try{
				result="";
				// An empty string here means the column is null; null means the query failed.
				Cursor carInfoCur = mDb.rawQuery("select car_km_init from tbl_carinfo where car_name=?", new String[]{carname});
				carInfoCur.moveToNext();
				if(!carInfoCur.isNull(0))
					result = carInfoCur.getString(0).toString();
				carInfoCur.close();
				return result;
			}
			catch(Exception ex){
				return null;
			}
		case 2:
			try{
				Cursor carinfoCursor = mDb.rawQuery("select car_new_tank from tbl_carinfo where car_name=?", new String[]{carname});
				carinfoCursor.moveToNext();
				result = carinfoCursor.getString(0).toString();
				carinfoCursor.close();
				return result;
			}
			catch(Exception ex){
				return null;
			}
		case 3:
			try{
				Cursor costlogCur = mDb.rawQuery(
						"select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq asc,log_id asc;", 
						new String[]{carname});
				if(costlogCur.getCount()==0){
					result=String.format("%07d", 0);
				}
				else{
					costlogCur.moveToNext();
					ky = Integer.parseInt(costlogCur.getString(0));
					costlogCur.close();
					result=String.format("%07d", ky);
				}
				return result;
			}
			catch(Exception ex){
				return null;
			}
		default:
			return null;
		}
	}
	/**
	 * Like the other counters, -1 means the query failed, so a real zero can be told apart.
	 */
	public int GetCountCar(){
		int count = -1;
		try{
			Cursor carCur = mDb.rawQuery("select count(car_name) from tbl_carinfo",null);
			carCur.moveToNext();
			count = carCur.getInt(0);
			carCur.close();
		}
		catch(Exception ex){}
		return count;
	}
	public int GetCountCostInfo(int inttype){
		int count = -1;
		try{
			Cursor costlogCur = mDb.rawQuery("select count(*) from tbl_costlog where cost_bm = ?;", new String[]{inttype+""});
			costlogCur.moveToNext();
			count = costlogCur.getInt(0);
			costlogCur.close();
		}
		catch(Exception ex){}
		return count;
	}
	public int GetCountDriver(){
		int count = -1;
		try{
			Cursor driverCur = mDb.rawQuery("select count(driver_bm) from tbl_driver",null);
			driverCur.moveToNext();
			count = driverCur.getInt(0);
			driverCur.close();
		}
		catch(Exception ex){}
		return count;
	}
	/**
	 * An empty table also lands in the catch, because reading column 0 before the first row
	 * throws.
	 */
	public String GetVersion(){
		String result="";
		try{
			Cursor versionCur = mDb.rawQuery("select verdes from tbl_version",null);
			versionCur.moveToNext();
			result = versionCur.getString(0);
			versionCur.close();
		}
		catch(Exception ex){result="-1";}
		return result;
	}
	public int GetCountServiceLog(String carname){
		int result =-1;
		try{
			// Rows with cost_bm 4 are the ones written by INSERT_SERVICE_COSTLOG.
			Cursor servicelogCur = mDb.rawQuery("select count(log_id) from tbl_costlog where car_name =? and cost_bm = 4;", new String[]{carname});
			servicelogCur.moveToNext();
			result = servicelogCur.getInt(0);
			servicelogCur.close();
		}
		catch(Exception ex){}
		return result;
	}
	public int GetCountMtnitemLog(String carname){
		int result =-1;
		try{
			Cursor serviceitemCur = mDb.rawQuery("select count(*) from tbl_maintain where car_name =?;", new String[]{carname});
			serviceitemCur.moveToNext();
			result = serviceitemCur.getInt(0);
			serviceitemCur.close();
		}
		catch(Exception ex){}
		return result;
	}
	public int GetCountCostInfoOil(int bm){
		int count = -1;
		try{
			Cursor costlogCur = mDb.rawQuery("select count(*) from tbl_costlog where cost_bm=3 and oil_bm = ?;", new String[]{bm+""});
			costlogCur.moveToNext();
			count = costlogCur.getInt(0);
			costlogCur.close();
		}
		catch(Exception ex){}
		return count;
	}
	public int GetCountCostInfoByCar(String carname){
		int count = -1;
		try{
			// Leaves out cost_bm 1 and rows with no amount.
			Cursor costlogCur = mDb.rawQuery("select count(*) from tbl_costlog where car_name = ? and cost_bm <> 1 and cost_amount is not null;", new String[]{carname});
			costlogCur.moveToNext();
			count = costlogCur.getInt(0);
			costlogCur.close();
		}
		catch(Exception ex){}
		return count;
	}
	public int GetCountByMtnbm(int mtnbm){
		int result = -1;
		try{
			Cursor mtnlogCur = mDb.rawQuery("select count(*) from tbl_costlog_maintain where mtn_bm= ?;",new String[]{mtnbm+""});
			mtnlogCur.moveToNext();
			result = mtnlogCur.getInt(0);
			mtnlogCur.close();
		}
		catch(Exception ex){
		}
		
		return result;
	}
	public int GetCountInr(String carname){
		int result = -1;
		try{
			Cursor costlogCur = mDb.rawQuery("select count(*) from tbl_costlog where car_name = ? and cost_bm = 2",
					new String[]{carname});
			costlogCur.moveToNext();
			result = costlogCur.getInt(0);
			costlogCur.close();
		}
		catch(Exception ex){}
	return result;
}  
	public int GetCountIns(String carname){
		int result = -1;
		try{
			Cursor costlogCur = mDb.rawQuery("select count(*) from tbl_costlog where car_name = ? and cost_bm = 5",
					new String[]{carname});
			costlogCur.moveToNext();
			result = costlogCur.getInt(0);
			costlogCur.close();
		}
		catch(Exception ex){}
	return result;
}
	/**
	 * An empty string covers both "no type 1 row" and a failed query.
	 */
	public String GetCurrentCar(){
		String result = "";
		try{
			Cursor paraCur = mDb.rawQuery("select car_name from tbl_parameter where type=1;",null);
			if(paraCur.getCount()==0){
				paraCur.close();
			}
			else{
				paraCur.moveToNext();
				result = paraCur.getString(0);
				paraCur.close();
			}
		}
		catch(Exception ex){}
		return result;
	}
	/**
	 * A missing type is created with value 0, so the first call and later calls both return 0. If
	 * that insert fails, the result is still 0.
	 */
	public int GetPara(int inttype){
		int result = 0;
		try{
			Cursor paraCur = mDb.rawQuery("select car_name from tbl_parameter where type=?", new String[]{inttype+""});
			if(paraCur.getCount()==0){
				paraCur.close();
				mDb.execSQL(INSERT_PARAMETER,new Object[]{0,inttype});
			}
			else{
				paraCur.moveToNext();
				result= Integer.parseInt(paraCur.getString(0));
				paraCur.close();
			}
		}
		catch(Exception ex){
		}
		
		return result;
	}
	/**
	 * Counts every row, while GetCountCar() skips rows whose car_name is null.
	 */
	public int GetCarCount()
	{
		int result= -1;
		try{
			Cursor carCur = mDb.rawQuery("select car_bm_license, car_name from tbl_carinfo",null);
			result= carCur.getCount();
			carCur.close();
		}
		catch(Exception ex){ }
		return result;
	}
	public int GetOilCount()
	{
		int result= -1;
		try{
			Cursor carCur = mDb.rawQuery("select oil_bm, oil_name from tbl_oil",null);
			result= carCur.getCount();
			carCur.close();
		}
		catch(Exception ex){ }
		return result;
	}
	/**
	 * Gives 0 when the car has no row, its oil_bm is null, or the query fails.
	 */
	public int GetOilidCar(String carname)
	{
		int result=0;
		try{
			Cursor carCur = mDb.rawQuery("select oil_bm from tbl_carinfo where car_name = ?;",new String[]{carname});
			carCur.moveToNext();
			if(!carCur.isNull(0))
				result= carCur.getInt(0);
			carCur.close();
		}
		catch(Exception ex){}
		return result;
	}
	/**
	 * An oil_bm of "0" selects the price of the row with the lowest oil_bm. Non-numeric input
	 * gives "-1"; a null price keeps "0.00". Prices print with two decimals, e.g. 7.5 becomes
	 * "7.50", using the default locale's separator.
	 */
	public String GetOilPrice(String oil_bm){
		String result="0.00";
		try{
			Cursor oilCur=null;
			if(Integer.parseInt(oil_bm)==0)
				oilCur = mDb.rawQuery("select oil_price from tbl_oil where oil_bm= (select min(oil_bm) from tbl_oil);",null);
			else
				oilCur = mDb.rawQuery("select oil_price from tbl_oil where oil_bm=?",new String[]{oil_bm});
			oilCur.moveToNext();
			if(!oilCur.isNull(0))
				result = String.format("%.2f", oilCur.getFloat(0));
			oilCur.close();
		}
		catch(Exception ex){ result = "-1";}
		return result;
	}
	/**
	 * Only tables 1 to 3 are handled; any other value ends in the catch and returns null. Row 0
	 * holds the first column with nulls replaced by "", row 1 the second.
	 */
	public String[][] GetName(int table){
		String[][] name = null;
		try{
			Cursor nameCur=null;
			switch(table){
				case 1: nameCur = mDb.rawQuery("select car_bm_license, car_name from tbl_carinfo",null); break;
				case 2: nameCur = mDb.rawQuery("select oil_bm, oil_name from tbl_oil",null); break;
				case 3: nameCur=mDb.rawQuery("select cost_bm,cost_name from tbl_costinfo where cost_type='S' order by cost_bm desc",null);break;
			}
			int cnt= nameCur.getCount();
			name = new String[2][cnt];
			for(int i=0;i<cnt;i++){
				nameCur.moveToNext();
				if(!nameCur.isNull(0))
					name[0][i] = nameCur.getString(0);
				else
					name[0][i] = "";
				name[1][i] = nameCur.getString(1);
			}
			nameCur.close();
		}
		catch(Exception ex){name = null;}
		return name;
	}
	/**
	 * Has no catch, so query errors reach the caller; no matches give an empty array.
	 */
	public String[] GetServiceNameByCar(String carname){
		Cursor servicenameCur = mDb.rawQuery("select mtn_name from tbl_maintain where car_name=?;",new String[]{carname});
		int cnt= servicenameCur.getCount();
		String[] servicename  = new String[cnt];
		for(int i=0;i<cnt;i++){
			servicenameCur.moveToNext();
			servicename[i] = servicenameCur.getString(0);
		}
		servicenameCur.close();
		return servicename;
	}
	/**
	 * Returns 0 when nothing matches and the first row's id when several do. Errors are not caught
	 * here.
	 */
	public int GetTripLogID(String carname,String binnum,String stage){
		int log_id = 0;
		Cursor triplogCur = mDb.rawQuery("select log_id from tbl_costlog where car_name = ? and cost_bz3 = ? and cost_bz4 = ?;",
				new String[]{carname,binnum,stage});
		if(triplogCur.getCount()!=0){
			triplogCur.moveToNext();
			log_id = triplogCur.getInt(0);
		}
		triplogCur.close();
		return log_id;
	}
	public String[][] GetAllDrivers(){
		String[][] drv;
		try {
			Cursor driverCur = mDb.rawQuery("select driver_bm, driver_name from tbl_driver where 1 = 1 order by driver_bm asc", null);
			drv = new String[2][driverCur.getCount()];
			for(int i = 0;i<driverCur.getCount();i++){
				driverCur.moveToNext();
				drv[0][i] = driverCur.getInt(0) + "";
				drv[1][i] = driverCur.getString(1);
			}
			driverCur.close();
		} catch (Exception e) {
			// On failure the caller gets one entry with id "0" and a null name, not an empty
			// array.
			drv = new String[2][1];
			drv[0][0] = "0";
		}
		return drv;
	}
}
