/*
 * Opens a database file by name to check whether it holds car records, using static state that
 * every instance shares. The constructor must run first, because open() reads the context and file
 * name it stores. Opening triggers the helper callbacks, which record either that the file had no
 * version yet or which version it had. isValidDatabase then counts cars and either runs the column
 * update or reopens the file.
 */
package net.sylaria.runningcars;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RcCheckDb {

	private static final String DB_Upgrade_1 =
		"update tbl_carinfo set car_liter_tank = car_new_tank;";
	private static final String GETCOUNT_CAR = 
		"select count(car_name) from tbl_carinfo";
	private static DbCheckHelper mDbHelper = null;
	private static SQLiteDatabase mDb = null;
	private static String dbName;
	private static Context mCtx = null;
	private static int fileVersion = 1;
	private static boolean bFromiOS = false;
	
	public RcCheckDb(Context ctx, String DbName) {
		this.mCtx = ctx;
		dbName = DbName;
	}

	/**
	 * A helper is created only when none exists, so repeated calls reuse one connection. If
	 * opening throws, the helper is dropped and false is returned, so a later call can try again.
	 */
	public static boolean open() {
		boolean bRet = true;
		
		if (mDbHelper == null) {
			bFromiOS = false;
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
	
	/**
	 * Returns -1 on any failure, such as a missing table or a database that was never opened.
	 */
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

	public boolean isValidDatabase() {
		int tmp = 0;
		
		tmp = this.GetCountCar();
		if (tmp > 0)
		{
			if (bFromiOS) {
				mDb.execSQL(DB_Upgrade_1);
			} else if (fileVersion != 1) {
				// Reopening builds a helper with fileVersion, which onDowngrade has set to the
				// file's old version.
				close();
				open();
			}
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
			bFromiOS = true;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, 
				int oldVersion, int newVersion) {
			bFromiOS = false;
			fileVersion = oldVersion;
		}

		@Override
		public void onDowngrade(SQLiteDatabase db,
				int oldVersion, int newVersion) {
			bFromiOS = false;
			fileVersion = oldVersion;
		}
	}
}
