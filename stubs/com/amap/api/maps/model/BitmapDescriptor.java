/* Stand-in for the AMap maps SDK (com.amap.api.maps), a map renderer and service that is not rebuilt here: a marker's icon, by its drawable. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
