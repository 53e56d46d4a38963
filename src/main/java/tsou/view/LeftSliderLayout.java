/*
 * Opening shows the menu and shifts the content right by the menu's width; closing hides the menu
 * and resets the shift. There is no animation or touch handling. onFinishInflate picks the menu,
 * and init can replace it.
 */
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

		boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev);
	}

	private View mMenu;
	private boolean mOpen;

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only with two or more children, so the menu and the content are different views.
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
		// Does nothing with a single child, because the menu and the content would be the same
		// view.
		if (mMenu == null || content == null || content == mMenu)
			return;
		mMenu.setVisibility(open ? VISIBLE : INVISIBLE);
		int w = mMenu.getWidth();
		// Width is 0 before the first layout. The menu is then measured at most as wide as this
		// view, or unbounded if this view has no width yet either.
		if (w == 0) {
			// 尚未布局：按本控件宽度量一次
			mMenu.measure(getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			w = mMenu.getMeasuredWidth();
		}
		// Translation leaves the layout unchanged, so the content keeps its size and slides partly
		// off the right edge.
		content.setTranslationX(open ? w : 0);
		mOpen = open;
	}
}
