package tsou.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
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
		List<ChannelBean> mList=(List<ChannelBean>)BaseView.sArray(meta.list);
		if (mLinegroup!=null) {
			ViewGroup vg=mLinegroup;
			// Every child of line_group is cast to XImageView, so the layout may hold nothing
			// else. Children beyond the list size keep no image, tag or listener.
			for (int i = 0; i < vg.getChildCount(); i++) {
				XImageView iv=(XImageView) vg.getChildAt(i);
				if (i<mList.size()) {
					iv.setImageURL(mList.get(i).getLogo(),true);
					iv.setTag(mList.get(i));
					iv.setOnClickListener(this);
				}
			}
		}
	}
	
	public void typeAdText(final List<TsouBean>list)throws Exception{
		final Handler handler=new Handler();
		Runnable run=new Runnable() {
			int i=0;
			@Override
			public void run() {
				// Shows one title every 5000 ms. Past the last item the index resets and the first
				// title is posted at once, so the rotation never stops while the handler runs. On
				// an empty list it reposts itself with no delay.
				if (i < list.size()) {
					mZixunText.setText(list.get(i).getTitle());
					mZixunText.setTag(list.get(i));
					i++;
					handler.postDelayed(this, 5000);
				} else {
					i = 0;
					handler.post(this);
				}
			}
		};
		handler.post(run);
	}
	
	public void typetextlist(){
		// The listener ignores the result type and passes meta.list straight on.
		mCommonAsyncTask.taskGetList("53067", "news", "0", null, 0, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {

			@Override
			public void onResult(AsyncResult.ResultType result,	AsyncResult<TsouBean> meta, Async.LoadedFrom from) {
				try {
					typeAdText(meta.list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
