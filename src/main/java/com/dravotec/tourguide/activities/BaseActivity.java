/*
 * Serves as the common parent for the app's screens, bundling navigation intents, nav-bar styling,
 * translated labels, sharing, a spinner-based more menu and a Facebook photo post. The navigation
 * helpers build explicit intents with string-keyed extras and fall back to returnHome when a
 * required value is empty. onCreate stores a SimpleFacebook configuration and onResume fetches the
 * instance into mSimpleFacebook, so the Facebook methods rely on onResume having run. The Facebook
 * flow runs facebookShare, then facebookPost, then onLogin calls publishPhoto, whose success logs
 * out again. prepareMoreMenu fills a spinner and shares moreMenus and moreMenusSize with its
 * selection listener.
 */
package com.dravotec.tourguide.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.SessionDefaultAudience;
import com.dravotec.kos.R;
import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.moremenu.MoreMenu;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity{

	/**
	 * Log tag used by every Log call in this class.
	 */
	public static final String TAG = "TourGuide";
	public static final boolean showError = false; 
	protected Spinner langsSpinner = null;
	
	// Internet flags
	public static final String NO_INTERNET_CONNECTION = "no_internet_connection";
	public static final String WIFI_INTERNET = "wifi_internet";
	public static final String CELLULAR_INTERNET = "cellular_internet";
			
	// Set default pressed button.
	protected String buttonPressed = null;
		
	/**
	 * Looks the key up in ApplicationResources; every translated label, toast, dialog text and
	 * menu entry in this class goes through it.
	 */
	protected String getTranslation(String resourceKey)
	{
		return ApplicationResources.getTranslation(resourceKey);
	}
	
	protected ApplicationResources appResources = ApplicationResources.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{			
		super.onCreate(savedInstanceState);
		// The configuration has to be set here, before onResume calls SimpleFacebook.getInstance.
		prepareSimpleFacebook();
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
    }
	
	@Override
   protected void onResume() {
        super.onResume();
        // Applies the anim_in and anim_out pair each time a screen comes back to the front.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // Fetched on every resume so the instance is bound to the activity now in front;
        // facebookPost, facebookLogout, onActivityResult and publishPhoto all dereference this
        // field.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
    }


	@Override
	protected void onDestroy() {
		
		// Ask for a garbage collection whenever an activity is destroyed.
		System.gc();
		
		super.onDestroy();
	}

	/**
	 * Starts the home activity and finishes this one, so the current screen leaves the back stack;
	 * the navigation helpers call it when a required value is empty.
	 */
	protected void returnHome()
	{
		Intent newActivityIntent = new Intent(this,TourGuideActivity.class);
		startActivity(newActivityIntent);
		finish();
	}
	
	/**
	 * Walks the view tree depth first, clearing each background's callback and emptying every
	 * ViewGroup after its children are visited. The children must be recursed before
	 * removeAllViews, or the loop would see no children. Any exception is swallowed, so a failed
	 * cleanup stops silently partway.
	 */
	protected void unbindDrawables(View view) {
	    try{
	    	if (view != null) {
		    	if (view.getBackground() != null) {
		    		view.getBackground().setCallback(null);
		    	}
		    	
		    	if (view instanceof ViewGroup) {
		    		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		    			unbindDrawables(((ViewGroup) view).getChildAt(i));
		    		}
		    		((ViewGroup) view).removeAllViews();
		    	}
	    	}
	    }catch (Exception e) {
	    	// Ignore exception
	    }
	}    
	
	 /**
	  * Captures printStackTrace output as a string by pointing a PrintWriter at a StringWriter.
	  */
	 public static String getStackTrace(final Throwable throwable) {
		     final Writer result = new StringWriter();
		     final PrintWriter printWriter = new PrintWriter(result);
		     throwable.printStackTrace(printWriter);
		     return result.toString();
		 }
	
	 
	 /**
	  * Buttons 1 to 4 open the list for their own key with clearTop set; the same key serves as
	  * both tag and category. The View argument lets a layout bind these by onClick.
	  */
	 public void onClickBT1(View v){
		buttonPressed = "button1";
		goToListView(buttonPressed, buttonPressed, false, true);
	 }
	 
	 public void onClickBT2(View v){
		buttonPressed = "button2";
		goToListView(buttonPressed, buttonPressed, false, true);
	 }
	 
	 public void onClickBT3(View v){
		buttonPressed = "button3";
		goToListView(buttonPressed, buttonPressed, false, true);
	 }

	 public void onClickBT4(View v){
		buttonPressed = "button4";
		goToListView(buttonPressed, buttonPressed, false, true);
	 }

	 public void onClickBT5(View v){
		buttonPressed = "button5";
		// Button 5 is the only one that passes goToMap as true.
		goToListView(buttonPressed, buttonPressed, true, true);
	 }
	
	/**
	 * Shorter overloads default clearTop to false and selectedTag to null.
	 */
	protected void goToListView(String tag, String category, Boolean goToMap)
	{
		goToListView(tag, category, goToMap, false);
	}
	
	// Open the listView and pass the tag parameter.
	protected void goToListView(String tag, String category, Boolean goToMap, Boolean clearTop)
	{
		goToListView(tag, category, goToMap, clearTop, null);
	}
	
	protected void goToListView(String tag, String category, Boolean goToMap, Boolean clearTop, Tag selectedTag)
	{
	    // A null or empty tag sends the user home instead of opening a list with nothing to show.
	    if (!StringUtil.isEmptyOrNull(tag)) 
	    {
		Intent newActivityIntent = new Intent(this,NavigationListActivity.class);
		newActivityIntent.putExtra("tag", tag);
		newActivityIntent.putExtra("category",category);
		newActivityIntent.putExtra("goToMap", goToMap);
		newActivityIntent.putExtra("selectedTag", selectedTag);
		if(clearTop)
		{
			// With CLEAR_TOP, an existing NavigationListActivity in the task is brought forward
			// and the activities above it are closed, rather than another copy being stacked.
			newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(newActivityIntent);
	    }
	    else
	    {
		returnHome();
	    }

	}
	
	/**
	 * Open the Detail View for a POI.
	 */
	protected void gotToPoiDetailView(String id, String type, String category, Boolean goToMap)
	{
	    // Both id and type are required; if either is null or empty the user goes home.
	    if (!StringUtil.isEmptyOrNull(id) && !StringUtil.isEmptyOrNull(type)) 
	    {
		Intent newActivityIntent = new Intent(this,PoiDetailActivity.class);
		newActivityIntent.putExtra("id", id);
		newActivityIntent.putExtra("type", type);
		newActivityIntent.putExtra("category",category);
		newActivityIntent.putExtra("goToMap", goToMap);
		startActivity(newActivityIntent);
	    }
	    else
	    {
		returnHome();
	    }

	}
	
	protected void goToMapView(
			String id, 
			String tag, 
			String type, 
			String category, 
			Boolean goToMap
			)
	{
		// name, longitude and latitude are passed as null.
		goToMapView(id, tag, type, category, null, null, null, goToMap);
	}
	
	protected void goToMapView(
			String id, 
			String tag, 
			String type, 
			String category, 
			String name,
			String lon,
			String lat, 
			Boolean goToMap
			)
	{
		// type is always required, while id may be empty only when goToMap is true. For example,
		// type set, id null and goToMap false goes home; the same call with goToMap true opens the
		// map.
		if(!StringUtil.isEmptyOrNull(type) && (goToMap || !StringUtil.isEmptyOrNull(id)))
		{
			Intent newActivityIntent = new Intent(this,MapViewV2Activity.class);
			newActivityIntent.putExtra("id", id);
			newActivityIntent.putExtra("tag", tag);
			newActivityIntent.putExtra("type", type);
			newActivityIntent.putExtra("category",category);
			newActivityIntent.putExtra("goToMap", goToMap);
			newActivityIntent.putExtra("name",name);
			// Extra keys, including the spelling "longtitude", must match what the receiving
			// activity reads.
			newActivityIntent.putExtra("longtitude",lon);
			newActivityIntent.putExtra("latitude",lat);
			
			startActivity(newActivityIntent);
		}
		else
		{
			returnHome();
		}
	}
	
	/** Methods releated to the nav bar */
	
	/**
	 * Change nav bar title and color depend the category.
	 * Also show right button with the same category.
	 * @param title
	 * @param category
	 */
	protected void prepareNavBar(String title, String category){
		
		// Colour and right-hand icon are both looked up by category in ApplicationContext maps, so
		// the category must be a key in both.
		TextView navBarTitle = (TextView) findViewById(R.id.nav_bar_text);
		setTypefaceInTextView(getAssets(), R.id.nav_bar_text);
		navBarTitle.setText(title);
		
		RelativeLayout navBar = (RelativeLayout) findViewById(R.id.nav_bar);
		String navBarColor = ApplicationContext.getNavigationBarColorsHEX().get(category);
		navBar.setBackgroundColor(Color.parseColor(navBarColor));
		
		ImageView tob_bar_icon_view = (ImageView) findViewById(R.id.top_bar_icon);
		
		String iconName = ApplicationContext.getNavigationBarTopRightButtonsNames().get(category);
		// getIdentifier resolves the drawable by name at runtime and returns 0 when no drawable
		// has that name.
		int icon_id = getResources().getIdentifier(iconName,"drawable", getPackageName());
		Drawable top_bar_icon_drawable = getResources().getDrawable( icon_id);
		tob_bar_icon_view.setImageDrawable(top_bar_icon_drawable);        
		
	}
	
	/**
	 * Same as prepareNavBar except that the background colour is set on R.id.navbar_layout instead
	 * of R.id.nav_bar.
	 */
	public void prepareIncludedNavBar(String title, String category){
		
		TextView navBarTitle = (TextView) findViewById(R.id.nav_bar_text);
		setTypefaceInTextView(getAssets(), R.id.nav_bar_text);
		navBarTitle.setText(title);
		
		RelativeLayout navBar = (RelativeLayout) findViewById(R.id.navbar_layout);
		String navBarColor = ApplicationContext.getNavigationBarColorsHEX().get(category);
		navBar.setBackgroundColor(Color.parseColor(navBarColor)); 
		
		ImageView tob_bar_icon_view = (ImageView)  findViewById(R.id.top_bar_icon);
		
		String iconName = ApplicationContext.getNavigationBarTopRightButtonsNames().get(category);
		int icon_id = getResources().getIdentifier(iconName,"drawable", getPackageName());
		Drawable top_bar_icon_drawable = getResources().getDrawable( icon_id);
		tob_bar_icon_view.setImageDrawable(top_bar_icon_drawable);        
	}
	
	
	protected void putToastMessage(String message)
	{
	    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Writable only in the MEDIA_MOUNTED state; MEDIA_MOUNTED_READ_ONLY counts as readable in
	 * canReadFromSD but not as writable here.
	 */
	public static Boolean canWriteToSD()
	{
	    boolean mExternalStorageWriteable = false;
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageWriteable = true;
	    } 

	    return mExternalStorageWriteable;
	}
	
	public static Boolean canReadFromSD()
	{
	    boolean mExternalStorageAvailable = false;

	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can at least read the media
	        mExternalStorageAvailable = true;	   
	    }
	
	    return mExternalStorageAvailable;
	}
	
	/**
	 * Wi-Fi takes precedence: when both networks report CONNECTED the result is WIFI_INTERNET. A
	 * null NetworkInfo, which getNetworkInfo returns for a type the device lacks, counts as not
	 * connected.
	 */
	public static String getInternetConnectionType(Context ctx)
	{
	    String result = NO_INTERNET_CONNECTION;

	
	    ConnectivityManager connectManager = (ConnectivityManager)
		ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo mobile = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
	    if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
	    {
	            result = WIFI_INTERNET;
	    }
	    else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
	    {
	            result = CELLULAR_INTERNET;
	    }
	
	    return result;
	}
	
	/**
	 * Overload taking a View so a layout's onClick attribute can trigger the normal back
	 * behaviour.
	 */
	public void onBackPressed(View v)
	{
	    onBackPressed();
	}
	
	/**
	 * Set text for the text view and translate value from code
	 * @param resourceKey
	 * @param id
	 */
	protected void setTextTranslatedInTextViewWithId(String resourceKey, int id){
		// The id must exist in the current content view, since the result is used without a null
		// check.
		TextView tv = (TextView) findViewById(id);
		tv.setText(getTranslation(resourceKey));
	}
	
	/**
	 * Set text for button and translate value from code
	 * @param resourceKey
	 * @param id
	 */
	protected void setTextTranslatedInButtonWithId(String resourceKey, int id){
		Button bt = (Button) findViewById(id);
		bt.setText(getTranslation(resourceKey));
	}
	
	/**
	 * Set text to text view 
	 * @param text
	 * @param id
	 */
	protected void setTextInTextViewWithId(String text, int id){
		TextView tv = (TextView) findViewById(id);
		tv.setText(text);
	}
	
	
	/**
	 * Get InputStream from Assets dir
	 * @param fileName
	 * @return InputStream
	 */
	protected InputStream getInputStreamFromAssets(String fileName)
	{
		// Returns null after logging when the asset cannot be opened, so callers must check for
		// null and close the stream themselves.
		InputStream inputStream = null;
		AssetManager assetManager = getAssets();
		try {
			inputStream = assetManager.open(fileName);
		} catch (IOException e) {
			Log.e(BaseActivity.TAG,e.getLocalizedMessage());
		}
		return inputStream;
	}

	/**
	 * Loads the font from the asset path in ApplicationContext on every call and applies it to the
	 * view with this id.
	 */
	public void setTypefaceInTextView(AssetManager assets, int viewId) {

		// Set font to any activity
		Typeface myTypeface = Typeface.createFromAsset(assets, ApplicationContext.getMainFontSrc());
		TextView myTextView = (TextView) findViewById(viewId);
		myTextView.setTypeface(myTypeface);
	}

	public void setTypefaceInButtonView(AssetManager assets, int viewId) {
	
		// Set font to any activity
		Typeface myTypeface = Typeface.createFromAsset(assets, ApplicationContext.getMainFontSrc());
		Button myButton = (Button) findViewById(viewId);
		myButton.setTypeface(myTypeface);
	}
	
	protected void openUrlInExternal(String url)
	{
		// Trims surrounding whitespace, then passes the URL through
		// StringUtil.addHTTPtoURLifNeeded before Uri.parse, so the ACTION_VIEW intent gets the
		// adjusted form.
		url = url.trim();
		url = StringUtil.addHTTPtoURLifNeeded(url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}
	
	
	protected void setVisibilityToView(int viewId,int visibility)
	{
		View view = findViewById(viewId);
		view.setVisibility(visibility);
	}
	
	protected void moveToActivity(Class<?> activity)
	{
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}
	
	/**
	 * Behaves like returnHome but takes a View so layouts can bind it by onClick.
	 */
	public void moveToHome(View v)
	{
		Intent intent = new Intent(this, TourGuideActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void goToFavourites(View v)
	{
		Intent intent = new Intent(this, FavouritesActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 
	 * @param messageToShare
	 * @param dialogTitle - The title of the dialog window and no the twitter message title.
	 * @param imagePath
	 */
	protected void shareIntent(String messageToShare, String dialogTitle, String imagePath)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		
		if( !StringUtil.isEmptyOrNull(imagePath))
		{
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
		}
		intent.putExtra(Intent.EXTRA_TEXT, messageToShare);
		startActivity(Intent.createChooser(intent, dialogTitle));
	}
	
	/**
	 * Applies the pixel unit to a pixel count, so the value comes back unchanged.
	 * @param valueInPixels
	 * @return
	 */
	public static int calculatePxInDP(int valueInPixels)
	{
        DisplayMetrics displaymetrics = new DisplayMetrics();
        
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueInPixels, displaymetrics);
	}
	
	/**
	 * It calculated the PX for a DP (density pixel)
	 * @param valueInDp
	 * @param resources
	 * @return
	 */
	public static float calculateDPinPx(int valueInDp, Resources resources)
	{
        // Scales by the display density; for example, 16 dp on a screen with density 2.0 gives
        // 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, resources.getDisplayMetrics());
	}
	
	/**
	 * Opens the generic share chooser with the app's share text and no image.
	 */
	public void twitterShare(View v){
		shareIntent(getTranslation("share.app.text"),  getTranslation("prompt.share"), null);	
	}
	
	public void goToOtherApps(View v){
        // Tries the store app's market URI first; if no activity can handle it, the
        // ActivityNotFoundException leads to the web store page instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher"));
            startActivity(intent);
        }
	}
	
	
	private Spinner spinnerMoreMenus = null;
	private Integer moreMenusSize = null;
	/**
	 * These three fields are filled by prepareMoreMenu and read by its selection listener when an
	 * item is chosen.
	 */
	private ArrayList<MoreMenu> moreMenus = null;
	
	
	/**
	 * Builds the options in a fixed order: three fixed entries, one entry per parsed MoreMenu,
	 * then cancel last. For example, with two parsed menus the list has six items: 0 to 2 are
	 * fixed, 3 and 4 map to moreMenus.get(0) and get(1), and 5 is cancel.
	 */
	public void prepareMoreMenu(View v){
	
		//prepare more menus
		this.moreMenus =  XMLParser.getMoreMenus(ApplicationContext.getStructureXMLFilePathInDocsDir(), ApplicationContext.getLanguagePrefix());
		
		spinnerMoreMenus = (Spinner) findViewById(R.id.spinnerMoreMenus);
		
		List<String> lists = new ArrayList<String>();					
		lists.add(getTranslation("menu.prompt.share.facebook"));
		lists.add(getTranslation("menu.prompt.share.twitter"));
		lists.add(getTranslation("menu.prompt.more.apps"));
		
		for (MoreMenu moreMenu : this.moreMenus)
		{
			lists.add(getTranslation(moreMenu.getMessageKey()));
		}
		
		lists.add(getTranslation("prompt.cancel"));
		
		// Kept so the listener can recognise the last position as cancel.
		moreMenusSize = lists.size();
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, lists);
		spinnerMoreMenus.setAdapter(spinnerArrayAdapter);
		
		AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
				// The cancel check comes before the final branch, so position minus 3 only ever
				// indexes a parsed MoreMenu.
				if(position == 0)
				{
					//Facebook
					facebookShare(null);
				}
				else if(position == 1)
				{
					//twitter
					twitterShare(null);
				}
				else if(position == 2)
				{
					//More apps
					goToOtherApps(null);
				}
				else if(position == moreMenusSize -1)
				{
					//cancel
				}
				else
				{
					//handle more menu
					MoreMenu selectedMoreMenu = moreMenus.get(position - 3);
					selectMoreMenu(selectedMoreMenu);
				}
		}
	

		 @Override
		 public void onNothingSelected(AdapterView<?> parent) {
		     // do nothing
		 }
		};

		// The listener is attached before the selection moves to the cancel entry, so the
		// selection event for that starting position lands on the empty cancel branch instead of
		// triggering a share; performClick then opens the dropdown at once.
		spinnerMoreMenus.setOnItemSelectedListener(spListener);

		//spinner select last
		spinnerMoreMenus.setSelection(this.moreMenusSize-1);
		
		//Show spinner options now
		spinnerMoreMenus.performClick();

	}
	
	/**
	 * Only the types "URL" and "RICHTEXT" are handled; any other type, or an empty URL or content,
	 * does nothing. RICHTEXT opens DescriptionActivity with the content, "button1" as the nav-bar
	 * category and the translated message key as title.
	 */
	private void selectMoreMenu(MoreMenu moreMenu)
	{
		if(moreMenu.getType().equals("URL"))
		{
			if(StringUtil.notEmptyOrNull(moreMenu.getUrl()))
			{
				openUrlInExternal(moreMenu.getUrl());
			}
		}
		else if(moreMenu.getType().equals("RICHTEXT"))
		{
			if(StringUtil.notEmptyOrNull(moreMenu.getContent()))
			{
				Intent intent  = new Intent(this, DescriptionActivity.class);
				intent.putExtra(DescriptionActivity.DESCRIPTION_INTENT, moreMenu.getContent());		
				intent.putExtra(DescriptionActivity.CATEGORY_INTENT,"button1");
				intent.putExtra(DescriptionActivity.NAVBAR_TITLE_INTENT,getTranslation(moreMenu.getMessageKey()));

				startActivity(intent);
			}
		}
	}
	
	
	public void facebookShare(View v)
	{
		// Asks for confirmation first: only Ok starts facebookPost, and the cancel button just
		// closes the dialog.
		new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle("Facebook")
	    .setMessage(getTranslation("prompt.post.fb.alert"))
	    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	
	        	facebookPost();
	        }

	    })
	    .setNegativeButton(getTranslation("prompt.cancel"), new DialogInterface.OnClickListener() 
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    })
	    .show();
	}
	
	
	// ================= FACEBOOK CONTENT =================//
	// Facebook
	protected SimpleFacebook mSimpleFacebook;
    protected ProgressDialog mProgress;
    /**
     * A successful login calls publishPhoto straight away, so logging in and posting happen as one
     * step.
     */
    protected OnLoginListener mOnLoginListener = new OnLoginListener()
    {

        @Override
        public void onFail(String reason)
        {
            Log.w(TAG, "Failed to login");
        }

        @Override
        public void onException(Throwable throwable)
        {
            Log.e(TAG, "Bad thing happened", throwable);
        }

        @Override
        public void onThinking()
        {
            // show progress bar or something to the user while login is
            // happening
        }

        @Override
        public void onLogin()
        {
            Log.i(TAG, "FACEBOOK - Logged in");
            publishPhoto();
        }

        // Shows a toast, while the variant taking a Permission.Type does nothing.
        public void onNotAcceptingPermissions()
        {
            putToastMessage("You didn't accept read permissions");
        }

		@Override
		public void onNotAcceptingPermissions(
				Permission.Type type) {
		}

       
    };

    protected OnLogoutListener mOnLogoutListener = new OnLogoutListener()
    {

        @Override
        public void onFail(String reason)
        {
            Log.w(TAG, "Failed to login");
        }

        @Override
        public void onException(Throwable throwable)
        {
            Log.e(TAG, "Bad thing happened", throwable);
        }

        @Override
        public void onThinking()
        {
            // show progress bar or something to the user while login is
            // happening
        }

        @Override
        public void onLogout()
        {
            putToastMessage("You are logged out");
        }


    };

	/**
	 * Field initialisers run before onCreate, so this array is ready when prepareSimpleFacebook
	 * passes it to the configuration.
	 */
	Permission[] permissions = new Permission[] {
            Permission.USER_PHOTOS,
            Permission.EMAIL,
            Permission.PUBLISH_ACTION
            
        };
    
    /**
     * Starts login; publishing follows from mOnLoginListener.onLogin.
     */
    protected void facebookPost()
    {
        mSimpleFacebook.login(mOnLoginListener);
    }
    
    protected void facebookLogout()
    {
		mSimpleFacebook.logout(mOnLogoutListener);
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards every result to SimpleFacebook first so its login flow can complete, then to
        // the superclass.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void showDialog()
    {
        // Shows an indeterminate progress dialog; each call replaces mProgress, so hideDialog acts
        // only on the latest one.
        mProgress = ProgressDialog.show(this, "Thinking", "Waiting for Facebook", true);
    }

    protected void hideDialog()
    {
        mProgress.hide();
    }
    
    /**
     * Sets the static SimpleFacebook configuration with the permissions above and an EVERYONE
     * default audience; it has to run before getInstance in onResume.
     */
    private void prepareSimpleFacebook()
    {
        // Create a configuration
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId("YOUR_FACEBOOK_APP_ID")
                .setNamespace("YOUR_FACEBOOK_NAMESPACE")
                .setPermissions(permissions)
                // Set the graph action default audience
                .setDefaultAudience(SessionDefaultAudience.EVERYONE)
                .build();

        // Set the configuration
        SimpleFacebook.setConfiguration(configuration);

    }
	
    /**
     * Decodes logo_frame into a bitmap and publishes it as a photo with the share text as its
     * name. Progress shows on onThinking and is hidden on every end callback, and success ends
     * with facebookLogout.
     */
    protected void publishPhoto()
    {
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_frame);
        Photo photo = new Photo.Builder()
        	.setImage(bitmap)
            .setName(getTranslation("share.app.text"))
            .build();

        // make the API call

        mSimpleFacebook.publish(photo, new OnPublishListener()
        {
            @Override
            public void onThinking()
            {
                // show progress bar or something to the user while publishing
                showDialog();
            }

            @Override
            public void onException(Throwable throwable)
            {
            	hideDialog();
                Log.e(TAG, "Bad thing happened", throwable);
            }

            @Override
            public void onFail(String reason)
            {
            	hideDialog();
                Log.w(TAG, "Failed to publish");
            }

            @Override
            public void onComplete(String response)
            {
            	hideDialog();
            	putToastMessage("Published successfully.");
                // publish successfully
            	facebookLogout();
            }
        });
    }
	
    //---------------- SORTING POI/Gallery BUTTONS ---------------//
    protected void prepareSortingButtons()
    {
        // Sets the translated labels on the three sorting buttons.
        setTextTranslatedInButtonWithId("button.sorting.az",R.id.buttonSortAZ);
        setTextTranslatedInButtonWithId("button.sorting.nearest",R.id.buttonSortClosest);
        setTextTranslatedInButtonWithId("button.sorting.recommended",R.id.buttonSortRecommended);
    }
    

    /**
     * Colours the chosen sort button orange and the others white; callers call it once per button
     * to mark the active sort.
     */
    protected void setTextColorInSortingButton(Integer buttonId,Boolean selected)
    {
        Button button = (Button) findViewById(buttonId);
        if (selected)
        {
            button.setTextColor(Color.parseColor("#F77B00"));
        }
        else
        {
            button.setTextColor(getResources().getColor(android.R.color.white));
        }
    }
    //----------------------------------------------------//
}
