/*
 * Binds each BookBean to a row inflated from book_list_item, keeping the row's views in a holder
 * stored as the view tag so recycled rows skip the lookups. The phone field is underlined and gets
 * a click listener that opens the dialer with that row's number.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.BookBean;

public class MainBookAdapter extends TsouAdapter<BookBean> {
	/**
	 * Own copy of the constructor's context, used only to start the dialer.
	 */
	private Context context;

	public MainBookAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h;
		if (convertView == null) {
			h = new HolderView();
			convertView = View.inflate(mContext, R.layout.book_list_item, null);
			h.title = (TextView) convertView.findViewById(R.id.book_title);
			h.name = (TextView) convertView.findViewById(R.id.book_name);
			h.tel = (TextView) convertView.findViewById(R.id.book_tel);
			h.add = (TextView) convertView.findViewById(R.id.book_add);
			h.note = (TextView) convertView.findViewById(R.id.book_note);
			h.time = (TextView) convertView.findViewById(R.id.book_time);
			h.book_status = (TextView) convertView
					.findViewById(R.id.book_status);
			h.book_cancel = (Button) convertView.findViewById(R.id.book_cancel);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		try {
			h.title.setText(mData.get(position).getTitle());
			h.name.setText(mData.get(position).getName());
			h.tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线电话号码
			h.tel.setText(mData.get(position).getTel());
			h.add.setText(mData.get(position).getAdd());
			h.note.setText(mData.get(position).getNote());
			h.time.setText(mData.get(position).getTime());
			h.book_status.setText(mData.get(position).getStatus());
			// The number is read back from the view after binding, and a new listener replaces the
			// old one on every call, so a recycled row dials the number it shows now.
			final String telNum = h.tel.getText().toString();
			h.tel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("tel:" + telNum);
					Intent viewIntent = new Intent(Intent.ACTION_DIAL, uri);
					// Needed when startActivity is called from a context that is not an Activity,
					// as an adapter's context may be.
					viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(viewIntent);
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}

	class HolderView {
		TextView title;
		TextView name;
		TextView tel;
		TextView add;
		TextView note;
		TextView time;
		Button book_cancel;
		TextView book_status;
	}

}
