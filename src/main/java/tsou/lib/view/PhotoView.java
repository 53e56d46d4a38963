/*
 * Loads the picture list for one item in a background Task, then fills a gallery with one image
 * view per picture and keeps a current/total caption. The worker fetches Pic_List through Protocol
 * and parses it with Gson as a string array. It falls back to the item logo and turns each entry
 * into a full URL. The result is posted to the main thread, which sets the adapter and applies the
 * index stored by setIndex or initGalleryView. Each selection updates the caption and
 * StaticConstant.currentImageUrl.
 */
package tsou.lib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tsou.lib.bean.ContentBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.tools.MyGallery;
import tsou.lib.util.ServersPort;
import tsou.widget.XImageView;

/**
 * 详情页的看图层：后台取条目的图片表，画廊显示，标题为“第几张/共几张”
 */
public class PhotoView implements AdapterView.OnItemSelectedListener {
	private final Context mContext;
	private final MyGallery mGallery;
	private final TextView mTitle;
	private List<String> mPics;
	private int mIndex;

	public PhotoView(Context context, final String type, final String id, RelativeLayout rl_image,
			MyGallery gallery, TextView text_title, final ContentBean bean) {
		mContext = context;
		mGallery = gallery;
		mTitle = text_title;
		// Registered before any adapter exists; onItemSelected ignores positions until the
		// pictures arrive.
		mGallery.setOnItemSelectedListener(this);
		// Results must reach the gallery on the main thread, so they are posted through this
		// handler.
		final Handler handler = new Handler(Looper.getMainLooper());
		// High priority lets this fetch start ahead of lower-priority tasks waiting in the shared
		// queue.
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				final List<String> pics = new ArrayList<String>();
				// A request or parse failure is printed and leaves the list empty, which leads to
				// the logo fallback below.
				try {
					String json = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().Pic_List(type, id));
					String[] a = new Gson().fromJson(json, String[].class);
					if (a != null)
						pics.addAll(Arrays.asList(a));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 没有图片表时用条目的标志图
				if (pics.isEmpty() && bean != null && bean.getLogo() != null && !"0.gif".equals(bean.getLogo()))
					pics.add(bean.getLogo());
				// 换成完整地址，博客图在 upload/blog/ 下
				for (int i = 0; i < pics.size(); i++)
					pics.set(i, XImageView.fullURL(pics.get(i), TypeConstant.BLOG.equals(type)));
				// mPics is assigned only inside this posted runnable, so the adapter never sees
				// the list while it is being built.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mPics = pics;
						mGallery.setAdapter(new GalleryAdapter());
						// Applies an index that was requested before the list arrived.
						initGalleryView(mIndex);
					}
				});
			}
		});
	}

	public void setIndex(int index) {
		// Only records the index; before the load finishes it is applied when the list arrives,
		// but afterwards initGalleryView must be called.
		mIndex = index;
	}

	/** 选中第 index 张；图片表未到时到后再选 */
	public void initGalleryView(int index) {
		// Stored even while the list is absent, so the later load can select it.
		mIndex = index;
		if (mPics == null || mPics.isEmpty())
			return;
		// Clamped into range: with 5 pictures, index 9 becomes 4 and -2 becomes 0.
		mIndex = Math.max(0, Math.min(index, mPics.size() - 1));
		mGallery.setSelection(mIndex);
		select(mIndex);
	}

	private void select(int i) {
		mIndex = i;
		// The caption is one-based, so position 0 of 5 shows 1/5.
		mTitle.setText((i + 1) + "/" + mPics.size());
		StaticConstant.currentImageUrl = mPics.get(i);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Ignores selections reported before mPics is set or beyond its size.
		if (mPics != null && position < mPics.size())
			select(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Reads mPics on each call, so it must be attached only after mPics is set.
	 */
	class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPics.size();
		}

		@Override
		public Object getItem(int position) {
			return mPics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled XImageView when one is passed in and otherwise creates a new view.
			XImageView iv = convertView instanceof XImageView ? (XImageView) convertView : new XImageView(mContext);
			// Gallery.LayoutParams because the parent is a Gallery; each image fills it and is
			// scaled to fit, centred.
			iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageURL(mPics.get(position));
			return iv;
		}
	}
}
