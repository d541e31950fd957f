package net.sylaria.runningcars;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data access for the car-cost tables. Every instance method goes through the static mDb, so it
 * must hold an open database before any of them is called.
 */
public class Z02_GetDb {

	public static SQLiteDatabase mDb = null;

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			// The version 44 here must match strVersion in onCreate. Raising it makes
			// SQLiteOpenHelper call onUpgrade on existing databases rather than onCreate.
			super(context, "rcdb.db", null, 44);
		}

		/**
		 * Runs only when the database file does not exist yet. The "if not exists" clauses let the
		 * same statements be re-run on a database that already has some of the tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// car_name is the primary key, and the other tables refer to a car by this text value
			// rather than by a numeric id.
			db.execSQL(
					"/*车辆信息表 tbl_car*/create table if not exists tbl_carinfo(car_bm_license varchar(50),"
							+ "/*车牌牌照号*/car_name varchar(100) primary key,  "
							+ "/*名称*/car_brand varchar(100),  "
							+ "/*品牌型号*/car_color varchar(50), "
							+ "/*颜色*/car_totalcharge decimal(12,2), "
							+ "/*购车总费用*/car_bm_motor varchar(100),  "
							+ "/*发动机号*/car_bm_factory varchar(100),   "
							+ "/*车辆识别码*/car_date_purchase date,  "
							+ "/*购买日期*/car_km_purchase integer,  "
							+ "/*购买时公里数*/car_km_warranty integer,  "
							+ "/*保修公里数*/car_date_warrantyend date,  "
							+ "/*保修到期日*/car_warranty_type varchar(5),  "
							+ "/*保修类型，时间间隔和里程间隔一个现到达视为结束？1：0*/car_liter_tank integer,  "
							+ "/*油箱容积*/oil_bm integer,  "
							+ "/*加油油品编号*/car_km_init integer,  "
							+ "/*记账初始公里数*/car_oil_init integer, "
							+ "/*初始邮箱余量*/insure_date_end date,  "
							+ "/*保险到期日期*/inspect_date_end date,  "
							+ "/*年检到期日期*/car_new_tank decimal(10,2),  "
							+ "/*邮箱容积*/car_serial varchar(50),  "
							+ "/*车辆系列*/car_model varchar(50)  /*车辆型号*/);");

			db.execSQL("/*系统参数表 tbl_parameter*/" + "create table if not exists tbl_parameter "
					+ "(car_name varchar(100), " + "type integer);");
			db.execSQL("/*科目表 tbl_costinfo*/create table if not exists tbl_costinfo(" + "cost_bm integer primary key,"
					+ "cost_name varchar(50)," + "cost_type char(1),/*通用费用为S(可增删改的类型),*/"
					+ "comment varchar(100));");

			db.execSQL("/*燃油基本信息表 tbl_oil*/create table if not exists" + " tbl_oil(" + "oil_bm integer primary key,"
					+ "  /*燃油编号*/oil_name varchar(50) ," + " /*燃油名称*/oil_price decimal(10,2),"
					+ " /*燃油单价*/oil_type char(1),  " + "/*燃油类型*/oil_spec varchar(50),  " + "/*规格*/comment varchar(100)  "
					+ "/*其它*/);");

			db.execSQL("/*保养类型表*/create table " + " if not exists " + "tbl_maintain(" + "mtn_bm integer primary key,"
					+ " /*保养类型编码*/mtn_name varchar(100)," + " /*保养名称*/car_name" + " varchar(100),"
					+ " /*车名*/comments varchar(300)," + " /*说明*/mtn_param_km" + " integer," + " /*保养公里数间隔*/mtn_param_time"
					+ " integer," + " /*保养时间间隔*/mtn_first_km" + " integer," + " /*首次保养公里数 2013/04/02新增*/mtn_first_date"
					+ " date" + " /*首次保养日期 2013/04/02 新增*/);");

			db.execSQL("/*活动信息表 tbl_activity*/" + "create table if not exists " + "tbl_activity("
					+ "act_bm integer primary key," + " /*活动编码*/car_name varchar(100),"
					+ " /*车辆名称*/act_name varchar(100)," + " /*活动名称*/act_note varchar(200)," + " /*活动描述*/act_startdate date,   "
					+ "/*开始日期*/act_enddate date,  " + "/*结束日期*/act_startkm integer, "
					+ "/*开始公里数*/act_endkm integer, " + "/*结束时公里数*/act_startoil integer, "
					+ "/*开始时邮箱余量*/act_endoil integer,  " + "/*结束时邮箱余量*/act_note2 varchar(400) "
					+ "/*活动心得*/);");
			db.execSQL("/*费用日志*/create table if not exists tbl_costlog("
					+ "log_id integer primary key,fsrq date,  "
					+ "/*发生日期*/car_name varchar(100), "
					+ "/*车辆名称*/cost_bm integer, /*科目编码13加油 */" + "cost_amount decimal(10,2),  "
					+ "/*发生额*/current_km integer, " + "/*公里数*/current_oil integer, "
					+ "/*邮箱余量*/act_bm integer,  " + "/*活动编号*/oil_bm integer,  "
					+ "/*燃油编码*/oil_amount decimal(6,2), "
					+ "/*加油数量*/oil_price decimal(10,2), " + "/*单价*/mtn_notes varchar(300),  "
					+ "/*保养类型说明（可同时做多种保养）*/cost_bz1 varchar(50),   "
					+ "/*备注1 保险开始日期－－下次年检时间*/cost_bz2" + " varchar(50),   "
					+ "/*备注2 保险结束日期*/cost_bz3 varchar(50),   "
					+ "/*备注3 保险公司－－加油站－－保养地点*/cost_bz4" + " varchar(50)   " + "/*备注*/);");

			db.execSQL("/*费用－保养项目关系表*/" + "create table if not exists " + "tbl_costlog_maintain("
					+ "car_name varchar(100), "
					+ "/*车辆名称*/fsrq date,  "
					+ "/*发生日期*/costlog_id integer," + "mtn_bm integer,"
					+ "current_km integer,  "
					+ "/*保养时公里数*/next_rq date,  " + "/*下次保养日期*/next_km integer  "
					+ "/*下次保养公里数*/);");

			db.execSQL("create table if not exists tbl_clock(" + "clock_bm integer primary key, "
					+ "/*编码*/clock_name varchar(100),  " + "/*名称*/clock_content varchar(100), "
					+ "/*内容*/startdate date, "
					+ "/*开始时间*/flag char(1), /* 有效标志 1 有效 0过期无效*/"
					+ "comment varchar(100) /*备注*/" + ");");

			db.execSQL("create table if not exists tbl_information(infor_bm integer primary key, "
					+ "/*编码*/content varchar(100) /*内容*/" + ");");

			db.execSQL("create table if not exists tbl_help(help_bm integer primary key,"
					+ "question varchar(100),answer varchar(200));");

			db.execSQL("create table if not exists tbl_version("
					+ "verdes varchar(10)  /*版本号*/" + ");");

			// 行车日志
			db.execSQL("/* 行车日志表 tbl_driverlog */"
					+ "create table if not exists tbl_driverlog("
					+ "dlog_bm integer primary key, " // 编码
					+ "/*活动编码*/car_name varchar(100), " // 车辆名称
					+ "/*车辆名称*/dlog_name varchar(100), " // 日志名称
					+ "/*日志名称*/act_bm integer, " // 关联的活动ID
					+ "/*关联的活动ID*/track_name varchar(20), " // 关联轨迹的名称
					+ "/*关联轨迹的名称*/dlog_drivername varchar(20), " // 驾驶人
					+ "/*驾驶人-预留*/dlog_driverid integer, " // 驾驶人ID
					+ "/*驾驶人ID-预留*/dlog_note1 varchar(200), " // 活动描述
					+ "/*开始活动描述*/dlog_starttime date,   " // 开始日期
					+ "/*开始日期*/dlog_endtime date,  " // 结束日期
					+ "/*结束日期*/dlog_startkm integer, " // 开始公里数
					+ "/*开始公里数*/dlog_endkm integer, " // 结束时公里数
					+ "/*结束时公里数*/dlog_status integer, " // 日志状态 1 开始 2 结束
					+ "/*日志状态 1 开始 2 结束*/dlog_type varchar(20), " // 类型
					+ "/*类型*/dlog_road varchar(50),  " // 持续公里
					+ "/*持续公里*/dlog_type1 integer,  " // 预留类型
					+ "/*预留关联的类型ID*/dlog_road1 integer,  " // 预留道路ID
					+ "/*预留关联的道路ID1*/dlog_road2 integer,  " // 预留道路ID
					+ "/*预留关联的道路ID2*/dlog_road3 integer,  " // 预留道路ID
					+ "/*预留关联的道路ID3*/dlog_road4 integer,  " // 预留道路ID
					+ "/*预留关联的道路ID4*/dlog_bz1 varchar(50),  " // 预留备注
					+ "/*预留备注1*/dlog_bz2 varchar(50),  " // 预留备注
					+ "/*预留备注2*/dlog_bz3 varchar(50),  " // 预留备注
					+ "/*预留备注3*/dlog_bz4 varchar(50),  " // 预留备注
					+ "/*预留备注4*/dlog_note2 varchar(400) " // 日志结束描述
					+ "/*日志结束描述*/);");

			// Written once per new database. Keep it equal to the version passed to the helper
			// constructor.
			final String strVersion = "44";
			// 写入当前程序版本
			db.execSQL("insert into tbl_version(verdes) values(?)", new Object[] { strVersion });

			/* 登录流水表 tbl_login */
			db.execSQL("/* 登录流水表 tbl_login */create table " + "if not exists tbl_login("
					+ "login_bm integer primary key, " // 登录编码
					+ "/*登录编码*/login_time date,   " // 登录时间
					+ "/*登录时间*/second_flag integer,   " // 当天是否已经记录过
					+ "/*当天是否已经记录过*/login_bz1 varchar(100),   " // 登录备注1
					+ "login_bz2 varchar(100),   " // 登录备注2
					+ "upload_status integer  " // 是否上传标志
					+ "/*是否上传标志*/);");

			/* 驾驶员表 tbl_driver */
			db.execSQL("/* 驾驶员表 tbl_driver */create table " + "if not exists tbl_driver("
					+ "driver_bm integer primary key, " // 编码
					+ "/*编码*/driver_name varchar(20),   " // 驾驶人姓名
					+ "/*驾驶人姓名*/car_name varchar(50),   " // 汽车名字
					+ "/*汽车名字*/driver_bz1 varchar(20),   " // 预留
					+ "/*预留*/driver_bz2 varchar(20),   " // 预留
					+ "/*预留*/driver_bz3 varchar(20),   " // 预留
					+ "/*预留*/driver_mem varchar(200) " // 备注
					+ "/*备注*/);");

			/* 位置信息表 tbl_location */
			db.execSQL("/* 位置信息表 tbl_location */create table "
					+ "if not exists tbl_location(" + "dlog_bm integer not null, " // 日志编码
					+ "/*日志编码*/gettime varchar(20) not null,   " // 时间
					+ "/*时间*/latitude double not null,   " // 纬度
					+ "/**/longitude double not null,  " // 经度
					+ "/**/memo varchar(200)           " // 备注
					+ "/*备注*/);");
		}

	}

	/**
	 * 描述：根据费用记录的ID取得该费用记录的信息。
	 */
	public HashMap<String, Object> GetCostLogInfoById(int lod_id) {
		HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
		try {

			// The integer id is bound as a string because rawQuery takes only String selection
			// arguments.
			Cursor c = Z02_GetDb.mDb.rawQuery(
					"select fsrq, cost_amount, current_km, current_oil, act_bm, oil_bm, oil_amount,"
							+ " oil_price, mtn_notes, cost_bz1, cost_bz2, cost_bz3, cost_bz4"
							+ " from tbl_costlog where log_id=?;",
					new String[] { new StringBuilder(String.valueOf(lod_id)).toString() });

			// fsrq, cost_amount and current_km are read without a null check. The optional columns
			// below are.
			c.moveToNext();
			itemHashMap.put("fsrq", c.getString(0)); // 日期
			itemHashMap.put("cost_amount", c.getFloat(1)); // 总额
			itemHashMap.put("current_km", c.getInt(2)); // 公里数

			// A null numeric column is stored as Integer 0, while a present one is stored as
			// Integer or Float. Callers reading oil_amount or oil_price must therefore accept both
			// boxed types.
			if (c.isNull(3))
				itemHashMap.put("current_oil", 0); // 邮箱余量
			else
				itemHashMap.put("current_oil", c.getInt(3));

			if (c.isNull(4))
				itemHashMap.put("act_bm", 0); // 活动编号
			else
				itemHashMap.put("act_bm", c.getInt(4));

			if (c.isNull(5))
				itemHashMap.put("oil_bm", 0); // 燃油编码
			else
				itemHashMap.put("oil_bm", c.getInt(5));

			if (c.isNull(6))
				itemHashMap.put("oil_amount", 0); // 加油量
			else
				itemHashMap.put("oil_amount", c.getFloat(6));

			if (c.isNull(7))
				itemHashMap.put("oil_price", 0); // 加油单价
			else
				itemHashMap.put("oil_price", c.getFloat(7));

			if (c.isNull(8))
				itemHashMap.put("mtn_notes", ""); // 保养类型
			else
				itemHashMap.put("mtn_notes", c.getString(8));

			if (c.isNull(9))
				itemHashMap.put("cost_bz1", ""); // 备注1
			else
				itemHashMap.put("cost_bz1", c.getString(9));

			if (c.isNull(10))
				itemHashMap.put("cost_bz2", ""); // 备注2
			else
				itemHashMap.put("cost_bz2", c.getString(10));

			if (c.isNull(11))
				itemHashMap.put("cost_bz3", ""); // 备注3
			else
				itemHashMap.put("cost_bz3", c.getString(11));

			if (c.isNull(12))
				itemHashMap.put("cost_bz4", ""); // 备注4
			else
				itemHashMap.put("cost_bz4", c.getString(12));

			c.close();
		} catch (SQLException se) {
		}
		// After an SQLException the map can be empty or only partly filled.
		return itemHashMap;
	}

	/**
	 * 描述：删除所有登录记录
	 *
	 * @return 成功返回true，失败返回false
	 */
	public Boolean DeleteLogin() {
		try {
			mDb.execSQL("delete from tbl_login where 1 = 1;");
		} catch (SQLException se) {
			return false;
		}
		return true;
	}

	/**
	 * 描述：删除行车日志
	 *
	 * @return 成功返回true，失败返回false
	 */
	public Boolean DeleteDriveLogByBm(Object[] params) {
		try {
			// params must hold exactly one value, the dlog_bm to delete.
			mDb.execSQL("delete from tbl_driverlog where dlog_bm = ?;", params);
		} catch (SQLException se) {
			return false;
		}
		return true;
	}
	
	/**
	 * 描述：插入登录流水
	 * 
	 * @param params
	 */
	public boolean InsertLogin(Object[] params) {
		boolean result = false;
		try {
			// The params order is login_time, upload_status, second_flag, which differs from the
			// table's column order. Rows need upload_status 0 to be returned by GetAllLogin.
			mDb.execSQL("insert into tbl_login(login_time, upload_status, second_flag )"
					+ " values(?,?,?);", params);
			result = true;
		} catch (SQLException se) {
		}
		return result;
	}

	/**
	 * 描述：取得本地没有上传的登陆记录
	 */
	public ArrayList<HashMap<String, String>> GetAllLogin() {
		ArrayList<HashMap<String, String>> arrItem = new ArrayList<HashMap<String, String>>();
		try {
			// Only rows still marked upload_status = 0 are returned, newest login_time first. Flag
			// holds second_flag as a decimal string.
			Cursor c = mDb
					.rawQuery(
							"select login_time, second_flag from tbl_login"
									+ " where upload_status = 0 order by login_time desc;",
							null);
			while (c.moveToNext()) {
				HashMap<String, String> iteMap = new HashMap<String, String>();
				iteMap.put("Date", c.getString(0));
				iteMap.put("Flag", new StringBuilder(String.valueOf(c.getInt(1))).toString());
				arrItem.add(iteMap);
			}
			c.close();
		} catch (Exception e) {
			// Any failure returns an empty list rather than the rows read so far.
			arrItem.clear();
		}
		return arrItem;
	}

	/**
	 * 描述：更新所有登陆记录的上传标志
	 */
	public boolean UpdateLoginStatus() {
		boolean result = false;
		try {
			// This marks every row, not only the ones GetAllLogin returned.
			mDb.execSQL("update tbl_login set upload_status = 1 where 1=1;");
			result = true;
		} catch (SQLException se) {
		}
		return result;
	}

	/**
	 * 取得登录时间与指定日期匹配的登录记录数，出错时返回-1
	 */
	public int GetTodayLoginCount(String dateString) {
		int result = -1;
		try {
			// The argument is used as a LIKE pattern as given. Wildcards such as % must be part of
			// dateString, and without them only equal login_time values match. count() always
			// yields one row.
			Cursor c = mDb.rawQuery("select count(login_bm) from tbl_login where login_time like ?;", new String[] { dateString });
			c.moveToNext();
			result = c.getInt(0);
			c.close();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 取得指定编号的日志的公里数，出错时返回-1
	 * 
	 * @param iDlogBM
	 */
	public int GetLogKmByBm(int iDlogBM) {
		// The km value is kept as text in dlog_bz2. A null gives 0, while a missing row or
		// non-numeric text gives -1.
		int iLogKm = 0;
		try {
			Cursor c = mDb.rawQuery("select dlog_bz2"
					+ " from tbl_driverlog where dlog_bm = ?;",
					new String[] { new StringBuilder(String.valueOf(iDlogBM)).toString() });
			c.moveToNext();
			if (!c.isNull(0))
				iLogKm = Integer.parseInt(c.getString(0));

			c.close();
		} catch (Exception e) {
			iLogKm = -1;
		}
		return iLogKm;
	}

	/**
	 * 取得进行中的行车日志 即有没有结束的日志
	 */
	public int GetCountRunDriveLog() {
		int result = -1;
		try {
			// Rows whose dlog_status is null are not counted, since null <> 2 is not true. Returns
			// -1 on error.
			Cursor c = mDb.rawQuery("select count(dlog_bm) from tbl_driverlog"
					+ " where dlog_status <> 2 ", null);
			c.moveToNext();
			result = c.getInt(0);
			c.close();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

}
