/*
 * Drawable ids that lists use: a per-type icon table, empty here, and alternating even and odd row
 * backgrounds.
 */
package tsou.lib.config;

import tsou.lib.R;

/**
 * 列表使用的图片资源
 */
public class TsouRescourse
{
	public static class drawable
	{
		// 按 mTypeID 取图标, -1 表示不显示
		public static final int[] ICON_ARRAY = {};
		public static final int LIST_VIEW_EVEN_BG = R.drawable.list_even_bg;
		public static final int LIST_VIEW_ODD_BG = R.drawable.list_odd_bg;
	}
}
