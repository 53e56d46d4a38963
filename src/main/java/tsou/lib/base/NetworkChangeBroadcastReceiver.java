/*
 * Starts the notification service when any network is connected and stops it when none is. It acts
 * only on connectivity-change broadcasts, and only while TsouConfig.HAS_NOTIFICATION is set.
 */
package tsou.lib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.config.TsouConfig;
import tsou.notification.TsouNotificationService;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Shared with RestartServiceBroadcastReceiver, which reloads it from the object stored under
	 * "NotifyData" if it is null. It carries the app id, the start and details activity classes
	 * and two flags for the service.
	 */
	public static TsouNotificationService.IntentData sIntentData = new TsouNotificationService.IntentData(TsouConfig.APP_CID
			, AppStart.class, TsouDetailsActivity.class, false, true);
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
				&& TsouConfig.HAS_NOTIFICATION)
		{
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null)
			{
				NetworkInfo[] allNetworkInfo = conn.getAllNetworkInfo();
				boolean hasNetWork = false;
				// The first connected network starts the service and ends the loop. Calling
				// startService on a service that is already running does not create a second
				// instance.
				for (NetworkInfo info : allNetworkInfo)
				{
					if (NetworkInfo.State.CONNECTED == info.getState())
					{
						context.startService(TsouNotificationService.getPendingIntent(context, sIntentData));
						hasNetWork = true;
						break;
					}
				}
				if(!hasNetWork)
				{
					context.stopService(TsouNotificationService.getPendingIntent(context, sIntentData));
				}
			}
		}
	}
}
