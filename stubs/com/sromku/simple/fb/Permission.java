// Stand-in for the Simple Facebook library's Permission: no network; only the constants the app uses.
package com.sromku.simple.fb;

/**
 * Permissions the app asks for when it signs in.
 */
public enum Permission {
	USER_PHOTOS,
	EMAIL,
	PUBLISH_ACTION;

	/**
	 * Kind of permission, passed to OnLoginListener.onNotAcceptingPermissions.
	 */
	public enum Type {
		READ,
		PUBLISH
	}
}
