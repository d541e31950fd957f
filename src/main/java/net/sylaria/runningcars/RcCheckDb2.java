/*
 * Checks whether a database file holds at least one car, using static state that all instances
 * share. The helper is fixed at version 1000 and its callbacks do nothing. The constructor sets
 * the context and file name that open() reads.
 */
package net.sylaria.runningcars;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RcCheckDb2 {

	private static final String GETCOUNT_CAR = 
		"select count(car_name) from tbl_carinfo";
	private static DbCheckHelper mDbHelper = null;
	private static SQLiteDatabase mDb = null;
	private static String dbName;
	private static Context mCtx = null;
	private static int fileVersion = 1000;
	public RcCheckDb2(Context ctx, String DbName) {
		this.mCtx = ctx;
		dbName = DbName;
	}

	/**
	 * A file whose version is above 1000 throws from the library's default downgrade handling; the
	 * exception is caught here and reported as false.
	 */
	public static boolean open() {
		boolean bRet = true;
		
		if (mDbHelper == null) {
			mDbHelper = new DbCheckHelper(mCtx, dbName);
			try {
				mDb = mDbHelper.getWritableDatabase();
			} catch (Exception E1) {
				mDbHelper = null;
				bRet = false;
			}
		}
		
		return bRet;
	}
	
	public static void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
			mDb = null;
			mDbHelper = null;
		}
	}
	
	public int GetCountCar() {
		int resCount = -1;
		Cursor recordcur = null;
		
		try
		{

			recordcur = mDb.rawQuery(GETCOUNT_CAR, null);
			recordcur.moveToNext();
			resCount = recordcur.getInt(0);
			recordcur.close();
		}
		catch (Exception e)
		{
	    	resCount = -1;
		}
		
		return resCount;
	
	}

	/**
	 * A count of zero, or the -1 error value, gives false.
	 */
	public boolean isValidDatabase() {
		int tmp = 0;
		
		tmp = this.GetCountCar();
		if (tmp > 0)
		{
			return true;
		}
		else
			return false;
	}
	static private class DbCheckHelper extends SQLiteOpenHelper {
		public DbCheckHelper(Context context, String dbName) {
			super(context, dbName, null, fileVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, 
				int oldVersion, int newVersion) {
		}
	}
}
