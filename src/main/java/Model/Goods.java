/*
 * Holds one item's attributes as mutable fields with plain getters and setters and no checks, so
 * each getter returns the value its setter last stored. It implements Serializable so an instance
 * can be written out whole. The transient Bitmap is the only field dropped on the way, and it
 * comes back as null. Until set, boxed Long fields read as null and int fields as 0.
 */
package Model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.net.URL;

public class Goods implements Serializable {

	private Long objId;
	private String objName;
	private int countCom;
	//一天的车价
	private int dayFee;
	/**
	 * Kept as a String while dayFee is an int, so callers must parse it before any arithmetic.
	 * Nothing here ties the two fees together or checks that they agree.
	 */
	private String MONTH_FEE;
	
	/**
	 * Boxed Long, so getSHOP returns null until it is set. Unboxing it into a long would throw
	 * NullPointerException.
	 */
	private Long SHOP;
	private String ENGINE;
	/**
	 * The Bitmap and ImageURL are independent; setting one does not fill the other. The Bitmap is
	 * transient: a serialized copy keeps the URL but not the image.
	 */
	private transient Bitmap image;
	private URL ImageURL;
	private String PHOTO;
	private Long brandId;
	private String brandName;
	private String carObjName;
	/**
	 * carObjName is separate from objName and brandName. No method fills one from another.
	 */
	public String getCarObjName() {
		return carObjName;
	}

	public void setCarObjName(String carObjName) {
		this.carObjName = carObjName;
	}

	private String ssmfId;
	private String TRANS;
	private int SALOONS;
	private int SEAT;

	public Long getObjId() {
		return objId;
	}

	public void setObjId(Long objId) {
		this.objId = objId;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public int getDayFee() {
		return dayFee;
	}

	public void setDayFee(int dayFee) {
		this.dayFee = dayFee;
	}

	public Long getSHOP() {
		return SHOP;
	}

	public void setSHOP(Long sHOP) {
		SHOP = sHOP;
	}

	public String getENGINE() {
		return ENGINE;
	}

	public void setENGINE(String eNGINE) {
		ENGINE = eNGINE;
	}

	public String getPHOTO() {
		return PHOTO;
	}

	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getTRANS() {
		return TRANS;
	}

	public void setTRANS(String tRANS) {
		TRANS = tRANS;
	}

	public int getSALOONS() {
		return SALOONS;
	}

	public void setSALOONS(int sALOONS) {
		SALOONS = sALOONS;
	}

	public int getSEAT() {
		return SEAT;
	}

	public void setSEAT(int sEAT) {
		SEAT = sEAT;
	}

	public int getCountCom() {
		return countCom;
	}

	public void setCountCom(int countCom) {
		this.countCom = countCom;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public URL getImageURL() {
		return ImageURL;
	}

	public void setImageURL(URL imageURL) {
		ImageURL = imageURL;
	}

	public String getSsmfId() {
		return ssmfId;
	}
	
	public void setSsmfId(String ssmfId) {
		this.ssmfId = ssmfId;
	}

	public String getMONTH_FEE() {
		return MONTH_FEE;
	}

	public void setMONTH_FEE(String mONTH_FEE) {
		MONTH_FEE = mONTH_FEE;
	}
}
