/*
 * Shows an HTML description in a WebView under a nav bar, reading the description, category and
 * title from the intent extras that selectMoreMenu in BaseActivity sets.
 */
package com.dravotec.tourguide.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.util.StringUtil;

public class DescriptionActivity extends BaseActivity {

	public static final String DESCRIPTION_INTENT = "description.intent";
	public static final String CATEGORY_INTENT = "category";
	public static final String NAVBAR_TITLE_INTENT = "title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description_activity_layout);

		// Get intent extras
		String description = getIntent()
				.getStringExtra(DESCRIPTION_INTENT);

		String category = getIntent().getStringExtra(CATEGORY_INTENT);
		
		String title = getIntent().getStringExtra(NAVBAR_TITLE_INTENT);
		// Falls back to the translated "description" label when no title extra was given.
		String navBarTitle = getTranslation("description");
		
		if (StringUtil.notEmptyOrNull(title)) {
			navBarTitle = title;
		}
		
		prepareIncludedNavBar(navBarTitle,category);

		// Show Text Description
		WebView descriptionWeb = (WebView) findViewById(R.id.description_web);

		// The description is passed through StringUtil.getWebViewContentWithRevertedAliases before
		// display.
		String content = StringUtil.getWebViewContentWithRevertedAliases(description);

		// Loads the content as text/html in UTF-8 with an empty base URL and no history URL.
		descriptionWeb.loadDataWithBaseURL( "" , content ,"text/html", "UTF-8", null);
	}

}
