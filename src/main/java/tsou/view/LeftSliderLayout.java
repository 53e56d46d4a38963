package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左侧滑出菜单：第一个子控件是菜单，最后一个是内容；打开时内容右移菜单宽度
 */
public class LeftSliderLayout extends FrameLayout {
	public interface OnLeftSliderLayoutStateListener {
		void OnLeftSliderLayoutStateChanged(boolean bIsOpen);

		/** 返回 true 表示此触摸归监听者，滑层不拦截 */
		boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev);
	}

	private View mMenu;
	private boolean mOpen;
	private OnLeftSliderLayoutStateListener mListener;

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mMenu == null && getChildCount() > 1) {
			mMenu = getChildAt(0);
			mMenu.setVisibility(INVISIBLE);
		}
	}

	public void init(View menu) {
		mMenu = menu;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void setOnLeftSliderLayoutListener(OnLeftSliderLayoutStateListener l) {
		mListener = l;
	}

	public void open() {
		slide(true);
	}

	public void close() {
		slide(false);
	}

	private View content() {
		return getChildAt(getChildCount() - 1);
	}

	private void slide(boolean open) {
		View content = content();
		if (mMenu == null || content == null || content == mMenu)
			return;
		mMenu.setVisibility(open ? VISIBLE : INVISIBLE);
		int w = mMenu.getWidth();
		if (w == 0) {
			// 尚未布局：按本控件宽度量一次
			mMenu.measure(getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			w = mMenu.getMeasuredWidth();
		}
		content.setTranslationX(open ? w : 0);
		if (mOpen != open) {
			mOpen = open;
			if (mListener != null)
				mListener.OnLeftSliderLayoutStateChanged(open);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mListener != null && mListener.OnLeftSliderLayoutInterceptTouch(ev))
			return false;
		// 打开时点到右移的内容就收起
		return mOpen && content() != null && ev.getX() >= content().getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mOpen)
			return super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP)
			close();
		return true;
	}
}
