package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Holds one collected item. Every field is a String stored exactly as set, with no parsing or
 * checks, and a getter returns null until its setter has run.
 */
public class CollectBean extends TsouBean{


	/**
	 * Fixed serialVersionUID keeps serialized instances compatible; changing it makes previously
	 * serialized CollectBean objects fail to deserialize.
	 */
	private static final long serialVersionUID = 443901106332085490L;
	private String id;
	private String infoid;
	private String uid;
	private String infotype;	
	private String memo;
	private String infotitle;
	private String infodes;
	private String infoprice;
	private String infologo;
	private String regtime;
	private String cid;
	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}
	/* (non-Javadoc)
	 * @see tsou.lib.base.TsouBean#getId()
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the infodes
	 */
	public String getInfodes() {
		return infodes;
	}
	/**
	 * @return the infoid
	 */
	public String getInfoid() {
		return infoid;
	}
	/**
	 * @return the infologo
	 */
	public String getInfologo() {
		return infologo;
	}
	/**
	 * @return the infoprice
	 */
	public String getInfoprice() {
		return infoprice;
	}
	/**
	 * @return the infotitle
	 */
	public String getInfotitle() {
		return infotitle;
	}
	/**
	 * @return the infotype
	 */
	public String getInfotype() {
		return infotype;
	}
	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}
	/* (non-Javadoc)
	 * @see tsou.lib.base.TsouBean#getRegtime()
	 */
	public String getRegtime() {
		return regtime;
	}
	/* (non-Javadoc)
	 * @see tsou.lib.base.TsouBean#getUid()
	 */
	public String getUid() {
		return uid;
	}
	
	
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	
	
	/**
	 * Overrides the TsouBean setter but writes only this class's own id field, so getId() here
	 * returns the value set through this method.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param infodes the infodes to set
	 */
	public void setInfodes(String infodes) {
		this.infodes = infodes;
	}
	/**
	 * @param infoid the infoid to set
	 */
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	/**
	 * @param infologo the infologo to set
	 */
	public void setInfologo(String infologo) {
		this.infologo = infologo;
	}
	/**
	 * @param infoprice the infoprice to set
	 */
	public void setInfoprice(String infoprice) {
		this.infoprice = infoprice;
	}
	/**
	 * @param infotitle the infotitle to set
	 */
	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}
	/**
	 * @param infotype the infotype to set
	 */
	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
	/**
	 * @param memo the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/* (non-Javadoc)
	 * @see tsou.lib.base.TsouBean#setRegtime(java.lang.String)
	 */
	@Override
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	/* (non-Javadoc)
	 * @see tsou.lib.base.TsouBean#setUid(java.lang.String)
	 */
	@Override
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	
	
	
    
    
}
