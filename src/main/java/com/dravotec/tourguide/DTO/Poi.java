/*
 * A mutable holder filled field by field through its setters, with no checks or conversion: every
 * value, coordinates and rating included, is kept as the String it was given. Getters return the
 * stored references, so the images list handed out is the poi's own list, and a caller that adds
 * to it changes this poi.
 */
package com.dravotec.tourguide.DTO;

import java.util.ArrayList;

/**
 * The whole data of one poi as read from the data XML: names, texts, contact, rating, position,
 * images and tag ids. Fields missing from the XML stay null, except the images list, which is
 * empty.
 */
public class Poi {
	
	private String type;
	private String poiId;
	private String title;
	private String name;
	private String thumbnail;
	private String description;
	private String smallDescription;
	private String metadata;
	private String tel;
	private String email;
	private String url;
	private String ratingType;
	private String ratingValue;
	/**
	 * Kept as the text it was given; nothing here checks that it is a yes or no value.
	 */
	private String ratingRecomended;
	/**
	 * Latitude and longtitude stay text, so a caller that needs numbers must parse them and must
	 * expect null when the XML had no position.
	 */
	private String latitude;
	private String longtitude;
	private String address;
	private String region;
	private String postalCode;
	// Read by the detail view without a null check, so a poi without images has an empty list.
	private ArrayList<String> imagesList = new ArrayList<String>();
	/**
	 * The poi's tag ids are held in one String, not a list, so turning them into tags is left to
	 * the code that reads this field.
	 */
	private String tags;
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSmallDescription() {
		return smallDescription;
	}

	public void setSmallDescription(String smallDescription) {
		this.smallDescription = smallDescription;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRatingType() {
		return ratingType;
	}

	public void setRatingType(String ratingType) {
		this.ratingType = ratingType;
	}

	public String getRatingValue() {
		return ratingValue;
	}

	public void setRatingValue(String ratingValue) {
		this.ratingValue = ratingValue;
	}

	public String getRatingRecomended() {
		return ratingRecomended;
	}

	public void setRatingRecomended(String ratingRecomended) {
		this.ratingRecomended = ratingRecomended;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public ArrayList<String> getImagesList() {
		return imagesList;
	}

	/**
	 * Replaces the list reference without copying it. Passing null undoes the empty-list default
	 * the field starts with, so later readers of getImagesList would get null.
	 */
	public void setImagesList(ArrayList<String> imagesList) {
		this.imagesList = imagesList;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
	
	
}
