/*
 * Booking record with contact details, time, status, and the booked item's id, type and title,
 * filled by Gson from matching JSON keys.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 我的预约列表项
 */
public class BookBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String tel;
	private String add;
	private String note;
	private String time;
	private String status;
	private String bookid;
	private String booksn;
	/**
	 * infoid, infotype and infoTitle have getters only, so only deserialization sets them; the
	 * booking fields above also have setters.
	 */
	private String infoid;
	private String infotype;
	private String infoTitle;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getAdd()
	{
		return add;
	}

	public void setAdd(String add)
	{
		this.add = add;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getBookid()
	{
		return bookid;
	}

	public void setBookid(String bookid)
	{
		this.bookid = bookid;
	}

	public String getBooksn()
	{
		return booksn;
	}

	public void setBooksn(String booksn)
	{
		this.booksn = booksn;
	}

	public String getInfoid()
	{
		return infoid;
	}

	public String getInfotype()
	{
		return infotype;
	}

	public String getInfoTitle()
	{
		return infoTitle;
	}
}
