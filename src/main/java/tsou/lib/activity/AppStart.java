/*
 * Runs once at launch and finishes straight away. It stores the screen size, and its ratio to a
 * 640-pixel-wide design, in shared static fields. It seeds the current location into
 * StaticConstant and subscribes to updates, saves the push parameters and, when enabled, starts
 * the notification service. It then opens the home screen.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;

/**
 * 启动页：记录屏幕尺寸和当前地点，开启推送服务，进入首页
 */
public class AppStart extends Activity {

	/** 屏幕宽度与 640 宽设计稿之比 */
	public static float scaleRate_W = 1f;

	/** 当前地点随位置更新写入 StaticConstant，作导航起点 */
	private static final LocationListener sLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			StaticConstant.latitude = location.getLatitude();
			StaticConstant.longitude = location.getLongitude();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		StaticConstant.sWidth = dm.widthPixels;
		StaticConstant.sHeight = dm.heightPixels;
		// Float division keeps the fraction: a 1080-pixel-wide screen gives 1080 / 640 = 1.6875,
		// and a 720-pixel one gives 1.125.
		scaleRate_W = StaticConstant.sWidth / 640f;
		LocationManager lm = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
		// Only enabled providers are used; each one's last known fix is written first, so the
		// shared coordinates are set before any update arrives.
		for (String provider : lm.getProviders(true)) {
			Location last = lm.getLastKnownLocation(provider);
			if (last != null)
				sLocationListener.onLocationChanged(last);
			// Updates come at most every 60 seconds with no minimum distance; the listener is
			// static, so it keeps writing StaticConstant after this activity finishes.
			lm.requestLocationUpdates(provider, 60000, 0, sLocationListener);
		}
		// 保存推送参数，供重启服务的广播在新进程中读取
		Utils.saveObject(this, "NotifyData", NetworkChangeBroadcastReceiver.sIntentData);
		if (TsouConfig.HAS_NOTIFICATION) {
			startService(TsouNotificationService.getPendingIntent(this, NetworkChangeBroadcastReceiver.sIntentData));
		}
		startActivity(new Intent(this, MainTabhostActivity.class).putExtra("ExtraTitleBarAble", false));
		// finish() takes the launch screen off the back stack, so Back from the home screen does
		// not return here.
		finish();
	}
}
