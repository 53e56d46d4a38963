/*
 * Lists OrderBean orders, each row showing title, order number, price, time, quantity, pay and
 * send status, and an optional action button. The button's click handler reads the order from the
 * button's tag, so getView has to re-tag it on every bind. For a send status of "0" it opens
 * WebViewShow on the Alipay_Send URL for the order number; otherwise it requests Order_Status with
 * the order id in the background and toasts the outcome. The inner Async task does the same
 * request-and-toast work for a given URL, with Params choosing between delete and quantity-change
 * messages.
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.OrderBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

public class OrderAdapter extends TsouAdapter<OrderBean> {
	/**
	 * Any reply other than exactly "1", including null, empty, "[]" or an AppException, yields -1,
	 * and onPostExecute then shows the failure toast.
	 */
	class Async extends AsyncTask<Params, Void, Integer> {
		/**
		 * Saved in doInBackground so onPostExecute, which runs after it, can read the task code.
		 */
		Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Params... params) {
			int code = -1;
			mParams = params[0];
			try {
				String JSONString = Protocol.getInstance(mContext).getJsonData(
						mParams.url);
				if (JSONString != null) {
					// The nested checks come down to an exact match on "1".
					if (!JSONString.isEmpty() && !JSONString.equals("[]")) {
						if (JSONString.equals("1")) {
							code = 1;
						}
					}
				}
			} catch (AppException e) {
				code = -1;
				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			ToastShow toast = ToastShow.getInstance(OrderAdapter.this.mContext);
			// Task 1 reports a delete; any other task value reports a quantity change.
			if (mParams.task == 1) {
				if (result == 1) {
					toast.show(R.string.deleteSuccess);
				} else {
					toast.show(R.string.delete_error);
				}
			} else {
				if (result == 1) {
					toast.show("购买数量修改成功");
				} else {
					toast.show("购买数量修改失败");
				}
			}
		}
	}

	class Params {
		AsyncResult.ResultType type;
		String url;
		int task;
	}

	class ViewHolder {
		private Button mBtnPay;
		private TextView mOrderNum;

		private TextView mTime;
		private TextView mNum;
		private TextView mPayStatus;
		private TextView mOrderStatus;
		private TextView mTitle;
		private TextView mPrice;

	}

	/**
	 * Shared toast used by the pay button's background request.
	 */
	private ToastShow mToastShow;

	public OrderAdapter(Context pContext) {
		super(pContext);
		mToastShow = ToastShow.getInstance(pContext);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		OrderBean data = getItem(pPosition);
		ViewHolder holder;
		if (pConvertView == null) {
			holder = new ViewHolder();
			pConvertView = LayoutInflater.from(pParent.getContext()).inflate(
					R.layout.list_item_product_order, null);
			holder.mTitle = (TextView) pConvertView.findViewById(R.id.title);
			holder.mOrderNum = (TextView) pConvertView
					.findViewById(R.id.orderNum);
			holder.mPrice = (TextView) pConvertView.findViewById(R.id.price);
			holder.mTime = (TextView) pConvertView.findViewById(R.id.time);
			holder.mNum = (TextView) pConvertView.findViewById(R.id.num);
			holder.mPayStatus = (TextView) pConvertView
					.findViewById(R.id.payStatus);
			holder.mOrderStatus = (TextView) pConvertView
					.findViewById(R.id.orderStatus);
			holder.mBtnPay = (Button) pConvertView.findViewById(R.id.pay);
			// The single listener is attached once when the row is created and looks up the order
			// from the button's tag at click time, so one listener serves whatever order the row
			// shows after recycling.
			holder.mBtnPay.setTag(data);
			holder.mBtnPay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View pV) {
					OrderBean data = (OrderBean) pV.getTag();
					// Send status "0" leads to payment in a web page; every other status goes to
					// the background request.
					if (data.getSendStatus().equals("0")) {
						String url = NetworkConstant.sPortServe()
								+ "Alipay_Send?str=" + data.getOrdernum();
						AppShareData.contentSign = TypeConstant.TXT;
						Intent intent = new Intent(mContext, WebViewShow.class);
						intent.putExtra("ExtraWebUrl", url);
						intent.putExtra("ExtraTitle", "支付宝");
						mContext.startActivity(intent);
					} else {
						// Same reply rule as Async, with only an exact "1" counting as success;
						// the task runs with the order id, not the order number.
						new AsyncTask<String, Void, Integer>() {
							@SuppressLint("NewApi")
							@Override
							protected Integer doInBackground(String... params) {
								int code = -1;
								String httpUrl = ServersPort.getInstance()
										.Order_Status(params[0]);
								try {
									String JSONString = Protocol.getInstance(
											mContext).getJsonData(httpUrl);
									if (JSONString != null) {
										if (!JSONString.isEmpty()
												&& !JSONString.equals("[]")) {
											if (JSONString.equals("1")) {
												code = 1;
											}
										}
									}
								} catch (AppException e) {
									code = -1;
									e.printStackTrace();
								}
								return code;
							}

							@Override
							protected void onPostExecute(Integer result) {
								if (result == 1) {
									mToastShow.show("确认收货成功");
								} else {
									mToastShow.show("确认收货失败");
								}

							}

						}.execute(data.getId());

					}

				}
			});
			pConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) pConvertView.getTag();
		}

		holder.mPayStatus.setText(data.getPayStatusString());
		holder.mOrderStatus.setText(data.getSendStatusString());

		if (data.isPayBtnVisible()) {
			holder.mBtnPay.setVisibility(View.VISIBLE);
			holder.mBtnPay.setText(data.getPayBtnString());
			// Re-tagged on each bind so a click acts on this row's current order rather than the
			// one the row was created for.
			holder.mBtnPay.setTag(data);
		} else {
			holder.mBtnPay.setVisibility(View.GONE);
		}

		holder.mTitle.setText(data.getTitle());
		holder.mOrderNum.setText(data.getOrdernum());
		holder.mPrice.setText("￥" + data.getPrice());
		// getRegtime needs at least 16 characters for this substring.
		holder.mTime.setText(data.getRegtime().substring(0, 16));
		holder.mNum.setText(data.getNum());
		return pConvertView;
	}

}
