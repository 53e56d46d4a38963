// Stand-in for the map SDK's BaiduMap: the centre and the labelled markers of a MapView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final View mView;
	private LatLng mCenter;
	final List<LatLng> mPoints = new ArrayList<LatLng>();
	private final List<String> mLabels = new ArrayList<String>();

	BaiduMap(View view) {
		mView = view;
	}

	public void setCenter(LatLng center) {
		mCenter = center;
		mView.invalidate();
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public void addMarker(LatLng point, String label) {
		mPoints.add(point);
		mLabels.add(label);
		mView.invalidate();
	}

	public List<String> getLabels() {
		return mLabels;
	}
}
