/*
 * Order row whose status strings drive its labels and its action button.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 订单：sendstatus 0 未发货, 1 已发货, 2 已收货; paystatus 1 已付款
 */
public class OrderBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String ordernum;
	private String price;
	private String num;
	private String paystatus;
	private String sendstatus;

	public String getSendStatus()
	{
		return sendstatus;
	}

	public String getPayStatusString()
	{
		return "1".equals(paystatus) ? "已付款" : "未付款";
	}

	public String getSendStatusString()
	{
		// Any value other than "0" or "1", null included, reads as 已收货.
		return "0".equals(sendstatus) ? "未发货" : ("1".equals(sendstatus) ? "已发货" : "已收货");
	}

	// 未发货时付款，已发货时确认收货；已收货或已付款未发货时不显示按钮
	public boolean isPayBtnVisible()
	{
		// E.g. send 0 with pay 0 shows the button, send 0 with pay 1 hides it, send 1 shows it,
		// and send 2 hides it.
		return "0".equals(sendstatus) ? !"1".equals(paystatus) : "1".equals(sendstatus);
	}

	public String getPayBtnString()
	{
		return "0".equals(sendstatus) ? "付款" : "确认收货";
	}

	public String getOrdernum()
	{
		return ordernum;
	}

	public String getPrice()
	{
		return price;
	}

	public String getNum()
	{
		return num;
	}
}
