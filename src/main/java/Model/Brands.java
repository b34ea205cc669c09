/*
 * Plain bean holding one brand's numeric id and name, both null until their setters are called.
 */
package Model;

public class Brands {

	private Long brandId;
	private String brandName;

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
}
