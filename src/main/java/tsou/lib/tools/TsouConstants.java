/*
 * Holds one shared image saver that detail pages use.
 */
package tsou.lib.tools;

public class TsouConstants {
	// 详情页保存图片用
	public static AsyncImageLoaderToFileSoftReference asynImageLoaderCouponList = new AsyncImageLoaderToFileSoftReference();
}
