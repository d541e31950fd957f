/*
 * Loads one drive log's location rows in gettime order and splits them into polylines for a map.
 * Rows whose latitude and longitude are both above 9999.0 are separators that end the current
 * segment. Only segments with at least two points are kept, each with a begin and end location at
 * the same index in the three lists.
 */
package net.sylaria.runningcars.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class TLRouteForShow {
    /**
     * Stays 0, and the three lists stay null, when the constructor gets a null database or a log
     * id of 0.
     */
    public int iDLogBm = 0;
    // use 2-dimension arrays, to describe all the location lines.
    public ArrayList<ArrayList<LatLng>> arrayPolylines = null;
    /**
     * Index i here, in arrayEndPos and in arrayPolylines all describe the same kept segment.
     */
    public ArrayList<TLLocation> arrayBeginPos = null;
    public ArrayList<TLLocation> arrayEndPos = null;

    public TLRouteForShow(SQLiteDatabase dbLocal, int iDLogBm){
        // Check each argument is valid or not.
        if( dbLocal==null )
            return;
        if( iDLogBm==0 )
            return;

        this.iDLogBm = iDLogBm;
        arrayPolylines = new ArrayList<ArrayList<LatLng>>();
        arrayBeginPos = new ArrayList<TLLocation>();
        arrayEndPos = new ArrayList<TLLocation>();

        String strQuery = "select gettime,latitude,longitude from tbl_location " +
                            " where dlog_bm=? order by gettime";
        Cursor cursor = dbLocal.rawQuery(strQuery, new String[] { String.valueOf(this.iDLogBm) });

        String strTmpTime = null;
        int iPosCount = 0;
        ArrayList<LatLng> listPos = new ArrayList<LatLng>();
        // big loop, find each location record, and separate them into groups by '9999,9999' marker.
        if (cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                double fNewLatitude = cursor.getDouble(1);
                double fNewLongitude = cursor.getDouble(2);
                // handle '9999,9999' separate marker.
                if( fNewLatitude > 9999.0 && fNewLongitude > 9999.0 ){
                    // strTmpTime still holds the time of the segment's last real point, which
                    // becomes its end time.
                    if( iPosCount>=2 ){
                        TLLocation locE = new TLLocation( strTmpTime, listPos.get( iPosCount-1 ).latitude, listPos.get( iPosCount-1 ).longitude );
                        arrayEndPos.add( locE );
                        arrayPolylines.add( listPos );
                    }
                    else if (iPosCount == 1){
                        // A one-point segment is dropped; its begin location, already added, is
                        // removed so the lists stay aligned. Points A, B, separator, C, separator
                        // give one polyline A-B, begin A, end B, and C is discarded.
                        arrayBeginPos.remove(arrayBeginPos.size() - 1);
                    }

                    // Back-to-back separators find iPosCount at 0 and change nothing.
                    iPosCount = 0;
                    listPos = new ArrayList<LatLng>();
                    continue;
                }

                strTmpTime = cursor.getString(0);
                LatLng newpos = new LatLng( fNewLatitude, fNewLongitude);
                listPos.add( newpos );

                // The first point after a start or separator becomes the begin location of the new
                // segment.
                if ( iPosCount==0 ){
                    TLLocation locS = new TLLocation( strTmpTime, newpos.latitude, newpos.longitude);
                    arrayBeginPos.add(locS);
                }

                iPosCount++;
            }
        }
        cursor.close();
        // handle the last route data, it may not end with '9999,9999' marker.
        if( iPosCount>=2 ){
            TLLocation locE = new TLLocation( strTmpTime, listPos.get( iPosCount-1 ).latitude, listPos.get( iPosCount - 1 ).longitude );
            arrayEndPos.add(locE);
            arrayPolylines.add(listPos);
        }
        else if (iPosCount == 1){
            arrayBeginPos.remove(arrayBeginPos.size() - 1);
        }
    }
}
