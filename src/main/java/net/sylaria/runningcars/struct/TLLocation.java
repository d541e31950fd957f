/*
 * Represents one location fix with its time and coordinates, able to store itself in tbl_location
 * under a drive log id. A static helper counts how many rows one drive log has there.
 */
package net.sylaria.runningcars.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TLLocation {
    public String strGetTime = null;
    public double    latitude = 0.0;
    public double  longitude = 0.0;

    public TLLocation( String time , double lat , double lon){
        strGetTime = time;
        latitude = lat;
        longitude = lon;
    }

    /**
     * Inserts nothing and returns false if the database is null, the log id is 0, the time is
     * null, or either coordinate is exactly 0.0; otherwise inserts one row and returns true.
     */
    public boolean insertDB(SQLiteDatabase dbLocal, int iDriverLogBm){
        boolean bResult = true;
        if(dbLocal==null)
            bResult = false;
        if(iDriverLogBm==0)
            bResult = false;
        if(strGetTime==null)
            bResult = false;
        if(latitude == 0.0)
            bResult = false;
        if(longitude == 0.0)
            bResult = false;

        if (bResult ){
            String sql = "";
            // Values are bound as arguments rather than written into the SQL text.
            sql = "insert into tbl_location(dlog_bm,gettime,latitude,longitude) values(?,?,?,?)";
            dbLocal.execSQL(sql, new Object[] { iDriverLogBm, strGetTime, latitude, longitude} );
        }
        return bResult;
    }

    /**
     * count the tbl_location records of a route in local database
     *
     * @param dbLocal
     * @param iDriverLogBm
     * @return
     */
    public static int getLocationCountOfRoute(SQLiteDatabase dbLocal, int iDriverLogBm) {
        // Returns 0 without querying when the database is null or the log id is 0.
        int iCountLocationAll = 0;

        if (dbLocal==null)
            return(iCountLocationAll);

        if( iDriverLogBm==0 )
            return(iCountLocationAll);

        String strSelect;
        strSelect = "select count(*) from tbl_location where dlog_bm=?";

        Cursor cursor = dbLocal.rawQuery(strSelect, new String[]{String.valueOf(iDriverLogBm)});
        // A count query returns exactly one row, so the first row is read without checking the
        // move result.
        cursor.moveToNext();
        iCountLocationAll = cursor.getInt(0);
        cursor.close();

        return iCountLocationAll;
    }

}
