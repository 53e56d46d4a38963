/*
 * Build-wide switches for one app: the cid sent in several server request paths, the shop
 * category, push and share options, list icon and background choices, and how the ad carousel
 * scrolls and shows its title and position points.
 */
package tsou.lib.config;

import android.view.Gravity;

/**
 * 本应用的配置
 */
public class TsouConfig
{
	public enum Category
	{
		NORMAL, SHOP
	}

	/**
	 * ServersPort appends this as the cid parameter for channel, ad, search and company requests.
	 */
	public static final String APP_CID = "1151";
	public static final Category APP_CATEGORY = Category.SHOP;
	// 是否开启推送
	public static final boolean HAS_NOTIFICATION = true;
	public static final boolean DETAIL_SHOW_COUNT = false;
	// 0: 友盟分享, 1: 系统分享
	public static final int DETAIL_SHARE_TYPE = 0;
	public static final String APP_WX_ID = "";
	// 列表中显示图标的栏目类型
	public static final String[] LISTVIEW_HAS_ICON_TYPE_ARRAY = {};
	public static final boolean LISTVIEW_HAS_DIFFERENT_BG = true;
	public static final boolean LISTVIEW_HAS_BG_INCLUDE_ICON = true;
	public static final boolean METRO_HAS_TEXT_SHOW = true;
	// 广告
	public static final boolean AD_COMPATIBLE = true;
	public static final boolean AD_HAS_TITLE = true;
	public static final boolean AD_HAS_POINTS = true;
	public static final boolean AD_NAV_ABLE = false;
	public static final boolean AD_AUTO_SCROLL = true;
	/**
	 * Gravity flags combined with bitwise OR, which places the ad position points at the
	 * bottom-right corner.
	 */
	public static final int AD_POINTS_POSITION = Gravity.BOTTOM | Gravity.RIGHT;
}
