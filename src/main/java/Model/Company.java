/*
 * Holds one record as mutable fields behind plain getters and setters, with no constructor, checks
 * or derived values, so each getter returns exactly what its setter last stored. Callers fill it
 * field by field. Until set, int fields read as 0 and object fields as null. Unlike Goods, the
 * class does not implement Serializable, so Java serialization cannot write it out as it stands.
 */
package Model;

import android.graphics.Bitmap;

import java.net.URL;

public class Company {
	private int companyId;
	private String companyName;
	private String LOGO;
	private int sumFee;
	private String shopFix;
	private int shopId;
	/**
	 * An int kept apart from the String shopFix. Neither setter touches the other, so the two can
	 * hold unrelated values.
	 */
	private int shopFix1;
	private String jinweidu;
	private String shopName;
	private String day;
	/**
	 * Boxed Double, so getDistance returns null until setDistance is called. Unboxing that null
	 * into a primitive double would throw NullPointerException, so callers comparing or sorting by
	 * distance must set it first.
	 */
	private Double distance;
	/**
	 * The Bitmap and ImageURL are stored independently. Setting the URL does not load the image,
	 * and setting the image does not record a URL. The getter hands back the same Bitmap reference
	 * it was given.
	 */
	private Bitmap image;
	private URL ImageURL;
	//小时
	private int xiaoshi;
	private String takeShopId;
	private String repayShopId;
	private String ssdfId; 
	
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getLOGO() {
		return LOGO;
	}
	public void setLOGO(String lOGO) {
		LOGO = lOGO;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public int getSumFee() {
		return sumFee;
	}
	public void setSumFee(int sumFee) {
		this.sumFee = sumFee;
	}
	public URL getImageURL() {
		return ImageURL;
	}
	public void setImageURL(URL imageURL) {
		ImageURL = imageURL;
	}
	public int getXiaoshi() {
		return xiaoshi;
	}
	public void setXiaoshi(int xiaoshi) {
		this.xiaoshi = xiaoshi;
	}
	public String getTakeShopId() {
		return takeShopId;
	}
	public void setTakeShopId(String takeShopId) {
		this.takeShopId = takeShopId;
	}
	public String getRepayShopId() {
		return repayShopId;
	}
	public void setRepayShopId(String repayShopId) {
		this.repayShopId = repayShopId;
	}
	public String getSsdfId() {
		return ssdfId;
	}
	public void setSsdfId(String ssdfId) {
		this.ssdfId = ssdfId;
	}
	public String getJinweidu() {
		return jinweidu;
	}
	public void setJinweidu(String jinweidu) {
		this.jinweidu = jinweidu;
	}
	public int getShopFix1() {
		return shopFix1;
	}
	public void setShopFix1(int shopFix1) {
		this.shopFix1 = shopFix1;
	}
	public Double getDistance() {
		return distance;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getShopFix() {
		return shopFix;
	}
	public void setShopFix(String shopFix) {
		this.shopFix = shopFix;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
}
