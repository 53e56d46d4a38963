/*
 * Tests EditBBSReport in two modes. In report mode it is opened by 发布 on the first blog channel's
 * list and needs a login and a picture. In feedback mode it is opened from the settings and also
 * needs a phone number. send() fills the form, presses submit and returns the first field error.
 * rules() checks the title and content limits both modes share. picture() plays both the camera or
 * gallery app and the cropper, returning a 500x300 green PNG. After a report is sent, the editor's
 * result is fed back to the list through mAsked, and the new post must head the list with the
 * uploaded picture.
 */
package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.*;

import com.google.gson.*;

import java.io.*;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import tsou.lib.R;
import tsou.lib.activity.*;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.*;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/** EditBBSReport: a report from a blog channel's 发布, feedback from the settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTest {
	/**
	 * T20 is exactly the 20-character title limit and C200 exactly the 200-character content
	 * limit. Appending "1" makes 21 and 201 characters, one over each limit.
	 */
	static final String T20 = "标".repeat(20), C200 = T20.repeat(10);
	static final int GREEN = 0xff00ff00;
	/**
	 * The intent the list used to start the editor, kept so the editor's result can be delivered
	 * back to the list.
	 */
	Intent mAsked;
	TsouListActivity mList;

	/** 发布 on the first blog channel's list. */
	EditBBSReport report() {
		LoginTest.screen();
		var app = RuntimeEnvironment.getApplication();
		// Only the first blog channel is opened: once its Skip call has started an activity, the
		// peek is non-null and later blog channels are skipped.
		for (ChannelBean c : new Gson().fromJson(server.table("channels"), ChannelBean[].class))
			if ("blog".equals(c.getType()) && shadowOf(app).peekNextStartedActivity() == null)
				new Skip(app).skipToListActivity(c);
		mList = start(TsouListActivity.class, shadowOf(app).getNextStartedActivity());
		mList.findViewById(R.id.main_right_btn).performClick();
		// Peeking leaves the start queued, so follow() can still pick up the editor.
		mAsked = shadowOf(mList).peekNextStartedActivity();
		return follow(mList, EditBBSReport.class);
	}

	/** Fills phone, title, content, presses 提交; returns the error shown, or null. */
	static String send(Activity edit, String... values) {
		int[] ids = { R.id.phone, R.id.bbs_report_titleET, R.id.bbs_report_cotentET };
		for (int i = 0; i < 3; i++) {
			EditText f = edit.findViewById(ids[i]);
			f.setText(values[i]);
			// Errors are cleared before each press, so any error found afterwards was raised by
			// this press.
			f.setError(null);
		}
		edit.findViewById(R.id.btn_report).performClick();
		for (int id : ids)
			if (((EditText) edit.findViewById(id)).getError() != null)
				return ((EditText) edit.findViewById(id)).getError().toString();
		return null;
	}

	/** Title and content errors, nothing sent; phone valid (null: report mode). */
	static void rules(Activity edit, String phone) {
		assertEquals("标题不得为空", send(edit, phone, "", "文"));
		assertEquals("标题长度不得多于20字", send(edit, phone, T20 + 1, "文"));
		assertEquals("内容不得为空", send(edit, phone, T20, ""));
		assertEquals("内容长度不得多于200字", send(edit, phone, T20, C200 + 1));
		// No dialog was raised, the sign that none of these forms was sent.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Camera (0) or gallery (1) giving picked, then the crop; returns the picture shown. */
	static Bitmap picture(Activity edit, int which, Uri picked) {
		edit.findViewById(R.id.bbs_report_check).performClick();
		// Item 0 of the chooser is the camera and item 1 is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		var ask = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(which == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, ask.getAction());
		// The camera answers with the EXTRA_OUTPUT Uri the editor asked it to write to; the
		// gallery answers with the given Uri.
		picked = which == 0 ? ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : picked;
		shadowOf(edit).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(picked));
		var crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		// The cropper is asked for a 500x300 output.
		assertEquals("500x300", crop.getIntExtra("outputX", 0) + "x" + crop.getIntExtra("outputY", 0));
		// the crop goes over the camera's own picture, never over a picked one
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(which == 0, picked.equals(out));
		Bitmap b = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(GREEN);
		var png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The green PNG is registered as the crop's output, so the editor reads it when the crop
		// result arrives.
		shadowOf(edit.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
		var shown = (ImageView) edit.findViewById(R.id.bbs_report_check);
		until(() -> shown.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) shown.getDrawable()).getBitmap();
	}

	@Test
	public void reportLogsInSendsPictureAndHeadsChannel() throws Exception {
		EditBBSReport edit = report();
		// Sending while logged out leads to LoadOrRegister before anything is posted.
		send(edit, null, T20, "文");
		var login = follow(edit, LoadOrRegister.class);
		var user = (JsonObject) server.table("users").get(0);
		LoginTest.press(login, user.get("username").getAsString(), user.get("password").getAsString(), true);
		until(login::isFinishing);
		assertEquals(user.get("id").getAsString(), AppShareData.userId);
		picture(edit, 1, Uri.parse("content://media/external/images/media/7"));
		send(edit, null, T20, "文");
		assertEquals("发布成功", toast());
		assertTrue(edit.isFinishing());
		// The editor's own result code is fed back to the list through mAsked, which should make
		// the list reload.
		shadowOf(mList).receiveResult(mAsked, shadowOf(edit).getResultCode(), null);
		var rows = (ListView) mList.findViewById(R.id.act_list);
		until(() -> rows.getCount() > 1 && T20.equals(((NewsListBean) rows.getAdapter().getItem(0)).getTitle()));
		var logo = (XImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.news_item_image);
		var served = ImageIO.read(new URL(logo.getURL()));
		// The served logo must have the cropped picture's 500 x 300 area and its green colour.
		assertEquals(500 * 300, served.getWidth() * served.getHeight());
		assertEquals(GREEN, served.getRGB(9, 9));
	}

	@Test
	public void cameraPictureAndFaceInTouchedField() {
		EditBBSReport edit = report();
		assertEquals(GREEN, picture(edit, 0, null).getPixel(5, 5));
		var faces = (GridView) edit.findViewById(R.id.bbs_report_exfaces);
		edit.findViewById(R.id.bbs_report_ex).performClick();
		assertTrue(faces.isShown());
		var content = (EditText) edit.findViewById(R.id.bbs_report_cotentET);
		// Touching the content field makes it the target for the inserted face.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		var face = faces.getAdapter();
		faces.performItemClick(face.getView(1, null, faces), 1, face.getItemId(1));
		String code = (String) face.getItem(1);
		assertEquals(code, content.getText().toString());
		var spans = content.getText().getSpans(0, code.length(), ImageSpan.class);
		// Face item 1 inserts its code as the whole text, with an ImageSpan ending at the code's
		// end.
		assertEquals(code.length(), content.getText().getSpanEnd(spans[0]));
	}

	@Test
	public void reportFormErrorsAndRefusal() {
		AppShareData.userId = "999"; // a user the server does not know
		EditBBSReport edit = report();
		rules(edit, null);
		// A form at the exact limits passes every check, but the server refuses the unknown user:
		// 发布失败, and the editor stays open.
		assertNull(send(edit, null, T20, C200));
		assertEquals("发布失败", toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void feedbackChecksFormAndIsKept() {
		var settings = start(MainSettingActivity.class, new Intent());
		text(settings.getWindow().getDecorView(), "意见反馈").performClick();
		var edit = follow(settings, EditBBSReport.class);
		assertEquals("电话号码不得为空", send(edit, "", "题", "文"));
		assertEquals("电话号码长度不得少于6位", send(edit, "12345", "题", "文"));
		// The phone must be 6 to 13 characters; "12345" has 5 and "0571-888800012" has 14, one
		// over the limit.
		assertEquals("电话号码长度不得多于13位", send(edit, "0571-888800012", "题", "文"));
		rules(edit, "123456");
		// Spaces, "&" and "?" must reach the suggestions table exactly as typed.
		send(edit, "139 1234 5678", "价格建议", "多些 & 种子?");
		assertEquals("发布成功", toast());
		assertTrue(edit.isFinishing());
		JsonArray kept = server.table("suggestions");
		JsonObject s = (JsonObject) kept.get(kept.size() - 1);
		assertEquals("139 1234 5678", s.get("relation").getAsString());
		assertEquals("价格建议", s.get("title").getAsString());
		assertEquals("多些 & 种子?", s.get("content").getAsString());
	}
}
