package net.sylaria.runningcars;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;

public class Z02_GetDb {

	/**
	 * Shared by every instance and every method; it must hold an open database before any query
	 * runs, because each method calls mDb.rawQuery without a check.
	 */
	public static SQLiteDatabase mDb = null;

	//搜索费用明细
	//输入carname
	//cost_bm
	//startdate：开始日期
	//enddate：结束日期
	//start： 检索笔数的起点
	//len：检索的笔数
	//no_memo：无备注
	public ArrayList<HashMap<String, Object>> GetCostOfDetailByDate(String carname, String cost_bm, String startdate,
			String enddate, int start,int len,String no_memo) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
        try{
    		// limit ?,? means offset start and count len, for example start 20 and len 10 gives
    		// the 21st to 30th rows, newest fsrq first.
    		Cursor cursor = mDb.rawQuery("select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_bm = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?", new String[]{carname, cost_bm,startdate,enddate,String.valueOf(start),String.valueOf(len)});
    		HashMap<String, Object> item;
    		for (int i = 0;i<cursor.getCount() ;i++) {
				cursor.moveToNext();
				item = new HashMap<String, Object>();
				// Keeps the first 10 characters of fsrq; a value shorter than 10 throws
				// StringIndexOutOfBoundsException, which the SQLException catch does not handle.
				item.put("fsrq", cursor.getString(0).substring(0, 10));
				item.put("cost_name", cursor.getString(2));
				// Two decimals in the default locale, for example 12.5 becomes "12.50". The where
				// clause already drops rows with a NULL cost_amount.
				item.put("cost_amount", String.format("%.2f",cursor.getFloat(3)));
				// A NULL memo and an empty memo both show the caller's no_memo text.
				if (cursor.isNull(4) == true) {
					item.put("cost_bz4", no_memo);
				} else {
					String strNoMemo = cursor.getString(4);
					if (strNoMemo.equals("")) {
						item.put("cost_bz4", no_memo);
					} else {
						item.put("cost_bz4",  strNoMemo);
					}
				}			
				data.add(item);
			}
			 
    		cursor.close();		
        }catch( SQLException ex ){
        	
        }
        return data;
	}
	
	//取得指定车辆的维护信息
	//carname :车牌
	public ArrayList<HashMap<String, Object>> GetMtnItem(String carname) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm, mtn_name, mtn_param_km,mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;", new String[]{carname});
    		// With no rows, one placeholder row (mtn_bm 0, mtn_name "0") is still returned, the
    		// same as on SQLException, so the list is never empty and callers must test mtn_bm ==
    		// 0.
    		if (cursor.getCount() == 0){
	    		item = new HashMap<String, Object>();
				item.put("mtn_bm", 0);
				item.put("mtn_name", "0");
				item.put("mtn_param_km", 0);
				item.put("mtn_param_time", 0);
				item.put("mtn_first_km", 0);
				item.put("mtn_first_date", "");
				data.add(item);    			
    		}else {
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				item = new HashMap<String, Object>();
    				item.put("mtn_bm", cursor.getInt(0));
    				item.put("mtn_name", cursor.getString(1));
    				item.put("mtn_param_km", cursor.getInt(2));
    				item.put("mtn_param_time", cursor.getInt(3));
    				if (cursor.isNull(4) == true) {
    					item.put("mtn_first_km", 0);
    				} else {
    					item.put("mtn_first_km",  cursor.getInt(4));
    				}
    				if (cursor.isNull(5) == true) {
    					item.put("mtn_first_date", "");
    				} else {
    					item.put("mtn_first_date",  cursor.getString(5));
    				}
    				data.add(item);
    			}				
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){
    		item = new HashMap<String, Object>();
			item.put("mtn_bm", 0);
			item.put("mtn_name", "0");
			item.put("mtn_param_km", 0);
			item.put("mtn_param_time", 0);
			item.put("mtn_first_km", 0);
			item.put("mtn_first_date", "");
			data.add(item);
        }
        return data;
	}

	//取得指定车辆的维护信息（含备注）
	//carname :车牌
	public ArrayList<HashMap<String, Object>> GetMtnItemAll(String carname) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm, mtn_name, comments, mtn_param_km, mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;", new String[]{carname});
    		// With no rows, one placeholder row with mtn_bm 0 and comments "0" is returned, the
    		// same row as on SQLException below.
    		if (cursor.getCount() == 0){
	    		item = new HashMap<String, Object>();
				item.put("mtn_bm", 0);
				item.put("mtn_name", "0");
				item.put("comments", "0");
				item.put("mtn_param_km", 0);
				item.put("mtn_param_time", 0);
				item.put("mtn_first_km", 0);
				item.put("mtn_first_date", "");
				data.add(item);    			
    		}else {
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				item = new HashMap<String, Object>();
    				item.put("mtn_bm", cursor.getInt(0));
    				item.put("mtn_name", cursor.getString(1));
    				item.put("comments", cursor.getString(2));
    				item.put("mtn_param_km", cursor.getInt(3));
    				item.put("mtn_param_time", cursor.getInt(4));
    				if (cursor.isNull(5) == true) {
    					item.put("mtn_first_km", 0);
    				} else {
    					item.put("mtn_first_km",  cursor.getInt(5));
    				}
    				if (cursor.isNull(6) == true) {
    					item.put("mtn_first_date", "");
    				} else {
    					item.put("mtn_first_date",  cursor.getString(6));
    				}
    				data.add(item);
    			}				
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){
    		item = new HashMap<String, Object>();
			item.put("mtn_bm", 0);
			item.put("mtn_name", "0");
			item.put("comments", "0");
			item.put("mtn_param_km", 0);
			item.put("mtn_param_time", 0);
			item.put("mtn_first_km", 0);
			item.put("mtn_first_date", "");
			data.add(item);
        }
        return data;
	}

	
	//取得所有车辆的维护信息
	public ArrayList<HashMap<String, Object>> GetMtnItemAllCar() {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm, mtn_param_km, mtn_param_time from tbl_maintain order by mtn_bm;", null);
    		// The placeholder row here holds only mtn_bm = 0; the other two keys are absent, so
    		// get() on them returns null.
    		if (cursor.getCount() == 0){
	    		item = new HashMap<String, Object>();
				item.put("mtn_bm", 0);
				data.add(item);    			
    		}else {
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				item = new HashMap<String, Object>();
    				item.put("mtn_bm", cursor.getInt(0));
    				item.put("mtn_param_km", cursor.getInt(1));
    				item.put("mtn_param_time", cursor.getInt(2));
    				data.add(item);
    			}				
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){
    		item = new HashMap<String, Object>();
			item.put("mtn_bm", 0);
			data.add(item);
        }
        return data;
	}
	
	//根据维护编码取得维护参数
	public int[] GetMtnItemById(int mnt_bm) {
		int[] data = new  int[2];
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_param_km,mtn_param_time from tbl_maintain where mtn_bm = ? order by mtn_bm;", new String[]{String.valueOf(mnt_bm)});
    		cursor.moveToNext();
			if (cursor.isNull(0) == true) {
				data[0] = 0;
			} else {
				data[0] = cursor.getInt(0);				
			}
			if (cursor.isNull(1) == true) {
				data[1] = 0;
			} else {
				data[1] = cursor.getInt(1);				
			}
    		cursor.close();		
        }catch( SQLException ex ){
        	// Only data[0] is set to -1 on error; data[1] stays 0. NULL columns read as 0, so 0
        	// means "no limit set", not an error.
        	data[0] = -1;
        }
        return data;
	}
	
	
		
	//取得该车辆所有的维护编码
	public int[] GetMtnIdAll(String carname) {
		// No rows and SQLException both give a zero-length array, so callers cannot tell the two
		// apart.
		int data[] = new  int[0];
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm from tbl_maintain where car_name = ? order by mtn_bm;", new String[]{carname});
    		if (cursor.getCount() != 0){
    			data = new int[cursor.getCount()];
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				data[i] = cursor.getInt(0);
    			}				
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){
        	data = new int[0];
        }
        return data;
	}	

	
		
	
	//取得维护最后一次上下参数
	public ArrayList<HashMap<String, Object>> GetMtnCost(String mtn_bm) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		// Sorted newest first and only the first row is read, so this returns the latest
    		// maintenance record for mtn_bm.
    		Cursor cursor = mDb.rawQuery("select fsrq, current_km, next_rq, next_km from tbl_costlog_maintain where mtn_bm = ? order by fsrq desc;", new String[]{mtn_bm});
    		if (cursor.getCount() == 0) {
    			item = new HashMap<String, Object>();
				// The placeholder uses the string "0" for both dates, so it is never a
				// 10-character date.
				item.put("fsrq","0");
				item.put("current_km",0);
				item.put("next_rq","0");
				item.put("next_km", 0);
				data.add(item);
				cursor.close();
    		}else {
    			cursor.moveToNext();
    			item = new HashMap<String, Object>();
				item.put("fsrq", cursor.getString(0).substring(0, 10));
				item.put("current_km", cursor.getInt(1));
				item.put("next_rq",cursor.getString(2).substring(0, 10));
				item.put("next_km", cursor.getInt(3));
				data.add(item);
				cursor.close();
    		}

        }catch( SQLException ex ){
			item = new HashMap<String, Object>();
			item.put("fsrq","0");
			item.put("current_km",0);
			item.put("next_rq","0");
			item.put("next_km", 0);
			data.add(item);
        }
        
        return data;
	}	
	
	
	//读取维护记录
	//carname:车牌
	//start:记录开始
	//len:一次读取笔数
	public ArrayList<HashMap<String, Object>> GetCostLogMtn(String carname,int start,int len) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
        try{
    		// log_id desc breaks ties between records sharing the same fsrq, so paging with limit
    		// start,len gives a fixed order and no record appears on two pages or is skipped.
    		Cursor cursor = mDb.rawQuery("select log_id, fsrq, current_km, cost_amount, mtn_notes from tbl_costlog where cost_bm = 4 and car_name=? order by fsrq desc,log_id desc limit ?,?;", new String[]{carname,String.valueOf(start),String.valueOf(len)});
    		HashMap<String, Object> item;
    		if (cursor.getCount() == 0){
    			
    		}else {
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				item = new HashMap<String, Object>();
    				item.put("log_id", cursor.getInt(0));
    				item.put("fsrq", cursor.getString(1).substring(0, 10));
    				// Zero-padded to 7 digits, for example 12345 becomes "0012345"; larger values
    				// keep all their digits.
    				item.put("current_km", String.format("%07d", cursor.getInt(2)));
    				item.put("cost_amount", String.format("%.2f",cursor.getFloat(3)));
    				if (cursor.isNull(4) == true) {
    					item.put("service_item", "");
    				} else {
    					item.put("service_item", cursor.getString(4));
    				}
    				data.add(item);
    			}
        		// Returns after closing, so the close below runs only when there are no rows.
        		cursor.close();
        		return data;
    		}
			cursor.close();
        }catch( SQLException ex ){
        	
        }
        return data;
	}


	//读取当前的未结束的行程
	//carname:车牌
	public ArrayList<HashMap<String, Object>> GetTripCurrent(String carname) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select act_bm, act_name, act_note, act_startdate, act_startkm, act_startoil from tbl_activity where car_name = ? and act_enddate is null order by act_bm desc;", new String[]{carname});
    		for (int i = 0;i<cursor.getCount()-1 ;i++) {
				cursor.moveToNext();
				item = new HashMap<String, Object>();
				item.put("trip_bm", cursor.getInt(0));
				item.put("trip_name", cursor.getString(1));
				if (cursor.isNull(2) == true) {
					item.put("trip_note", "");
				} else {
					item.put("trip_note", cursor.getString(2));
				}
				item.put("trip_startdate", cursor.getString(3));
				item.put("trip_startkm", String.format("%07d", cursor.getInt(4)));
				item.put("trip_startoil", cursor.getInt(5));
				data.add(item);
			}
			 
    		cursor.close();		
        }catch( SQLException ex ){
			item = new HashMap<String, Object>();
			// The error row carries act_bm = -1, while normal rows use the key trip_bm.
			item.put("act_bm", -1);
			data.add(item);
        }
        return data;
	}
	
	
	//自定义项目的所有信息
	public ArrayList<HashMap<String, Object>> GetCostInfoAll() {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		// Rows with cost_bm 6 are left out; the rest are grouped by cost_type, then by
    		// cost_bm.
    		Cursor cursor = mDb.rawQuery("select cost_bm, cost_name, cost_type, comment from tbl_costinfo where cost_bm <> 6 order by cost_type,cost_bm;", null);
    		for (int i = 0;i<cursor.getCount();i++) {
				cursor.moveToNext();
				item = new HashMap<String, Object>();
				item.put("cost_bm", cursor.getInt(0));
				item.put("cost_name", cursor.getString(1));
				item.put("cost_type", cursor.getString(2));
				if (cursor.isNull(3) == true) {
					item.put("comment", "");
				} else {
					item.put("comment", cursor.getString(3));
				}
				data.add(item);
			}
			 
    		cursor.close();		
        }catch( SQLException ex ){
			item = new HashMap<String, Object>();
			item.put("cost_bm", -1);
			data.add(item);
        }
        return data;
	}
	
	//读取已结束的行程（历史行程）
	//carname:车牌
	//start： 检索笔数的起点
	//len：检索的笔数
	public ArrayList<HashMap<String, Object>> GetTripHistory(String carname,int start,int len) {
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
        try{
    		// Only finished trips (act_enddate set), newest act_bm first, paged by offset start
    		// and count len.
    		Cursor cursor = mDb.rawQuery("select act_bm,act_name,act_note,act_startdate,act_startkm,act_startoil,act_enddate,act_endkm,act_endoil,act_note2 from tbl_activity where car_name = ? and act_enddate is not null order by act_bm desc limit ?,?;", new String[]{carname,String.valueOf(start),String.valueOf(len)});
    		HashMap<String, Object> item;
    		if (cursor.getCount() == 0){
    			
    		}else {
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				item = new HashMap<String, Object>();
        			item.put("trip_bm", cursor.getInt(0));
    				item.put("trip_name", cursor.getString(1));
    				if (cursor.isNull(2) == true) {
    					item.put("trip_note", "");
    				} else {
    					item.put("trip_note", cursor.getString(2));
    				}
    				item.put("trip_startdate", cursor.getString(3));
    				item.put("trip_startkm", String.format("%07d", cursor.getInt(4)));
    				item.put("trip_startoil", cursor.getInt(5));
    				item.put("trip_enddate", cursor.getString(6));
    				item.put("trip_endkm", String.format("%07d", cursor.getInt(7)));
    				item.put("trip_endoil", cursor.getInt(8));
    				if (cursor.isNull(9) == true) {
    					item.put("trip_note2", "");
    				} else {
    					item.put("trip_note2", cursor.getString(9));
    				}
    				data.add(item);
    			}
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){
        	
        }
        return data;
	}
	
	
	//按行程ID读取行程信息，无记录时返回空表
	//act_bm 行程ID

	public HashMap<String, Object> GetTripHistoryByTrip(int act_bm) {
		// No matching row gives an empty map; on SQLException the map holds act_name as the
		// Integer -1, while a found row holds it as a String.
		HashMap<String, Object> item = new HashMap<String, Object>();
        try{
    		Cursor cursor = mDb.rawQuery("select act_bm, act_name, act_note, act_startdate, act_startkm, act_startoil, act_enddate, act_endkm, act_endoil, act_note2 from tbl_activity where act_bm = ?;", new String[]{String.valueOf(act_bm)});
    		if (cursor.getCount() == 0){
    			
    		}else {
				cursor.moveToNext();
				item = new HashMap<String, Object>();
				item.put("act_bm", cursor.getInt(0));
				item.put("act_name", cursor.getString(1));
				if (cursor.isNull(2) == true) {
					item.put("act_note", "");
				} else {
					item.put("act_note", cursor.getString(2));
				}
				item.put("act_startdate", cursor.getString(3));
				item.put("act_startkm", String.format("%07d", cursor.getInt(4)));
				item.put("act_startoil", cursor.getInt(5));

				if (cursor.isNull(6) == true) {
					item.put("act_enddate", "");
				} else {
					// Keeps the first 10 characters of the end date; a NULL end date becomes "".
					item.put("act_enddate", cursor.getString(6).substring(0, 10));
				}

				if (cursor.isNull(7) == true) {
					// A NULL end km becomes "", otherwise a 7-digit zero-padded string, so the
					// value is always a String.
					item.put("act_endkm", "");
				} else {
					item.put("act_endkm", String.format("%07d", cursor.getInt(7)));
				}
				if (cursor.isNull(8) == true) {
					item.put("act_endoil", 0);
				} else {
					item.put("act_endoil", cursor.getInt(8));
				}
				if (cursor.isNull(9) == true) {
					item.put("act_note2", "");
				} else {
					item.put("act_note2", cursor.getString(9));
				}
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){	
			item = new HashMap<String, Object>();
			item.put("act_name", -1);

			return item;  	
        }
        return item;
	}
	
	//读取驾驶日志
	//dlog_bm :驾车日志ID
	//act_bm:行程ID
	//dlog_driverid：驾驶员ID
	//dlog_note1：备注1
	//dlog_starttime：出车时间
	//dlog_endtime：收车时间
	//dlog_startkm：出车公里
	//dlog_endkm ：收车公里
	//dlog_note2：备注2
	public HashMap<String, Object> GetDriveLogInfoByBm(int dlog_bm) {
		// No matching row and SQLException both return an empty map.
		HashMap<String, Object> item = new HashMap<String, Object>();
        try{
    		Cursor cursor = mDb.rawQuery("select act_bm, dlog_driverid, dlog_note1, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, dlog_note2 from tbl_driverlog where dlog_bm = ?;", new String[]{String.valueOf(dlog_bm)});

    		if (cursor.getCount() == 0){
    			
    		}else {
				cursor.moveToNext();
				item = new HashMap<String, Object>();
				item.put("act_bm", cursor.getInt(0));
				if (cursor.isNull(1) == true) {
					item.put("dlog_driverid", 0);
				} else {
					item.put("dlog_driverid", cursor.getInt(1));
				}
				if (cursor.isNull(2) == true) {
					item.put("dlog_note1", "");
				} else {
					item.put("dlog_note1", cursor.getString(2));
				}
				item.put("dlog_starttime", cursor.getString(3));
				item.put("dlog_endtime", cursor.getString(4));
				item.put("dlog_startkm", cursor.getInt(5));
    			item.put("dlog_endkm", cursor.getInt(6));
    			if (cursor.isNull(7) == true) {
					item.put("dlog_note2", "");
				} else {
					item.put("dlog_note2", cursor.getString(7));
				}		
    		}
			 
    		cursor.close();		
        }catch( SQLException ex ){
        	
        }
        return item;
	}



	//取得维护成本信息
	//log_id：ID
	//act_bm：行程
	//mtn_notes：维护项目
	//cost_bz4：维护记录
	//result[0]：1 有记录，2 无记录，0 出错
	public String[] GetCostlogMtnOther(int log_id) {
		// result[1] to result[3] stay null unless result[0] is "1".
		String result[] = new String[4];
        try{
    		Cursor cursor = mDb.rawQuery("select act_bm,mtn_notes,cost_bz4 from tbl_costlog where log_id=?;", new String[]{String.valueOf(log_id)});
    		if (cursor.getCount() == 0){
    			result[0] = "2";
    		}else {
    			cursor.moveToNext();
    			result[0] = "1";
				// act_bm is returned as text; a NULL act_bm reads as 0, so it becomes "0".
				result[1] = String.valueOf(cursor.getInt(0));
				if (cursor.isNull(1) == true) {
					result[2] = "";
				} else {
					result[2] = cursor.getString(1);
				}
				if (cursor.isNull(2) == true) {
					result[3] = "";
				} else {
					result[3] = cursor.getString(2);
				}   			
    		}
    		cursor.close();
        }catch( SQLException ex ){
        	result[0] = "0";
        }
        return result;
	}

}
