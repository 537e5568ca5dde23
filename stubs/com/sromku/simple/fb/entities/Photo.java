// Stand-in for the Simple Facebook library's Photo: no network; it only keeps the image and caption.
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

/**
 * A photo to publish, made with the nested Builder.
 */
public class Photo {

	private Bitmap image;
	private String name;

	private Photo() {
	}

	/**
	 * Collects the image and its caption; build() returns the photo.
	 */
	public static class Builder {

		private Photo photo = new Photo();

		public Builder setImage(Bitmap image) {
			photo.image = image;
			return this;
		}

		public Builder setName(String name) {
			photo.name = name;
			return this;
		}

		public Photo build() {
			return photo;
		}
	}
}
