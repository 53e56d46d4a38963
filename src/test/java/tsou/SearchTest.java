package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouBlogDetailsActivity1;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.adapter.SearchListAdapter;
import tsou.lib.config.StaticConstant;

/** Search from the home menu's 搜索: key and type sent, rows shown and opened, empty key and no match. */
public class SearchTest extends AppTest
{
	@Before
	public void screen()
	{
		// Fixed values for these statics so every test lays out the same screen.
		StaticConstant.sWidth = 320;
		StaticConstant.sHeight = 470;
		AppStart.scaleRate_W = 0.5f;
	}

	/** The search screen as the home menu's 搜索 opens it. */
	private static MainSearchActivity open()
	{
		MainTabhostActivity home = start(MainTabhostActivity.class, new Intent());
		home.findViewById(R.id.search).performClick();
		return follow(home, MainSearchActivity.class);
	}

	/** Picks type button i, enters the key and taps 搜索. */
	private static void search(Activity a, int i, String key)
	{
		RadioGroup types = (RadioGroup) a.findViewById(R.id.act_search_type);
		// Button 0 searches all types; buttons 1..5 each pick one type.
		types.check(types.getChildAt(i).getId());
		((EditText) a.findViewById(R.id.act_search_key)).setText(key);
		a.findViewById(R.id.act_search_btn).performClick();
	}

	private static String s(JsonObject o, String k)
	{
		// A missing field reads as "", the same as an empty one.
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	/**
	 * Waits for the rows of the server's items whose title has key (type "" = any), then checks each row's
	 * text and picture and that a tap opens the screen of type (the item's own when "") for that item.
	 */
	private void rows(Activity a, String key, String type)
	{
		List<JsonObject> expected = new ArrayList<JsonObject>();
		for (JsonElement e : server.table("items"))
		{
			JsonObject o = e.getAsJsonObject();
			// The same filter as the server's Search_List, with type "" matching any type.
			if (s(o, "title").contains(key) && (type.isEmpty() || type.equals(s(o, "type"))))
			{
				expected.add(o);
			}
		}
		ListView list = (ListView) a.findViewById(R.id.act_list);
		// The list has header or footer views, so its adapter wraps the row adapter; rows are
		// counted on the inner one.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		until(() -> rows.getCount() > 0);
		assertTrue(rows instanceof SearchListAdapter);
		assertEquals(type, StaticConstant.searchType);
		assertEquals(expected.size(), rows.getCount());
		for (int i = 0; i < rows.getCount(); i++)
		{
			View row = rows.getView(i, null, list);
			String title = ((TextView) row.findViewById(R.id.news_item_title)).getText().toString();
			// Rows are matched by title, so matching titles must be distinct; an unknown title
			// fails on get().
			JsonObject o = expected.stream().filter(x -> s(x, "title").equals(title)).findFirst().get();
			String des = s(o, "des"), logo = s(o, "logo"), t = s(o, "type");
			// Without des, a row shows regtime cut to 19 characters, so a value ending ".0" shows
			// without it.
			assertEquals(des.isEmpty() ? s(o, "regtime").substring(0, 19) : des,
					((TextView) row.findViewById(R.id.news_item_time)).getText().toString());
			// "0.gif" and an empty logo both mean no picture.
			assertEquals(logo.equals("0.gif") || logo.isEmpty() ? View.GONE : View.VISIBLE,
					row.findViewById(R.id.news_item_image).getVisibility());
			row.performClick();
			Intent shown = shadowOf(a).getNextStartedActivity();
			assertEquals((t.equals("blog") ? TsouBlogDetailsActivity1.class : TsouDetailsActivity.class).getName(),
					shown.getComponent().getClassName());
			assertEquals(title, s(o, "id"), shown.getStringExtra("ExtraID"));
			assertEquals(t, shown.getStringExtra("ExtraType"));
		}
		// one recycled row through all rows and back shows each picture as a new row does
		View recycled = null;
		// n = 3 gives rows 0, 1, 2, 2, 1, 0, so one view is refilled by rows in both directions.
		for (int k = 0; k < 2 * rows.getCount(); k++)
		{
			int i = k < rows.getCount() ? k : 2 * rows.getCount() - 1 - k;
			recycled = rows.getView(i, recycled, list);
			assertEquals(width(rows.getView(i, null, list)), width(recycled));
		}
	}

	@Test
	public void searchAllShowsRowsThatOpenByTheirOwnType()
	{
		// A row with no picture and a long regtime joins the matches of "农".
		JsonObject extra = new JsonObject();
		extra.addProperty("id", "990");
		extra.addProperty("type", "needs");
		extra.addProperty("title", "农机出租");
		extra.addProperty("logo", "");
		// Appending ".0" makes the regtime longer than the 19 characters a row shows.
		extra.addProperty("regtime", s(server.table("items").get(0).getAsJsonObject(), "regtime") + ".0");
		server.table("items").add(extra);
		MainSearchActivity a = open();
		search(a, 0, "农");
		rows(a, "农", "");
	}

	@Test
	public void typeChoiceSetsSearchTypeAndRowsOpenByTypeIdField()
	{
		MainSearchActivity a = open();
		// Buttons 1..5; each key also matches items of other types.
		String[] types = { "news", "product", "needs", "company", "blog" }, keys = { "农", "有", "一", "有", "一" };
		for (int i = 0; i < types.length; i++)
		{
			search(a, i + 1, keys[i]);
			rows(a, keys[i], types[i]);
		}
	}

	@Test
	public void emptyKeyIsRefusedAndNoMatchSaysNoData()
	{
		MainSearchActivity a = open();
		search(a, 1, "");
		assertEquals(a.getString(R.string.act_search_hint), ((EditText) a.findViewById(R.id.act_search_key)).getError().toString());
		assertEquals("", StaticConstant.searchType);
		search(a, 0, "无此关键字");
		assertEquals(a.getString(R.string.not_data), toast());
		// Count 1: the only item is the list's header or footer view; there are no rows.
		assertEquals(1, ((ListView) a.findViewById(R.id.act_list)).getCount());
	}
}
