/*
 * Inflates the home title layout and binds no data to it; hasUserId reports whether AppShareData
 * holds a user id other than the empty string.
 */
package tsou.view;

import android.content.Context;

import tsou.activity.nongcunhezuoshe.ui.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.view.BaseView;

public class MainHomeTitleView extends BaseView {

	public MainHomeTitleView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.main_home_title, null);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> meta) throws Exception {
		
	}
	
	public boolean hasUserId() {
		return !AppShareData.userId.equals("");
	}

}
