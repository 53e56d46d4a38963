/*
 * Polls the push list for the channel id in IntentData on one background thread and posts one
 * notification per returned message, each opening the detail activity with that message's ids,
 * type and title. onStartCommand gets IntentData from the starting Intent, or from
 * NetworkChangeBroadcastReceiver.sIntentData when there is none, and schedules poll once per
 * service instance. poll sends the highest id stored in SharedPreferences and then writes back the
 * largest id it received.
 */
package tsou.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tsou.lib.R;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.base.TsouBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;

/**
 * 推送服务：每 60 秒取一次新消息，每条发一个通知，点开进详情页
 */
public class TsouNotificationService extends Service {
	/**
	 * Preferences file and key holding the highest message id handled so far, kept as a string.
	 */
	private static final String PREFS = "tsou_push", LAST_ID = "lastId";

	/**
	 * Serializable so it can travel in the starting Intent; cid goes into the push request, detail
	 * is the activity a tapped notification opens, and sound and vibrate pick the notification
	 * defaults.
	 */
	public static class IntentData implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String cid;
		public final Class<?> start, detail;
		public final boolean sound, vibrate;

		public IntentData(String cid, Class<?> start, Class<?> detail, boolean sound, boolean vibrate) {
			this.cid = cid;
			this.start = start;
			this.detail = detail;
			this.sound = sound;
			this.vibrate = vibrate;
		}
	}

	private IntentData mData;
	private ScheduledExecutorService mExecutor;

	public static Intent getPendingIntent(Context context, IntentData data) {
		return new Intent(context, TsouNotificationService.class).putExtra("IntentData", data);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart delivers a null Intent, so at that point the static fallback is
		// the only source.
		IntentData data = intent == null ? null : (IntentData) intent.getSerializableExtra("IntentData");
		mData = data != null ? data : NetworkChangeBroadcastReceiver.sIntentData;
		// Later starts only replace mData, and the schedule is made once. The first poll runs at
		// once and each later one 60 s after the previous ends, so polls never overlap.
		if (mExecutor == null && mData != null) {
			mExecutor = Executors.newSingleThreadScheduledExecutor();
			mExecutor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					poll();
				}
			}, 0, 60, TimeUnit.SECONDS);
		}
		return START_STICKY;
	}

	/** 取一次比上次新的消息并发通知；上次的 id 存在 SharedPreferences 里 */
	public void poll() {
		if (mData == null)
			mData = NetworkChangeBroadcastReceiver.sIntentData;
		if (mData == null)
			return;
		SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
		String lastId = sp.getString(LAST_ID, "0");
		TsouBean[] msgs;
		try {
			String json = Protocol.getInstance(this).getJsonData(ServersPort.getInstance().Push_List(mData.cid, lastId));
			msgs = new Gson().fromJson(json, TsouBean[].class);
		} catch (Exception e) {
			// The stored id is left unchanged here, so the next poll asks for the same messages
			// again.
			e.printStackTrace();
			return;
		}
		if (msgs == null || msgs.length == 0)
			return;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		long last = toLong(lastId);
		for (TsouBean m : msgs) {
			// The id cut to int is both the notification id and the request code, so a repeated id
			// replaces its notification and distinct ids keep separate extras under
			// FLAG_UPDATE_CURRENT.
			int code = (int) toLong(m.getId());
			Intent open = new Intent(this, mData.detail).putExtra("ExtraID", m.getIid())
					.putExtra("ExtraType", m.getType()).putExtra("ExtraTypeID", "")
					.putExtra("ExtraTitle", m.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(this, code, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			int defaults = (mData.sound ? Notification.DEFAULT_SOUND : 0) | (mData.vibrate ? Notification.DEFAULT_VIBRATE : 0);
			Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.widget_notify)
					.setTicker(m.getTitle()).setContentTitle(m.getTitle())
					.setContentText(getString(R.string.widget_push_open)).setContentIntent(pi)
					.setAutoCancel(true).setDefaults(defaults).build();
			nm.notify(code, n);
			// Taking the maximum makes message order irrelevant: with "40" stored and ids 42 then
			// 41, "42" is saved.
			last = Math.max(last, toLong(m.getId()));
		}
		sp.edit().putString(LAST_ID, String.valueOf(last)).commit();
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			// A null string throws on trim and maps to 0; any other unparsable id falls back to
			// its hashCode.
			return s == null ? 0 : s.hashCode();
		}
	}

	@Override
	public void onDestroy() {
		if (mExecutor != null)
			mExecutor.shutdownNow();
		mExecutor = null;
		super.onDestroy();
	}
}
