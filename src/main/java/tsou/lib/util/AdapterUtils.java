/*
 * Scales a design height by a screen ratio; for example, base 200 at rate 1.5 gives 300, and a
 * zero or negative rate returns 200 unchanged.
 */
package tsou.lib.util;

/**
 * 列表图片尺寸
 */
public class AdapterUtils
{
	/**
	 * 设计稿上的高度 base 按屏宽比例缩放；比例未记录时用原值
	 */
	public static float getImageHeight(float scaleRate, int base)
	{
		return scaleRate > 0 ? base * scaleRate : base;
	}
}
