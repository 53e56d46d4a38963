/*
 * Keeps only the Context and passes the text to UMSnsService.share with null as the third
 * argument.
 */
package tsou.share;

import android.content.Context;

import com.umeng.api.sns.UMSnsService;

/**
 * 分享：交给系统的分享面板（微信 id 只有微信 SDK 用得着，系统面板不需要）
 */
public class UMShareUtil {
	private final Context mContext;

	public UMShareUtil(Context context, String wxId) {
		mContext = context;
	}

	public void share(String text) {
		UMSnsService.share(mContext, text, null);
	}
}
