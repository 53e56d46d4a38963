package tsou.lib.config;

/**
 * 服务器地址：系统属性 tsou.server 指向服务端，以 "/" 结尾
 */
public class NetworkConstant
{
	public static String sPortServe()
	{
		// Read on every call, so a new property value applies to the next request. Paths are
		// appended directly, so the value must end with "/".
		return System.getProperty("tsou.server", "http://localhost:8080/");
	}
}
