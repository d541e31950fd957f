/* Stand-in for the AMap maps SDK (com.amap.api.maps), a map renderer and service that is not rebuilt here: the map's control switches. */
package com.amap.api.maps;

public class UiSettings {
	public boolean zoomControlsEnabled = true;
	public boolean compassEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
