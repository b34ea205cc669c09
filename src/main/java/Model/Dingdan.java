/*
 * Plain bean holding four String values, id, dingdanhao, dingdanleixing and dingdanzhuangtai, each
 * null until set and returned exactly as stored, with no checks or conversion.
 */
package Model;

public class Dingdan {

	private String id;
	private String dingdanhao;
	private String dingdanleixing;
	private String dingdanzhuangtai;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDingdanhao() {
		return dingdanhao;
	}

	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}

	public String getDingdanleixing() {
		return dingdanleixing;
	}

	public void setDingdanleixing(String dingdanleixing) {
		this.dingdanleixing = dingdanleixing;
	}

	public String getDingdanzhuangtai() {
		return dingdanzhuangtai;
	}

	public void setDingdanzhuangtai(String dingdanzhuangtai) {
		this.dingdanzhuangtai = dingdanzhuangtai;
	}
}
