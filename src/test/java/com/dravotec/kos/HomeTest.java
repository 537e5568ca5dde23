/*
 * Checks the home screen in three parts. The promotional popup slides in and out when its arrow is
 * tapped, and its link and the powered-by mark each open a web address. A language picked from the
 * dialog relabels the buttons and is kept across a restart. The rating prompt appears only once
 * the stored first-launch date lies far enough in the past.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.dravotec.tourguide.activities.TourGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StartedApp {

	@Test
	public void popupSlidesInAndOutAndLinksOpen() {
		TourGuideActivity home = startApp();
		View popup = home.findViewById(R.id.popup_layout);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("Summer photo contest", text(home, R.id.popup_title));

		View arrow = home.findViewById(R.id.popup_button_layout);
		// The arrow's place before any toggle, compared after a full open and close to show it
		// returns there.
		float restingX = arrow.getX();
		float restingY = arrow.getY();
		click(home, R.id.popup_button_layout);
		// The first tap shows the popup fully, translation 0, with the arrow turned 180 degrees.
		assertEquals(0f, popup.getTranslationY(), 0f);
		assertEquals(180f, home.findViewById(R.id.popup_button_arrow).getRotation(), 0f);
		click(home, R.id.popup_button_layout);
		// The second tap hides it by moving it up its own measured height: a popup 200 px tall
		// ends at -200.
		assertEquals(-popup.getMeasuredHeight(), popup.getTranslationY(), 0f);
		assertEquals(0f, home.findViewById(R.id.popup_button_arrow).getRotation(), 0f);
		// The arrow is back where it rested and opens the popup again.
		assertEquals(restingX, arrow.getX(), 0f);
		assertEquals(restingY, arrow.getY(), 0f);
		click(home, R.id.popup_button_layout);
		assertEquals(0f, popup.getTranslationY(), 0f);
		click(home, R.id.popup_button_layout);

		click(home, R.id.link_button);
		assertEquals("http://www.example.org/contest", shadowOf(home).getNextStartedActivity().getDataString());
		click(home, R.id.powered_by);
		assertEquals("http://www.example.org", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void chosenLanguageRelabelsTheHomeScreenAndIsRemembered() {
		TourGuideActivity home = startApp();
		click(home, R.id.buttonLang);
		// Item 1 of the language dialog gives the Greek labels checked next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("Εξερεύνηση", text(home, R.id.button1));

		// A second startApp shows the choice was stored, not only applied to the running screen.
		TourGuideActivity restarted = startApp();
		assertEquals("Εξερεύνηση", text(restarted, R.id.button1));
		assertEquals("Καλοκαιρινός διαγωνισμός φωτογραφίας", text(restarted, R.id.popup_title));
	}

	@Test
	public void ratingPromptShowsOnlyAfterTheSetDays() {
		String prompt = "If you enjoy this guide, please take a moment to rate it. Thank you!";
		TourGuideActivity home = startApp();
		// On a first launch the latest dialog, if any, is not the rating prompt.
		assertNotEquals(prompt, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		SharedPreferences rating = home.getSharedPreferences("apprate_prefs", 0);
		// Moves the first launch 4 days back, 4 * 24 * 3600 * 1000 = 345,600,000 ms, which is more
		// than the days the prompt waits for.
		rating.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		startApp();
		assertEquals(prompt, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
