/*
 * Fills list rows for exhibitions (ShowBean) with a picture, a title, the start-to-end dates, the
 * place and a colored status, recycling rows through a HolderView stored in the row tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

public class ShowAdapter extends TsouAdapter<ShowBean>
{
	
	public ShowAdapter(Context context)
	{
		super(context);
	}
	
	class HolderView
	{
		TextView title;
		XImageView imageView;
		TextView master;
		TextView time;
		TextView status;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holder = null;
		if (convertView == null)
		{
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.show_list_item, null);
			
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.master = (TextView) convertView.findViewById(R.id.item_master);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.status = (TextView) convertView.findViewById(R.id.item_status);
			
			// Set once at inflation from the screen width: a quarter of sWidth scaled by 3/4. For
			// example, an sWidth of 720 gives 720 / 4 / 4 * 3 = 135 px.
			holder.imageView.getLayoutParams().height = (int) (StaticConstant.sWidth / 4f / 4f * 3);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView) convertView.getTag();
		}
		ShowBean bean = mData.get(position);
		holder.imageView.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.master.setText("参展时间：" + bean.getStarttime() + "至" + bean.getEndtime());
		holder.time.setText("参展地点：" + bean.getAddress());
		String status = bean.getStatus();
		// The status text alone picks the color, and it is set again on each bind because rows are
		// recycled: exactly 进行中 gives green and any other value red. A null status throws here.
		if (status.equals("进行中"))
		{
			holder.status.setTextColor(Color.GREEN);
		}
		else
		{
			holder.status.setTextColor(Color.RED);
		}
		holder.status.setText(status);
		return convertView;
	}
}
