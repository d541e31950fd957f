/* Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: a fix as the app reads it. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
