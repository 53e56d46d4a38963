/*
 * Stacks three views in act_home, then fetches the channel list for parent id "0" and feeds the
 * same result to both the image row and the grid.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.MyOtherView;

/**
 * 首页：标题、频道图片行与头条、广告与频道宫格
 */
public class MainTabhostActivity extends TsouProtocolActivity {

	private LineView mLineView;
	private MyOtherView mOtherView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		LinearLayout home = (LinearLayout) findViewById(R.id.act_home);
		mLineView = new LineView(this);
		mOtherView = new MyOtherView(this);
		home.addView(new MainHomeTitleView(this).getView());
		home.addView(mLineView.getView());
		// Height 0 with weight 1 makes this view take all the height left below the two views
		// above it.
		home.addView(mOtherView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		mCommonAsyncTask.taskGetChannel("0", new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType result, AsyncResult<ChannelBean> meta, Async.LoadedFrom from) {
				if (result == AsyncResult.ResultType.SUCCESS) {
					// msg 是宫格适配器的类型
					meta.msg = "";
					mLineView.setDataSource(meta);
					mOtherView.setDataSource(meta);
					// Called only after both data sources are set; empty or failed loads just show
					// a toast and leave the views without data.
					mLineView.typetextlist();
				} else if (result == AsyncResult.ResultType.EMPTY) {
					mToastShow.show(R.string.not_data);
				} else {
					mToastShow.show();
				}
			}
		});
	}
}
