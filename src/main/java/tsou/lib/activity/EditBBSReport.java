/*
 * Lets a user compose either a post (mode TASK_BBSREPORT) or a feedback message (mode
 * TASK_FEEDBACK) and send it to the server. onCreate reads the mode, channel, title and type from
 * the launching Intent, and initView shows or hides the contact and picture widgets to fit the
 * mode. A picture comes from the camera or the gallery, is cropped by cropImageUri, and is decoded
 * in onActivityResult into bmpImg as comma-separated byte values. forumPost validates the fields
 * with checkInformation, builds the feedback query into sBuilder when needed, and starts NetUse.
 * NetUse either posts form pairs or sends a GET, and closes the screen on a "1" reply.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.adapter.GridViewFaceAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

/**
 * 编辑二手信息 及意见反馈
 * 
 */
@TargetApi(8)
public class EditBBSReport extends TsouProtocolActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Values of the "Extra" Intent extra that pick the mode. Every mode check compares against
	 * TASK_BBSREPORT only, so any other value is handled as feedback.
	 */
	public static int TASK_BBSREPORT = 0;
	public static int TASK_FEEDBACK = 1;

	private TextView mReportTitleView, mReportContentView;
	private EditText mTitleView, mContentView, mPhoneView;
	private Button mBtnExpress, btn_report;
	private InputMethodManager mInputMethodManager;
	private GridView mExfacesGridView;
	private GridViewFaceAdapter mGVFaceAdapter;
	private RelativeLayout mContactLayout;
	/**
	 * True while the face panel is open. showOrHideIMM flips it on each press of the face button.
	 */
	private boolean switching = false;
	/**
	 * Mode taken from the "Extra" extra. It is 0, which is TASK_BBSREPORT, when the extra is
	 * absent.
	 */
	private int mTaskShow;
	private String title;
	private ImageView mChoosePic;
	private ImageView mChooseImageView;
	private TextView bbs_report_img;
	/**
	 * Sent as obj.chid in post mode, and also compared in initView to choose the title.
	 */
	private String mChid;
	/**
	 * Only tested for null in initView to choose the title.
	 */
	private String mtype;

	/**
	 * Picture sent as obj.logo. It stays null until a crop succeeds, then holds the PNG bytes as
	 * comma-separated decimals, or "0.gif" when the cropped file cannot be decoded.
	 */
	private String bmpImg = null;

	// **********图片上传开始

	private final int MEDIA_CAMERA_REQUEST_CODE = 203949;
	/**
	 * Together with the camera code above, these let onActivityResult tell the camera, gallery and
	 * crop results apart.
	 */
	private final int MEDIA_IMAGE_REQUEST_CODE = 203948;

	private final int MEDIA_CROP_REQUEST_CODE = 203947;
	/**
	 * Uri shared by the whole picture flow: a new MediaStore entry for a camera shot, or crop.jpg
	 * in the external cache for a gallery pick. The crop writes to it, and onActivityResult
	 * decodes it.
	 */
	private Uri imageFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_report);
		// ExtraChid, ExtraTitle and ExtraTypeID may be null. initView reads all four values, so
		// they must be set before it runs.
		mChid = getIntent().getStringExtra("ExtraChid");
		mTaskShow = getIntent().getIntExtra("Extra", 0);
		title = getIntent().getStringExtra("ExtraTitle");
		mtype = getIntent().getStringExtra("ExtraTypeID");
		initView();

	}

	/**
	 * 初始化布局
	 */

	private void initView() {
		mContactLayout = (RelativeLayout) findViewById(R.id.contact);
		mPhoneView = (EditText) findViewById(R.id.phone);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mMainRightView.setText(R.string.BBS_write);
		mMainRightView.setOnClickListener(this);
		mChoosePic = (ImageView) findViewById(R.id.bbs_report_check);
		mChoosePic.setOnClickListener(this);
		mChooseImageView = (ImageView) findViewById(R.id.bbs_choose_img);
		mChooseImageView.setOnClickListener(this);

		bbs_report_img = (TextView) findViewById(R.id.bbs_report_img);

		mMainTitleView.setText(R.string.BBS_report);

		// For the three listed app ids, when a type is given, the title depends on whether the
		// channel is one of the three listed ids. In every other case both remaining branches set
		// the same title.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1387", "1394", "1395")
				&& mtype != null) {
			if (HelpClass.isEqual(mChid, "50506", "50834", "50891")) {
				mMainTitleView.setText("供应信息");
			} else {
				mMainTitleView.setText("求购信息");
			}
		} else if (title != null) {
			mMainTitleView.setText("发布信息");
		} else {
			mMainTitleView.setText("发布信息");
		}
		mReportTitleView = (TextView) findViewById(R.id.bbs_report_title);
		mReportTitleView.setText(R.string.BBS_title);
		mReportContentView = (TextView) findViewById(R.id.bbs_report_cotent);
		mReportContentView.setText(R.string.BBS_content);

		mTitleView = (EditText) findViewById(R.id.bbs_report_titleET);
		mTitleView.setOnTouchListener(this);
		mContentView = (EditText) findViewById(R.id.bbs_report_cotentET);
		mContentView.setOnTouchListener(this);
		mExfacesGridView = (GridView) findViewById(R.id.bbs_report_exfaces);
		mExfacesGridView.setVisibility(View.GONE);

		mBtnExpress = (Button) findViewById(R.id.bbs_report_ex);
		mBtnExpress.setOnClickListener(this);
		btn_report = (Button) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);

		// The header button is hidden in both modes. Only its label is set below, and only when
		// DETAIL_SHOW_COUNT is on.
		mMainRightView.setVisibility(View.GONE);
		if (mTaskShow == TASK_BBSREPORT) {
			mContactLayout.setVisibility(View.GONE);

			mChoosePic.setVisibility(View.VISIBLE);

			if (TsouConfig.DETAIL_SHOW_COUNT) {
				mMainRightView.setText("发布");
			}
		} else {
			mContactLayout.setVisibility(View.VISIBLE);
			mChoosePic.setVisibility(View.GONE);
			bbs_report_img.setVisibility(View.GONE);
			if (TsouConfig.DETAIL_SHOW_COUNT) {
				mMainRightView.setText("反馈");
			}
			// Feedback mode replaces whatever title was chosen above.
			mMainTitleView.setText("意见反馈");
		}

	}

	/**
	 * 判断表情输入面板的显示或隐藏
	 */

	private void showOrHideIMM() {
		// Presses alternate: the first hides the keyboard and shows the panel, the next hides the
		// panel and opens the keyboard again.
		if (switching == false) {
			// Uses the face button's window token to close the keyboard before the panel appears.
			mInputMethodManager.hideSoftInputFromWindow(mBtnExpress
					.getWindowToken(), 0);
			showFace();
			switching = true;
		} else {
			openKeyboard();
			hideFace();
			switching = false;
		}
	}

	/**
	 * 显示表情面板
	 */
	private void showFace() {
		// A new adapter and a new click listener are built each time the panel is shown.
		initGridView();
		// The tag is 1 while the panel is visible, and hideFace clears it to null.
		mBtnExpress.setTag(1);
		mExfacesGridView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏表情面板
	 */
	private void hideFace() {
		mBtnExpress.setTag(null);
		mExfacesGridView.setVisibility(View.GONE);
	}

	/**
	 * 打开键盘
	 */
	private void openKeyboard() {
		// First asks to show the keyboard for the title field, then toggles soft input with
		// forced-show flags.
		mInputMethodManager.showSoftInput(mTitleView,
				InputMethodManager.SHOW_FORCED);
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Works like openKeyboard, but aims the show request at the content field.
	 */
	private void openContentKeyboard() {
		mInputMethodManager.showSoftInput(mContentView,
				InputMethodManager.SHOW_FORCED);
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	// 0: 表情插入标题框, 1: 表情插入内容框
	private static int FACE_TARGET = 0;

	/**
	 * 初始化Gridview
	 */
	private void initGridView() {
		mGVFaceAdapter = new GridViewFaceAdapter(this);
		mExfacesGridView.setAdapter(mGVFaceAdapter);
		mExfacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each face cell's tag holds its text code. The span covers the whole code, so the
				// field stores the text but draws the picture.
				SpannableString ss = new SpannableString(view.getTag()
						.toString());
				// The adapter's item id for the cell is used as the drawable resource id.
				Drawable d = getResources()
						.getDrawable((int) mGVFaceAdapter.getItemId(position));

				d.setBounds(0, 0, 45, 45);// 设置表情图片的显示大小
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, 0, view.getTag().toString().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// FACE_TARGET is set by onTouch, so the face goes in at the cursor of the field
				// touched last.
				if (FACE_TARGET == 0) {
					mTitleView.getText().insert(mTitleView.getSelectionStart(),
							ss); // 把选中的表情放入标题框中
				} else if (FACE_TARGET == 1) {
					mContentView.getText().insert(
							mContentView.getSelectionStart(), ss);
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		// Both the header button and btn_report submit the form. A tap on the preview image is
		// ignored.
		if (v.getId() == R.id.main_right_btn) {
			forumPost();
		} else if (v.getId() == R.id.bbs_report_ex) {
			showOrHideIMM();
		} else if (v.getId() == R.id.bbs_choose_img) {
			// 点击预览图不做处理
		} else if (v.getId() == R.id.bbs_report_check) {
			getSDcardImage();
		} else if (v.getId() == R.id.btn_report) {
			forumPost();
		}

	}

	// 选择打开图片
	private void getSDcardImage() {
		// Item 0 of the dialog starts the camera and item 1 opens the gallery.
		CharSequence[] items = { getString(R.string.camera),
				getString(R.string.gallery) };

		new AlertDialog.Builder(this).setTitle(R.string.uppic).setItems(items,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							ContentValues values = new ContentValues(3);
							values.put(MediaStore.Images.Media.DISPLAY_NAME,
									"testing");
							values.put(
									MediaStore.Images.Media.DESCRIPTION,
									"this is description");
							values.put(MediaStore.Images.Media.MIME_TYPE,
									"image/jpeg");
							// Inserts an empty MediaStore image entry first, so the camera writes
							// its JPEG there. The same Uri is then cropped, or deleted if the
							// capture is cancelled.
							imageFilePath = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageFilePath);

							startActivityForResult(intent,
									MEDIA_CAMERA_REQUEST_CODE);
						} else if (which == 1) {
							Intent getImageFromGalleryIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(getImageFromGalleryIntent,
									MEDIA_IMAGE_REQUEST_CODE);
						}
					}
				}).create().show();

	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop result is read back from imageFilePath, because cropImageUri asks the crop
		// activity to write to that Uri and sets return-data to false, so data carries no bitmap.
		// A cancelled crop keeps the picture chosen before.
		if (requestCode == MEDIA_CROP_REQUEST_CODE && resultCode == RESULT_OK) {
			Bitmap bitmap = decodeUriAsBitmap(imageFilePath);

			if (bitmap != null) {
				mChoosePic.setImageBitmap(bitmap);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Lossless PNG output. For PNG the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				StringBuffer sb = new StringBuffer();
				byte[] bytes = baos.toByteArray();
				// Each signed byte is written in decimal followed by a comma. For example, bytes
				// 0x12 and 0xFF give "18,-1,", and the trailing comma is removed next.
				for (int i = 0; i < bytes.length; i++) {
					sb.append(bytes[i]).append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				bmpImg = sb.toString();
			} else {
				// Stands in as the logo value when the cropped file cannot be read or decoded.
				bmpImg = "0.gif";
			}
		} else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
			// This branch checks data rather than resultCode. Only a returned Intent starts a
			// crop, so a pick without data leaves the picture unchanged.
			if (data != null) {
				// The crop goes to a file of the app's own, so the picked picture stays as it is.
				imageFilePath = Uri.fromFile(new File(getExternalCacheDir(), "crop.jpg"));
				cropImageUri(data.getData(), 500, 300, MEDIA_CROP_REQUEST_CODE);
			}
		} else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
			// A cancelled capture starts no crop, and the Uri inserted before launching the camera
			// is removed again.
			if (resultCode == RESULT_OK) {
				cropImageUri(imageFilePath, 500, 300, MEDIA_CROP_REQUEST_CODE);
			} else if (imageFilePath != null) {
				getContentResolver().delete(imageFilePath, null, null);
			}
		}
	}

	/**
	 * Returns null when the Uri cannot be opened or any Throwable is thrown. BitmapFactory also
	 * yields null for data it cannot decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * 将字符串转换为Bitmap
	 * 
	 * @param string
	 * @return Bitmap
	 */
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Expects Base64 text. A decode exception is logged and null is returned, and bytes
			// that form no image also give null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将Bitmap转换成字符串
	 * 
	 * @param bitmap
	 * @return string
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		// Encodes the PNG bytes as Base64 with DEFAULT flags, which wraps the text into lines.
		// This is a different format from the comma list kept in bmpImg.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	private void cropImageUri(Uri uri, int outputX, int outputY,
			int requestCode) {
		// Requests a 5:3 crop scaled to outputX by outputY (500 by 300 from the callers), written
		// to imageFilePath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
		intent.putExtra("return-data", false);
		// The output format is passed as the enum name string "JPEG".
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// The result comes back to onActivityResult under the given code, which is
		// MEDIA_CROP_REQUEST_CODE from both callers.
		startActivityForResult(intent, requestCode);
	}

	// **********图片上传结束

	private StringBuilder sBuilder;// 接口参数

	/**
	 * Checks the fields in order and stops at the first failure, focusing that field, showing its
	 * error and returning false. Post mode checks the title (1 to 20 chars), then the content (1
	 * to 200). Feedback mode first checks the phone (6 to 13 chars), so a 5-digit number fails and
	 * a 13-digit one passes.
	 */
	private boolean checkInformation() {
		boolean b = true;
		if (mTaskShow == TASK_BBSREPORT) {
			if (mTitleView.getText().toString().equals("")) {
				mTitleView.requestFocus();
				mTitleView.setFocusable(true);
				mTitleView.setError("标题不得为空");
				b = false;
			} else if (mTitleView.getText().toString().length() > 20) {
				mTitleView.requestFocus();
				mTitleView.setFocusable(true);
				mTitleView.setError("标题长度不得多于20字");
				b = false;
			} else if (mContentView.getText().toString().equals("")) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				mContentView.setError("内容不得为空");
				b = false;
			} else if (mContentView.getText().toString().length() > 200) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				mContentView.setError("内容长度不得多于200字");
				b = false;
			}
		} else {
			if (mPhoneView.getText().toString().equals("")) {
				mPhoneView.requestFocus();
				mPhoneView.setFocusable(true);
				mPhoneView.setError("电话号码不得为空");
				b = false;
			} else if (mPhoneView.getText().toString().length() < 6) {
				mPhoneView.requestFocus();
				mPhoneView.setFocusable(true);
				mPhoneView.setError("电话号码长度不得少于6位");
				b = false;
			} else if (mPhoneView.getText().toString().length() > 13) {
				mPhoneView.requestFocus();
				mPhoneView.setFocusable(true);
				mPhoneView.setError("电话号码长度不得多于13位");
				b = false;
			} else if (mTitleView.getText().toString().equals("")) {
				mTitleView.requestFocus();
				mTitleView.setFocusable(true);
				mTitleView.setError("标题不得为空");
				b = false;
			} else if (mTitleView.getText().toString().length() > 20) {
				mTitleView.requestFocus();
				mTitleView.setFocusable(true);
				mTitleView.setError("标题长度不得多于20字");
				b = false;
			} else if (mContentView.getText().toString().equals("")) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				mContentView.setError("内容不得为空");
				b = false;
			} else if (mContentView.getText().toString().length() > 200) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				mContentView.setError("内容长度不得多于200字");
				b = false;
			}
		}
		return b;
	}

	/**
	 * 提交信息到服务端
	 */
	private void forumPost() {
		// Without a connection nothing is sent and no message is shown.
		if (Utils.isConnect(mContext)) {
			if (mTaskShow == TASK_BBSREPORT) {
				// Post mode needs a login. The login screen opens instead of sending, so the user
				// must submit again after logging in.
				if (!isUserLogin()) {// 未登录进入登录界面
					Intent intent = new Intent();
					intent.setClass(EditBBSReport.this, LoadOrRegister.class);
					startActivity(intent);
				} else {
					if (checkInformation()) {
						new NetUse().execute();
					}
				}
			} else {
				if (checkInformation()) {
					// Feedback values go into the URL query, so each is URL-encoded. For example,
					// phone 123456 gives obj.relation=123456+. Post mode instead sends raw values
					// as form pairs in NetUse.
					sBuilder = new StringBuilder();
					// If encoding throws, the query ends after obj.relation= and is still sent.
					sBuilder.append("?obj.cid=" + TsouConfig.APP_CID);

					sBuilder.append("&obj.relation=");
					try {
						sBuilder.append(URLEncoder.encode(mPhoneView.getText().toString(), "UTF-8"));// 电话
						// An encoded space follows the phone number before the title parameter.
						sBuilder.append(URLEncoder.encode(" ", "UTF-8"));// 上行分隔符号
						sBuilder.append("&obj.title=");
						sBuilder.append(URLEncoder.encode(mTitleView.getText().toString(), "UTF-8"));// 标题
						sBuilder.append("&obj.content=");
						sBuilder.append(URLEncoder.encode(mContentView.getText().toString(), "UTF-8"));// 内容
					} catch (Exception e) {
						e.printStackTrace();
					}
					new NetUse().execute();
				}
			}
		}
	}

	/**
	 * 执行发布信息的网络操作,在后台线程中
	 * 
	 */

	public class NetUse extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			pd = new ProgressDialog(EditBBSReport.this);
			pd.setMessage("正在发布中...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Starts empty, so an exception leaves it as "" and onPostExecute shows the failure
			// toast.
			String reportCode = "";
			Protocol protocol = Protocol.getInstance(EditBBSReport.this);
			try {
				// Post mode sends a POST to Blog_Add with seven pairs, including the user id and
				// bmpImg, which is null when no picture was cropped.
				if (mTaskShow == TASK_BBSREPORT) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("obj.chid", mChid));
					pairs.add(new BasicNameValuePair("obj.title", mTitleView
							.getText().toString()));
					pairs.add(new BasicNameValuePair("obj.relation",
							mPhoneView.getText().toString()));
					pairs.add(new BasicNameValuePair("obj.content",
							mContentView.getText().toString()));
					pairs.add(new BasicNameValuePair("obj.uid",
							AppShareData.userId));
					pairs.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));
					pairs.add(new BasicNameValuePair("obj.logo", bmpImg)); //字节
					reportCode = protocol.postRequestJsonData("Blog_Add", pairs);
				} else {
					// Feedback mode appends the query built in forumPost to the Sug_Add action
					// name. forumPost must therefore fill sBuilder before this task runs.
					reportCode = protocol.getJsonData("Sug_Add" + sBuilder);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return reportCode;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			// Only the reply "1" counts as success. It sets RESULT_OK and closes the screen, while
			// "0", "" and every other reply show the failure toast.
			if ("0".equals(result)) {
				mToastShow.show(R.string.fail); // 失败
			} else if ("1".equals(result)) {
				if (mTaskShow == TASK_BBSREPORT) {
					mToastShow.show(R.string.publish_succeed); // 发布成功
				} else {
					mToastShow.show("发布成功"); // 反馈成功
				}
				Intent intent = new Intent();
				EditBBSReport.this.setResult(RESULT_OK, intent);
				EditBBSReport.this.finish();
			} else {
				mToastShow.show(R.string.fail); // 失败
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records which field was touched, so faces are inserted there, and opens the keyboard for
		// it. Returning false lets the field still handle the touch itself.
		if (v.getId() == R.id.bbs_report_titleET) {
			FACE_TARGET = 0;
			openKeyboard();
		} else if (v.getId() == R.id.bbs_report_cotentET) {
			FACE_TARGET = 1;
			openContentKeyboard();
		}
		return false;
	}

}
