/*
 * Gives the app one SQLite database file, rcdb.db, held in static fields. The constructor records
 * a Context, open() builds the nested DbHelper and stores its writable handle in mDb, and close()
 * drops both, so instance methods work only between a successful open() and the next close().
 * DbHelper builds every table on a fresh install. When the schema version rises, it walks an older
 * file forward through column additions, parameter rewrites and new tables until tbl_version reads
 * 44. Each instance method runs one or two literal SQL statements through mDb and turns cursor
 * rows into Strings, arrays or lists of HashMaps for screens, with fixed marker values when a
 * query finds nothing or fails. Fuel, insurance, inspection, service, expense and odometer entries
 * all live in tbl_costlog and are told apart by cost_bm, which several insert methods fix in their
 * SQL text.
 */
package net.sylaria.runningcars;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * SQL statements and table definitions used to create, upgrade, clean up and
 * query the database.
 *
 * Holds the SQL query string constants used for reading and inserting cost, trip,
 * driver, maintenance and oil records.
 *
 * Database access: SQL statement constants, open and close logic,
 * and query helpers that read values from the database.
 *
 * Thin data-access layer over the shared static mDb, which must be opened and assigned before any
 * method runs. Write methods return false only on SQLException. Read methods return String arrays
 * whose slot 0 is a status flag ("1" = found, "0" = SQL error), or lists holding a single marker
 * row on error.
 *
 * Holds the shared database handle and query methods that read cost, fuel, trip
 * and date figures from the car log tables.
 *
 * Database query helpers that read and update car activity, maintenance, cost and driver-log records.
 *
 * Data access for the car-cost tables. Every instance method goes through the static mDb, so it
 * must hold an open database before any of them is called.
 *
 * Manages the app's database; the helper upgrades the schema according to the stored version.
 */
public class Z02_GetDb{

	// 车辆信息表 tbl_carinfo
	private static final String DB_CREATE_1 = "/*车辆信息表 tbl_car*/" //
			+ "create table if not exists tbl_carinfo(car_bm_license varchar(50),/*车牌牌照号*/"// 0
			+ "car_name varchar(100) primary key,  /*名称*/" //
			+ "car_brand varchar(100),  /*品牌型号*/" //
			+ "car_color varchar(50), /*颜色*/"//
			+ "car_totalcharge decimal(12,2), /*购车总费用*/" //
			+ "car_bm_motor varchar(100),  /*发动机号*/" //
			+ "car_bm_factory varchar(100),   /*车辆识别码*/" //
			+ "car_date_purchase date,  /*购买日期*/" //
			+ "car_km_purchase integer,  /*购买时公里数*/" //
			+ "car_km_warranty integer,  /*保修公里数*/" //
			+ "car_date_warrantyend date,  /*保修到期日*/" //
			+ "car_warranty_type varchar(5),  /*保修类型，时间间隔和里程间隔一个现到达视为结束？1：0*/" //
			+ "car_liter_tank integer,  /*油箱容积*/" //
			+ "oil_bm integer,  /*加油油品编号*/" //
			+ "car_km_init integer,  /*记账初始公里数*/"//
			+ "car_oil_init integer, /*初始邮箱余量*/"//
			+ "insure_date_end date,  /*保险到期日期*/" //
			+ "inspect_date_end date,  /*年检到期日期*/" //
			+ "car_new_tank decimal(10,2),  /*邮箱容积*/" //
			+ "car_serial varchar(50),  /*车辆系列*/"//
			+ "car_model varchar(50)  /*车辆型号*/" //
			+ ");";

	// 系统参数表 tbl_parameter
	private static final String DB_CREATE_2 = "/*系统参数表 tbl_parameter*/" //
			+ "create table if not exists tbl_parameter (car_name varchar(100), type integer);";

	// 科目表 tbl_costinfo
	private static final String DB_CREATE_3 = "/*科目表 tbl_costinfo*/"
			+ "create table if not exists tbl_costinfo(cost_bm integer primary key," // 0
			+ "cost_name varchar(50)," // 1
			+ "cost_type char(1)," // 2
			+ "/*通用费用为S(可增删改的类型),*/" + "comment varchar(100)" // 3
			+ ");";

	// 燃油基本信息表 tbl_oil
	private static final String DB_CREATE_4 = "/*燃油基本信息表 tbl_oil*/"
			+ "create table if not exists tbl_oil(oil_bm integer primary key," // 0
			+ "  /*燃油编号*/" + "oil_name varchar(50) , /*燃油名称*/"
			+ "oil_price decimal(10,2), /*燃油单价*/"
			+ "oil_type char(1),  /*燃油类型*/" + "oil_spec varchar(50),  /*规格*/"
			+ "comment varchar(100)  /*其它*/" + ");";

	// 保养类型表
	private static final String DB_CREATE_5 = "/*保养类型表*/"
			+ "create table  if not exists tbl_maintain(mtn_bm integer primary key, " // 0
			+ "/*保养类型编码*/" + "mtn_name varchar(100), /*保养名称*/"
			+ "car_name varchar(100), /*车名*/" + "comments varchar(300), /*说明*/"
			+ "mtn_param_km integer, /*保养公里数间隔*/"
			+ "mtn_param_time integer, /*保养时间间隔*/"
			+ "mtn_first_km integer, /*首次保养公里数 2013/04/02新增*/"
			+ "mtn_first_date date " + "/*首次保养日期 2013/04/02 新增*/"
			+ ");";

	// 活动信息表 tbl_activity
	private static final String DB_CREATE_6 = "/*活动信息表 tbl_activity*/"//
			+ "create table if not exists tbl_activity(act_bm integer primary key," // 0
			+ " /*活动编码*/"//
			+ "car_name varchar(100), /*车辆名称*/"// 外键
			+ "act_name varchar(100), /*活动名称*/"// 活动名
			+ "act_note varchar(200), /*活动描述*/"// 活动描述
			+ "act_startdate date,   /*开始日期*/"//
			+ "act_enddate date,  /*结束日期*/"//
			+ "act_startkm integer, /*开始公里数*/"//
			+ "act_endkm integer, /*结束时公里数*/"//
			+ "act_startoil integer, /*开始时邮箱余量*/"//
			+ "act_endoil integer,  /*结束时邮箱余量*/"//
			+ "act_note2 varchar(400) /*活动心得*/" //
			+ ");";

	// 费用日志
	private static final String DB_CREATE_7 = "/*费用日志*/"
			+ "create table if not exists tbl_costlog(log_id integer primary key," // 0
			+ "fsrq date,  /*发生日期*/"// 1
			+ "car_name varchar(100), /*车辆名称*/"// 2 外键
			+ "cost_bm integer, /*科目编码13加油 */"//
			+ "cost_amount decimal(10,2),  /*发生额*/"
			+ "current_km integer, /*公里数*/"//
			+ "current_oil integer, /*邮箱余量*/" //

			+ "act_bm integer,  /*活动编号*/" //

			+ "oil_bm integer,  /*燃油编码*/"//
			+ "oil_amount decimal(6,2), /*加油数量*/"//
			+ "oil_price decimal(10,2), /*单价*/"//
			+ "mtn_notes varchar(300),  /*保养类型说明（可同时做多种保养）*/"//

			+ "cost_bz1 varchar(50),   /*备注1 保险开始日期－－下次年检时间*/"//
			+ "cost_bz2 varchar(50),   /*备注2 保险结束日期*/"//
			+ "cost_bz3 varchar(50),   /*备注3 保险公司－－加油站－－保养地点*/"//
			+ "cost_bz4 varchar(50)   /*备注*/" //
			+ ");";

	// 费用－保养项目关系表
	private static final String DB_CREATE_8 = "/*费用－保养项目关系表*/"
			+ "create table if not exists tbl_costlog_maintain(car_name varchar(100), /*车辆名称*/"// 外键
			+ "fsrq date,  /*发生日期*/" //
			+ "costlog_id integer,"// 费用日志ID
			+ "mtn_bm integer," // 保养类型编码
			+ "current_km integer,  /*保养时公里数*/" //
			+ "next_rq date,  /*下次保养日期*/"//
			+ "next_km integer  /*下次保养公里数*/" //
			+ ");";

	// 记事表
	private static final String DB_CREATE_9 = "create table if not exists tbl_clock(clock_bm integer primary key, " //
			+ "/*编码*/clock_name varchar(100),  /*名称*/"// 0
			+ "clock_content varchar(100), /*内容*/"//
			+ "startdate date, /*开始时间*/"//
			+ "flag char(1), /* 有效标志 1 有效 0过期无效*/"//
			+ "comment varchar(100) /*备注*/" //
			+ ");";

	// 信息表
	private static final String DB_CREATE_10 = "create table if not exists tbl_information(infor_bm integer primary key, " //
			+ "/*编码*/content varchar(100) /*内容*/"
			+ ");";

	// 帮助表
	private static final String DB_CREATE_11 = "create table if not exists tbl_help(help_bm integer primary key,question varchar(100),answer varchar(200));";// 0

	// 版本号表
	private static final String DB_CREATE_12 = "create table if not exists tbl_version(verdes varchar(10)  /*版本号*/);";// 0

	// 行车日志表
	private static final String DB_CREATE_13 = "/* 行车日志表 tbl_driverlog */"
			+ "create table if not exists tbl_driverlog("
			+ "dlog_bm integer primary key, /*活动编码*/"
			+ "car_name varchar(100), /*车辆名称*/"
			+ "dlog_name varchar(100), /*日志名称*/"
			+ "act_bm integer, /*关联的活动ID*/"
			+ "track_name varchar(20), /*关联轨迹的名称*/"
			+ "dlog_drivername varchar(20), /*驾驶人-预留*/"
			+ "dlog_driverid integer, /*驾驶人ID-预留*/"
			+ "dlog_note1 varchar(200), /*开始活动描述*/"
			+ "dlog_starttime date,   /*开始日期*/"
			+ "dlog_endtime date,  /*结束日期*/"
			+ "dlog_startkm integer, /*开始公里数*/"
			+ "dlog_endkm integer, /*结束时公里数*/"
			+ "dlog_status integer, /*日志状态 1 开始 2 结束*/"
			+ "dlog_type varchar(20), /*类型*/"
			+ "dlog_road varchar(50),  /*持续公里*/"
			+ "dlog_type1 integer,  /*预留关联的类型ID*/"
			+ "dlog_road1 integer,  /*预留关联的道路ID1*/"
			+ "dlog_road2 integer,  /*预留关联的道路ID2*/"
			+ "dlog_road3 integer,  /*预留关联的道路ID3*/"
			+ "dlog_road4 integer,  /*预留关联的道路ID4*/"
			+ "dlog_bz1 varchar(50),  /*预留备注1*/"
			+ "dlog_bz2 varchar(50),  /*预留备注2*/"
			+ "dlog_bz3 varchar(50),  /*预留备注3*/"
			+ "dlog_bz4 varchar(50),  /*预留备注4*/"
			+ "dlog_note2 varchar(400) /*日志结束描述*/" + ");";

	// 登录流水表
	private static final String DB_CREATE_14 = "/* 登录流水表 tbl_login */"
			+ "create table if not exists tbl_login("
			+ "login_bm integer primary key, /*登录编码*/"//0
			+ "login_time date,   /*登录时间*/"//1
			+ "second_flag integer,   /*当天是否已经记录过*/" // 2
			+ "login_bz1 varchar(100),   " // 3
			+ "login_bz2 varchar(100),   " // 4
			+ "upload_status integer  /*是否上传标志*/" + //
			");";

	// 驾驶员表
	private static final String DB_CREATE_15 = "/* 驾驶员表 tbl_driver */"
			+ "create table if not exists tbl_driver("
			+ "driver_bm integer primary key, /*编码*/"// 0
			+ "driver_name varchar(20),   /*驾驶人姓名*/" // 1
			+ "car_name varchar(50),   /*汽车名字*/" // 2 当前驾驶人对应的汽车名字
			+ "driver_bz1 varchar(20),   /*预留*/"
			+ "driver_bz2 varchar(20),   /*预留*/"
			+ "driver_bz3 varchar(20),   /*预留*/"
			+ "driver_mem varchar(200) /*备注*/" + //
			");";

	// 位置信息表
	private static final String DB_CREATE_16 = "/* 位置信息表 tbl_location */"
			+ "create table if not exists tbl_location("
			+ "dlog_bm integer not null, /*日志编码*/"
			+ "gettime varchar(20) not null,   /*时间*/" // 1
			+ "latitude double not null,   /**/" // 2
			+ "longitude double not null,  /**/" // 3
			+ "memo varchar(200)           /*备注*/" + //
			");";

	/**
	 * Empties tbl_information; onUpgrade runs the same statement inline for a file whose old
	 * schema version is below 2.
	 */
	private static final String DB_delete_1 = "delete from tbl_information;";

	/**
	 * Same clearing step for tbl_help, also repeated inline in the below-version-2 branch of
	 * onUpgrade.
	 */
	private static final String DB_delete_2 = "delete from tbl_help;";

	// 系统参数初始值
	private static final String DB_insert_4 = "insert into tbl_parameter (car_name,type) values(0,4);";
	/**
	 * This row and its neighbours for types 4 and 6 form the set Init_Unit case 1 inserts.
	 * tbl_parameter reuses its car_name column as a generic value slot keyed by type, so a number
	 * is stored there and GetPara parses it back with Integer.parseInt.
	 */
	private static final String DB_insert_5 = "insert into tbl_parameter (car_name,type) values(6,5);";
	private static final String DB_insert_6 = "insert into tbl_parameter (car_name,type) values(0,6);";
	/**
	 * Start of the alternative set for types 4, 5 and 6 (values 1, 29, 1) that Init_Unit case 2
	 * inserts instead of the case 1 values.
	 */
	private static final String DB_insert_7 = "insert into tbl_parameter (car_name,type) values(1,4);";
	private static final String DB_insert_8 = "insert into tbl_parameter (car_name,type) values(29,5);";
	private static final String DB_insert_9 = "insert into tbl_parameter (car_name,type) values(1,6);";
	/**
	 * Types 11 and 12 are seeded with value 1 both by Init_Option and by the below-version-2
	 * branch of onUpgrade.
	 */
	private static final String DB_insert_11 = "insert into tbl_parameter (car_name,type) values(1,11);";
	private static final String DB_insert_12 = "insert into tbl_parameter (car_name,type) values(1,12);";
	/**
	 * Type 7 is the one parameter onUpgrade deletes and reinserts on every upgrade: value 0 while
	 * tbl_version is below 41, otherwise 10, the value seeded here.
	 */
	private static final String DB_insert_13 = "insert into tbl_parameter (car_name,type) values(10,7);";
	private static final String DB_insert_14 = "insert into tbl_parameter (car_name,type) values(1,8);";
	private static final String DB_insert_15 = "insert into tbl_parameter (car_name,type) values(1,9);";
	private static final String DB_insert_16 = "insert into tbl_parameter (car_name,type) values(1,10);";
	/**
	 * Type 17 with value 0 is added by onUpgrade only when a file's tbl_version is below 43;
	 * Init_Option does not insert it.
	 */
	private static final String DB_insert_17 = "insert into tbl_parameter (car_name,type) values(0,17);";
	/**
	 * Type 21 with value 0 is inserted by Init_Option and by the below-44 step of onUpgrade.
	 */
	private static final String DB_insert_18 = "insert into tbl_parameter (car_name,type) values(0,21);";

	/**
	 * Only files created before schema version 2 lack the type column; onUpgrade adds it with this
	 * text and then runs the next statement.
	 */
	private static final String DB_Upgrade_1 = "ALTER TABLE tbl_parameter ADD type integer;"; // 添加新字段
	/**
	 * Every row that existed before the type column exists becomes a type 1 row, the type
	 * GetCurrentCar reads its car name from.
	 */
	private static final String DB_Upgrade_2 = "update tbl_parameter set type=1;";

	// 车辆信息简洁
	private static final String GET_CAR_SIMPLE = "select car_date_purchase, car_name, car_bm_license from tbl_carinfo where 1=1";

	/**
	 * The four fields GetCarBaseAttr copies into slots 1 to 4 after its status flag.
	 */
	private static final String GET_CARBASEATTR = "select car_km_init, car_oil_init, insure_date_end, inspect_date_end from tbl_carinfo where car_name =?";

	/**
	 * Oldest positive odometer reading of a car: date ascending with log_id breaking ties on the
	 * same date, and rows with 0 or null km skipped. GetDb case 3 runs the same text.
	 */
	private static final String GETFIRST_KM = "select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq asc,log_id asc;";

	/**
	 * Newest positive odometer reading, the descending mirror of GETFIRST_KM; GetDb case 0 runs
	 * the same text and keeps only the first row.
	 */
	private static final String GETCURRENT_KM = "select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq desc,log_id desc;";

	// 当前车辆
	private static final String GETCURRENT_CAR = "select car_name from tbl_parameter where type=1;";

	// 得到车辆信息表中的车辆名称
	private static final String GET_CARSNAME = "select car_bm_license, car_name from tbl_carinfo";

	// 未结束的活动
	private static final String GET_ACT_OTHER = "select min(act_bm) from tbl_activity where car_name = ? and act_enddate is null;";

	/**
	 * Fifteen columns in the order GetCarValue copies them into slots 1 to 15. car_bm_factory
	 * comes before car_bm_motor here, while INSERT_CARINFO lists the motor code first.
	 */
	private static final String GET_CAR_VALUE = "select car_bm_license, car_brand, car_color ,car_totalcharge, car_bm_factory, car_bm_motor, car_date_purchase, car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type, car_new_tank, oil_bm, car_km_init, car_oil_init from tbl_carinfo where car_name =?;";

	// 添加汽车信息表中邮箱容积字段
	private static final String ADD_COL_CAR_NEW_TANK = "alter table tbl_carinfo add car_new_tank decimal(10,2)";

	// 添加汽车信息表中车辆系列、车辆型号字段
	private static final String ADD_COL_CAR_SERIAL = "alter table tbl_carinfo add car_serial varchar(50);";

	/**
	 * Added by the below-44 step of onUpgrade together with car_serial; fresh files get both
	 * columns from onCreate.
	 */
	private static final String ADD_COL_CAR_MODEL = "alter table tbl_carinfo add car_model varchar(50);";

	// 添加保养类型表中首次保养公里数、首次保养日期字段
	private static final String ADD_COL_MTN_FIRST_KM = "alter table tbl_maintain add mtn_first_km integer";

	/**
	 * Paired with ADD_COL_MTN_FIRST_KM; onUpgrade adds both only when the stored CREATE text of
	 * tbl_maintain does not mention mtn_first_km.
	 */
	private static final String ADD_COL_MTN_FIRST_DATE = "alter table tbl_maintain add mtn_first_date date";

	/**
	 * One row's amount by primary key, read by GetCostByID as a float.
	 */
	private static final String GET_COST_BY_ID = "select cost_amount from tbl_costlog where log_id = ?;";

	/**
	 * Sums by act_bm alone, so rows of every cost code and every car linked to that trip count
	 * toward the total.
	 */
	private static final String GET_COST_BY_TRIP = "select sum(cost_amount) from tbl_costlog where act_bm = ?;";

	// 查询保养流水
	private static final String GET_COSTLOG_MTN = "select log_id, fsrq, current_km, cost_amount, mtn_notes from tbl_costlog where cost_bm = 4 and car_name=? order by fsrq desc,log_id desc limit ?,?;";

	/**
	 * Trip link, service notes and memo of one cost row, which GetCostlogMtnOther returns as
	 * strings after a status flag.
	 */
	private static final String GET_COSTLOG_MTN_OTHER = "select act_bm,mtn_notes,cost_bz4 from tbl_costlog where log_id=?;";

	// 车辆费用总额
	private static final String GET_COST_ALL = "select sum(cost_amount) from tbl_costlog where car_name = ?";

	// 科目3的费用总额
	private static final String GET_COST_AMOUNT = "select sum(cost_amount) from tbl_costlog where car_name =? and cost_bm =3";

	// 时间段内的费用总额
	private static final String GET_COST_DAY = "select sum(cost_amount) from tbl_costlog where car_name = ? and fsrq >= ? and fsrq <= ?";

	// 选择科目项目，用于加载下拉框
	private static final String GET_COSTINFO_ALL = "select cost_bm, cost_name, cost_type, comment from tbl_costinfo where cost_bm <> 6 order by cost_type,cost_bm;";

	/**
	 * Uses the same cost_bm <> 6 filter and ordering as GET_COSTINFO_ALL, so index i of
	 * GetCostInfoName's array lines up with row i of GetCostInfoAll.
	 */
	private static final String GET_COSTINFO_NAME = "select cost_name from tbl_costinfo where cost_bm <> 6 order by cost_type,cost_bm;";

	/** 查询车辆条目总数 */
	private static final String GETCOUNT_CAR = "select count(car_name) from tbl_carinfo";

	/** 查询驾驶人条目总数 */
	private static final String GETCOUNT_DRIVER = "select count(driver_bm) from tbl_driver";

	// 根据ID取费用日志
	private static final String GET_COSTLOGINFO_BY_ID = "select fsrq, cost_amount, current_km, current_oil, act_bm, oil_bm, oil_amount, oil_price, mtn_notes, cost_bz1, cost_bz2, cost_bz3, cost_bz4 from tbl_costlog where log_id=?;";

	// 按月汇总时间段内的费用
	private static final String GET_COSTSUM_BY_MONTH = "select substr(fsrq,1,7) c1,sum(cost_amount) from tbl_costlog where car_name = ? and fsrq>=? and fsrq<=? group by c1";

	// 按科目汇总时间段内的费用
	private static final String GET_COSTSUM_BY_GROUP = "select a.cost_bm,b.cost_name,sum(a.cost_amount) from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.fsrq>=? and a.fsrq<=? group by a.cost_bm";

	// 按科目汇总活动的费用
	private static final String GET_COSTSUM_BY_TRIP = "select a.cost_bm,b.cost_name,sum(a.cost_amount) from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.act_bm= ? group by a.cost_bm";

	// 删除语句
	private static final String DELETE_ACTIVITY_ALL = "delete from tbl_activity where car_name = ?";

	/**
	 * The schema declares no foreign keys, so deleting a car row leaves its trips, cost rows,
	 * service items and service links in place unless the matching ByCar deletes also run.
	 */
	private static final String DELETE_CARINFO_ALL = "delete from tbl_carinfo where car_name = ?";

	// 清除保险、年检到期日期
	private static final String DELETE_CAR_II_DATE = "update tbl_carinfo set insure_date_end = null, inspect_date_end = null where car_name = ?";

	/**
	 * Removes a category definition only; GetCountCostInfo tells whether tbl_costlog rows still
	 * carry that code.
	 */
	private static final String DELETE_COSTINFO = "delete from tbl_costinfo where cost_bm = ?";

	private static final String DELETE_COSTLOG = "delete from tbl_costlog where log_id = ?";

	/**
	 * Removes every cost-log row of one car whatever its cost code, including fuel, service and
	 * odometer rows.
	 */
	private static final String DELETE_COSTLOG_ALL = "delete from tbl_costlog where car_name = ?";

	/**
	 * Matches oil_bm across all cars and all cost codes, so the price rows InsertFuelTypeLog
	 * writes for that fuel go too.
	 */
	private static final String DELETE_COSTLOG_BY_OIL = "delete from tbl_costlog where oil_bm = ?";

	/**
	 * Removes the service-item links of one cost row; deleting the cost row itself with
	 * DeleteCostlog does not touch them.
	 */
	private static final String DELETE_COSTLOG_MTN = "delete from tbl_costlog_maintain where costlog_id =?";

	/**
	 * Removes the drive-log row only; location points in tbl_location keyed by the same dlog_bm
	 * stay.
	 */
	private static final String DELETE_DRIVELOG_BY_BM = "delete from tbl_driverlog where dlog_bm = ?;";

	private static final String DELETE_FUEL = "delete from tbl_oil where oil_bm = ?";

	/**
	 * The where 1 = 1 clause matches every row, so all login records go.
	 */
	private static final String DELETE_LOGIN = "delete from tbl_login where 1 = 1;";

	private static final String DELETE_MAINTAIN_ALL = "delete from tbl_maintain where car_name = ?";

	/**
	 * Service links carry their own car_name copy, so they can be cleared per car without going
	 * through the cost rows.
	 */
	private static final String DELETE_MTN_COSTLOG_ALL = "delete from tbl_costlog_maintain where car_name = ?";

	/**
	 * onUpgrade runs this for type 7 right before reinserting a single type 7 row.
	 */
	private static final String DELETE_PARAMETER = "delete from tbl_parameter where type = ?";

	private static final String DELETE_SERVICE_TYPE = "delete from tbl_maintain where mtn_bm = ?;";

	/**
	 * Removes the trip row only; cost rows and drive logs that carry its act_bm keep that number.
	 */
	private static final String DELETE_TRIP = "delete from tbl_activity where act_bm = ?";


/**
 * Sums oil_amount of fuel rows between two dates; both bounds are inclusive and compared as text.
 * GetSumOilMaxMinKmFull runs the same text.
 */
private final static String GET_COUNT_FULL_MAXMIN = "select sum(oil_amount) from tbl_costlog where car_name=? and cost_bm = 3 and fsrq >=? and fsrq <=?;";
/**
 * Earliest and latest entry dates of a car, leaving out cost_bm 1, the code InsertFuelTypeLog
 * writes for fuel price entries.
 */
private final static String GET_DAY_MIN_MAX = "select min(fsrq), max(fsrq) from tbl_costlog where car_name=? and cost_bm <> 1;";
/**
 * Number of fuel rows, cost_bm 3 being the code InsertOil fixes in its SQL.
 */
private final static String GET_COUNT_OIL = "select count(log_id) from tbl_costlog where car_name=? and cost_bm=3";
/**
 * Counts only fuel rows whose cost_bz1 is the text '1'; onUpgrade writes '1' there when the fuel
 * level before filling plus the litres added exceeds 90 percent of the tank volume.
 */
private final static String GET_COUNT_FULL = "select count(log_id) from tbl_costlog where car_name=? and cost_bm=3 and cost_bz1 ='1'";
/**
 * Paged detail of one car: limit ?,? takes an offset and then a row count, and cost_amount is not
 * null drops odometer-only rows written by InsertKm.
 */
private final static String GET_COST_DETAIL_BY_DATE = "select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?";
/**
 * Detail of one trip across all cost codes and cars, newest first and paged the same way.
 */
private final static String GET_COST_DETAIL_ALL_BY_TRIP = "select a.fsrq,b.cost_name,a.cost_amount, a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.act_bm = ? and a.cost_amount is not null order by a.fsrq desc limit ?,?";
/**
 * Trip detail narrowed to a single cost code.
 */
private final static String GET_COST_DETAIL_BY_TRIP = "select a.fsrq,b.cost_name,a.cost_amount, a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.act_bm = ? and a.cost_bm = ? and a.cost_amount is not null order by a.fsrq desc limit ?,?";
/**
 * Date-range detail narrowed to a single cost code; GetCostOfDetailByDate binds the code as text.
 */
private final static String GET_COST_OF_DETAIL_BY_DATE = "select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_bm = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?";

/**
 * Number of service entries, cost_bm 4 being the code InsertServiceCost fixes.
 */
private final static String GET_COUNT_SERVICE_LOG = "select count(log_id) from tbl_costlog where car_name =? and cost_bm = 4;";
/**
 * Counts service item definitions of a car in tbl_maintain, not service events.
 */
private final static String GET_COUNT_MTNITEM_LOG = "select count(*) from tbl_maintain where car_name =?;";

/**
 * Seeds a service item without first-service values; InitService binds name, car, km interval,
 * time interval and comment in that order.
 */
private final static String INIT_SERVICE = "insert into tbl_maintain(mtn_name,car_name,mtn_param_km,mtn_param_time,comments) values(? , ?, ?, ?, ?);";

/**
 * Sorted by item and then newest date first, so the first row seen for each mtn_bm is that item's
 * latest service event.
 */
private final static String GET_DISTANCE_SERVICE = "select a.mtn_bm, a.next_rq, a.next_km from tbl_costlog_maintain a where a.car_name = ? order by a.mtn_bm,a.fsrq desc;";

/**
 * Service item definitions of one car in code order, read by GetMtnItem.
 */
private final static String GET_MTN_ITEM = "select mtn_bm, mtn_name, mtn_param_km,mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;";
/**
 * Same as GET_MTN_ITEM plus comments; GetMtnItemAll shifts its column indexes by one because
 * comments sits third.
 */
private final static String GET_MTN_ITEM_ALL = "select mtn_bm, mtn_name, comments, mtn_param_km, mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;";

/**
 * Intervals of every service item of every car, in code order.
 */
private final static String GET_MTN_ITEM_ALL_CAR = "select mtn_bm, mtn_param_km, mtn_param_time from tbl_maintain order by mtn_bm;";
/**
 * Intervals of one item; mtn_bm is the primary key, so at most one row matches.
 */
private final static String GET_MTN_ITEM_BY_ID = "select mtn_param_km,mtn_param_time from tbl_maintain where mtn_bm = ? order by mtn_bm;";

/**
 * Seven bound values in this column order are what InsertMtnType passes.
 */
private final static String INSERT_MTN_TYPE = "insert into tbl_maintain(mtn_name,car_name,comments,mtn_param_km,mtn_param_time,mtn_first_km,mtn_first_date) values(?,?,?,?,?,?,?);";

/**
 * count(*) comes beside max(fsrq) so GetMaxMaintainDate can tell an item with no events from a
 * null date.
 */
private final static String GET_MAX_MAINTAIN = "select max(fsrq), count(*) from tbl_costlog_maintain where mtn_bm = ?;";
/**
 * Events of one item, newest first; GetMtnCost keeps only the first row.
 */
private final static String GET_MTN_COSTLOG = "select fsrq, current_km, next_rq, next_km from tbl_costlog_maintain where mtn_bm = ? order by fsrq desc;";
/**
 * Same figure as GET_COUNT_MTNITEM_LOG, counted on mtn_bm.
 */
private final static String GET_MTN_COUNT = "select count(mtn_bm) from tbl_maintain where car_name = ? ;";
/**
 * Number of service events linked to one item; GetCountByMtnbm and GetMtnLogCount both run this
 * text.
 */
private final static String GET_MTN_COUNT_BY_MTNBM = "select count(*) from tbl_costlog_maintain where mtn_bm= ?;";
private final static String GET_MTNLOG_COUNT = "select count(*) from tbl_costlog_maintain where mtn_bm = ?";
/**
 * How many service items one cost row is linked to; GetMtnIdCostLogId sizes its result array from
 * it.
 */
private final static String GET_MTN_COUNT_COSTLOGID = "select count(mtn_bm) from tbl_costlog_maintain where costlog_id = ?;";
/**
 * Smallest positive first-service km among a car's items that have never had an event in
 * tbl_costlog_maintain.
 */
private final static String GET_MIN_MTN_FIRSTKM = "select min(mtn_first_km) from tbl_maintain where car_name = ? and mtn_first_km is not null and mtn_first_km > 0 and mtn_bm not in(select distinct(mtn_bm) from tbl_costlog_maintain)";
/**
 * Earliest first-service date among never-serviced items, skipping null and empty dates; min works
 * on text, so dates must be stored in a sortable form.
 */
private final static String GET_MIN_MTN_FIRSTDATE = "select min(mtn_first_date) from tbl_maintain where car_name = ? and mtn_first_date is not null and mtn_first_date <> '' and mtn_bm not in(select distinct(mtn_bm) from tbl_costlog_maintain)";

private final static String GET_MTN_ID_ALL = "select mtn_bm from tbl_maintain where car_name = ? order by mtn_bm;";
/**
 * Item codes a single cost row is linked to, read after GET_MTN_COUNT_COSTLOGID has sized the
 * array.
 */
private final static String GET_MTN_ID_COSTLOGID = "select mtn_bm from tbl_costlog_maintain where costlog_id = ?;";
/**
 * Fuel code assigned to a car; GetOilidCar maps null to 0.
 */
private final static String GET_OILID_CAR = "select oil_bm from tbl_carinfo where car_name = ?;";
/**
 * The ten most recent cost-log rows of a car with category names, newest date first and log_id
 * breaking ties.
 */
private final static String GET_RECENT_ACT = "select a.fsrq, a.current_km, a.cost_bm, b.cost_name, a.cost_amount "
		+ "from tbl_costlog a, tbl_costinfo b "
		+ "where a.car_name =? and a.cost_bm = b.cost_bm "
		+ "order by a.fsrq desc, a.log_id desc limit 0,10;";

/**
 * Reads a table's CREATE statement from sqlite_master; onUpgrade uses a zero row count to learn a
 * table is missing and searches the text to learn whether a column exists.
 */
private final static String GET_SQL_TABLE = "select sql from sqlite_master where name = ? and type='table'";
/**
 * Logins not yet marked uploaded, newest first, the set GetAllLogin reads.
 */
private final static String GET_LOGIN_ALL = "select login_time, second_flag from tbl_login where upload_status = 0 order by login_time desc;";
/**
 * LIKE lets the caller pass a pattern, such as a day prefix followed by %, to count that day's
 * logins.
 */
private final static String GET_TODAY_LOGIN_COUNT = "select count(login_bm) from tbl_login where login_time like ?;";
/**
 * SQLite datetime with a bound modifier string such as '+3 month'; GetDayFromMonth builds the
 * modifier from an int.
 */
private final static String GET_DAY_FROM_MONTH = "select datetime( ? , ? );";
private final static String GET_DAY_NEXT_YEAR = "select datetime(? , ?);";
/**
 * Adds one year to the given day; GetNextYearDate cuts the result back to yyyy-MM-dd.
 */
private final static String GET_DATE_NEXT_YEAR = "select datetime(?,'+1 year')";

/**
 * Values bind in the order login time, upload status, second flag, which differs from the table's
 * column order.
 */
private final static String INSERT_LOGIN = "insert into tbl_login(login_time, upload_status, second_flag ) values(?,?,?);";
/**
 * Four boundaries from the current UTC time: first and last day of this month, then first and last
 * day of this year. Each last day comes from moving to the next period's start and stepping back
 * one day.
 */
private final static String GET_DAY_POINT = "select datetime('now','start of month'),datetime('now','start of month','+1 month','-1 day'), datetime('now','start of year'),datetime('now','+1 year','start of year','-1 day')";
/**
 * First and last day of the previous month, the last found by stepping back one day from this
 * month's start.
 */
private final static String GET_DAY_PREV_MONTH = "select datetime('now','start of month','-1 month'),datetime('now','start of month','-1 day');";
/**
 * First and last day of the previous year.
 */
private final static String GET_DAY_PREV_YEAR = "select datetime('now','start of year','-1 year'),datetime('now','start of year','-1 day');";

/**
 * Paged fuel rows of a car including the full flag in cost_bz1, read by GetOilAll.
 */
private final static String GET_OILAVG = "select log_id, fsrq, current_km, current_oil, oil_amount, cost_amount, cost_bz1 from tbl_costlog where car_name = ? and cost_bm = 3 order by fsrq desc, log_id desc limit ?, ?";
private final static String GET_DAY_CURRENT_MONTH = "select datetime('now','start of month'),datetime('now','start of month','+1 month','-1 day');";
private final static String GET_DAY_CURRENT_YEAR = "select datetime('now','start of year'),datetime('now','+1 year','start of year','-1 day');";
/**
 * tbl_version holds the schema version as text in a single column.
 */
private final static String GET_VERSION = "select verdes from tbl_version";
/**
 * Litres filled during one trip, summed over all cars.
 */
private final static String GET_OIL_BY_TRIP = "select sum(oil_amount) from tbl_costlog where cost_bm = 3 and act_bm=?";
/**
 * Read by onUpgrade to recompute the full flag of every fuel row of one car.
 */
private final static String GET_OIL_BY_CAR = "select log_id, current_oil, oil_amount from tbl_costlog where car_name=? and cost_bm = 3;";
/**
 * Fuel rows on the latest fuel date with a positive km, highest km first, so the first row is the
 * last known fill; the car name binds twice because the subquery needs it too.
 */
private final static String GET_OIL_MAXKM = "select log_id, fsrq, current_km, oil_amount, current_oil, cost_amount from tbl_costlog where car_name=? and cost_bm=3 and current_km > 0 and fsrq = (select max(fsrq) from tbl_costlog where car_name=? and cost_bm=3) order by current_km desc;";
/**
 * Fuel rows on the earliest fuel date, lowest km first; unlike the latest-date query it keeps rows
 * with zero or missing km.
 */
private final static String GET_OIL_MINKM = "select log_id, fsrq, current_km, oil_amount, current_oil, cost_amount from tbl_costlog where car_name=? and cost_bm=3 and fsrq = (select min(fsrq) from tbl_costlog where car_name=? and cost_bm=3) order by current_km asc;";
private final static String GET_OIL_AMOUNT = "select sum(oil_amount) from tbl_costlog where car_name =? and cost_bm =3";
/**
 * Counts unfinished drive logs of all cars; status 2 is the value the list queries treat as ended.
 */
private final static String GET_COUNT_RUN_DRIVERLOG = "select count(dlog_bm) from tbl_driverlog where dlog_status <> 2 ";
/**
 * Unfinished drive logs of one car, newest key first.
 */
private final static String GET_RUN_DRIVERLOG = "select dlog_bm from tbl_driverlog where dlog_status <> 2 and car_name = ? order by dlog_bm desc;";
/**
 * Fuel spending between two inclusive text dates, read by GetSumOilCostMaxMinKmFull.
 */
private final static String GET_SUM_COST_MAXMIN = "select sum(cost_amount) from tbl_costlog where car_name=? and cost_bm = 3 and fsrq >=? and fsrq <=?;";

/**
 * Number of inspection entries, cost_bm 5 being the code InsertInspection fixes.
 */
private final static String GET_COUNT_INS = "select count(*) from tbl_costlog where car_name = ? and cost_bm = 5";
/**
 * Greatest cost_bz1 of inspection rows, compared as text.
 */
private final static String GET_INS_MAX = "select max(cost_bz1) from tbl_costlog where car_name = ? and cost_bm = 5;";
/**
 * Greatest cost_bz2 of insurance rows, cost_bm 2 being the code InsertInsurance fixes.
 */
private final static String GET_INR_MAX = "select max(cost_bz2) from tbl_costlog where car_name = ? and cost_bm = 2";

private final static String GET_MAX_DRIVERLOG_ID = "select max(dlog_bm) from tbl_driverlog where car_name = ?;";
/**
 * Fuel rows of one trip in entry order.
 */
private final static String GET_FUEL_BY_TRIP = "select log_id, fsrq, cost_amount, oil_amount from tbl_costlog where car_name =? and cost_bm =3 and act_bm = ? order by fsrq asc, log_id asc ";
private final static String GET_COUNT_TRIP = "select count(*) from tbl_activity where car_name=?;";
/**
 * Fuel rows inside an inclusive date range, oldest first, for the running total built by
 * getRefuelsComprehensiveInfo.
 */
private final static String GET_REFUELS = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq>=? and fsrq<=? order by fsrq, log_id";
/**
 * Litres filled strictly before a date, the starting value of that running total.
 */
private final static String GET_SUM_REFUELS = "select sum(oil_amount) from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq<?";
/**
 * The very first fuel row of a car, whatever the range.
 */
private final static String GET_FIRST_REFUEL = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 order by fsrq, log_id limit 0,1";

/**
 * The value of one parameter type, stored in the car_name column.
 */
private final static String GET_PARA = "select car_name from tbl_parameter where type=?";
/**
 * Read by onUpgrade to lower the type 4, 5 and 6 values of version 2 and 3 files.
 */
private final static String GET_PARA_UNIT = "select car_name,type from tbl_parameter where type in (4,5,6)";
private final static String GET_OIL_ITEM = "select oil_bm, oil_name, oil_price, oil_type, oil_spec, comment from tbl_oil;";
/**
 * Fifteen bound values; car_name is the primary key of tbl_carinfo, so a second car with the same
 * name fails. car_serial, car_model and oil_bm are left null here.
 */
private final static String INSERT_CARINFO = "insert into tbl_carinfo (car_bm_license, car_name, car_brand, car_color, car_totalcharge, car_bm_motor, car_bm_factory, car_date_purchase, car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type, car_new_tank, car_km_init, car_oil_init) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
/**
 * oil_bm is left out, so SQLite assigns the next integer key.
 */
private final static String INSERT_FUELTYPE = "insert into tbl_oil(oil_name,oil_price,oil_type,oil_spec,comment) values(?,?,?,?,?);";
/**
 * Binds oil_bm explicitly, so seeded fuel codes are fixed numbers.
 */
private final static String INSERT_OIL_ITEM_INIT = "insert into tbl_oil(oil_bm,oil_name,oil_price,oil_type) values(?,?,?,?);";
/**
 * Writes a cost_bm 1 row with no car_name and no amount, so per-car queries and the not-null
 * amount filters pass over it.
 */
private final static String INSERT_FUELTYPELOG = "insert into tbl_costlog(fsrq,cost_bm,oil_bm,oil_price) values(?,1,?,?);";
/**
 * cost_bm 2 is fixed; the eight values bind as date, car, amount, km, bz1, bz4, bz2, bz3, so the
 * memo columns are not in numeric order.
 */
private final static String INSERT_INSURANCE = "insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,cost_bz1,cost_bz4,cost_bz2,cost_bz3) values(?,?,2,?,?,?,?,?,?);";
/**
 * cost_bm 5 is fixed; the values bind as date, car, amount, km, bz1, bz4.
 */
private final static String INSERT_INSPECTION = "insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,cost_bz1,cost_bz4) values(?,?,5,?,?,?,?);";
/**
 * General expense: the caller supplies cost_bm, so any category can be written here.
 */
private final static String INSERT_EXPENSE = "insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,act_bm,cost_bz4) values(?,?,?,?,?,?);";

/**
 * cost_bm is left to SQLite, so a new category gets the next integer key.
 */
private final static String INSERT_COSTINFO = "insert into tbl_costinfo(cost_name,cost_type,comment) values(?,?,?);";

private final static String INSERT_INFO_ITEM_INIT = "insert into tbl_information(content) values(?);";
private final static String INSERT_HELP_ITEM_INIT = "insert into tbl_help(question,answer) values(?,?);";
/**
 * Binds the category code explicitly, so seeded codes such as 2, 3, 4 and 5 stay the numbers the
 * fixed inserts use.
 */
private final static String INSERT_COST_ITEM_INIT = "insert into tbl_costinfo(cost_bm, cost_name, cost_type) values(?,?,?);";
/**
 * cost_bm 3 is fixed; twelve values bind from date to cost_bz1, with mtn_notes and cost_bz1 placed
 * after the memo.
 */
private final static String INSERT_OIL = "insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,current_km,current_oil,act_bm,oil_bm,oil_amount,oil_price,cost_bz4,mtn_notes,cost_bz1) values(?,?,3,?,?,?,?,?,?,?,?,?,?);";
/**
 * Odometer-only row without an amount, so amount-filtered queries skip it while the km queries
 * pick it up.
 */
private final static String INSERT_KM = "insert into tbl_costlog (fsrq,car_name,cost_bm,current_km) values(?,?,?,?);";
/**
 * Trip odometer row: cost_bz3 and cost_bz4 carry the keys that GetTripLogID, GetLogIDByAct2 and
 * UpdateDriverLogKmStart later match.
 */
private final static String INSERT_KM_BY_TRIP = "insert into tbl_costlog (fsrq, car_name, cost_bm, current_km, cost_bz3, cost_bz4) values(?,?,?,?,?,?);";
private final static String GET_OILSNAME = "select oil_bm, oil_name from tbl_oil";
/**
 * Only categories of cost_type 'S', highest code first.
 */
private final static String GET_EXPENSESNAME = "select cost_bm,cost_name from tbl_costinfo where cost_type='S' order by cost_bm desc";
/**
 * A new drive log takes its status from the caller; GetRunDriverLog treats any status other than 2
 * as still running.
 */
private final static String INSERT_DRIVERLOG = "insert into tbl_driverlog (car_name, act_bm, track_name, dlog_starttime, dlog_startkm, dlog_status, dlog_driverid, dlog_note1) values( ?, ?, ?, ?, ?, ?, ?,? );";
/**
 * Ended logs only, newest key first, paged by offset and count.
 */
private final static String GET_DRIVERLOG = "select dlog_bm, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, act_bm, track_name, dlog_status, dlog_type, dlog_road, dlog_note1, dlog_note2, dlog_driverid, dlog_bz1, dlog_bz2 from tbl_driverlog where car_name =?  and dlog_status = 2 order by dlog_bm desc, dlog_starttime desc limit ?,?";
/**
 * Every driver, oldest code first, for GetAllDrivers.
 */
private final static String GET_DRIVERS_ALL = "select driver_bm, driver_name from tbl_driver where 1 = 1"
		+ " order by driver_bm asc";
/**
 * Inserts a driver without a car_name.
 */
private final static String INSERT_DRIVER = "insert into tbl_driver( driver_name, driver_bz1, driver_bz2, driver_bz3, driver_mem ) "
		+ "values( ?, ?, ?, ?, ? );";

/**
 * Paged fuel rows for GetOilList, newest first.
 */
private static final String GET_OIL_LOG = "select log_id, fsrq, cost_amount, current_km, current_oil, act_bm, oil_bm, oil_amount, oil_price, cost_bz4 from tbl_costlog where car_name =? and cost_bm =3 order by fsrq desc, log_id desc limit ?,?";
/**
 * Every row of any category that carries a nonzero km, joined to its category name and paged.
 */
private static final String GET_KM_LOG = "select a.log_id, a.fsrq, a.cost_bm, b.cost_name, a.current_km, a.cost_bz3, a.cost_bz4 from tbl_costlog a, tbl_costinfo b where a.car_name=? and a.current_km is not null and a.current_km <> 0 and a.cost_bm = b.cost_bm order by a.fsrq desc, a.log_id desc limit ?,?;";
/**
 * log_id is aliased _id, the column name Android cursor adapters expect; only cost_type 'S'
 * categories are listed.
 */
private static final String GET_EXPENSE_LOG = "select a.log_id as _id,a.fsrq,a.cost_bm,b.cost_name,a.cost_amount, a.act_bm, a.cost_bz4 "
		+ "from tbl_costlog a,tbl_costinfo b where a.car_name =? and a.cost_bm = b.cost_bm and b.cost_type = 'S' "
		+ "order by fsrq desc, log_id desc limit ?,?";
/**
 * Names of a car's service items in storage order.
 */
private static final String GET_SERVICE_BY_CAR = "select mtn_name from tbl_maintain where car_name=?;";
/**
 * Keyed read of one drive log; GetDriveLogInfoByBm runs a longer variant that also reads type and
 * road.
 */
private static final String GET_DRIVELOG_BY_BM = "select act_bm, dlog_driverid, dlog_note1, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, dlog_note2 from tbl_driverlog where dlog_bm = ?;";
/**
 * Ended drive logs of one trip in start order.
 */
private static final String GET_DRIVELOG_BY_TRIP = "select dlog_bm, dlog_status, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm from tbl_driverlog where car_name =? and dlog_status =2 and act_bm = ? order by dlog_starttime asc, dlog_bm asc ";
/**
 * Minimal trip with name, start date and car; act_enddate stays null, so the trip counts as open.
 */
private static final String INSERT_ACTIVITY_INIT = "insert into tbl_activity(act_name, act_startdate, car_name ) values(?,?,?);";

/**
 * Number of location points stored for one drive log.
 */
private static final String GET_LOCATION_BY_DRIVELOG = "select count(gettime) from tbl_location where dlog_bm = ? ";

/**
 * Tank volume of a car, the column GetDb case 2 reads.
 */
private static final String GET_VOL_INIT = "select car_new_tank from tbl_carinfo where car_name=?";
/**
 * Initial km of a car, the column GetDb case 1 reads.
 */
private static final String GET_KM_INIT = "select car_km_init from tbl_carinfo where car_name=?";

/**
 * Drive logs linked to a trip, read by GetDriveLogIDByAct.
 */
private static final String GET_DLOGID_BY_ACT = "select dlog_bm from tbl_driverlog where act_bm = ?;";
/**
 * Cost rows linked to a trip through act_bm.
 */
private static final String GET_LOGID_BY_ACT = "select log_id from tbl_costlog where act_bm = ?;";
/**
 * Cost rows whose cost_bz3 text equals the trip number, the field InsertKmByTrip fills.
 */
private static final String GET_LOGID_BY_ACT2 = "select log_id from tbl_costlog where cost_bz3 = ?;";
private static final String GET_TRIPCOUNT_BY_ACT = "select count(log_id) from tbl_costlog where act_bm = ?;";
/**
 * Open trips are those with a null act_enddate; UpdateEndTrip sets that column.
 */
private static final String GET_TRIPCOUNT_CURRENT = "select count(act_name) from tbl_activity where car_name=? and act_enddate is null;";
/**
 * Ended trips of a car, the set GetTripHistory pages through.
 */
private static final String GET_TRIPCOUNT_HISTORY = "select count(act_name) from tbl_activity where car_name=? and act_enddate is not null;";
/**
 * All trips of a car, newest first.
 */
private static final String GET_TRIPSNAME_ALL = "select act_bm, act_name from tbl_activity where car_name=? order by act_bm desc";
private static final String GET_TRIPSNAME_ALL_2 = "select act_name from tbl_activity where car_name=?;";
/**
 * Open trips newest first; GET_TRIPSNAME_CURRENT_ASC gives the same set oldest first.
 */
private static final String GET_TRIPSNAME_CURRENT = "select act_bm, act_name from tbl_activity where car_name=? and act_enddate is null order by act_bm desc";
private static final String GET_TRIPSNAME_CURRENT_ASC = "select act_bm, act_name from tbl_activity where car_name=? and act_enddate is null order by act_bm asc";
/**
 * Ended trips with all start and end fields, newest first, paged.
 */
private static final String GET_TRIP_HISTORY = "select act_bm,act_name,act_note,act_startdate,act_startkm,act_startoil,act_enddate,act_endkm,act_endoil,act_note2 from tbl_activity where car_name = ? and act_enddate is not null order by act_bm desc limit ?,?;";
/**
 * One trip by key, open or ended.
 */
private static final String GET_TRIP_HISTORY_BY_ACT = "select act_bm, act_name, act_note, act_startdate, act_startkm, act_startoil, act_enddate, act_endkm, act_endoil, act_note2 from tbl_activity where act_bm = ?;";
private static final String GET_TRIP_CURRENT = "select act_bm, act_name, act_note, act_startdate, act_startkm, act_startoil from tbl_activity where car_name = ? and act_enddate is null order by act_bm desc;";
/**
 * Largest trip code of a car; null when the car has none.
 */
private static final String GET_MAX_TRIP_ID = "select max(act_bm) from tbl_activity where car_name = ?;";

private static final String GET_MAX_FUEL_ID = "select max(oil_bm) from tbl_oil;";
/**
 * Price of the fuel with the smallest code, the fallback GetOilPrice uses for code 0.
 */
private static final String GET_MINOILPRICE = "select oil_price from tbl_oil where oil_bm= (select min(oil_bm) from tbl_oil);";
private static final String GET_OILPRICE = "select oil_price from tbl_oil where oil_bm=?";
/**
 * Fuel code by name; names carry no unique constraint, so the first row returned wins.
 */
private static final String GET_OILBM = "select oil_bm from tbl_oil where oil_name=?";
/**
 * Smallest trip code of a car, read by GetMinTripBm.
 */
private static final String GET_MIN_TRIPS_BM = "select min(act_bm) from tbl_activity where car_name=?";
/**
 * Matches the car plus the cost_bz3 and cost_bz4 pair that InsertKmByTrip writes.
 */
private static final String GET_TRIP_LOG_ID = "select log_id from tbl_costlog where car_name = ? and cost_bz3 = ? and cost_bz4 = ?;";

private static final String GET_INS_DATE = "select inspect_date_end from tbl_carinfo where car_name =?";
private static final String GET_INR_DATE = "select insure_date_end from tbl_carinfo where car_name =?";
/**
 * Insurance rows newest first, the columns GetInrAll maps.
 */
private static final String GET_INR_ALL = "select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4, cost_bz2, cost_bz3 from tbl_costlog where car_name = ? and cost_bm = 2 order by fsrq desc";
/**
 * Inspection rows newest first, the columns GetInsAll maps.
 */
private static final String GET_INS_ALL = "select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4 from tbl_costlog where car_name = ? and cost_bm = 5 order by fsrq desc";
private static final String GET_COUNT_INR = "select count(*) from tbl_costlog where car_name = ? and cost_bm = 2";
/**
 * Same text as GET_INS_MAX.
 */
private static final String GET_INC_MAX_DATE = "select max(cost_bz1) from tbl_costlog where car_name = ? and cost_bm = 5;";
private static final String GET_INR_MAX_DATE = "select max(cost_bz2) from tbl_costlog where car_name = ? and cost_bm = 2;";
/**
 * Largest log_id of a car; InsertExpense runs the same query after inserting.
 */
private static final String GET_MAX_COSTLOG_ID = "select max(log_id) from tbl_costlog where car_name = ?;";

/**
 * Rows of all cars that use one category code.
 */
private static final String GET_COUNT_COSTINFO = "select count(*) from tbl_costlog where cost_bm = ?;";
private static final String GET_COUNT_COSTINFO_OIL="select count(*) from tbl_costlog where cost_bm=3 and oil_bm = ?;";
/**
 * Rows with an amount, leaving out cost_bm 1 price entries.
 */
private static final String GET_COUNT_COSTINFO_BY_CAR="select count(*) from tbl_costlog where car_name = ? and cost_bm <> 1 and cost_amount is not null;";
private static final String GET_EXPENSE_NEW_LOGID="select max(log_id) from tbl_costlog  where car_name=?;";
	/**
	 * Generic parameter insert; GetPara uses it to create a missing type with value 0.
	 */
	private static final String INSERT_PARAMETER = "insert into tbl_parameter (car_name,type) values(?,?)";
	private static final String INSERT_VERSION = "insert into tbl_version(verdes) values(?)";
	/**
	 * A trip started with note, km and fuel level; act_enddate stays null until UpdateEndTrip.
	 */
	private static final String INSERT_TRIP = "insert into tbl_activity(car_name, act_name, act_note, act_startdate, act_startkm, act_startoil) values(?,?,?,?,?,?);";

	/**
	 * Moves one odometer row to a new date and km.
	 */
	private static final String UPDATE_KM_LOG_BY_TRIP = "update tbl_costlog set fsrq = ?,current_km = ? where log_id = ?;";
	private static final String UPDATE_FUELTYPE = "update tbl_oil set oil_name = ?,oil_price = ?,oil_type = ?, oil_spec = ?,comment = ? where oil_bm = ?;";
	private static final String UPDATE_CARINFO = "update tbl_carinfo set car_bm_license = ?,car_brand = ?,car_color = ?, car_bm_factory =?,car_bm_motor = ?,car_date_purchase = ?,car_totalcharge = ?,car_km_purchase = ?,car_km_warranty = ?,car_date_warrantyend = ?,car_warranty_type = ?,car_new_tank = ?, car_km_init = ?,car_oil_init=?  where car_name = ?;";
	private static final String UPDATE_PRICE = "update tbl_oil set oil_price = ? where oil_bm = ?;";
	private static final String UPDATE_OILID_CAR = "update tbl_carinfo set oil_bm = ? where car_name = ?;";
	/**
	 * Changes the value of every row of the given type; value binds first, type second.
	 */
	private static final String UPDATE_PARA = "update tbl_parameter set car_name = ? where type =?;";
	private static final String UPDATE_VERSION = "update tbl_version set verdes = ?";
	private static final String UPDATE_SERVICETYPE1 = "update tbl_maintain set mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;";
	private static final String UPDATE_SERVICETYPE = "update tbl_maintain set mtn_name = ?,comments = ?,mtn_param_km = ?, mtn_param_time = ?, mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;";
	private static final String UPDATE_KM = "update tbl_costlog set fsrq=?,car_name=?, cost_bm=?,current_km=? where log_id =?";
	/**
	 * Rewrites the start side of a trip; six values ending with act_bm.
	 */
	private static final String UPDATE_START_TRIP = "update tbl_activity set act_name = ?,act_note = ?,act_startdate = ?,act_startkm = ?,act_startoil =? where act_bm = ?;";
	/**
	 * Setting act_enddate moves the trip from the open set to the history set.
	 */
	private static final String UPDATE_END_TRIP = "update tbl_activity set act_note2 = ?, act_enddate = ?, act_endkm = ?,act_endoil =? where act_bm = ?;";
	/**
	 * Sets or clears the full flag of one fuel row.
	 */
	private static final String UPDATE_FULL_FLAG = "update tbl_costlog set cost_bz1=? where log_id = ?;";

	private static final String INSERT_PARA ="insert into tbl_parameter (car_name,type) values( ? , ? );";

	/**
	 * The category code cannot change here, only name and comment.
	 */
	private static final String UPDATE_COSTINFO = "update tbl_costinfo set cost_name = ?,comment = ? where cost_bm = ?;";
	/**
	 * Sets mtn_notes and cost_bz2 to 1 on every fuel row of every car; onUpgrade runs it for files
	 * older than version 3.
	 */
	private static final String UPDATE_OIL_LOG ="update tbl_costlog set mtn_notes=1, cost_bz2=1 where cost_bm =3;";
	/**
	 * next_rq is the bound base date moved by the bound modifier, and next_km adds the bound
	 * interval to the row's own current_km.
	 */
	private static final String UPDATE_NEXT_MAINTAIN = "update tbl_costlog_maintain set next_rq = datetime(?,?), next_km = current_km +? where mtn_bm = ? and fsrq = ?;";
	/**
	 * Eight values: seven fields in SQL order, then log_id.
	 */
	private static final String UPDATE_INSURANCE = "update tbl_costlog set fsrq = ?,cost_amount =?,current_km = ?, cost_bz1 = ?,cost_bz4 = ?,cost_bz2 = ?,cost_bz3 = ? where log_id = ?;";
	private static final String UPDATE_INS_END_DATE = "update tbl_carinfo set inspect_date_end = ? where car_name = ?;";
	private static final String UPDATE_INR_END_DATE = "update tbl_carinfo set insure_date_end = ? where car_name = ?;";
	private static final String UPDATE_INSPECTION = "update tbl_costlog set fsrq = ?,cost_amount = ?,current_km = ?, cost_bz1 = ?,cost_bz4 = ? where log_id = ?;";
	/**
	 * Moves one cost row to another trip.
	 */
	private static final String UPDATE_TRIP_BM_BY_OTHER = "update tbl_costlog set act_bm = ? where log_id = ?;";
	/**
	 * Moves one drive log to another trip.
	 */
	private static final String UPDATE_TRIP_BM_BY_OTHER_AT_DLOG = "update tbl_driverlog set act_bm = ? where dlog_bm = ?;";
	private static final String UPDATE_DRIVERLOG_START = "update tbl_driverlog set dlog_starttime = ?, dlog_startkm = ?, dlog_driverid = ?, act_bm =?, dlog_note1 = ? where dlog_bm = ?;";
	/**
	 * Updates cost rows matched by the cost_bz3 and cost_bz4 pair rather than by log_id.
	 */
	private static final String UPDATE_DRIVERLOGKM_START = "update tbl_costlog set fsrq = ?, current_km = ? where cost_bz3 = ? and cost_bz4 = ?;";
	private static final String UPDATE_EXPENSE = "update tbl_costlog set fsrq=?,car_name=?,cost_bm=?,cost_amount=?,act_bm=?,cost_bz4=? where log_id =?";

	/**
	 * The sixth value sets the status; list queries show the log once it is 2.
	 */
	private static final String UPDATE_DRIVERLOG_END = "update tbl_driverlog set dlog_endtime = ?, dlog_endkm = ?, dlog_type =?, dlog_road= ?, dlog_note2 = ?, dlog_status =? where dlog_bm = ?;";
	/**
	 * Reads dlog_bz2 of a log, which GetLogKmByBm parses as an integer.
	 */
	private static final String IS_DRIVERLOG_BY_BM = "select dlog_bz2 from tbl_driverlog where dlog_bm = ?;";
	/**
	 * Marks every login row uploaded, whatever its current flag.
	 */
	private static final String UPDATE_LOGIN_STATUS ="update tbl_login set upload_status = 1 where 1=1;";
	
	/**
	 * cost_bm 4 is fixed; seven values from date to memo.
	 */
	private static final String INSERT_SERVICE_COSTLOG = "insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,act_bm,mtn_notes,cost_bz4) values(?,?,4,?,?,?,?,?);";
	/**
	 * One link row per service item, tying a cost row's log_id to an item code with next date and
	 * km.
	 */
	private static final String INSERT_SERVICE_MTNLOG = "insert into tbl_costlog_maintain(car_name,fsrq,costlog_id,mtn_bm,current_km,next_rq,next_km) values(?,?,?,?,?,?,?);";
	/**
	 * Copies the old car_liter_tank values into the newly added car_new_tank column.
	 */
	private static final String UPDATE_CAR_NEW_TANK = "update tbl_carinfo set car_new_tank = car_liter_tank";
	/**
	 * Twelve values ending with log_id.
	 */
	private static final String UPDATE_OIL ="update tbl_costlog set fsrq=?,cost_amount=?,current_km=?,current_oil=?,act_bm=?,oil_bm=?,oil_amount=?,oil_price=?,cost_bz4=?,mtn_notes=?,cost_bz1=? where log_id =?";
	

    /**
     * Set only when a non-null Context reaches the constructor and read by open(), so at least one
     * instance must be built with a Context before the first open().
     */
    private static Context mCtx;
    /**
     * Non-null exactly while the database is open: open() creates it, a failed open and close()
     * reset it, and isOpen tests it.
     */
    private static DbHelper mDbHelper = null;
    /**
     * Single handle shared by every instance and every method here; close() sets it to null, so
     * calls made after close() fail.
     */
    public static SQLiteDatabase mDb = null;
    /**
     * Path of the last opened file; close() does not clear it.
     */
    private static String db_path;
	
	/**
	 * A null Context keeps the one stored by an earlier instance, so later instances may be built
	 * without one.
	 */
	public Z02_GetDb(Context ctx) {
		if(ctx!=null){
			mCtx = ctx;
		}
	}
	/**
	 * Null until the first successful open(), then the last path seen.
	 */
	public String GetPath()
	{
		return db_path;
	}
	/**
	 * Reports on the helper rather than on mDb; true from a successful open() until close().
	 */
	public boolean isOpen()
	{
		if(mDbHelper!=null)
			return true;
		else
			return false;
	}
	/**
	 * Does nothing and returns true while a helper exists, so repeated calls reuse one connection.
	 */
	public static boolean open(){
		if(mDbHelper==null){
		mDbHelper = new DbHelper(mCtx);
	        try{
	        	// getWritableDatabase creates the file or runs DbHelper.onCreate or onUpgrade as
	        	// needed, so schema errors surface here as the caught exception.
	        	mDb = mDbHelper.getWritableDatabase();
	        }
	        catch(Exception ex){
	        	// Dropping the helper lets the next open() try again with a fresh one; mDb keeps
	        	// whatever it held before.
	        	mDbHelper = null;
	        	return false;
	        }
	        db_path = mDb.getPath();
		}
		return true;
	}
	/**
	 * The latest writes may still sit in the write-ahead log: this moves them into the database
	 * file, which a backup then copies whole.
	 */
	public static void checkpoint(){
		Cursor cursor = mDb.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
		cursor.moveToFirst();
		cursor.close();
	}
	public static void close(){
		if(mDbHelper != null){
            // Closing the helper closes the shared handle; both references are cleared so the next
            // open() builds a new helper.
            mDbHelper.close();
            mDb = null;
            mDbHelper = null;
		}
	}
	/**
	 * Chooses one of two seed sets for parameter types 4, 5 and 6. Statements run one by one
	 * without a transaction, so a failure midway keeps the earlier rows and returns false; any
	 * init_type other than 1 or 2 inserts nothing and still returns true.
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
	 * Seeds parameter types 11, 12, 7, 8, 9, 10 and 21. flg becomes true only after the last
	 * insert, so any failure returns false even though earlier inserts are kept.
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
	 * Dispatches on inttype: 0 newest positive km, 1 initial km, 2 tank volume, 3 oldest positive
	 * km. Any exception, including a car with no carinfo row in cases 1 and 2, yields null, and
	 * unknown types yield null too.
	 */
	public String GetDb(int inttype,String carname)
	{
		String result = "";
		int ky = 0;
		switch(inttype){
		case 0:
			try{
				Cursor costlogCur = mDb.rawQuery("select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq desc,log_id desc;", new String[]{carname});
				// No positive readings gives a zero padded to seven digits, "0000000", rather than
				// null.
				if(costlogCur.getCount()==0){
					costlogCur.close();
					result=String.format("%07d", 0);
				}
				else{
					costlogCur.moveToNext();
					// Only the first row, the newest, is read; the km is padded to seven digits,
					// so 12345 becomes "0012345".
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
				Cursor carInfoCur = mDb.rawQuery("select car_km_init from tbl_carinfo where car_name=?", new String[]{carname});
				carInfoCur.moveToNext();
				// A null initial km returns an empty string, distinct from the null that signals
				// an error.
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
				// A null car_new_tank gives a null string, calling toString on it lands in the
				// catch, and the method returns null.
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
					costlogCur.close();
					result=String.format("%07d", 0);
				}
				else{
					costlogCur.moveToNext();
					// Same parse and seven-digit padding as case 0, applied to the oldest reading.
					ky = Integer.parseInt(costlogCur.getString(0));
					costlogCur.close();
					result=String.format("%07d", ky);
				}
				return result;
			}
			catch(Exception ex){
				return null;
			}
		// Any inttype outside 0 to 3 is treated like a failure.
		default:
			return null;
		}
	}
	public int GetCountCar(){
		// -1 marks a failed query; a real count is never negative.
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
	/**
	 * Counts rows of all cars that use one category code; a nonzero result means DeleteCostInfo
	 * would leave rows pointing at a missing category.
	 */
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
	/**
	 * Number of drivers, -1 on failure.
	 */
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
	 * Any exception, including an empty tbl_version where reading the missing row throws, gives
	 * "-1".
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
	/**
	 * Number of service entries of a car, -1 on failure.
	 */
	public int GetCountServiceLog(String carname){
		int result =-1;
		try{
			Cursor servicelogCur = mDb.rawQuery("select count(log_id) from tbl_costlog where car_name =? and cost_bm = 4;", new String[]{carname});
			servicelogCur.moveToNext();
			result = servicelogCur.getInt(0);
			servicelogCur.close();
		}
		catch(Exception ex){}
		return result;
	}
	/**
	 * Counts item definitions of a car, not service events; -1 on failure.
	 */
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
	/**
	 * Fuel rows of any car that name the given fuel code; DeleteCostLogByOil would remove them.
	 */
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
	/**
	 * Leaves out cost_bm 1 price rows and rows without an amount, so odometer-only entries are not
	 * counted.
	 */
	public int GetCountCostInfoByCar(String carname){
		int count = -1;
		try{
			Cursor costlogCur = mDb.rawQuery("select count(*) from tbl_costlog where car_name = ? and cost_bm <> 1 and cost_amount is not null;", new String[]{carname});
			costlogCur.moveToNext();
			count = costlogCur.getInt(0);
			costlogCur.close();
		}
		catch(Exception ex){}
		return count;
	}
	public int GetCountByMtnbm(int mtnbm){
		// -1 on failure; GetMtnLogCount runs the same query but reports 0 on failure.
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
	/**
	 * Insurance rows of a car, -1 on failure.
	 */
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
	/**
	 * Inspection rows of a car, -1 on failure.
	 */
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
	 * Empty string both when no type 1 row exists and when the query fails.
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
	 * Reads the numeric value of a parameter type. When the type has no row, one is inserted with
	 * value 0 and 0 is returned, so the next call finds it; a failed insert or a non-numeric value
	 * also gives 0.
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
	 * Counts cursor rows instead of using count(); the figure matches GetCountCar.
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
	/**
	 * Number of fuel definitions, -1 on failure.
	 */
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
	 * 0 stands for both a null fuel code and a failed query.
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
	 * Code "0" picks the price of the fuel with the smallest code. Locale.US keeps the separator a
	 * dot, so 7.5 becomes "7.50"; a null price keeps "0.00", and a non-numeric code or a failed
	 * query gives "-1".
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
				result = String.format(Locale.US, "%.2f", oilCur.getFloat(0));
			oilCur.close();
		}
		catch(Exception ex){ result = "-1";}
		return result;
	}
	/**
	 * table 1 lists cars, 2 fuels, 3 'S' categories. The result is column-major: name[0][i] holds
	 * the first column (license or code) with null turned into "", name[1][i] the name. Any other
	 * table value leaves the cursor null, the call throws inside the try, and null is returned.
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
	 * No catch, so a failed query reaches the caller; a car with no items gives a zero-length
	 * array.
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
	 * log_id of the first row matching car, cost_bz3 and cost_bz4, or 0 when none matches;
	 * exceptions reach the caller.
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
	/**
	 * Column-major like GetName: drv[0] holds codes as strings, drv[1] names. On failure the
	 * caller gets a 2 by 1 array with code "0" and a null name.
	 */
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
			drv = new String[2][1];
			drv[0][0] = "0";
		}
		return drv;
	}
	
	
	// 得到行程名称
	public String[][] GetTripName(int TripType, String strCarName)
	{
		Cursor cursor = null;
		// 0 and 2 select the same open trips in opposite orders, 1 selects every trip. Any other
		// TripType leaves cursor null, and with no catch the next call throws.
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

		// Column-major result: ret[0] trip codes as text, ret[1] names.
		String[][] ret = new String[2][cursor.getCount()];
		int iTmpMax = cursor.getCount();
		for (int i = 0; i < iTmpMax; i++)
		{				
			// Stops early if the cursor runs out, leaving the remaining slots null.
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
		// Every trip name of a car, open or ended, in storage order; no catch.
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
		// No catch: an unknown name leaves the cursor before its first row and the read throws to
		// the caller.
		Cursor cursor = mDb.rawQuery("select oil_bm from tbl_oil where oil_name=?", new String[]{oil_name_selected});
		cursor.moveToNext();
		int ret = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return ret;
	}

	/**
	 * Slot 0 is a status flag and log ids follow from slot 1: a trip with three cost rows gives
	 * {1, a, b, c}, a trip with none {1}, and a failure {0}.
	 */
	public int[] GetLogIDByAct(int act_bm)
	{
		try
		{
			Cursor cursor = mDb.rawQuery("select log_id from tbl_costlog where act_bm = ?;", new String[]{String.valueOf(act_bm)});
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
	
	/**
	 * Same layout as GetLogIDByAct, over drive logs linked to the trip.
	 */
	public int[] GetDriveLogIDByAct(int act_bm)
	{
		try
		{
			Cursor cursor = mDb.rawQuery("select dlog_bm from tbl_driverlog where act_bm = ?;", new String[]{String.valueOf(act_bm)});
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

	/**
	 * Same layout, but matches cost rows whose cost_bz3 text equals the trip number, the field
	 * InsertKmByTrip fills.
	 */
	public int[] GetLogIDByAct2(int act_bm)
	{
		try
		{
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
		// Offset and count are bound as strings into limit ?,?. Only SQLException is caught, in
		// which case the list built so far is returned.
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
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
					// Km is padded to seven digits, so 850 shows as "0000850".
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
		// Lists only 'S' categories. Amounts use the default locale, so the decimal separator
		// follows the device setting, and fsrq1 keeps the first ten characters, the yyyy-MM-dd
		// part, beside the full fsrq.
		ArrayList<HashMap<String, Object>> ret1 = new ArrayList<HashMap<String, Object>>();
		try {
			Cursor cursor1 = mDb.rawQuery("select a.log_id as _id,a.fsrq,a.cost_bm,b.cost_name,a.cost_amount, a.act_bm, a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.car_name =? and a.cost_bm = b.cost_bm and b.cost_type = 'S' order by fsrq desc, log_id desc limit ?,?",
					new String[]{CarName, String.valueOf(start), String.valueOf(num)});
			for(int i=0;i<cursor1.getCount();i++){
				cursor1.moveToNext();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("log_id", cursor1.getInt(0));
				map.put("fsrq1", cursor1.getString(1).substring(0, 10));
				map.put("fsrq", cursor1.getString(1));
				map.put("cost_bm", cursor1.getInt(2));
				map.put("cost_name", cursor1.getString(3));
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
		// Values are display-ready: amount, litres and price formatted with Locale.US to two
		// decimals, fsrq_short the day part; a null fuel level becomes 0 and a null memo an empty
		// string.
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
				map.put("cost_amount", String.format(Locale.US, "%.2f", cursor1.getFloat(2)));
				map.put("current_km", cursor1.getInt(3));
				if (cursor1.isNull(4))
				{
					map.put("current_oil", 0);
				}
				else
				{
					map.put("current_oil", cursor1.getInt(4));
				}
				map.put("act_bm", cursor1.getInt(5));
				map.put("oil_bm", cursor1.getInt(6));
				map.put("oil_amount", String.format(Locale.US, "%.2f", cursor1.getFloat(7)));
				map.put("oil_price", String.format(Locale.US, "%.2f", cursor1.getFloat(8)));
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
		// Fuel rows of one trip in entry order, amount and litres formatted to two decimals with
		// the default locale.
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
		// Only ended logs (status 2) of the trip; a null end time is stored as an empty string.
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
				if (cursor1.isNull(3))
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
		// Returns the exception instead of a flag, null meaning success. car_name is the primary
		// key, so a duplicate name comes back as a constraint exception.
		try {
			mDb.execSQL("insert into tbl_carinfo (car_bm_license, car_name, car_brand, car_color, car_totalcharge, car_bm_motor, car_bm_factory, car_date_purchase, car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type, car_new_tank, car_km_init, car_oil_init) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", args);
			return null;
		} catch (SQLException e1) {
			return e1;
		}
	}
	
	// 添加常用参数
	public SQLException InsertPara(Object[] args)
	{
		// Same exception-returning convention as InsertCarInfo; args bind value then type.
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
		// args are date, car, cost code, km; false only on SQLException.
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
		// args are date, car, cost code, km, cost_bz3, cost_bz4; the last two are the keys later
		// matched by GetTripLogID and UpdateDriverLogKmStart.
		try {
			mDb.execSQL("insert into tbl_costlog (fsrq, car_name, cost_bm, current_km, cost_bz3, cost_bz4) values(?,?,?,?,?,?);", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 初始化油类
	public boolean InitOil(Object[] args)
	{
		// Binds the fuel code explicitly, so inserting a code twice fails on the primary key and
		// returns false.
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
		// Binds the category code explicitly; a repeated code fails and returns false.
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
			// One content string per call; tbl_information assigns infor_bm itself.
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
			// Question then answer; help_bm is assigned by SQLite.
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
			// args are name, car, km interval, time interval, comment.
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
			// Creates an open trip with a null act_enddate; args are name, start date, car.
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
			// Five args: name, three reserve fields, memo.
			mDb.execSQL("insert into tbl_driver( driver_name, driver_bz1, driver_bz2, driver_bz3, driver_mem ) values( ?, ?, ?, ?, ? );", args);
			return true;
		} catch (SQLException e1) {
			return false;
		}
	}

	// 添加费用，返回该车最新的记录ID
	public int InsertExpense(Object[] args)
	{
		// Inserts, then reads the largest log_id of the car named in args[1]. SQLite gives a new
		// integer primary key a value above the current maximum, so after existing rows 10 and 11
		// the insert gets 12 and 12 is returned. 0 means the insert or the lookup failed.
		try {
			int lastid = 0;
			mDb.execSQL("insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,act_bm,cost_bz4) values(?,?,?,?,?,?);", args);
			Cursor cursor2 = mDb.rawQuery("select max(log_id) from tbl_costlog  where car_name=?;", new String[]{(String) args[1]});
			// An aggregate always yields one row, so this check passes whenever the query runs.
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
		// Returns false only on SQLException; twelve args from date to the full flag in cost_bz1.
		try {
			mDb.execSQL("insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,current_km,current_oil,act_bm,oil_bm,oil_amount,oil_price,cost_bz4,mtn_notes,cost_bz1) values(?,?,3,?,?,?,?,?,?,?,?,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加保险
	public Boolean InsertInsurance(Object[] args)
	{
		// args bind as date, car, amount, km, bz1, bz4, bz2, bz3; GetInrMax and
		// GetInsuranceMaxDate later take the maximum of bz2.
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
		// args bind as date, car, amount, km, bz1, bz4; GetInsMax reads back the maximum bz1.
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
		// Writes only the cost row; the links to service items go through InsertServiceMtn, which
		// needs this row's log_id as costlog_id.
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
		// One link per service item: args are car, date, cost-row id, item code, km, next date,
		// next km.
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
		// Six args: car, name, note, start date, start km, start fuel level.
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
		// Three args: name, type, comment.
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
		// Five args: name, price, type, spec, comment.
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
		// Price history row without a car: date, fuel code, price.
		try {
			mDb.execSQL("insert into tbl_costlog(fsrq,cost_bm,oil_bm,oil_price) values(?,1,?,?);",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 添加保养类型
	public Boolean InsertMtnType(Object[] args)
	{
		// Seven args: name, car, comment, km interval, time interval, first km, first date.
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
		// args are value then type; a type with no row changes nothing and still returns true.
		try {
			mDb.execSQL("update tbl_parameter set car_name = ? where type =?;",args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新费用
	public Boolean UpdateExpense(Object[] args)
	{
		// Rewrites all six columns, so unchanged values must be passed too; the seventh arg,
		// log_id, selects the row.
		try {
			mDb.execSQL("update tbl_costlog set fsrq=?,car_name=?,cost_bm=?,cost_amount=?,act_bm=?,cost_bz4=? where log_id =?", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新加油记录
	public Boolean UpdateOil(Object[] args)
	{
		// Twelve args, the last being log_id; every fuel column is rewritten.
		try {
			mDb.execSQL("update tbl_costlog set fsrq=?,cost_amount=?,current_km=?,current_oil=?,act_bm=?,oil_bm=?,oil_amount=?,oil_price=?,cost_bz4=?,mtn_notes=?,cost_bz1=? where log_id =?", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新里程
	public Boolean UpdateKm(Object[] args)
	{
		// Can move a row to another car or category, because both are rewritten.
		try {
			mDb.execSQL("update tbl_costlog set fsrq=?,car_name=?, cost_bm=?,current_km=? where log_id =?", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	// 更新保险
	public Boolean UpdateInsurance(Object[] args)
	{
		// Eight args: the seven fields in SQL order, then log_id.
		try {
			mDb.execSQL("update tbl_costlog set fsrq = ?,cost_amount =?,current_km = ?, cost_bz1 = ?,cost_bz4 = ?,cost_bz2 = ?,cost_bz3 = ? where log_id = ?;", args);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	 
	/**
	 * Returns false only on SQLException; six args ending with log_id.
	 */
	public Boolean UpdateInspection(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_costlog set fsrq = ?,cost_amount = ?,current_km = ?, cost_bz1 = ?,cost_bz4 = ? " +
    				"where log_id = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * Empty string for a null date, "-1" on SQLException.
	 */
	public String GetInsuranceDate(String carname){		
		String insur_date = "";
		try{	
			Cursor cs = mDb.rawQuery("select insure_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});
			cs.moveToNext();
			if(!cs.isNull(0))  insur_date = cs.getString(0);			
			cs.close();	
			
          } catch (SQLException e) {			  
        	  insur_date = "-1";    		      
          }    
		return insur_date;
	}
	
	 
	/**
	 * args are the end date then the car name.
	 */
	public Boolean UpdateInsuranceDate(Object[] objs){		
		Boolean redd = true;		    
		try{			
			
			mDb.execSQL("update tbl_carinfo set insure_date_end = ? where car_name = ?;",objs);

        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	 
	/**
	 * Same conventions as GetInsuranceDate, for the inspection end date.
	 */
	public String GetInspectionDate(String carname){		
		String inspec_date = "";
		try{	
			Cursor cs = mDb.rawQuery("select inspect_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});
			cs.moveToNext();
			if(!cs.isNull(0))  inspec_date = cs.getString(0);			
			cs.close();	
			
          } catch (SQLException e) {			
        	  inspec_date = "-1";    		      
          }    
		return inspec_date;
	}
	
	 
	/**
	 * args are the end date then the car name.
	 */
	public Boolean UpdateInspectionDate(Object[] objs){		
		Boolean redd = true;		    
		try{	
			
			
			mDb.execSQL("update tbl_carinfo set inspect_date_end = ? where car_name = ?;",objs);

        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * args are price then fuel code; cost rows keep the oil_price stored with them.
	 */
	public Boolean UpdateOilPrice(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_oil set oil_price = ? where oil_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * args are fuel code then car name.
	 */
	public Boolean UpdateOilidCar(Object[] objs){		
		Boolean redd = true;		    
		try{		
			
			mDb.execSQL("update tbl_carinfo set oil_bm = ? where car_name = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * Rewrites the start fields of a trip; six args ending with act_bm.
	 */
	public Boolean UpdateStartTrip(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_activity set act_name = ?,act_note = ?,act_startdate = ?," +
    				"act_startkm = ?,act_startoil =? where act_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * Writing a non-null act_enddate ends the trip, after which it leaves GetTripCount(0, ...) and
	 * shows in GetTripHistory.
	 */
	public Boolean UpdateEndTrip(Object[] objs){		
		Boolean redd = true;		    
		try{
			
			mDb.execSQL("update tbl_activity set act_note2 = ?, act_enddate = ?, act_endkm = ?," +
					"act_endoil =? where act_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * args are name, comment, code.
	 */
	public Boolean UpdateCostInfo(Object[] objs){		
		Boolean redd = true;		    
		try{	
			mDb.execSQL("update tbl_costinfo set cost_name = ?,comment = ? where cost_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}	
	
	
	 
	/**
	 * Fifteen args with the car name last as the key, so the car cannot be renamed here; the
	 * factory code binds before the motor code.
	 */
	public Boolean UpdateCarInfo(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_carinfo set car_bm_license = ?,car_brand = ?,car_color = ?," +
    				" car_bm_factory =?,car_bm_motor = ?,car_date_purchase = ?,car_totalcharge = ?," +
    				"car_km_purchase = ?,car_km_warranty = ?,car_date_warrantyend = ?," +
    				"car_warranty_type = ?,car_new_tank = ?, car_km_init = ?,car_oil_init=?  where car_name = ?;",objs);
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }      		
		return redd;
	}	
	
	
	 
	/**
	 * Six args ending with the fuel code.
	 */
	public Boolean UpdateFuelType(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_oil set oil_name = ?,oil_price = ?,oil_type = ?, oil_spec = ?,comment = ? where oil_bm = ?;",objs);
			
           } catch (SQLException e) {
        	
        	redd = false;    		      
          }        		
		return redd;
	}		
	
		
    
	/**
	 * Seven args ending with mtn_bm; service events already in tbl_costlog_maintain keep their
	 * stored next values.
	 */
	public Boolean UpdateServiceType(Object[] objs){		
		Boolean redd = true;		    
		try{
			mDb.execSQL("update tbl_maintain set mtn_name = ?,comments = ?,mtn_param_km = ?, " +
    				"mtn_param_time = ?, mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;",objs);		
         } catch (SQLException e) {
        	
        	redd = false;    		      
          }       		
		return redd;
	}	
	
	
	 
	/**
	 * Only the first-service km and date, then mtn_bm.
	 */
	public Boolean UpdateServiceType1(Object[] objs){		
		Boolean redd = true;		    
		try{

			mDb.execSQL("update tbl_maintain set mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;",objs);
			
         } catch (SQLException e) {
       	
       	redd = false;    		      
         }       		
		return redd;
	}	
	
	
	 
	/**
	 * args are date, km, log_id.
	 */
	public Boolean UpdateKmLogByTrip(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_costlog set fsrq = ?,current_km = ? where log_id = ?;",objs);
			
         } catch (SQLException e) {
        	
        	redd = false;    		      
         }       		
		return redd;
	}		
	
	
	
	/**
	 * New act_bm, then log_id.
	 */
	public Boolean UpdateTripIDByOther(Object[] objs){		
		Boolean redd = true;		    
		try{				
			mDb.execSQL("update tbl_costlog set act_bm = ? where log_id = ?;",objs);
			
           } catch (SQLException e) {
        	
        	redd = false;    		      
          }       		
		return redd;
	}			

	
	
	/**
	 * New act_bm, then dlog_bm.
	 */
	public Boolean UpdateTripIDByOtherAtDlog(Object[] objs){		
		Boolean redd = true;		    
		try{					
			mDb.execSQL("update tbl_driverlog set act_bm = ? where dlog_bm = ?;",objs);
			
           } catch (SQLException e) {
        	
        	redd = false;    		      
          }       		
		return redd;
	}			

	
	
	
	
	
	
	
	/**
	 * Clears both expiry dates of a car in one statement; the single arg is the car name.
	 */
	public Boolean UpdateCarIIDate(Object[] objs){		
		Boolean redd = true;		    
		try{	
			
			mDb.execSQL("update tbl_carinfo set insure_date_end = null, inspect_date_end = null where car_name = ?",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}	
	
		
	
	
	/**
	 * Leaves service links in tbl_costlog_maintain; DeleteCostlogMtn removes those.
	 */
	public Boolean DeleteCostlog(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog where log_id = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	

	
	
	 
	/**
	 * Removes every link row of one cost row.
	 */
	public Boolean DeleteCostlogMtn(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog_maintain where costlog_id =?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
		
	
	/**
	 * Cost rows and drive logs carrying the trip's act_bm are not changed; UpdateTripIDByOther and
	 * UpdateTripIDByOtherAtDlog can move them.
	 */
	public Boolean DeleteTrip(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_activity where act_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	/**
	 * tbl_costlog rows using the code stay; GetCountCostInfo counts them.
	 */
	public Boolean DeleteCostInfo(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costinfo where cost_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	/**
	 * Only the car row; the other ByCar deletes clear the rest.
	 */
	public Boolean DeleteCarinfoByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_carinfo where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	
	
	/**
	 * Removes item definitions of one car.
	 */
	public Boolean DeleteMaintainByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_maintain where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	/**
	 * Removes every trip of one car.
	 */
	public Boolean DeleteActivityByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_activity where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	/**
	 * Removes every cost-log row of one car.
	 */
	public Boolean DeleteCostLogByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	/**
	 * Removes every service link of one car.
	 */
	public Boolean DeleteMtnCostLogByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog_maintain where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	
		
	
	
	/**
	 * Matches by fuel code across all cars and categories.
	 */
	public Boolean DeleteCostLogByOil(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog where oil_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	/**
	 * Removes a fuel definition; its cost rows stay unless DeleteCostLogByOil runs too.
	 */
	public Boolean DeleteFuel(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_oil where oil_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}
	
	
	
	
		
	
	 
	/**
	 * Removes the item definition; its service events in tbl_costlog_maintain remain.
	 */
	public Boolean DeleteServiceType(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_maintain where mtn_bm = ?;",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	 
	/**
	 * Slot 0 is "1" when the car was found and "0" when not found or on SQLException. Slots 1 and
	 * 2 are initial km and fuel level as integer text with "0" for null; slots 3 and 4 the
	 * insurance and inspection end dates with "" for null.
	 */
	public String[] GetCarBaseAttr(String carname){		
		String[] carattr = new String[5];
		try{
			Cursor cs = mDb.rawQuery("select car_km_init, car_oil_init, insure_date_end, inspect_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});
			if(cs.moveToNext()){
				carattr[0] = "1";
				if(cs.isNull(0))	carattr[1] = "0";
				else carattr[1] = cs.getInt(0) + "";
				if(cs.isNull(1))	carattr[2] = "0";
				else carattr[2] = cs.getInt(1) + "";
				if(cs.isNull(2))	carattr[3] = "";
				else carattr[3] = cs.getString(2);
				if(cs.isNull(3))	carattr[4] = "";
				else carattr[4] = cs.getString(3);
			}		
			else	carattr[0] = "0";
			cs.close();	

        } catch (SQLException e) {
        	carattr[0] = "0";
        }  	
        
		
		return carattr;
	}
	
	 
	/**
	 * One map per car, the purchase date cut to yyyy-MM-dd and "" for a null date or license. On
	 * SQLException the list holds one map whose only key is fsrq set to "0", a key normal rows
	 * never carry.
	 */
	public ArrayList<HashMap<String, Object>> GetCarSimple(){
		
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> mItem;
		try
	        {
			Cursor cs = mDb.rawQuery("select car_date_purchase, car_name, car_bm_license from tbl_carinfo where 1=1",null);

			for(int i=0;i<cs.getCount();i++)
			{
				cs.moveToNext();
				mItem = new HashMap<String, Object>();		    
                
				if(cs.isNull(0)) mItem.put("car_date_purchase", "");
				else	mItem.put("car_date_purchase", cs.getString(0).substring(0, 10));
				
				mItem.put("car_name", cs.getString(1));
				
				if(cs.isNull(2))	mItem.put("car_bm_license", "");
				else mItem.put("car_bm_license", cs.getString(2));

				mItemList.add(mItem);
			}		
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	mItem = new HashMap<String, Object>();		    
        	mItem.put("fsrq","0");	       		    		    		
        	mItemList.add(mItem);    		      
        }        		
		
		return mItemList;
	}	
	

	 
	/**
	 * Slot 0 is "1" on success and "0" on SQLException; slots 1 to 15 follow GET_CAR_VALUE's
	 * column order. Slots 7 and 10 take the first ten characters of the purchase and warranty-end
	 * dates, so both must be set; money and tank use Locale.US with two decimals, and km values
	 * are padded to seven digits, 500 giving "0000500".
	 */
	public String[] GetCarValue(String carname){
		
		String[] Carinfo = new String[16];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select car_bm_license, car_brand, car_color ," +
					"car_totalcharge, car_bm_factory, car_bm_motor, car_date_purchase," +
					" car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type," +
					" car_new_tank, oil_bm, car_km_init, car_oil_init from tbl_carinfo where car_name =?;",
					new String[]{carname});
			
			cs.moveToNext();
			
			Carinfo[0] = "1";
			if(!cs.isNull(0))
			Carinfo[1] = cs.getString(0);
			else Carinfo[1] = "";
			if(!cs.isNull(1))
			Carinfo[2] = cs.getString(1);
			else Carinfo[2] = "";
			if(!cs.isNull(2))
			Carinfo[3] = cs.getString(2);
			else Carinfo[3] = "";
			Carinfo[4] = String.format(Locale.US, "%.2f", cs.getFloat(3));
			if(!cs.isNull(4))
			Carinfo[5] = cs.getString(4);
			else Carinfo[5] = "";
			if(!cs.isNull(5))
			Carinfo[6] = cs.getString(5);
			else Carinfo[6] = "";
			Carinfo[7] = cs.getString(6).substring(0, 10);
			int purchase_km = cs.getInt(7);
			Carinfo[8] = String.format("%07d",purchase_km);
			Carinfo[9] = cs.getInt(8) + "";
			Carinfo[10] = cs.getString(9).substring(0, 10);
			Carinfo[11] = cs.getString(10);
			Carinfo[12] = String.format(Locale.US, "%.2f", cs.getFloat(11));
			Carinfo[13] = cs.getInt(12) + "";
			Carinfo[14] = String.format("%07d",cs.getInt(13));
			Carinfo[15] = cs.getInt(14) + "";
			
			cs.close();   		    		
          } catch (SQLException e) {        	
        	  Carinfo[0] = "0";     		      
          }        		
		
		return Carinfo;
	}
	
	 
	/**
	 * Prices use the default locale with two decimals; null spec and comment become "". On
	 * SQLException the list holds a single map with oil_name "0".
	 */
	public ArrayList<HashMap<String, Object>> GetFuelItem(){
		
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> mItem;
		
		try
	        {
			Cursor cs = mDb.rawQuery("select oil_bm, oil_name, oil_price, oil_type, oil_spec, comment from tbl_oil;",null);

			for(int i=0;i<cs.getCount();i++)
			{
				cs.moveToNext();
				mItem = new HashMap<String, Object>();		    
				mItem.put("oil_bm", cs.getInt(0));
				mItem.put("oil_name", cs.getString(1));
				mItem.put("oil_price", String.format("%.2f", cs.getFloat(2)));
				mItem.put("oil_type", cs.getString(3));
				if(cs.isNull(4))	mItem.put("oil_spec", "");
				else	mItem.put("oil_spec", cs.getString(4));
				if(cs.isNull(5))	mItem.put("comment", "");
				else	mItem.put("comment", cs.getString(5));
				
				mItemList.add(mItem);
			}		
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	mItem = new HashMap<String, Object>();		    
        	mItem.put("oil_name","0");	       		    		    		
        	mItemList.add(mItem);    		      
        }        		
		
		return mItemList;
	}	

	 
	/**
	 * Slot 0 is "1" when the car row exists and "0" on SQLException; for an unknown car slot 0
	 * stays null. Slot 1 is the insurance end date, or "" when unset.
	 */
	public String[] GetInrDate(String carname){
		
		String[] indate = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select insure_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});

			if(cs.getCount()!=0)
			{
				cs.moveToNext();
				indate[0] = "1";
				if(cs.isNull(0))	indate[1] = "";
				else	indate[1] = cs.getString(0);
				
			}
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	indate[0] = "0";
        }        		
		
		return indate;
	}
	
	 
	/**
	 * Inspection counterpart of GetInrDate with the same slot rules.
	 */
	public String[] GetInsDate(String carname){
		
		String[] indate = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select inspect_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});

			if(cs.getCount()!=0)
			{
				cs.moveToNext();
				indate[0] = "1";
				if(cs.isNull(0))	indate[1] = "";
				else	indate[1] = cs.getString(0);
				
			}
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	indate[0] = "0";
        }        		
		
		return indate;
	}





	 
	/**
	 * Paged fuel rows as maps. An empty page at offset 0 gets one marker map whose values are all
	 * "2"; on SQLException the first page gets a marker of "0" values instead, and later pages
	 * come back empty either way.
	 */
	public ArrayList<HashMap<String, Object>> GetOilAll(String carname, int fset, int num){
		
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> mItem;
		
		try
	        {
			Cursor cs = mDb.rawQuery("select log_id, fsrq, current_km, current_oil," +
					" oil_amount, cost_amount, cost_bz1 from tbl_costlog where car_name = ?" +
					" and cost_bm = 3 order by fsrq desc, log_id desc limit ?, ?",
					new String[] {carname, fset+"", num+""});
			
			if(cs.getCount()!=0){
				
				for(int i=0;i<cs.getCount();i++){
					
					cs.moveToNext();
					mItem = new HashMap<String, Object>();		    
					mItem.put("log_id", cs.getInt(0));					
					// Only the day part of the date is kept, and km is padded to seven digits.
					mItem.put("fsrq", cs.getString(1).substring(0, 10));
					int current_km =  cs.getInt(2);					
					mItem.put("current_km", String.format("%07d",current_km));
					if(cs.isNull(3))	mItem.put("current_oil", 0);
					else	mItem.put("current_oil", cs.getInt(3));
					mItem.put("oil_amount", cs.getFloat(4));
					mItem.put("cost_amount", cs.getFloat(5));
					if(cs.isNull(6))	mItem.put("flag_full", "");
					else	mItem.put("flag_full", cs.getString(6));
									
					mItemList.add(mItem);
				}	
				cs.close();
								
			}
			else{
				cs.close();
				// no records at all: the first page gets a marker row
				if(fset==0){
					HashMap<String, Object> mItem2 = new HashMap<String, Object>();
					mItem2.put("log_id", "2");
					mItem2.put("fsrq", "2");
					mItem2.put("current_km", "2");
					mItem2.put("current_oil", "2");
					mItem2.put("oil_amount", "2");
					mItem2.put("cost_amount", "2");					
					mItem2.put("flag_full", "2");
					mItemList.add(mItem2); 
				}
			}

			
        } catch (SQLException e) {
        	
        	if(fset==0){
        		mItem = new HashMap<String, Object>();		    
        		mItem.put("fsrq","0");	      
        		mItem.put("current_km","0");
        		mItem.put("current_oil","0");
        		mItem.put("oil_amount","0");
        		mItem.put("cost_amount","0");
        		mItem.put("flag_full","0");
        		mItemList.add(mItem);
        	}    		      
        }        		
		
		return mItemList;
	}
	

	 
	/**
	 * Slot 0 is "1" with total litres in slot 1 to two decimals; a car without fuel rows sums to
	 * null, which reads as 0 and gives "0.00". On SQLException slot 0 is "0" and slot 1 "1".
	 */
	public String[] GetOilAmount(String carname){
		
		String[] oilamount = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select sum(oil_amount) from tbl_costlog where car_name =?" +
					" and cost_bm =3",new String[]{carname});
			
			cs.moveToNext();
			
			String amount = String.format("%.2f", cs.getFloat(0));
			oilamount[0] = "1";
			oilamount[1] =  amount;  	
			cs.close();  		    		
          } catch (SQLException e) {        	
        	  oilamount[0] = "0";
        	  oilamount[1] = "1";    		      
          }        		
		
		return oilamount;
	}
	
	
	
	 
	/**
	 * Same layout as GetOilAmount, summing what fuel rows cost.
	 */
	public String[] GetCostAmount(String carname){
		
		String[] costamount = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select sum(cost_amount) from tbl_costlog where car_name =?" +
					" and cost_bm =3",new String[]{carname});
			
			cs.moveToNext();
			
			String amount = String.format("%.2f", cs.getFloat(0));
			costamount[0] = "1";
			costamount[1] =  amount;  	
			cs.close();  		    		
          } catch (SQLException e) {        	
        	  costamount[0] = "0";
        	  costamount[1] = "1";    		      
          }        		
		
		return costamount;
	}
	
	
	
	
	
	 
	/**
	 * Slot 0 is "1" on success; slots 1 to 4 are the first and last day of the current month and
	 * of the current year, cut to yyyy-MM-dd. SQLite's 'now' is UTC, so near midnight the day can
	 * differ from the device's local day.
	 */
	public String[] GetDayPoint(){
		String[] daypoint = new String[5];

		try{
			Cursor cs = mDb.rawQuery("select datetime('now','start of month'),"
			+"datetime('now','start of month','+1 month','-1 day'), "
			+"datetime('now','start of year'),"
			+"datetime('now','+1 year','start of year','-1 day')",null);
			
			cs.moveToNext();			
			daypoint[0] = "1";
			daypoint[1] =  cs.getString(0).substring(0, 10);
			daypoint[2] =  cs.getString(1).substring(0, 10);
			daypoint[3] =  cs.getString(2).substring(0, 10);
			daypoint[4] =  cs.getString(3).substring(0, 10);		

			cs.close();  		    		
		} catch (SQLException e) {        	
			daypoint[0] = "0";  		      
		}  
		
        return daypoint;		
	}
		

	 
	/**
	 * Slots 1 and 2 are the first and last day of the current month, yyyy-MM-dd; slot 0 is the
	 * flag.
	 */
	public String[] GetDayCurrentMonth(){
		String[] daypoint = new String[3];
		
		try{
			Cursor cs = mDb.rawQuery("select datetime('now','start of month')," +
					"datetime('now','start of month','+1 month','-1 day');",null);
			
			cs.moveToNext();			
			daypoint[0] = "1";
			daypoint[1] =  cs.getString(0).substring(0, 10);
			daypoint[2] =  cs.getString(1).substring(0, 10);
			
			cs.close();  		    		
		} catch (SQLException e) {        	
			daypoint[0] = "0";       		      
		}  
		return daypoint;
	}
		
	
	 
	/**
	 * Same layout for the previous month.
	 */
	public String[] GetDayPrevMonth(){
		String[] daypoint = new String[3];
		
		try{
			Cursor cs = mDb.rawQuery("select datetime('now','start of month','-1 month')," +
					"datetime('now','start of month','-1 day');",null);
			
			cs.moveToNext();			
			daypoint[0] = "1";
			daypoint[1] =  cs.getString(0).substring(0, 10);
			daypoint[2] =  cs.getString(1).substring(0, 10);			
			cs.close();  		    		
		} catch (SQLException e) {        	
			daypoint[0] = "0";       		      
		}  
		return daypoint;
	}

	//SQLite数据库对象
	
	public String[] GetDayCurrentYear(){//取得今年的第一天和最后一天
		// Same slot layout as GetDayCurrentMonth, for the current year.
		String[] dayarray=new String[3];//3个元素的一维数组
		try{
			Cursor mCursor=mDb.rawQuery("select datetime('now','start of year'),datetime('now','+1 year','start of year','-1 day');", null);//用mDb的rawQuery方法进行一次读查询，结果保存为mCursor游标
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
	
	/**
	 * Same layout for the previous year.
	 */
	public String[] GetDayPrevYear(){//取得去年的第一天和最后一天
		String[] dayarray=new String[3];//3个元素的一维数组
		try{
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

	/**
	 * The aggregates always return one row, so slot 0 is "1" even for a car without entries, and
	 * then slots 1 and 2 are null.
	 */
	public String[] GetDayMinMax(String carname){//取得记录中某车辆纳入帐目最新日期和最早日期
		String[] dayarray=new String[3];//3个元素的一维数组
		try{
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

	/**
	 * source_date must hold at least ten characters; only its day part is used. The offset becomes
	 * a modifier string, so month 3 gives "+3 month", and SQLite normalizes overflowing days, so
	 * one month added to a 31st can land in the month after next.
	 */
	public String[] GetDayFromMonth(String source_date,int month){
		//取得某天若干个月后的日期
		String[] dayarray=new String[2];//2个元素的一维数组
		try{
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
		
	/**
	 * Like GetDayFromMonth with a year modifier, "+2 year" for year 2; returns "0" on
	 * SQLException.
	 */
	public String GetDayNextYear(String startdate,int year){//某日若干年后的日期
		String LastYearDate="0";
		try{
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
	
	/**
	 * Total of every category for a car between two dates inclusive; -1 on failure, 0 when nothing
	 * matches. Dates compare as text, so the bounds must use fsrq's format.
	 */
	public float GetCostDay(String carname,String startday,String endday){//汽车名、起始日期、截至日期，得总费用
		float CostDay=-1;
		try{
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
	
	/**
	 * Total of every category over the car's whole history; -1 on failure.
	 */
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
	
	/**
	 * Sums by trip alone, across cars and categories; -1 on failure.
	 */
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
	 * 0 when the trip has no fuel rows, -1 on SQLException.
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
		// Each map carries date_range "0"; amounts use Locale.US and km is padded to seven digits.
		// An empty result gives one marker map with every value "2", a SQLException one with every
		// value "0".
		try{
			Cursor mCursor=mDb.rawQuery("select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4, cost_bz2, cost_bz3 from tbl_costlog where car_name = ? and cost_bm = 2 order by fsrq desc",new String[]{carname});//申请记录
			
			if (mCursor.getCount()!=0){//如果有记录
				for(int i=0; i<mCursor.getCount(); i++){
					mCursor.moveToNext();
					HashMap<String,Object> item=new HashMap<String,Object>();
					item.put("log_id",mCursor.getInt(0));
					item.put("fsrq", mCursor.getString(1));
					item.put("date_range", "0");
					item.put("cost_amount",(String.format(Locale.US, "%.2f", mCursor.getFloat(2))));
					item.put("current_km",String.format("%07d", mCursor.getInt(3)));
					item.put("cost_bz1",mCursor.getString(4));
					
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
	 * Inspection counterpart of GetInrAll with the same marker rules, without the bz2 and bz3
	 * keys.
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
					item.put("cost_amount",(String.format(Locale.US, "%.2f", mCursor.getFloat(2))));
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
	 * max() always returns one row, so for a car without insurance rows slot 0 is "1" and slot 1
	 * is ""; slot 0 is "2" on SQLException.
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
	 * Same as GetInrMax over inspection rows, except that SQLException gives "0".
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
	 * max() always returns one row; a car with no rows reads null as 0, giving "1" and "0".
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
	 * Slot 0 is 1 on success and 0 on SQLException; with no trips max is null and slot 1 reads as
	 * 0.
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
	
	/**
	 * Same layout over drive logs of the car.
	 */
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
	 * Same layout over all fuels; an empty tbl_oil gives {1, 0}.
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
	 * -1 on SQLException; a null amount reads as 0.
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
	 * No catch; date must hold at least ten characters, and the result is cut to yyyy-MM-dd.
	 */
	public String GetNextYearDate(String date){
		Cursor mCursor=mDb.rawQuery("select datetime(?,'+1 year')",new String[]{date.substring(0, 10)});
		mCursor.moveToNext();//游标后移		
		String nextyeardate=mCursor.getString(0).substring(0, 10);//截取前10个字符
		mCursor.close();//关闭游标
		return nextyeardate;
	}

	/**
	 * Per-category totals for the date range. On SQLException one map with cost_name and
	 * cost_amount "0" is returned.
	 */
	public ArrayList<HashMap<String,Object>> GetCostSumByGroup(String carname, String startdate,String enddate){
		//取得某台车，某时段汇总信息
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			Cursor mCursor=mDb.rawQuery("select a.cost_bm,b.cost_name,sum(a.cost_amount) from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.fsrq>=? and a.fsrq<=? group by a.cost_bm",new String[] {carname,startdate,enddate});//按科目汇总费用
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				// Categories whose total is exactly 0 are dropped, so the list can be shorter than
				// the cursor.
				if (mCursor.getFloat(2)!=0){//合计为0的不保存
					item.put("cost_bm",mCursor.getInt(0));//科目编号
					item.put("cost_name",mCursor.getString(1));//科目名称
					item.put("cost_amount",String.format("%.2f", mCursor.getFloat(2)));//转换成两位小数显示
					data.add(item);
				}
			}
			mCursor.close();//关闭游标
		}catch(SQLException ex){
			HashMap<String,Object> item=new HashMap<String,Object>();	
			item.put("cost_name", "0");
			item.put("cost_amount","0");
			data.add(item);
		}
		return data;		
	}
	
	/**
	 * Per-category totals for one trip of one car, zero totals dropped; on SQLException one map
	 * with cost_name "0".
	 */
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
			HashMap<String,Object> item=new HashMap<String,Object>();	
			item.put("cost_name", "0");
			data.add(item);
		}
		return data;
	}
	
	/**
	 * Paged detail rows; no_memo replaces a null or empty memo. Failures return whatever list was
	 * built, usually empty.
	 */
	public ArrayList<HashMap<String,Object>> GetCostDetailByDate(String carname, String startdate,String enddate,int start,int len,String no_memo){
		//取得某台车，某时段明细信息
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
			Cursor mCursor=mDb.rawQuery("select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?",new String[] {carname,startdate,enddate,start+"",len+""});//费用明细			
			for(int i=0; i<mCursor.getCount(); i++){
				mCursor.moveToNext();//游标后移
				HashMap<String,Object> item=new HashMap<String,Object>();
				item.put("fsrq",mCursor.getString(0).substring(0, 10));//费用发生日期
				item.put("cost_bm",mCursor.getInt(1));//科目编号
				item.put("cost_name",mCursor.getString(2));//科目名称
				item.put("cost_amount",String.format("%.2f", mCursor.getFloat(3)));//转换成两位小数显示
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

	
	
	/**
	 * Trip detail across all categories, paged, with the same memo substitution.
	 */
	public ArrayList<HashMap<String,Object>> GetCostDetailAllByTrip(int act_bm,int start,int len,String no_memo){
		//按行程查所有费用科目的明细
		ArrayList<HashMap<String,Object>> data=new ArrayList<HashMap<String,Object>>();
		try{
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

	/**
	 * Trip detail for one category, paged, with the same memo substitution.
	 */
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
		// Unlike GetCostDetailByDate, the maps carry no cost_bm key; cost_bm is bound as text.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
        try{
    		Cursor cursor = mDb.rawQuery("select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 from tbl_costlog a,tbl_costinfo b where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_bm = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?", new String[]{carname, cost_bm,startdate,enddate,String.valueOf(start),String.valueOf(len)});
    		HashMap<String, Object> item;
    		for (int i = 0;i<cursor.getCount() ;i++) {
				cursor.moveToNext();
				item = new HashMap<String, Object>();
				item.put("fsrq", cursor.getString(0).substring(0, 10));
				item.put("cost_name", cursor.getString(2));
				item.put("cost_amount", String.format("%.2f",cursor.getFloat(3)));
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
		// An empty result and a SQLException both return one placeholder map with mtn_bm 0 and
		// mtn_name "0"; a null first-service km becomes 0 and a null date "".
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm, mtn_name, mtn_param_km,mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;", new String[]{carname});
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
		// Same placeholder rules as GetMtnItem, with comments also "0" in the placeholder.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm, mtn_name, comments, mtn_param_km, mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;", new String[]{carname});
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
		// Placeholder map holding only mtn_bm 0 when there are no rows or the query fails.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select mtn_bm, mtn_param_km, mtn_param_time from tbl_maintain order by mtn_bm;", null);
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
		// data[0] is the km interval and data[1] the time interval, 0 when null; SQLException sets
		// data[0] to -1.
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
        	data[0] = -1;
        }
        return data;
	}
	
	
		
	//取得该车辆所有的维护编码
	public int[] GetMtnIdAll(String carname) {
		// Empty array for a car with no items or on SQLException.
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
		// Only the newest event of the item is returned, both dates cut to yyyy-MM-dd; no events
		// or SQLException give one map with "0" dates and 0 km.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
    		Cursor cursor = mDb.rawQuery("select fsrq, current_km, next_rq, next_km from tbl_costlog_maintain where mtn_bm = ? order by fsrq desc;", new String[]{mtn_bm});
    		if (cursor.getCount() == 0) {
    			item = new HashMap<String, Object>();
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
		// Paged service entries with km padded to seven digits; mtn_notes is returned under the
		// key service_item.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
        try{
    		Cursor cursor = mDb.rawQuery("select log_id, fsrq, current_km, cost_amount, mtn_notes from tbl_costlog where cost_bm = 4 and car_name=? order by fsrq desc,log_id desc limit ?,?;", new String[]{carname,String.valueOf(start),String.valueOf(len)});
    		HashMap<String, Object> item;
    		if (cursor.getCount() == 0){
    			
    		}else {
        		for (int i = 0;i<cursor.getCount() ;i++) {
    				cursor.moveToNext();
    				item = new HashMap<String, Object>();
    				item.put("log_id", cursor.getInt(0));
    				item.put("fsrq", cursor.getString(1).substring(0, 10));
    				item.put("current_km", String.format("%07d", cursor.getInt(2)));
    				item.put("cost_amount", String.format("%.2f",cursor.getFloat(3)));
    				if (cursor.isNull(4) == true) {
    					item.put("service_item", "");
    				} else {
    					item.put("service_item", cursor.getString(4));
    				}
    				data.add(item);
    			}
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
		// Open trips newest first, keys trip_bm, trip_name, trip_note, trip_startdate,
		// trip_startkm (seven digits) and trip_startoil. On SQLException the list holds one map
		// with act_bm -1, a key normal rows do not use.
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
			item.put("act_bm", -1);
			data.add(item);
        }
        return data;
	}
	
	
	//自定义项目的所有信息
	public ArrayList<HashMap<String, Object>> GetCostInfoAll() {
		// Categories in GetCostInfoName's order, comment "" when null; SQLException gives one map
		// with cost_bm -1.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;
        try{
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
		// Ended trips, paged, with start and end km padded to seven digits; failures return the
		// list built so far.
		ArrayList<HashMap<String, Object>> data = new  ArrayList<HashMap<String, Object>>();
        try{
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
		// An unknown act_bm returns an empty map; SQLException returns a map whose act_name is the
		// Integer -1. End date is cut to yyyy-MM-dd and end km padded when present, else ""; a
		// null end fuel becomes 0.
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
					item.put("act_enddate", cursor.getString(6).substring(0, 10));
				}

				if (cursor.isNull(7) == true) {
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
		// Empty map when the log is missing or the query fails. Start and end times come back
		// unformatted; a null driver id becomes 0 and null texts "".
		HashMap<String, Object> item = new HashMap<String, Object>();
        try{
    		Cursor cursor = mDb.rawQuery("select act_bm, dlog_driverid, dlog_note1, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, dlog_note2, dlog_type, dlog_road from tbl_driverlog where dlog_bm = ?;", new String[]{String.valueOf(dlog_bm)});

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
				if (cursor.isNull(8) == true) {
					item.put("dlog_type", "");
				} else {
					item.put("dlog_type", cursor.getString(8));
				}
				if (cursor.isNull(9) == true) {
					item.put("dlog_road", "");
				} else {
					item.put("dlog_road", cursor.getString(9));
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
		// act_bm reads as "0" when null, because getInt maps null to 0.
		String result[] = new String[4];
        try{
    		Cursor cursor = mDb.rawQuery("select act_bm,mtn_notes,cost_bz4 from tbl_costlog where log_id=?;", new String[]{String.valueOf(log_id)});
    		if (cursor.getCount() == 0){
    			result[0] = "2";
    		}else {
    			cursor.moveToNext();
    			result[0] = "1";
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


	/**
	 * 获取未出车的出车信息，如果有多个，则为最先注册的
	 * @param carname  车辆名
	 * @return 成功标志，0为查询失败，1为有未出车的出车信息，2为没有未出车的信息 + 出车bm
	 */
	public String [] GetActOther( String carname ) {
		// min() always returns one row, so the count test never sees zero: with no open trip slot
		// 0 is "1" and slot 1 is null. SQLException gives "0".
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
		// result[0] is 1 on success and 0 on failure; result[1] is the number of item definitions.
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
		// Any type other than 0 or 1 leaves cursor null; the exception that follows is caught and
		// -1 returned.
		int result = -1;
		try {
			Cursor cursor = null;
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
		// Trips of a car, open and ended together; -1 on failure.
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
		// Two queries: a count sizes the array, then the codes fill it. A count of 0 or a failed
		// count gives an empty array; if the second query fails slot 0 is set to 0 and the rest
		// keep their default 0.
		int count_mnt = -1;
		int [] result;
		try {
			//如果是,则加入到对应的保养项目中
			Cursor cursor_count = mDb.rawQuery("select count(mtn_bm) from tbl_costlog_maintain where costlog_id = ?;", new String[]{costlog_id +""});
			cursor_count.moveToNext();		
			count_mnt = cursor_count.getInt(0);
			cursor_count.close();
						
		} catch (Exception e) {}
		
		if (count_mnt == -1 || count_mnt ==0) {
			result = new int[0];
			
		} else {
			result = new int[count_mnt];
			//查询
			try {
				Cursor cursor = mDb.rawQuery("select mtn_bm from tbl_costlog_maintain where costlog_id = ?;", new String[]{costlog_id +""});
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
		// Overload keyed by trip: result[0] is the flag and result[1] the number of cost rows
		// across all cars.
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
		// Names in GetCostInfoAll's order; failure gives the single element "-1".
		String[] result;
		try {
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
		// One row per service event: item code, next date cut to yyyy-MM-dd, next km, grouped by
		// item with the newest first. No events gives a 1 by 3 array with "-1" in the first cell,
		// any exception "-2".
		String[][] result;
		//sql
		try {
			String sql = "select a.mtn_bm, a.next_rq, a.next_km from tbl_costlog_maintain a where a.car_name = ? order by a.mtn_bm,a.fsrq desc;";
			Cursor cur = mDb.rawQuery(sql, new String[]{car_name});
			if (cur.getCount() != 0) {
				result = new String[cur.getCount()][3];
				int loop = 0;
				while ( loop < cur.getCount()) {
					cur.moveToNext();
					result[loop][0] = cur.getInt(0) + "";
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
		// option 2 reads the last fuel date's highest-km row, any other option the first fuel
		// date's lowest-km row. reslut[0] holds the log id, "0" when the car has no fuel rows and
		// "-1" on any exception; litres and amount come out as float text such as "35.5".
		String[] reslut = new String[6];
		try {
			Cursor cur ;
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
				if(cur.isNull(4)) {
					reslut[4] = "0";
				} else {
					reslut[4] = cur.getInt(4) + "";
				}
				reslut[5] = cur.getFloat(5) + "";
			} else {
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
		// Inclusive litre total between two dates; -1 on any exception, 0 when nothing matches.
		float result;
		try {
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
		// Inclusive fuel spending between two dates; -1 on any exception.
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
		// option 1 counts all fuel rows, anything else only rows flagged full with cost_bz1 '1';
		// -1 on failure.
		int result;
		try {
			String sql ="";
			Cursor cursor;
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
		// The count column separates an item with no events, which returns "", from one with a
		// stored date; any exception also gives "".
		String result = "";
		//sql
		try {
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
		// condition binds base date, date modifier, km interval, item code, event date. With "+6
		// month", an interval of 5000 and a stored current_km of 40000, next_rq moves six months
		// past the base date and next_km becomes 45000; only the event matching both item and date
		// changes.
		Boolean result;
		try {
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
		// 0 when no never-serviced item has a positive first km, or on failure.
		int retKM = 0;

		try {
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
		// Empty string when no never-serviced item has a first date, or on failure; min compares
		// text.
		String strDate = "";

		try {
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
	 * Same query as GetCountByMtnbm, but 0 rather than -1 on failure.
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
		// The maximum cost_bz2 of insurance rows as text; null when the car has none, "-1" on
		// SQLException.
		String Result = "";
		try {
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
		// The maximum cost_bz1 of inspection rows; null when none, "-1" on SQLException.
		String Result = "";
		try {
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
		// Smallest trip code as text, null when the car has no trips, "-1" on SQLException.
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
		// substr(fsrq,1,7) groups by the yyyy-MM prefix: entries of 30.00 and 20.50 in one month
		// yield one map with that month in cost_fsrq and "50.50" in cost_amount. Months totalling
		// 0 are skipped.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			int i;
			String sql = "select substr(fsrq,1,7) c1,sum(cost_amount) from tbl_costlog where car_name = ? and fsrq>=? and fsrq<=? group by c1";

			Cursor SumCursor = mDb.rawQuery(sql, new String[] { carname,
					startdate, enddate });

			for (i = 0; i < SumCursor.getCount(); i++) {
				SumCursor.moveToNext();
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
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
		// Builds a running fuel total. The first map is the car's earliest refuel, carrying as
		// sum_oil the litres filled before startdate; each in-range row then adds its own litres.
		// With 40 litres before the range and in-range fills of 30 and 25, sum_oil reads 40.00,
		// 70.00, 95.00.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			float fSumAmount = 0;
			// first get the sum of the amounts before the startdate
			String sql = "select sum(oil_amount) from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq<?";
			Cursor SumCursor = mDb.rawQuery(sql, new String[] { carname, startdate });
			// A sum with no matching rows is null, which getFloat reads as 0, so the running total
			// starts at 0.
			if (SumCursor.getCount() > 0) {
				SumCursor.moveToNext();
				fSumAmount = SumCursor.getFloat(0);
			}
			SumCursor.close();
			// then insert the farest time in the datas, this amount is sumAmount;
			sql = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 order by fsrq, log_id limit 0,1";
			Cursor cursor = mDb.rawQuery(sql, new String[] { carname });
			// Added only when the car has any fuel row at all.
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
				// Accumulated before formatting, so each map shows the total including its own
				// fill.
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
			data.clear();
		}
		return data;
	}

	/**
	 * Creates a drive log with eight values in SQL order; false on SQLException.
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
		// Newest drive log of the car whose status is not 2, or 0 when none; no catch.
		int result = 0;
		String sql = "select dlog_bm from tbl_driverlog where dlog_status <> 2 and car_name = ? order by dlog_bm desc;";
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
		// Six values ending with dlog_bm; false on SQLException.
		Boolean result = false;
		try {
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
		// Updates the cost rows matching a cost_bz3 and cost_bz4 pair, the keys InsertKmByTrip
		// writes, setting their date and km.
		Boolean result = false;
		try {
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
		// The sixth value sets the status; GetDriverLogList shows the log only once it is 2.
		Boolean result = false;
		try {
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
		// Ended logs, paged; start and end times are cut to 16 characters, the yyyy-MM-dd HH:mm
		// part, and nulls become "" or 0.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			String sql = "select dlog_bm, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, act_bm, track_name, dlog_status, dlog_type, dlog_road, dlog_note1, dlog_note2, dlog_driverid, dlog_bz1, dlog_bz2 from tbl_driverlog where car_name =?  and dlog_status = 2 order by dlog_bm desc, dlog_starttime desc limit ?,?";
			Cursor cursor = mDb.rawQuery(sql, new String[]{carname,
					start + "", len + ""});

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("dlog_bm", cursor.getInt(0));
				itemHashMap.put("dlog_starttime", cursor.getString(1).substring(0, 16));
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


	/**
	 * SQLiteOpenHelper subclass owning the schema of rcdb.db. The framework calls onCreate for a
	 * new file and onUpgrade when the stored version is below 44, each inside a transaction, so an
	 * exception leaves the file as it was.
	 */
	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			// Raising 44 is what triggers onUpgrade on existing installs; onCreate and the end of
			// onUpgrade both write "44" into tbl_version, and the three must agree.
			super(context, "rcdb.db", null, 44);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds every table with its final column set, including car_new_tank, car_serial,
			// car_model and the mtn_first columns that onUpgrade adds to older files. No parameter
			// rows are inserted here; Init_Unit, Init_Option and GetPara fill tbl_parameter.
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

			// onUpgrade parses this text back as an integer, so it must stay a plain number.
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

      
         /**
          * Two version marks are in play: oldVersion from SQLite and the text in tbl_version.
          * Files without tbl_version get legacy steps chosen by oldVersion and end with
          * tbl_version at "40"; every file then passes the tbl_version-driven steps for 41 to 44.
          */
         @Override  
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Cursor cursorV;
			int countV;
			cursorV=db.rawQuery("select sql from sqlite_master " +
					"where name = ? and type='table'",new String[]{"tbl_version"});
			// A zero count means tbl_version does not exist yet.
			countV=cursorV.getCount();   
			cursorV.close();
        	Cursor cursorT;
        	int intT;
        	if(countV == 0)
        	{
				if(oldVersion<2)
				{
		        	// Pre-version-2 files: add the type column, mark old rows type 1, seed several
		        	// types and clear the info and help tables.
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
				if(oldVersion==2 || oldVersion==3)
				{
		    		// Version 2 and 3 files get each type 4, 5 and 6 value lowered by one, so 6
		    		// becomes 5.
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
		    				// A non-numeric value throws here and aborts the whole upgrade.
		    				intvalue=Integer.parseInt(strT)-1;
		    				db.execSQL("update tbl_parameter set car_name = ? where type =?;", 
		        	                new Object[]{intvalue,inttype});  
		    			}
		    			cursorT.close();
		    		}
				}
				// Runs for oldVersion 0, 1 and 2, so a version 1 file passes both this step and
				// the below-2 step.
				if(oldVersion<3)
				{
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(10,7);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,8);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,9);");
		        	db.execSQL("insert into tbl_parameter (car_name,type) values(1,10);");
		        	// Before full flags are recomputed, every fuel row gets 1 in mtn_notes and
		        	// cost_bz2.
		        	db.execSQL("update tbl_costlog set mtn_notes=1, cost_bz2=1 where cost_bm =3;");
		        	//历史数据的整理
		    		String[][] carnamearray;
		    		try
		        	{
			    		//二维数组：第一行是车牌，第二行是车名
		    			carnamearray=new String[2][];
			    		cursorT=db.rawQuery("select car_bm_license, car_name from tbl_carinfo",null);
			    		// Column-major: carnamearray[0] holds licenses (empty for null),
			    		// carnamearray[1] names.
			    		carnamearray[0]=new String[cursorT.getCount()];
			    		carnamearray[1]=new String[cursorT.getCount()];
			    		int i;
			    		for(i=0;i<cursorT.getCount();i++)
			    		{
			    			cursorT.moveToNext();
	    				    if(cursorT.isNull(0))
	    				    {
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
			    			// Cars without a tank volume are skipped, keeping their fuel rows'
			    			// flags as they were.
			    			if(cursorT.isNull(0))
			    			{
			    				cursorT.close();
			    				continue;
			    			}
			    			String str_vol_init=cursorT.getString(0).toString();
			    			cursorT.close();
			    			oil_capacitry =Float.parseFloat(str_vol_init);

			    			Cursor oil_sursor=db.rawQuery("select log_id, current_oil, oil_amount from tbl_costlog where car_name=? and cost_bm = 3;",new String[]{carnamearray[1][i]});
		    				int j;
		    				for(j=0;j<oil_sursor.getCount();j++)
		    				{
		    					oil_sursor.moveToNext();
			    				// Full when level before filling plus litres added plus a tenth of
			    				// the tank exceeds the tank: with a 50 litre tank, 10 + 38 + 5 =
			    				// 53 > 50 marks "1", while 10 + 30 + 5 = 45 marks "0".
			    				String full_flag;
			    				/*是否加满判断 当前油量+加的油量+油箱容量的10% > 油箱容量 则视为加满*/
			    				if((oil_sursor.getInt(1) + oil_sursor.getFloat(2) + oil_capacitry * 0.1) > oil_capacitry)
			    					full_flag="1";
			    				else
			    					full_flag="0";
			    				// Any failure in this cleanup is swallowed by the catch below, so
			    				// flags already written stay and the upgrade continues.
			    				db.execSQL("update tbl_costlog set cost_bz1=? where log_id = ?;",new Object[]{full_flag,oil_sursor.getInt(0)});
		    				}
		    				oil_sursor.close();   /*游标关闭*/
			    			
					    }
		        	}
		        	catch(Exception er)
		        	{
		        	}
				}
				// Column checks rather than version numbers decide these ALTERs: the CREATE text
				// in sqlite_master is searched for the column name, and a file that already has
				// the column is left alone.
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
		    				// indexOf finds the name anywhere in the CREATE text, including inside
		    				// its comments.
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
			        	// The new tank column starts with the old car_liter_tank values.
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
			        	// Adds the first-service km and date columns together.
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
        	// Reads the first tbl_version row; when the table is empty the default 40 stands. The
        	// text must parse as an integer.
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
        		// Type 7 was just deleted outright; files below 41 get value 0 back, others value
        		// 10, leaving exactly one type 7 row.
        		db.execSQL("insert into tbl_parameter (car_name,type) values(?,?)",new Object[]{0,7});
        	}
        	else
        	{
        		db.execSQL("insert into tbl_parameter (car_name,type) values(?,?)",new Object[]{10,7});
        	}

			// create table if not exists keeps this step from failing when tbl_driverlog already
			// exists.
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

			// Adds the login table and its parameter for files below 43.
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
			    
			    // Type 17 is seeded only on this step.
			    db.execSQL("insert into tbl_parameter (car_name,type) values(0,17);");  
			}

			
			/*
        	 *    增加驾驶员表和位置信息表
        	 * */
			if(iVersion<44)
			{
				//车辆信息新增序列号和型号
				db.execSQL("alter table tbl_carinfo add car_serial varchar(50);");
				// Unlike the earlier column steps, these ALTERs run without a column check and
				// rely on tbl_version being below 44.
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
			    
			    // Type 21 value 0, the same row Init_Option inserts.
			    db.execSQL("insert into tbl_parameter (car_name,type) values(0,21);");
			}
			
			String versionString = "44";
			// Written last, so the version reads 44 only after every step above has run; a failure
			// throws and the transaction rolls back.
			db.execSQL("update tbl_version set verdes = ?", new Object[]{versionString});
	    }

	}

	/**
	 * 描述：根据费用记录的ID取得该费用记录的信息。
	 */
	public HashMap<String, Object> GetCostLogInfoById(int lod_id) {
		// Numeric nulls become 0 and text nulls empty strings; amounts and litres are Floats, km
		// and codes Integers. A SQLException returns the map filled so far.
		HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
		try {

			Cursor c = Z02_GetDb.mDb.rawQuery(
					"select fsrq, cost_amount, current_km, current_oil, act_bm, oil_bm, oil_amount,"
							+ " oil_price, mtn_notes, cost_bz1, cost_bz2, cost_bz3, cost_bz4"
							+ " from tbl_costlog where log_id=?;",
					new String[] { new StringBuilder(String.valueOf(lod_id)).toString() });

			c.moveToNext();
			itemHashMap.put("fsrq", c.getString(0)); // 日期
			itemHashMap.put("cost_amount", c.getFloat(1)); // 总额
			itemHashMap.put("current_km", c.getInt(2)); // 公里数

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
		return itemHashMap;
	}

	/**
	 * 描述：删除所有登录记录
	 *
	 * @return 成功返回true，失败返回false
	 */
	public Boolean DeleteLogin() {
		// Empties tbl_login; true unless SQLException.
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
		// Removes the drive log only; its location points stay in tbl_location.
		try {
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
		// params bind as login time, upload status, second flag.
		boolean result = false;
		try {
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
		// Only rows with upload_status 0, newest first, as Date and Flag strings; any exception
		// returns an empty list.
		ArrayList<HashMap<String, String>> arrItem = new ArrayList<HashMap<String, String>>();
		try {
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
			arrItem.clear();
		}
		return arrItem;
	}

	/**
	 * 描述：更新所有登陆记录的上传标志
	 */
	public boolean UpdateLoginStatus() {
		// Marks every login row uploaded, including rows added after GetAllLogin read its list, so
		// the two calls should bracket one upload with no login between them.
		boolean result = false;
		try {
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
		// dateString is a LIKE pattern, so a day prefix needs a trailing % to match stored times;
		// -1 on failure.
		int result = -1;
		try {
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
		// Parses dlog_bz2 of the log as an integer; 0 when null, -1 on any exception including a
		// non-numeric value.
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
		// Counts unfinished logs of every car, not only the current one; -1 on failure.
		int result = -1;
		try {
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
