/*
 * An Android list adapter that binds ImageListBean items into one of three row layouts: a two-item
 * grid row, a timed flash-sale row with a buy button, and a column 53949 row with a sold count.
 * getView picks the layout per item, and getCount sizes the list to match. Taps on grid images and
 * sale rows go through onClick, which reads a position back from view tags and opens the item's
 * detail screen through Skip. A sale row's button changes state as its TimeView countdown ends:
 * not started, then active, then ended. In the active state a tap runs addToShoppingCart, which
 * checks login and price before sending the cart request through Async.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.TimeView;
import tsou.widget.TimeView.OnTimeOverListener;
import tsou.widget.XImageView;

public class GroupAdapter extends TsouAdapter<ImageListBean> {
	/**
	 * Set in getView to the chid of the item bound most recently.
	 */
	private String mchid;

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Rows: in type ID_1 or column 53949 one item per row; otherwise two items per row,
		// rounded up, so 5 items give 3 rows. The column is the list's, known before any row is bound.
		return TypeConstant.ID_1.equals(mTypeID) ? mData.size() : !mData.isEmpty() && HelpClass.isEqual(mData.get(0).getChid(), "53949") ? mData.size() : (mData.size() % 2 == 0 ? (mData.size() / 2) : (mData
				.size() / 2 + 1));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mchid = mData.get(position).getChid();
		// The chid test comes first, so an item of column 53949 gets getView2 even in type ID_1.
		// Otherwise type ID_1 gets the sale row and every other type gets the paired row.
		return HelpClass.isEqual(mData.get(position).getChid(), "53949") ? getView2(position, convertView, parent) : (TypeConstant.ID_1.equals(mTypeID) ? getView1(position, convertView, parent)
				: getView0(position, convertView, parent));
	}

	/**
	 * Binds one row of two items: row p shows items 2p and 2p+1.
	 */
	private View getView0(int position, View convertView, ViewGroup parent) {
		final HolderView0 holder;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.group_0_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);

			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);

			/***** 隐藏PRICE *****/
			if (TsouConfig.APP_CATEGORY.equals(TsouConfig.Category.NORMAL)) {
				holder.price.setVisibility(View.INVISIBLE);
				holder.price1.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		// Turns the row index into the left item's index. Row 2 becomes index 4 and shows items 4
		// and 5.
		position += position;

		// Both halves are shown again first, because a recycled row may still have a half hidden
		// by an earlier bind.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e1) {
		}

		try {

			holder.textViewList.setText(mData.get(position).getTitle());
			String image_url = mData.get(position).getLogo();
			
			String Price = mData.get(position).getPrice2();
			if(Price != null){
				// A price of "0.0" shows the no-quote text. A null price clears the text so a
				// recycled row does not keep an old price.
				if ("0.0".equals(Price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥" + Price);
				}
			} else {
				holder.price.setText("");
			}
			holder.imageViewList.setImageURL(image_url, true);
			// This tag holds the item index. onClick reads it back with getTag() for types other
			// than ID_1.
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {

				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}

		// With an odd count the last row's right index is past the end. Five items give row 2
		// indices 4 and 5; get(5) throws and the catch hides the right half.
		try {

			holder.textViewList1.setText(mData.get(position + 1).getTitle());

			String Price1 = mData.get(position + 1).getPrice2();
			if(Price1 != null){
				if ("0.0".equals(Price1)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥" + Price1);
				}
			} else {
				holder.price1.setText("");
			}
			String image_url1 = mData.get(position + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, true);
			holder.imageViewList1.setTag(position + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {

				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {

			}

		}

		/*************** 自选图可以只有图，没有文字 ******************/

		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the view lookups of a paired row, stored in the row's plain tag.
	 */
	class HolderView0 {
		public XImageView imageViewList;
		public XImageView imageViewList1;

		public LinearLayout llFather;

		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;

		public LinearLayout llFather1;

	}

	/**
	 * Binds one flash-sale item per row. The countdown and the button state depend on its start
	 * and end times.
	 */
	public View getView1(final int position, View convertView, ViewGroup parent) {
		final HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.group_1_item, null);
			holder.groupLogo = (XImageView) convertView.findViewById(R.id.groupLogo);
			holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
			holder.groupPriceNow = (TextView) convertView.findViewById(R.id.groupPriceNow);
			holder.groupPriceOld = (TextView) convertView.findViewById(R.id.groupPriceOld);
			holder.groupPriceOldTag = (TextView) convertView.findViewById(R.id.groupPriceOldTag);
			holder.tvTime = (TimeView) convertView.findViewById(R.id.tvTime);
			holder.btnQiang = (Button) convertView.findViewById(R.id.btnQiang);

			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// The plain tag already holds the holder, so the position goes under the key
		// R.id.groupLogo. onClick reads that key when the type is ID_1.
		convertView.setOnClickListener(this);
		convertView.setTag(R.id.groupLogo, position);

		final ImageListBean bean = mData.get(position);
		System.out.println(bean.toString());
		holder.groupLogo.setImageURL(bean.getLogo(), true);
		holder.groupTitle.setText(bean.getTitle());
		holder.groupPriceNow.setText(bean.getPrice2());
		holder.groupPriceOld.setText(bean.getPrice1());

		// setFlags replaces every paint flag, so ANTI_ALIAS_FLAG is passed again with the
		// strike-through.
		TextPaint p1 = holder.groupPriceOld.getPaint();
		p1.setAntiAlias(true);
		p1.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线

		p1 = holder.groupPriceOldTag.getPaint();
		p1.setAntiAlias(true);
		p1.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线

		// The button carries the bean so that the listener added by startQiang knows what to add
		// to the cart.
		holder.btnQiang.setTag(mData.get(position));
		// Start passed and end passed: the row shows as ended. Start passed and end not yet: the
		// countdown runs to the end time (mode 2) and a listener ends the sale. Start not yet: a
		// grey countdown runs to the start (mode 1).
		if (isOver(bean.getRegtime())) {

			if (isOver(bean.getEndtime())) {
				holder.tvTime.setSeed(bean.getEndtime(), 2);
				endQiang(holder.btnQiang);
			} else {
				holder.tvTime.setSeed(bean.getEndtime(), 2);
				startQiang(holder.btnQiang);
				OnTimeOverListener overListener = new OnTimeOverListener() {

					@Override
					public void over() {
						endQiang(holder.btnQiang);

					}
				};
				holder.tvTime.setOverListener(overListener);
				holder.tvTime.setTextColor(Color.RED);

			}
		} else {
			holder.tvTime.setTextColor(Color.GRAY);
			holder.tvTime.setSeed(bean.getRegtime(), 1);
			// 设置图片显示 设置提示
			holder.btnQiang.setBackgroundResource(R.drawable.qiang_not);
			holder.btnQiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToastShow.getInstance(mContext).show("抢购还未开始，敬请期待！");
				}
			});
			// When the start countdown reaches zero, this re-seeds the TimeView with the end time
			// and makes the button active. It then replaces itself with a listener that ends the
			// sale.
			OnTimeOverListener overListener = new OnTimeOverListener() {

				@Override
				public void over() {
					holder.tvTime.setSeed(bean.getEndtime(), 2);
					startQiang(holder.btnQiang);
					OnTimeOverListener overListener = new OnTimeOverListener() {

						@Override
						public void over() {
							endQiang(holder.btnQiang);
						}
					};
					holder.tvTime.setOverListener(overListener);
					holder.tvTime.setTextColor(Color.RED);
				}
			};
			
			holder.tvTime.setOverListener(overListener);
		}

		return convertView;
	}

	/**
	 * Caches the view lookups of a sale row.
	 */
	class HolderView1 {
		public XImageView groupLogo;
		public TextView groupPriceNow;
		public TextView groupPriceOld;
		public TextView groupPriceOldTag;

		public TimeView tvTime;
		public TextView groupTitle;
		public Button btnQiang;
	}

	/**
	 * 栏目 53949 使用的 item
	 */
	public View getView2(int position, View convertView, ViewGroup parent) {
		final HolderView2 holder;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.group_2_item, null);
			holder.groupLogo = (XImageView) convertView.findViewById(R.id.groupLogo2);
			holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle2);
			holder.groupPriceNow = (TextView) convertView.findViewById(R.id.groupPriceNow2);
			holder.groupPriceOld = (TextView) convertView.findViewById(R.id.groupPriceOld2);
			holder.group_sold = (TextView) convertView.findViewById(R.id.group_sold2);
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}

		final ImageListBean bean = mData.get(position);

		// A new listener captures this bind's bean, so a recycled row opens its current item. It
		// does not go through onClick.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new Skip(mContext).skipToGroupContentActivity(bean.getIid(), mType, mTypeID, "", bean, bean);

			}
		});

		holder.groupLogo.setImageURL(bean.getLogo(), true);
		holder.groupTitle.setText(bean.getTitle());
		// Both prices get the yuan suffix and the sold count gets a prefix. The old price is
		// struck through below.
		holder.groupPriceNow.setText(bean.getPrice2() + "元");
		holder.groupPriceOld.setText(bean.getPrice1() + "元");
		holder.group_sold.setText("已售" + bean.getBuyuser());
		TextPaint p1 = holder.groupPriceOld.getPaint();
		p1.setAntiAlias(true);
		p1.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线

		return convertView;
	}

	/**
	 * Caches the view lookups of a column 53949 row.
	 */
	class HolderView2 {
		public XImageView groupLogo;
		public TextView groupPriceNow;
		public TextView groupPriceOld;
		public TextView group_sold;
		public TextView groupTitle;
	}

	@Override
	public void onClick(View v) {
		// In type ID_1 the clicked view is a sale row with its position under a keyed tag.
		// Otherwise it is a grid image whose plain tag is the item index. The bean is passed twice
		// to the detail screen.
		int position;
		if (TypeConstant.ID_1.equals(mTypeID))
			position = (Integer) v.getTag(R.id.groupLogo);
		else
			position = (Integer) v.getTag();
		ImageListBean bean = mData.get(position);

		new Skip(mContext).skipToGroupContentActivity(bean.getIid(), mType, mTypeID, "", bean, bean);

	}

	/**
	 * Both helpers are created on first use and then reused for later taps.
	 */
	private Async mCommonAsyncTask;
	private ToastShow mToastShow;

	/**
	 * If the user is not logged in, this opens the login or register screen instead. Otherwise it
	 * sends the item's gid with a group flag of "1" for GROUP type and "0" for any other type.
	 */
	private void addToShoppingCart(ImageListBean bean) {
		if (!isUserLogin()) {
			mContext.startActivity(new Intent(mContext, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true));

		} else {
			// No price, "0" or "0.0" (shown as no quote) cannot be bought; only a toast is shown.
			if(HelpClass.isEmpty(bean.getPrice2()) || HelpClass.isEqual(bean.getPrice2(), "0", "0.0")){
				if(mToastShow == null){
					mToastShow = new ToastShow(mContext);
				}
				mToastShow.show("暂无报价，不能购买，敬请期待！");
			}else{
			int isGroup = 0;
			if (TypeConstant.GROUP.equals(mType))
				isGroup = 1;
			if (mCommonAsyncTask == null) {
				mCommonAsyncTask = new Async(mContext);
			}
			mCommonAsyncTask.taskAddToShoppingCart(String.valueOf(isGroup), "" + bean.getGid(), null);
			}

		}
	}

	/**
	 * Login is judged only by a non-empty shared user id.
	 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}

	/**
	 * Parses the time string and compares it in milliseconds with the current time. A time equal
	 * to now counts as over because the test is <=.
	 */
	private boolean isOver(String time) {
		Date date = HelpClass.getDateByString(time);

		Calendar c = Calendar.getInstance();
		long currentM = c.getTimeInMillis();
		c.setTime(date);

		long m = c.getTimeInMillis();
		return m <= currentM;
	}

	/**
	 * Removing the listener makes an ended button do nothing when tapped.
	 */
	private void endQiang(Button btnQiang) {
		btnQiang.setOnClickListener(null);
		/***** 抢购变为图片 *****/
		btnQiang.setBackgroundResource(R.drawable.qiang_not);

	}

	/**
	 * Shows the active image and adds the bean from the button's tag to the cart on tap.
	 */
	private void startQiang(Button btnQiang) {
		/***** 抢购变为图片 *****/
		btnQiang.setBackgroundResource(R.drawable.qiang);
		btnQiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageListBean bean = (ImageListBean) v.getTag();
				addToShoppingCart(bean);

			}
		});

	}
}
