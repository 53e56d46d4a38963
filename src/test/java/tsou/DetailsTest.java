/*
 * Each test opens a channel's list the way Skip does, taps a row and follows the activity that tap
 * started. It then checks that activity's views and requests against rows in the test server's
 * tables. tapped keeps the tapped bean so item can look up the full items row by title. Waits go
 * through until, since content loads off the main thread.
 */
package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import tsou.lib.R;
import tsou.lib.activity.*;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/** Item details, reached from a channel list row: TsouDetailsActivity and the blog detail. */
public class DetailsTest extends AppTest
{
	/**
	 * Set by tap; item can only be used after a tap.
	 */
	private TsouBean tapped;

	@Before
	public void screen()
	{
		// Static screen metrics are fixed before each test so values from another test do not
		// carry over.
		StaticConstant.sWidth = 320;
		StaticConstant.sHeight = 470;
		AppStart.scaleRate_W = 0.5f;
	}

	/**
	 * Linear scan comparing as strings; the first match wins. Returns null when none matches, so a
	 * chained get then throws.
	 */
	private JsonObject row(String table, String key, String value)
	{
		for (JsonElement e : server.table(table))
		{
			if (value.equals(e.getAsJsonObject().get(key).getAsString()))
				return e.getAsJsonObject();
		}
		return null;
	}

	/** Opens the channel's list as Skip does and taps row n there. */
	private TsouListActivity tap(JsonObject channel, int n)
	{
		Application app = RuntimeEnvironment.getApplication();
		// Skip starts the list from the application context; its Intent is taken from the
		// application's started activities.
		new Skip(app).skipToListActivity(new Gson().fromJson(channel, ChannelBean.class));
		TsouListActivity l = start(TsouListActivity.class, shadowOf(app).getNextStartedActivity());
		ListView lv = (ListView) l.findViewById(R.id.act_list);
		// The strict > n+1 waits for n+2 entries, which leaves room for a footer after row n.
		until(() -> lv.getCount() > n + 1);
		tapped = (TsouBean) lv.getItemAtPosition(n);
		// A fresh row view is built for position n. A picture with its own click handling is
		// tapped first, then a row-level listener, and only then a list item click.
		View v = lv.getAdapter().getView(n, null, lv), pic = v.findViewById(R.id.imageViewList);
		if (pic != null)
			pic.performClick();
		else if (v.hasOnClickListeners())
			v.performClick();
		else
			lv.performItemClick(v, n, 0);
		return l;
	}

	/** The blog detail of row n of the channel, once its item has loaded. */
	private TsouBlogDetailsActivity1 blog(String chid, int n)
	{
		TsouBlogDetailsActivity1 a = follow(tap(row("channels", "id", chid), n), TsouBlogDetailsActivity1.class);
		TextView title = (TextView) a.findViewById(R.id.text_title_company);
		// An empty title means the item has not loaded yet; the comparison then checks that the
		// right item came up.
		until(() -> title.length() > 0);
		assertEquals(tapped.getTitle(), title.getText().toString());
		return a;
	}

	private String item(String key)
	{
		return row("items", "title", tapped.getTitle()).get(key).getAsString();
	}

	private static String url(Activity a, int web)
	{
		return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
	}

	private static String shown(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
	}

	/** The list that this personal-center entry opens, once it has rows. */
	private static ListView mine(String entry, Class<? extends Activity> cls)
	{
		// The entry is found by its visible text. The wait for more than one entry expects at
		// least one row besides the footer.
		PersonalCenterActivity pc = start(PersonalCenterActivity.class, null);
		text(pc.getWindow().getDecorView(), entry).performClick();
		ListView lv = (ListView) follow(pc, cls).findViewById(R.id.xListView);
		until(() -> lv.getCount() > 1);
		return lv;
	}

	@Test
	public void detailsShowTheItemPageOfEachType()
	{
		// Pairs of channel type and page prefix, read two at a time; image channels also use the
		// News page.
		String[] types = "news News needs Needs company Company product Pro group Group show Show image News".split(" ");
		for (int i = 0; i < types.length; i += 2)
		{
			TsouDetailsActivity d = follow(tap(row("channels", "type", types[i]), 0), TsouDetailsActivity.class);
			// For example, a product channel is expected to load server + "Pro_Content?id=" + the
			// item id.
			assertEquals(server.url() + types[i + 1] + "_Content?id=" + item("id"), url(d, R.id.act_web_view));
			click(d, R.id.main_left_img);
			assertTrue(d.isFinishing());
		}
	}

	@Test
	public void blogDetailShowsItemOwnerAndPage()
	{
		// no request from the main thread
		Thread main = Thread.currentThread();
		List<URI> onMain = new ArrayList<URI>();
		ProxySelector proxies = ProxySelector.getDefault();
		// ProxySelector is consulted for each URL connection, so recording the calling thread
		// catches any request made on the main thread; NO_PROXY keeps connections direct.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri)
			{
				if (Thread.currentThread() == main)
					onMain.add(uri);
				return List.of(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e)
			{
			}
		});
		TsouBlogDetailsActivity1 a = null;
		// Checks the first two rows of the channel, each in a newly opened detail.
		for (int n = 0; n < 2; n++)
		{
			a = blog("53068", n);
			TsouBlogDetailsActivity1 shown = a;
			until(() -> shown(shown, R.id.text_company_tel).length() > 0);
			XImageView logo = (XImageView) a.findViewById(R.id.img_logo_news);
			// The logo is loaded as a background, so the wait is for a bitmap drawable.
			until(() -> logo.getBackground() instanceof BitmapDrawable);
			assertTrue(logo.getURL().endsWith("/" + item("logo")));
			assertEquals(server.url() + "Blog_Content?id=" + item("id"), url(a, R.id.news_webview));
			JsonObject u = row("users", "id", item("uid"));
			// The expected number is the owner's tel, or phone when tel is empty.
			String tel = u.get(u.get("tel").getAsString().isEmpty() ? "phone" : "tel").getAsString();
			assertEquals(u.get("address").getAsString(), shown(a, R.id.text_company_address));
			assertEquals(tel, shown(a, R.id.text_company_tel));
			assertEquals(0, ((ViewGroup.MarginLayoutParams) ((ViewGroup) a.findViewById(R.id.main_content)).getChildAt(0).getLayoutParams()).topMargin);
			// The call button starts ACTION_DIAL with a tel: URI of that same number.
			click(a, R.id.layout_call);
			Intent dial = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + tel, dial.getDataString());
		}
		// The default selector is restored before checking that no main-thread URI was recorded.
		ProxySelector.setDefault(proxies);
		assertEquals(List.of(), onMain);
		click(a, R.id.rl_comments);
		// The comments entry opens WebViewShow on the item's comment list with type=blog.
		assertEquals(server.url() + "Comment_List?id=" + item("id") + "&type=blog", url(follow(a, WebViewShow.class), R.id.act_web_view));
	}

	@Test
	public void blogDetailWithoutLogoOwnerOrPlace()
	{
		// The first items row of channel 53075 is edited before the detail opens, giving it uid 1,
		// logo 0.gif and coordinates 0,0.
		JsonObject first = row("items", "chid", "53075");
		first.addProperty("uid", "1");
		first.addProperty("logo", "0.gif");
		first.addProperty("maplat", "0");
		first.addProperty("maplng", "0");
		TsouBlogDetailsActivity1 a = blog("53075", 0);
		// Confirms the tapped row is the edited one.
		assertEquals(first.get("title").getAsString(), tapped.getTitle());
		assertEquals(View.GONE, a.findViewById(R.id.img_logo_news).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.content_book).getVisibility());
		assertEquals("", shown(a, R.id.text_company_address) + shown(a, R.id.text_company_tel));
		click(a, R.id.layout_call);
		click(a, R.id.layout_guide);
		assertEquals("暂无位置信息，无法导航", toast());
		// One null check covers both clicks: neither call nor guide starts an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void navigationGoesFromHereToTheItemOrOffersTheMapApp() throws Exception
	{
		// the device's place since the start; the company map opened before
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(AppStart.class).setup();
		// Consumes the activity AppStart launched, so later checks see only the detail's intents.
		shadowOf(app).getNextStartedActivity();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.25);
		here.setLongitude(120.125);
		// Both coordinates are exact binary fractions, so they print back unchanged in the origin
		// parameter.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		BaiduMap map = ((MapView) start(BaiduMapActivity.class, null).findViewById(R.id.act_map_view)).getMap();
		// Waits until the map activity has set a centre.
		until(() -> map.getCenter() != null);
		TsouBlogDetailsActivity1 a = blog("53068", 1);
		click(a, R.id.layout_guide);
		// With no activity for baidumap URIs, guide asks whether to download. Accepting it queues
		// one download of the server's upload/app/map.apk.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未找到地图导航应用，是否下载安装？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("正在下载，请稍候…", toast());
		ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		assertEquals(server.url() + "upload/app/map.apk", shadowOf(dm.getRequest(0)).getUri().toString());

		ComponentName mapApp = new ComponentName("map.app", "map.app.Navi");
		IntentFilter route = new IntentFilter(Intent.ACTION_VIEW);
		route.addDataScheme("baidumap");
		// Registers an activity for VIEW on the baidumap scheme, so the next guide click starts it
		// directly.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mapApp);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mapApp, route);
		click(a, R.id.layout_guide);
		Uri uri = shadowOf(a).getNextStartedActivity().getData();
		// Parameters may carry a suffix after "|"; only the part before it is compared.
		assertEquals("30.25,120.125", uri.getQueryParameter("origin").split("\\|")[0]);
		assertEquals(item("maplat") + "," + item("maplng"), uri.getQueryParameter("destination").split("\\|")[0]);
	}

	@Test
	public void loggedOutActionsAskToLogIn()
	{
		TsouBlogDetailsActivity1 a = blog("53068", 0);
		// AppTest leaves userId empty. Each of the three actions must start LoadOrRegister without
		// showing any dialog.
		for (int id : new int[] {R.id.btn_news_collection, R.id.btn_news_share, R.id.content_book})
		{
			click(a, id);
			assertEquals(LoadOrRegister.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void favouriteShowsInMyFavourites()
	{
		TsouBlogDetailsActivity1 a = blog("53068", 1);
		// The login is set after the detail is open, so the favourite uses whichever userId is
		// current at the click.
		AppShareData.userId = row("users", "username", "wang").get("id").getAsString();
		click(a, R.id.btn_news_collection);
		assertEquals("收藏成功", toast());
		ListView lv = mine("我的收藏", MainCollectionActivity.class);
		assertNotNull(text(lv.getAdapter().getView(0, null, lv), tapped.getTitle()));
	}

	@Test
	public void shareSendsTextAndCountsOnServer()
	{
		TsouBlogDetailsActivity1 a = blog("53068", 0);
		AppShareData.userId = item("uid");
		click(a, R.id.btn_news_share);
		// The started Intent wraps the share Intent in EXTRA_INTENT. The text is the share prefix,
		// the title, three spaces and the Blog_Page address.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("分享：" + tapped.getTitle() + "   " + server.url() + "Blog_Page?id=" + item("id"), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("分享成功", toast());
		// The server's shares table must record the sharing user against the item id.
		assertEquals(AppShareData.userId, row("shares", "infoid", item("id")).get("uid").getAsString());
	}

	@Test
	public void pictureTapOpensGalleryThatSaves() throws Exception
	{
		TsouBlogDetailsActivity1 a = blog("53068", 0);
		// Calls the page bridge's imageIndex(1) as the page script would. The counter is 1-based,
		// so it shows "2/" and the number of pictures.
		ReflectionHelpers.callInstanceMethod(shadowOf((WebView) a.findViewById(R.id.news_webview)).getJavascriptInterface("js2java"),
				"imageIndex", ReflectionHelpers.ClassParameter.from(int.class, 1));
		TextView n = (TextView) a.findViewById(R.id.text_title);
		until(() -> n.length() > 0);
		com.google.gson.JsonArray pics = row("items", "id", item("id")).get("pics").getAsJsonArray();
		assertEquals("2/" + pics.size(), n.getText().toString());
		View overlay = a.findViewById(R.id.rl_image);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		click(a, R.id.btn_save);
		// The second picture is saved under its own file name in public Pictures. The toast shows
		// that path, the media scanner receives it, and the bytes match the server's upload/blog
		// copy.
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pics.get(1).getAsString());
		assertEquals("图片已保存至" + f.getPath(), toast());
		assertEquals(Set.of(f.getPath()), ShadowMediaScannerConnection.getSavedPaths());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/upload/blog/" + f.getName())), Files.readAllBytes(f.toPath()));
		// The first back only hides the overlay; the second finishes the activity.
		click(a, R.id.btn_news_back);
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(a.isFinishing());
		click(a, R.id.btn_news_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void bookingIsStoredAndShowsInMyBookings()
	{
		AppShareData.userId = row("users", "username", "wang").get("id").getAsString();
		TsouBlogDetailsActivity1 a = blog("53068", 0);
		// Reads the private list field; 3 entries mean the booking fields have arrived.
		until(() -> ReflectionHelpers.<List<?>>getField(a, "list").size() == 3);
		click(a, R.id.content_book);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) d.findViewById(R.id.book_name), tel = (EditText) d.findViewById(R.id.book_tel);
		View ok = d.findViewById(R.id.bt_book);
		// Validation order: name first, then tel, each reported as an EditText error.
		ok.performClick();
		assertEquals("姓名不能为空", name.getError().toString());
		name.setText("李四");
		ok.performClick();
		assertEquals("电话不能为空", tel.getError().toString());
		tel.setText("13700000003");
		d.findViewById(R.id.book_time).performClick();
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 4 becomes the fifth month, shown as 05 in v[0].
		p.updateDate(2027, 4, 9);
		p.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		String[] v = {"2027-05-09", "青山村二组", "两位大人"};
		TextView time = (TextView) d.findViewById(R.id.book_time);
		until(() -> v[0].equals(time.getText().toString()));
		((EditText) d.findViewById(R.id.book_add)).setText(v[1]);
		((EditText) d.findViewById(R.id.book_note)).setText(v[2]);
		ok.performClick();
		assertEquals("预约成功", toast());
		ListView lv = mine("我的预约", MainBookActivity.class);
		View r = lv.getAdapter().getView(0, null, lv);
		assertNotNull(text(r, "李四"));
		int[] ids = {R.id.book_time, R.id.book_add, R.id.book_note};
		// The booked row shows time, address and note in the same order as v.
		for (int i = 0; i < 3; i++)
			assertEquals(v[i], ((TextView) r.findViewById(ids[i])).getText().toString());
		// confirmed before the booking fields are in: booked without them
		ReflectionHelpers.setField(a, "list", new ArrayList<Object>());
		// Opens the dialog again with the field list emptied.
		click(a, R.id.content_book);
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.book_name)).setText("王五");
		((EditText) d.findViewById(R.id.book_tel)).setText("13700000004");
		// Clears earlier toasts so toast waits for a new one instead of returning the first
		// booking's.
		ShadowToast.reset();
		d.findViewById(R.id.bt_book).performClick();
		assertEquals("预约成功", toast());
	}
}
