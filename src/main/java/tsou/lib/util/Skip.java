/*
 * Starts the list, detail and comment screens by packing intent extras under fixed keys that those
 * screens read. Every public method ends in start. Each content method goes through skipToDetails,
 * which adds extras according to the runtime class of the beans passed in. skipToContentActivity
 * opens the blog detail screen for blog types and the general detail screen for every other type.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.TsouBlogDetailsActivity1;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;

/**
 * 界面跳转
 */
public class Skip
{
	private final Context mContext;

	public Skip(Context context)
	{
		mContext = context;
	}

	/**
	 * A context that is not an Activity, such as the application context, needs
	 * FLAG_ACTIVITY_NEW_TASK to launch an activity.
	 */
	private void start(Intent intent)
	{
		if (!(mContext instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	/**
	 * 打开栏目列表；博客栏目的标题栏右侧有发布按钮
	 */
	public void skipToListActivity(ChannelBean bean)
	{
		// A null typeid is sent as an empty string; ExtraHasRight is true only when the channel
		// type is blog.
		start(new Intent(mContext, TsouListActivity.class).putExtra("ExtraChid", bean.getId())
				.putExtra("ExtraType", bean.getType()).putExtra("ExtraTypeID", bean.getTypeid() == null ? "" : bean.getTypeid())
				.putExtra("ExtraTitle", bean.getTitle()).putExtra("ExtraHasRight", TypeConstant.BLOG.equals(bean.getType())));
	}

	/**
	 * 按类型打开详情
	 */
	public void skipToContentActivity(String id, String type, String typeId, TsouBean bean)
	{
		if (TypeConstant.BLOG.equals(type))
		{
			// Both branches pass an empty title and no content bean.
			skipToBlogContentActivity(id, type, typeId, "", bean, null);
		}
		else
		{
			skipToDetails(TsouDetailsActivity.class, id, type, typeId, "", bean, null);
		}
	}

	public void skipToNewsContentActivity(String id, String type, String typeId, String title, TsouBean bean)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, null);
	}

	public void skipToNeedsContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content, String uid)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, content);
	}

	public void skipToCompanyContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, content);
	}

	public void skipToProductContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, content);
	}

	public void skipToGroupContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, content);
	}

	public void skipToShowContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, content);
	}

	public void skipToImageContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		skipToDetails(TsouDetailsActivity.class, id, type, typeId, title, bean, content);
	}

	public void skipToBlogContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		// Only this method targets the blog detail class; every other typed variant opens
		// TsouDetailsActivity.
		skipToDetails(TsouBlogDetailsActivity1.class, id, type, typeId, title, bean, content);
	}

	private void skipToDetails(Class<?> clazz, String id, String type, String typeId, String title, TsouBean bean, TsouBean content)
	{
		// ExtraPageURL is the type prefix plus _Page?id=, left open for the id; for example, type
		// product gives Pro_Page?id=.
		Intent intent = new Intent(mContext, clazz).putExtra("ExtraID", id).putExtra("ExtraType", type)
				.putExtra("ExtraTypeID", typeId == null ? "" : typeId).putExtra("ExtraTitle", title)
				.putExtra("ExtraPageURL", ServersPort.prefix(type) + "_Page?id=");
		// The channel id comes from the list bean only when it is a NewsListBean or ImageListBean;
		// other beans add no ExtraChid.
		if (bean instanceof NewsListBean)
		{
			intent.putExtra("ExtraChid", ((NewsListBean) bean).getChid());
		}
		else if (bean instanceof ImageListBean)
		{
			intent.putExtra("ExtraChid", ((ImageListBean) bean).getChid());
		}
		// content is attached only when it is a ContentBean, so null or any other bean is left
		// out.
		if (content instanceof ContentBean)
		{
			intent.putExtra("ExtraContentBean", content);
		}
		if (bean instanceof BlogBean)
		{
			// A BlogBean goes in under its own key, blogBean, in addition to the extras above.
			intent.putExtra("blogBean", bean);
		}
		start(intent);
	}

	/**
	 * 评论列表页
	 */
	public void skipToCommentActivity2(String id, String type, String title, String type2, int n, String itemTitle)
	{
		// Opens the comment list as a web page whose URL is the server base plus the Comment_List
		// path for id and type.
		start(new Intent(mContext, WebViewShow.class).putExtra("ExtraTitle", title)
				.putExtra("ExtraWebUrl", NetworkConstant.sPortServe() + ServersPort.getInstance().Comment_List(id, type)));
	}
}
