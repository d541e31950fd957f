package net.sylaria.runningcars;

/**
 * SQL statements and table definitions used to create, upgrade, clean up and
 * query the database.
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
	 * Has no where clause, so it empties the whole table while leaving the table in place.
	 */
	private static final String DB_delete_1 = "delete from tbl_information;";

	/**
	 * Has no where clause, so it empties the whole table while leaving the table in place.
	 */
	private static final String DB_delete_2 = "delete from tbl_help;";

	// 系统参数初始值
	private static final String DB_insert_4 = "insert into tbl_parameter (car_name,type) values(0,4);";
	/**
	 * The value goes into car_name, which is varchar, so SQLite stores these numbers as text. Rows
	 * are told apart only by type, and nothing is unique, so running these inserts again adds
	 * duplicate rows.
	 */
	private static final String DB_insert_5 = "insert into tbl_parameter (car_name,type) values(6,5);";
	private static final String DB_insert_6 = "insert into tbl_parameter (car_name,type) values(0,6);";
	private static final String DB_insert_7 = "insert into tbl_parameter (car_name,type) values(1,4);";
	private static final String DB_insert_8 = "insert into tbl_parameter (car_name,type) values(29,5);";
	private static final String DB_insert_9 = "insert into tbl_parameter (car_name,type) values(1,6);";
	private static final String DB_insert_11 = "insert into tbl_parameter (car_name,type) values(1,11);";
	private static final String DB_insert_12 = "insert into tbl_parameter (car_name,type) values(1,12);";
	/**
	 * The number in the field name does not match the type it inserts; here it is type 7.
	 */
	private static final String DB_insert_13 = "insert into tbl_parameter (car_name,type) values(10,7);";
	private static final String DB_insert_14 = "insert into tbl_parameter (car_name,type) values(1,8);";
	private static final String DB_insert_15 = "insert into tbl_parameter (car_name,type) values(1,9);";
	private static final String DB_insert_16 = "insert into tbl_parameter (car_name,type) values(1,10);";
	private static final String DB_insert_17 = "insert into tbl_parameter (car_name,type) values(0,17);";
	private static final String DB_insert_18 = "insert into tbl_parameter (car_name,type) values(0,21);";

	/**
	 * Adds the type column to an older tbl_parameter. SQLite rejects ADD for a column that already
	 * exists, and the create statement already has type, so this only works on a table that lacks
	 * it.
	 */
	private static final String DB_Upgrade_1 = "ALTER TABLE tbl_parameter ADD type integer;"; // 添加新字段
	/**
	 * Must run after the ALTER above because it writes the new column. It has no where clause, so
	 * every existing row becomes type 1, the type that GETCURRENT_CAR reads as the current car.
	 */
	private static final String DB_Upgrade_2 = "update tbl_parameter set type=1;";

	// 车辆信息简洁
	private static final String GET_CAR_SIMPLE = "select car_date_purchase, car_name, car_bm_license from tbl_carinfo where 1=1";

	/**
	 * car_name is the primary key, so this returns at most one row.
	 */
	private static final String GET_CARBASEATTR = "select car_km_init, car_oil_init, insure_date_end, inspect_date_end from tbl_carinfo where car_name =?";

	/**
	 * Rows whose current_km is 0, negative or null are skipped. Rows on the same date are ordered
	 * by log_id, so the earliest positive reading comes first.
	 */
	private static final String GETFIRST_KM = "select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq asc,log_id asc;";

	/**
	 * This is the same filter in reverse order, so the most recent positive reading comes first.
	 */
	private static final String GETCURRENT_KM = "select current_km from tbl_costlog where car_name = ? and current_km >0 order by fsrq desc,log_id desc;";

	// 当前车辆
	private static final String GETCURRENT_CAR = "select car_name from tbl_parameter where type=1;";

	// 得到车辆信息表中的车辆名称
	private static final String GET_CARSNAME = "select car_bm_license, car_name from tbl_carinfo";

	// 未结束的活动
	private static final String GET_ACT_OTHER = "select min(act_bm) from tbl_activity where car_name = ? and act_enddate is null;";

	/**
	 * The columns are in a different order from the table (car_bm_factory comes before
	 * car_bm_motor). Result positions follow this list: 15 columns, with car_new_tank at index 11.
	 */
	private static final String GET_CAR_VALUE = "select car_bm_license, car_brand, car_color ,car_totalcharge, car_bm_factory, car_bm_motor, car_date_purchase, car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type, car_new_tank, oil_bm, car_km_init, car_oil_init from tbl_carinfo where car_name =?;";

	// 添加汽车信息表中邮箱容积字段
	private static final String ADD_COL_CAR_NEW_TANK = "alter table tbl_carinfo add car_new_tank decimal(10,2)";

	// 添加汽车信息表中车辆系列、车辆型号字段
	private static final String ADD_COL_CAR_SERIAL = "alter table tbl_carinfo add car_serial varchar(50);";

	/**
	 * The create statement already has this column. On a table built from it, the ALTER fails with
	 * a duplicate-column error.
	 */
	private static final String ADD_COL_CAR_MODEL = "alter table tbl_carinfo add car_model varchar(50);";

	// 添加保养类型表中首次保养公里数、首次保养日期字段
	private static final String ADD_COL_MTN_FIRST_KM = "alter table tbl_maintain add mtn_first_km integer";

	/**
	 * The create statement already has this column. On a table built from it, the ALTER fails with
	 * a duplicate-column error.
	 */
	private static final String ADD_COL_MTN_FIRST_DATE = "alter table tbl_maintain add mtn_first_date date";

	/**
	 * log_id is the primary key, so this returns at most one row.
	 */
	private static final String GET_COST_BY_ID = "select cost_amount from tbl_costlog where log_id = ?;";

	/**
	 * sum returns null, not 0, when no row has this act_bm.
	 */
	private static final String GET_COST_BY_TRIP = "select sum(cost_amount) from tbl_costlog where act_bm = ?;";

	// 查询保养流水
	private static final String GET_COSTLOG_MTN = "select log_id, fsrq, current_km, cost_amount, mtn_notes from tbl_costlog where cost_bm = 4 and car_name=? order by fsrq desc,log_id desc limit ?,?;";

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
	 * This uses the same filter and order as GET_COSTINFO_ALL, so its names line up row for row
	 * with that query.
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
	 * No foreign keys are declared, so nothing cascades. The car's activities, cost logs,
	 * maintenance types and maintenance links each need their own delete by car_name.
	 */
	private static final String DELETE_CARINFO_ALL = "delete from tbl_carinfo where car_name = ?";

	// 清除保险、年检到期日期
	private static final String DELETE_CAR_II_DATE = "update tbl_carinfo set insure_date_end = null, inspect_date_end = null where car_name = ?";

	/**
	 * Cost logs that use this cost_bm remain. The inner joins in the per-subject sums then drop
	 * them, while GET_COST_ALL still counts them.
	 */
	private static final String DELETE_COSTINFO = "delete from tbl_costinfo where cost_bm = ?";

	/**
	 * Rows in tbl_costlog_maintain with this costlog_id remain; DELETE_COSTLOG_MTN removes them.
	 */
	private static final String DELETE_COSTLOG = "delete from tbl_costlog where log_id = ?";

	private static final String DELETE_COSTLOG_ALL = "delete from tbl_costlog where car_name = ?";

	/**
	 * Matches on oil_bm alone, so it removes that fuel's logs for every car.
	 */
	private static final String DELETE_COSTLOG_BY_OIL = "delete from tbl_costlog where oil_bm = ?";

	/**
	 * Keyed by the cost log id, not by car.
	 */
	private static final String DELETE_COSTLOG_MTN = "delete from tbl_costlog_maintain where costlog_id =?";

	/**
	 * tbl_location rows keyed by this dlog_bm are left in place.
	 */
	private static final String DELETE_DRIVELOG_BY_BM = "delete from tbl_driverlog where dlog_bm = ?;";

	/**
	 * Cost logs that use this fuel remain unless DELETE_COSTLOG_BY_OIL is run as well.
	 */
	private static final String DELETE_FUEL = "delete from tbl_oil where oil_bm = ?";

	/**
	 * where 1 = 1 matches every row, so this empties the table.
	 */
	private static final String DELETE_LOGIN = "delete from tbl_login where 1 = 1;";

	/**
	 * Removes only this car's maintenance types.
	 */
	private static final String DELETE_MAINTAIN_ALL = "delete from tbl_maintain where car_name = ?";

	/**
	 * Removes only this car's maintenance links, matched by car_name.
	 */
	private static final String DELETE_MTN_COSTLOG_ALL = "delete from tbl_costlog_maintain where car_name = ?";

	/**
	 * Removes every row of this type, including duplicates.
	 */
	private static final String DELETE_PARAMETER = "delete from tbl_parameter where type = ?";

	/**
	 * tbl_costlog_maintain rows with this mtn_bm remain.
	 */
	private static final String DELETE_SERVICE_TYPE = "delete from tbl_maintain where mtn_bm = ?;";

	/**
	 * Cost logs keep their act_bm, so GET_COST_BY_TRIP still sums them for this deleted trip.
	 */
	private static final String DELETE_TRIP = "delete from tbl_activity where act_bm = ?";

}
