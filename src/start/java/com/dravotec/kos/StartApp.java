package com.dravotec.kos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import com.dravotec.tourguide.activities.TourGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in its host, Robolectric, as Android's launcher would, and prints what the home
 * screen shows. It does the device's part only: the external storage is mounted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PausedExecutorService backgroundThread = new PausedExecutorService();
		// AsyncTask work goes to a paused executor, so the content copy runs only when the test
		// calls runNext, not during setup.
		ShadowPausedAsyncTask.overrideExecutor(backgroundThread);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// SplashActivity's own task copies the content, then it opens the home screen.
		backgroundThread.runNext();
		// Runs what the finished task posted to the main thread, which is where SplashActivity
		// starts the home screen.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not start activities itself, so the home screen is built from the
		// intent the splash asked for.
		Intent home = shadowOf(splash).getNextStartedActivity();
		TourGuideActivity activity = Robolectric.buildActivity(TourGuideActivity.class, home).setup().get();

		System.out.println("Home screen of " + activity.getString(R.string.app_name) + ":");
		// The five home buttons in screen order.
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
		for (int button : buttons) {
			System.out.println("  [" + ((Button) activity.findViewById(button)).getText() + "]");
		}
		Spinner languages = (Spinner) activity.findViewById(R.id.spinnerLang);
		System.out.print("Languages:");
		for (int i = 0; i < languages.getCount(); i++) {
			System.out.print(" " + languages.getItemAtPosition(i));
		}
		System.out.println();
	}
}
