/*
 * Builds a home screen with a slide-out left menu, a banner ad strip, an image grid and a metro
 * tile block below it. initView inflates the layout, sizes the header and ad area and wires the
 * menu buttons. onDataAttached then receives the channel list, starts the ad load and splits the
 * channels between the grid and a nested MyMetroView. Menu clicks close the slider if it is open,
 * reset the checked button to home and open the matching activity, while grid taps go through Skip
 * to a list screen for that channel.
 */
package tsou.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.nongcunhezuoshe.ui.R;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * Handles its own button clicks; the slider state callbacks below do nothing and never intercept
 * touches.
 */
public class MyOtherView extends BaseView implements View.OnClickListener,
		LeftSliderLayout.OnLeftSliderLayoutStateListener {
	private Button btn_menu_open;

	private MyGridView myGridView;
	private List<ChannelBean> channelBeans;
	private RadioButton home;
	private RadioButton search;
	private RadioButton personal;
	private RadioButton map;
	private RadioButton more;
	private LeftSliderLayout main_slider_layout;
	private ADLayout adLayout;
	private RadioGroup left_group;
	private LinearLayout ll_group;
	private View main_menu_bar;
	private LinearLayout llItem;
	private RelativeLayout header_title;
	private ImageView nav;

	public MyOtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.other_view, null);
		main_menu_bar = mContainer.findViewById(R.id.main_menu_bar);
		ll_group = (LinearLayout) mContainer.findViewById(R.id.ll_group);
		llItem = (LinearLayout) mContainer.findViewById(R.id.llItem);
		main_slider_layout = (LeftSliderLayout) mContainer.findViewById(R.id.main_slider_layout);
		adLayout = (ADLayout) mContainer.findViewById(R.id.ad);
		header_title = (RelativeLayout) mContainer.findViewById(R.id.header_title);
		UIResize.setLinearResizeUINew2(header_title, 640, 220);
		left_group = (RadioGroup) findViewById(R.id.left_group);
		home = (RadioButton) mContainer.findViewById(R.id.home);
		search = (RadioButton) mContainer.findViewById(R.id.search);
		personal = (RadioButton) mContainer.findViewById(R.id.personal);
		map = (RadioButton) mContainer.findViewById(R.id.map);
		more = (RadioButton) mContainer.findViewById(R.id.more);
		nav = (ImageView) mContainer.findViewById(R.id.nav);
		myGridView = (MyGridView) mContainer.findViewById(R.id.gv_1);
		btn_menu_open = (Button) mContainer.findViewById(R.id.btn_menu_open);
		home.setOnClickListener(this);
		search.setOnClickListener(this);
		personal.setOnClickListener(this);
		map.setOnClickListener(this);
		more.setOnClickListener(this);
		btn_menu_open.setOnClickListener(this);
		
		// The ad strip is made half as tall as the screen is wide, so a 720-pixel-wide screen
		// gives a 360-pixel strip.
		ViewGroup.LayoutParams  linearParams1=adLayout.getLayoutParams(); 
		linearParams1.height = StaticConstant.sWidth/2;
		adLayout.setLayoutParams(linearParams1);
		
	}

	@Override
	public void onClick(View v) {
		// Each menu case checks the slider first, so a tap from inside the open menu closes it and
		// returns the selection to home before any new screen opens.
		switch (v.getId()) {
		case R.id.map:
			if (main_slider_layout.isOpen()) {
				home.setChecked(true);
				main_slider_layout.close();
			}
			startActivity(new Intent(mContext, BaiduMapActivity.class).putExtra("ExtraHasBack", true));
			break;
		case R.id.home:
			if (main_slider_layout.isOpen()) {
				home.setChecked(true);
				main_slider_layout.close();
			}
			break;
		case R.id.search:
			if (main_slider_layout.isOpen()) {
				home.setChecked(true);
				main_slider_layout.close();
			}
			startActivity(new Intent(mContext, MainSearchActivity.class).putExtra("ExtraHasBack", true));
			break;
		case R.id.personal:
			if (main_slider_layout.isOpen()) {
				home.setChecked(true);
				main_slider_layout.close();
			}
			// A logged-in user goes straight to the personal center; otherwise the login or
			// register screen is opened for a result with request code 0, with the personal-center
			// task passed under the Extra key.
			if (isUserLogin()) {
				Intent i = new Intent(mContext, PersonalCenterActivity.class);
				i.putExtra("ExtraHasBack", true);
				startActivity(i);
			} else {
				Intent i = new Intent(mContext, LoadOrRegister.class)
						.putExtra("Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL)
						.putExtra("ExtraHasBack", true);
				startActivityForResult(i, 0);
			}
			break;
		case R.id.more:
			if (main_slider_layout.isOpen()) {
				home.setChecked(true);
				main_slider_layout.close();
			}
			startActivity(new Intent(mContext,MainSettingActivity.class));
			break;
		case R.id.btn_menu_open:
			// The slider is given the menu bar before every toggle, and home is checked whether
			// the slider is opening or closing.
			main_slider_layout.init(main_menu_bar);
			home.setChecked(true);
			if (main_slider_layout.isOpen()) {
				main_slider_layout.close();
			} else {
				main_slider_layout.open();
			}

			break;
		}
		// BaseView's own click handling still runs for every view, including ids the switch does
		// not match.
		super.onClick(v);
	}
	
	public boolean hasUserId() {
		return !AppShareData.userId.equals("");
	}

	/**
	 * Unlike hasUserId, this treats whatever HelpClass.isEmpty rejects as logged out, not just the
	 * empty string.
	 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> meta)	throws Exception {
		// The result's message field carries the type string handed to the grid adapter; the list
		// is cast to ChannelBean items.
		channelBeans = (List<ChannelBean>) meta.list;
		type = meta.msg;
		typeAD();
		typeGrid(type,channelBeans);
	}
	private String type;

	@Override
	public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {
	}

	@Override
	public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
		return false;
	}

	/**
	 * Splitting at min(8, size) keeps both subList calls in range: 11 channels give 8 grid items
	 * and 3 metro tiles, while 5 give 5 grid items and an empty metro list.
	 */
	private void typeGrid(String type,List<ChannelBean>list){
		// The first eight go to the grid and the rest, if any, go to the metro block.
		myGridView.setAdapter(new GridAdapter(getContext(),list.subList(0, Math.min(8, list.size()))).setType(type,""));
		// A failure while building the metro block is only logged, so the grid already set up
		// stays on screen.
		try {
			llItem.addView(typeMetro(list.subList(Math.min(8, list.size()), list.size())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ad load runs asynchronously and adLayout is returned at once; the configuration switches
	 * below are applied only when the load reports success, and a failure leaves the layout as it
	 * was.
	 */
	public View typeAD() throws Exception {
		mCommonAsyncTask.taskInitAD(adLayout, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType result,AsyncResult<ADBean> meta, Async.LoadedFrom from) {
						if (result == AsyncResult.ResultType.SUCCESS) {
							if (TsouConfig.AD_COMPATIBLE) {
								if (!TsouConfig.AD_HAS_TITLE)
									adLayout.hideTitle();// 关闭标题
								if (!TsouConfig.AD_HAS_POINTS)
									adLayout.hidePoint();// 关闭位置点
								if (TsouConfig.AD_NAV_ABLE)
									adLayout.openNavigator();// 开启导航
								// Moves the position dots by changing the gravity in their frame
								// layout params.
								FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) adLayout.getADPointLayout().getLayoutParams();
								p.gravity = TsouConfig.AD_POINTS_POSITION;// 更改位置点的状态
							}
							if (TsouConfig.AD_AUTO_SCROLL) {
								adLayout.openAutoScroll();// 开启轮播
							}
						}
					}
				});
		return adLayout;
	}

	/**
	 * Creates a separate MyMetroView on each call, feeds it through setDataSource and returns its
	 * root view sized to fill the parent.
	 */
	public View typeMetro(List<ChannelBean> list) throws Exception {
		MyMetroView v = new MyMetroView(mContext);
		// Wraps the leftover channels in a fresh result so MyMetroView can render them as its own
		// data.
		AsyncResult<? extends TsouBean> as = new AsyncResult<TsouBean>();
		as.list = BaseView.sArray(list);
		v.setDataSource(as);
		View view = v.getView();
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Binds each channel's logo to a multi_item cell whose image height keeps a 310 by 158 ratio
	 * against half the screen width minus 10; on a 720-pixel screen that is (360 - 10) * 158 / 310
	 * = 178 pixels after integer division.
	 */
	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;

		public GridAdapter(Context context, List<T> list) {
			super(context, list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView,	ViewGroup parent) {
			HolderView holder;
			// Sizing happens only when a cell is first inflated; recycled cells reuse the holder
			// stored in their tag.
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				lp.height = (StaticConstant.sWidth/2-10) * 158/310;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);

			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(getItem(position).getLogo());
			// The listener is replaced on every bind so a recycled cell opens the channel for its
			// current position, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelBean bean=getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Same cell binding as GridAdapter but with a fixed quarter-width tile of width sWidth/4 - 7
	 * and height sHeight/8, so a 720 by 1280 screen gives 173 by 160 pixels.
	 */
	public class GridAdapter0<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		public GridAdapter0(Context context, List<T> list) {
			super(context, list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				lp.width = StaticConstant.sWidth/4-7;
				lp.height = StaticConstant.sHeight/8;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);

			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelBean bean=getItem(position);
						new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}
	
	
	/**
	 * Kept in each grid cell's tag; the adapters fill only imageView.
	 */
	class HolderView {
		LinearLayout bg_box;
		TextView tvView1;
		XImageView imageView;
		TextView tvView2;
	}

}
