/*
 * Downloads an image URL on a new background thread into the public Pictures directory and names
 * the file after the last path segment of the URL. The optional progress dialog is shown on the
 * calling thread. The main looper then dismisses it and shows a toast with the result. On success
 * the file is passed to the media scanner when a dialog supplies a context. On any failure the
 * partly written file is deleted.
 */
package tsou.lib.tools;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tsou.lib.util.ToastShow;

/**
 * 把网络图片存到系统“图片”目录
 */
public class AsyncImageLoaderToFileSoftReference {

	/** 后台下载 url（连接、读取各 timeout 毫秒），存为同名文件并交媒体扫描收录，完成后关对话框并提示 */
	public void saveBitMap(final String url, final int timeout, final ProgressDialog dialog, final ToastShow toast) {
		// Created up front so the worker thread can post the result back to the main thread, where
		// the dialog and toast must be touched.
		final Handler handler = new Handler(Looper.getMainLooper());
		if (dialog != null && !dialog.isShowing())
			dialog.show();
		new Thread() {
			@Override
			public void run() {
				String msg;
				File file = null;
				try {
					String name = Uri.parse(url).getLastPathSegment();
					if (name == null)
						throw new IOException("no file name: " + url);
					File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					dir.mkdirs();
					// An existing file of the same name is overwritten.
					file = new File(dir, name);
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(timeout);
					c.setReadTimeout(timeout);
					// Any status other than 200 is handled as a failure, so the empty file just
					// created is removed in the catch.
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
						throw new IOException("HTTP " + c.getResponseCode());
					InputStream in = c.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
					} finally {
						out.close();
						in.close();
						c.disconnect();
					}
					msg = "图片已保存至" + file.getPath();
					// 让系统相册收录这张图
					if (dialog != null)
						MediaScannerConnection.scanFile(dialog.getContext(), new String[] { file.getPath() }, null, null);
				} catch (Exception e) {
					// file is set before the download starts, so a failed or partial download
					// leaves no file behind.
					if (file != null)
						file.delete();
					msg = "图片保存失败";
				}
				final String text = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed only if it is still showing, since the user may
						// have closed it.
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
						if (toast != null)
							toast.show(text);
					}
				});
			}
		}.start();
	}
}
