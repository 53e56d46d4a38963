package tsou.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * Binds news rows; the layout, icon, logo and background depend on the channel id and TsouConfig
 * flags.
 */
public class NewsListAdapter extends TsouAdapter<NewsListBean> {

	public NewsListAdapter(Context context) {
		super(context);
	}

	/** Channel 55777 has its own layout, so the list recycles its rows only among its items. */
	@Override
	public int getItemViewType(int position) {
		return HelpClass.isEqual(mData.get(position).getChid(), "55777") ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView h;
		if (convertView == null) {
			h = new HolderView();
			if (HelpClass.isEqual(mData.get(position).getChid(), "55777")) {
				convertView = View.inflate(mContext, R.layout.news_list_item1, null);
			} else {
				convertView = View.inflate(mContext, R.layout.news_list_item, null);
			}
			h.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			h.title = (TextView) convertView.findViewById(R.id.news_item_title);
			h.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			h.date = (TextView) convertView.findViewById(R.id.news_item_time);
			h.width = h.imageView.getLayoutParams().width;
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		// Single-line ellipsizing is for this channel only, so it is switched off again for a
		// recycled row that shows another channel.
		if (mData.get(position).getChid().equals("53973")) {
			h.title.setSingleLine(true);
			h.title.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			h.title.setSingleLine(false);
			h.title.setEllipsize(null);
		}
		// In icon-array mode mTypeID must parse as an int within ICON_ARRAY's bounds; an entry of
		// -1 hides the icon.
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			int resId = TsouRescourse.drawable.ICON_ARRAY[Integer
					.parseInt(mTypeID)];
			if (resId != -1) {
				h.imageView.setVisibility(View.VISIBLE);
				h.imageView.setImageResource(resId);
			} else {
				h.imageView.setVisibility(View.GONE);
			}
		}
		String type = mData.get(position).getType();
		// A logo of "0.gif" or one of the listed channels hides the image and collapses its width;
		// otherwise the layout's width comes back and the height is scaled from a base of 120 by
		// the screen width ratio.
		if (mData.get(position).getLogo().equals("0.gif") || HelpClass.isEqual(mData.get(position).getChid(), "55762", "55763", "55764",
				"55765", "55766", "55767", "55778", "55779")) {
			h.imageView.setVisibility(View.GONE);
			h.imageView.getLayoutParams().width = 0;
		} else {
			h.imageView.getLayoutParams().width = h.width;
			if (TypeConstant.BLOG.equals(type)) {
				h.imageView.setVisibility(View.VISIBLE);
				h.imageView.setBlogBackgroundURL(mData.get(position).getLogo());
				h.imageView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W,
						120);
			} else {
				h.imageView.setVisibility(View.VISIBLE);
				h.imageView.setBackgroundURL(mData.get(position).getLogo());
				h.imageView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W,
						120);
			}
		}
		// Alternates even and odd backgrounds by position, applied to the whole row or only to
		// llContent depending on whether the icon is included.
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = null;
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			} else {
				myView = h.llContent;
			}
			int resId = position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG
					: TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			
			myView.setBackgroundResource(resId);
		}
		// An empty title or date clears the recycled row's old text.
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			h.title.setText(mData.get(position).getTitle());
		} else {
			h.title.setText("");
		}
		if (!TextUtils.isEmpty(mData.get(position).getRegtime())) {
			// Shows the first 16 characters of the registration time; shorter strings throw.
			h.date.setText(mData.get(position).getRegtime().substring(0, 16));
		} else {
			h.date.setText("");
		}
		return convertView;
	}

	class HolderView {
		LinearLayout llContent;
		TextView title;
		TextView date;
		XImageView imageView;
		/** The logo's width in the layout, restored when a row hid its logo before. */
		int width;
	}
}
