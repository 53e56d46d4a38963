/*
 * Static helpers for a connectivity check, a single shared loading dialog, and storing
 * serialisable objects in app-private files named by key.
 */
package tsou.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import tsou.lib.config.StaticConstant;

/**
 * 网络状态、加载对话框与对象存储
 */
public class Utils
{
	/**
	 * At most one loading dialog is tracked; opening a new one replaces the previous one.
	 */
	private static ProgressDialog sDialog;

	public static boolean isConnect(Context context)
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
		// No connectivity service, or no active network, counts as offline.
		return info != null && info.isConnected();
	}

	public static void onCreateDialog(Context context)
	{
		// Any earlier dialog is closed first so that only one is showing at a time.
		onfinishDialog();
		if (StaticConstant.isShowLoading)
		{
			// Indeterminate and cancelable by the user; it is shown only while
			// StaticConstant.isShowLoading is true.
			sDialog = ProgressDialog.show(context, null, "正在加载...", true, true);
		}
	}

	public static void onfinishDialog()
	{
		if (sDialog != null)
		{
			if (sDialog.isShowing())
			{
				// Errors from dismiss are swallowed, and the reference is still cleared below.
				try
				{
					sDialog.dismiss();
				}
				catch (Exception e)
				{
				}
			}
			sDialog = null;
		}
	}

	/**
	 * 以 key 为文件名保存可序列化的对象
	 */
	public static void saveObject(Context context, String key, Object object)
	{
		try
		{
			// MODE_PRIVATE replaces any existing file of that name; failures are only printed, so
			// callers get no signal.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			out.writeObject(object);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Object readObject(Context context, String key)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
			Object object = in.readObject();
			in.close();
			return object;
		}
		catch (Exception e)
		{
			// A missing file, unreadable data or an unknown class all return null, so null also
			// stands for nothing stored.
			return null;
		}
	}
}
