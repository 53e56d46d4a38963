/*
 * Company record with address and phone, plus one shared instance kept current by set().
 */
package tsou.lib.bean;

/**
 * 公司信息，全应用共用一份
 */
public class CompanyInfo extends ContentBean
{
	private static final long serialVersionUID = 1L;
	private String address;
	private String tel;
	private static CompanyInfo sCompanyInfo = new CompanyInfo();

	public static CompanyInfo getCompanyInfo()
	{
		return sCompanyInfo;
	}

	// 用服务端取回的信息更新共用的一份
	public void set(CompanyInfo other)
	{
		// Only the title, address, phone and coordinates are copied; other inherited fields keep
		// their old values.
		setTitle(other.getTitle());
		address = other.address;
		tel = other.tel;
		setMaplat(other.getMaplat());
		setMaplng(other.getMaplng());
	}

	public String getAddress()
	{
		return address;
	}

	public String getTel()
	{
		return tel;
	}
}
