package com.dravotec.tourguide.model;

/**
 * The pop-up info shown on the main screen, read from the structure XML in the current language:
 * thumbnail, title, description and a link url.
 */
public class PopUp {
	
	/**
	 * No field has a default, so anything not set stays null.
	 */
	private String thumbnail;
	private String title;
	private String description;
	private String url;
	
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
