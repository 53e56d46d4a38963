/*
 * Builds the relative request path for each server endpoint; Protocol prepends the base address.
 * Every value a caller supplies goes through Uri.encode, and null is sent as an empty string.
 * Endpoints that are specific to a user read the user id from AppShareData on each call. Paged
 * list paths end in page= with a page size of 10, and the caller appends the page number.
 */
package tsou.lib.util;

import android.net.Uri;

import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

/**
 * 服务端接口的相对路径；列表接口以 "page=" 结尾，由调用者接上页码
 */
public class ServersPort
{
	private static ServersPort sInstance;

	/**
	 * One lazily created instance; the path methods keep no state, so callers share it only as a
	 * handle.
	 */
	public static synchronized ServersPort getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ServersPort();
		}
		return sInstance;
	}

	/**
	 * 接口前缀：类型首字母大写，图片用 News，产品用 Pro
	 */
	public static String prefix(String type)
	{
		// Image and product map to their own prefixes; any other type is capitalised, so news
		// leads to News_List and blog to Blog_List.
		if (TypeConstant.IMAGE.equals(type))
		{
			return "News";
		}
		if (TypeConstant.PRODUCT.equals(type))
		{
			return "Pro";
		}
		return HelpClass.firstLetterToUpper(type);
	}

	private static String encode(String value)
	{
		// Reserved characters such as &, = and : are percent-encoded, so a value cannot split or
		// extend the query.
		return Uri.encode(value == null ? "" : value);
	}

	private static String uid()
	{
		// Read at call time, so a later login or logout changes the uid in paths built afterwards.
		return encode(AppShareData.userId);
	}

	public String Chan_List(String id)
	{
		return "Chan_List?cid=" + TsouConfig.APP_CID + "&id=" + encode(id);
	}

	public String AD_List()
	{
		return "AD_List?cid=" + TsouConfig.APP_CID;
	}

	public String List(String type, String chid)
	{
		// For example, type image with chid 7 gives News_List?chid=7&size=10&page=, and the caller
		// then adds 1, 2 and so on.
		return prefix(type) + "_List?chid=" + encode(chid) + "&size=10&page=";
	}

	public String Detail(String type, String id)
	{
		return prefix(type) + "_Json?id=" + encode(id);
	}

	public String Pic_List(String type, String id)
	{
		return "Pic_List?type=" + encode(type) + "&id=" + encode(id);
	}

	public String User_Json(String uid)
	{
		return "User_Json?id=" + encode(uid);
	}

	public String User_Login(String user, String pwd)
	{
		return "User_Login?username=" + encode(user) + "&password=" + encode(pwd);
	}

	public String User_Reg(String user, String pwd)
	{
		return "User_Reg?username=" + encode(user) + "&password=" + encode(pwd);
	}

	public String Book_Channel(String chid)
	{
		return "Book_Channel?chid=" + encode(chid);
	}

	/**
	 * time、add、note 为 "预约栏目id:内容"
	 */
	public String Book_Add(String id, String chid, String name, String tel, String time, String add, String note)
	{
		// Each of time, add and note is expected as a booking channel id, a colon and the content;
		// the colon is encoded like the rest.
		return "Book_Add?uid=" + uid() + "&id=" + encode(id) + "&chid=" + encode(chid) + "&realname=" + encode(name) + "&tel=" + encode(tel)
				+ "&time=" + encode(time) + "&add=" + encode(add) + "&note=" + encode(note);
	}

	public String Book_List()
	{
		return "Book_List?uid=" + uid() + "&size=10&page=";
	}

	public String Book_Del(String id, String sn)
	{
		return "Book_Del?id=" + encode(id) + "&sn=" + encode(sn);
	}

	public String Fav_Add(String type, String id)
	{
		return "Fav_Add?uid=" + uid() + "&type=" + encode(type) + "&id=" + encode(id);
	}

	public String Fav_List()
	{
		return "Fav_List?uid=" + uid() + "&size=10&page=";
	}

	public String Fav_Del(String id)
	{
		return "Fav_Del?id=" + encode(id);
	}

	public String Share_Add(String id, String type, String title)
	{
		return "Share_Add?uid=" + uid() + "&id=" + encode(id) + "&type=" + encode(type) + "&title=" + encode(title);
	}

	public String Cart_Add(String gid, String isGroup)
	{
		return "Cart_Add?uid=" + uid() + "&gid=" + encode(gid) + "&isgroup=" + encode(isGroup);
	}

	public String Order_List()
	{
		return "Order_List?uid=" + uid() + "&size=10&page=";
	}

	public String Order_Status(String id)
	{
		return "Order_Status?id=" + encode(id);
	}

	public String Search_List(String key, String type)
	{
		// The search is limited to this app's configured cid; key and type come from the caller.
		return "Search_List?cid=" + TsouConfig.APP_CID + "&key=" + encode(key) + "&type=" + encode(type) + "&size=10&page=";
	}

	public String Company_Json()
	{
		return "Company_Json?cid=" + TsouConfig.APP_CID;
	}

	public String Comment_List(String id, String type)
	{
		return "Comment_List?id=" + encode(id) + "&type=" + encode(type);
	}

	/**
	 * Unlike the other cid endpoints, this cid comes from the caller; lastId is sent as the id
	 * parameter.
	 */
	public String Push_List(String cid, String lastId)
	{
		return "Push_List?cid=" + encode(cid) + "&id=" + encode(lastId);
	}
}
