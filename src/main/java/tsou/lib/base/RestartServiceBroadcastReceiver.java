/*
 * Keeps the notification service in step with connectivity each time this receiver fires, whatever
 * the intent's action. With a connected network, checkProcess scans running processes for the
 * package name plus ":notification" and starts the service only if that process is absent. With no
 * connected network, the service is stopped. Both paths use the intent data held in
 * NetworkChangeBroadcastReceiver, restoring it from storage under "NotifyData" when that static is
 * null.
 */
package tsou.lib.base;

import java.util.List;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tsou.lib.config.TsouConfig;
import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;

/**
 * 逻辑：
 * 		如果有网络，就检查推送Service是否存活，未存活则开启
 * 		如果没网络，就关闭推送Service
 */
public class RestartServiceBroadcastReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
			if (TsouConfig.HAS_NOTIFICATION)
			{
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conn != null)
				{
					NetworkInfo[] allNetworkInfo = conn.getAllNetworkInfo();
					boolean hasNetWork = false;
					for (NetworkInfo info : allNetworkInfo)
					{
						if (NetworkInfo.State.CONNECTED == info.getState())
						{
							checkProcess(context);
							hasNetWork = true;
							break;
						}
					}
					if(!hasNetWork)
					{
						if (NetworkChangeBroadcastReceiver.sIntentData == null)
						{
							NetworkChangeBroadcastReceiver.sIntentData = (TsouNotificationService.IntentData) Utils.readObject(context, "NotifyData");
						}
						context.stopService(TsouNotificationService.getPendingIntent(context, NetworkChangeBroadcastReceiver.sIntentData));
					}
				}
			}
	}

	/**
	 * 检查推送服务是否存活
	 */
	private void checkProcess(Context context)
	{
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
		// The service is taken to run in its own process with this name, and its presence in the
		// running-process list counts as alive.
		String myProcessName=context.getPackageName()+":notification";
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		// 遍历进程列表   
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses)   
		{     
			if (myProcessName.equals(runningAppProcessInfo.processName))   
			{           
				isRunning=true;           
				break;       
			}       	
		}   
		if (!isRunning)
		{
			if (NetworkChangeBroadcastReceiver.sIntentData == null)
			{
				NetworkChangeBroadcastReceiver.sIntentData = (TsouNotificationService.IntentData) Utils.readObject(context, "NotifyData");
			}
			context.startService(TsouNotificationService.getPendingIntent(context, NetworkChangeBroadcastReceiver.sIntentData));
		}
	}
}
