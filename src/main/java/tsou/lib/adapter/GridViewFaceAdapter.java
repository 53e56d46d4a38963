/*
 * Grid adapter backed by two parallel arrays: index i pairs the image FACES[i] with the text code
 * CODES[i].
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import tsou.lib.R;

/**
 * 表情面板：每格一张表情图，tag 是它的文字代码
 */
public class GridViewFaceAdapter extends BaseAdapter {
	private static final int[] FACES = { R.drawable.face_smile, R.drawable.face_laugh, R.drawable.face_cry,
			R.drawable.face_angry, R.drawable.face_shy };
	private static final String[] CODES = { "[微笑]", "[大笑]", "[流泪]", "[发怒]", "[害羞]" };
	private final Context mContext;

	public GridViewFaceAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count comes from FACES, so CODES must be at least as long.
		return FACES.length;
	}

	@Override
	public Object getItem(int position) {
		return CODES[position];
	}

	/** 表情图的 drawable id */
	@Override
	public long getItemId(int position) {
		return FACES[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; new cells are 40 dp square, e.g. 80 px at density
		// 2.0.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		iv.setImageResource(FACES[position]);
		// The code travels on the view's tag, so a click handler can read it from the cell.
		iv.setTag(CODES[position]);
		return iv;
	}
}
