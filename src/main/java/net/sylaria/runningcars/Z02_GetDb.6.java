package net.sylaria.runningcars;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the shared database handle and query methods that read cost, fuel, trip
 * and date figures from the car log tables.
 */
public class Z02_GetDb {
	//SQLite数据库对象
	public static SQLiteDatabase mDb=null;
	
	/**
	 * The result is {status, first day, last day}. Status "1" means success and "0" means an SQL
	 * error, in which case the dates stay null.
	 */
	public String[] GetDayCurrentYear(){//取得今年的第一天和最后一天
		String[] dayarray=new String[3];//3个元素的一维数组
		try{
			// Modifiers apply left to right. '+1 year' then 'start of year' gives January 1 of
			// next year, and '-1 day' steps back to December 31 of this year. Reordering them
			// changes the result.
			Cursor mCursor=mDb.rawQuery("select datetime('now','start of year'),datetime('now','+1 year','start of year','-1 day');", null);//用mDb的rawQuery方法进行一次读查询，结果保存为mCursor游标
			mCursor.moveToNext();//游标后移
			dayarray[0]="1";//正常
			// datetime() returns "yyyy-MM-dd HH:MM:SS", so the first 10 characters are the date
			// alone. The same cut is used by every date method here.
			dayarray[1]=mCursor.getString(0).substring(0, 10);//截取前10个字符，即"yyyy-MM-dd"部分
			dayarray[2]=mCursor.getString(1).substring(0, 10);//截取前10个字符，即"yyyy-MM-dd"部分
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			dayarray[0]="0";//出错
			return dayarray;
		}
		return dayarray;//返回结果
	}	
	
	public String[] GetDayPrevYear(){//取得去年的第一天和最后一天
		String[] dayarray=new String[3];//3个元素的一维数组
		try{
			// 'start of year','-1 year' gives January 1 of last year. 'start of year','-1 day'
			// gives December 31 of last year.
			Cursor mCursor=mDb.rawQuery("select datetime('now','start of year','-1 year'),datetime('now','start of year','-1 day');", null);//用mDb的rawQuery方法进行一次读查询，结果保存为mCursor游标
			mCursor.moveToNext();//游标后移
			dayarray[0]="1";//正常
			dayarray[1]=mCursor.getString(0).substring(0, 10);//截取前10个字符，即"yyyy-MM-dd"部分
			dayarray[2]=mCursor.getString(1).substring(0, 10);//截取前10个字符，即"yyyy-MM-dd"部分
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			dayarray[0]="0";//出错
			return dayarray;
		}
		return dayarray;//返回结果
	}

	public String[] GetDayMinMax(String carname){//取得记录中某车辆纳入帐目最新日期和最早日期
		String[] dayarray=new String[3];//3个元素的一维数组
		try{
			// Rows with cost_bm 1 are excluded from the range. With no matching rows the aggregate
			// still returns one row, and both dates come back null with status "1".
			Cursor mCursor=mDb.rawQuery("select min(fsrq), max(fsrq) from tbl_costlog where car_name=? and cost_bm <> 1;", new String[] {carname});//最小fsrq，即最早；最大fsrq，即最晚
			mCursor.moveToNext();//游标后移
			dayarray[0]="1";//正常
			dayarray[1]=mCursor.getString(0);//最小值，即最早日期
			dayarray[2]=mCursor.getString(1);//最大值，即最晚日期
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			dayarray[0]="0";//出错
			return dayarray;
		}
		return dayarray;//返回结果
	}

	public String[] GetDayFromMonth(String source_date,int month){
		//取得某天若干个月后的日期
		String[] dayarray=new String[2];//2个元素的一维数组
		try{
			// SQLite adds months by moving the month field and then normalizing. A day 31 plus one
			// month into a shorter month rolls over into the month after. source_date must hold at
			// least 10 characters, or substring throws.
			Cursor mCursor=mDb.rawQuery("select datetime( ? , ? );",new String[]{source_date.substring(0, 10),"+"+month+" month"});//日期和月数偏移以参数传入
			mCursor.moveToNext();//游标后移
			dayarray[0]="1";//正常
			dayarray[1]=mCursor.getString(0).substring(0, 10);//截掉时分秒，只取年月日
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			dayarray[0]="0";//出错
			return dayarray;
		}
		return dayarray;//返回结果
	}	
		
	public String GetDayNextYear(String startdate,int year){//某日若干年后的日期
		String LastYearDate="0";
		try{
			// The offset is built as "+N year". A Feb 29 start plus a year that is not a leap year
			// normalizes into March.
			Cursor mCursor=mDb.rawQuery("select datetime(? , ?);",new String[]{startdate.substring(0, 10),"+"+year+" year"});
			mCursor.moveToNext();//游标后移
			LastYearDate=mCursor.getString(0).substring(0, 10);//截取前10个字符
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			LastYearDate="0";//出错
			return LastYearDate;
		}
		return LastYearDate;//返回结果
	}
	
	public float GetCostDay(String carname,String startday,String endday){//汽车名、起始日期、截至日期，得总费用
		float CostDay=-1;
		try{
			// fsrq is compared as text, so startday and endday must use the same format as the
			// stored values for the range to hold. On an SQL error the result is -1.
			Cursor mCursor=mDb.rawQuery("select sum(cost_amount) from tbl_costlog where car_name = ? and fsrq >= ? and fsrq <= ?",new String[]{carname,startday,endday});
			mCursor.moveToNext();//游标后移
			CostDay=mCursor.getFloat(0);
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			CostDay=-1;//出错
			return CostDay;
		}
		return CostDay;//返回结果
	}
	
	public float GetCostAll(String carname){//汽车名，得总费用
		float CostAll=-1;
		try{
			Cursor mCursor=mDb.rawQuery("select sum(cost_amount) from tbl_costlog where car_name = ?",new String[]{carname});
			mCursor.moveToNext();//游标后移
			CostAll=mCursor.getFloat(0);
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			CostAll=-1;//出错
			return CostAll;
		}
		return CostAll;//返回结果
	}
	
	public float GetCostByTrip(int act_bm){
		float CostTrip=-1;
		try{
			Cursor mCursor=mDb.rawQuery("select sum(cost_amount) from tbl_costlog where act_bm = ?;",new String[]{act_bm+""});//申请记录
			mCursor.moveToNext();//游标后移
			CostTrip=mCursor.getFloat(0);
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			CostTrip=-1;//出错
			return CostTrip;
		}
		return CostTrip;//返回结果
	}

	/**
	 * sum() over no rows is NULL rather than 0, hence the isNull check. No fuel rows gives 0, and
	 * an SQL error gives -1.
	 */
	public float GetOilByTrip(int act_bm){//按行程查总共加油数量
		Float result=(float) 0;
		try{
			Cursor mCursor=mDb.rawQuery("select sum(oil_amount) from tbl_costlog where cost_bm = 3 and act_bm=?",new String[]{act_bm+""});
			mCursor.moveToNext();//游标后移
			
			if (false==mCursor.isNull(0)){//如果合计非空
				result=mCursor.getFloat(0);
			}
			
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			return -1;
		}
		return result;//返回结果
	}
	
	//从tbl_costlog里取某车cost_bm为2的记录
	public ArrayList<HashMap<String,Object>> GetInrAll(String carname){
		//准备一个列表对象，保存查询到的所有记录
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			Cursor mCursor=mDb.rawQuery("select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4, cost_bz2, cost_bz3 from tbl_costlog where car_name = ? and cost_bm = 2 order by fsrq desc",new String[]{carname});//申请记录
			
			if (mCursor.getCount()!=0){//如果有记录
				for(int i=0; i<mCursor.getCount(); i++){
					mCursor.moveToNext();
					HashMap<String,Object> item=new HashMap<String,Object>();
					item.put("log_id",mCursor.getInt(0));
					item.put("fsrq", mCursor.getString(1));
					item.put("date_range", "0");
					// Amounts use two decimals in the default locale, e.g. 12.5 becomes "12.50".
					item.put("cost_amount",(String.format("%.2f", mCursor.getFloat(2))));
					// The odometer is zero-padded to 7 digits, e.g. 1234 becomes "0001234".
					item.put("current_km",String.format("%07d", mCursor.getInt(3)));
					item.put("cost_bz1",mCursor.getString(4));
					
					// A null cost_bz4 becomes "" so that list adapters never see null.
					if (mCursor.isNull(5)){
						item.put("cost_bz4","");
					}else{
						item.put("cost_bz4", mCursor.getString(5));
					}
					
					item.put("cost_bz2", mCursor.getString(6));
					if (mCursor.isNull(7)){
						item.put("cost_bz3","");
					}else{
						item.put("cost_bz3", mCursor.getString(7));
					}

					data.add(item);
				}
				mCursor.close();//关闭游标
			}else{//如果没有记录，则加1条做为标志
				mCursor.close();//关闭游标
				HashMap<String,Object> item=new HashMap<String,Object>();
				item.put("log_id","2");
				item.put("fsrq", "2");
				item.put("date_range", "2");
				item.put("cost_amount","2");
				item.put("current_km","2");
				item.put("cost_bz1","2");
				item.put("cost_bz4", "2");
				item.put("cost_bz2", "2");
				item.put("cost_bz3", "2");

				data.add(item);
			}
		}catch (SQLException e) {//查询出错
			HashMap<String,Object> item=new HashMap<String,Object>();	
			item.put("log_id","0");
			item.put("fsrq", "0");
			item.put("date_range", "0");
			item.put("cost_amount","0");
			item.put("current_km","0");
			item.put("cost_bz1","0");
			item.put("cost_bz4", "0");
			item.put("cost_bz2", "0");
			item.put("cost_bz3", "0");
			data.add(item);
		}
		return data;
	}
	
	/**
	 * This follows the same placeholder rule as GetInrAll, with "2" for no records and "0" for an
	 * SQL error, but without the cost_bz2 and cost_bz3 fields.
	 */
	public ArrayList<HashMap<String,Object>> GetInsAll(String carname){//从tbl_costlog里取某车cost_bm为5的记录
		//准备一个列表对象，保存查询到的所有记录
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			Cursor mCursor=mDb.rawQuery("select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4 from tbl_costlog where car_name = ? and cost_bm = 5 order by fsrq desc",new String[]{carname});//申请记录
			if (mCursor.getCount()!=0){//如果有记录
				for(int i=0; i<mCursor.getCount(); i++){
					mCursor.moveToNext();
					HashMap<String,Object> item=new HashMap<String,Object>();
					item.put("log_id",mCursor.getInt(0));
					item.put("fsrq", mCursor.getString(1));
					item.put("date_range", "0");
					item.put("cost_amount",(String.format("%.2f", mCursor.getFloat(2))));
					item.put("current_km",String.format("%07d", mCursor.getInt(3)));
					
					item.put("cost_bz1",mCursor.getString(4));
					if (mCursor.isNull(5)){
						item.put("cost_bz4","");
					}
					else{
						item.put("cost_bz4", mCursor.getString(5));
					}
					
					data.add(item);
				}
				mCursor.close();//关闭游标
			}else{//如果没有记录，则加1条做为标志
				mCursor.close();//关闭游标
				HashMap<String,Object> item=new HashMap<String,Object>();
				item.put("log_id","2");
				item.put("fsrq", "2");
				item.put("date_range", "2");
				item.put("cost_amount","2");
				item.put("current_km","2");
				item.put("cost_bz1","2");
				item.put("cost_bz4", "2");
				data.add(item);
			}
		}catch (SQLException e) {//查询出错
			HashMap<String,Object> item=new HashMap<String,Object>();	
			item.put("log_id","0");
			item.put("fsrq", "0");
			item.put("date_range", "0");
			item.put("cost_amount","0");
			item.put("current_km","0");
			item.put("cost_bz1","0");
			item.put("cost_bz4", "0");
			data.add(item);
		}
		return data;
	}
	
	/**
	 * An aggregate with no matching rows returns one row holding NULL, so "no data" shows up as
	 * status "1" with an empty string. Both the no-record and the SQL-error status here are "2".
	 */
	public String[] GetInrMax(String carname){//取得某车cost_bm为2的记录中cost_bz2的最大值
		String[] maxarray=new String[2];//2个元素的一维数组
		try{
			Cursor mCursor=mDb.rawQuery("select max(cost_bz2) from tbl_costlog where car_name = ? and cost_bm = 2",new String[]{carname});//申请记录
			if (mCursor.getCount()==0){
				maxarray[0]="2";//没有记录
			}else{
				mCursor.moveToNext();//游标后移
				maxarray[0]="1";//正常
				if (mCursor.isNull(0)){
					maxarray[1]="";
				}else{
					maxarray[1]=mCursor.getString(0);//取最大值
				}
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			maxarray[0]="2";//出错
			return maxarray;
		}
		return maxarray;//返回结果
	}
	
	/**
	 * Status "2" means no rows and "0" means an SQL error. A NULL max gives status "1" with "".
	 */
	public String[] GetInsMax(String carname){//取得某车cost_bm为5的记录中cost_bz1的最大值
		String[] maxarray=new String[2];//2个元素的一维数组
		try{
			Cursor mCursor=mDb.rawQuery("select max(cost_bz1) from tbl_costlog where car_name = ? and cost_bm = 5;",new String[]{carname});//申请记录
			if (mCursor.getCount()==0){
				maxarray[0]="2";//没有记录
			}else{
				mCursor.moveToNext();//游标后移
				maxarray[0]="1";//正常
				if (mCursor.isNull(0)){
					maxarray[1]="";
				}else{
					maxarray[1]=mCursor.getString(0);//取最大值
				}
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			maxarray[0]="0";//出错
			return maxarray;
		}
		return maxarray;//返回结果
	}

	/**
	 * The result is {status, max log_id as text}. Status "1" means success, "2" no rows and "0" an
	 * SQL error.
	 */
	public String[] GetMaxCostlogID(String carname){//取得某车的id最大值
		String[] MaxCostlogID=new String[2];
		try{
			Cursor mCursor=mDb.rawQuery("select max(log_id) from tbl_costlog where car_name = ?;",new String[]{carname});//申请记录
			if (mCursor.getCount()==0){
				MaxCostlogID[0]="2";//没有记录
			}else{
				mCursor.moveToNext();//游标后移
				MaxCostlogID[0]="1";//正常
				MaxCostlogID[1]=mCursor.getInt(0)+"";
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			MaxCostlogID[0]="0";//出错
			return MaxCostlogID;
		}
		return MaxCostlogID;//返回结果	
	}
	
	/**
	 * The result is {status, max act_bm}. Status 1 means success and 0 means an SQL error.
	 */
	public int[] GetMaxTripID(String carname){
		int[] MaxTripID=new int[2];
		try{
			Cursor mCursor=mDb.rawQuery("select max(act_bm) from tbl_activity where car_name = ?;",new String[]{carname});//申请记录
			mCursor.moveToNext();//游标后移
			MaxTripID[0]=1;//正常
			MaxTripID[1]=mCursor.getInt(0);
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			MaxTripID[0]=0;//出错
			return MaxTripID;
		}
		return MaxTripID;//返回结果	
	}
	
	public int[] GetMaxDriverLogID(String carname){
		int[] MaxTripID=new int[2];
		try{
			Cursor mCursor=mDb.rawQuery("select max(dlog_bm) from tbl_driverlog where car_name = ?;",new String[]{carname});//申请记录
			mCursor.moveToNext();//游标后移
			MaxTripID[0]=1;//正常
			MaxTripID[1]=mCursor.getInt(0);
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			MaxTripID[0]=0;//出错
			return MaxTripID;
		}
		return MaxTripID;//返回结果	
	}
	
	/**
	 * The maximum is taken over tbl_oil for all cars, since no car filter is applied.
	 */
	public int[] GetMaxFuelID(){//取加油编号的当前最大值
		int[] MaxFuelID=new int[2];
		try{
			Cursor mCursor=mDb.rawQuery("select max(oil_bm) from tbl_oil;",null);//申请记录
			if (mCursor.getCount()==0){
				MaxFuelID[0]=2;//没有记录
			}else{
				mCursor.moveToNext();//游标后移
				MaxFuelID[0]=1;
				MaxFuelID[1]=mCursor.getInt(0);
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			MaxFuelID[0]=0;//出错
			return MaxFuelID;
		}
		return MaxFuelID;//返回结果	
	}
	
	/**
	 * The result is -1 on an SQL error.
	 */
	public Float GetCostByID(int log_id){
		Float means=(float) -1;
		try{
			Cursor mCursor=mDb.rawQuery("select cost_amount from tbl_costlog where log_id = ?;",new String[]{log_id+""});//申请记录
			mCursor.moveToNext();//游标后移
			means=mCursor.getFloat(0);
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			means=(float) -1;//出错
			return means;
		}
		return means;//返回结果
	}
	
	/**
	 * There is no try here, so an SQLException from this query reaches the caller. date must hold
	 * at least 10 characters.
	 */
	public String GetNextYearDate(String date){
		Cursor mCursor=mDb.rawQuery("select datetime(?,'+1 year')",new String[]{date.substring(0, 10)});
		mCursor.moveToNext();//游标后移		
		String nextyeardate=mCursor.getString(0).substring(0, 10);//截取前10个字符
		mCursor.close();//关闭游标
		return nextyeardate;
	}

	public ArrayList<HashMap<String,Object>> GetCostSumByGroup(String carname, String startdate,String enddate){
		//取得某台车，某时段汇总信息
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			// Amounts are totalled per cost item for the car and period. Items whose total is
			// exactly 0 are left out of the list.
			Cursor mCursor=mDb.rawQuery("select a.cost_bm,b.cost_name,sum(a.cost_amount) from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.fsrq>=? and a.fsrq<=? group by a.cost_bm",new String[] {carname,startdate,enddate});//按科目汇总费用
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				if (mCursor.getFloat(2)!=0){//合计为0的不保存
					item.put("cost_bm",mCursor.getInt(0));//科目编号
					item.put("cost_name",mCursor.getString(1));//科目名称
					item.put("cost_amount",String.format("%.2f", mCursor.getFloat(2)));//转换成两位小数显示
					data.add(item);
				}
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			// On an SQL error the list holds one row with cost_name "0" and cost_amount "0".
			HashMap<String,Object> item=new HashMap<String,Object>();	
			item.put("cost_name", "0");
			item.put("cost_amount","0");
			data.add(item);
		}
		return data;		
	}
	
	public ArrayList<HashMap<String,Object>> GetCostSumByTrip(String carname,int act_bm){
		//取得某台车，某次用车的汇总信息
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			Cursor mCursor=mDb.rawQuery("select a.cost_bm,b.cost_name,sum(a.cost_amount) from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.act_bm= ? group by a.cost_bm",new String[] {carname,act_bm+""});//按科目汇总费用
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				if (mCursor.getFloat(2)!=0){//合计为0的不保存
					item.put("cost_bm",mCursor.getInt(0));//科目编号
					item.put("cost_name",mCursor.getString(1));//科目名称
					item.put("cost_amount",String.format("%.2f", mCursor.getFloat(2)));//转换成两位小数显示
					data.add(item);
				}
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			// On an SQL error the list holds one row with only cost_name "0".
			HashMap<String,Object> item=new HashMap<String,Object>();	
			item.put("cost_name", "0");
			data.add(item);
		}
		return data;
	}
	
	public ArrayList<HashMap<String,Object>> GetCostDetailByDate(String carname, String startdate,String enddate,int start,int len,String no_memo){
		//取得某台车，某时段明细信息
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			// limit ?,? takes the offset first (start) and the count second (len), for paging.
			// Rows with a null amount are skipped.
			Cursor mCursor=mDb.rawQuery("select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?",new String[] {carname,startdate,enddate,start+"",len+""});//费用明细			
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				item.put("fsrq",mCursor.getString(0).substring(0, 10));//费用发生日期
				item.put("cost_bm",mCursor.getInt(1));//科目编号
				item.put("cost_name",mCursor.getString(2));//科目名称
				item.put("cost_amount",String.format("%.2f", mCursor.getFloat(3)));//转换成两位小数显示
				// Both a NULL memo and an empty memo are shown as no_memo.
				if (mCursor.isNull(4)){//如果备注为空
					item.put("cost_bz4",no_memo);//显示无
				}else{
					String stryh=mCursor.getString(4);
					if (stryh.equals("")){//如果同样是空
						item.put("cost_bz4",no_memo);//显示无
					}else{
						item.put("cost_bz4",mCursor.getString(4));//用户填写的备注
					}					
				}
				data.add(item);
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){

		}
		return data;
	}

	
	
	public ArrayList<HashMap<String,Object>> GetCostDetailAllByTrip(int act_bm,int start,int len,String no_memo){
		//按行程查所有费用科目的明细
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			// This selects by act_bm alone, with no car_name filter.
			Cursor mCursor=mDb.rawQuery("select a.fsrq,b.cost_name,a.cost_amount, a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.act_bm = ? and a.cost_amount is not null order by a.fsrq desc limit ?,?",new String[] {act_bm+"",start+"",len+""});//费用明细
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				item.put("fsrq",mCursor.getString(0).substring(0, 10));//费用发生日期				
				item.put("cost_name",mCursor.getString(1));//科目名称
				item.put("cost_amount",String.format("%.2f", mCursor.getFloat(2)));//转换成两位小数显示
				if (mCursor.isNull(3)){//如果备注为空
					item.put("cost_bz4",no_memo);//显示无
				}else{
					String stryh=mCursor.getString(3);
					if (stryh.equals("")){//如果同样是空
						item.put("cost_bz4",no_memo);//显示无
					}else{
						item.put("cost_bz4",mCursor.getString(3));//用户填写的备注
					}					
				}
				data.add(item);
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){

		}
		return data;
	}

	public ArrayList<HashMap<String,Object>> GetCostDetailByTrip(int act_bm,int cost_bm,int start,int len,String no_memo){
		//取某次行程中某个科目的费用明细
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			Cursor mCursor=mDb.rawQuery("select a.fsrq,b.cost_name,a.cost_amount, a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.act_bm = ? and a.cost_bm = ? and a.cost_amount is not null order by a.fsrq desc limit ?,?",new String[] {act_bm+"",cost_bm+"",start+"",len+""});//费用明细
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				item.put("fsrq",mCursor.getString(0).substring(0, 10));//费用发生日期				
				item.put("cost_name",mCursor.getString(1));//科目名称
				item.put("cost_amount",String.format("%.2f", mCursor.getFloat(2)));//转换成两位小数显示
				
				if (mCursor.isNull(3)){//如果备注为空
					item.put("cost_bz4",no_memo);//显示无
				}else{
					String stryh=mCursor.getString(3);
					
					if (stryh==null){
						item.put("cost_bz4",no_memo);//显示无
					}else{
						if (stryh.equals("")){//如果同样是空
							item.put("cost_bz4",no_memo);//显示无
						}else{
							item.put("cost_bz4",mCursor.getString(3));//用户填写的备注
						}							
					}
				}
				data.add(item);
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){

		}
		return data;	
	}	
}
