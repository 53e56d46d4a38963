/*
 * Reuses the menu of MainSettingActivity with its own title and three entries in place of the
 * feedback entry, opening bookings, favourites and orders.
 */
package tsou.lib.activity;

import android.content.Intent;

import tsou.lib.R;

/**
 * 个人中心：我的预约、我的收藏、我的订单
 */
public class PersonalCenterActivity extends MainSettingActivity {

	@Override
	protected void initEntries() {
		mMainTitleView.setText(R.string.act_personal);
		addEntry(R.string.act_my_book, new Intent(this, MainBookActivity.class));
		addEntry(R.string.act_my_fav, new Intent(this, MainCollectionActivity.class));
		addEntry(R.string.act_my_order, new Intent(this, OrderListActivity.class));
	}
}
