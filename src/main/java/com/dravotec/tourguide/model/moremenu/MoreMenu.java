package com.dravotec.tourguide.model.moremenu;

/**
 * One entry of the "more" menu read from the moremenu XML: its type ("URL" or "RICHTEXT"), the url
 * or the content it opens, its thumbnail and the message key of its label.
 */
public class MoreMenu {
	
	private String type;
	private String url;
	private String thumbnail;
	private String messageKey;
	/**
	 * Fields that are not set stay null. None of them has a default.
	 */
	private String content;
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * A message key, not the label text itself.
	 */
	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
