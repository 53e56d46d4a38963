/*
 * Runs server requests on TaskManager tasks and delivers the results on the main thread through
 * mHandler. List requests go through taskList(), which fetches JSON and sorts the reply into
 * EMPTY, FAILED, ERROR or a SUCCESS list of the chosen bean class; it can also fill an ADLayout.
 * Action requests go through taskAction(), which treats a reply of "1" as success and shows a
 * toast for every outcome. The public methods only build the path and pick the bean class or the
 * messages.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.widget.ADLayout;

/**
 * 常用的异步请求；结果在主线程交给监听器
 */
public class Async
{
	public interface TaskStatusListener<T>
	{
		void onResult(AsyncResult.ResultType result, T meta, LoadedFrom from);
	}

	public enum LoadedFrom
	{
		NETWORK
	}

	// 最近一次预约的结果
	public static AsyncResult<String> myResult = new AsyncResult<String>();

	private final Context mContext;
	/**
	 * Bound to the main looper, so listeners and ADLayout run on the UI thread whichever thread
	 * the task used.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ServersPort mServersPort = ServersPort.getInstance();

	public Async(Context context)
	{
		mContext = context;
	}

	/**
	 * 取栏目 chid 第 page 页的内容；key 不为空时为搜索
	 */
	public void taskGetList(String chid, String type, String typeId, String key, int page, TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		// Search paths take the keyword and type, and list paths take the type and channel; the
		// page number is appended, with anything below 1 raised to 1.
		String path = (key != null ? mServersPort.Search_List(key, type) : mServersPort.List(type, chid)) + Math.max(page, 1);
		// Search results are parsed as plain TsouBean, whatever the type.
		Class<? extends TsouBean> clazz = key != null ? TsouBean.class : beanClass(type);
		taskList(path, clazz, listener, null);
	}

	public void taskGetChannel(String id, TaskStatusListener<AsyncResult<ChannelBean>> listener)
	{
		taskList(mServersPort.Chan_List(id), ChannelBean.class, listener, null);
	}

	/**
	 * 加载首页广告到 adLayout
	 */
	public void taskInitAD(ADLayout adLayout, String key, TaskStatusListener<AsyncResult<ADBean>> listener)
	{
		taskList(mServersPort.AD_List(), ADBean.class, listener, adLayout);
	}

	public void taskBook(String name, String tel, String time, String add, String note, String id, String chid,
			TaskStatusListener<AsyncResult<String>> listener)
	{
		// Writes into the shared static myResult, so every booking reuses and overwrites the same
		// object.
		taskAction(mServersPort.Book_Add(id, chid, name, tel, time, add, note), "预约成功", "预约失败", myResult, listener);
	}

	public void taskCollection(String type, String id, TaskStatusListener<AsyncResult<String>> listener)
	{
		taskAction(mServersPort.Fav_Add(type, id), "收藏成功", "收藏失败", new AsyncResult<String>(), listener);
	}

	public void taskShareAdd(String id, String type, String title, TaskStatusListener<AsyncResult<String>> listener)
	{
		taskAction(mServersPort.Share_Add(id, type, title), "分享成功", "分享失败", new AsyncResult<String>(), listener);
	}

	public void taskAddToShoppingCart(String isGroup, String gid, TaskStatusListener<AsyncResult<String>> listener)
	{
		taskAction(mServersPort.Cart_Add(gid, isGroup), "已加入购物车", "加入购物车失败", new AsyncResult<String>(), listener);
	}

	private static Class<? extends TsouBean> beanClass(String type)
	{
		// Blog is checked first; product, image and group share ImageListBean, shows get ShowBean,
		// and every other type gets NewsListBean.
		if (TypeConstant.BLOG.equals(type))
		{
			return BlogBean.class;
		}
		if (HelpClass.isEqual(type, TypeConstant.PRODUCT, TypeConstant.IMAGE, TypeConstant.GROUP))
		{
			return ImageListBean.class;
		}
		if (TypeConstant.SHOW.equals(type))
		{
			return ShowBean.class;
		}
		return NewsListBean.class;
	}

	private <T extends TsouBean> void taskList(final String path, final Class<? extends T> clazz,
			final TaskStatusListener<AsyncResult<T>> listener, final ADLayout adLayout)
	{
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask()
			{
				final AsyncResult<T> result = new AsyncResult<T>();
				try
				{
					String json = Protocol.getInstance(mContext).getJsonData(path);
					// An empty reply or an empty JSON array counts as EMPTY, not as a SUCCESS with
					// no items.
					if (json.length() == 0 || json.equals("[]"))
					{
						result.type = AsyncResult.ResultType.EMPTY;
					}
					else
					{
						Gson gson = new Gson();
						// Each array element is parsed on its own into clazz, so the list holds
						// instances of that subclass.
						JsonArray array = new JsonParser().parse(json).getAsJsonArray();
						result.list = new ArrayList<T>();
						for (int i = 0; i < array.size(); i++)
						{
							result.list.add(gson.fromJson(array.get(i), clazz));
						}
					}
				}
				catch (AppException e)
				{
					// An AppException from the request becomes FAILED.
					result.type = AsyncResult.ResultType.FAILED;
				}
				catch (RuntimeException e)
				{
					// Runtime failures become ERROR, such as a reply that is not a JSON array,
					// malformed JSON, or a null reply reaching json.length().
					result.type = AsyncResult.ResultType.ERROR;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run()
					{
						// The ads are set only on success, and before the listener runs.
						if (adLayout != null && result.type == AsyncResult.ResultType.SUCCESS)
						{
							adLayout.setData((List<ADBean>) result.list);
						}
						if (listener != null)
						{
							listener.onResult(result.type, result, LoadedFrom.NETWORK);
						}
					}
				});
			}
		});
	}

	/**
	 * 服务端返回 "1" 为成功，提示结果
	 */
	private void taskAction(final String path, final String ok, final String fail, final AsyncResult<String> result,
			final TaskStatusListener<AsyncResult<String>> listener)
	{
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask()
			{
				try
				{
					result.t = Protocol.getInstance(mContext).getJsonData(path);
					// Any reply other than "1" is FAILED; the raw reply stays in result.t for the
					// listener.
					result.type = "1".equals(result.t) ? AsyncResult.ResultType.SUCCESS : AsyncResult.ResultType.FAILED;
				}
				catch (AppException e)
				{
					// Here an AppException becomes ERROR, whereas taskList maps it to FAILED.
					result.type = AsyncResult.ResultType.ERROR;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run()
					{
						// The toast shows for every outcome, before the listener is called.
						ToastShow.getInstance(mContext).show(result.type == AsyncResult.ResultType.SUCCESS ? ok : fail);
						if (listener != null)
						{
							listener.onResult(result.type, result, LoadedFrom.NETWORK);
						}
					}
				});
			}
		});
	}
}
