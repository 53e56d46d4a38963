package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;

/**
 * Base of the app's tests: a fresh stand-in server per test, the app pointed at it, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected StandInServer server;

	@Before
	public void startServer()
	{
		server = StandInServer.start();
		// Points the app at this test's server before anything reads "tsou.server".
		System.setProperty("tsou.server", server.url());
		// These statics survive between tests in one JVM, so each test starts logged out with
		// default flags.
		AppShareData.userId = "";
		AppShareData.contentSign = "";
		StaticConstant.isShowPic = false;
		StaticConstant.searchType = "";
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	protected static void until(BooleanSupplier condition)
	{
		// After 15 seconds a condition that never holds fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			// idle runs queued main-looper tasks. The sleep gives background threads time to post
			// theirs.
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		// One last idle so tasks posted together with the condition also run before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> clazz, Intent intent)
	{
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** Starts the activity that `from` asked for, which must be of class `clazz`. */
	protected static <T extends Activity> T follow(Activity from, Class<T> clazz)
	{
		// getNextStartedActivity consumes the intent, so each started activity can be followed
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
		return start(clazz, intent);
	}

	/** Waits for a toast and returns its text. */
	protected static String toast()
	{
		until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The width of a list row's logo. */
	protected static int width(View row)
	{
		return row.findViewById(tsou.lib.R.id.news_item_image).getLayoutParams().width;
	}

	/** Finds the first view under root showing this text. */
	protected static TextView text(View root, String text)
	{
		// Depth-first in child order. Returns the first match, or null if none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
		{
			return (TextView) root;
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
