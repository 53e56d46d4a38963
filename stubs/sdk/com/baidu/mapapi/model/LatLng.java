// Stand-in for the map SDK's LatLng: a latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double lat, double lng) {
		latitude = lat;
		longitude = lng;
	}
}
