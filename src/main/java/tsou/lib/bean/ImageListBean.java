package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Plain holder for one list item. Setters store values as given, with no checks, so every getter
 * may return null until its setter has been called.
 */
public class ImageListBean extends TsouBean{

	/**
	 * Fixed serialVersionUID so serialized instances stay readable across builds; change it only
	 * when old serialized forms should be rejected.
	 */
	private static final long serialVersionUID = -687572621727678947L;
	private String address;
	private String chid;
	private String chid1;
	private String click;
	private String content;
	private String des;
	private String des1;
	private String des2;
	private String endtime;
	private String id;
	private String iid;
	private String isHot;
	private String isNew;
	private String isTop;
	private String maplat;
	private String maplng;
	/**
	 * Counts, prices, score and coordinates are kept as the raw strings given to the setters;
	 * callers must parse them and handle empty or non-numeric text themselves.
	 */
	private String numall;
	private String numsale;
	private String sort;
	private String score;
	/**
	 * gid, minuser, maxuser and buyuser are boxed Integers and may be null; unboxing them into an
	 * int throws NullPointerException when the value was never set.
	 */
	private Integer gid;
	private String price1;
	private String price2;
	private String regtime;
	private String tel;
	/**
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}
	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}
	private String title;
	private Integer minuser;
	private Integer maxuser;
	private String proid;
	private String sendPrice;
	private String cid;
	private Integer buyuser;
	/**
	 * @return the buyuser
	 */
	public Integer getBuyuser() {
		return buyuser;
	}
	/**
	 * @param buyuser the buyuser to set
	 */
	public void setBuyuser(Integer buyuser) {
		this.buyuser = buyuser;
	}
	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}
	/**
	 * @param cid the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
	/**
	 * @return the sendPrice
	 */
	public String getSendPrice() {
		return sendPrice;
	}
	/**
	 * @param sendPrice the sendPrice to set
	 */
	public void setSendPrice(String sendPrice) {
		this.sendPrice = sendPrice;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	
	/**
	 * @return the chid
	 */
	public String getChid() {
		return chid;
	}
	
	/**
	 * @return the chid1
	 */
	public String getChid1() {
		return chid1;
	}
	
	/**
	 * @return the click
	 */
	public String getClick() {
		return click;
	}
	
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * @return the des
	 */
	public String getDes() {
		return des;
	}
	/**
	 * @return the des1
	 */
	public String getDes1() {
		return des1;
	}
	/**
	 * @return the des2
	 */
	public String getDes2() {
		return des2;
	}
	/**
	 * @return the endtime
	 */
	public String getEndtime() {
		return endtime;
	}
	/**
	 * @return the gid
	 */
	public Integer getGid() {
		return gid;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * @return the iid
	 */
	public String getIid() {
		return iid;
	}
	
	
	
	/**
	 * @return the isHot
	 */
	public String getIsHot() {
		return isHot;
	}
	/**
	 * @return the isNew
	 */
	public String getIsNew() {
		return isNew;
	}
	/**
	 * @return the isTop
	 */
	public String getIsTop() {
		return isTop;
	}
	/**
	 * @return the maplat
	 */
	public String getMaplat() {
		return maplat;
	}
	/**
	 * @return the maplng
	 */
	public String getMaplng() {
		return maplng;
	}
	/**
	 * @return the maxuser
	 */
	public Integer getMaxuser() {
		return maxuser;
	}
	/**
	 * @return the minuser
	 */
	public Integer getMinuser() {
		return minuser;
	}
	/**
	 * @return the numall
	 */
	public String getNumall() {
		return numall;
	}
	/**
	 * @return the numsale
	 */
	public String getNumsale() {
		return numsale;
	}
	

	/**
	 * @return the price1
	 */
	public String getPrice1() {
		return price1;
	}
	/**
	 * @return the price2
	 */
	public String getPrice2() {
		return price2;
	}
	/**
	 * @return the proid
	 */
	public String getProid() {
		return proid;
	}
	
	/**
	 * @return the regtime
	 */
	public String getRegtime() {
		return regtime;
	}
	/**
	 * @return the score
	 */
	public String getScore() {
		return score;
	}
	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * @param chid the chid to set
	 */
	public void setChid(String chid) {
		this.chid = chid;
	}
	
	/**
	 * @param chid1 the chid1 to set
	 */
	public void setChid1(String chid1) {
		this.chid1 = chid1;
	}
	/**
	 * @param click the click to set
	 */
	public void setClick(String click) {
		this.click = click;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * @param des the des to set
	 */
	public void setDes(String des) {
		this.des = des;
	}
	/**
	 * @param des1 the des1 to set
	 */
	public void setDes1(String des1) {
		this.des1 = des1;
	} 
	/**
	 * @param des2 the des2 to set
	 */
	public void setDes2(String des2) {
		this.des2 = des2;
	}	
	
	
	/**
	 * @param endtime the endtime to set
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	
	/**
	 * @param gid the gid to set
	 */
	public void setGid(Integer gid) {
		this.gid = gid;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param iid the iid to set
	 */
	public void setIid(String iid) {
		this.iid = iid;
	}
	/**
	 * @param isHot the isHot to set
	 */
	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
	/**
	 * @param isNew the isNew to set
	 */
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	/**
	 * @param isTop the isTop to set
	 */
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	/**
	 * @param maplat the maplat to set
	 */
	public void setMaplat(String maplat) {
		this.maplat = maplat;
	}
	/**
	 * @param maplng the maplng to set
	 */
	public void setMaplng(String maplng) {
		this.maplng = maplng;
	}
	/**
	 * @param maxuser the maxuser to set
	 */
	public void setMaxuser(Integer maxuser) {
		this.maxuser = maxuser;
	}
	/**
	 * @param minuser the minuser to set
	 */
	public void setMinuser(Integer minuser) {
		this.minuser = minuser;
	}
	/**
	 * @param numall the numall to set
	 */
	public void setNumall(String numall) {
		this.numall = numall;
	}
	/**
	 * @param numsale the numsale to set
	 */
	public void setNumsale(String numsale) {
		this.numsale = numsale;
	}
	

	/**
	 * @param price1 the price1 to set
	 */
	public void setPrice1(String price1) {
		this.price1 = price1;
	}
	/**
	 * @param price2 the price2 to set
	 */
	public void setPrice2(String price2) {
		this.price2 = price2;
	}
	/**
	 * @param proid the proid to set
	 */
	public void setProid(String proid) {
		this.proid = proid;
	}
	/**
	 * @param regtime the regtime to set
	 */
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * @param sort the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	
    /**
     * Joins the fields in a fixed order with "---" between them; a null field prints as "null".
     * getBid() and getLogo() come from TsouBean, since this class declares no bid or logo. Title,
     * tel, gid, price1, price2, proid, regtime and buyuser are left out, so two beans differing
     * only in those fields give the same string.
     */
    public String toString(){
    	StringBuilder sb=new StringBuilder();
    	
    	// Keep the field order stable if anything parses or compares this string, because the
    	// output has no field names, only position.
    	sb.append(getAddress()).append("---")
	    	.append(getBid()).append("---")
	    	.append(getChid()).append("---")
	    	.append(getChid1()).append("---")
	    	.append(getCid()).append("---")
	    	.append(getClick()).append("---")
	    	.append(getContent()).append("---")
	    	.append(getDes()).append("---")
	    	.append(getDes1()).append("---")
	    	.append(getDes2()).append("---")
	    	.append(getEndtime()).append("---")
	    	.append(getId()).append("---")
	    	.append(getIid()).append("---")
	    	.append(getIsHot()).append("---")
	    	.append(getIsNew()).append("---")
	    	.append(getIsTop()).append("---")
	    	.append(getLogo()).append("---")
	    	.append(getMaplat()).append("---")
	    	.append(getMaplng()).append("---")
	    	.append(getMaxuser()).append("---")
	    	.append(getMinuser()).append("---")
	    	.append(getNumall()).append("---")
	    	.append(getNumsale()).append("---")
	    	.append(getSort()).append("---")
	    	.append(getScore()).append("---")
	    	.append(getSendPrice());
	    	

    	return sb.toString();
    }

		
	
	
    
    
}
