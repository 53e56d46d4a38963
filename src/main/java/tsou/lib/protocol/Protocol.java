/*
 * Sends HTTP requests to the server base address from NetworkConstant and returns the response
 * body as a trimmed UTF-8 string. getJsonData issues a GET for a relative path.
 * postRequestJsonData form-encodes name/value pairs and POSTs them to a method path. Both go
 * through request, which treats any status other than 200 as failure and wraps every other error
 * in AppException.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import luki.base.AppException;

import org.apache.http.NameValuePair;

import tsou.lib.config.NetworkConstant;

/**
 * 与服务端通讯：GET 取数据，POST 提交表单
 */
public class Protocol
{
	private static Protocol sInstance;

	/**
	 * Lazily creates one shared instance under the class lock; the context argument is not stored.
	 */
	public static synchronized Protocol getInstance(Context context)
	{
		if (sInstance == null)
		{
			sInstance = new Protocol();
		}
		return sInstance;
	}

	/**
	 * GET 服务端的相对路径，返回去掉首尾空白的内容
	 */
	public String getJsonData(String path) throws AppException
	{
		return request(path, null);
	}

	/**
	 * POST 表单到接口 method，空值按空串发送
	 */
	public String postRequestJsonData(String method, List<NameValuePair> pairs) throws AppException
	{
		StringBuilder body = new StringBuilder();
		try
		{
			for (NameValuePair pair : pairs)
			{
				if (body.length() > 0)
				{
					body.append('&');
				}
				// A null value becomes an empty string, so the pair is still sent, as name= with
				// nothing after it.
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		catch (Exception e)
		{
			throw new AppException(e);
		}
		return request(method, body.toString());
	}

	private String request(String path, String body) throws AppException
	{
		HttpURLConnection conn = null;
		try
		{
			// The base address ends in a slash, so relative paths such as AD_List?cid=1151 are
			// appended directly.
			conn = (HttpURLConnection) new URL(NetworkConstant.sPortServe() + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A null body means GET; any body, even an empty one from an empty pair list, switches
			// the request to a form-encoded POST.
			if (body != null)
			{
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts as success; for example a 404 becomes an AppException whose message
			// holds the code and the path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new AppException("HTTP " + conn.getResponseCode() + " " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
			{
				data.write(buffer, 0, n);
			}
			in.close();
			return new String(data.toByteArray(), "UTF-8").trim();
		}
		catch (AppException e)
		{
			// Rethrown as is, so the status message is not wrapped a second time by the general
			// handler below.
			throw e;
		}
		catch (Exception e)
		{
			throw new AppException(e);
		}
		finally
		{
			// The connection is released on success and on failure alike.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
