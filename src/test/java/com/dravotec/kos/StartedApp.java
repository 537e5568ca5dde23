package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravotec.tourguide.activities.TourGuideActivity;
import com.dravotec.tourguide.util.ApplicationContext;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the device does: the external storage is mounted, SplashActivity copies the
 * shipped content with its own task and opens the home screen. Background tasks wait in
 * backgroundThread until a test runs them.
 */
public abstract class StartedApp {

	/**
	 * AsyncTasks wait here until a test calls runNext or runAll, so a test decides when each one
	 * runs.
	 */
	protected PausedExecutorService backgroundThread;

	@Before
	public void mountExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every test gets an empty queue, even one that never calls startApp.
		newBackgroundThread();
		// Static state outlives a test within Robolectric's sandbox.
		ApplicationContext.HAS_ASKED_FOR_UPDATES = false;
	}

	/**
	 * Tasks of an earlier start stay behind in the old one.
	 */
	protected void newBackgroundThread() {
		backgroundThread = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(backgroundThread);
	}

	protected TourGuideActivity startApp() {
		// A fresh queue guarantees that the one runNext below runs the splash screen's copy task
		// and nothing left from an earlier start.
		newBackgroundThread();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Only the first queued task runs. The home screen's delayed update check, queued later,
		// stays for the test.
		backgroundThread.runNext();
		// Lets the splash screen's posted work run, such as starting the home screen.
		idle();
		return next(splash, TourGuideActivity.class);
	}

	protected void idle() {
		// Moves the paused main looper's clock on by 2 s and runs whatever falls due in that time.
		// Anything posted with a longer delay stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Builds the activity that the given one started last.
	 */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// Taking the intent removes it from the shadow, so the next call sees a later start. If
		// nothing was started this is null and the line below throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Clicks the tab bar's button with the given label.
	 */
	protected void clickTab(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.findViewById(R.id.tabbar_layout).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// The click goes to the first view whose text contains the label, ignoring case. If there
		// is no match, get(0) throws.
		found.get(0).performClick();
		idle();
	}

	protected void clickRow(Activity activity, int position) {
		shadowOf((ListView) activity.findViewById(R.id.mainListView)).performItemClick(position);
		idle();
	}

	/**
	 * The text of each row's cell_text, as the list's adapter draws it.
	 */
	protected List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.mainListView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes a new row each time, so rows off screen are counted too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.cell_text)).getText().toString());
		}
		return rows;
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
