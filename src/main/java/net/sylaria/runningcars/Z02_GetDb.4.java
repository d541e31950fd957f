package net.sylaria.runningcars;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class Z02_GetDb {
	
	/**
	 * Shared by every instance and used without a null check, so it must be opened and assigned
	 * before any method here runs.
	 */
	public static  SQLiteDatabase mDb = null;
	
	// 得到行程名称
	public String[][] GetTripName(int TripType, String strCarName)
	{
		Cursor cursor = null;
		// Only 0, 1 and 2 assign a cursor. Type 0 lists open trips newest first, type 2 lists them
		// oldest first, and type 1 lists every trip.
		switch (TripType)
		{
			case 0: // 当前行程
			{
				cursor = mDb.rawQuery("select act_bm, act_name from tbl_activity where car_name=? and act_enddate is null order by act_bm desc", new String[]{strCarName});
				break;
		
			}
			case 1: // 所有行程
			{
				cursor = mDb.rawQuery("select act_bm, act_name from tbl_activity where car_name=? order by act_bm desc", new String[]{strCarName});
				break;
		
			}
			case 2: // 未结束的行程
			{
				cursor = mDb.rawQuery("select act_bm, act_name from tbl_activity where car_name=? and act_enddate is null order by act_bm asc", new String[]{strCarName});
				break;
		
			}
		}

		// Row 0 holds the act_bm codes and row 1 the names, both as long as the result set. No
		// trips give a 2×0 array.
		String[][] ret = new String[2][cursor.getCount()];
		int iTmpMax = cursor.getCount();
		for (int i = 0; i < iTmpMax; i++)
		{				
			if (cursor.moveToNext() != true) break;
			ret[0][i] = cursor.getString(0);
			ret[1][i] = cursor.getString(1);
		}
		cursor.close();
		return ret;
	}

	// 得到所有行程，包括未结束的
	public String[] GetTripNameAll(String strCarName)
	{
		Cursor cursor = null;
		cursor = mDb.rawQuery("select act_name from tbl_activity where car_name=?;", new String[]{strCarName});
		String[] ret = new String[cursor.getCount()];
		int iTmpMax = cursor.getCount();
		for (int i = 0; i < iTmpMax; i++)
		{				
			if (cursor.moveToNext() != true) break;
			ret[i] = cursor.getString(0);
		}
		cursor.close();
		return ret;
	}
	
	// 用油品名称，得到ID
	public int GetOilBm(String oil_name_selected)
	{
		Cursor cursor = mDb.rawQuery("select oil_bm from tbl_oil where oil_name=?", new String[]{oil_name_selected});
		// When no oil has this name the cursor is empty and getString throws, so the name must
		// come from tbl_oil.
		cursor.moveToNext();
		int ret = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return ret;
	}

	public int[] GetLogIDByAct(int act_bm)
	{
		try
		{
			Cursor cursor = mDb.rawQuery("select log_id from tbl_costlog where act_bm = ?;", new String[]{String.valueOf(act_bm)});
			// Slot 0 is a status flag and the IDs start at slot 1. Rows with log_id 7 and 9 give
			// {1, 7, 9}, no rows give {1}, and any exception gives {0}, so callers check slot 0
			// before reading the rest.
			int[] iRetArray = new int[cursor.getCount()+1];
			iRetArray[0] = 1;
			if (cursor.getCount() != 0)
			{
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToNext();
					iRetArray[i+1] = Integer.parseInt(cursor.getString(0));
				}
			}
			cursor.close();
			return iRetArray;
		}
		catch (Exception e)
		{
			int[] iRetArrayExp = new int[1];
			iRetArrayExp[0] = 0;
			return iRetArrayExp;
		}
	}
	
	public int[] GetDriveLogIDByAct(int act_bm)
	{
		try
		{
			Cursor cursor = mDb.rawQuery("select dlog_bm from tbl_driverlog where act_bm = ?;", new String[]{String.valueOf(act_bm)});
			// Same layout as GetLogIDByAct: slot 0 is 1 on success and 0 after an exception, and
			// the dlog_bm values follow from slot 1.
			int[] iRetArray = new int[cursor.getCount()+1];
			iRetArray[0] = 1;
			if (cursor.getCount() != 0)
			{
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToNext();
					iRetArray[i+1] = Integer.parseInt(cursor.getString(0));
				}
			}
			cursor.close();
			return iRetArray;
		}
		catch (Exception e)
		{
			int[] iRetArrayExp = new int[1];
			iRetArrayExp[0] = 0;
			return iRetArrayExp;
		}
	}

	public int[] GetLogIDByAct2(int act_bm)
	{
		try
		{
			// Matches the trip code against cost_bz3 instead of act_bm. The result array has the
			// same status-flag layout as GetLogIDByAct.
			Cursor cursor = mDb.rawQuery("select log_id from tbl_costlog where cost_bz3 = ?;", new String[]{String.valueOf(act_bm)});
			int[] iRetArray = new int[cursor.getCount()+1];
			iRetArray[0] = 1;
			if (cursor.getCount() != 0)
			{
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToNext();
					iRetArray[i+1] = Integer.parseInt(cursor.getString(0));
				}
			}
			cursor.close();
			return iRetArray;
		}
		catch (Exception e)
		{
			int[] iRetArrayExp = new int[1];
			iRetArrayExp[0] = 0;
			return iRetArrayExp;
		}
	}
	
	// 列出里程
	public ArrayList<HashMap<String, Object>> GetKmLlist(String strCarName, final int start, final int num)
	{
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
			// "limit ?,?" means offset then count: start rows are skipped and at most num rows are
			// returned. The newest fsrq comes first, with log_id breaking ties.
			Cursor cursor2 = mDb.rawQuery("select a.log_id, a.fsrq, a.cost_bm, b.cost_name, a.current_km, a.cost_bz3, a.cost_bz4 from tbl_costlog a, tbl_costinfo b where a.car_name=? and a.current_km is not null and a.current_km <> 0 and a.cost_bm = b.cost_bm order by a.fsrq desc, a.log_id desc limit ?,?;", new String[]{strCarName, String.valueOf(start), String.valueOf(num)});
			for(int i=0;i<cursor2.getCount();i++){
				cursor2.moveToNext();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("log_id", cursor2.getInt(0));
				map.put("fsrq", cursor2.getString(1));
				map.put("cost_bm", cursor2.getInt(2));
				map.put("cost_name", cursor2.getString(3));
				if (cursor2.isNull(4))
				{
					map.put("current_km", "");
				}
				else
				{
					// Pads to seven digits, e.g. 12345 becomes "0012345". Values over 9999999 are
					// printed in full.
					map.put("current_km", String.format("%07d", cursor2.getInt(4)));
				}
				if (cursor2.isNull(5))
				{
					map.put("cost_bz3", "");
				}
				else
				{
					map.put("cost_bz3", cursor2.getString(5));
				}
				if (cursor2.isNull(6))
				{
					map.put("cost_bz4", "");
				}
				else
				{
					map.put("cost_bz4", cursor2.getString(6));
				}
				ret1.add(map);
			}
			cursor2.close();
		} catch (SQLException e) {
			return ret1;
		}
		return ret1;
	}

	// 列出费用
	public ArrayList<HashMap<String, Object>> GetExpenseList(String CarName, final int start, final int num)
	{
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
			// Only cost types marked 'S' are listed, so rows written with other cost_bm values
			// never appear here.
			Cursor cursor1 = mDb.rawQuery("select a.log_id as _id,a.fsrq,a.cost_bm,b.cost_name,a.cost_amount, a.act_bm, a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.car_name =? and a.cost_bm = b.cost_bm and b.cost_type = 'S' order by fsrq desc, log_id desc limit ?,?",
					new String[]{CarName, String.valueOf(start), String.valueOf(num)});
			for(int i=0;i<cursor1.getCount();i++){
				cursor1.moveToNext();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("log_id", cursor1.getInt(0));
				// Keeps the first 10 characters of fsrq. A null or shorter value throws an
				// unchecked exception that the SQLException handler below does not catch.
				map.put("fsrq1", cursor1.getString(1).substring(0, 10));
				map.put("fsrq", cursor1.getString(1));
				map.put("cost_bm", cursor1.getInt(2));
				map.put("cost_name", cursor1.getString(3));
				// The default locale formats this, so 12.5 becomes "12.50" or "12,50" depending on
				// the device.
				map.put("cost_amount", String.format("%.2f", cursor1.getFloat(4)));
				map.put("act_bm", cursor1.getInt(5));
				map.put("cost_bz4", cursor1.getString(6));
				ret1.add(map);
			}
			cursor1.close();
		} catch (SQLException e) {
			return ret1;
			
		}
		return ret1;
	}
	
	// 显示加油记录
	public ArrayList<HashMap<String, Object>> GetOilList(String CarName, int start, int num)
	{
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
			// 读取全部加油日志
			Cursor cursor1 = mDb.rawQuery("select log_id, fsrq, cost_amount, current_km, current_oil, act_bm, oil_bm, oil_amount, oil_price, cost_bz4 from tbl_costlog where car_name =? and cost_bm =3 order by fsrq desc, log_id desc limit ?,?",
					new String[]{CarName, String.valueOf(start), String.valueOf(num)});
			for(int i=0;i<cursor1.getCount();i++){
				cursor1.moveToNext();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("log_id", cursor1.getInt(0));
				map.put("fsrq", cursor1.getString(1));
				map.put("fsrq_short", cursor1.getString(1).substring(0, 10));
				map.put("cost_amount", String.format("%.2f", cursor1.getFloat(2)));
				map.put("current_km", cursor1.getInt(3));
				if (cursor1.isNull(4))
				{
					// A missing fuel level is reported as 0, so callers cannot tell it apart from
					// a recorded zero.
					map.put("current_oil", 0);
				}
				else
				{
					map.put("current_oil", cursor1.getInt(4));
				}
				map.put("act_bm", cursor1.getInt(5));
				map.put("oil_bm", cursor1.getInt(6));
				map.put("oil_amount", String.format("%.2f", cursor1.getFloat(7)));
				map.put("oil_price", String.format("%.2f", cursor1.getFloat(8)));
				if (cursor1.isNull(9))
				{
					map.put("cost_bz4", "");
				}
				else
				{
					map.put("cost_bz4", cursor1.getString(9));
				}
				ret1.add(map);
			}
			cursor1.close();
		} catch (SQLException e) {
			return ret1;
		}
		return ret1;
	}

	// 显示行程中的加油记录
	public ArrayList<HashMap<String, Object>> GetOilListByTrip(String strCarName, int iTripBm)
	{
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
			// 读取行程中的加油日志
			Cursor cursor1 = mDb.rawQuery("select log_id, fsrq, cost_amount, oil_amount from tbl_costlog where car_name =? and cost_bm =3 and act_bm = ? order by fsrq asc, log_id asc ",
					new String[]{strCarName, String.valueOf(iTripBm)});
			for(int i=0;i<cursor1.getCount();i++){
				cursor1.moveToNext();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("log_id", cursor1.getInt(0));
				map.put("fsrq", cursor1.getString(1));
				map.put("cost_amount", String.format("%.2f", cursor1.getFloat(2)));
				map.put("oil_amount", String.format("%.2f", cursor1.getFloat(3)));
				ret1.add(map);
			}
			cursor1.close();
		} catch (SQLException e) {
			return ret1;
		}
		return ret1;
	}

	// 显示行程中的行车日志
	public ArrayList<HashMap<String, Object>> GetDriveLogListByTrip(String strCarName, int iTripBm)
	{
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
			// 读取行程中已结束的行车日志
			Cursor cursor1 = mDb.rawQuery("select dlog_bm, dlog_status, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm from tbl_driverlog where car_name =? and dlog_status =2 and act_bm = ? order by dlog_starttime asc, dlog_bm asc ",
					new String[]{strCarName, String.valueOf(iTripBm)});
			for(int i=0;i<cursor1.getCount();i++){
				cursor1.moveToNext();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("dlog_bm", cursor1.getInt(0));
				map.put("dlog_status", cursor1.getInt(1));
				map.put("dlog_starttime", cursor1.getString(2));
				if (cursor1.isNull(2))
				{
					map.put("dlog_endtime", "");
				}
				else
				{
					map.put("dlog_endtime", cursor1.getString(3));
				}
				map.put("dlog_startkm", cursor1.getInt(4));
				if (cursor1.isNull(2))
				{
					map.put("dlog_endkm", "");
				}
				else
				{
					map.put("dlog_endkm", cursor1.getInt(5));
				}
				ret1.add(map);
			}
			cursor1.close();
		} catch (SQLException e) {
			return ret1;
		}
		return ret1;
	}

	// 添加汽车信息
	public SQLException InsertCarInfo(Object[] args)
	{
		try {
			// The 15 args bind by position to the columns listed. This returns null on success or
			// the caught SQLException so the caller can report it.
			mDb.execSQL("insert into tbl_carinfo (car_bm_license, car_name, car_brand, car_color, car_totalcharge, car_bm_motor, car_bm_factory, car_date_purchase, car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type, car_new_tank, car_km_init, car_oil_init) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", args);
			return null;
		} catch (SQLException e1) {
			return e1;
		}
	}
	
	// 添加常用参数
	public SQLException InsertPara(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_parameter (car_name,type) values( ? , ? );", args);
			return null;
		} catch (SQLException e1) {
			return e1;
		}
	}
	
	// 添加里程
	public boolean InsertKm(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costlog (fsrq,car_name,cost_bm,current_km) values(?,?,?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 添加行程的里程记录
	public boolean InsertKmByTrip(Object[] args)
	{
		try {
			// cost_bz3 and cost_bz4 are the fifth and sixth args. GetLogIDByAct2 later searches
			// cost_bz3.
			mDb.execSQL("insert into tbl_costlog (fsrq, car_name, cost_bm, current_km, cost_bz3, cost_bz4) values(?,?,?,?,?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 初始化油类
	public boolean InitOil(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_oil(oil_bm,oil_name,oil_price,oil_type) values(?,?,?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 初始化费用
	public boolean InitCost(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costinfo(cost_bm, cost_name, cost_type) values(?,?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 初始化消息
	public boolean InitInfo(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_information(content) values(?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}
	
	// 初始化帮助
	public boolean InitHelp(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_help(question,answer) values(?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}
	
	// 初始化保养类型
	public boolean InitService(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_maintain(mtn_name,car_name,mtn_param_km,mtn_param_time,comments) values(? , ?, ?, ?, ?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 添加行程
	public boolean InsertActivity(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_activity(act_name, act_startdate, car_name ) values(?,?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 添加驾驶人
	public boolean InsertDriver(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_driver( driver_name, driver_bz1, driver_bz2, driver_bz3, driver_mem ) values( ?, ?, ?, ?, ? );", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 添加费用，返回该车最新的记录ID
	public int InsertExpense(Object[] args)
	{
		try {
			int lastid = 0;
			mDb.execSQL("insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,act_bm,cost_bz4) values(?,?,?,?,?,?);", args);
			// Returns the highest log_id for the car named in args[1], not a key taken from the
			// insert, so args[1] must be a String. The max() aggregate always yields one row, so
			// after a successful insert this is at least that row's id; 0 means the insert or
			// lookup raised SQLException.
			Cursor cursor2 = mDb.rawQuery("select max(log_id) from tbl_costlog  where car_name=?;", new String[]{(String) args[1]});
			if (cursor2.getCount() == 1)
			{
				cursor2.moveToNext();
				lastid = cursor2.getInt(0);
			}
			cursor2.close();
			return lastid;
		} catch (SQLException e1) {
			return 0;
		}
	}

	// 添加加油
	public Boolean InsertOil(Object[] args)
	{
		try {
			// cost_bm is fixed at 3 here, so args holds 12 values in column order from fsrq to
			// cost_bz1 with cost_bm left out. The same applies to the other inserts that fix 2, 4,
			// 5 or 1.
			mDb.execSQL("insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,current_km,current_oil,act_bm,oil_bm,oil_amount,oil_price,cost_bz4,mtn_notes,cost_bz1) values(?,?,3,?,?,?,?,?,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加保险
	public Boolean InsertInsurance(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,cost_bz1,cost_bz4,cost_bz2,cost_bz3) values(?,?,2,?,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加年检
	public Boolean InsertInspection(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,cost_bz1,cost_bz4) values(?,?,5,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加维护费用
	public Boolean InsertServiceCost(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,act_bm,mtn_notes,cost_bz4) values(?,?,4,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加维护
	public Boolean InsertServiceMtn(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costlog_maintain(car_name,fsrq,costlog_id,mtn_bm,current_km,next_rq,next_km) values(?,?,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加行程
	public Boolean InsertTrip(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_activity(car_name, act_name, act_note, act_startdate, act_startkm, act_startoil) values(?,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加费用项
	public Boolean InsertCostInfo(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_costinfo(cost_name,cost_type,comment) values(?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加油品类型
	public Boolean InsertFuelType(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_oil(oil_name,oil_price,oil_type,oil_spec,comment) values(?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加油价
	public Boolean InsertFuelTypeLog(Object[] args)
	{
		try {
			// cost_bm 1 marks a fuel price entry. No car_name is stored, so these rows never
			// appear in the per-car lists above.
			mDb.execSQL("insert into tbl_costlog(fsrq,cost_bm,oil_bm,oil_price) values(?,1,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加保养类型
	public Boolean InsertMtnType(Object[] args)
	{
		try {
			mDb.execSQL("insert into tbl_maintain(mtn_name,car_name,comments,mtn_param_km,mtn_param_time,mtn_first_km,mtn_first_date) values(?,?,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新配置表
	public Boolean UpdateParameterTable(Object[] args)
	{
		try {
			// Updates every tbl_parameter row of the given type, so args is {car_name, type}.
			mDb.execSQL("update tbl_parameter set car_name = ? where type =?;",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新费用
	public Boolean UpdateExpense(Object[] args)
	{
		try {
			// args ends with the log_id of the row to change, after the six new column values.
			mDb.execSQL("update tbl_costlog set fsrq=?,car_name=?,cost_bm=?,cost_amount=?,act_bm=?,cost_bz4=? where log_id =?", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新加油记录
	public Boolean UpdateOil(Object[] args)
	{
		try {
			// The last of the 12 args is the log_id. The first 11 follow the column order of the
			// set clause.
			mDb.execSQL("update tbl_costlog set fsrq=?,cost_amount=?,current_km=?,current_oil=?,act_bm=?,oil_bm=?,oil_amount=?,oil_price=?,cost_bz4=?,mtn_notes=?,cost_bz1=? where log_id =?", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新里程
	public Boolean UpdateKm(Object[] args)
	{
		try {
			// The fifth and last arg is the log_id. Every matching column is overwritten,
			// including car_name.
			mDb.execSQL("update tbl_costlog set fsrq=?,car_name=?, cost_bm=?,current_km=? where log_id =?", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新保险
	public Boolean UpdateInsurance(Object[] args)
	{
		try {
			// Eight args: seven new values, then the log_id.
			mDb.execSQL("update tbl_costlog set fsrq = ?,cost_amount =?,current_km = ?, cost_bz1 = ?,cost_bz4 = ?,cost_bz2 = ?,cost_bz3 = ? where log_id = ?;", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
