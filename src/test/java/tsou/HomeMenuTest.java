/*
 * Robolectric tests for the home screen: its slide-out menu, its map entry, its channel grid,
 * tiles and logos, and the channel lists these open, each checked against the test server's seeded
 * tables. home() starts the home screen and waits for its grid. menu() opens the slider, taps an
 * entry and follows the screen that entry starts. list() opens a channel's list through Skip and
 * waits for the first page. seed() rebuilds, newest first, the items a channel should list, so
 * rows can be compared with seed positions. Some tests edit server rows or AppShareData.userId
 * before opening a screen, and what that screen shows depends on those edits.
 */
package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.*;
import android.widget.*;

import com.baidu.mapapi.map.*;
import com.google.gson.*;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.activity.*;
import tsou.lib.adapter.*;
import tsou.lib.base.*;
import tsou.lib.bean.*;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.view.LeftSliderLayout;

/** The home's menu and map; the channel lists it opens. */
public class HomeMenuTest extends AppTest
{
	/**
	 * Set only by home(); menu() and opens() read it, so a test must call home() before using
	 * either.
	 */
	private MainTabhostActivity home;

	{
		// The instance initializer runs for each test instance before any test method, so every
		// activity built here sees a 320x470 screen and a width scale of 0.5.
		StaticConstant.sWidth = 320;
		StaticConstant.sHeight = 470;
		AppStart.scaleRate_W = 0.5f;
	}

	private void home()
	{
		// The grid gv_1 getting an adapter is the point at which the channels are taken as loaded;
		// tapping cells before that would find nothing to tap.
		home = start(MainTabhostActivity.class, new Intent().putExtra("ExtraTitleBarAble", false));
		until(() -> ((GridView) home.findViewById(R.id.gv_1)).getAdapter() != null);
	}

	/** Entry tapped in the open menu: it closes first. */
	private <T extends Activity> T menu(int entry, Class<T> cls)
	{
		// Each call checks a full round trip: the menu shows after the open button, and the slider
		// is closed again after the entry is tapped. Only then does it return the activity of cls
		// that the home screen started.
		LeftSliderLayout slider = (LeftSliderLayout) home.findViewById(R.id.main_slider_layout);
		home.findViewById(R.id.btn_menu_open).performClick();
		assertTrue(slider.isOpen() && home.findViewById(R.id.main_menu_bar).isShown());
		home.findViewById(entry).performClick();
		assertFalse(slider.isOpen());
		return follow(home, cls);
	}

	private JsonObject channel(int i)
	{
		// The row is read live from the server table, so edits a test makes to a channel row show
		// up in later calls.
		return server.table("channels").get(i).getAsJsonObject();
	}

	/** Channel i's list as Skip opens it, first page in. */
	private ListView list(int i)
	{
		// A bare, set-up Activity stands in as the caller, so Skip's routing for this ChannelBean
		// is what picks the list. The wait is for more than one position because the list counts a
		// footer as well as its items.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		new Skip(from).skipToListActivity(new Gson().fromJson(channel(i), ChannelBean.class));
		ListView lv = (ListView) follow(from, TsouListActivity.class).findViewById(R.id.act_list);
		until(() -> lv.getCount() > 1);
		return lv;
	}

	/** Channel i's items, newest first as listed. */
	private List<JsonObject> seed(int i)
	{
		// Items match when their chid JSON element equals the channel's id element. The sort
		// compares regtime strings in reverse, which puts the latest first because equal-width
		// timestamps sort the same way as text and as time.
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : server.table("items"))
			if (e.getAsJsonObject().get("chid").equals(channel(i).get("id")))
				l.add(e.getAsJsonObject());
		l.sort((a, b) -> s(b, "regtime").compareTo(s(a, "regtime")));
		return l;
	}

	private static String s(JsonObject o, String k)
	{
		return o.get(k).getAsString();
	}

	private static TextView tv(View v, int id)
	{
		return (TextView) v.findViewById(id);
	}

	private static String s(View v, int id)
	{
		return tv(v, id).getText().toString();
	}

	private static TsouAdapter<TsouBean> adapter(ListView lv)
	{
		// The footer makes the ListView wrap its adapter in a HeaderViewListAdapter. Unwrapping it
		// reaches the TsouAdapter that holds the loaded beans and their count, which exclude the
		// footer.
		return (TsouAdapter<TsouBean>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView lv, int i)
	{
		// A fresh row is built without a convertView, so it does not depend on which rows are laid
		// out on screen.
		return adapter(lv).getView(i, null, lv);
	}

	private static String toast(View v)
	{
		// The toast list is cleared first, so the toast returned is the one raised by this click
		// and not by an earlier one.
		ShadowToast.reset();
		v.performClick();
		return toast();
	}

	private static String id(ListView lv, Class<? extends Activity> cls)
	{
		return follow((Activity) lv.getContext(), cls).getIntent().getStringExtra("ExtraID");
	}

	private static String tap(ListView lv, int i, Class<? extends Activity> cls)
	{
		// The position i is passed both as the position and as the row id.
		lv.performItemClick(row(lv, i), i, i);
		return id(lv, cls);
	}

	private static View more(ListView lv)
	{
		// Unlike adapter(), this goes through the wrapping adapter, so its last position is the
		// footer; its first child is the load-more view.
		return ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
	}

	@Test
	public void menuOpensClosesAndLeadsToItsScreens()
	{
		home();
		View button = home.findViewById(R.id.btn_menu_open);
		// Two clicks in a row open the slider and then close it again.
		button.performClick();
		button.performClick();
		assertFalse(home.findViewById(R.id.main_menu_bar).isShown());
		menu(R.id.search, MainSearchActivity.class);
		menu(R.id.more, MainSettingActivity.class);
		// logged out: login first
		assertEquals(LoadOrRegister.TASK_SPECIAL_PERSONAL, menu(R.id.personal, LoadOrRegister.class).getIntent().getIntExtra("Extra", 0));
		AppShareData.userId = "2";
		menu(R.id.personal, PersonalCenterActivity.class);
	}

	@Test
	public void mapShowsTheCompany()
	{
		home();
		// The live company row; changing it later changes what the next map open reads.
		JsonObject c = server.table("company").get(0).getAsJsonObject();
		BaiduMapActivity map = menu(R.id.map, BaiduMapActivity.class);
		BaiduMap m = ((MapView) map.findViewById(R.id.act_map_view)).getMap();
		until(() -> m.getCenter() != null);
		String title = s(c, "title");
		assertEquals(title, CompanyInfo.getCompanyInfo().getTitle());
		// Latitude and longitude are joined into one string on each side, so one assertion checks
		// both. This holds only if each double's toString reproduces the seeded text.
		assertEquals(s(c, "maplat") + s(c, "maplng"), "" + m.getCenter().latitude + m.getCenter().longitude);
		assertEquals(Arrays.asList(title), m.getLabels());
		assertEquals(title, s(map.getWindow().getDecorView(), R.id.act_map_name));
		// no coordinates: no map
		c.addProperty("maplat", "");
		// Opening the map with an empty maplat still starts BaiduMapActivity, which shows the
		// act_map_none toast.
		assertEquals(menu(R.id.map, BaiduMapActivity.class).getString(R.string.act_map_none), toast());
	}

	@Test
	public void cellTileAndLogoOpenTheirChannel()
	{
		home();
		GridView grid = (GridView) home.findViewById(R.id.gv_1);
		grid.getAdapter().getView(1, null, grid).performClick();
		opens(1);
		// Channel 8 is reached by clicking whatever view in the home window shows its title.
		text(home.getWindow().getDecorView(), s(channel(8), "title")).performClick();
		opens(8);
		((ViewGroup) home.findViewById(R.id.line_group)).getChildAt(2).performClick();
		opens(2);
	}

	private void opens(int i)
	{
		// The list the home screen just started must show channel i's title in its title bar.
		assertEquals(s(channel(i), "title"), s(follow(home, TsouListActivity.class).getWindow().getDecorView(), R.id.main_title_tv));
	}

	@Test
	public void adapterGoesByType()
	{
		// Product and image channels share ProductAdapter; any type not in this map is expected to
		// use NewsListAdapter.
		Map<String, Class<?>> by = Map.of("product", ProductAdapter.class, "image", ProductAdapter.class, "group", GroupAdapter.class,
				"show", ShowAdapter.class);
		for (int i = 0; i < server.table("channels").size(); i++)
		{
			ListView lv = list(i);
			String type = s(channel(i), "type");
			assertEquals(by.getOrDefault(type, NewsListAdapter.class), adapter(lv).getClass());
			// The first page holds at most 10 items: with 12 seeded items it holds 10, with 3 it
			// holds 3.
			assertEquals(Math.min(10, seed(i).size()), adapter(lv).getList().size());
			// The right title-bar button is shown for blog channels and hidden for every other
			// type.
			assertEquals(type.equals("blog"), lv.getRootView().findViewById(R.id.main_right_btn).isShown());
		}
	}

	@Test
	public void newsRowsPagingAndTap()
	{
		ListView lv = list(0);
		List<JsonObject> seed = seed(0);
		for (int i = 0; i < 2; i++)
		{
			JsonObject o = seed.get(i);
			View row = row(lv, i);
			assertEquals(s(o, "title"), s(row, R.id.news_item_title));
			// The time shows the first 16 characters of regtime, which is the date down to the
			// minute.
			assertEquals(s(o, "regtime").substring(0, 16), s(row, R.id.news_item_time));
			// A logo of "0.gif" hides the row's image (GONE); any other logo leaves it showing.
			assertEquals(s(o, "logo").equals("0.gif"), row.findViewById(R.id.news_item_image).getVisibility() == View.GONE);
			// Backgrounds alternate by position: row 0 uses list_even_bg and row 1 uses
			// list_odd_bg.
			assertEquals(i == 0 ? R.drawable.list_even_bg : R.drawable.list_odd_bg, shadowOf(row.getBackground()).getCreatedFromResId());
		}
		// a row that hid its logo, recycled for one with a logo
		assertEquals(width(row(lv, 0)), width(adapter(lv).getView(0, row(lv, 1), lv)));
		assertEquals(s(seed.get(1), "id"), tap(lv, 1, TsouDetailsActivity.class));
		more(lv).performClick();
		// A count of 12 means the second page added 2 items, fewer than a full page of 10.
		until(() -> adapter(lv).getCount() == 12);
		assertEquals(s(seed.get(11), "title"), adapter(lv).getItem(11).getTitle());
		// a short page was the last
		assertEquals(lv.getContext().getString(R.string.not_data), toast(more(lv)));
		assertEquals(12, adapter(lv).getCount());
	}

	@Test
	public void pastTheLastPageTheListStays()
	{
		// Moving items 10 and 11 to chid "0" takes them out of channel 0. That leaves 10 items,
		// one full page, so load-more finds nothing more to add.
		for (JsonObject o : seed(0).subList(10, 12))
			o.addProperty("chid", "0");
		ListView lv = list(0);
		assertEquals(lv.getContext().getString(R.string.not_data), toast(more(lv)));
		assertEquals(10, adapter(lv).getCount());
	}

	@Test
	public void productsTwoARowPictureOpensDetail()
	{
		ListView lv = list(2);
		List<JsonObject> seed = seed(2);
		// Two rows besides the footer. Row 1 holds item 2 in its left half and hides its right
		// half, so channel 2 has 3 items: items 0 and 1 share row 0.
		assertEquals(2, lv.getCount() - 1);
		View row = row(lv, 1);
		assertEquals(s(seed.get(2), "title"), s(row, R.id.textViewList));
		assertEquals(View.INVISIBLE, ((View) row.findViewById(R.id.textViewList1).getParent()).getVisibility());
		// Clicking the picture, and not the row, is what opens the item's details.
		row.findViewById(R.id.imageViewList).performClick();
		assertEquals(s(seed.get(2), "id"), id(lv, TsouDetailsActivity.class));
		// one a row, also in a recycled two-a-row row
		lv = list(10);
		assertEquals(2, lv.getCount() - 1);
		// The two-a-row view from channel 2 is passed in as the convertView; the one-a-row adapter
		// must still fill proTitle from its own item 0.
		assertEquals(s(seed(10).get(0), "title"), s(adapter(lv).getView(0, row, lv), R.id.proTitle));
		assertEquals(s(seed(10).get(1), "id"), tap(lv, 1, TsouDetailsActivity.class));
	}

	@Test
	public void groupCountdownAndBuying()
	{
		ListView lv = list(3);
		// newest first: not started, running, running at price 0, ended
		View soon = row(lv, 0), now = row(lv, 1), ended = row(lv, 3);
		// A sale that has not started counts down to its start in gray, and its buy button only
		// raises a toast.
		assertTrue(s(soon, R.id.tvTime).startsWith("距开始"));
		assertEquals(Color.GRAY, tv(soon, R.id.tvTime).getCurrentTextColor());
		assertEquals("抢购还未开始，敬请期待！", toast(soon.findViewById(R.id.btnQiang)));
		assertTrue(s(now, R.id.tvTime).startsWith("距结束"));
		assertEquals(Color.RED, tv(now, R.id.tvTime).getCurrentTextColor());
		// Logged out, buying starts LoadOrRegister; following it here clears that start before the
		// user id is set.
		now.findViewById(R.id.btnQiang).performClick();
		follow((Activity) lv.getContext(), LoadOrRegister.class);
		AppShareData.userId = "2";
		assertEquals("已加入购物车", toast(now.findViewById(R.id.btnQiang)));
		// One successful buy writes one cart row, whose gid is the running item's id.
		assertEquals(s(seed(3).get(1), "id"), s(server.table("carts").get(0).getAsJsonObject(), "gid"));
		assertEquals("暂无报价，不能购买，敬请期待！", toast(row(lv, 2).findViewById(R.id.btnQiang)));
		assertEquals(1, server.table("carts").size());
		assertEquals("已结束", s(ended, R.id.tvTime));
		// An ended sale's button has no click listener at all.
		assertFalse(ended.findViewById(R.id.btnQiang).hasOnClickListeners());
		// Channel 9 lists all its seeded items on its first page, with the footer as the only
		// extra position.
		assertEquals(seed(9).size(), list(9).getCount() - 1);
	}

	@Test
	public void showStatusColoursAndRowTap()
	{
		ListView lv = list(4);
		TextView on = tv(row(lv, 0), R.id.item_status), off = tv(row(lv, 1), R.id.item_status);
		// Text and colour of both rows are joined into one string: green for one still running,
		// red for one that has ended.
		assertEquals("进行中" + Color.GREEN + "已结束" + Color.RED, "" + on.getText() + on.getCurrentTextColor() + off.getText() + off.getCurrentTextColor());
		assertEquals(s(seed(4).get(1), "id"), tap(lv, 1, TsouDetailsActivity.class));
	}

	@Test
	public void blogPublishesAndOpensPosts()
	{
		ListView lv = list(1);
		Button right = (Button) lv.getRootView().findViewById(R.id.main_right_btn);
		assertEquals("发布", right.getText().toString());
		right.performClick();
		// 发布 opens EditBBSReport, passing the channel's id as ExtraChid so the post goes to this
		// channel.
		assertEquals(s(channel(1), "id"), follow((Activity) lv.getContext(), EditBBSReport.class).getIntent().getStringExtra("ExtraChid"));
		assertEquals(s(seed(1).get(0), "id"), tap(lv, 0, TsouBlogDetailsActivity1.class));
	}
}
