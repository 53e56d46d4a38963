/*
 * Resizes a view by scaling sizes taken from a 640-pixel-wide design to the screen width held in
 * StaticConstant.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.config.StaticConstant;

/**
 * 按 640 宽的设计稿缩放控件
 */
public class UIResize
{
	public static void setLinearResizeUINew2(View view, int width, int height)
	{
		resize(view, width, height);
	}

	public static void setRelativeResizeUINew3(View view, int width, int height)
	{
		resize(view, width, height);
	}

	private static void resize(View view, int width, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Views without layout params are left untouched, and so is every view while the screen
		// width is still zero.
		if (lp == null || StaticConstant.sWidth == 0)
		{
			return;
		}
		// Multiplying before dividing keeps precision in integer maths: 100 at width 1080 gives
		// 108000/640 = 168. Height also scales by width, which keeps the aspect ratio.
		lp.width = width * StaticConstant.sWidth / 640;
		lp.height = height * StaticConstant.sWidth / 640;
		view.setLayoutParams(lp);
	}
}
