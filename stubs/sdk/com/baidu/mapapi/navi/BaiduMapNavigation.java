// Stand-in for the map SDK's BaiduMapNavigation: hands the route to an installed map app.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
	/** Throws ActivityNotFoundException when no installed app handles the route. */
	public static void openBaiduMapNavi(NaviPara para, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ point(para.startPoint, para.startName) + "&destination="
				+ point(para.endPoint, para.endName) + "&mode=driving"));
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			throw new ActivityNotFoundException("没有可用的地图导航应用");
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static String point(LatLng p, String name) {
		return p.latitude + "," + p.longitude + "|name:" + Uri.encode(name);
	}
}
