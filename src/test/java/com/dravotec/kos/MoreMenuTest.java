/*
 * Checks three entries of the home screen's More dialog: item 3 opens the guide's website, item 4
 * shows About Kos as HTML in a web view, and item 0 posts to Facebook once the user confirms.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.dravotec.tourguide.activities.DescriptionActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest extends StartedApp {

	/**
	 * Opens the More dialog, taps the given item, then runs queued main-looper work so the started
	 * activity or the next dialog exists before the test looks.
	 */
	private void choose(TourGuideActivity home, int item) {
		click(home, R.id.buttonMore);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void entriesOpenTheWebsiteTheRichTextAndTheFacebookShare() {
		TourGuideActivity home = startApp();

		choose(home, 3);
		assertEquals("http://www.example.org/kos", shadowOf(home).getNextStartedActivity().getDataString());

		choose(home, 4);
		DescriptionActivity about = next(home, DescriptionActivity.class);
		assertEquals("About Kos", text(about, R.id.nav_bar_text));
		String content = shadowOf((WebView) about.findViewById(R.id.description_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(content.contains("<p><b>Kos</b> is the third largest island"));

		choose(home, 0);
		// Confirms the post. The success toast is sought among every toast shown and the
		// logged-out one as the latest, so posting is followed by a logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowToast.showedToast("Published successfully."));
		assertEquals("You are logged out", ShadowToast.getTextOfLatestToast());
	}
}
