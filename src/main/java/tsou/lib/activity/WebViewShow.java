/*
 * Loads the page returned by getUrl() into a JavaScript-enabled WebView, with CallClient attached
 * before loading starts.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.common.CallClient;

/**
 * 网页显示：ExtraWebUrl，标题 ExtraTitle
 */
public class WebViewShow extends TsouActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		mWebView = (WebView) findViewById(R.id.act_web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面加载完成后才从进度条切换到网页
		mWebView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.act_web_switcher)));
		// getUrl() is called from onCreate, so an override runs before its subclass's onCreate
		// body and cannot use fields that body sets.
		mWebView.loadUrl(getUrl());
	}

	protected String getUrl() {
		return getIntent().getStringExtra("ExtraWebUrl");
	}
}
