// Stand-in for the share SDK's UMSnsService: shares text through the system share sheet.
package com.umeng.api.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMSnsService {
	public enum RETURN_STATUS {
		UPDATED
	}

	/** Where the text went: the system share sheet. */
	public enum SHARE_TO {
		SYSTEM
	}

	public interface DataSendCallbackListener {
		void onDataSendFinished(RETURN_STATUS status, SHARE_TO to);

		void onDataSendFailedWithException(UMSNSException e, SHARE_TO to);
	}

	public static void share(Context context, String text, DataSendCallbackListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, "分享到");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (RuntimeException e) {
			if (listener != null) {
				listener.onDataSendFailedWithException(new UMSNSException(String.valueOf(e.getMessage())), SHARE_TO.SYSTEM);
			}
			return;
		}
		// Reported as soon as the chooser starts, before a target is picked or anything is sent;
		// the SDK reports only after the post is sent.
		if (listener != null) {
			listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.SYSTEM);
		}
	}
}
