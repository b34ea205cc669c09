/*
 * Plain bean holding a Long id, a title, a photo string and a java.net.URL image address, all null
 * until their setters run.
 */
package Model;

import java.net.URL;

public class Youhui {

	private Long id;
	private String title;
	private String photo;
	/**
	 * The capitalised field name lets the setter assign it without this.
	 */
	private URL ImageURL;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public URL getImageURL() {
		return ImageURL;
	}

	public void setImageURL(URL imageURL) {
		ImageURL = imageURL;
	}
}
