/*
 * The constructor stacks a fading ViewFlipper, a bottom title strip and a bottom-right row of dots
 * as direct children. setData builds one image and one dot per ADBean. show is the single place
 * that changes the index, title and dot states and re-arms the auto-scroll timer. Navigation
 * clicks and window attach go through show, and detach cancels the pending tick.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ADBean;

/**
 * 广告位：轮换的广告图、底部标题、位置点（本控件的直接子控件），可开导航和自动轮播
 */
public class ADLayout extends FrameLayout implements View.OnClickListener {
	/**
	 * Milliseconds between automatic advances.
	 */
	private static final int SCROLL_DELAY = 4000;
	private final Handler mHandler = new Handler();
	private ViewFlipper mFlipper;
	private TextView mTitle, mPrev;
	private LinearLayout mPointLayout;
	private List<ADBean> mData = new ArrayList<ADBean>();
	private int mIndex;
	private boolean mAuto, mNoTitle;
	/**
	 * Each tick advances by one, and show posts the next tick, which keeps a loop going while
	 * mAuto is set.
	 */
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			show(mIndex + 1);
		}
	};

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFlipper = new ViewFlipper(context);
		mFlipper.setInAnimation(context, android.R.anim.fade_in);
		mFlipper.setOutAnimation(context, android.R.anim.fade_out);
		addView(mFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		// Translucent black behind the white title text.
		mTitle.setBackgroundColor(0x99000000);
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setGravity(Gravity.CENTER_VERTICAL);
		mTitle.setMinHeight(dp(28));
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mPointLayout = new LinearLayout(context);
		mPointLayout.setGravity(Gravity.CENTER_VERTICAL);
		mPointLayout.setMinimumHeight(dp(28));
		mPointLayout.setPadding(dp(6), 0, dp(6), 0);
		addView(mPointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setData(List<ADBean> list) {
		// A null list becomes an empty one. Any other list is held by reference, so after changing
		// it, setData must be called again to rebuild the views.
		mData = list == null ? new ArrayList<ADBean>() : list;
		mFlipper.removeAllViews();
		mPointLayout.removeAllViews();
		for (ADBean ad : mData) {
			XImageView iv = new XImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageURL(ad.getLogo());
			mFlipper.addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(3), 0, dp(3), 0);
			mPointLayout.addView(new View(getContext()), lp);
		}
		// 标题右侧给位置点留位
		mTitle.setPadding(dp(8), dp(4), dp(14) * mData.size() + dp(12), dp(4));
		// The right padding above is 14dp per dot (8dp dot plus 3dp margin on each side) plus the
		// row's 6dp+6dp padding; for example, 3 ads give 54dp. The strip stays hidden with no ads
		// or after hideTitle.
		mTitle.setVisibility(mData.isEmpty() || mNoTitle ? GONE : VISIBLE);
		show(0);
	}

	/** 显示第 i 张（循环），更新标题与位置点 */
	private void show(int i) {
		int n = mData.size();
		if (n > 0) {
			// The wrap also works for negative input. With n=3, index -1 gives (-1+3)%3=2 and
			// index 3 gives 0.
			mIndex = (i % n + n) % n;
			mFlipper.setDisplayedChild(mIndex);
			mTitle.setText(mData.get(mIndex).getTitle());
			// Relies on setData having made exactly one dot per ad.
			for (int k = 0; k < n; k++)
				mPointLayout.getChildAt(k).setBackgroundResource(k == mIndex ? R.drawable.widget_point_on : R.drawable.widget_point_off);
		}
		// The timer is re-armed even with no data. Removing before posting leaves a single pending
		// tick, so a button click restarts the 4 s wait.
		if (mAuto) {
			mHandler.removeCallbacks(mScroll);
			mHandler.postDelayed(mScroll, SCROLL_DELAY);
		}
	}

	public void hideTitle() {
		// The flag keeps the title hidden through later setData calls.
		mNoTitle = true;
		mTitle.setVisibility(GONE);
	}

	public void hidePoint() {
		mPointLayout.setVisibility(GONE);
	}

	/** 左右两侧的“上一张”“下一张” */
	public void openNavigator() {
		// The guard stops repeat calls from adding more buttons.
		if (mPrev != null)
			return;
		mPrev = navButton(R.string.widget_prev, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The next button is not stored; onClick treats any clicked view other than mPrev as next.
		navButton(R.string.widget_next, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	private TextView navButton(int text, int gravity) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setTextColor(Color.WHITE);
		t.setBackgroundResource(R.drawable.widget_nav_bg);
		t.setPadding(dp(8), dp(6), dp(8), dp(6));
		t.setOnClickListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		lp.setMargins(dp(4), 0, dp(4), 0);
		addView(t, lp);
		return t;
	}

	public View getADPointLayout() {
		return mPointLayout;
	}

	public void openAutoScroll() {
		mAuto = true;
		// Starts the timer on the current slide without advancing.
		show(mIndex);
	}

	@Override
	public void onClick(View v) {
		if (v == mPrev) {
			show(mIndex - 1);
		} else {
			show(mIndex + 1);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detach removed the pending tick, so it is re-armed here.
		if (mAuto)
			show(mIndex);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScroll);
		super.onDetachedFromWindow();
	}
}
