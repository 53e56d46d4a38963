/*
 * User record adding address, tel and phone with getters only, so Gson fills them.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 用户信息
 */
public class UserInfoBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String address;
	private String tel;
	private String phone;

	public String getAddress()
	{
		return address;
	}

	public String getTel()
	{
		return tel;
	}

	public String getPhone()
	{
		return phone;
	}
}
