/*
 * Binds each CollectBean to a row showing a title, a time cut to its first 19 characters and an
 * optional remote image, reusing rows through a holder kept as the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.CollectBean;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class MainCollectionAdapter extends TsouAdapter<CollectBean> {

	public MainCollectionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView h;
		if (convertView == null) {
			h = new HolderView();
			convertView = View.inflate(mContext, R.layout.maincollect_list_item, null);
			h.title = (TextView) convertView.findViewById(R.id.news_item_title);
			h.date = (TextView) convertView.findViewById(R.id.news_item_time);
			h.image = (XImageView) convertView.findViewById(R.id.news_item_image);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		CollectBean collectBean = mData.get(position);
		h.title.setText(mData.get(position).getInfotitle());
		// getRegtime must have at least 19 characters, or substring throws
		// StringIndexOutOfBoundsException, and nothing here catches it.
		String newDate = mData.get(position).getRegtime().substring(0, 19);
		h.date.setText(newDate);

		// A logo of "0.gif" and an empty logo both hide the image and set its width to 0 so it
		// takes no room; any other value is loaded as the image URL.
		if (collectBean.getInfologo().equals("0.gif")) {
			h.image.setVisibility(View.GONE);
			h.image.getLayoutParams().width = 0;
		} else {
			if (collectBean.getInfologo().equals("")) {
				h.image.setVisibility(View.GONE);
				h.image.getLayoutParams().width = 0;
			} else {
				h.image.setVisibility(View.VISIBLE);
				h.image.setBackgroundURL(collectBean.getInfologo());
				UIResize.setRelativeResizeUINew3(h.image, 180, 130);
			}
		}

		return convertView;
	}

	class HolderView {
		TextView title;
		TextView date;
		XImageView image;
	}
}
