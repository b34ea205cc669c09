/*
 * Plain bean with three text values, key, desc and unit, which start null, and two int values,
 * count and amount, which start at zero until set.
 */
package Model;

public class zengzhifuwu {

	private String key;
	private String desc;
	private String unit;
	private int count;
	private int amount;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
