package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 用户信息
 */
public class UserInfoBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String username;
	private String address;
	private String tel;
	private String phone;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}
}
