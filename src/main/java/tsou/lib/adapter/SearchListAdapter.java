/*
 * Binds search results, each a generic TsouBean, to list rows and opens the matching detail screen
 * when a row is tapped. getView recycles rows through a HolderView kept in the row's tag, and
 * fills in a title, a date or description line and an optional picture. The shared
 * StaticConstant.searchType decides both how the picture loads and which id and type reach skip on
 * a tap. When searchType is empty, each bean's own type and id are used instead. InitialID picks
 * the id field for a type, and skip maps the type to one Skip method.
 */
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
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class SearchListAdapter extends TsouAdapter<TsouBean>
{
	
	public SearchListAdapter(Context context)
	{
		super(context);
	}
	
	class HolderView
	{
		LinearLayout llContent;
		TextView title;
		XImageView imageView;
		TextView date;
		/** The logo's width in the layout, restored when a row hid its logo before. */
		int width;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holder = null;
		if (convertView == null)
		{
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
			// Read once at inflation, before any bind can set it to 0, so later rows that have a
			// picture can restore the layout's original width.
			holder.width = holder.imageView.getLayoutParams().width;
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView) convertView.getTag();
		}
		final TsouBean bean = mData.get(position);
		String logo = bean.getLogo();
		holder.title.setText(bean.getTitle());
		
		String type;
		// An empty searchType means results of mixed types, so each row uses its own type;
		// otherwise every row shares the search's type.
		if (StaticConstant.searchType.equals(""))
		{
			type = bean.getType();
		}
		else
		{
			type = StaticConstant.searchType;
		}
		
		// With no description, the registration time is cut to its first 19 characters; a shorter
		// or null regtime makes substring throw.
		if (TextUtils.isEmpty(bean.getDes()))
		{
			holder.date.setText(bean.getRegtime().substring(0, 19));
		}
		else
		{
			holder.date.setText(bean.getDes());
		}
		
		// Both "0.gif" and an empty logo mean no picture; width is forced to 0 so the title takes
		// the space, and a picture gets the layout's width back. A null logo throws.
		if (logo.equals("0.gif") || logo.equals(""))
		{
			holder.imageView.setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
		}
		else
		{
			holder.imageView.getLayoutParams().width = holder.width;
			// Blog pictures go through setBlogBackgroundURL and all others through setImageURL;
			// both branches take their height from AdapterUtils.getImageHeight with the width
			// scale rate and 120.
			if (TypeConstant.BLOG.equals(type))
			{
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setBlogBackgroundURL(logo);
				holder.imageView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, 120);
			}
			else
			{
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageURL(logo);
				holder.imageView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, 120);
			}
		}
		
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so the captured bean is the one now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if (StaticConstant.searchType.equals(""))
				{
					skip(bean.getId(), bean.getType(), "", bean, bean.getUid());
				}
				else
				{
					// With a fixed search type, the id comes from InitialID, which reads a
					// type-specific field; a type it does not handle gives an empty id.
					skip(InitialID(bean, StaticConstant.searchType), StaticConstant.searchType, "", bean, bean.getUid());
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Maps a type to the bean field that holds its id: iid for NEWS and IMAGE, id for NEEDS and
	 * COMPANY, proid for PRODUCT and bid for BLOG. GROUP, SHOW and any other type return an empty
	 * string.
	 */
	private String InitialID(TsouBean bean, String type)
	{
		String id = "";
		
		if (TypeConstant.NEWS.equals(type))
		{
			id = bean.getIid();
		}
		else if (TypeConstant.IMAGE.equals(type))
		{
			id = bean.getIid();
		}
		else if (TypeConstant.NEEDS.equals(type))
		{
			id = bean.getId();
		}
		else if (TypeConstant.COMPANY.equals(type))
		{
			id = bean.getId();
		}
		else if (TypeConstant.PRODUCT.equals(type))
		{
			id = bean.getProid();
		}
		else if (TypeConstant.BLOG.equals(type))
		{
			id = bean.getBid();
		}
		
		return id;
	}
	
	/**
	 * Opens the detail screen for mType through a new Skip; a type that matches no branch does
	 * nothing. Both callers here pass an empty mTypeID, and uid reaches only the NEEDS screen.
	 */
	private void skip(String mChid, String mType, String mTypeID, TsouBean bean, String uid)
	{
		Skip skip = new Skip(mContext);
		
		if (TypeConstant.NEWS.equals(mType))
		{
			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		}
		else if (TypeConstant.NEEDS.equals(mType))
		{
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "", bean, null, uid);
		}
		else if (TypeConstant.COMPANY.equals(mType))
		{
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean, null);
		}
		else if (TypeConstant.PRODUCT.equals(mType))
		{
			skip.skipToProductContentActivity(mChid, mType, mTypeID, "", bean, null);
		}
		else if (TypeConstant.GROUP.equals(mType))
		{
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "", bean, null);
		}
		else if (TypeConstant.SHOW.equals(mType))
		{
			skip.skipToShowContentActivity(mChid, mType, mTypeID, "", bean, null);
		}
		else if (TypeConstant.IMAGE.equals(mType))
		{
			skip.skipToImageContentActivity(mChid, mType, mTypeID, "", bean, null);
		}
		else if (TypeConstant.BLOG.equals(mType))
		{
			skip.skipToBlogContentActivity(mChid, mType, mTypeID, "", bean, null);
		}
	}
	
}
