/*
 * Shows one drive log's recorded route on an AMap map. onCreate sets up the MapView and reads the
 * log number from the Intent, and each onResume calls refreshMap to redraw. refreshMap loads the
 * route through TLRouteForShow, places start and stop markers, draws each polyline segment with
 * point markers, and computes a bounding box that frames the camera. The MapView is forwarded the
 * activity's create, resume, pause, save-state and destroy calls, and allBound is shared with
 * onMapLoaded, which frames the route again once the map has loaded.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Locale;

import net.sylaria.runningcars.struct.TLLocation;
import net.sylaria.runningcars.struct.TLRouteForShow;

public class DriverLogMap extends Activity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener {
	private static String TAG = "DriverLogMap";
	private MapView mapView;
	private AMap aMap;
	private int iDLogBm = 0;
	/**
	 * Stays null until refreshMap finds a route with at least one begin position; onMapLoaded only
	 * moves the camera when it is set.
	 */
	private LatLngBounds allBound = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlog_map);
		//实例一个高德地图
		Log.v(TAG, " onCreat");
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
		TextView tvTitle = (TextView) findViewById(R.id.txt_center);
		llRight.setVisibility(View.INVISIBLE);
		tvTitle.setText("行车日志轨迹");					//标题
		mapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive onCreate before getMap is called in initMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		Intent intent = getIntent();
		// Read after map setup but before onResume, where refreshMap first uses it.
		iDLogBm = intent.getExtras().getInt("DLogBm");
	}
	//左侧返回键
	public void Left_Title(View view) {
		finish();
	}
	//右侧按钮事件
	public void Right_Title(View view) {
	}
	//中间标题事件
	public void Center_Title(View view) {
	}
	//初始化地图
	private void initMap() {
		// Map settings and listeners are applied once; a non-null aMap skips this block.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setCompassEnabled(false);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapLoadedListener(this);
		}
	}
	//刷新地图
	private void refreshMap() {
		double southWest_lat;
		double southWest_lon;
		double northEast_lat;
		double northEast_lon;
		
		Z02_GetDb mDb = Z03_Application.getInstance().mDb;
		// With a closed database nothing is loaded or cleared, a short toast appears and the map
		// keeps whatever it showed.
		if (!mDb.isOpen()) {
			Log.v("DriverLogMap", "Database is not open");									//注意这里数据库提示错误
			Toast toast = Toast.makeText(this, "Database not open!", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		TLRouteForShow routeShow = new TLRouteForShow(Z02_GetDb.mDb, iDLogBm);
		// Clearing first removes markers and lines from the previous resume so they are not drawn
		// twice.
		aMap.clear();
		if(routeShow == null) return;
		// The start marker uses the first begin position and the stop marker the last end
		// position; with no begin positions the method returns, leaving the map empty and allBound
		// unchanged.
		if(routeShow.arrayBeginPos.size() > 0) {
			TLLocation loc1 = routeShow.arrayBeginPos.get(0);
			TLLocation loc2 = routeShow.arrayEndPos.get(routeShow.arrayEndPos.size()-1);
			//在地图上增加标记
			addMarkersToMap(2, new LatLng(loc1.latitude, loc1.longitude));
			addMarkersToMap(3, new LatLng(loc2.latitude, loc2.longitude));
			// The bounds start as the box spanning those two points, then grow to cover every
			// polyline point below.
			southWest_lat = Math.min(loc1.latitude, loc2.latitude);
			southWest_lon = Math.min(loc1.longitude, loc2.longitude);
			northEast_lat = Math.max(loc1.latitude, loc2.latitude);
			northEast_lon = Math.max(loc1.longitude, loc2.longitude);
		} else {
			return;
		}
		//在地图上增加轨迹
		for(int i = 0; i < routeShow.arrayPolylines.size(); i++){
			addPolyLinesToMap(routeShow.arrayPolylines.get(i));
			for(int t = 0; t < routeShow.arrayPolylines.get(i).size(); t++){
				LatLng llCurrent = routeShow.arrayPolylines.get(i).get(t);
				// Each point can only widen the box; e.g. a box from latitude 10 to 12 with a
				// point at 13 gets northEast_lat 13.
				if(southWest_lat > llCurrent.latitude) 	southWest_lat = llCurrent.latitude;
				if(southWest_lon > llCurrent.longitude) southWest_lon = llCurrent.longitude; 	
				if(northEast_lat < llCurrent.latitude) 	northEast_lat = llCurrent.latitude;
				if(northEast_lon < llCurrent.longitude) northEast_lon = llCurrent.longitude; 
			}
		}
		allBound = new LatLngBounds(new LatLng(southWest_lat, southWest_lon), new LatLng(northEast_lat, northEast_lon));
		// Any exception from moving the camera is swallowed, and onMapLoaded repeats the same move
		// with allBound after the map loads; 20 is the padding around the bounds.
		try{
			//移动到边界范围
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(allBound, 20));
		} catch(Exception e) {
			//出现异常
			return;
		}
		return;
	}
	//系统状态改变
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		Log.v(TAG, " onResume");
		// Runs on every resume, so the route is reloaded and redrawn each time the screen returns
		// to the front.
		refreshMap();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		Log.v(TAG, " onPause");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		Log.v(TAG, " onDestroy onDestroy onDestroy onDestroy");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onStop() {
		Log.v(TAG, " onStop onStop onStop onStop");
		super.onStop();
	}
	//增加标记
	private void addMarkersToMap(int type, LatLng loc) {
		// Type 2 adds a start marker and type 3 a stop marker; any other value adds nothing. The
		// snippet formats the coordinates with %g in Locale.US, so the decimal separator is a dot,
		// e.g. 12.5 becomes "12.5000".
		String strTitle = null, strSubTitle = null;
		switch(type) {
		case 2:		//开始位置
			strTitle = "开始位置";
			strSubTitle = String.format(Locale.US, "%g,%g", loc.latitude, loc.longitude);
			aMap.addMarker(new MarkerOptions()
			.position(new LatLng(loc.latitude, loc.longitude))
			.title(strTitle)
			.snippet(strSubTitle)
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.start)));
			break;
		case 3:		//结束位置
			strTitle = "停止位置";
			strSubTitle = String.format(Locale.US, "%g,%g", loc.latitude, loc.longitude);
			aMap.addMarker(new MarkerOptions()
			.position(new LatLng(loc.latitude, loc.longitude))
			.title(strTitle)
			.snippet(strSubTitle)
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.end)));
			break;
		}
		
	}
	//添加轨迹
	private void addPolyLinesToMap(ArrayList<LatLng> arrayLocs) {
		// Segments with fewer than two points are skipped since they cannot form a line.
		if(arrayLocs == null) return;
		if(arrayLocs.size() < 2) return;
		PolylineOptions options = new PolylineOptions();
		options.color(0xFFEE4000);
		options.width(7);
		for(int i = 0; i < arrayLocs.size(); i++){
			// A small point marker goes at each vertex after the first, while every vertex, the
			// first included, is added to the line in order.
			if(i > 0) {
				aMap.addMarker(new MarkerOptions()
				.position(new LatLng(arrayLocs.get(i).latitude, arrayLocs.get(i).longitude))
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.bubble_point_red)));
			}
			options.add(new LatLng(arrayLocs.get(i).latitude, arrayLocs.get(i).longitude));
		}
		aMap.addPolyline(options);
	}
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Toggles the info window; returning true tells the map the click is handled, so its
		// default marker behavior does not run.
		if (arg0.isInfoWindowShown()) {
			arg0.hideInfoWindow();
		} else {
			arg0.showInfoWindow();
		}
		return true;
	}
	/**
	 * Returning null from both adapter methods leaves the map to draw its default info window with
	 * the marker's title and snippet.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
	@Override
	public void onMapLoaded() {
		if(allBound != null){
			//移动到边界范围
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(allBound, 20));
		}		
	}
}
