/*
 * Queues a download of the map app package through the system DownloadManager and saves it as
 * map.apk in the public Downloads directory.
 */
package tsou.lib.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import tsou.lib.config.NetworkConstant;

/**
 * 从服务端下载地图客户端
 */
public class UpdateSoft
{
	private static final String MAP_APP_PATH = "upload/app/map.apk";

	private final Context mContext;

	// isUpdate: 是否为本应用的升级，地图下载时为 false
	public UpdateSoft(Context context, boolean isUpdate)
	{
		mContext = context;
	}

	public void downAppFile1()
	{
		// The source is the server base address followed by upload/app/map.apk.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(NetworkConstant.sPortServe() + MAP_APP_PATH));
		request.setTitle("百度地图");
		// The system service performs the transfer; this method returns right after enqueueing and
		// does not track progress.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "map.apk");
		((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
