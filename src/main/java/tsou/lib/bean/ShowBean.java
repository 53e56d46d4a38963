/*
 * Exhibition item with start and end time, address and status, all strings that only Gson fills.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 展会列表项
 */
public class ShowBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String starttime;
	private String endtime;
	private String address;
	private String status;

	public String getStarttime()
	{
		return starttime;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public String getAddress()
	{
		return address;
	}

	public String getStatus()
	{
		return status;
	}
}
