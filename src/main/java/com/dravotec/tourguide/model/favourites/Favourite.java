package com.dravotec.tourguide.model.favourites;

/**
 * A favourite poi, stored only by its id and type. The rest of the poi is read again from the
 * data XML when needed.
 */
public class Favourite {
	
	private String id;
	private String type;
	
	
	/**
	 * Note the order: id comes before type, the reverse of the stored "type:id" form.
	 */
	public Favourite(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
	
	
}
