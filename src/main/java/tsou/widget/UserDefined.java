/*
 * Inflates R.layout.user_defined straight into this FrameLayout in the constructor, so the
 * layout's views become its own children.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import tsou.lib.R;

/**
 * 磁贴：user_defined_iv 铺满，user_defined_tv 在底部
 */
public class UserDefined extends FrameLayout {
	public UserDefined(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.user_defined, this);
	}
}
