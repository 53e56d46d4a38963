package tsou.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.nongcunhezuoshe.ui.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.view.BaseView;
import tsou.widget.XImageView;

/**
 * Shows channel logos on the image views already laid out in line_item; the layout, not the data,
 * fixes how many appear.
 */
public class LineView extends BaseView{
	private LinearLayout mLinegroup;
	private TextView mZixunText;
	public LineView(Context context) {
		super(context);
	}
	/*在initView中拿到控件的引用，并初始化*/
	@Override
	protected void initView() {
		mContainer=inflate(R.layout.line_item, null);
		mLinegroup=(LinearLayout) mContainer.findViewById(R.id.line_group);
		mZixunText=(TextView) mContainer.findViewById(R.id.line_headline);
		mZixunText.setOnClickListener(this);
	}

	/*网络请求到的数据在此方法中初始化到view上面*/
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> meta)throws Exception {
		List<ChannelBean> mList=BaseView.sArray(meta.list);
		if (mLinegroup!=null) {
			// Every child of line_group is cast to XImageView, so the layout may hold nothing
			// else. Children beyond the list size keep no image, tag or listener.
			for (int i = 0; i < mLinegroup.getChildCount(); i++) {
				XImageView iv=(XImageView) mLinegroup.getChildAt(i);
				if (i<mList.size()) {
					iv.setImageURL(mList.get(i).getLogo(),true);
					iv.setTag(mList.get(i));
					iv.setOnClickListener(this);
				}
			}
		}
	}
	
	public void typeAdText(final List<TsouBean>list)throws Exception{
		Runnable run=new Runnable() {
			int i=0;
			@Override
			public void run() {
				// Shows one title every 5000 ms. Past the last item the index resets and the first
				// title is posted at once; an empty list shows nothing and stops. Posts go through
				// the headline view, so they stop running once it leaves the window.
				if (i < list.size()) {
					mZixunText.setText(list.get(i).getTitle());
					mZixunText.setTag(list.get(i));
					i++;
					mZixunText.postDelayed(this, 5000);
				} else if (!list.isEmpty()) {
					i = 0;
					mZixunText.post(this);
				}
			}
		};
		mZixunText.post(run);
	}
	
	public void typetextlist(){
		// Only a successful load has a list to pass on; an empty or failed one leaves the headline
		// blank.
		mCommonAsyncTask.taskGetList("53067", "news", "0", null, 0, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {

			@Override
			public void onResult(AsyncResult.ResultType result,	AsyncResult<TsouBean> meta, Async.LoadedFrom from) {
				try {
					if (result == AsyncResult.ResultType.SUCCESS)
						typeAdText(meta.list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
