package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 首页广告
 */
public class ADBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String chid;
	private String typeid;

	public String getChid()
	{
		return chid;
	}

	public void setChid(String chid)
	{
		this.chid = chid;
	}

	public String getTypeid()
	{
		return typeid;
	}

	public void setTypeid(String typeid)
	{
		this.typeid = typeid;
	}
}
