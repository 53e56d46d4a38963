/*
 * Base for home-screen blocks. The constructor runs the onInitData and initView hooks, then adds
 * whatever mContainer a subclass set. Data arrives later through setDataSource, which passes it to
 * onDataAttached and prints any exception thrown. Clicks on child views open a channel list or a
 * content detail, depending on the bean stored in the clicked view's tag.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.util.Skip;

/**
 * 首页各块的基类：initView 给出 mContainer，数据到来时 onDataAttached 填充
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
	protected View mContainer;
	protected Context mContext;
	protected Async mCommonAsyncTask;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		// Created before the hooks run, so subclasses can use it in onInitData and initView.
		mCommonAsyncTask = new Async(context);
		// The hooks run inside this constructor, before subclass field initialisers, so anything
		// they need must not depend on such fields.
		onInitData(null);
		initView();
		// A subclass that sets no container leaves the block empty.
		if (mContainer != null)
			addView(mContainer);
	}

	/** 子类在此读取初始数据 */
	protected void onInitData(Bundle savedInstanceState) {
	}

	/** 子类在此设置 mContainer */
	protected void initView() {
	}

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> meta) throws Exception;

	public void setDataSource(AsyncResult<? extends TsouBean> meta) {
		try {
			// An exception stops only this block's fill; it is printed and not rethrown.
			onDataAttached(meta);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getView() {
		return this;
	}

	protected View inflate(int layout, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(layout, root);
	}

	public void startActivity(Intent intent) {
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to launch.
		if (!(mContext instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		// Without an Activity there is nothing to receive a result, so the intent is started
		// plainly and requestCode is dropped.
		if (mContext instanceof Activity)
			((Activity) mContext).startActivityForResult(intent, requestCode);
		else
			startActivity(intent);
	}

	/** 复制列表，null 得空表；原始类型返回，调用处既可强转也可赋给通配类型 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List sArray(List<?> list) {
		// Always returns a new list, so later changes to the result leave the source untouched.
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	@Override
	public void onClick(View v) {
		// The tag decides the target: a ChannelBean opens its list, another TsouBean opens its
		// detail by iid and type with no typeId, and any other tag does nothing.
		if (v.getTag() instanceof ChannelBean)
			new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
		else if (v.getTag() instanceof TsouBean) {
			TsouBean bean = (TsouBean) v.getTag();
			new Skip(mContext).skipToContentActivity(bean.getIid(), bean.getType(), "", bean);
		}
	}
}
