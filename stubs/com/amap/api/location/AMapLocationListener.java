/* Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: the listener its fixes go to. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
