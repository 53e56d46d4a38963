/*
 * Lays out channel tiles in one of two prebuilt metro grids: a list of exactly nine channels uses
 * container1, any other size uses container, and the unused grid is hidden. onDataAttached picks
 * the grid, then traverseView walks it depth first and hands each UserDefined tile to
 * initChildView, which fills it from the next channel in the list.
 */
package tsou.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tsou.activity.nongcunhezuoshe.ui.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.view.BaseView;
import tsou.widget.UserDefined;
import tsou.widget.XImageView;

public class MyMetroView extends BaseView {
	private ViewGroup mMetroContainer;
	/**
	 * Index of the next channel to place, shared across the recursive walk so tiles are filled in
	 * layout order; it also becomes each tile's tag.
	 */
	int p =0;
	private List<ChannelBean> channelBean;
	public MyMetroView(Context context) {
		super(context);
	}
	@Override
	protected void onInitData(Bundle onSaveInstanceState) {
		super.onInitData(onSaveInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		mContainer = inflate(R.layout.metro, null);
		mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> meta) throws Exception {
		channelBean = (List<ChannelBean>) meta.list;
		if (channelBean.size()==9) {
			mMetroContainer = (ViewGroup) mContainer.findViewById(R.id.container1);
			mContainer.findViewById(R.id.container).setVisibility(View.GONE);
		}
		else{
			mMetroContainer = (ViewGroup) mContainer.findViewById(R.id.container);
			mContainer.findViewById(R.id.container1).setVisibility(View.GONE);
		}
		
		traverseView(mMetroContainer);
	}
	
	/**
	 * Nested ViewGroups that are not UserDefined are searched recursively, and any other view is
	 * skipped.
	 */
	private void traverseView(ViewGroup mMetroContainer) {
		for (int i = 0; i < mMetroContainer.getChildCount(); i++) {
			if (mMetroContainer.getChildAt(i) instanceof UserDefined) {
				UserDefined userDefined = (UserDefined) mMetroContainer.getChildAt(i);
				userDefined.setTag(p);
				initChildView(userDefined);
			}
			else if(mMetroContainer.getChildAt(i) instanceof ViewGroup){
				traverseView((ViewGroup) mMetroContainer.getChildAt(i));
			}
		}
	}
	private void initChildView(UserDefined userDefined) {
		userDefined.setBackgroundColor(Color.TRANSPARENT);
		XImageView mImg = (XImageView) userDefined.findViewById(R.id.user_defined_iv);
		TextView mText = (TextView) userDefined.findViewById(R.id.user_defined_tv);
		// With text display turned off in the config, the title is hidden but is still set below.
		if (!TsouConfig.METRO_HAS_TEXT_SHOW) {
			mText.setVisibility(View.GONE);
		}
		// Tiles beyond the channel count keep their layout content and get no listener or bean
		// tag, so with fewer channels than tiles the trailing tiles show no channel data.
		if (p < channelBean.size()) {
			ChannelBean bean = channelBean.get(p);
			mText.setText(bean.getTitle());
			mImg.setImageURL(bean.getLogo(),true);
			mImg.setBackgroundColor(Color.TRANSPARENT);
			mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImg.setOnClickListener(this);
			mText.setOnClickListener(this);
			mImg.setTag(bean);
			mText.setTag(bean);
			p++;
		}
	}
}
