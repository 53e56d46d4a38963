/*
 * Detail bean adding map latitude and longitude as strings; BaiduMapActivity parses them with
 * Double.parseDouble.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 详情
 */
public class ContentBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String maplat;
	private String maplng;

	public String getMaplat()
	{
		return maplat;
	}

	public void setMaplat(String maplat)
	{
		this.maplat = maplat;
	}

	public String getMaplng()
	{
		return maplng;
	}

	public void setMaplng(String maplng)
	{
		this.maplng = maplng;
	}
}
