/*
 * Channel item adding typeid, which has no setter, so only Gson sets it.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 栏目
 */
public class ChannelBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String typeid;

	public String getTypeid()
	{
		return typeid;
	}
}
