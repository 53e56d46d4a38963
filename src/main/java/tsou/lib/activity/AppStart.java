package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;

/**
 * 启动页：记录屏幕尺寸，开启推送服务，进入首页
 */
public class AppStart extends Activity {

	/** 屏幕宽度与 640 宽设计稿之比 */
	public static float scaleRate_W = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		StaticConstant.sWidth = dm.widthPixels;
		StaticConstant.sHeight = dm.heightPixels;
		scaleRate_W = StaticConstant.sWidth / 640f;
		// 保存推送参数，供重启服务的广播在新进程中读取
		Utils.saveObject(this, "NotifyData", NetworkChangeBroadcastReceiver.sIntentData);
		if (TsouConfig.HAS_NOTIFICATION) {
			startService(TsouNotificationService.getPendingIntent(this, NetworkChangeBroadcastReceiver.sIntentData));
		}
		startActivity(new Intent(this, MainTabhostActivity.class).putExtra("ExtraTitleBarAble", false));
		finish();
	}
}
