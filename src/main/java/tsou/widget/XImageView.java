/*
 * fullURL turns a stored name into a full address. setImageURL loads into the image through the
 * shared Universal Image Loader, which is set up lazily with default settings. The background
 * variants load the bitmap through a callback, which applies it only while mURL still matches, so
 * a slow earlier load cannot overwrite a newer one.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tsou.lib.R;
import tsou.lib.config.NetworkConstant;

/**
 * 网络图片控件：相对名取自服务器 upload/（博客图在 upload/blog/），http(s) 地址原样使用
 */
public class XImageView extends ImageView {
	private String mURL;

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String fullURL(String name, boolean blog) {
		// Returns an empty string, which the options below map to the placeholder image.
		if (TextUtils.isEmpty(name))
			return "";
		if (name.startsWith("http://") || name.startsWith("https://"))
			return name;
		// For example, "/a.jpg" becomes the server base plus "upload/a.jpg", or plus
		// "upload/blog/a.jpg" for blog. "upload/x/a.jpg" gets only the base added.
		if (name.startsWith("/"))
			name = name.substring(1);
		// 已带 upload/ 的路径只补服务器地址
		return NetworkConstant.sPortServe() + (name.startsWith("upload/") ? "" : blog ? "upload/blog/" : "upload/") + name;
	}

	private ImageLoader loader() {
		ImageLoader l = ImageLoader.getInstance();
		// The loader is a process-wide singleton. It is set up once with the application context,
		// so no activity is held.
		if (!l.isInited())
			l.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		return l;
	}

	private static DisplayImageOptions options(boolean cache) {
		// Resetting before loading clears a previous picture from a reused view; both a failed
		// load and an empty address show the same placeholder.
		return new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache)
				.resetViewBeforeLoading(true).showImageOnFail(R.drawable.widget_img_none)
				.showImageForEmptyUri(R.drawable.widget_img_none).build();
	}

	/** 最后一次设置的完整地址 */
	public String getURL() {
		return mURL;
	}

	public void setImageURL(String url) {
		setImageURL(url, true);
	}

	/** cache: 是否缓存到内存和磁盘 */
	public void setImageURL(String url, boolean cache) {
		// Set before the load starts, so getURL reflects the request even before it finishes.
		mURL = fullURL(url, false);
		loader().displayImage(mURL, this, options(cache));
	}

	public void setBackgroundURL(String url) {
		setBackgroundURL(url, true);
	}

	public void setBackgroundURL(String url, boolean cache) {
		loadBackground(fullURL(url, false), cache);
	}

	public void setBlogBackgroundURL(String url) {
		loadBackground(fullURL(url, true), true);
	}

	private void loadBackground(final String url, boolean cache) {
		mURL = url;
		loader().loadImage(url, options(cache), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bmp) {
				// url is this request's address and mURL the latest one; a mismatch means a newer
				// request replaced this one.
				if (url.equals(mURL) && bmp != null)
					setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				if (url.equals(mURL))
					setBackgroundResource(R.drawable.widget_img_none);
			}
		});
	}
}
