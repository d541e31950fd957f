/* Stand-in for the AMap maps SDK (com.amap.api.maps), a map renderer and service that is not rebuilt here: a point on the map. */
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
