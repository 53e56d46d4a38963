/*
 * Gallery subclass that only forwards the constructor used for XML inflation, so it can be named
 * in layouts.
 */
package tsou.lib.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 看图画廊
 */
public class MyGallery extends Gallery {
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
