package tsou.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tsou.lib.R;

/**
 * 分享：交给系统的分享面板（微信 id 只有微信 SDK 用得着，系统面板不需要）
 */
public class UMShareUtil {
	private final Context mContext;

	public UMShareUtil(Context context, String wxId) {
		mContext = context;
	}

	public void share(String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, mContext.getString(R.string.widget_share));
		if (!(mContext instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(chooser);
	}
}
