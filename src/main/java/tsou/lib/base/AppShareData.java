package tsou.lib.base;

/**
 * 全局共享数据
 */
public class AppShareData
{
	// 当前登录用户的id，未登录时为空
	public static String userId = "";
	// 详情页的来源标记，如 "baidumap"
	public static String contentSign = "";
}
