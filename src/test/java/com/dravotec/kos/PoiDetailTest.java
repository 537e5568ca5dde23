/*
 * Checks the POI detail screen on Tigaki Beach: its text fields, rating image, recommended badge,
 * photo pager and tags; a description cut short in the screen that opens in full on its own
 * screen; the call, mail, web and map actions; and sharing to Twitter and Facebook. Every test
 * reaches the screen the same way, through openTigaki.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dravotec.tourguide.activities.DescriptionActivity;
import com.dravotec.tourguide.activities.MapViewV2Activity;
import com.dravotec.tourguide.activities.NavigationListActivity;
import com.dravotec.tourguide.activities.PoiDetailActivity;
import com.dravotec.tourguide.activities.TagsActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;
import com.dravotec.tourguide.common.custom.android.widgets.UninterceptableViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest extends StartedApp {

	/**
	 * Explore, Beaches, All tags, then the first row: Tigaki Beach.
	 */
	private PoiDetailActivity openTigaki() {
		TourGuideActivity home = startApp();
		click(home, R.id.button1);
		NavigationListActivity explore = next(home, NavigationListActivity.class);
		clickRow(explore, 0);
		TagsActivity tags = next(explore, TagsActivity.class);
		// Row 0 of the tag screen is All, so the list holds every beach.
		clickRow(tags, 0);
		NavigationListActivity beaches = next(tags, NavigationListActivity.class);
		clickRow(beaches, 0);
		return next(beaches, PoiDetailActivity.class);
	}

	@Test
	public void showsThePoiWithAShortenedDescriptionAndOpensTheFullOne() {
		PoiDetailActivity detail = openTigaki();
		assertEquals("Tigaki Beach", text(detail, R.id.nav_bar_text));
		assertEquals("Tigaki", text(detail, R.id.region_text));
		assertEquals("85300", text(detail, R.id.postal_text));
		assertEquals("www.kos-guide.example.org/tigaki", text(detail, R.id.url_txt));
		// A five-star rating is shown with the stars5 drawable.
		assertEquals(R.drawable.stars5, shadowOf(((ImageView) detail.findViewById(R.id.image_rating)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.recommendedImage).getVisibility());
		assertEquals(2, ((UninterceptableViewPager) detail.findViewById(R.id.images_pager)).getAdapter().getCount());
		assertTrue(text(detail, R.id.tags_text).contains("North coast"));

		// The short version keeps its HTML markup but is cut before the flamingos sentence and
		// ends with "..." just before the closing body tag.
		String shortened = shadowOf((WebView) detail.findViewById(R.id.description_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(shortened.contains("<b>Tigaki</b>"));
		assertTrue(shortened.contains("...</body>"));
		assertFalse(shortened.contains("flamingos"));

		click(detail, R.id.description_title);
		DescriptionActivity description = next(detail, DescriptionActivity.class);
		String full = shadowOf((WebView) description.findViewById(R.id.description_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(full.contains("<i>Tip: visit the salt lake of Alyki behind the beach, where flamingos"));
	}

	@Test
	public void callsMailsBrowsesAndShowsTheMap() {
		PoiDetailActivity detail = openTigaki();
		// Telephony is switched on in Robolectric's package manager before the phone cell is
		// tapped, and the test then expects a call intent.
		shadowOf(detail.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

		click(detail, R.id.phone_cell);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number goes into the tel: address as written, spaces included.
		assertEquals("tel:+30 22420 69100", call.getDataString());

		click(detail, R.id.email_cell);
		// The started intent carries the mail intent in its EXTRA_INTENT extra, the way a chooser
		// does, so the address and subject are read from that inner intent.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("tigaki@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Kos Guide enquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		click(detail, R.id.url_cell);
		assertEquals("http://www.kos-guide.example.org/tigaki", shadowOf(detail).getNextStartedActivity().getDataString());

		click(detail, R.id.map_button);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapViewV2Activity.class.getName(), map.getComponent().getClassName());
		assertEquals("36.8961", map.getStringExtra("latitude"));
		// The longitude extra is keyed "longtitude", spelled that way.
		assertEquals("27.1487", map.getStringExtra("longtitude"));
	}

	@Test
	public void sharesThePoi() {
		PoiDetailActivity detail = openTigaki();

		click(detail, R.id.twitterShareButton);
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tigaki Beach - found with the Kos island guide", share.getStringExtra(Intent.EXTRA_TEXT));
		// The shared image is the copy in the content folder, so the stream's address ends in
		// /kos/beach_tigaki.png.
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/kos/beach_tigaki.png"));

		click(detail, R.id.facebookShareButton);
		// Facebook posting asks for confirmation first, as on the More menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowToast.showedToast("Published successfully."));
	}
}
