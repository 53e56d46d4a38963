/*
 * Checks under Robolectric that AppStart saves notification data and starts
 * TsouNotificationService, and that connectivity, boot and user-present broadcasts start or stop
 * that service depending on the network and on a running ":notification" process. It also checks
 * that the service's poll posts one notification per new push row, and that tapping one opens the
 * item's detail page. The tests share the static NetworkChangeBroadcastReceiver.sIntentData, which
 * some of them overwrite and restore() puts back after each test.
 */
package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;
import tsou.notification.TsouNotificationService.IntentData;

/** Push: AppStart starts the service, the two receivers start and stop it, the service's polls notify. */
public class PushTest extends AppTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so this captures what the static held before that
	 * test changed it.
	 */
	private final IntentData initial = NetworkChangeBroadcastReceiver.sIntentData;

	@After
	public void restore()
	{
		// Tests assign the static directly; without this, a later test would start with their
		// IntentData.
		NetworkChangeBroadcastReceiver.sIntentData = initial;
	}

	/** Sends a broadcast to the manifest's receivers; returns the service intent started, or null. */
	private Intent send(String action)
	{
		app.sendBroadcast(new Intent(action));
		until(() -> true);
		// Returns and removes the oldest start not yet read, so null means no unread start is
		// left, not only that this broadcast started none.
		return shadowOf(app).getNextStartedService();
	}

	/** Leaves only disconnected networks. */
	private void offline()
	{
		// The arguments give a mobile network that is available but in the DISCONNECTED state,
		// replacing the shadow's info for TYPE_MOBILE only.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** The IntentData of a TsouNotificationService intent. */
	private static IntentData data(Intent service)
	{
		// Fails the test if the intent names another component, before its extra is cast.
		assertEquals(TsouNotificationService.class.getName(), service.getComponent().getClassName());
		// A missing extra gives null here, and the caller's assertion then fails.
		return (IntentData) service.getSerializableExtra("IntentData");
	}

	@Test
	public void appStartSavesNotifyDataAndStartsService()
	{
		// setup() runs create, start, postCreate, resume and visible, so everything AppStart does
		// in those callbacks has happened before the checks.
		Robolectric.buildActivity(AppStart.class).setup();
		// Reads what was persisted under NotifyData, not only what the intent carried.
		IntentData saved = (IntentData) Utils.readObject(app, "NotifyData");
		assertEquals(TsouConfig.APP_CID, saved.cid);
		assertEquals(TsouDetailsActivity.class, saved.detail);
		// assertSame rather than assertEquals: the started intent must hold the very object the
		// receiver's static held when the test began.
		assertSame(initial, data(shadowOf(app).getNextStartedService()));
	}

	@Test
	public void connectivityChangeStartsOrStopsService()
	{
		// With the shadow's starting networks, a connectivity change must start the service with
		// the static IntentData.
		assertSame(initial, data(send(ConnectivityManager.CONNECTIVITY_ACTION)));
		offline();
		// Once offline, the same broadcast must start nothing and stop the service instead, still
		// carrying the same IntentData.
		assertNull(send(ConnectivityManager.CONNECTIVITY_ACTION));
		assertSame(initial, data(shadowOf(app).getNextStoppedService()));
	}

	@Test
	public void restartStartsMissingServiceWithSavedDataOrStopsIt()
	{
		// With cid 7 saved and the static cleared, the only place the receiver can get cid 7 is
		// storage.
		Utils.saveObject(app, "NotifyData", new IntentData("7", AppStart.class, TsouDetailsActivity.class, true, false));
		NetworkChangeBroadcastReceiver.sIntentData = null;
		// After boot, both the started service and the refilled static must hold the saved cid.
		assertEquals("7", data(send(Intent.ACTION_BOOT_COMPLETED)).cid);
		assertEquals("7", NetworkChangeBroadcastReceiver.sIntentData.cid);

		// A listed process named after the package plus ":notification" stands for a running
		// service, so user-present must not start another.
		ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
		running.processName = app.getPackageName() + ":notification";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(running));
		assertNull(send(Intent.ACTION_USER_PRESENT));

		// Offline wins over the running process: user-present starts nothing and stops the
		// service, whose intent carries the cid restored from storage.
		offline();
		assertNull(send(Intent.ACTION_USER_PRESENT));
		assertEquals("7", data(shadowOf(app).getNextStoppedService()).cid);
	}

	@Test
	public void pollNotifiesEachNewMessageOnceAndTapOpensIt() throws Exception
	{
		// Only create() is run, so onStartCommand is not called; poll() is called directly
		// instead.
		TsouNotificationService service = Robolectric.buildService(TsouNotificationService.class).create().get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager shadow = shadowOf(manager);
		// This array is appended to further down, and the next poll is expected to see the added
		// row.
		JsonArray push = server.table("push");
		service.poll();
		// Exactly one notification per seeded push row.
		assertEquals(push.size(), shadow.size());
		for (int i = 0; i < push.size(); i++)
		{
			JsonObject m = push.get(i).getAsJsonObject();
			// The row's id is used as the notification id; a row posted under another id gives
			// null here.
			Notification n = shadow.getNotification(m.get("id").getAsInt());
			assertEquals(m.get("title").getAsString(), n.extras.getString(Notification.EXTRA_TITLE));
			// Sends the PendingIntent as a tap would; the activity it starts is then read from the
			// application's shadow.
			n.contentIntent.send();
			Intent open = shadowOf(app).getNextStartedActivity();
			assertEquals(m.get("iid").getAsString(), open.getStringExtra("ExtraID"));
			TsouDetailsActivity detail = start(TsouDetailsActivity.class, open);
			// The expected URL is the server base, then the prefix ServersPort gives for the row's
			// type, then "_Content?id=" and the iid; for example, prefix News and iid 12 give base
			// + "News_Content?id=12".
			String url = server.url() + ServersPort.prefix(m.get("type").getAsString()) + "_Content?id=" + m.get("iid").getAsString();
			assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.act_web_view)).getLastLoadedUrl());
		}

		// Nothing new: nothing posted. A newer message: only it, for the cid the service was started with.
		manager.cancelAll();
		// The same service polling again must post nothing for rows it already handled, and
		// cancelAll makes any new post visible as a count above 0.
		service.poll();
		assertEquals(0, shadow.size());
		JsonObject m = new JsonObject();
		m.addProperty("id", "9");
		m.addProperty("cid", "7");
		m.addProperty("title", "新消息");
		push.add(m);
		service.poll();
		// This service was created with the test's initial IntentData, whose cid the test takes to
		// differ from 7.
		assertEquals(0, shadow.size());
		NetworkChangeBroadcastReceiver.sIntentData = new IntentData("7", AppStart.class, TsouDetailsActivity.class, true, false);
		// A new service, created after the static holds cid 7, is the one expected to pick up row
		// 9.
		Robolectric.buildService(TsouNotificationService.class).create().get().poll();
		assertEquals(1, shadow.size());
		// Notification id 9 matches the added row's id, and its title is passed through unchanged.
		assertEquals("新消息", shadow.getNotification(9).extras.getString(Notification.EXTRA_TITLE));
	}
}
