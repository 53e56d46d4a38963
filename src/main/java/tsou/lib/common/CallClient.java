/*
 * WebViewClient that flips the given ViewSwitcher to its second child once a page finishes
 * loading, so the loading view gives way to the page.
 */
package tsou.lib.common;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

/**
 * 网页加载完成后，由加载提示切换到网页
 */
public class CallClient extends WebViewClient
{
	private final ViewSwitcher mSwitcher;

	/**
	 * The context argument is not kept.
	 */
	public CallClient(Context context, ViewSwitcher switcher)
	{
		mSwitcher = switcher;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// The switcher is optional; with null, page loads change nothing.
		if (mSwitcher != null)
		{
			mSwitcher.setDisplayedChild(1);
		}
	}
}
