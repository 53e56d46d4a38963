/*
 * Shows short toasts from plain text, from a string resource, or as a fixed network-unavailable
 * message. Every overload ends in show(String).
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastShow
{
	private final Context mContext;

	public static ToastShow getInstance(Context context)
	{
		// Builds a new instance on each call around the application context, so no activity is
		// held by the toaster.
		return new ToastShow(context.getApplicationContext());
	}

	public ToastShow(Context context)
	{
		mContext = context;
	}

	/**
	 * 网络不可用
	 */
	public void show()
	{
		show("网络不可用，请检查网络设置");
	}

	public void show(int resId)
	{
		// The resource is resolved through the stored context before display.
		show(mContext.getString(resId));
	}

	public void show(String text)
	{
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
