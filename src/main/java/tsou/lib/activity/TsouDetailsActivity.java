/*
 * Web page for one item: the URL is built from the item's type and id, and a default title is set
 * when mTitle is empty.
 */
package tsou.lib.activity;

import android.net.Uri;
import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.ServersPort;

/**
 * 详情页：ExtraType 与 ExtraID 的 <Prefix>_Content 网页
 */
public class TsouDetailsActivity extends WebViewShow {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mTitle.length() == 0) {
			mMainTitleView.setText(R.string.act_detail);
		}
	}

	@Override
	protected String getUrl() {
		// Runs inside super.onCreate(), so it reads only the Intent; Uri.encode escapes the id,
		// e.g. "a b" becomes "a%20b".
		return NetworkConstant.sPortServe() + ServersPort.prefix(getIntent().getStringExtra("ExtraType")) + "_Content?id="
				+ Uri.encode(getIntent().getStringExtra("ExtraID"));
	}
}
