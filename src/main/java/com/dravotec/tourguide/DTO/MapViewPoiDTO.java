package com.dravotec.tourguide.DTO;

/**
 * The data needed to show one poi as a marker on the map: id, name, type and position.
 */
public class MapViewPoiDTO {
	
	private String poiId;
	private String name;
	private String type;
	/**
	 * Coordinates stay as the text they were read as. Nothing here parses or range-checks them.
	 */
	private String longtitude;
	private String latitude;
	
	
	/**
	 * Note the order: longtitude comes before latitude.
	 */
	public MapViewPoiDTO(String poiId, String name, String type,
			String longtitude, String latitude) {
		this.poiId = poiId;
		this.name = name;
		this.type = type;
		this.longtitude = longtitude;
		this.latitude = latitude;
	}

	public String getPoiId() {
		return poiId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public String getLatitude() {
		return latitude;
	}
	
	
}
