/*
 * Base activity that wraps each subclass layout in a shared frame with a title bar, and registers
 * itself with AppManager while it lives. onCreate reads the title-bar options from the launching
 * intent, so subclasses must call setContentView after super.onCreate. Every setContentView
 * variant makes main_fragment the real content view and then places the subclass view in its
 * main_content container through initView. The back button, right button and title are set from
 * those intent flags. onDestroy unregisters the activity and clears the image loader's memory
 * cache.
 */
package tsou.lib.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import luki.base.AppManager;

import tsou.lib.R;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;

/**
 * 基类Activity
 * 统一提供标题栏
 * 
 */
public class TsouActivity extends ActivityGroup
{
	protected String TAG;

	/**
	 * Shorthands for the View visibility constants, used by initView and available to subclasses.
	 */
	protected int GONE = View.GONE;
	protected int VISIBLE = View.VISIBLE;
	protected int INVISIBLE = View.INVISIBLE;

	protected View mContentView;
	private boolean mHasHeader;
	private boolean mHasRightView;
	protected String mTitle;

	protected LinearLayout ll_title, layout_right;
	protected LinearLayout mContainerLayout;
	protected Context mContext;
	protected Activity mActivity;
	protected View mHeaderView, mMainLeftView;
	protected TextView mMainTitleView;
	protected Button mMainRightView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		mActivity = this;
		mContext = this;
		initData();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// The given layout never becomes the root: main_fragment does, and the layout is inflated
		// into that frame's container.
		super.setContentView(R.layout.main_fragment);
		initView(layoutResID);
	}

	@Override
	public void setContentView(View view)
	{
		// The FILL_PARENT params apply to the main_fragment root, not to the passed view, which
		// initView adds with its own params.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(View.inflate(this, R.layout.main_fragment, null), params);
		initView(view);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
		// The memory cache is cleared only when the loader was initialised, after this activity is
		// unregistered and destroyed.
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	private void initData()
	{
		Intent intent = getIntent();
		// 是否显示标题栏，默认显示
		mHasHeader = intent.getBooleanExtra("ExtraTitleBarAble", true);
		mHasRightView = intent.getBooleanExtra("ExtraHasRight", false);
		// 标题，默认为空
		mTitle = intent.getStringExtra("ExtraTitle");
		mTitle = mTitle == null ? "" : mTitle;
	}

	private void initView(int layoutResID)
	{
		initView(View.inflate(this, layoutResID, null));
	}

	private void initView(View view)
	{
		mContentView = view;

		mContainerLayout = (LinearLayout) findViewById(R.id.main_content);
		// Inside MainTabhostActivity the container keeps the layout's own background; with any
		// other parent or none, it gets bg_inbody.
		if (getParent() instanceof MainTabhostActivity)
		{
		}
		else
		{
			mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Top margin leaves room for the header overlaid in the frame, when it shows.
		params.setMargins(0, mHasHeader ? getResources().getDimensionPixelSize(R.dimen.topMargin) : 0, 0, 0);
		mContainerLayout.addView(mContentView, params);

		mHeaderView = findViewById(R.id.main_container_title);
		mMainLeftView = findViewById(R.id.main_left_img);

		ViewGroup.LayoutParams lp = mMainLeftView.getLayoutParams();
		// Keeps the back icon's aspect ratio while resizing it to a tenth of the screen width. For
		// example, 40x30 with sWidth 720 becomes 72 wide and 54 high. Sizes of zero or less, such
		// as the match and wrap constants, are left unchanged.
		if (lp.width > 0 && lp.height > 0)
		{
			float scale = 1.0f * lp.height / lp.width;

			lp.width = StaticConstant.sWidth / 10;
			lp.height = (int) (lp.width * scale);
		}

		mMainRightView = (Button) findViewById(R.id.main_right_btn);

		// Only for app id 1145 are ll_title and layout_right looked up; elsewhere they stay null,
		// so the non-1145 branch below must null-check layout_right.
		if (TsouConfig.APP_CID.equals("1145"))
		{
			ll_title = (LinearLayout) findViewById(R.id.ll_title);
			layout_right = (LinearLayout) findViewById(R.id.layout_right);
		}

		mMainTitleView = (TextView) findViewById(R.id.main_title_tv);

		mHeaderView.setBackgroundResource(R.drawable.bg_header_small);

		mMainLeftView.setBackgroundResource(R.drawable.button_return);

		mMainRightView.setBackgroundResource(R.drawable.bt_select);

		if (!mHasHeader)
		{
			mHeaderView.setVisibility(GONE);
		}
		else
		{
			// An activity hosted in a parent, such as a tab, hides the back button but keeps its
			// space; a top-level activity shows it.
			if (getParent() != null)
			{
				mMainLeftView.setVisibility(INVISIBLE);
			}
			else
			{
				mMainLeftView.setVisibility(VISIBLE);
			}
			mMainLeftView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.getId() == R.id.main_left_img)
					{
						finish();
					}
				}
			});
			// Without the ExtraHasRight flag, the right button and layout_right keep whatever
			// visibility the layout gives them.
			if (mHasRightView)
			{
				if (TsouConfig.APP_CID.equals("1145"))
				{
					mMainRightView.setVisibility(GONE);
					layout_right.setVisibility(VISIBLE);
				}
				else
				{
					if (layout_right != null)
					{
						layout_right.setVisibility(GONE);
					}
					mMainRightView.setVisibility(VISIBLE);
				}
			}
			mMainTitleView.setText(mTitle);
		}
	}

	protected boolean isUserLogin()
	{
		// A user counts as logged in when AppShareData.userId is non-empty, as HelpClass.isEmpty
		// judges it.
		return !HelpClass.isEmpty(AppShareData.userId);
	}
}
