/*
 * The load-more footer is a TextView inside a wrapper, added once as a non-selectable footer. A
 * click, while enabled and idle, switches the text to loading and calls the listener. Loading
 * stays locked until stopLoadMore.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;

/**
 * 底部带“加载更多”的列表，点击页脚加载下一页
 */
public class XListView extends ListView implements View.OnClickListener {
	public interface IXListViewListener {
		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mFooter;
	private boolean mPullLoad, mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 页脚放在容器里，关闭加载时只隐藏文字，不占行高
		LinearLayout box = new LinearLayout(context);
		mFooter = new TextView(context);
		int p = (int) (12 * getResources().getDisplayMetrics().density);
		mFooter.setPadding(p, p, p, p);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setTextColor(0xFF555555);
		mFooter.setText(R.string.widget_load_more);
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(this);
		box.addView(mFooter, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The footer counts in getCount, so a list with k rows reports k+1.
		addFooterView(box, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// A GONE footer leaves its wrapper in place as a zero-height row.
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText(R.string.widget_load_more);
	}

	@Override
	public void onClick(View v) {
		// mLoading blocks repeat clicks; if stopLoadMore is never called, the footer stays in the
		// loading state.
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText(R.string.widget_loading);
			mListener.onLoadMore();
		}
	}
}
