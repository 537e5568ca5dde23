// Stand-in for the Simple Facebook library's SimpleFacebook: no network and no sign-in screen; every
// call succeeds at once and calls its listener back synchronously.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Sign-in, photo publishing and sign-out for the share menu. Sign-in always succeeds, publishing
 * returns a made-up id, and nothing leaves the device.
 */
public class SimpleFacebook {

	private static SimpleFacebookConfiguration configuration;
	private static SimpleFacebook instance;
	private static int publishedCount = 0;

	private Activity activity;

	private SimpleFacebook(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stored but never read, unlike the library, which signs in with these settings.
	 */
	public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
		configuration = simpleFacebookConfiguration;
	}

	/**
	 * Returns the instance bound to the given activity; a different activity gets a new instance.
	 */
	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new SimpleFacebook(activity);
		}
		return instance;
	}

	/**
	 * Signs in at once: onLogin is called before this returns.
	 */
	public void login(OnLoginListener onLoginListener) {
		onLoginListener.onLogin();
	}

	/**
	 * Calls onThinking and then onComplete with a new id such as "photo1".
	 */
	public void publish(Photo photo, OnPublishListener onPublishListener) {
		onPublishListener.onThinking();
		publishedCount++;
		onPublishListener.onComplete("photo" + publishedCount);
	}

	/**
	 * Signs out at once: onLogout is called before this returns.
	 */
	public void logout(OnLogoutListener onLogoutListener) {
		onLogoutListener.onLogout();
	}

	/**
	 * No sign-in screen is ever started, so there is no result to handle.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
