/*
 * Shows the detail screen for one point of interest. onCreate reads id, type, category and goToMap
 * from the starting intent, loads the Poi through XMLParser, and reveals only the layout rows
 * whose field is non-empty. The loaded poi is shared state that every click handler (phone, URL,
 * email, map, favourites, sharing) reads later, so those handlers depend on onCreate having run
 * first. Long descriptions are shortened on screen, and a tap on the description opens
 * DescriptionActivity with the full text. Facebook sharing runs as a confirm dialog, then login,
 * then publishPoiPhoto, and onActivityResult hands login results back to mSimpleFacebook.
 */
package com.dravotec.tourguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.DTO.Poi;
import com.dravotec.tourguide.adapters.ImageAdapter;
import com.dravotec.tourguide.common.FavouritesUtil;
import com.dravotec.tourguide.common.custom.android.widgets.UninterceptableViewPager;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.PoiUtil;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.TagsUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiDetailActivity extends BaseActivity{
	private String id = null;
	private String type = null;
	private String category = null;
	/**
	 * When true the map button is hidden, and the same value is passed on unchanged to
	 * goToMapView.
	 */
	private Boolean goToMap = false;
	/**
	 * Descriptions longer than this are cut to this many characters plus "...": a 620-character
	 * text is shown as its first 500 characters followed by "...", 503 in all.
	 */
	private static final Integer DESCRIPTION_MAX_SIZE = 500;
	private AnimationDrawable animation;
	private Poi poi = null;
	/**
	 * Set on the first touch release over the description so that only one DescriptionActivity is
	 * started; onResume clears it again.
	 */
	private Boolean touchedWebView = false;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.getInstance();
		setContentView(R.layout.poi_detail_view);


		Intent myIntent = getIntent();// get intent that started this activity
		id = myIntent.getStringExtra("id");// get an extra that the intent
											// contains , not guaranteed to be
											// there
		type = myIntent.getStringExtra("type");// get an extra that the intent
												// contains , not guaranteed to
												// be there
		category = myIntent.getStringExtra("category");// get an extra that the
														// intent contains , not
														// guaranteed to be
														// there
		goToMap = myIntent.getBooleanExtra("goToMap", false);
		
		Log.d("TourGuide", "In POI Detail Activity with id : "
				+ id + " , type: " + type);
		// Every later method reads this poi, so it must be loaded before any view or click handler
		// runs.
		poi =  XMLParser.getPoi(ApplicationContext.dataXMLPathDocs, type, id);
		prepareIncludedNavBar(poi.getName(), category);
	
		TextView name = (TextView) findViewById(R.id.name_text);
		setTypefaceInTextView(getAssets(), R.id.name_text);
		name.setText(poi.getName());
		
		String ratingValue = poi.getRatingValue();
		String ratingType = poi.getRatingType();
		if (!StringUtil.isEmptyOrNull(ratingValue) && !StringUtil.isEmptyOrNull(ratingType)){
			// The drawable name is the type followed by the value, e.g. type "stars" and value "4"
			// give the resource "stars4". getIdentifier returns 0 when no such drawable exists.
			String rating = ratingType + ratingValue;
			ImageView ratingView = (ImageView) findViewById(R.id.image_rating);
			ratingView.setVisibility(View.VISIBLE);// set this line as visible
			int ratingId = getResources().getIdentifier(rating, "drawable", getPackageName());
			ratingView.setImageResource(ratingId);
		}
		if (!StringUtil.isEmptyOrNull(poi.getRegion())) {
			LinearLayout regionCell = (LinearLayout) findViewById(R.id.region_cell);
			regionCell.setVisibility(View.VISIBLE);// set this line as visible
													// and then line of text
			TextView regionText = (TextView) findViewById(R.id.region_text);
			setTypefaceInTextView(getAssets(), R.id.region_text);
			regionText.setText(poi.getRegion());
		}
		if (!StringUtil.isEmptyOrNull(poi.getAddress())) {
			LinearLayout addressCell = (LinearLayout) findViewById(R.id.address_cell);
			addressCell.setVisibility(View.VISIBLE);// set this line as visible
													// and then line of text
			TextView addressText = (TextView) findViewById(R.id.address_text);
			setTypefaceInTextView(getAssets(), R.id.address_text);
			addressText.setText(poi.getAddress());
		}
		if (!StringUtil.isEmptyOrNull(poi.getPostalCode())) {
			LinearLayout postalCell = (LinearLayout) findViewById(R.id.postal_cell);
			postalCell.setVisibility(View.VISIBLE);// set this line as visible
													// and then line of text
			TextView postalText = (TextView) findViewById(R.id.postal_text);
			setTypefaceInTextView(getAssets(), R.id.postal_text);
			postalText.setText(poi.getPostalCode());
		}
		if (!StringUtil.isEmptyOrNull(poi.getDescription())) {
			LinearLayout descriptionCell = (LinearLayout) findViewById(R.id.description_cell);
			descriptionCell.setVisibility(View.VISIBLE);// set this line as
														// visible and then
														// line of text
			String description = poi.getDescription();
			WebView descriptionWeb = (WebView) findViewById(R.id.description_web);
			// The touch listener is attached whatever the description's length, so short
			// descriptions also open the full view when tapped.
			prepareWebViewTouchListener(descriptionWeb);

			// Only a truncated description makes the web view clickable and shows the description
			// title above it.
			if (description.length() > DESCRIPTION_MAX_SIZE){
				description = description.substring(0, DESCRIPTION_MAX_SIZE);
				description = description+ "...";
				descriptionWeb.setClickable(true);
				
				setTextTranslatedInTextViewWithId("description", R.id.description_title);
				setTypefaceInTextView(getAssets(), R.id.description_title);
				setVisibilityToView(R.id.description_title, View.VISIBLE);
			}
			// The text, truncated or not, is passed through getWebViewContentWithRevertedAliases
			// and loaded as UTF-8 HTML.
			String content = StringUtil.getWebViewContentWithRevertedAliases(description);
			descriptionWeb.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
		}
		if (!StringUtil.isEmptyOrNull(poi.getTel())) {
			LinearLayout phoneNoCell = (LinearLayout) findViewById(R.id.phone_cell);
			phoneNoCell.setVisibility(View.VISIBLE);// set this line as visible
													// and then line of text
			TextView telText = (TextView) findViewById(R.id.phone_txt);
			setTypefaceInTextView(getAssets(), R.id.phone_txt);
			telText.setText(poi.getTel());
		}
		if (!StringUtil.isEmptyOrNull(poi.getEmail())) {
			LinearLayout emailCell = (LinearLayout) findViewById(R.id.email_cell);
			emailCell.setVisibility(View.VISIBLE);
			TextView emailText = (TextView) findViewById(R.id.email_txt);
			setTypefaceInTextView(getAssets(), R.id.email_txt);
			emailText.setText(poi.getEmail());
		}
		if (!StringUtil.isEmptyOrNull(poi.getUrl())) {
			LinearLayout urlCell = (LinearLayout) findViewById(R.id.url_cell);
			urlCell.setVisibility(View.VISIBLE);// set this line as visible and
												// then line of text
			TextView urlText = (TextView) findViewById(R.id.url_txt);
			setTypefaceInTextView(getAssets(), R.id.url_txt);
			urlText.setText(poi.getUrl());
		}
		
		//if line has images
		if (poi.getImagesList().size() > 0){
			RelativeLayout rel = (RelativeLayout) findViewById(R.id.images_cell);
			rel.setVisibility(View.VISIBLE);// set this line as visible

			ArrayList<String> imagesList = poi.getImagesList();
			List<Drawable> imageDrawables = new ArrayList<Drawable>();
			Drawable image = null;
			for (String imageName: imagesList){
				image = ApplicationContext.getDrawableFromDocs(null,imageName);
				imageDrawables.add(image);
			}

			UninterceptableViewPager viewPager = (UninterceptableViewPager) findViewById(R.id.images_pager);
			ImageAdapter adapter = new ImageAdapter(getApplicationContext(), imageDrawables);
			viewPager.setAdapter(adapter);
			
			// The recommended badge is checked only inside the images branch, so a poi without
			// images never shows it.
			if (!StringUtil.isEmptyOrNull(poi.getRatingRecomended())){
				ImageView recom = (ImageView) findViewById(R.id.recommendedImage);
				recom.setVisibility(View.VISIBLE);// set this line as visible
			}
		}
		
		
		//tags
		if (StringUtil.notEmptyOrNull(poi.getTags())){
			// The tag text is built from the poi's tags and a map of all known tags; the row stays
			// hidden when the poi has no tags.
			Map<Integer,Tag> allTags = ApplicationContext.prepareTagsMap();
			String tagsText = TagsUtil.getTagsText(poi.getTags(), null,allTags);

			setTextTranslatedInTextViewWithId("prompt.tags", R.id.tags_title);
			setTextInTextViewWithId(tagsText, R.id.tags_text);
			setVisibilityToView(R.id.tags_cell, View.VISIBLE);
		}
		
		
		//map button
		if (StringUtil.isEmptyOrNull(poi.getLatitude()) || StringUtil.isEmptyOrNull(poi.getLongtitude()) || goToMap){
			setVisibilityToView(R.id.map_button, View.GONE);
		}
		else{
			setVisibilityToView(R.id.map_button, View.VISIBLE);
		}
		
		// Sets the favourite icon's starting state; toogleFavourite calls it again after each
		// change.
		setFavouriteIcon();
	}

	/**
	 * Nothing happens on devices without telephony. Otherwise only the first of a comma-separated
	 * list of numbers is used: "2242012345,2242067890" gives "tel:2242012345". ACTION_CALL places
	 * the call directly rather than opening the dialler.
	 */
	public void onClickPhone(View v) {
		//Check first if there is a phone feature and only then dial
		boolean hasPhone = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		if (hasPhone) {
			String tel = StringUtil.getFirstMemberOfDelimeterSeparatedValues(poi.getTel().trim(), ",");
			String uri = "tel:" + tel;
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		}
	}

	public void onClickOpenURL(View v) {
		// The trimmed URL is passed through StringUtil.addHTTPtoURLifNeeded before it is parsed
		// into the view intent.
		String url = poi.getUrl().trim();
		url = StringUtil.addHTTPtoURLifNeeded(url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	/**
	 * The recipient is the poi's email. The subject comes from the structure XML with every "%20"
	 * replaced by a space, e.g. "Tour%20info" becomes "Tour info". The user picks the mail app
	 * from a chooser.
	 */
	public void onClickSendEmail(View v) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// the recipient's address
		String email = poi.getEmail();
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
		// the mail subject
		String xmlPath = ApplicationContext.getStructureXMLFilePathInDocsDir();
		String mailSubject = XMLParser.getEmailSubject(xmlPath).replace("%20", " ");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);

		startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	public void onClickGoToMap(View v) {
		// Longitude is passed before latitude to match goToMapView's parameter order.
		goToMapView(id, null, type, category, poi.getName(), poi.getLongtitude(), poi.getLatitude(), goToMap);
	}
	
	public void moveToDescriptionView(View v){
      	Intent intent = new Intent(this, DescriptionActivity.class);
    	// Sends the full, untruncated description, not the shortened text shown on this screen.
    	intent.putExtra(DescriptionActivity.DESCRIPTION_INTENT, poi.getDescription());
    	intent.putExtra(DescriptionActivity.CATEGORY_INTENT, category);
    	startActivity(intent);
	}
	
	/**
	 * The icon reflects FavouritesUtil's lookup, keyed by poi id and type.
	 */
	private void setFavouriteIcon(){
		//favourite button
		ImageView favouriteButton = (ImageView) findViewById(R.id.favouriteButton);
		if (FavouritesUtil.isInFavourites(poi.getPoiId(), poi.getType())){
			favouriteButton.setImageResource(R.drawable.favourites_button_on);
		}
		else{
			favouriteButton.setImageResource(R.drawable.favourites_button_off);
		}
	}
	
	/**
	 * Flips the favourite state under the same id and type key, then redraws the icon so it
	 * matches the stored state.
	 */
	public void toogleFavourite(View v){
		if (FavouritesUtil.isInFavourites(poi.getPoiId(), poi.getType())){
			FavouritesUtil.removeFavourite(poi.getPoiId(), poi.getType());
		}
		else{
			FavouritesUtil.addFavourite(poi.getPoiId(), poi.getType());
		}
		
		setFavouriteIcon();
	}
	
	public void twitterShare(View v){
		// The first image's path is attached when the poi has images; otherwise null is passed as
		// the image to shareIntent.
		String message = PoiUtil.prepareTwitterMessage(poi);
		String imagePath = null;
		if (poi.getImagesList() != null && poi.getImagesList().size() > 0){
			imagePath = ApplicationContext.getFilePathInDocsDir(null, poi.getImagesList().get(0));
		}
		
		shareIntent(message, getTranslation("prompt.share"), imagePath);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        //resetting the touched web view flag, so that user can press the web view another time.
        touchedWebView = false;
    }
	
	/**
	 * Every branch returns false, so the web view still handles its own scrolling and touches.
	 */
	private void prepareWebViewTouchListener(WebView wv){
		 wv.setOnTouchListener(new View.OnTouchListener() {
	         public boolean onTouch(View v, MotionEvent event) {
	             switch (event.getAction()) {
	                 case MotionEvent.ACTION_MOVE:
	                 	return false;
	                     
	                 case MotionEvent.ACTION_DOWN:
	                		return false;
	                 // There is no break here, so after the check this case falls through to
	                 // default and also returns false.
	                 case MotionEvent.ACTION_UP:
	                	//open the full description only once until the activity is resumed
	                	if (!touchedWebView){
	                 		touchedWebView = true;
	                 		moveToDescriptionView(null);
	                 	}
	                 default:
	                	 return false;
	             } 
	         }
	     });
	}
	
	/**
	 * Only the positive button goes on to login and posting; cancel just closes the dialog.
	 */
	public void facebookSharePoi(View v){
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Facebook")
		.setMessage(getTranslation("prompt.post.fb.alert"))
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
				facebookPostPoi();
		    }
		})
		.setNegativeButton(getTranslation("prompt.cancel"), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        // do nothing
		    }
		})
		.show();
		
	}
	/**
	 * 
	 * The Facebook login process
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// mSimpleFacebook needs the login result forwarded here, or the login started by
		// facebookPostPoi never reaches mOnLoginListenerForPoi.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void facebookPostPoi() {
		// Publishing is not started here but from the listener's onLogin, after login succeeds.
		mSimpleFacebook.login(mOnLoginListenerForPoi);
	}

	/**
	 * Failures and exceptions are only logged; a successful login goes on to publishPoiPhoto.
	 */
	private OnLoginListener mOnLoginListenerForPoi = new OnLoginListener()
	{
		@Override
		public void onFail(String reason)
		{
			Log.w("TourGuide", "Failed to login");
		}

		@Override
		public void onException(Throwable throwable)
		{
			Log.e("TourGuide", "Bad thing happened", throwable);
		}

		@Override
		public void onThinking()
		{
		}

		@Override
		public void onLogin()
		{
			Log.i("TourGuide", "FACEBOOK - Logged in");
			publishPoiPhoto();
		}
		
		@Override
		public void onNotAcceptingPermissions(Permission.Type type)
		{
		}
		
		public void onNotAcceptingPermissions()
		{
			putToastMessage("You didn't accept read permissions");
		}
	};

	/**
	 * Posts the poi's first image as a Facebook photo, captioned by
	 * PoiUtil.prepareFacebookMessage.
	 */
	private void publishPoiPhoto() {
		
		String imagePath = null;
		if (poi.getImagesList() != null && poi.getImagesList().size() > 0){
			imagePath = ApplicationContext.getFilePathInDocsDir(null, poi.getImagesList().get(0));
		}
		
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Photo photo = new Photo.Builder()
                .setImage(bitmap)
                .setName(PoiUtil.prepareFacebookMessage(poi))
                .build();
        
		// publish the photo
        mSimpleFacebook.publish(photo, new OnPublishListener()
        {

        	@Override
        	public void onFail(String reason)
        	{
        		hideDialog();
        		Log.w("TourGuide", "Failed to publish");
        	}
        	
        	@Override
        	public void onException(Throwable throwable)
        	{
        		hideDialog();
        		Log.e("TourGuide", "Bad thing happened", throwable);
        	}
        	
        	@Override
        	public void onThinking()
        	{
        		// show a progress dialog while publishing
        		showDialog();
        	}	

			public void onComplete(String id) {
				hideDialog();
				putToastMessage("Published successfully.");
				
				//in case of successful posting reset the logged in status
				facebookLogout();
			}
        });
	}
	
}
