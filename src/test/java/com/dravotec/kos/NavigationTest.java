/*
 * Follows navigation from the home categories down to POIs. A category with tags goes through a
 * tag screen, a tag with sub-tags opens another tag screen, and the chosen tag filters the final
 * list; the top bar's map, back and home buttons are checked there. A category holding one POI
 * skips its list and opens that POI's detail at once.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dravotec.tourguide.activities.MapViewV2Activity;
import com.dravotec.tourguide.activities.NavigationListActivity;
import com.dravotec.tourguide.activities.PoiDetailActivity;
import com.dravotec.tourguide.activities.TagsActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends StartedApp {

	@Test
	public void categoryWithTagsLeadsThroughTheTagsToAFilteredList() {
		TourGuideActivity home = startApp();
		click(home, R.id.button1);
		NavigationListActivity explore = next(home, NavigationListActivity.class);
		assertEquals("Explore", text(explore, R.id.nav_bar_text));
		assertEquals(Arrays.asList("Beaches", "Sights"), rows(explore));

		clickRow(explore, 0);
		TagsActivity tags = next(explore, TagsActivity.class);
		// Every tag screen begins with All; the background is checked as an exact colour value
		// parsed from #2A7AB0.
		assertEquals(Arrays.asList("All", "Area", "Features"), rows(tags));
		assertEquals(Color.parseColor("#2A7AB0"), ((ColorDrawable) tags.findViewById(R.id.tags_main_layout).getBackground()).getColor());

		// Area has sub-tags; those the category does not name (Kos Town) are left out.
		clickRow(tags, 1);
		TagsActivity areas = next(tags, TagsActivity.class);
		assertEquals(Arrays.asList("All", "North coast", "South coast"), rows(areas));

		// Row 2 is South coast, so only beaches tagged South coast are listed.
		clickRow(areas, 2);
		NavigationListActivity south = next(areas, NavigationListActivity.class);
		assertEquals("Beaches", text(south, R.id.nav_bar_text));
		assertEquals(Arrays.asList("Paradise Beach", "Agios Theologos", "Therma Hot Springs"), rows(south));

		// The nav bar: the list's map, back, and home.
		click(south, R.id.top_bar_map_icon);
		// The map icon starts the map with the list's type, "beach", so the map shows the
		// category.
		Intent map = shadowOf(south).getNextStartedActivity();
		assertEquals(MapViewV2Activity.class.getName(), map.getComponent().getClassName());
		assertEquals("beach", map.getStringExtra("type"));
		click(south, R.id.top_back_button);
		assertTrue(south.isFinishing());
		// The home icon starts the home screen and also finishes the tag screen it was tapped on.
		click(areas, R.id.top_bar_icon);
		assertEquals(TourGuideActivity.class.getName(), shadowOf(areas).getNextStartedActivity().getComponent().getClassName());
		assertTrue(areas.isFinishing());
	}

	@Test
	public void categoryWithASinglePoiOpensItsDetailAtOnce() {
		TourGuideActivity home = startApp();
		click(home, R.id.button2);
		NavigationListActivity culture = next(home, NavigationListActivity.class);
		clickRow(culture, 0);
		NavigationListActivity museums = next(culture, NavigationListActivity.class);

		// The one-row list finishes itself and starts the detail, so Back from the detail does not
		// land on it.
		assertTrue(museums.isFinishing());
		PoiDetailActivity detail = next(museums, PoiDetailActivity.class);
		assertEquals("Archaeological Museum", text(detail, R.id.name_text));
	}
}
