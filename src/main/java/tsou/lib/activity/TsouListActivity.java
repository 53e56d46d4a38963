/*
 * Base for paged channel lists. onCreate reads the channel, type and type id from the Intent,
 * builds the layout and the adapter through overridable hooks, and loads page one when a channel
 * is given. load() asks Async for the adapter's next page, which onLoaded() appends; reload()
 * clears the list first. mLoading blocks overlapping pull-to-load requests, and mRequest drops
 * answers to requests older than the latest one. Item taps open the detail screen, and a
 * successful publish triggers a reload.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tsou.lib.R;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.NewsListAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.adapter.ShowAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * 频道列表：适配器按类型选择，每页 10 条，“加载更多”取下一页；博客频道可发布
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class TsouListActivity extends TsouProtocolActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	protected XListView mListView;
	protected TsouAdapter mAdapter;
	/** 搜索时 mKey 非空 */
	protected String mChid, mType, mTypeId, mKey;
	private boolean mLoading;
	/** 只接收最近一次请求的结果 */
	private int mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChid = getIntent().getStringExtra("ExtraChid");
		mType = getIntent().getStringExtra("ExtraType");
		mTypeId = getIntent().getStringExtra("ExtraTypeID");
		// getLayout() and createAdapter() are called here, before a subclass's own onCreate code
		// runs, so they may only use fields set above.
		setContentView(getLayout());
		mListView = (XListView) findViewById(R.id.act_list);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = createAdapter();
		mListView.setAdapter(mAdapter);
		// 只在 ExtraHasRight（博客频道）时显示
		mMainRightView.setText(R.string.act_publish);
		mMainRightView.setOnClickListener(this);
		if (mChid != null) {
			load();
		}
	}

	protected int getLayout() {
		return R.layout.act_list;
	}

	protected TsouAdapter createAdapter() {
		TsouAdapter adapter;
		// Any type not matched below gets the news-style adapter.
		if (HelpClass.isEqual(mType, TypeConstant.PRODUCT, TypeConstant.IMAGE)) {
			adapter = new ProductAdapter(this);
		} else if (TypeConstant.GROUP.equals(mType)) {
			adapter = new GroupAdapter(this);
		} else if (TypeConstant.SHOW.equals(mType)) {
			adapter = new ShowAdapter(this);
		} else {
			adapter = new NewsListAdapter(this);
		}
		return adapter.setType(mType, mTypeId);
	}

	protected void load() {
		mLoading = true;
		// Each call takes a new number; e.g. if request 1 is still pending when reload() starts
		// request 2, request 1's answer is ignored.
		final int request = ++mRequest;
		mCommonAsyncTask.taskGetList(mChid, mType, mTypeId, mKey, mAdapter.getPageIndex(),
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType result, AsyncResult<TsouBean> meta, Async.LoadedFrom from) {
						if (request == mRequest) {
							onLoaded(result, meta);
						}
					}
				});
	}

	/** 从第一页重新加载 */
	protected void reload() {
		// Clearing the list makes getPageIndex() return 1, so load() fetches the first page.
		mAdapter.getList().clear();
		mAdapter.refresh(mAdapter.getList());
		load();
	}

	private void onLoaded(AsyncResult.ResultType result, AsyncResult<TsouBean> meta) {
		mLoading = false;
		mListView.stopLoadMore();
		if (result == AsyncResult.ResultType.SUCCESS) {
			mAdapter.getList().addAll(meta.list);
			mAdapter.refresh(mAdapter.getList());
		} else if (result == AsyncResult.ResultType.EMPTY) {
			mToastShow.show(R.string.not_data);
		} else {
			mToastShow.show();
		}
	}

	@Override
	public void onLoadMore() {
		if (mLoading) {
			return;
		}
		// With neither a channel nor a keyword there is nothing to fetch, so only the load-more
		// footer is stopped.
		if (mChid != null || mKey != null) {
			load();
		} else {
			mListView.stopLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// 团购与双列产品行自带点击；其余一行一条
		boolean oneRow = mAdapter instanceof NewsListAdapter || mAdapter instanceof ShowAdapter
				|| mAdapter instanceof ProductAdapter && view.findViewById(R.id.imageViewList) == null;
		// In oneRow, && binds tighter than ||, so a ProductAdapter counts only for rows without
		// imageViewList; items that are not a TsouBean are ignored.
		if (oneRow && item instanceof TsouBean) {
			TsouBean bean = (TsouBean) item;
			// News, image and product items are opened by iid, and other types by id.
			String itemId = HelpClass.isEqual(mType, TypeConstant.NEWS, TypeConstant.IMAGE, TypeConstant.PRODUCT) ? bean.getIid()
					: bean.getId();
			new Skip(this).skipToContentActivity(itemId, mType, mTypeId, bean);
		}
	}

	/** 标题栏右侧“发布” */
	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, EditBBSReport.class).putExtra("ExtraChid", mChid)
				.putExtra("Extra", EditBBSReport.TASK_BBSREPORT), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the publish screen started in onClick, so the list refreshes
		// after a successful publish.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			reload();
		}
	}
}
