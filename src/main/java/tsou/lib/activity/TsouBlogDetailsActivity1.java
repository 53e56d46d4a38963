/*
 * Shows the detail page of one content item: a WebView loads the server's content page for mType
 * and mID, while BeanAsyncTask fetches the same item as JSON to fill the title and logo. When the
 * intent carries a BlogBean, the poster's address and phone may be fetched on a TaskManager thread
 * and posted back to the UI. Page script calls js2java.imageIndex, which goes through handler to
 * open a full-screen gallery. The static StaticConstant.isShowPic flag marks that gallery as open,
 * and both the back button and the back key close it before leaving. When mTypeId is 2501 a
 * booking icon appears; its dialog needs login and sends the entries tagged with channel ids
 * fetched in advance by BookChannelTask.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.BookChannelBean;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.tools.MyGallery;
import tsou.lib.tools.TsouConstants;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.lib.view.PhotoView;
import tsou.share.UMShareUtil;
import tsou.widget.XImageView;

@SuppressLint("DefaultLocale")
public class TsouBlogDetailsActivity1 extends TsouProtocolActivity implements
		View.OnClickListener {

	private WebView mWebView;
	private Button btn_news_back;
	private TextView text_title_company, text_company_address, text_company_tel;
	private LinearLayout layout_guide, layout_call;
	private RelativeLayout rl_comments;
	private ImageView book;
	private EditText edit_text_comment;
	private Button btn_express;

	private Button btn_news_share, btn_news_collection;
	private TextView text_main_title_news;
	private XImageView img_logo_news;

	private RelativeLayout rl_image;
	private MyGallery gallery;
	private Button btn_save;
	private PhotoView photoView;
	private TextView text_title;

	/**
	 * Filled from intent extras in onCreate; mTypeId must be non-null because initView calls
	 * equals on it, and mChild selects both the booking channel list and the booking target.
	 */
	private String mID, mType, mTitle, mPageUrl, mTypeId, mExtra, mChild;
	private UMShareUtil mUMShareUtil;
	private ContentBean bean;
	private BlogBean mBlogBean;
	private UserInfoBean	userbean;
	private String	userId;

	/**
	 * Created during construction on the main thread, so it runs there; imageIndex arrives on a
	 * WebView thread and must hop here before touching views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int index = msg.what;
			photoView.setIndex(index);
			showGallery(index);
		}
	};

	/**
	 * Built by initProgress and handed to saveBitMap when the save button is pressed.
	 */
	private ProgressDialog progressDialog = null;

	private void initProgress() {
		progressDialog = new ProgressDialog(TsouBlogDetailsActivity1.this);
		progressDialog.setTitle(getResources().getString(
				R.string.text_dialog_wait));
		progressDialog.setMessage(getResources().getString(
				R.string.text_is_save));
	}

	//预约
	 private Calendar cal = Calendar.getInstance();
	  /**
	   * Kept as a field so the cancel button and a successful book() can both close the current
	   * booking dialog.
	   */
	  private AlertDialog dialog;
	  /**
	   * Rebound every time a booking dialog is built, so updateDate always writes into the dialog
	   * that is open now.
	   */
	  private TextView book_time;
	  private SimpleDateFormat df;
	  private Boolean isOpen =false;

	/**
	 * DatePicker reports a zero-based month, as Calendar.MONTH expects, so March arrives as 2 and
	 * is stored unchanged; cal keeps the pick, and the next picker opens on that date.
	 */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			TsouBlogDetailsActivity1.this.cal.set(Calendar.YEAR, year);
			TsouBlogDetailsActivity1.this.cal.set(Calendar.MONTH, month);
			TsouBlogDetailsActivity1.this.cal.set(Calendar.DAY_OF_MONTH,
					dayOfMonth);
			TsouBlogDetailsActivity1.this.updateDate();
		}
	};
	/**
	 * Coordinates come from here instead of bean when AppShareData.contentSign is baidumap.
	 */
	private CompanyInfo mCompanyInfo=CompanyInfo.getCompanyInfo();
	/**
	 * Starts as an empty list, so the booking dialog shows its optional rows before the fetch
	 * ends; it becomes null only when the channel fetch finds nothing or fails. It is volatile
	 * because BookChannelTask writes it off the UI thread.
	 */
	private volatile List<BookChannelBean> list=new ArrayList<BookChannelBean>();

	/***
	 * 更新日期显示
	 */
	private void updateDate() {
		// Shown as four-digit year, two-digit month and two-digit day joined by hyphens; this text
		// is what the booking submit reads back as the time.
		this.df = new SimpleDateFormat("yyyy-MM-dd");
		this.book_time.setText(this.df.format(this.cal.getTime()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_detail_activity1);
		Log.d("test", "TsouCompanyDetailsActivity");
		mUMShareUtil = new UMShareUtil(this, TsouConfig.APP_WX_ID);
		Intent intent = getIntent();
		// May be null here; BeanAsyncTask replaces it with the server copy once the detail JSON
		// parses.
		bean = (ContentBean)intent.getSerializableExtra("ExtraContentBean");
		// getExtras() must be non-null, so the caller has to send at least one extra.
		mID = intent.getExtras().getString("ExtraID");
		mType = intent.getStringExtra("ExtraType");
		mTitle = intent.getStringExtra("ExtraTitle");
		mPageUrl = intent.getStringExtra("ExtraPageURL");
		mTypeId = intent.getStringExtra("ExtraTypeID");
		mExtra = intent.getStringExtra("Extra");
		mChild = intent.getStringExtra("ExtraChid");
		mBlogBean = (BlogBean)intent.getSerializableExtra("blogBean");
		// Hides the base activity's header and removes the top margin left for it, so this
		// layout's own title bar sits at the top.
		mHeaderView.setVisibility(View.GONE);
		((ViewGroup.MarginLayoutParams) mContentView.getLayoutParams()).topMargin = 0;
		// A uid of "1" means no user record is fetched, so the address and phone rows stay blank.
		// Otherwise the record is fetched off the main thread and fills those rows when it comes.
		if(mBlogBean !=null){
			// getUid() must be non-null, since equals is called on it.
			userId = mBlogBean.getUid();
			if(userId.equals("1")){
				userbean = null;
			}else{
				TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
					@Override
					protected void doTask() {
						final UserInfoBean user = getUserInfo(userId);
						// The task thread cannot touch views, so the result is applied on the UI
						// thread; a null user leaves the rows as initView set them.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								userbean = user;
								if (user != null) {
									text_company_address.setText(user.getAddress());
									text_company_tel.setText(user.getTel().equals("") ? user.getPhone() : user.getTel());
								}
							}
						});
					}
				});
			}
		}
		// initView must run first: initData needs mWebView, and PhotoView needs rl_image, gallery
		// and text_title found there.
		initView();
		initData();
		initProgress();
		photoView = new PhotoView(TsouBlogDetailsActivity1.this, mType, mID,
				rl_image, gallery, text_title, bean);

		// Started last so handler2 finds every view bound when the bean arrives.
		new BeanAsyncTask().execute();
	}

	private void initView() {
		text_title_company = (TextView) findViewById(R.id.text_title_company);
		text_company_address = (TextView) findViewById(R.id.text_company_address);
		text_company_tel = (TextView) findViewById(R.id.text_company_tel);
		layout_guide = (LinearLayout) findViewById(R.id.layout_guide);
		layout_call = (LinearLayout) findViewById(R.id.layout_call);
		rl_comments = (RelativeLayout) findViewById(R.id.rl_comments);
		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);
		btn_express = (Button) findViewById(R.id.btn_express);

		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_share = (Button) findViewById(R.id.btn_news_share);
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);
		img_logo_news = (XImageView) findViewById(R.id.img_logo_news);
		mWebView = (WebView) findViewById(R.id.news_webview);

		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		gallery = (MyGallery) findViewById(R.id.gallery_view);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_save = (Button) findViewById(R.id.btn_save);
		book = (ImageView) findViewById(R.id.content_book);

		// The fetch submitted in onCreate runs in parallel, so userbean may still be null here; in
		// that case the rows start blank and the fetch callback fills them later.
		if(userbean!=null){
			this.text_company_address.setText(userbean.getAddress());
			if(userbean.getTel().equals("")){
				this.text_company_tel.setText(userbean.getPhone());
			}else{
				this.text_company_tel.setText(userbean.getTel());
			}
		}else{
			this.text_company_address.setText("");
			this.text_company_tel.setText("");
		}
		// Starting the channel fetch here lets list be ready before the user taps the booking
		// icon.
		if(mTypeId.equals("2501")){
			Log.d("test", "mTypeId.equals2501:");
			setListData();
			book.setVisibility(View.VISIBLE);
			book.setOnClickListener(this);
		}else{
			book.setVisibility(View.GONE);
		}

		btn_news_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_news_share.setOnClickListener(this);
		btn_news_collection.setOnClickListener(this);
		btn_express.setOnClickListener(this);

		layout_guide.setOnClickListener(this);
		layout_call.setOnClickListener(this);
		rl_comments.setOnClickListener(this);
	}

	private void initData() {
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();

		// Page script needs JavaScript to call js2java.imageIndex when an image is tapped.
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSavePassword(false);

		webSettings.setAllowFileAccess(false);

		webSettings.setBuiltInZoomControls(false);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// On API 11 to 16 the WebView registers these built-in objects by default; removing them
		// leaves page script no bridge objects from this range.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}

		// From API 17 only methods marked @JavascriptInterface are reachable from script; below
		// that no bridge is added, so the gallery never opens from the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new JavascriptInterface(this),
					"js2java");
		}

		mWebView.setWebViewClient(new CallClient(this,
				(ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));

		mWebView.requestFocus();

		// IMAGE is mapped to NEWS and PRODUCT to pro before HelpClass.firstLetterToUpper; the id
		// is URI-encoded, giving the server port, the converted type, then _Content?id= and the
		// id.
		String url = new StringBuilder(NetworkConstant.sPortServe()).append(
				HelpClass.firstLetterToUpper((mType
						.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS : (mType
						.equals(TypeConstant.PRODUCT) ? "pro" : mType))))
				.append("_Content?id=").append(Uri.encode(mID)).toString();


		mWebView.loadUrl(url);
	}

	/**
	 * The flag is set before showing so the next back press closes the gallery instead of the
	 * activity.
	 */
	private void showGallery(int index) {
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		photoView.initGalleryView(index);
	}

	/**
	 * Its methods run on a WebView thread, not the UI thread, so imageIndex only posts a Message.
	 */
	class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			super();
			this.context = context;
		}

		/**
		 * 显示当前选择的图片
		 * 
		 * @param index
		 */
		@android.webkit.JavascriptInterface
		public void imageIndex(int index) {
			// The image index travels in msg.what and becomes the gallery start position in
			// handler.
			Message msg = new Message();
			msg.what = index;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_save) {
			// saveBitMap has the media scanner take in the file once it is saved.
			TsouConstants.asynImageLoaderCouponList.saveBitMap(
					StaticConstant.currentImageUrl, 1000, progressDialog,
					mToastShow);
		} else if (view.getId() == R.id.btn_news_back) {
			// While the gallery is open, the first press only hides it and clears the shared flag;
			// a second press finishes the activity.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
			} else {
				finish();
			}
		} else if (view.getId() == R.id.btn_news_share) {
			share();
		} else if (view.getId() == R.id.btn_news_collection) {
			collect();
		} else if (view.getId() == R.id.btn_express) {

		} else if (view.getId() == R.id.rl_comments) {

			// Uses bean's title, so bean must have come from the intent or from the detail load.
			Skip skip = new Skip(this);
			skip.skipToCommentActivity2(mID, mType, getResources().getString(
					R.string.text_comment_list), mType, 1, bean.getTitle());

		} else if (view.getId() == R.id.layout_guide) {

			guide();

		} else if (view.getId() == R.id.layout_call) {
			// Dials whatever the tel row shows, and only once a user record has loaded.
			if(userbean != null)
			call(text_company_tel.getText().toString().trim());
		} else if(view.getId()==R.id.content_book){
		      //预约
		    AlertDialog.Builder b = new AlertDialog.Builder(this)
		      .setTitle("填写预约单");
		    // A fresh view is inflated on each tap, so earlier entries are not kept between
		    // dialogs.
		    View view1 = View.inflate(this.mContext, R.layout.dialog_book_detail, null);
		    final EditText name = (EditText)view1.findViewById(R.id.book_name);
		    final EditText tel = (EditText)view1.findViewById(R.id.book_tel);
		    this.book_time = (TextView)view1.findViewById(R.id.book_time);
		    final EditText book_add = (EditText)view1.findViewById(R.id.book_add);
		    final EditText book_note = (EditText)view1.findViewById(R.id.book_note);
		    LinearLayout linear1 = (LinearLayout)view1.findViewById(R.id.linear1);
		    LinearLayout linear2 = (LinearLayout)view1.findViewById(R.id.linear2);
		    LinearLayout linear3 = (LinearLayout)view1.findViewById(R.id.linear3);
		    
		    RelativeLayout linear_time = (RelativeLayout)view1.findViewById(R.id.linear_time);
		    RelativeLayout linear_add = (RelativeLayout)view1.findViewById(R.id.linear_add);
		    RelativeLayout linear_note = (RelativeLayout)view1.findViewById(R.id.linear_note);
		    
		    // The time, address and note rows are hidden only after the channel fetch has set list
		    // to null.
		    if(list!=null){
		    	linear_time.setVisibility(View.VISIBLE);
		    	linear_add.setVisibility(View.VISIBLE);
		    	linear_note.setVisibility(View.VISIBLE);
		    	linear1.setVisibility(View.VISIBLE);
		    	linear2.setVisibility(View.VISIBLE);
		    	linear3.setVisibility(View.VISIBLE);
		    }else{
		    	linear_time.setVisibility(View.GONE);
		    	linear_add.setVisibility(View.GONE);
		    	linear_note.setVisibility(View.GONE);
		       linear1.setVisibility(View.GONE);
		       linear2.setVisibility(View.GONE);
		       linear3.setVisibility(View.GONE);
		    }
		    
		    // The picker opens at cal's date, which is today until a date has been chosen.
		    book_time.setOnClickListener(new View.OnClickListener()
		    {
		      public void onClick(View paramAnonymousView)
		      {
		        new DatePickerDialog(TsouBlogDetailsActivity1.this, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
		      }
		    });



		    final Button book = (Button)view1.findViewById(R.id.bt_book);
		    Button bookcancel = (Button)view1.findViewById(R.id.bt_book_cancel);
		    b.setView(view1);

		    // Without login the login screen opens and the dialog is not shown; the listeners
		    // below are still set on the unshown view.
		    if (!isUserLogin()) {
					Intent intent = new Intent();
					intent.setClass(this, LoadOrRegister.class);
					intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
					startActivity(intent);
				}else{
			    this.dialog = b.create();
			    this.dialog.show();
				}
		    // Name is checked before phone, so only the first empty one gets focus and an error;
		    // the other three fields may be empty.
		    book.setOnClickListener(new View.OnClickListener() {

		    	@SuppressLint("NewApi")
				@Override
		      public void onClick(View arg0) {
		    		String userName = name.getText().toString();
		    		String usertel = tel.getText().toString();
		    		String time = book_time.getText().toString();
		    		String add = book_add.getText().toString();
		    		String note = book_note.getText().toString();
		    		final List<BookChannelBean> channels = list;
		    		if(userName.equals("")){
		    		  name.requestFocus();
		    		  name.setFocusable(true);
		    		  name.setError("姓名不能为空");
		    		}else if(usertel.equals("")){
		    		  tel.requestFocus();
		    	      tel.setFocusable(true);
		    	      tel.setError("电话不能为空");
		    		}else{
		    			if(time.isEmpty()){
		    			time = "";	
		    			}
		    			if(add.isEmpty()){
		    			add="";
		    			}
		    			if(note.isEmpty()){
		    			note="";
		    			}
		    			if(channels!=null && channels.size() > 2){
		    				Log.d("test", "list!=null");
		    				// The three extras are prefixed with list ids by position: index 2 for
		    				// the address, 0 for the time, 1 for the note; a list not yet loaded
		    				// (fewer entries) takes the branch without ids. The values are passed
		    				// as book(name, tel, add, time, note), which fills book's time slot
		    				// with the address and its add slot with the time.
		    				book(userName, usertel, channels.get(2).getId()+":"+add, channels.get(0).getId()+":"+time, channels.get(1).getId()+":"+note);
		    				}else{
		    					book(userName, usertel, ":"+add, ":"+time, ":"+note);
		    				}
		    		}
		      }
		    });
		    // Closes the dialog kept in the field, which is the one built in this same tap.
		    bookcancel.setOnClickListener(new View.OnClickListener() {

		      public void onClick(View paramAnonymousView)
		      {
		        TsouBlogDetailsActivity1.this.dialog.cancel();
		      }
		    });
			}
	}

	/**
	 * Hands the booking to mCommonAsyncTask; the dialog closes once the server has taken it.
	 */
	private void book(String name, String tel, String time, String add, String note) {
		// Only SUCCESS closes the dialog; any other result leaves it open with the entries still
		// in it.
		mCommonAsyncTask.taskBook(name, tel, time, add, note, mID, mChild, new Async.TaskStatusListener<AsyncResult<String>>() {
			@Override
			public void onResult(AsyncResult.ResultType result, AsyncResult<String> meta, Async.LoadedFrom from) {
				if (result == AsyncResult.ResultType.SUCCESS) {
					dialog.cancel();
				}
			}
		});
	}

	 /**
	  * With no connection no task is sent, and list stays the initial empty list.
	  */
	 public void setListData() {
		    if (Utils.isConnect(this.mContext))
		    {
		      Log.d("test", "BookChannelTask");
		      TaskManager.getInstance().submit(
					new BookChannelTask(Task.TASK_PRIORITY_HEIGHT));
		    }
		  }

	/**
	 * Loads the booking channels for mChild on a TaskManager thread and publishes them through
	 * list.
	 */
	class BookChannelTask extends Task {
		public BookChannelTask(int priority) {
			super(priority);
		}

		protected void doTask() {
			Log.d("test", "BookChannelTask:");
			try {
				String newsListString = TsouBlogDetailsActivity1.this.mProtocol
						.getJsonData(TsouBlogDetailsActivity1.this.mServersPort
								.Book_Channel(mChild));
				Log.d("test", "newsListString" + newsListString);
				// A null, empty or [] response sets list to null, which hides the optional booking
				// rows.
				if ((newsListString == null) || (newsListString.equals(""))
						|| (newsListString.equals("[]"))) {
					list = null;
				} else {
					Type listType = new TypeToken<ArrayList<BookChannelBean>>() {
					}.getType();
					Gson gson = new Gson();
					// A repeated fetch replaces the channel list instead of appending to it. The
					// task runs on a TaskManager thread while the UI reads list, so the new list is
					// filled first and then put in place whole.
					list = new ArrayList<BookChannelBean>(gson.fromJson(newsListString, listType));
				}
			} catch (Exception e) {
				// A network or parse failure is treated like an empty response.
				list = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any parse error, including a null coordinate or a null bean before the detail load ends,
	 * shows the cannot-guide toast and returns.
	 */
	private void guide() {
		double lat,lng;
		try {
			if (AppShareData.contentSign.equals("baidumap")) {
				lat = Double.parseDouble(mCompanyInfo.getMaplat());
				lng = Double.parseDouble(mCompanyInfo.getMaplng());
			} else {
				lat = Double.parseDouble(bean.getMaplat());
				lng = Double.parseDouble(bean.getMaplng());
			}
		} catch (Exception e1) {
			mToastShow.show(getResources().getString(
					R.string.text_can_not_guide));
			return;
		}
		// Exactly 0,0 on both axes counts as no location.
		if (lat == 0 && lng == 0) {
			mToastShow
					.show(getResources().getString(R.string.text_can_not_guide));
		} else {

			try {
				// If navigation throws, a yes/no dialog follows; yes starts
				// UpdateSoft.downAppFile1 and no only cancels.
				BaiduMapNavigation.openBaiduMapNavi(
						createBaiduNavi(lat, lng),
						TsouBlogDetailsActivity1.this);
			} catch (Exception e) {
				AlertDialog.Builder b = new AlertDialog.Builder(
						TsouBlogDetailsActivity1.this)
						.setTitle(
								getResources().getString(
										R.string.text_load_notice))
						.setMessage(
								getResources().getString(R.string.text_load_map));
				b.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mToastShow.show(getResources().getString(
										R.string.text_load_wait));
								new UpdateSoft(TsouBlogDetailsActivity1.this,
										false).downAppFile1();

							}

						}).setNeutralButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.cancel();
							}
						}).show();
			}

		}
	}

	/**
	 * The start is the position held in StaticConstant.latitude and longitude; the end is the
	 * target passed in.
	 */
	private NaviPara createBaiduNavi(double lat, double lng) {
		// 构建 导航参数
		LatLng pt1 = new LatLng(StaticConstant.latitude,
				StaticConstant.longitude);
		LatLng pt2 = new LatLng(lat, lng);

		NaviPara para = new NaviPara();
		para.startPoint = pt1;
		para.startName = getResources().getString(R.string.text_start);
		para.endPoint = pt2;
		para.endName = getResources().getString(R.string.text_end);
		return para;
	}

	private void call(String number) {
		// An empty or null number does nothing.
		if (number == null || number.equals(""))
			return;
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		startActivity(intent);
	}

	/**
	 * Without login, the login screen opens with ExtraHasBack set; otherwise the item is sent to
	 * the collection task under mType and mID.
	 */
	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
 			startActivity(intent);
		}else{
		mCommonAsyncTask.taskCollection(mType, mID, null);
	}
	}

	private void share() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class)
					.putExtra("ExtraHasBack", true).putExtra("Extra",
							LoadOrRegister.TASK_FINISH));
		} else {
			// The text joins text_share_info, bean's title, three spaces, then the server port,
			// mPageUrl and mID.
			String strShare = new StringBuilder(getResources().getString(
					R.string.text_share_info)).append(bean.getTitle())
					.append("   ").append(NetworkConstant.sPortServe())
					.append(mPageUrl).append(mID).toString();
			// DETAIL_SHARE_TYPE 1 uses UMShareUtil; any other value uses UMSnsService, where only
			// an UPDATED status records the share through taskShareAdd.
			if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
				mUMShareUtil.share(strShare);
			} else {
				UMSnsService.share(mContext, strShare,
						new UMSnsService.DataSendCallbackListener() {

							@Override
							public void onDataSendFinished(UMSnsService.RETURN_STATUS status,
									UMSnsService.SHARE_TO arg1) {
								if (status == UMSnsService.RETURN_STATUS.UPDATED) {
									mCommonAsyncTask.taskShareAdd(mID, mType,
											bean.getTitle(), null);
								}
							}

							@Override
							public void onDataSendFailedWithException(
									UMSNSException arg0, UMSnsService.SHARE_TO arg1) {
							}
						});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For keys other than back, false is returned without calling super, so the default
		// handling carries on.
		boolean isNo = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
			} else {
				// Back reaches the base handling only while the gallery is closed.
				isNo = super.onKeyDown(keyCode, event);
			}
		}
		return isNo;
	}
	/**
	 * Returns null when the response is null, empty or [] or fails to parse; a null response fails
	 * on isEmpty and is caught. The response is parsed as one object.
	 */
	@SuppressLint("NewApi")
	private UserInfoBean getUserInfo(String uid) {
		AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();
		try {
			String userData = Protocol.getInstance(this.mContext).getJsonData(
					this.mServersPort.User_Json(uid));

			if (!userData.isEmpty() && !userData.equals("[]")) {
				Type listType = new TypeToken<UserInfoBean>() {
				}.getType();
				Gson gson = new Gson();
				result.t = gson.fromJson(userData, listType);
			}
		} catch (Exception e) {
		}
		return result.t;
	}

	/**
	 * Sent from onPostExecute after bean has been replaced; it fills the title bar and logo from
	 * the loaded bean.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			text_title_company.setText(bean.getTitle());
			text_main_title_news.setText(getResources().getString(
					R.string.text_detail_info));
			// A logo value of 0.gif hides the logo view; any other value is loaded as its
			// background.
			if (bean.getLogo().equals("0.gif")) {
				img_logo_news.setVisibility(View.GONE);
			} else {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);
				img_logo_news.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Fetches the item's detail JSON off the UI thread and hands it to onPostExecute.
	 */
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {

		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();
			
			Gson gson = new Gson();
			String httpUrl = mServersPort.Detail(mType, mID);
			Type listType = new TypeToken<ContentBean>() {
			}.getType();

			try {
				String JSONString = mProtocol.getJsonData(httpUrl);
				// A null or empty response is FAILED and [] is EMPTY; only a parsed body fills
				// result.t.
				if (JSONString != null) {
					if (JSONString.isEmpty() || JSONString.equals("[]")) {
						if (JSONString.equals("[]")) {
							result.type = AsyncResult.ResultType.EMPTY;
						} else {
							result.type = AsyncResult.ResultType.FAILED;
						}
					} else {
						// The parsed bean is tagged with mType; if parsing yields null, setType
						// throws and the catch below marks ERROR.
						result.t = gson.fromJson(JSONString, listType);
						result.t.setType(mType);
					}
				} else {
					result.type = AsyncResult.ResultType.FAILED;
				}
			} catch (Exception e) {
				result.type = AsyncResult.ResultType.ERROR;
			}

			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<ContentBean> result) {
			super.onPostExecute(result);
			// Only a SUCCESS result replaces bean and refreshes the header; EMPTY, FAILED and
			// ERROR leave the intent's bean and the current views as they are.
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				bean = result.t;
				handler2.sendEmptyMessage(1);

			} else if (result.type == AsyncResult.ResultType.EMPTY
					|| result.type == AsyncResult.ResultType.FAILED) {

			} else if (result.type == AsyncResult.ResultType.ERROR) {

			}
		}

	}
}
