package net.sylaria.runningcars;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Database query helpers that read and update car activity, maintenance, cost and driver-log records.
 */
public class Z02_GetDb {
	/**
	 * Shared by every instance and read with no null check, so it must be set to an open database
	 * before any method here runs.
	 */
	public static SQLiteDatabase mDb = null;

	/**
	 * 获取未出车的出车信息，如果有多个，则为最先注册的
	 * @param carname  车辆名
	 * @return 成功标志，0为查询失败，1为有未出车的出车信息，2为没有未出车的信息 + 出车bm
	 */
	public String [] GetActOther( String carname ) {
		String[] result = new String[2];
		//sql
		try {
			String sql = "select min(act_bm) from tbl_activity where car_name = ? and act_enddate is null;";
			Cursor cur = mDb.rawQuery(sql, new String[]{carname});
			if(cur.getCount() == 0){
				result[0] = "2";
				
			} else {
				cur.moveToNext();
				result[0] = "1";
				result[1] = cur.getString(0);
			}
			cur.close();
			
		} catch (SQLException e) {
			result[0] = "0";
		}
		return result;
	}
	
	
	/**
	 * 获取保养信息项目数
	 * @param carname  车辆名
	 * @return 成功标志，0为查询失败，1为成功 + 保养信息项目数
	 */	
	public int [] GetMtnCount( String carname ) {
		int result[] = new int[2];
		//sql
		try {
			String sql = "select count(mtn_bm) from tbl_maintain where car_name = ? ;";
			Cursor cur = mDb.rawQuery(sql, new String[]{carname});
			cur.moveToNext();
			
			result[0] = 1;
			result[1] = cur.getInt(0);
			cur.close();
		} catch (Exception e) {
			result[0] = 0;
		}
		return result;
		
	}
	
	/**
	 * 获取出车信息记录数
	 * @param type 0为未结束的出车，1为已结束的出车
	 * @param carname 车辆名
	 * @return 记录数，失败为-1
	 */	
	public int GetTripCount(int type, String carname) {
		int result = -1;
		try {
			Cursor cursor = null;
			// Any type other than 0 or 1 leaves cursor null. The resulting exception is caught and
			// -1 is returned.
			switch (type) {
			case 0:
				cursor = mDb.rawQuery("select count(act_name) from tbl_activity where car_name=? and act_enddate is null;", new String[]{carname} );
				break;
			case 1:
				cursor = mDb.rawQuery("select count(act_name) from tbl_activity where car_name=? and act_enddate is not null;", new String[]{carname} );
				break;
			}
			cursor.moveToNext();		
			result = cursor.getInt(0);
			cursor.close();
			
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * 获取出车信息记录数
	 * @param carname 车辆名
	 * @return 记录数，失败为-1
	 */	
	public int GetCountTrip(String carname) {
		int result = -1;
		try {
			Cursor cursor = mDb.rawQuery("select count(*) from tbl_activity where car_name=?;", new String[]{carname});
			cursor.moveToNext();		
			result = cursor.getInt(0);
			cursor.close();
			
		} catch (Exception e) {}
		return result;
	
	}
	
	/**
	 * 查询当前费用日志属于哪几项保养
	 * @param costlog_id	费用BID
	 * @return 成功的保养BID + 保养BID
	 */	
	public int [] GetMtnIdCostLogId(int costlog_id) {
		int count_mnt = -1;
		int [] result;
		try {
			//如果是,则加入到对应的保养项目中
			Cursor cursor_count = mDb.rawQuery("select count(mtn_bm) from tbl_costlog_maintain where costlog_id = ?;", new String[]{costlog_id +""});
			cursor_count.moveToNext();		
			count_mnt = cursor_count.getInt(0);
			cursor_count.close();
						
		} catch (Exception e) {}
		
		// A failed count leaves count_mnt at -1. Both that and zero give an empty array.
		if (count_mnt == -1 || count_mnt ==0) {
			result = new int[0];
			
		} else {
			result = new int[count_mnt];
			//查询
			try {
				Cursor cursor = mDb.rawQuery("select mtn_bm from tbl_costlog_maintain where costlog_id = ?;", new String[]{costlog_id +""});
				// Reads exactly as many rows as the first query counted.
				for (int loop = 0; loop < count_mnt; loop ++) {
					cursor.moveToNext();	
					result[loop] = cursor.getInt(0);
				}
				cursor.close();
				
			} catch (Exception e) {
				result[0] = 0;
			}
		}
		return result;
	}
	
	/**
	 * 查询某次出车的费用记录数
	 * @param act_bm	出车BID
	 * @return 成功标志  + 费用记录数
	 */	
	public int [] GetTripCount(int act_bm) {
		int result[] = new int[2];
		//sql
		try {
			String sql = "select count(log_id) from tbl_costlog where act_bm = ?;";
			Cursor cur = mDb.rawQuery(sql, new String[]{act_bm +""});
			cur.moveToNext();
			
			result[0] = 1;
			result[1] = cur.getInt(0);
			cur.close();
		} catch (Exception e) {
			result[0] = 0;
		}
		return result;
	
	}
	
	
	/**
	 * 查询所有费用名称
	 * @return 各个费用名称
	 */	
	public String[] GetCostInfoName() {
		String[] result;
		try {
			// Rows with cost_bm 6 are left out. Names come back grouped by cost_type, then by
			// cost_bm.
			String sql = "select cost_name from tbl_costinfo where cost_bm <> 6 order by cost_type,cost_bm;";
			Cursor cur = mDb.rawQuery(sql, null);
			int roit = 0;
			result = new String[cur.getCount()];
			while(roit < cur.getCount()) {
				cur.moveToNext();
				result[roit] = cur.getString(0); 
				roit ++;
			}
      		cur.close();
		} catch (Exception e) {
			// A single "-1" entry marks a failed query.
			result = new String[]{"-1"};
		}
		return result;
	}
		
	/**
	 * 查询里程保养情况
	 * @param car_name 车辆名称
	 * @return 形式  BID, 最近日期, 最近里程
	 */
	public String[][] GetDistanceService(String car_name){
		String[][] result;
		//sql
		try {
			// Rows are sorted by item and then by newest date first, so the first row of each
			// mtn_bm group is its latest maintenance.
			String sql = "select a.mtn_bm, a.next_rq, a.next_km from tbl_costlog_maintain a where a.car_name = ? order by a.mtn_bm,a.fsrq desc;";
			Cursor cur = mDb.rawQuery(sql, new String[]{car_name});
			if (cur.getCount() != 0) {
				result = new String[cur.getCount()][3];
				int loop = 0;
				while ( loop < cur.getCount()) {
					cur.moveToNext();
					result[loop][0] = cur.getInt(0) + "";
					// Keeps the first 10 characters, the YYYY-MM-DD part of a datetime() value
					// such as one written by UpdateNextMaintain.
					result[loop][1] = cur.getString(1).substring(0, 10);
					result[loop][2] = cur.getInt(2) + "";
					loop ++;
				} 
			} else {
				result = new String[1][3];
				result[0][0] = "-1";				
			}
			cur.close();
		} catch (Exception e) {
			result = new String[1][3];
			result[0][0] = "-2";
		}
		return result;
	}

	
	/**
	 * 获取第一次加油或最后一次加油的相关数据
	 * @param option 加油信息哪个部分
	 * @param car_name 车辆名称
	 * @return 第一次记录 0 log_id, 1 fsrq, 2 current_km, 3 oil_amount, 4 current_oil, 5 cost_amount
	 */	
	public String[] GetMaxMinKm(int option, String car_name) {
		String[] reslut = new String[6];
		try {
			Cursor cur ;
			// Option 2 takes the latest fill day and, among that day's rows with km above 0, the
			// highest km. Any other option takes the earliest fill day and its lowest km.
			if (option == 2) {
				cur = mDb.rawQuery("select log_id, fsrq, current_km, oil_amount, current_oil, cost_amount from tbl_costlog where car_name=? and cost_bm=3 and current_km > 0 and fsrq = (select max(fsrq) from tbl_costlog where car_name=? and cost_bm=3) order by current_km desc;", 
						new String[] { car_name, car_name });
			} else {
				cur = mDb.rawQuery("select log_id, fsrq, current_km, oil_amount, current_oil, cost_amount from tbl_costlog where car_name=? and cost_bm=3 and fsrq = (select min(fsrq) from tbl_costlog where car_name=? and cost_bm=3) order by current_km asc;", 
						new String[] { car_name, car_name });
			}
			cur.moveToNext();
			if(cur.getCount() != 0) {
				reslut[0] = cur.getInt(0) + "";
				reslut[1] = cur.getString(1);
				reslut[2] = cur.getInt(2) + "";
				reslut[3] = cur.getFloat(3) + "";
				// A null current_oil is reported as "0".
				if(cur.isNull(4)) {
					reslut[4] = "0";
				} else {
					reslut[4] = cur.getInt(4) + "";
				}
				reslut[5] = cur.getFloat(5) + "";
			} else {
				// "0" in the first cell means no fill record, and "-1" means the query failed.
				reslut[0] = "0";
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			reslut[0] = "-1";
		}
		return reslut;
	}
	
	/**
	 * 获取两个日期之间（包括这两天）的加油量总和
	 * @param car_name 车辆名称
	 * @param min_fsrq 最低里程发生日期
	 * @param max_fsrq 最高里程发生日期
	 * @return 加油量总和，失败为-1
	 */	
	public float GetSumOilMaxMinKmFull(String car_name, String min_fsrq, String max_fsrq) {
		float result;
		try {
			// The fsrq bounds are compared as text and both ends are included.
			String sql = "select sum(oil_amount) from tbl_costlog where car_name=? and cost_bm = 3 and fsrq >=? and fsrq <=?;";			
			Cursor cursor = mDb.rawQuery(sql, new String[]{car_name, min_fsrq, max_fsrq});
			cursor.moveToNext();
			result = cursor.getFloat(0);
			cursor.close();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
	
	
	/**
	 * 获取两个日期之间（包括这两天）的加油费用总和
	 * @param car_name 车辆名称
	 * @param min_fsrq 最低里程发生日期
	 * @param max_fsrq 最高里程发生日期
	 * @return 加油费用总和，失败为-1
	 */	
	public float GetSumOilCostMaxMinKmFull(String car_name, String min_fsrq, String max_fsrq) {
		float result;
		try {
			String sql = "select sum(cost_amount) from tbl_costlog where car_name=? and cost_bm = 3 and fsrq >=? and fsrq <=?;";			
			Cursor cursor = mDb.rawQuery(sql, new String[]{car_name, min_fsrq, max_fsrq});
			cursor.moveToNext();
			result = cursor.getFloat(0);
			cursor.close();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
	
	
	/**
	 * 获得加油次数
	 * @param car_name 车辆名称
	 * @param option 1为全部加油次数，其他为cost_bz1为'1'的加油次数
	 * @return 加油次数，失败为-1
	 */	
	public int GetCountOil(int option, String car_name) {
		int result;
		try {
			String sql ="";
			Cursor cursor;
			// Option 1 counts every fill. Any other value counts only fills whose cost_bz1 is '1'.
			if (option == 1) {
				sql = "select count(log_id) from tbl_costlog where car_name=? and cost_bm=3";
				cursor = mDb.rawQuery(sql, new String[]{car_name});
			} else {
				sql = "select count(log_id) from tbl_costlog where car_name=? and cost_bm=3 and cost_bz1 ='1'";
				cursor = mDb.rawQuery(sql, new String[]{car_name});
			}
			cursor.moveToNext();
			result = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
	
	
	/**
	 * 获取某保养项目最后的保养日期，如果没有则返回空字符串
	 * @param mtn_bm  保养BID
	 * @return 最后保养日期
	 */	
	public String GetMaxMaintainDate(int mtn_bm) {
		String result = "";
		//sql
		try {
			// count(*) tells a missing history apart from a null max(fsrq). Without it, no rows
			// would return null instead of "".
			String sql = "select max(fsrq), count(*) from tbl_costlog_maintain where mtn_bm = ?;";
			Cursor cur = mDb.rawQuery(sql, new String[]{mtn_bm + ""});
			cur.moveToNext();
			if (cur.getInt(1) == 0) {
				result = "";
			} else {
				result = cur.getString(0);
			}
			cur.close();
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	
	/**
	 * 更新保养信息的下一个保养里程和日期
	 * @param condition   0 基准日期    1 日期间隔     2 里程间隔    3 保养项目编号          4  保养日期         
	 * @return 成功为true
	 */
	public Boolean UpdateNextMaintain(Object[] condition) {
		Boolean result;
		try {
			// The elements of condition must follow the placeholder order in the javadoc. The date
			// interval is passed to SQLite datetime() as a modifier, and the km interval is added
			// to the row's own current_km. Only the row matching both mtn_bm and fsrq changes.
			mDb.execSQL("update tbl_costlog_maintain set next_rq = datetime(?,?), next_km = current_km +? where mtn_bm = ? and fsrq = ?;",condition);
			result = true;
		} catch (SQLException e) {
			result = false;
		}
		return result;	
	}


	/**
	 * 获取第一次保养的值  MIN, 尚未保养过的  里程
	 * @param carname  车辆名
	 * @return 最小里程
	 */	
	public int GetMinMaintainFirstKM( String  carname ) {
		int retKM = 0;

		try {
			// Only items never logged in tbl_costlog_maintain count, and zero or null first km
			// values are ignored. The method returns 0 when nothing qualifies or the query fails.
			String sql = "select min(mtn_first_km) from tbl_maintain where car_name = ? and mtn_first_km is not null and mtn_first_km > 0 and mtn_bm not in(select distinct(mtn_bm) from tbl_costlog_maintain)";
			Cursor cur = mDb.rawQuery(sql, new String[]{carname});
			cur.moveToNext();
			if ( !cur.isNull(0)) {				
				retKM = cur.getInt(0);
			}
			cur.close();
			
		} catch (Exception e) {}
		return retKM;
	}
	/**
	 * 获取第一次保养的值  MIN,  尚未保养过的  日期 
	 * @param carname  车辆名
	 * @return 最小日期
	 */	
	public String GetMinMaintainFirstDate( String  carname ) {
		String strDate = "";

		try {
			// Same filter as the km version: only items never logged, and null or empty dates are
			// skipped. The method returns "" when nothing qualifies.
			String sql = "select min(mtn_first_date) from tbl_maintain where car_name = ? and mtn_first_date is not null and mtn_first_date <> '' and mtn_bm not in(select distinct(mtn_bm) from tbl_costlog_maintain)";
			Cursor cur = mDb.rawQuery(sql, new String[]{carname});
			cur.moveToNext();
			if ( !cur.isNull(0)) {				
				strDate = cur.getString(0);
			}
			cur.close();
			
		} catch (Exception e) {}
		return strDate;
	}
	
	/**
	 * Number of maintenance log rows for one item, or 0 if the query fails.
	 */
	public int GetMtnLogCount( int  mtnBm ) {
		int iRet = 0;

		try {
			String sql = "select count(*) from tbl_costlog_maintain where mtn_bm = ?";
			Cursor cur = mDb.rawQuery(sql, new String[]{mtnBm+""});
			cur.moveToNext();
			if ( !cur.isNull(0)) {				
				iRet = cur.getInt(0);
			}
			cur.close();
			
		} catch (Exception e) {}
		return iRet;
	}

	
	/**
	 * 获取车辆的最大保险时间
	 * @param carname  车辆名
	 * @return 车辆最新保险记录的终止时间
	 */
	public String GetInsuranceMaxDate(String carname) {
		String Result = "";
		try {
			// Uses cost_bz2 of cost_bm 2 records as the end date. The result is null when the car
			// has no such record and "-1" on a query error.
			String sql = "select max(cost_bz2) from tbl_costlog where car_name = ? and cost_bm = 2;";
			Cursor cur = mDb.rawQuery(sql, new String[]{carname});
			cur.moveToNext();
			Result = cur.getString(0);
			cur.close();
		} catch (SQLException e) {
			Result = "-1";
		}
		return Result;
	}
	/**
	 * 获取车辆的最新年检时间
	 * @param carname  车辆名
	 * @return 车辆最新年检的时间
	 */
	public String GetInspectionMaxDate(String carname) {
		String Result = "";
		try {
			// Uses cost_bz1 of cost_bm 5 records as the date. The result is null when none exist
			// and "-1" on a query error.
			String sql = "select max(cost_bz1) from tbl_costlog where car_name = ? and cost_bm = 5;";
			Cursor cur = mDb.rawQuery(sql, new String[]{carname});
			cur.moveToNext();
			Result = cur.getString(0);
			cur.close();
		} catch (SQLException e) {
			Result = "-1";
		}
		return Result;
	}
	
	/**
	 * 查找最低出车ID
	 * @param carname   //车名
	 * @return 最小的出车bid
	 */
	public String GetMinTripBm( String carname) {
		String ret = "";
		try {
			String sql = "select min(act_bm) from tbl_activity where car_name=?";
			Cursor cur = mDb.rawQuery(sql, new String[] { carname });
			cur.moveToNext();
			ret = cur.getString(0);
			cur.close();
		} catch (SQLException e) {
			ret = "-1";
		}
		return ret;
	}
	/**
	 * 按月份获取费用列表		
	 * @param carname  车名
	 * @param startdate //开始日期
	 * @param enddate //结束日期
	 * @return 各项费用列表
	 */
	public ArrayList<HashMap<String, Object>> GetCostSumByMonth(String carname, String startdate, String enddate) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			int i;
			// substr(fsrq,1,7) groups records by their year-month prefix, and both date bounds are
			// included.
			String sql = "select substr(fsrq,1,7) c1,sum(cost_amount) from tbl_costlog where car_name = ? and fsrq>=? and fsrq<=? group by c1";

			Cursor SumCursor = mDb.rawQuery(sql, new String[] { carname,
					startdate, enddate });

			for (i = 0; i < SumCursor.getCount(); i++) {
				SumCursor.moveToNext();
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				// Months whose total is zero are left out of the list.
				if (SumCursor.getFloat(1) != 0) {
					itemHashMap.put("cost_fsrq", SumCursor.getString(0));  //月份			
					itemHashMap.put("cost_amount", String.format(
							"%.2f",
							SumCursor.getFloat(1)));
					data.add(itemHashMap);
				}
			}
			SumCursor.close();
		} catch (SQLException e) {
		}
		return data;
	}
	/**
	 * @param carname		//车名		
	 * @param startdate		//开始日期
	 * @param enddate		//结束日期
	 * @return 查询加油详情
	 */

	public ArrayList<HashMap<String, Object>> getRefuelsComprehensiveInfo(String carname, String startdate, String enddate) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			float fSumAmount = 0;
			// first get the sum of the amounts before the startdate
			String sql = "select sum(oil_amount) from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq<?";
			Cursor SumCursor = mDb.rawQuery(sql, new String[] { carname, startdate });
			if (SumCursor.getCount() > 0) {
				SumCursor.moveToNext();
				fSumAmount = SumCursor.getFloat(0);
			}
			SumCursor.close();
			// then insert the farest time in the datas, this amount is sumAmount;
			sql = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 order by fsrq, log_id limit 0,1";
			Cursor cursor = mDb.rawQuery(sql, new String[] { carname });
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("sum_oil", String.format("%.2f", fSumAmount));
				itemHashMap.put("fsrq", cursor.getString(0));
				itemHashMap.put("current_km", String.format("%d", cursor.getInt(1)));
				itemHashMap.put("current_oil", String.format("%.2f", cursor.getFloat(2)));
				itemHashMap.put("oil_amount", String.format("%.2f", cursor.getFloat(3)));
				data.add(itemHashMap);
			}
			cursor.close();
			// then select values from d1 to d2
			sql = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq>=? and fsrq<=? order by fsrq, log_id";
			Cursor cursor1 = mDb.rawQuery(sql, new String[] { carname, startdate, enddate });
			for (int i = 0; i < cursor1.getCount(); i++) {
				cursor1.moveToNext();
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				fSumAmount += cursor1.getFloat(3);
				itemHashMap.put("sum_oil", String.format("%.2f", fSumAmount));
				itemHashMap.put("fsrq", cursor1.getString(0));
				itemHashMap.put("current_km", String.format("%d", cursor1.getInt(1)));
				itemHashMap.put("current_oil", String.format("%.2f", cursor1.getFloat(2)));
				itemHashMap.put("oil_amount", String.format("%.2f", cursor1.getFloat(3)));
				data.add(itemHashMap);
			}
			cursor1.close();
		} catch (SQLException e) {
			// On a query error the list is emptied, so callers get either every row or none.
			data.clear();
		}
		return data;
	}

	/**
	 * The elements of condition must follow the eight columns in the order listed. The method
	 * returns false if the insert fails.
	 */
	public Boolean InsertDriverLog(Object[] condition) {
		Boolean result = false;
		try {
			mDb.execSQL("insert into tbl_driverlog (car_name, act_bm, track_name, dlog_starttime, dlog_startkm, dlog_status, dlog_driverid, dlog_note1) values( ?, ?, ?, ?, ?, ?, ?,? );",condition);
			result = true;
		} catch (SQLException e) {
		}
		return result;
	}
	
	
	/**查询未结束的驾驶记录BID
	 * 
	 * @param carname 车名
	 * @return 最新一条未结束的驾驶记录BID，没有则为0
	 */
	public int GetRunDriverLog(String carname) {
		int result = 0;
		// Status 2 marks a finished log, so any other status counts as running. Newest first, so
		// the highest dlog_bm wins.
		String sql = "select dlog_bm from tbl_driverlog where dlog_status <> 2 and car_name = ? order by dlog_bm desc;";
		// No try block here, so a query error reaches the caller.
		Cursor cursor = mDb.rawQuery(sql, new String[]{carname});
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/** 驾驶记录开始
	 * 
	 * @param condition 开始时间, 开始里程, 驾驶员ID, 出车BID, 备注1, 驾驶记录BID
	 * @return 成功为true
	 */
	public Boolean UpdateDriverLogStart(Object[] condition) {
		Boolean result = false;
		try {
			// The elements of condition must follow the placeholder order in the javadoc. dlog_bm
			// selects the row.
			mDb.execSQL("update tbl_driverlog set dlog_starttime = ?, dlog_startkm = ?, dlog_driverid = ?, act_bm =?, dlog_note1 = ? where dlog_bm = ?;",condition);
			result = true;
			
		} catch (SQLException e) {
		}
		return result;
	}

	/** 驾驶记录开始，出车里程未初始化 
	 * 
	 * @param condition 发生日期, 当前里程, cost_bz3, cost_bz4
	 * @return 成功为true
	 */
	public Boolean UpdateDriverLogKmStart(Object[] condition) {
		Boolean result = false;
		try {
			// Every costlog row matching both cost_bz3 and cost_bz4 is updated, not just one.
			mDb.execSQL("update tbl_costlog set fsrq = ?, current_km = ? where cost_bz3 = ? and cost_bz4 = ?;",condition);
			result = true;
		} catch (SQLException e) {
		}
		return result;
	}

	/** 驾驶记录结束
	 * 
	 * @param condition 结束时间, 结束里程, 类型, 路况, 备注2, 状态, 驾驶记录BID
	 * @return 成功为true
	 */
	public Boolean UpdateDriverLogEnd(Object[] condition) {
		Boolean result = false;
		try {
			// Setting dlog_status to 2 here is what moves the log out of GetRunDriverLog and into
			// GetDriverLogList.
			mDb.execSQL("update tbl_driverlog set dlog_endtime = ?, dlog_endkm = ?, dlog_type =?, dlog_road= ?, dlog_note2 = ?, dlog_status =? where dlog_bm = ?;",condition);
			result = true;
		} catch (SQLException e) {
		}
		return result;
	}
	/** 查询驾驶信息列表
	 * 
	 * @param carname 车名
	 * @param start
	 * @param len
	 * @return 已结束的驾驶记录列表
	 */
	public ArrayList<HashMap<String, Object>> GetDriverLogList(String carname, int start, int len) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			// start is the row offset and len the page size, as in LIMIT offset,count. Only
			// finished logs (status 2) are listed.
			String sql = "select dlog_bm, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, act_bm, track_name, dlog_status, dlog_type, dlog_road, dlog_note1, dlog_note2, dlog_driverid, dlog_bz1, dlog_bz2 from tbl_driverlog where car_name =?  and dlog_status = 2 order by dlog_bm desc, dlog_starttime desc limit ?,?";
			Cursor cursor = mDb.rawQuery(sql, new String[]{carname,
					start + "", len + ""});

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("dlog_bm", cursor.getInt(0));
				// The first 16 characters keep the date and time down to minutes.
				itemHashMap.put("dlog_starttime", cursor.getString(1).substring(0, 16));
				// Null text columns become "" and a null driver id becomes 0, so callers never
				// receive null values.
				if (cursor.isNull(2)) {
					itemHashMap.put("dlog_endtime", "");
				} else {
					itemHashMap.put("dlog_endtime", cursor.getString(2).substring(0, 16));
				}
				itemHashMap.put("dlog_startkm", cursor.getInt(3));
				itemHashMap.put("dlog_endkm", cursor.getInt(4));
				itemHashMap.put("act_bm", cursor.getInt(5));
				itemHashMap.put("track_name", cursor.getString(6));
				itemHashMap.put("dlog_status", cursor.getInt(7));
				if (cursor.isNull(8)) {
					itemHashMap.put("dlog_type", "");
				} else {
					itemHashMap.put("dlog_type", cursor.getString(8));
				}
				if (cursor.isNull(9)) {
					itemHashMap.put("dlog_road", "");
				} else {
					itemHashMap.put("dlog_road", cursor.getString(9));
				}
				if (cursor.isNull(10)) {
					itemHashMap.put("dlog_note1", "");
				} else {
					itemHashMap.put("dlog_note1", cursor.getString(10));
				}
				if (cursor.isNull(11)) {
					itemHashMap.put("dlog_note2", "");
				} else {
					itemHashMap.put("dlog_note2", cursor.getString(11));
				}
				if (cursor.isNull(12)) {
					itemHashMap.put("dlog_driverid", 0);
				} else {
					itemHashMap.put("dlog_driverid", cursor.getInt(12));
				}
				if (cursor.isNull(13)) {
					itemHashMap.put("dlog_bz1", "");
				} else {
					itemHashMap.put("dlog_bz1", cursor.getString(13));
				}
				if (cursor.isNull(14)) {
					itemHashMap.put("dlog_bz2", "");
				} else {
					itemHashMap.put("dlog_bz2", cursor.getString(14));
				}
				data.add(itemHashMap);
			}
        	cursor.close();
		} catch (SQLException e) {
		}
		return data;
	}
}
