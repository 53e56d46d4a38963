/*
 * Tests the 个人中心 lists of a logged-in user: bookings, favourites and orders. Each is opened from
 * PersonalCenterActivity by the label text of its entry. open() follows the list screen the entry
 * starts into mList, which later dial, web, toast and dialog checks use. It waits until enough
 * rows have loaded, counting the footer. Rows are compared with the server's seed tables, and some
 * tests edit or stop the server first. The tall h2000dp screen lets getChildAt() reach every row
 * of these short lists.
 */
package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.activity.*;
import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;

/** 个人中心 of the seed user: bookings, favourites, orders. */
@Config(qualifiers = "h2000dp")
public class PersonalCenterTest extends AppTest
{
	/**
	 * Parallel arrays indexed by entry: 0 is bookings, 1 is favourites, 2 is orders. ENTRY[i] is
	 * the label tapped and LIST[i] is the screen expected.
	 */
	private static final int[] ENTRY = {R.string.act_my_book, R.string.act_my_fav, R.string.act_my_order};
	private static final Class<?>[] LIST = {MainBookActivity.class, MainCollectionActivity.class, OrderListActivity.class};
	/**
	 * The last list screen open() reached; delete() messages, dial intents and not_data strings
	 * are read from it.
	 */
	private Activity mList;

	@Before
	public void login()
	{
		StaticConstant.sWidth = 320; // the favourites' logo size
		// Runs before each test, logging in as users row 0; a test may switch users afterwards, as
		// the no-data test does.
		AppShareData.userId = s(row("users", 0), "id");
	}

	private JsonObject row(String table, int i)
	{
		return server.table(table).get(i).getAsJsonObject();
	}

	private static String s(JsonObject o, String k)
	{
		return o.get(k).getAsString();
	}

	/** Opens 个人中心 entry i (as the home menu opens 个人中心), waits for more than `rows` items (footer included). */
	@SuppressWarnings("unchecked")
	private ListView open(int i, int rows)
	{
		PersonalCenterActivity pc = start(PersonalCenterActivity.class, new Intent().putExtra("ExtraHasBack", true));
		text(pc.getWindow().getDecorView(), pc.getString(ENTRY[i])).performClick();
		mList = follow(pc, (Class<Activity>) LIST[i]);
		// Orders list in act_list, while bookings and favourites list in xListView.
		ListView list = (ListView) mList.findViewById(i == 2 ? R.id.act_list : R.id.xListView);
		// The count includes the footer, so open(0, 3) waits for 3 bookings plus the footer, and
		// open(i, 0) waits only for the footer.
		until(() -> list.getCount() > rows);
		return list;
	}

	private static TextView v(ListView list, int row, int id)
	{
		// getChildAt() reads the laid-out row view, not a freshly built one, so the row must be on
		// screen.
		return (TextView) list.getChildAt(row).findViewById(id);
	}

	private static String t(ListView list, int row, int id)
	{
		return v(list, row, id).getText().toString();
	}

	/** Long-presses a row and confirms; returns the dialog's message. */
	private static String delete(ListView list, int row)
	{
		// The long-click listener is called directly, and the latest alert dialog is the
		// confirmation it raised.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void bookingsShowRowsAndDial()
	{
		ListView list = open(0, 3);
		JsonObject b = row("books", 0);
		for (JsonElement e : server.table("items"))
			if (e.getAsJsonObject().get("id").equals(b.get("infoid")))
				assertEquals(s((JsonObject) e, "title"), t(list, 0, R.id.book_title));
		assertEquals(s(b, "realname"), t(list, 0, R.id.book_name));
		// bookValues rows 0, 1 and 2 fill the first booking's time, note and address fields, in
		// that order.
		assertEquals(s(row("bookValues", 0), "content"), t(list, 0, R.id.book_time));
		assertEquals(s(row("bookValues", 1), "content"), t(list, 0, R.id.book_note));
		assertEquals(s(row("bookValues", 2), "content"), t(list, 0, R.id.book_add));
		assertEquals("待确认", t(list, 0, R.id.book_status));
		assertEquals("已确认", t(list, 1, R.id.book_status));
		// The second booking has no note, and shows the 暂无信息 placeholder instead.
		assertEquals("暂无信息", t(list, 1, R.id.book_note));
		assertEquals("已完成", t(list, 2, R.id.book_status));
		TextView tel = v(list, 0, R.id.book_tel);
		assertEquals(s(row("users", 0), "tel"), tel.getText().toString());
		// The phone number is underlined, and a click starts ACTION_DIAL with a tel: URI built
		// from the shown text.
		assertTrue(tel.getPaint().isUnderlineText());
		tel.performClick();
		Intent dial = shadowOf(mList).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + tel.getText(), dial.getDataString());
	}

	@Test
	public void bookingDeleteRemovesRowOnceAndReportsRefusal()
	{
		ListView list = open(0, 3);
		assertEquals(mList.getString(R.string.delete_data), delete(list, 0));
		// the row goes, and is not listed twice after a reload
		until(() -> list.getCount() != 4 && !ShadowDialog.getLatestDialog().isShowing());
		// The server drops from 3 bookings to 2, and the list shows 2 rows plus the footer.
		assertEquals(2, server.table("books").size());
		assertEquals(3, list.getCount());
		assertEquals("已确认", t(list, 0, R.id.book_status));
		// With every sn changed, the next delete fails: the list shows delete_error and keeps all
		// its rows.
		for (JsonElement e : server.table("books"))
			e.getAsJsonObject().addProperty("sn", "gone");
		delete(list, 0);
		assertEquals(mList.getString(R.string.delete_error), toast());
		assertEquals(3, list.getCount());
	}

	@Test
	public void bookingsLoadTheNextPage()
	{
		// Eight more bookings for the same uid, ids 90 to 97, give 11 with the 3 seeded. The first
		// page shows 10 plus the footer (11), and load-more adds the last one (12).
		for (int i = 0; i < 8; i++)
		{
			JsonObject b = new JsonObject();
			b.add("uid", row("books", 0).get("uid"));
			b.addProperty("id", "9" + i);
			b.addProperty("regtime", "2000-01-01 00:00:0" + i);
			server.table("books").add(b);
		}
		ListView list = open(0, 10);
		assertEquals(11, list.getCount());
		text(list.getAdapter().getView(10, null, list), "加载更多").performClick();
		until(() -> list.getCount() == 12);
		// past the short last page: nothing listed twice
		text(list.getAdapter().getView(11, null, list), "加载更多").performClick();
		assertEquals(mList.getString(R.string.not_data), toast());
		assertEquals(12, list.getCount());
	}

	@Test
	public void favouritesShowOpenAndDelete()
	{
		JsonObject blog = row("favs", 0), news = row("favs", 1);
		// A regtime carrying a ".0" suffix still shows only its first 19 characters, which cuts
		// the suffix off.
		blog.addProperty("regtime", s(blog, "regtime") + ".0");
		// A logo of "0.gif" hides this favourite's image.
		news.addProperty("infologo", "0.gif");
		ListView list = open(1, 2);
		assertEquals(s(blog, "infotitle"), t(list, 0, R.id.news_item_title));
		assertEquals(s(blog, "regtime").substring(0, 19), t(list, 0, R.id.news_item_time));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.news_item_image).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.news_item_image).getVisibility());
		// The first favourite opens TsouBlogDetailsActivity1 and the second opens
		// TsouDetailsActivity, each with its infoid as ExtraID.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent i = shadowOf(mList).getNextStartedActivity();
		assertEquals(TsouBlogDetailsActivity1.class.getName(), i.getComponent().getClassName());
		assertEquals(s(blog, "infoid"), i.getStringExtra("ExtraID"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		i = shadowOf(mList).getNextStartedActivity();
		assertEquals(TsouDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(s(news, "infoid"), i.getStringExtra("ExtraID"));
		// the long press is used up: it opens no item
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One favourite is left, plus the footer.
		until(() -> list.getCount() == 2);
		assertEquals(1, server.table("favs").size());
		assertEquals(s(news, "infotitle"), t(list, 0, R.id.news_item_title));
	}

	@Test
	public void ordersPayConfirmOrNothing()
	{
		// newest first: unpaid unsent, paid unsent, sent, received
		ListView list = open(2, 4);
		JsonObject o = row("orders", 0);
		// Title, order number, price with ￥, the first 16 characters of regtime, quantity and both
		// status texts are joined, so one assertion checks the whole first row.
		assertEquals(s(o, "title") + s(o, "ordernum") + "￥" + s(o, "price") + s(o, "regtime").substring(0, 16) + s(o, "num") + "未付款未发货",
				t(list, 0, R.id.title) + t(list, 0, R.id.orderNum) + t(list, 0, R.id.price) + t(list, 0, R.id.time) + t(list, 0, R.id.num)
						+ t(list, 0, R.id.payStatus) + t(list, 0, R.id.orderStatus));
		assertEquals("已付款已发货", t(list, 2, R.id.payStatus) + t(list, 2, R.id.orderStatus));
		// The action button is hidden for a paid unsent order and for a received one.
		assertEquals(View.GONE, v(list, 1, R.id.pay).getVisibility());
		assertEquals(View.GONE, v(list, 3, R.id.pay).getVisibility());
		TextView pay = v(list, 0, R.id.pay), confirm = v(list, 2, R.id.pay);
		assertEquals("付款", pay.getText().toString());
		pay.performClick();
		WebView web = (WebView) follow(mList, WebViewShow.class).findViewById(R.id.act_web_view);
		// Paying opens WebViewShow on the Alipay_Send service URL, with the order number as str.
		assertEquals(NetworkConstant.sPortServe() + "Alipay_Send?str=" + s(o, "ordernum"), shadowOf(web).getLastLoadedUrl());
		assertEquals("确认收货", confirm.getText().toString());
		confirm.performClick();
		assertEquals("确认收货成功", toast());
		// A successful confirm sets sendstatus to "2" on orders table row 1, the row that backs
		// the sent order listed third.
		assertEquals("2", s(row("orders", 1), "sendstatus"));
		// Cleared so the next toast read comes from the second confirm, which must fail because
		// that order is already confirmed.
		ShadowToast.reset();
		confirm.performClick();
		assertEquals("确认收货失败", toast());
	}

	@Test
	public void bookingsAndFavouritesThatFailToLoadSaySo()
	{
		server.stop();
		for (int i = 0; i < 2; i++)
		{
			ShadowToast.reset();
			open(i, 0);
			assertEquals("网络不可用，请检查网络设置", toast());
			// After a failed load, no loading dialog is left showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void listsOfAUserWithoutDataSayNone()
	{
		// Users row 1 has no bookings, favourites or orders, so each list holds only its footer
		// and shows not_data.
		AppShareData.userId = s(row("users", 1), "id");
		for (int i = 0; i < 3; i++)
		{
			ShadowToast.reset();
			open(i, 0);
			assertEquals(mList.getString(R.string.not_data), toast());
		}
	}
}
