package net.sylaria.runningcars;

/**
 * Holds the SQL query string constants used for reading and inserting cost, trip,
 * driver, maintenance and oil records.
 */
public class Z02_GetDb {

/**
 * sum gives NULL, not zero, when nothing falls in the date range.
 */
private final static String GET_COUNT_FULL_MAXMIN = "select sum(oil_amount) from tbl_costlog where car_name=? and cost_bm = 3 and fsrq >=? and fsrq <=?;";
/**
 * cost_bm <> 1 keeps rows written by INSERT_FUELTYPELOG out of the range. min and max give NULL
 * when the car has no rows.
 */
private final static String GET_DAY_MIN_MAX = "select min(fsrq), max(fsrq) from tbl_costlog where car_name=? and cost_bm <> 1;";
private final static String GET_COUNT_OIL = "select count(log_id) from tbl_costlog where car_name=? and cost_bm=3";
private final static String GET_COUNT_FULL = "select count(log_id) from tbl_costlog where car_name=? and cost_bm=3 and cost_bz1 ='1'";
/**
 * Binds in order: car name, start, end, offset, row count. With offset 20 and count 10, rows 21 to
 * 30 of the newest-first list come back. The inner join drops rows whose cost_bm has no
 * tbl_costinfo entry.
 */
private final static String GET_COST_DETAIL_BY_DATE = "select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?";
private final static String GET_COST_DETAIL_ALL_BY_TRIP = "select a.fsrq,b.cost_name,a.cost_amount, a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.act_bm = ? and a.cost_amount is not null order by a.fsrq desc limit ?,?";
private final static String GET_COST_DETAIL_BY_TRIP = "select a.fsrq,b.cost_name,a.cost_amount, a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.act_bm = ? and a.cost_bm = ? and a.cost_amount is not null order by a.fsrq desc limit ?,?";
private final static String GET_COST_OF_DETAIL_BY_DATE = "select a.fsrq,a.cost_bm,b.cost_name,a.cost_amount,a.cost_bz4 "+
		"from tbl_costlog a,tbl_costinfo b "+
		"where a.cost_bm = b.cost_bm and a.car_name = ? and a.cost_bm = ? and a.cost_amount is not null and a.fsrq>= ? and a.fsrq<=? order by a.fsrq desc limit ?,?";

private final static String GET_COUNT_SERVICE_LOG = "select count(log_id) from tbl_costlog where car_name =? and cost_bm = 4;";
private final static String GET_COUNT_MTNITEM_LOG = "select count(*) from tbl_maintain where car_name =?;";

private final static String INIT_SERVICE = "insert into tbl_maintain(mtn_name,car_name,mtn_param_km,mtn_param_time,comments) values(? , ?, ?, ?, ?);";

/**
 * Newest fsrq comes first within each mtn_bm, so the first row read for an item is its latest
 * record.
 */
private final static String GET_DISTANCE_SERVICE = "select a.mtn_bm, a.next_rq, a.next_km from tbl_costlog_maintain a where a.car_name = ? order by a.mtn_bm,a.fsrq desc;";

private final static String GET_MTN_ITEM = "select mtn_bm, mtn_name, mtn_param_km,mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;";
private final static String GET_MTN_ITEM_ALL = "select mtn_bm, mtn_name, comments, mtn_param_km, mtn_param_time, mtn_first_km, mtn_first_date from tbl_maintain where car_name = ? order by mtn_bm;";

private final static String GET_MTN_ITEM_ALL_CAR = "select mtn_bm, mtn_param_km, mtn_param_time from tbl_maintain order by mtn_bm;";
private final static String GET_MTN_ITEM_BY_ID = "select mtn_param_km,mtn_param_time from tbl_maintain where mtn_bm = ? order by mtn_bm;";

private final static String INSERT_MTN_TYPE = "insert into tbl_maintain(mtn_name,car_name,comments,mtn_param_km,mtn_param_time,mtn_first_km,mtn_first_date) values(?,?,?,?,?,?,?);";

private final static String GET_MAX_MAINTAIN = "select max(fsrq), count(*) from tbl_costlog_maintain where mtn_bm = ?;";
private final static String GET_MTN_COSTLOG = "select fsrq, current_km, next_rq, next_km from tbl_costlog_maintain where mtn_bm = ? order by fsrq desc;";
private final static String GET_MTN_COUNT = "select count(mtn_bm) from tbl_maintain where car_name = ? ;";
private final static String GET_MTN_COUNT_BY_MTNBM = "select count(*) from tbl_costlog_maintain where mtn_bm= ?;";
private final static String GET_MTNLOG_COUNT = "select count(*) from tbl_costlog_maintain where mtn_bm = ?";
private final static String GET_MTN_COUNT_COSTLOGID = "select count(mtn_bm) from tbl_costlog_maintain where costlog_id = ?;";
/**
 * Only items with no row in tbl_costlog_maintain are considered, and zero or NULL first readings
 * are skipped.
 */
private final static String GET_MIN_MTN_FIRSTKM = "select min(mtn_first_km) from tbl_maintain where car_name = ? and mtn_first_km is not null and mtn_first_km > 0 and mtn_bm not in(select distinct(mtn_bm) from tbl_costlog_maintain)";
/**
 * Same filter as GET_MIN_MTN_FIRSTKM, with empty-string dates also skipped.
 */
private final static String GET_MIN_MTN_FIRSTDATE = "select min(mtn_first_date) from tbl_maintain where car_name = ? and mtn_first_date is not null and mtn_first_date <> '' and mtn_bm not in(select distinct(mtn_bm) from tbl_costlog_maintain)";

private final static String GET_MTN_ID_ALL = "select mtn_bm from tbl_maintain where car_name = ? order by mtn_bm;";
private final static String GET_MTN_ID_COSTLOGID = "select mtn_bm from tbl_costlog_maintain where costlog_id = ?;";
private final static String GET_OILID_CAR = "select oil_bm from tbl_carinfo where car_name = ?;";
/**
 * Always at most ten rows. log_id desc orders entries that share an fsrq.
 */
private final static String GET_RECENT_ACT = "select a.fsrq, a.current_km, a.cost_bm, b.cost_name, a.cost_amount "
		+ "from tbl_costlog a, tbl_costinfo b "
		+ "where a.car_name =? and a.cost_bm = b.cost_bm "
		+ "order by a.fsrq desc, a.log_id desc limit 0,10;";

/**
 * Returns the CREATE statement of the named table, or no row if no such table exists.
 */
private final static String GET_SQL_TABLE = "select sql from sqlite_master where name = ? and type='table'";
private final static String GET_LOGIN_ALL = "select login_time, second_flag from tbl_login where upload_status = 0 order by login_time desc;";
/**
 * The parameter is a LIKE pattern, so % and _ in it act as wildcards.
 */
private final static String GET_TODAY_LOGIN_COUNT = "select count(login_bm) from tbl_login where login_time like ?;";
/**
 * The first parameter is a time value and the second a SQLite modifier such as '+1 month'. An
 * unparseable time value yields NULL.
 */
private final static String GET_DAY_FROM_MONTH = "select datetime( ? , ? );";
private final static String GET_DAY_NEXT_YEAR = "select datetime(? , ?);";
/**
 * A leap day plus one year normalises to the first of March.
 */
private final static String GET_DATE_NEXT_YEAR = "select datetime(?,'+1 year')";

private final static String INSERT_LOGIN = "insert into tbl_login(login_time, upload_status, second_flag ) values(?,?,?);";
/**
 * Moving to the start of the month before adding a month keeps SQLite from rolling a day-31 date
 * past the next month. The second value is midnight at the start of the month's last day. 'now' is
 * UTC, not local time.
 */
private final static String GET_DAY_POINT = "select datetime('now','start of month'),datetime('now','start of month','+1 month','-1 day'), datetime('now','start of year'),datetime('now','+1 year','start of year','-1 day')";
private final static String GET_DAY_PREV_MONTH = "select datetime('now','start of month','-1 month'),datetime('now','start of month','-1 day');";
private final static String GET_DAY_PREV_YEAR = "select datetime('now','start of year','-1 year'),datetime('now','start of year','-1 day');";

private final static String GET_OILAVG = "select log_id, fsrq, current_km, current_oil, oil_amount, cost_amount, cost_bz1 from tbl_costlog where car_name = ? and cost_bm = 3 order by fsrq desc, log_id desc limit ?, ?";
/**
 * Same month bounds as GET_DAY_POINT: 'start of month' runs before '+1 month' so late-month days
 * cannot overflow. Both values carry a 00:00:00 time part.
 */
private final static String GET_DAY_CURRENT_MONTH = "select datetime('now','start of month'),datetime('now','start of month','+1 month','-1 day');";
/**
 * '+1 year' then 'start of year' gives the first day of next year; '-1 day' steps back to the last
 * day of this year, at midnight UTC.
 */
private final static String GET_DAY_CURRENT_YEAR = "select datetime('now','start of year'),datetime('now','+1 year','start of year','-1 day');";
private final static String GET_VERSION = "select verdes from tbl_version";
private final static String GET_OIL_BY_TRIP = "select sum(oil_amount) from tbl_costlog where cost_bm = 3 and act_bm=?";
private final static String GET_OIL_BY_CAR = "select log_id, current_oil, oil_amount from tbl_costlog where car_name=? and cost_bm = 3;";
/**
 * The car name is bound twice, once for the subquery. Only rows on the latest fsrq with a positive
 * current_km are returned, highest reading first.
 */
private final static String GET_OIL_MAXKM = "select log_id, fsrq, current_km, oil_amount, current_oil, cost_amount from tbl_costlog where car_name=? and cost_bm=3 and current_km > 0 and fsrq = (select max(fsrq) from tbl_costlog where car_name=? and cost_bm=3) order by current_km desc;";
/**
 * The car name is bound twice. Only rows on the earliest fsrq are returned, lowest current_km
 * first.
 */
private final static String GET_OIL_MINKM = "select log_id, fsrq, current_km, oil_amount, current_oil, cost_amount from tbl_costlog where car_name=? and cost_bm=3 and fsrq = (select min(fsrq) from tbl_costlog where car_name=? and cost_bm=3) order by current_km asc;";
private final static String GET_OIL_AMOUNT = "select sum(oil_amount) from tbl_costlog where car_name =? and cost_bm =3";
private final static String GET_COUNT_RUN_DRIVERLOG = "select count(dlog_bm) from tbl_driverlog where dlog_status <> 2 ";
private final static String GET_RUN_DRIVERLOG = "select dlog_bm from tbl_driverlog where dlog_status <> 2 and car_name = ? order by dlog_bm desc;";
/**
 * Same bounds as GET_COUNT_FULL_MAXMIN. A range with no matching rows sums to NULL.
 */
private final static String GET_SUM_COST_MAXMIN = "select sum(cost_amount) from tbl_costlog where car_name=? and cost_bm = 3 and fsrq >=? and fsrq <=?;";

private final static String GET_COUNT_INS = "select count(*) from tbl_costlog where car_name = ? and cost_bm = 5";
private final static String GET_INS_MAX = "select max(cost_bz1) from tbl_costlog where car_name = ? and cost_bm = 5;";
private final static String GET_INR_MAX = "select max(cost_bz2) from tbl_costlog where car_name = ? and cost_bm = 2";

private final static String GET_MAX_DRIVERLOG_ID = "select max(dlog_bm) from tbl_driverlog where car_name = ?;";
private final static String GET_FUEL_BY_TRIP = "select log_id, fsrq, cost_amount, oil_amount from tbl_costlog where car_name =? and cost_bm =3 and act_bm = ? order by fsrq asc, log_id asc ";
private final static String GET_COUNT_TRIP = "select count(*) from tbl_activity where car_name=?;";
private final static String GET_REFUELS = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq>=? and fsrq<=? order by fsrq, log_id";
/**
 * The strict fsrq < ? pairs with the fsrq >= ? start of GET_REFUELS. A row stamped exactly at the
 * bound is counted in the range, not in this sum. sum gives NULL when no row matches.
 */
private final static String GET_SUM_REFUELS = "select sum(oil_amount) from tbl_costlog where car_name = ? and cost_bm = 3 and fsrq<?";
private final static String GET_FIRST_REFUEL = "select fsrq, current_km, current_oil, oil_amount from tbl_costlog where car_name = ? and cost_bm = 3 order by fsrq, log_id limit 0,1";

private final static String GET_PARA = "select car_name from tbl_parameter where type=?";
private final static String GET_PARA_UNIT = "select car_name,type from tbl_parameter where type in (4,5,6)";
private final static String GET_OIL_ITEM = "select oil_bm, oil_name, oil_price, oil_type, oil_spec, comment from tbl_oil;";
private final static String INSERT_CARINFO = "insert into tbl_carinfo (car_bm_license, car_name, car_brand, car_color, car_totalcharge, car_bm_motor, car_bm_factory, car_date_purchase, car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type, car_new_tank, car_km_init, car_oil_init) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
private final static String INSERT_FUELTYPE = "insert into tbl_oil(oil_name,oil_price,oil_type,oil_spec,comment) values(?,?,?,?,?);";
private final static String INSERT_OIL_ITEM_INIT = "insert into tbl_oil(oil_bm,oil_name,oil_price,oil_type) values(?,?,?,?);";
/**
 * Writes no car_name, and cost_bm is fixed at 1. Per-car queries filtering on car_name or cost_bm
 * <> 1 never see these rows.
 */
private final static String INSERT_FUELTYPELOG = "insert into tbl_costlog(fsrq,cost_bm,oil_bm,oil_price) values(?,1,?,?);";
/**
 * The bind order follows the column list, so cost_bz4 comes before cost_bz2 and cost_bz3. cost_bm
 * is fixed at 2.
 */
private final static String INSERT_INSURANCE = "insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,cost_bz1,cost_bz4,cost_bz2,cost_bz3) values(?,?,2,?,?,?,?,?,?);";
private final static String INSERT_INSPECTION = "insert into tbl_costlog(fsrq,car_name,cost_bm,cost_amount,current_km,cost_bz1,cost_bz4) values(?,?,5,?,?,?,?);";
private final static String INSERT_EXPENSE = "insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,act_bm,cost_bz4) values(?,?,?,?,?,?);";

private final static String INSERT_COSTINFO = "insert into tbl_costinfo(cost_name,cost_type,comment) values(?,?,?);";

private final static String INSERT_INFO_ITEM_INIT = "insert into tbl_information(content) values(?);";
private final static String INSERT_HELP_ITEM_INIT = "insert into tbl_help(question,answer) values(?,?);";
private final static String INSERT_COST_ITEM_INIT = "insert into tbl_costinfo(cost_bm, cost_name, cost_type) values(?,?,?);";
/**
 * cost_bm is fixed at 3, the value the refuel queries filter on. Twelve placeholders follow the
 * column list, ending with cost_bz4, mtn_notes, cost_bz1.
 */
private final static String INSERT_OIL = "insert into tbl_costlog (fsrq,car_name,cost_bm,cost_amount,current_km,current_oil,act_bm,oil_bm,oil_amount,oil_price,cost_bz4,mtn_notes,cost_bz1) values(?,?,3,?,?,?,?,?,?,?,?,?,?);";
private final static String INSERT_KM = "insert into tbl_costlog (fsrq,car_name,cost_bm,current_km) values(?,?,?,?);";
private final static String INSERT_KM_BY_TRIP = "insert into tbl_costlog (fsrq, car_name, cost_bm, current_km, cost_bz3, cost_bz4) values(?,?,?,?,?,?);";
private final static String GET_OILSNAME = "select oil_bm, oil_name from tbl_oil";
private final static String GET_EXPENSESNAME = "select cost_bm,cost_name from tbl_costinfo where cost_type='S' order by cost_bm desc";
private final static String INSERT_DRIVERLOG = "insert into tbl_driverlog (car_name, act_bm, track_name, dlog_starttime, dlog_startkm, dlog_status, dlog_driverid, dlog_note1) values( ?, ?, ?, ?, ?, ?, ?,? );";
/**
 * Only rows with dlog_status 2 are listed. GET_RUN_DRIVERLOG takes the complement.
 */
private final static String GET_DRIVERLOG = "select dlog_bm, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, act_bm, track_name, dlog_status, dlog_type, dlog_road, dlog_note1, dlog_note2, dlog_driverid, dlog_bz1, dlog_bz2 from tbl_driverlog where car_name =?  and dlog_status = 2 order by dlog_bm desc, dlog_starttime desc limit ?,?";
private final static String GET_DRIVERS_ALL = "select driver_bm, driver_name from tbl_driver where 1 = 1"
		+ " order by driver_bm asc";
private final static String INSERT_DRIVER = "insert into tbl_driver( driver_name, driver_bz1, driver_bz2, driver_bz3, driver_mem ) "
		+ "values( ?, ?, ?, ?, ? );";

private static final String GET_OIL_LOG = "select log_id, fsrq, cost_amount, current_km, current_oil, act_bm, oil_bm, oil_amount, oil_price, cost_bz4 from tbl_costlog where car_name =? and cost_bm =3 order by fsrq desc, log_id desc limit ?,?";
/**
 * Rows with a NULL or zero current_km are left out.
 */
private static final String GET_KM_LOG = "select a.log_id, a.fsrq, a.cost_bm, b.cost_name, a.current_km, a.cost_bz3, a.cost_bz4 from tbl_costlog a, tbl_costinfo b where a.car_name=? and a.current_km is not null and a.current_km <> 0 and a.cost_bm = b.cost_bm order by a.fsrq desc, a.log_id desc limit ?,?;";
/**
 * log_id is exposed under the alias _id, so readers must look the column up by that name.
 */
private static final String GET_EXPENSE_LOG = "select a.log_id as _id,a.fsrq,a.cost_bm,b.cost_name,a.cost_amount, a.act_bm, a.cost_bz4 "
		+ "from tbl_costlog a,tbl_costinfo b where a.car_name =? and a.cost_bm = b.cost_bm and b.cost_type = 'S' "
		+ "order by fsrq desc, log_id desc limit ?,?";
private static final String GET_SERVICE_BY_CAR = "select mtn_name from tbl_maintain where car_name=?;";
private static final String GET_DRIVELOG_BY_BM = "select act_bm, dlog_driverid, dlog_note1, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm, dlog_note2 from tbl_driverlog where dlog_bm = ?;";
private static final String GET_DRIVELOG_BY_TRIP = "select dlog_bm, dlog_status, dlog_starttime, dlog_endtime, dlog_startkm, dlog_endkm from tbl_driverlog where car_name =? and dlog_status =2 and act_bm = ? order by dlog_starttime asc, dlog_bm asc ";
private static final String INSERT_ACTIVITY_INIT = "insert into tbl_activity(act_name, act_startdate, car_name ) values(?,?,?);";

private static final String GET_LOCATION_BY_DRIVELOG = "select count(gettime) from tbl_location where dlog_bm = ? ";

private static final String GET_VOL_INIT = "select car_new_tank from tbl_carinfo where car_name=?";
private static final String GET_KM_INIT = "select car_km_init from tbl_carinfo where car_name=?";

private static final String GET_DLOGID_BY_ACT = "select dlog_bm from tbl_driverlog where act_bm = ?;";
private static final String GET_LOGID_BY_ACT = "select log_id from tbl_costlog where act_bm = ?;";
private static final String GET_LOGID_BY_ACT2 = "select log_id from tbl_costlog where cost_bz3 = ?;";
private static final String GET_TRIPCOUNT_BY_ACT = "select count(log_id) from tbl_costlog where act_bm = ?;";
/**
 * count(act_name) skips rows whose act_name is NULL.
 */
private static final String GET_TRIPCOUNT_CURRENT = "select count(act_name) from tbl_activity where car_name=? and act_enddate is null;";
private static final String GET_TRIPCOUNT_HISTORY = "select count(act_name) from tbl_activity where car_name=? and act_enddate is not null;";
private static final String GET_TRIPSNAME_ALL = "select act_bm, act_name from tbl_activity where car_name=? order by act_bm desc";
private static final String GET_TRIPSNAME_ALL_2 = "select act_name from tbl_activity where car_name=?;";
private static final String GET_TRIPSNAME_CURRENT = "select act_bm, act_name from tbl_activity where car_name=? and act_enddate is null order by act_bm desc";
private static final String GET_TRIPSNAME_CURRENT_ASC = "select act_bm, act_name from tbl_activity where car_name=? and act_enddate is null order by act_bm asc";
private static final String GET_TRIP_HISTORY = "select act_bm,act_name,act_note,act_startdate,act_startkm,act_startoil,act_enddate,act_endkm,act_endoil,act_note2 from tbl_activity where car_name = ? and act_enddate is not null order by act_bm desc limit ?,?;";
private static final String GET_TRIP_HISTORY_BY_ACT = "select act_bm, act_name, act_note, act_startdate, act_startkm, act_startoil, act_enddate, act_endkm, act_endoil, act_note2 from tbl_activity where act_bm = ?;";
private static final String GET_TRIP_CURRENT = "select act_bm, act_name, act_note, act_startdate, act_startkm, act_startoil from tbl_activity where car_name = ? and act_enddate is null order by act_bm desc;";
private static final String GET_MAX_TRIP_ID = "select max(act_bm) from tbl_activity where car_name = ?;";

private static final String GET_MAX_FUEL_ID = "select max(oil_bm) from tbl_oil;";
/**
 * Reads the price of the lowest oil_bm. An empty tbl_oil yields no row.
 */
private static final String GET_MINOILPRICE = "select oil_price from tbl_oil where oil_bm= (select min(oil_bm) from tbl_oil);";
private static final String GET_OILPRICE = "select oil_price from tbl_oil where oil_bm=?";
private static final String GET_OILBM = "select oil_bm from tbl_oil where oil_name=?";
private static final String GET_MIN_TRIPS_BM = "select min(act_bm) from tbl_activity where car_name=?";
private static final String GET_TRIP_LOG_ID = "select log_id from tbl_costlog where car_name = ? and cost_bz3 = ? and cost_bz4 = ?;";

private static final String GET_INS_DATE = "select inspect_date_end from tbl_carinfo where car_name =?";
private static final String GET_INR_DATE = "select insure_date_end from tbl_carinfo where car_name =?";
private static final String GET_INR_ALL = "select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4, cost_bz2, cost_bz3 from tbl_costlog where car_name = ? and cost_bm = 2 order by fsrq desc";
private static final String GET_INS_ALL = "select log_id, fsrq, cost_amount, current_km, cost_bz1, cost_bz4 from tbl_costlog where car_name = ? and cost_bm = 5 order by fsrq desc";
private static final String GET_COUNT_INR = "select count(*) from tbl_costlog where car_name = ? and cost_bm = 2";
/**
 * max compares the stored values, so the result is the latest entry only if cost_bz1 values sort
 * in time order.
 */
private static final String GET_INC_MAX_DATE = "select max(cost_bz1) from tbl_costlog where car_name = ? and cost_bm = 5;";
private static final String GET_INR_MAX_DATE = "select max(cost_bz2) from tbl_costlog where car_name = ? and cost_bm = 2;";
/**
 * Gives NULL when the car has no cost rows.
 */
private static final String GET_MAX_COSTLOG_ID = "select max(log_id) from tbl_costlog where car_name = ?;";

private static final String GET_COUNT_COSTINFO = "select count(*) from tbl_costlog where cost_bm = ?;";
private static final String GET_COUNT_COSTINFO_OIL="select count(*) from tbl_costlog where cost_bm=3 and oil_bm = ?;";
private static final String GET_COUNT_COSTINFO_BY_CAR="select count(*) from tbl_costlog where car_name = ? and cost_bm <> 1 and cost_amount is not null;";
private static final String GET_EXPENSE_NEW_LOGID="select max(log_id) from tbl_costlog  where car_name=?;";
}
