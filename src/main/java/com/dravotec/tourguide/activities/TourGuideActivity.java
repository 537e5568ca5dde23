/*
 * Main start screen: when the SD card can be written, it loads the layout, prepares the content
 * context and translations, labels the buttons and fills a language spinner from the structure
 * XML. An optional popup panel for the selected language is read from the same XML and slid in and
 * out by a toggle button. The slide targets come from static fields that a one-shot layout
 * listener fills. A delayed background task checks for updates a few seconds after start and may
 * ask the user once; a confirmed update checks the connection type, then downloads through a
 * second task behind a progress dialog.
 */
package com.dravotec.tourguide.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dravotec.kos.R;
import com.dravotec.tourguide.common.AnimationsUtil;
import com.dravotec.tourguide.common.PreferencesUtil;
import com.dravotec.tourguide.common.tourguide.UpdateUtil;
import com.dravotec.tourguide.model.PopUp;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;
import com.tjeannin.apprate.AppRate;

import java.io.File;
import java.util.ArrayList;

/**
 * The Class TourGuideActivity.
 */
public class TourGuideActivity extends BaseActivity {

	private static ApplicationContext appContext = ApplicationContext.getInstance();
	
    public static String prefsName = null;
    
    /**
     * Null until the first update starts; shown during the download and dismissed by the download
     * task's onPostExecute or by onDestroy.
     */
    private ProgressDialog progDailog;
    
    private DelayedStartTask deplayedStartTask;
    
    private ArrayList<String> languages = null;
    
    private PopUp popup = null;
    
    /**
     * Written on the background thread in DelayedStartTask and read on the UI thread in its
     * onPostExecute; nothing here sets it back to false.
     */
    private Boolean updatesAvailable = false;
    
    /**
     * Stays false until prepareLanguagesSpinner has filled languages, so the selection listener
     * never indexes the list while it is still null.
     */
    private Boolean canSelectLanguage = false;
    
    /**
     * Static, so values recorded by one instance's layout listener are seen by later instances;
     * the two toggle fields hold the button's resting position.
     */
    private static Float popupToggleButtonX = 0F;
    
    private static Float popupToggleButtonY = 0F;
    
    private static Float popupTranslationX = 0F;
    
    private static Float popupTranslationY = 0F;
    
    /**
     * Set by slidePopupIn and hidePopupLayout; tooglePopUp reads it to choose the direction.
     */
    private Boolean isPopupVisible = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When this check fails, only an alert is shown, so the buttons, spinner and popup are
        // never prepared.
        if (canWriteToSD()) {
            setContentView(R.layout.main);
            
            initialize();
            prepareButtons();
            // Order matters: languagePrefix is copied only after the preferences are prepared, and
            // the spinner is built last so its selection matches that stored language.
            PreferencesUtil.prepareUserPreferences();
            ApplicationContext.languagePrefix = PreferencesUtil.getSelectedLanguage();
            prepareLanguagesSpinner();
        } else {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("SD Card not available");
			alertDialog.setMessage("SD Card not available");
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    	Log.d("TourGuide", "Started");
        
        // Started in both branches; its check runs about 4.2 seconds later on a background thread.
        deplayedStartTask = new DelayedStartTask();
        deplayedStartTask.execute("deplayedStartTask");
    	
    	// Runs whether or not the SD card can be written, before the early return below.
    	setupAppRate();
    	// preparePopup, animateViews and the layout listener look up views from R.layout.main,
    	// which is set only when the SD card can be written.
    	if (!canWriteToSD()) {
    		return;
    	}
    	preparePopup();
    	animateViews();
    	final View mainView = findViewById(R.id.main_layout);
    	ViewTreeObserver vto = mainView.getViewTreeObserver(); 
    	// View sizes and positions are 0 until the first layout pass, so they are read here once
    	// and the listener then removes itself so later layouts don't overwrite them.
    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
    	    @Override 
    	    public void onGlobalLayout() { 
    	    	View popupButtonLayout = findViewById(R.id.popup_button_layout);
    	    	popupToggleButtonX = Float.valueOf(popupButtonLayout.getLeft());
    	    	// One button height above its laid-out top; with top 900 and height 100 the
    	    	// resting Y is 800.
    	    	popupToggleButtonY = Float.valueOf(popupButtonLayout.getTop()-popupButtonLayout.getHeight());
    	    	
    	    	View mainView = findViewById(R.id.main_layout);
    	    	Integer screenCenter = mainView.getMeasuredWidth()/2;
    	    	
    	    	// Centres the button horizontally: main width 720 and button width 200 give 360 -
    	    	// 100 = 260.
    	    	popupTranslationX =  Float.valueOf(screenCenter-popupButtonLayout.getWidth()/2);
    	    	// Distance from the button's bottom to the screen's bottom: height 1280, button
    	    	// height 100 and top 900 give 280.
    	    	popupTranslationY =  Float.valueOf(mainView.getMeasuredHeight()-popupButtonLayout.getHeight()-popupButtonLayout.getTop());
    	        ViewTreeObserver obs = mainView.getViewTreeObserver(); 
    	        // removeOnGlobalLayoutListener exists only from API 16; older versions need the
    	        // deprecated name.
    	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    	            obs.removeOnGlobalLayoutListener(this); 
    	        } else { 
    	            obs.removeGlobalOnLayoutListener(this); 
    	        } 
    	    } 
    	});
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
    	// A screen that is gone asks nothing, a new one checks again; the download goes on, and its
    	// dialog is closed while this screen's window still stands.
    	deplayedStartTask.cancel(true);
    	// Null when no update was started in this screen.
    	if (progDailog != null) {
    		progDailog.dismiss();
    	}
    	super.onDestroy();
    }

	private void animateViews(){
		AnimationsUtil.earthquake(findViewById(R.id.imageView1));
        AnimationsUtil.earthquake(findViewById(R.id.powered_by));
	}
    
    /**
     *
     * On click bt lang.
     *
     * @param v the v
     */
    public void onClickBTLang(View v){
        buttonPressed = "Language";
        langsSpinner = (Spinner) findViewById(R.id.spinnerLang);
        // performClick opens the spinner's list as if it had been tapped.
        langsSpinner.performClick();

        
    }

    /**
     * Prepare languages spinner.
     */
    public void prepareLanguagesSpinner() {
        langsSpinner = (Spinner) findViewById(R.id.spinnerLang);
        langsSpinner.setPrompt(getTranslation("choose.language"));

        AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
            	if (canSelectLanguage) {
            		ApplicationContext appContext = ApplicationContext.getInstance();
                    // pos indexes languages directly because langTranslations is built in the same
                    // order.
                    appContext.setLanguage(languages.get(pos));
                    PreferencesUtil.setSelectedLanguage(languages.get(pos));
                    // prepareButtons also calls preparePopup, so the labels and the popup both
                    // switch to the new language.
                    prepareButtons();
            	}
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };

        langsSpinner.setOnItemSelectedListener(spListener);

        String structurePath = ApplicationContext.getStructureXMLFilePathInDocsDir();
        // Language codes from the structure XML; the spinner shows their translations but keeps
        // the same positions.
        languages = XMLParser.getLanguagesList(structurePath);
        
        Integer selectedLanguagePosition = 0;
        ArrayList<String> langTranslations = new ArrayList<String>();
        for (int i = 0; i < languages.size(); i++) {
        	String language = languages.get(i);
        	langTranslations.add(getTranslation(language));
        	// Case is ignored; if nothing matches, position 0 (the first language) is selected,
        	// and if several match, the last one wins.
        	if (language.equalsIgnoreCase(PreferencesUtil.getSelectedLanguage())) {
        		selectedLanguagePosition = i;
        	}
        }
        
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, langTranslations);
        
        langsSpinner.setAdapter(spinnerArrayAdapter);

        langsSpinner.setSelection(selectedLanguagePosition);
        canSelectLanguage = true;
    }

    public void onClickBTUpdate(View v){
    	// Passing null makes updatesDialog fall back to its default question key.
    	updatesDialog(null);
    }

    private void startUpdate() {
    	putToastMessage("Update Started");
        String internetConnection = getInternetConnectionType(this);
        // Wi-Fi downloads at once, cellular asks for confirmation first, and any other result is
        // treated as no connection and only shown as an alert.
        if (WIFI_INTERNET.equals(internetConnection)) {
        	updateApplication();
        } else if (CELLULAR_INTERNET.equals(internetConnection)) {
        	new AlertDialog.Builder(TourGuideActivity.this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getTranslation("alert.update.title"))
            .setMessage(getTranslation("alert.update.mobile"))
            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                	updateApplication();
                }

            }).setNegativeButton("Cancel", null).show();
        } else {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getTranslation("alert.update.title"));
			alertDialog.setMessage(getTranslation("alert.update.no.internet.connection"));
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
	}

    
    /**
     * Ask user if he wants to search for updates.
     */
    private void askForUpdates(String messageKey) {
    	// The flag lives in ApplicationContext and is set by updatesDialog, so the automatic
    	// prompt appears at most once while it stays set; the update button skips this check.
    	if (!ApplicationContext.HAS_ASKED_FOR_UPDATES) {
    		updatesDialog(messageKey);
    	}
	}
    
    private void updatesDialog(String messageKey) {
    	
    	// A null or empty key falls back to the generic question.
    	String messageKeyToShow = StringUtil.isEmptyOrNull(messageKey)?"question.check.for.updates":messageKey;
    	ApplicationContext.HAS_ASKED_FOR_UPDATES = true;

    	new AlertDialog.Builder(TourGuideActivity.this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getTranslation("button.update"))
            .setMessage(getTranslation(messageKeyToShow))
            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                	startUpdate();
                }

            })
            .setNegativeButton(getTranslation("prompt.cancel"), new DialogInterface.OnClickListener() {

                // Cancel does nothing beyond closing the dialog; the flag set above stays set.
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }

            }).show();
	}
    
    private void updateApplication(){
         // The fourth argument makes the progress indeterminate; the dialog stays until the task
         // finishes or the screen is destroyed.
         progDailog = ProgressDialog.show(this,"Downoading", "please wait....", true);
         DonwloadFilesTask cpTask = new DonwloadFilesTask();
         cpTask.execute("test");
    }

    private void prepareButtons() {
    	
    	setTextTranslatedInButtonWithId("button1", R.id.button1);
    	setTypefaceInButtonView(getAssets(), R.id.button1);
    	
    	setTextTranslatedInButtonWithId("button2", R.id.button2);
    	setTypefaceInButtonView(getAssets(), R.id.button2);
    	
    	setTextTranslatedInButtonWithId("button3", R.id.button3);
    	setTypefaceInButtonView(getAssets(), R.id.button3);
    	
    	setTextTranslatedInButtonWithId("button4", R.id.button4);
    	setTypefaceInButtonView(getAssets(), R.id.button4);
    	
    	setTextTranslatedInButtonWithId("button5", R.id.button5);
    	setTypefaceInButtonView(getAssets(), R.id.button5);
    	
    	// Reloading the popup here keeps it in step with the current language whenever the buttons
    	// are relabelled.
    	preparePopup();
    }

    private void initialize(){
    	
    	String structureFilePath = ApplicationContext.getStructureXMLFilePathInDocsDir();
    	File structureFile = new File(structureFilePath);
    	
    	// With a structure file in the docs directory the context is prepared from it; otherwise
    	// the language comes from the saved "language" default or the first bundled language, and
    	// the translations come from the matching properties file in assets.
    	if (structureFile.exists()) {
    		ApplicationContext.prepareContext();
    		
    	} else {
    		String languagePrefix = ApplicationContext.getUserDefaults().getString("language", null);
        	
        	if (!StringUtil.isEmptyOrNull(languagePrefix)) {
        		ApplicationContext.setLanguagePrefix(languagePrefix);
        		
        	} else {
        		ApplicationContext.setLanguagePrefix(StringUtil.getDefaultLanguagesList(getAssets()).get(0));
        	}
        	
    		String translationFile = ApplicationContext.getFileNameWithCurrentLanguagePrefix("application_messages.properties");
    		String translationString = StringUtil.getStringFromAssetsFolder(getAssets(), null, translationFile);
    		
        	appResources.prepareTranslations(translationString);
    	}
    }

    public void poweredByClicked(View v){
        // The link is read from the poweredByUrl tag of the structure XML on every click.
        String poweredByUrl =XMLParser.getTextFromSingleTag(ApplicationContext.getStructureXMLFilePathInDocsDir(), "poweredByUrl");
        openUrlInExternal(poweredByUrl);
    }

    private void setupAppRate() {
		
    	// Build the Dialog used by apprate
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
		        .setIcon(R.drawable.default_thumbnail)
		        .setMessage(getTranslation("prompt.rate.our.app"))
		        .setPositiveButton(getTranslation("prompt.rate"), null)
		        .setNegativeButton(getTranslation("prompt.no.thanks"), null)
		        .setNeutralButton(getTranslation("prompt.later"), null);
		
		AppRate appRate = new AppRate(this).setCustomDialog(dialogBuilder);
		// Without a configured value, AppRate keeps its own default delay.
		if (ApplicationContext.RATE_APP_MIN_DAYS_UNTIL_PROMPT != null) {
			appRate.setMinDaysUntilPrompt(ApplicationContext.RATE_APP_MIN_DAYS_UNTIL_PROMPT);
		}
		appRate.init();
	}
    
    public void popupLink(View v) {
    	// Only a popup that has a non-empty URL opens a link.
    	if (popup != null && StringUtil.notEmptyOrNull(popup.getUrl())) {
        	openUrlInExternal(popup.getUrl());
        }
	}
    
    private void preparePopup() {
    	// When this is null, the popup views are not made visible here and every slide and toggle
    	// method does nothing.
    	popup = XMLParser.getPopUp(ApplicationContext.getStructureXMLFilePathInDocsDir(), PreferencesUtil.getSelectedLanguage());
    	
        if (popup != null) {
        	
        	
        	setVisibilityToView(R.id.popup_layout, View.VISIBLE);
        	setVisibilityToView(R.id.popup_button_layout, View.VISIBLE);
        	
        	setTextInTextViewWithId(getTranslation("prompt.contest"), R.id.popup_label);
        	setTypefaceInTextView(getAssets(), R.id.popup_label);
        	setTextInTextViewWithId(popup.getTitle(), R.id.popup_title);
        	setTypefaceInTextView(getAssets(), R.id.popup_title);
        	setTextTranslatedInButtonWithId("popup.link.button", R.id.link_button);
        	setTypefaceInButtonView(getAssets(), R.id.link_button);
	        
	        WebView popupDescription = (WebView) findViewById(R.id.popup_description);
	        popupDescription.measure(0, 0);
	        
	        String content = StringUtil.getWebViewContent(popup.getDescription(), "#000000");
	        popupDescription.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
	        // A transparent background lets the panel's own background show through the HTML.
	        popupDescription.setBackgroundColor(Color.TRANSPARENT);

	        // A duration of 0 moves the panel to its hidden position at once, so it starts closed.
	        hidePopupLayout(0);
        } 
        
	}
    
    private void slidePopupIn() {
    	if (popup != null) {
    		
    		View popupView = findViewById(R.id.popup_layout);
    		// Translation 0 returns the panel to its laid-out position.
    		animateViewY(popupView, 0F, 1000);
    		
    		View popUpButton = findViewById(R.id.popup_button_arrow);
    		AnimationsUtil.rotate(popUpButton, 180F, 1000);
    		
    		isPopupVisible = true;
    		
    		View popupButtonLayout = findViewById(R.id.popup_button_layout);
    		// Moves the button by the offset recorded by the layout listener, e.g. 280 pixels
    		// down.
    		AnimationsUtil.slideViewXY(popupButtonLayout, 0F, popupTranslationY, 1000);
    	}
    }
    
    private void slidePopupOut(Integer milliseconds) {
    	if (popup != null) {
    		hidePopupLayout(milliseconds);
    		
    		View popupButtonLayout = findViewById(R.id.popup_button_layout);
    		// Returns the button to the resting position the layout listener recorded.
    		AnimationsUtil.slideViewXY(popupButtonLayout, popupToggleButtonX, popupToggleButtonY, 1000);
    	}
    }
    
    private void hidePopupLayout(Integer milliseconds) {
    	
		View popupView = findViewById(R.id.popup_layout);
		// Before the view has been measured this is 0, and the panel is not moved; with height 400
		// it moves up by 400.
		Float popupHeight = Float.valueOf(popupView.getMeasuredHeight());
		animateViewY(popupView, popupHeight, milliseconds);
		
		View popUpButton = findViewById(R.id.popup_button_arrow);
		// The arrow always turns back over 1000 ms, even when the panel moves with duration 0.
		AnimationsUtil.rotate(popUpButton, 0F, 1000);
		
		isPopupVisible = false;
    }
    
    public void tooglePopUp(View v) {
    	if (popup != null) {
    		if (isPopupVisible) {
    			slidePopupOut(1000);
    		} else {
    			slidePopupIn();
    		}
        }
	}
    
    public void animateViewX(View v, Float pos){
    	AnimationsUtil.slideViewX(v, pos, 1000); 
    }
    
    public void animateViewY(View v, Float pos, Integer milliseconds){
    	// The position is negated, so a positive pos moves the view up by that many pixels.
    	AnimationsUtil.slideViewY(v, -pos, milliseconds); 
    }
    
    	
    /**
     * Runs UpdateUtil.updateApplication off the UI thread; the result is 0 on success and 1 when
     * any exception is thrown.
     */
    private class DonwloadFilesTask extends AsyncTask<String, Integer, Long> {

    	@Override 
        protected void onPreExecute() {
    		TourGuideActivity.this.putToastMessage("Update Started");
        }

    	@Override
    	protected Long doInBackground(String... progress) {
    		try {
    			UpdateUtil updUtil = new UpdateUtil();
    			updUtil.updateApplication();
    			Log.d("TourGuide", "Updated finished");
    		} catch (Exception e) {
    			e.printStackTrace();
    			return 1L;
    		}
    		return 0L;
    	}

    	@Override
       	protected void onProgressUpdate(Integer... progress) {
    		
    	}

    	@Override
       	protected void onPostExecute(Long result) {
    		TourGuideActivity.this.putToastMessage(result == 0 ? "Update Finished" : "Update Failed");
    		// progDailog is set in updateApplication before this task starts, so it is not null
    		// here.
    		TourGuideActivity.this.progDailog.dismiss();
    	}
    }
    
   /**
    * Waits, then asks UpdateUtil whether updates exist; cancel(true) in onDestroy interrupts the
    * sleep, and a cancelled AsyncTask calls onCancelled instead of onPostExecute, so no prompt
    * appears.
    */
   private class DelayedStartTask extends AsyncTask<String, Integer, Long> {

    	@Override 
        protected void onPreExecute() {
    		
        }

    	@Override
    	protected Long doInBackground(String... progress) {
    		try {
    			Thread.sleep(4200);
    			
    			UpdateUtil updateUtil = new UpdateUtil();
    			if (updateUtil.updatesAvailable()) {
    				updatesAvailable = true;
    			}
    		} catch (Exception e) {
    			// Any failure, including that interruption, is only printed, leaving
    			// updatesAvailable unchanged.
    			e.printStackTrace();
    		}
    		return 0L;
    	}

    	@Override
       	protected void onProgressUpdate(Integer... progress) {
    		
    	}

    	@Override
       	protected void onPostExecute(Long result) {
    		
    		if (updatesAvailable) {
    			// Goes through askForUpdates, so the prompt is skipped if the user was already
    			// asked.
    			askForUpdates("prompt.updates.available");
    		}
    	}
    }
}
