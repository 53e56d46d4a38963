/*
 * Checked error built from a message or a wrapped cause; callers catch it around getJsonData.
 */
package luki.base;

/**
 * 网络请求或解析失败
 */
public class AppException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AppException(String message)
	{
		super(message);
	}

	public AppException(Throwable cause)
	{
		super(cause);
	}
}
