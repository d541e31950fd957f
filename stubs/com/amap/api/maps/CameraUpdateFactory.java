/* Stand-in for the AMap maps SDK (com.amap.api.maps), a map renderer and service that is not rebuilt here: makes camera moves. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds, padding);
	}
}
