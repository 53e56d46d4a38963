/*
 * Static helpers for blank checks, matching one string against several, capitalising the first
 * letter and parsing timestamps.
 */
package tsou.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串与日期的小工具
 */
public class HelpClass
{
	public static boolean isEmpty(String s)
	{
		// The literal text null also counts as empty, but only when it is written exactly that
		// way.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	/**
	 * s 是否等于 values 中的某一个
	 */
	public static boolean isEqual(String s, String... values)
	{
		for (String value : values)
		{
			// equals is called on each value, so s may be null but no entry in values may be.
			if (value.equals(s))
			{
				return true;
			}
		}
		return false;
	}

	public static String firstLetterToUpper(String s)
	{
		if (isEmpty(s))
		{
			return s;
		}
		// For example, news gives News; blank input is returned as it was given.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss，解析失败时返回当前时间
	 */
	public static Date getDateByString(String time)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		}
		catch (Exception e)
		{
			// Null input also ends up here, so callers get the current time and never an
			// exception.
			return new Date();
		}
	}
}
