/*
 * Base adapter whose list callers change through getList() and then show with refresh(). The item
 * count drives both the row count and the next page number.
 */
package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据列表、栏目类型和分页
 */
public abstract class TsouAdapter<T> extends BaseAdapter implements View.OnClickListener
{
	protected Context mContext;
	protected List<T> mData;
	protected String mType;
	protected String mTypeID;

	public TsouAdapter(Context context)
	{
		this(context, new ArrayList<T>());
	}

	public TsouAdapter(Context context, List<T> list)
	{
		mContext = context;
		// The given list is kept, not copied, so later changes to it show after refresh().
		mData = list;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public T getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 显示传入的这个列表对象
	 */
	public void refresh(List<T> list)
	{
		mData = list;
		notifyDataSetChanged();
	}

	public List<T> getList()
	{
		return mData;
	}

	/**
	 * 下一页的页码，每页10条；末页不足10条时为其后一页（已到底，服务器返回空表）
	 */
	public int getPageIndex()
	{
		// E.g. 0 items gives page 1, 10 items give 19 / 10 + 1 = 2, and 15 items give 24 / 10 + 1
		// = 3.
		return (mData.size() + 9) / 10 + 1;
	}

	public TsouAdapter<T> setType(String type, String typeId)
	{
		mType = type;
		mTypeID = typeId;
		return this;
	}

	@Override
	public void onClick(View v)
	{
	}
}
