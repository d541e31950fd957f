/* Stand-in for the AMap maps SDK (com.amap.api.maps), a map renderer and service that is not rebuilt here: a line on the map. */
package com.amap.api.maps.model;

public class Polyline {
}
