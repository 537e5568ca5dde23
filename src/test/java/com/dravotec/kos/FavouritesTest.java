/*
 * Walks the favourites feature through the app's own screens: hotels are marked on their detail
 * screens, listed on the Favourites screen, re-sorted, opened from the list and unmarked, until
 * the list is empty. The second test plants a favourite whose id has no matching hotel and expects
 * the Favourites screen to drop it, then expects a toast on an empty list. Each test begins with
 * startApp and moves from screen to screen with the next, click and clickRow helpers of
 * StartedApp, so every screen is built from the intent its predecessor started.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.dravotec.tourguide.activities.FavouritesActivity;
import com.dravotec.tourguide.activities.NavigationListActivity;
import com.dravotec.tourguide.activities.PoiDetailActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;
import com.dravotec.tourguide.common.FavouritesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends StartedApp {

	/**
	 * Tells the on and off states apart by the drawable resource the favourite button shows;
	 * Robolectric's shadow keeps the id the drawable was created from.
	 */
	private int favouriteIcon(PoiDetailActivity detail) {
		return shadowOf(((ImageView) detail.findViewById(R.id.favouriteButton)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void markedPoisAreListedSortedOpenedAndRemoved() {
		TourGuideActivity home = startApp();
		click(home, R.id.button3);
		NavigationListActivity hotels = next(home, NavigationListActivity.class);
		// In the hotels list's starting, recommended order, row 2 is Kefalos Bay Apartments.
		clickRow(hotels, 2);
		PoiDetailActivity kefalos = next(hotels, PoiDetailActivity.class);
		assertEquals(R.drawable.favourites_button_off, favouriteIcon(kefalos));
		click(kefalos, R.id.favouriteButton);
		assertEquals(R.drawable.favourites_button_on, favouriteIcon(kefalos));
		// The same hotels list opens a second detail screen; row 0 is Aegean Breeze Hotel.
		clickRow(hotels, 0);
		PoiDetailActivity aegean = next(hotels, PoiDetailActivity.class);
		click(aegean, R.id.favouriteButton);

		clickTab(aegean, "Favourites");
		FavouritesActivity favourites = next(aegean, FavouritesActivity.class);
		// Before any sort the list keeps the order of marking, Kefalos first; recommended order
		// then puts Aegean first.
		assertEquals(Arrays.asList("Kefalos Bay Apartments", "Aegean Breeze Hotel"), rows(favourites));
		click(favourites, R.id.buttonSortRecommended);
		assertEquals(Arrays.asList("Aegean Breeze Hotel", "Kefalos Bay Apartments"), rows(favourites));

		clickRow(favourites, 0);
		PoiDetailActivity opened = next(favourites, PoiDetailActivity.class);
		assertEquals("Aegean Breeze Hotel", text(opened, R.id.name_text));
		click(opened, R.id.favouriteButton);
		assertEquals(R.drawable.favourites_button_off, favouriteIcon(opened));
		clickTab(opened, "Favourites");
		// Built as a controller rather than through next, so the list can be paused and resumed
		// later, as a return to it with Back would do.
		ActivityController<FavouritesActivity> last = Robolectric.buildActivity(FavouritesActivity.class,
				shadowOf(opened).getNextStartedActivity()).setup();
		assertEquals(Arrays.asList("Kefalos Bay Apartments"), rows(last.get()));

		// Removed on its detail screen, then Back: the list is empty.
		clickRow(last.get(), 0);
		click(next(last.get(), PoiDetailActivity.class), R.id.favouriteButton);
		// Pause and resume make the list reload after the removal on the detail screen, and idle
		// runs the work this queues on the main looper.
		last.pause().resume();
		idle();
		assertTrue(rows(last.get()).isEmpty());
		// With no rows left, the sort buttons are hidden.
		assertEquals(View.GONE, last.get().findViewById(R.id.sorting_buttons).getVisibility());
	}

	@Test
	public void emptyListSaysSoAndAFavouriteWithoutItsPoiIsDropped() {
		TourGuideActivity home = startApp();
		// Id 99 names no hotel in the content, so this favourite has no POI behind it.
		FavouritesUtil.addFavourite("99", "hotel");
		click(home, R.id.buttonFavourites);
		FavouritesActivity favourites = next(home, FavouritesActivity.class);

		assertTrue(rows(favourites).isEmpty());
		assertFalse(FavouritesUtil.isInFavourites("99", "hotel"));
		// The dangling entry is gone by now, so this second opening finds an empty list and should
		// end with the toast.
		click(home, R.id.buttonFavourites);
		next(home, FavouritesActivity.class);
		assertEquals("You have no favourites yet.", ShadowToast.getTextOfLatestToast());
	}
}
