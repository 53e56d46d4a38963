/*
 * Shows ImageListBean products in one of three row layouts chosen from mTypeID and the item's
 * channel id: ID_2 gives one resized card per item, ID_1 or channels 53951 to 53956 give one list
 * row per item, and anything else gives a grid row holding two items. getCount has to agree with
 * that choice, since a grid row covers two items and its position is a row index, not an item
 * index. Grid images carry their item index as tag and send clicks to onClick, which reads that
 * index back and opens the product page through Skip.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ProductAdapter extends TsouAdapter<ImageListBean> {

	/**
	 * Channel id of the item at the position being bound; rewritten on every getView call.
	 */
	private String mchid;

	public ProductAdapter(Context context) {
		super(context);
	}

	/**
	 * With 5 grid items, (5 + 1) / 2 gives 3 rows, and the last row shows item 4 with an empty
	 * second slot. The isEmpty test comes first so get(0) is never called on an empty list, which
	 * counts as 0 rows.
	 */
	@Override
	public int getCount() {

		// getView0 shows two items per row, so its rows are half the items, rounded up; the listed
		// channels use getView1, one item per row.
		return TypeConstant.ID_2.equals(mTypeID) ? mData
				.size() : (TypeConstant.ID_1.equals(mTypeID) ? mData.size()
						: mData.isEmpty() || HelpClass.isEqual(mData.get(0).getChid(), "53951", "53952", "53953",
								"53954", "53955", "53956") ? mData.size() : (mData.size() + 1) / 2);
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mchid = mData.get(position).getChid();
		return TypeConstant.ID_2.equals(mTypeID) ? getView2(position,
				convertView, parent) : ((TypeConstant.ID_1.equals(mTypeID) || HelpClass
				.isEqual(mchid, "53951", "53952", "53953", "53954", "53955", "53956")) ? getView1(
				position, convertView, parent) : getView0(position, convertView,
				parent));
	}

	private View getView0(int position, View convertView, ViewGroup parent) {
		HolderView0 h;
		// A recycled row may come from the list layout when the list mixes channels.
		if (convertView == null || !(convertView.getTag() instanceof HolderView0)) {
			h = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			h.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			ViewGroup.LayoutParams lp = h.imageViewList.getLayoutParams();
			// With sWidth 720: width is (720 - 40) / 2 - 10 = 330 and height is 680 / 8 * 3 = 255,
			// using integer division.
			lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp.height = (StaticConstant.sWidth - 40) / 8 * 3;
			h.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			lp = h.imageViewList1.getLayoutParams();
			lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp.height = (StaticConstant.sWidth - 40) / 8 * 3;
			h.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			h.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);

			h.price = (TextView) convertView.findViewById(R.id.price);
			h.price1 = (TextView) convertView.findViewById(R.id.price1);
			// In the NORMAL category prices start hidden and show again only for an item whose
			// getPrice2 is not null.
			if (TsouConfig.APP_CATEGORY.equals(TsouConfig.Category.NORMAL)) {
				h.price.setVisibility(View.INVISIBLE);
				h.price1.setVisibility(View.INVISIBLE);
			}

			// Replaces the heights set above with sWidth * 3 / 8, which is 270 for sWidth 720.
			ViewGroup.LayoutParams params = h.imageViewList.getLayoutParams();
			params.height = StaticConstant.sWidth * 3 / 8;

			params = h.imageViewList1.getLayoutParams();
			params.height = StaticConstant.sWidth * 3 / 8;
			convertView.setTag(h);
		} else {
			h = (HolderView0) convertView.getTag();
		}
		// each row shows two items
		int titlePos = position * 2;
		try {
			// Both slots are made visible first because the catch blocks below may have hidden one
			// in a recycled row.
			View llFather0 = (View) h.textViewList.getParent();
			llFather0.setVisibility(View.VISIBLE);
			View llFather1 = (View) h.textViewList1.getParent();
			llFather1.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		try {
			h.textViewList.setText(mData.get(titlePos).getTitle());
			String image_url = mData.get(titlePos).getLogo();
			String Price = mData.get(titlePos).getPrice2();
			if (Price == null) {

			} else {
				h.price.setVisibility(View.VISIBLE);
				// "0.0" shows the no_quotation text, any other non-null price gets a ￥ prefix, and
				// null leaves the view as it was.
				if ("0.0".equals(Price)) {
					h.price.setText(R.string.no_quotation);
				} else {
					h.price.setText("￥" + Price);
				}

			}
			h.imageViewList.setImageURL(image_url, false);
			// The item index in the tag is what onClick uses to find the product.
			h.imageViewList.setTag(titlePos);
			h.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				View llFather0 = (View) h.textViewList.getParent();
				llFather0.setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}
		// On an odd item count, get(titlePos + 1) throws IndexOutOfBoundsException; the catch
		// makes this slot INVISIBLE, which keeps its space so the first item stays half width. A
		// failure in either block hides only its own slot.
		try {
			h.textViewList1.setText(mData.get(titlePos + 1).getTitle());
			String Price = mData.get(titlePos + 1).getPrice2();
			if (Price == null) {

			} else {
				h.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					h.price1.setText(R.string.no_quotation);
				} else {
					h.price1.setText("￥" + Price);
				}

			}

			String image_url = mData.get(titlePos + 1).getLogo();
			h.imageViewList1.setImageURL(image_url, false);
			h.imageViewList1.setTag(titlePos + 1);
			h.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				View llFather1 = (View) h.textViewList1.getParent();
				llFather1.setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}
		if (TypeConstant.ID_1.equals(mTypeID)
				&& TypeConstant.IMAGE.equals(mType)) {
			h.textViewList1.setVisibility(View.GONE);
			h.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * One item per row; the row view stores its position under the R.id.proLogo key, which onClick
	 * reads when mTypeID is ID_1.
	 */
	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 h;
		// The tag type check rebuilds the row when the recycled view is a grid row.
		if (convertView == null || !(convertView.getTag() instanceof HolderView1)) {
			h = new HolderView1();
			convertView = View.inflate(mContext, R.layout.product_item, null);
			h.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
			h.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
			h.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
			convertView.setTag(h);
		} else {
			h = (HolderView1) convertView.getTag();
		}
		convertView.setTag(R.id.proLogo, position);
		ImageListBean imgListBean = mData.get(position);
		h.proLogo.setImageURL(imgListBean.getLogo(), true);
		h.proTitle.setText(imgListBean.getTitle());
		if (TsouConfig.APP_CID.equals("886")) {
			h.proPrice.setText("");
		} else {
			h.proPrice.setText("￥:" + imgListBean.getPrice2());
		}
		return convertView;
	}

	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 h;
		if (convertView == null) {
			h = new HolderView2();
			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			h.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) h.proLogo
					.getLayoutParams();
			// Keeps the layout's height-to-width ratio while widening the logo to the screen minus
			// its margins: a 200 by 100 logo with 10 px margins at sWidth 720 becomes 700 by 350.
			float scale = params.height * 1.0f / params.width;
			params.width = StaticConstant.sWidth - params.leftMargin
					- params.rightMargin;
			params.height = (int) (scale * params.width);
			h.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			h.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(h);
		} else {
			h = (HolderView2) convertView.getTag();
		}
		convertView.setTag(R.id.proLogo, position);
		ImageListBean imgListBean = mData.get(position);
		h.proLogo.setImageURL(imgListBean.getLogo());
		h.proTitle.setText(imgListBean.getTitle());
		h.proPrice.setText(imgListBean.getPrice2());
		return convertView;
	}

	/**
	 * ID_1 rows hold the position under the R.id.proLogo key; other clicks come from grid images,
	 * whose plain tag is the item index.
	 */
	@Override
	public void onClick(View v) {
		int position;
		if (TypeConstant.ID_1.equals(mTypeID)) {
			position = (Integer) v.getTag(R.id.proLogo);
		} else {
			position = (Integer) v.getTag();
		}
		ImageListBean imgListBean = mData.get(position);
		new Skip(mContext).skipToProductContentActivity(imgListBean.getIid(), mType, mTypeID,
				"", imgListBean, imgListBean);
	}

	/**
	 * Two slots per grid row; the fields ending in 1 belong to the second item.
	 */
	class HolderView0 {
		public LinearLayout llFather;
		public LinearLayout llFather1;
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		/**
		 * 商品价格
		 */
		public TextView price;
		public TextView price1;
	}

	class HolderView1 {
		public XImageView proLogo;
		public TextView proTitle;
		public TextView proPrice;
		public ImageView proArrow;
	}

	class HolderView2 {
		public XImageView proLogo;
		public TextView proTitle;
		public TextView proPrice;
	}

}
