/*
 * Lists the user's orders in an XListView. onCreate fetches page one by calling onLoadMore(), and
 * each later pull appends the next page. Pages are fetched and parsed on a background task and
 * added to the adapter on the UI thread.
 */
package tsou.lib.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.OrderBean;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.widget.XListView;

/**
 * 我的订单：Order_List 分页
 */
public class OrderListActivity extends TsouProtocolActivity implements XListView.IXListViewListener {

	private XListView mListView;
	private OrderAdapter mAdapter;
	private boolean mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_list);
		mMainTitleView.setText(R.string.act_my_order);
		mListView = (XListView) findViewById(R.id.act_list);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new OrderAdapter(this);
		mListView.setAdapter(mAdapter);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		// mLoading drops pulls that arrive while a page is still in flight; it is cleared on the
		// UI thread before the result is applied.
		if (mLoading) {
			return;
		}
		mLoading = true;
		// The page number comes from the adapter's item count, e.g. 10 orders loaded gives page 2,
		// so the list must grow only by appended pages.
		final String path = mServersPort.Order_List() + mAdapter.getPageIndex();
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				List<OrderBean> list = null;
				try {
					list = new Gson().fromJson(mProtocol.getJsonData(path), new TypeToken<List<OrderBean>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final List<OrderBean> orders = list;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLoading = false;
						mListView.stopLoadMore();
						if (orders == null) {
							mToastShow.show();
						} else if (orders.isEmpty()) {
							mToastShow.show(R.string.not_data);
						} else {
							mAdapter.getList().addAll(orders);
							mAdapter.refresh(mAdapter.getList());
						}
					}
				});
			}
		});
	}
}
