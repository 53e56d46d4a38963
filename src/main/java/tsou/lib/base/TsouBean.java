/*
 * Common fields for the list and detail beans, filled by Gson from JSON keys of the same names;
 * Serializable with a fixed serialVersionUID of 1.
 */
package tsou.lib.base;

import java.io.Serializable;

/**
 * 各类数据的基类
 */
public class TsouBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Detail key for types other than news, image and product, which use iid instead.
	 */
	private String id;
	private String iid;
	private String bid;
	private String uid;
	private String proid;
	private String logo;
	private String title;
	private String type;
	private String des;
	private String regtime;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getIid()
	{
		return iid;
	}

	public String getBid()
	{
		return bid;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getProid()
	{
		return proid;
	}

	public String getLogo()
	{
		return logo;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getDes()
	{
		return des;
	}

	public String getRegtime()
	{
		return regtime;
	}

	public void setRegtime(String regtime)
	{
		this.regtime = regtime;
	}
}
