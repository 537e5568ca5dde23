/*
 * Runs the app's content-update flow end to end against a local HTTP server that answers each
 * request path with a file from the stubs/update-server folder. Each test starts the app through
 * StartedApp and sets the device's Wi-Fi and mobile state with connect. It then steps the paused
 * background executor and the main looper by hand, so prompts, toasts and downloads happen in a
 * fixed order the assertions can check. accept presses the positive button of whichever dialog was
 * shown last. The server is started before each test and stopped after it, and some tests stop it
 * early so that a request fails.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravotec.tourguide.activities.NavigationListActivity;
import com.dravotec.tourguide.activities.TagsActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;
import com.dravotec.tourguide.common.tourguide.UpdateUtil;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.FileUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the update-server stand-in's folder on 127.0.0.1:8765, where the shipped structure.xml
 * points.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends StartedApp {

	/**
	 * Started in serveTheUpdate and stopped in stopServing, so port 8765 is free again before the
	 * next test binds it.
	 */
	private HttpServer server;

	@Before
	public void serveTheUpdate() throws IOException {
		// Binds the loopback address and port that the shipped structure.xml names as its update
		// host; a backlog of 0 leaves the queue length to the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The request path is appended to the folder as it is, so a GET for
				// /kos/structure.xml reads stubs/update-server/kos/structure.xml relative to the
				// working directory.
				File file = new File("stubs/update-server" + exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					// The exact body length is sent up front; in the else branch a length of -1
					// means the 404 carries no body at all.
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				// Closing the exchange finishes both the 200 and the 404 replies and frees the
				// connection.
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	/**
	 * Gives the shadow ConnectivityManager one Wi-Fi and one mobile NetworkInfo, each connected or
	 * not, so the app's connection checks see exactly this pair; connect(home, false, true), for
	 * example, means mobile data only.
	 */
	private void connect(Context context, boolean wifi, boolean mobile) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
	}

	private NetworkInfo network(int type, boolean connected) {
		// The detailed state and the plain state both follow the flag, while the subtype stays 0
		// and availability stays true in either case.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	private void accept() {
		// Acts on the most recently shown dialog, so each accept must come right after the dialog
		// it is meant to answer; idle then runs the work the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void newerContentIsOfferedAfterTheStartAndDownloaded() {
		// startApp leaves the copied content in place and the home screen on a fresh paused
		// executor, so the next queued task is the home screen's own check.
		TourGuideActivity home = startApp();
		// Wi-Fi only, so no mobile-data question comes between the prompt and the download.
		connect(home, true, false);
		// The home screen's own delayed check: it waits 4.2 s, then asks the server.
		backgroundThread.runNext();
		idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New content is available. Download it now?", shadowOf(prompt).getMessage());
		accept();
		// The toast is already shown once the update is accepted, before the download task has
		// run.
		assertEquals("Update Started", ShadowToast.getTextOfLatestToast());
		// Runs the queued download; idle then delivers its result to the main thread.
		backgroundThread.runNext();
		idle();

		assertEquals("Update Finished", ShadowToast.getTextOfLatestToast());
		// The docs folder now holds the served structure.xml with version 2 in place of the
		// shipped 1, together with the new image.
		assertEquals("2", XMLParser.getApplicationVersion(ApplicationContext.getStructureXMLFilePathInDocsDir()));
		assertTrue(new File(ApplicationContext.getDefaultDocFolder(), "beach_marmari.png").exists());
		// Walks through Explore, its first row and the first tag to show that the downloaded POI
		// reaches the app's lists.
		click(home, R.id.button1);
		NavigationListActivity explore = next(home, NavigationListActivity.class);
		assertEquals("Explore Kos", text(explore, R.id.nav_bar_text));
		clickRow(explore, 0);
		TagsActivity tags = next(explore, TagsActivity.class);
		clickRow(tags, 0);
		assertTrue(rows(next(tags, NavigationListActivity.class)).contains("Marmari Beach"));
	}

	@Test
	public void turningTheDeviceBeforeTheCheckAsksOnTheNewScreen() {
		// Builds the splash directly instead of calling startApp, so the home screen stays a
		// controller that can be recreated.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		backgroundThread.runNext();
		idle();
		ActivityController<TourGuideActivity> home = Robolectric.buildActivity(TourGuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		connect(home.get(), true, false);
		// Recreating works like turning the device: the first TourGuideActivity is destroyed
		// before its delayed check has run.
		home.recreate();
		// runAll runs every queued task, including any check that the first instance queued.
		backgroundThread.runAll();
		idle();
		// The dialog's context wraps the recreated activity, so the prompt belongs to the screen
		// now showing and not to the destroyed one.
		assertEquals(home.get(), ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	@Test
	public void mobileDataAsksFirstAndNoConnectionDownloadsNothing() {
		TourGuideActivity home = startApp();
		// A fresh executor drops the home screen's pending check, so any task queued later comes
		// from the update button.
		newBackgroundThread();
		connect(home, false, true);
		click(home, R.id.buttonUpdate);
		assertEquals("Check for new content now?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		accept();
		assertEquals("You are on a mobile connection. Download the update anyway?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Nothing is queued while the mobile-data question is open; the download waits for the
		// second answer.
		assertFalse(backgroundThread.hasQueuedTasks());
		assertEquals("Update Started", ShadowToast.getTextOfLatestToast());
		accept();
		// Accepting on mobile data queues the download task.
		assertTrue(backgroundThread.hasQueuedTasks());
		// The server is gone by the time the download runs.
		server.stop(0);
		backgroundThread.runNext();
		idle();
		// A download that cannot reach the server ends with its own toast instead of Update
		// Finished.
		assertEquals("Update Failed", ShadowToast.getTextOfLatestToast());

		// Second round: a fresh executor and no connection at all.
		newBackgroundThread();
		connect(home, false, false);
		click(home, R.id.buttonUpdate);
		accept();
		// With neither network connected, the check ends in this dialog and queues no download.
		assertEquals("No internet connection. Please try again later.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(backgroundThread.hasQueuedTasks());
		assertEquals("Update Started", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyAGreaterVersionOnAReachableServerIsAnUpdate() {
		startApp();
		// The server is reachable and serves a greater version than the shipped 1, so an update is
		// available.
		assertTrue(new UpdateUtil().updatesAvailable());
		String docs = ApplicationContext.getDefaultDocFolder();
		String structure = FileUtil.readFileAsString(docs + "/structure.xml");
		// Raising the local version to 2 makes it equal to the served one, and an equal version is
		// not an update.
		FileUtil.writeStringToFile(docs, "structure.xml", structure.replace("<version>1</version>", "<version>2</version>"));
		assertFalse(new UpdateUtil().updatesAvailable());

		// With version 1 restored but the server stopped, an unreachable server also reports no
		// update.
		FileUtil.writeStringToFile(docs, "structure.xml", structure);
		server.stop(0);
		assertFalse(new UpdateUtil().updatesAvailable());
	}
}
