/*
 * Drives the app from AppStart to the home screen against the seeded server and checks what the
 * home shows: the first eight channels in the grid, any further channels as metro tiles, the first
 * item as headline, and the first ad's title. The first test then waits until every shown
 * XImageView with a URL has a picture, prints the texts and images, draws the window into
 * target/home.png, and follows the headline to its details screen. The second test trims the
 * channels and moves every item to chid 0, then checks a home with five channels and an empty
 * headline. NATIVE graphics mode makes Robolectric draw real pixels, which the screenshot needs.
 * Three recursive walkers read the view tree; each one stops at a shown view it reports and does
 * not look inside it.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import tsou.activity.nongcunhezuoshe.ui.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.task.TaskManager;
import tsou.widget.UserDefined;
import tsou.widget.XImageView;

/**
 * The start: AppStart leads to the home, which shows the server's channels, ads and headline.
 * Run alone (README's start command) it prints what the home shows and saves target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest
{
	@Test
	public void startReachesHomeWithChannels() throws Exception
	{
		// The home is reached from AppStart rather than built directly, so the start screen's
		// hand-off is exercised.
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		MainTabhostActivity home = follow(start, MainTabhostActivity.class);
		View root = home.getWindow().getDecorView();
		GridView grid = (GridView) home.findViewById(R.id.gv_1);
		TextView headline = (TextView) home.findViewById(R.id.line_headline);
		// The checks below need both the grid's adapter and a non-empty headline, so the test
		// waits for both.
		until(() -> grid.getAdapter() != null && headline.getText().length() > 0);

		List<String> home8 = new ArrayList<String>(), metro = new ArrayList<String>();
		JsonArray channels = server.table("channels");
		// Channels are split in table order: the first eight go to the grid and the rest to the
		// metro tiles, so 11 channels give 8 and 3.
		for (int i = 0; i < channels.size(); i++)
		{
			JsonObject c = channels.get(i).getAsJsonObject();
			(i < 8 ? home8 : metro).add(c.get("title").getAsString());
		}
		// Only the grid's count is checked; its titles appear only in the printed summary.
		assertEquals(8, grid.getAdapter().getCount());
		List<String> tiles = new ArrayList<String>();
		collectTiles(root, tiles);
		assertEquals(metro, tiles);
		// The headline must be the title of the first row of items.
		assertEquals(server.table("items").get(0).getAsJsonObject().get("title").getAsString(), headline.getText().toString());
		String ad = server.table("ads").get(0).getAsJsonObject().get("title").getAsString();
		assertNotNull(ad, text(root, ad));

		// What the home shows, and a screenshot once the pictures are in.
		until(() -> images(root, new StringBuilder()) == 0);
		// Built after the wait, so the image lines report filled pictures; the builders the wait
		// passed to images were discarded each round.
		StringBuilder shown = new StringBuilder("Home of " + server.url() + "\n grid: " + home8 + "\n metro tiles: " + tiles
				+ "\n headline: " + headline.getText() + "\n");
		texts(root, shown);
		images(root, shown);
		System.out.println(shown);
		// The bitmap takes the decor view's laid-out size.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target folder must already exist, or FileOutputStream throws and the test fails.
		FileOutputStream out = new FileOutputStream("target/home.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The headline opens its item.
		headline.performClick();
		// The details screen must carry the id of the first item, the same row that gave the
		// headline.
		assertEquals(server.table("items").get(0).getAsJsonObject().get("id").getAsString(),
				follow(home, TsouDetailsActivity.class).getIntent().getStringExtra("ExtraID"));
	}

	@Test
	public void fewChannelsAndNoHeadlinesStillShowTheHome()
	{
		JsonArray channels = server.table("channels");
		// Giving every channel from index 5 on a pid of -1 is expected to leave exactly the first
		// five in the grid.
		for (int i = 5; i < channels.size(); i++)
			channels.get(i).getAsJsonObject().addProperty("pid", "-1");
		// With every item moved to chid 0, the headline request is expected to find nothing.
		for (JsonElement e : server.table("items"))
			e.getAsJsonObject().addProperty("chid", "0");
		// Built directly, skipping AppStart.
		MainTabhostActivity home = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gv_1);
		until(() -> grid.getAdapter() != null);
		assertEquals(5, grid.getAdapter().getCount());
		// the headline request has come back
		ThreadPoolExecutor tasks = ReflectionHelpers.getField(TaskManager.getInstance(), "mExecutor");
		until(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		assertEquals("", ((TextView) home.findViewById(R.id.line_headline)).getText().toString());
	}

	/**
	 * Adds each shown UserDefined's non-empty title in tree order without looking inside it; a
	 * hidden UserDefined falls through to the ViewGroup branch and is searched like any other
	 * group.
	 */
	private static void collectTiles(View v, List<String> titles)
	{
		if (v instanceof UserDefined && v.isShown())
		{
			CharSequence title = ((TextView) v.findViewById(R.id.user_defined_tv)).getText();
			if (title.length() > 0)
			{
				titles.add(title.toString());
			}
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collectTiles(((ViewGroup) v).getChildAt(i), titles);
			}
		}
	}

	/**
	 * A shown, non-empty TextView is printed and not looked inside; any other group is walked in
	 * child order.
	 */
	private static void texts(View v, StringBuilder out)
	{
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
		{
			out.append(" text: ").append(((TextView) v).getText()).append('\n');
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Lists the shown image views with their picture; returns how many have a URL but no picture yet. */
	private static int images(View v, StringBuilder out)
	{
		int waiting = 0;
		if (v instanceof XImageView && v.isShown())
		{
			XImageView iv = (XImageView) v;
			boolean filled = iv.getDrawable() != null || iv.getBackground() != null;
			out.append(" image: ").append(iv.getURL()).append(filled ? " filled\n" : " empty\n");
			// A view counts as waiting only if it has a URL and neither a drawable nor a
			// background; a null URL counts as done even when the view is empty.
			waiting = iv.getURL() != null && !filled ? 1 : 0;
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				waiting += images(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return waiting;
	}
}
