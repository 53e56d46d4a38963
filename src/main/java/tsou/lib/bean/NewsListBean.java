/*
 * List item adding the channel id chid, which only Gson sets.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 新闻、供求、企业列表项
 */
public class NewsListBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String chid;

	public String getChid()
	{
		return chid;
	}
}
