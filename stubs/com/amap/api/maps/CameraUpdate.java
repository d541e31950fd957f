/* Stand-in for the AMap maps SDK (com.amap.api.maps), a map renderer and service that is not rebuilt here: a camera move, the bounds to show. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLngBounds bounds, int padding) {
		this.bounds = bounds;
		this.padding = padding;
	}
}
