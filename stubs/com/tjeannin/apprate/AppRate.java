// Stand-in for the AppRate rating prompt library: a small replacement that shows the app's own
// dialog once enough days have passed since the first launch.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Asks the user to rate the app. The dialog's buttons are: positive = rate (opens the store page,
 * never asks again), neutral = later (asks again at a later init), negative = no thanks (never asks
 * again).
 */
public class AppRate {

	private static final String PREFS_NAME = "apprate_prefs";
	private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	private Activity activity;
	private SharedPreferences preferences;
	private AlertDialog.Builder dialogBuilder;
	private long minDaysUntilPrompt = 0;

	public AppRate(Activity activity) {
		this.activity = activity;
		this.preferences = activity.getSharedPreferences(PREFS_NAME, 0);
	}

	public AppRate setCustomDialog(AlertDialog.Builder builder) {
		dialogBuilder = builder;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDaysUntilPrompt = days;
		return this;
	}

	/**
	 * Remembers the first launch time on the first call, then shows the dialog when the days have
	 * passed and the user has not said no. Does nothing without a custom dialog.
	 */
	public void init() {
		// Without a custom dialog this stub shows nothing, whereas AppRate falls back to its own
		// default rating dialog.
		if (dialogBuilder == null || preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}

		long now = System.currentTimeMillis();
		long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, 0);
		if (firstLaunch == 0) {
			firstLaunch = now;
			preferences.edit().putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		}

		if (now - firstLaunch >= minDaysUntilPrompt * DAY_IN_MILLIS) {
			showDialog();
		}
	}

	private void showDialog() {
		final AlertDialog dialog = dialogBuilder.create();
		// The app passes null button listeners, so the buttons get their work once they exist;
		// "later" keeps the dialog's own dismiss.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dontShowAgain();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
						dialog.dismiss();
					}
				});
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dontShowAgain();
						dialog.dismiss();
					}
				});
			}
		});
		dialog.show();
	}

	private void dontShowAgain() {
		preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
	}
}
