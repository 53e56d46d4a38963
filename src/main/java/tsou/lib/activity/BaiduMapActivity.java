/*
 * Loads the company record on a background task and parses it with Gson. It then hands the record
 * to the UI thread, where show() copies it into the shared CompanyInfo, fills the name, address
 * and phone labels, and centres the map on the parsed coordinates.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;

/**
 * 公司位置：地图以公司坐标为中心，并列出名称、地址、电话
 */
public class BaiduMapActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map);
		mMainTitleView.setText(R.string.act_map);
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				CompanyInfo info = null;
				// Any failure, network or JSON, leaves info null, which show() turns into the
				// generic toast.
				try {
					info = new Gson().fromJson(mProtocol.getJsonData(mServersPort.Company_Json()), CompanyInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local because the anonymous Runnable can only capture final
				// values.
				final CompanyInfo company = info;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(company);
					}
				});
			}
		});
	}

	private void show(CompanyInfo info) {
		if (info == null) {
			mToastShow.show();
			return;
		}
		// The shared copy and the labels are filled before the coordinates are parsed, so they
		// stay set even when the map part fails.
		CompanyInfo.getCompanyInfo().set(info);
		((TextView) findViewById(R.id.act_map_name)).setText(info.getTitle());
		((TextView) findViewById(R.id.act_map_address)).setText(getString(R.string.act_map_address, info.getAddress()));
		((TextView) findViewById(R.id.act_map_tel)).setText(getString(R.string.act_map_tel, info.getTel()));
		// A null or non-numeric maplat or maplng makes parseDouble throw, which shows act_map_none
		// instead.
		try {
			LatLng latLng = new LatLng(Double.parseDouble(info.getMaplat()), Double.parseDouble(info.getMaplng()));
			BaiduMap map = ((MapView) findViewById(R.id.act_map_view)).getMap();
			map.setCenter(latLng);
			map.addMarker(latLng, info.getTitle());
		} catch (Exception e) {
			mToastShow.show(R.string.act_map_none);
		}
	}
}
