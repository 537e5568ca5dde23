/*
 * Shows a splash screen while app-wide settings are prepared. If external storage is writable, it
 * then runs a background task that decides whether to copy bundled asset files to the documents
 * folder, and afterwards opens the tour guide home screen. prepareApp runs from onCreate and
 * starts CopyFilesTask. The task reads filesDestinationPath, which prepareApp sets before starting
 * it. The task's onPostExecute dismisses the progress dialog and calls moveToHomeActivity.
 */
package com.dravotec.kos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.dravotec.tourguide.activities.BaseActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.FileUtil;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

	/**
	 * Shared-preferences name built from application.name plus "_prefs_", so "Guide" gives
	 * "Guide_prefs_"; it is public static and is filled in only once prepareApp has run.
	 */
	public static String prefsName = null;
	private String filesDestinationPath;
	private ProgressDialog progDailog;
	private CopyFilesTask cpTask;
	private ArrayList<String> languages = null;

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Set view content
		setContentView(R.layout.layout_splash);
		prepareApp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The copy goes on, but only the splash screen now shown opens the home screen.
		if (cpTask != null) {
			cpTask.cancel(false);
		}
		super.onDestroy();
	}

	/**
	 * Prepare the activity with all the initial pre-requisites.
	 * 
	 */
	private void prepareApp() {
		// set the assets.
		ApplicationContext.setAssets(getAssets());
		// set the default application properties.
		ApplicationContext.prepareApplicationProperties();
		// initialize the default share prefs.
		prefsName = ApplicationContext.getApplicationProperties().getProperty("application.name") + "_prefs_";
		//Prepare the tag names for translation.
		ApplicationContext.prepareHtmlTagTranslations();
		// Uses prefsName, so the application properties must already be loaded above this line.
		ApplicationContext.setUserDefaults(getSharedPreferences(prefsName, MODE_PRIVATE));

		// check if can read and write data to external storage device
		if (canWriteToSD()) {
			setContentView(R.layout.layout_splash);
			// destination for assets in application folder
			this.filesDestinationPath = ApplicationContext.getDefaultDocFolder();
			// Indeterminate dialog that stays up until onPostExecute dismisses it.
			this.progDailog = ProgressDialog.show(this, "Loading", "please wait....", true);
			// start task for copy all initial files
			cpTask = new CopyFilesTask();
			cpTask.execute("test");
		} else {
			// Without writable storage no task starts, so the app stays on the splash screen with
			// only this dialog.
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle("SD Card not available");

			dialog.setMessage("SD Card not available.");
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

		Log.d("TourGuide", "Started");

	}

	/**
	 * Does the copy-or-wait work off the UI thread; its Long result is always 0L.
	 */
	private class CopyFilesTask extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Long doInBackground(String... param) {
			try {
				// Files are copied when ApplicationContext.copyFiles forces it, when essential
				// files are missing, or when the bundled version is newer than the installed one.
				Boolean copyFiles = false;
				if (ApplicationContext.copyFiles) {
					copyFiles = true;
				} else {
					//If not all essential files are there
					if (!ApplicationContext.checkIfEssentialFilesAreInSD()) {
						copyFiles = true;
					} else {
						// The bundled structure.xml gives the shipped version, and its stream is
						// closed before the installed file is read.
						InputStream is = getInputStreamFromAssets("structure.xml");
						String assetsVersion = XMLParser.getApplicationVersionFromStream(is);
						// close is
						FileUtil.closeStreamSilently(is);
						String currentVersion = XMLParser.getApplicationVersion(ApplicationContext
								.getStructureXMLFilePathInDocsDir());
						// Versions compare as integers: bundled "3" against installed "2" copies,
						// but against "3" it does not. An empty or null installed version counts
						// as 0, so any positive bundled version copies.
						Integer assetsVersionInt = Integer.valueOf(assetsVersion);
						Integer currentVersionInt = 0;
						if (!StringUtil.isEmptyOrNull(currentVersion)) {
							currentVersionInt = Integer.valueOf(currentVersion);
						}

						if (assetsVersionInt > currentVersionInt) {
							copyFiles = true;
						}
					}
				}
				if (copyFiles) {
					FileUtil.moveInitialFilesFromAssetsToDocuments(getAssets(), SplashActivity.this.filesDestinationPath);
				} else {
					// Nothing to copy, so the splash is held for 3 seconds instead.
					Thread.sleep(3000);
				}
				// Runs only after any copy has finished.
				ApplicationContext.prepareContext();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0L;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Long result) {
			// Runs on the UI thread once doInBackground returns, whatever its outcome.
			SplashActivity.this.progDailog.dismiss();
			moveToHomeActivity();
		}
	}

	private void moveToHomeActivity() {
		Intent intent = new Intent(this, TourGuideActivity.class);
		startActivity(intent);
	}

}
