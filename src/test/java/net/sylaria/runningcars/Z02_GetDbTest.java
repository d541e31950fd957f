/*
 * Robolectric tests of the database helper Z02_GetDb. A fresh app must create a version 44
 * database holding every listed table. The second test rewinds that live database so it looks like
 * version 41, closes it and reopens it, so the upgrade runs on real data. Raw SQL goes through the
 * static Z02_GetDb.mDb, while the helper's own queries go through the application's instance.
 */
package net.sylaria.runningcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Z02_GetDbTest {
	private static final String[] TABLES = { "tbl_carinfo", "tbl_costlog", "tbl_parameter", "tbl_version", "tbl_driverlog",
			"tbl_login", "tbl_driver", "tbl_location", "tbl_activity", "tbl_maintain", "tbl_oil", "tbl_costinfo" };

	private static int count(String sql, String... args) {
		// Binds args to the ? marks and returns the first column of the first row.
		Cursor c = Z02_GetDb.mDb.rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private static void assertSchema44() {
		for (String t : TABLES)
			assertEquals(t, 1, count("select count(*) from sqlite_master where type='table' and name=?", t));
		assertEquals("44", Z03_Application.getInstance().mDb.GetVersion());
	}

	@Test
	public void theAppOpensANewDatabaseWithEveryTable() {
		assertTrue(Z03_Application.getInstance().mDb.isOpen());
		assertSchema44();
		assertTrue(Z03_Application.getInstance().mDb.GetPath().endsWith("rcdb.db"));
	}

	@Test
	public void aVersion41DatabaseIsUpgradedTo44AndKeepsItsData() {
		SQLiteDatabase db = Z02_GetDb.mDb;
		db.execSQL("insert into tbl_carinfo(car_name) values('Old car')");
		db.execSQL("insert into tbl_parameter(car_name,type) values('Old car',1)");
		// These four tables, and the two columns below, are removed so the upgrade has to create
		// them.
		for (String t : new String[] { "tbl_driverlog", "tbl_login", "tbl_driver", "tbl_location" })
			db.execSQL("drop table " + t);
		db.execSQL("alter table tbl_carinfo drop column car_serial");
		db.execSQL("alter table tbl_carinfo drop column car_model");
		db.execSQL("update tbl_version set verdes='41'");
		// Both the version row and SQLite's user_version are set to 41.
		db.setVersion(41);
		// Closing makes open() run the helper's version check again.
		Z02_GetDb.close();

		assertTrue(Z02_GetDb.open());
		assertSchema44();
		// The old row survives, with the new column empty.
		assertEquals(1, count("select count(*) from tbl_carinfo where car_serial is null and car_name='Old car'"));
		assertEquals("Old car", Z03_Application.getInstance().mDb.GetCurrentCar());
		// The upgrade adds one parameter row of type 17.
		assertEquals(1, count("select count(*) from tbl_parameter where type=17"));
	}
}
