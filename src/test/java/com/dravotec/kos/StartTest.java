/*
 * Checks start-up through SplashActivity. Its background task copies the content into the
 * documents folder, writing html tags in the data files as bracket aliases, and then opens the
 * home screen. Without external storage a dialog is all that appears. Recreating the splash while
 * the copy is queued still opens the home screen just once, and a deleted file or a lower version
 * in the installed structure file is copied again. backgroundThread is the paused executor the
 * splash task is queued on, run by hand here.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Environment;

import com.dravotec.tourguide.activities.TourGuideActivity;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.FileUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartedApp {

	@Test
	public void copiesTheContentAndOpensTheHomeScreen() throws Exception {
		TourGuideActivity home = startApp();
		// Kept out of the history, so Back on the home screen leaves the app.
		ActivityInfo splash = home.getPackageManager().getActivityInfo(new ComponentName(home, SplashActivity.class), 0);
		// The manifest must carry the no-history flag for the splash screen.
		assertTrue((splash.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);

		String docs = ApplicationContext.getDefaultDocFolder();
		// Both the message files and the images are copied, not only the data files.
		assertTrue(new File(docs, "el_application_messages.properties").exists());
		assertTrue(new File(docs, "beach_tigaki.png").exists());
		// The data files are written with their html tags replaced by aliases.
		String data = FileUtil.readFileAsString(docs + "/en_data.xml");
		// For example, <b>Tigaki</b> is stored as [b]Tigaki[/b].
		assertTrue(data.contains("[b]Tigaki[/b]"));
		assertFalse(data.contains("<b>"));
		assertEquals("Explore", text(home, R.id.button1));
		assertEquals("Map", text(home, R.id.button5));
	}

	@Test
	public void withoutExternalStorageOnlyTellsSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SD Card not available", shadowOf(dialog).getTitle());
		// With storage removed no copy task is queued and no next screen is started.
		assertFalse(backgroundThread.hasQueuedTasks());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		// The home screen, opened again once the card is gone, only tells so too.
		Robolectric.buildActivity(TourGuideActivity.class).setup();
		assertEquals("SD Card not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void turningTheDeviceWhileCopyingOpensTheHomeScreenOnce() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Recreating the splash mimics turning the device while the copy waits; with every task
		// run, only one start of the home screen is recorded, and a second read finds none.
		splash.recreate();
		backgroundThread.runAll();
		idle();
		assertEquals(TourGuideActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void aMissingFileOrAnOlderInstalledVersionIsCopiedAgain() {
		startApp();
		String docs = ApplicationContext.getDefaultDocFolder();
		// Deleting a single copied file is enough for the next start-up to copy it again.
		new File(docs, "el_data.xml").delete();
		startApp();
		assertTrue(new File(docs, "el_data.xml").exists());

		String structure = FileUtil.readFileAsString(docs + "/structure.xml");
		// The installed structure file is given version 0, older than the packaged 1, so the next
		// start-up copies again and the installed version reads 1.
		FileUtil.writeStringToFile(docs, "structure.xml", structure.replace("<version>1</version>", "<version>0</version>"));
		startApp();
		assertEquals("1", XMLParser.getApplicationVersion(ApplicationContext.getStructureXMLFilePathInDocsDir()));
	}
}
