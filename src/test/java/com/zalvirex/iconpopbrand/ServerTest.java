/*
 * Runs the app against a local game server that serves a temporary plist. The tests check how the
 * online config's free-token and unlock periods, ad settings and first-run date take effect, and
 * how a bought wallpaper is downloaded and saved. The server starts once for the class. Each test
 * rewrites the config with serve before the app starts. The size test swaps in its own server on
 * the same port and restarts the game server afterwards, so stopServer still has one to stop.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/** Jobs 7 and 10 against the game server stand-in, on the port the build's setting names. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	/**
	 * Reassigned by the size test when it restarts the server, so stopServer stops the current
	 * one.
	 */
	static GameServer server;
	static Path config;
	/**
	 * The wallpaper file the local server sends; a saved wallpaper must match it byte for byte.
	 */
	static final Path IMAGE = Paths.get("stubs/server/wallpaper.jpg");
	/**
	 * Formatted once when the class loads, as yyyy-MM-dd, the same form as the config's dates.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void startServer() throws Exception {
		config = Files.createTempFile("online_config", ".plist");
		server = Play.startServer(config);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Writes a config whose free period runs from 2020-01-01 to freeDate and gives 5000 tokens,
	 * and whose unlock period is the single date unlockDate. frontAds becomes an empty true or
	 * false element.
	 */
	static void serve(String freeDate, String unlockDate, boolean frontAds, int intensity) throws Exception {
		Files.writeString(config, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
				+ "<key>frontAds</key>\n<" + frontAds + "/>\n<key>backupAds</key>\n<true/>\n"
				+ "<key>adsIntensity</key>\n<integer>" + intensity + "</integer>\n"
				+ "<key>free</key>\n<dict>\n<key>periode</key>\n<array>\n<string>2020-01-01</string>\n<string>" + freeDate + "</string>\n</array>\n"
				+ "<key>title</key>\n<string>Gift</string>\n<key>description</key>\n<string>Free tokens</string>\n"
				+ "<key>token</key>\n<integer>5000</integer>\n</dict>\n"
				+ "<key>unlock</key>\n<dict>\n<key>periode</key>\n<array>\n<string>" + unlockDate + "</string>\n</array>\n"
				+ "<key>title</key>\n<string>Unlocked</string>\n<key>description</key>\n<string>All levels</string>\n</dict>\n"
				+ "</dict>\n</plist>\n");
	}

	static MainActivity startAndReadConfig() {
		MainActivity act = Play.start();
		// The tests take a saved firstRunDate as the sign that the config has been read.
		Play.await(() -> Global.preferences.contains("firstRunDate"));
		return act;
	}

	// Job 10
	@Test
	public void firstRunInAPeriodGetsTheOffers() throws Exception {
		// Today falls in both periods, so the first run adds the 5000 gift to the 1000 starting
		// tokens and sets global flag 2.
		serve(TODAY, TODAY, false, 7);
		MainActivity act = startAndReadConfig();
		assertEquals("Free tokens", act.getSharedPreferences("onlineConfig_pref", Context.MODE_PRIVATE).getString("free_description", null));
		assertEquals(6000, Global.token);
		assertTrue(Global.preferences.getBoolean("hasGetToken", false));
		assertTrue(Global.isGlobalFlag(2));
		assertEquals(TODAY, Global.preferences.getString("firstRunDate", null));
		assertFalse(Global.isFrontAdsEnabled);
		assertEquals(7, Global.adsIntensity);
		assertArrayEquals(new String[] { "2020-01-01", TODAY }, Global.freeTokenPeriode);
	}

	@Test
	public void firstRunOutsideThePeriodsGetsNothing() throws Exception {
		// Both periods ended in early 2020, so the run keeps 1000 tokens and sets neither flag 2
		// nor hasGetToken.
		serve("2020-01-02", "2020-01-03", true, 3);
		startAndReadConfig();
		assertEquals(1000, Global.token);
		assertFalse(Global.isGlobalFlag(2));
		assertFalse(Global.hasGetToken);
	}

	@Test
	public void laterRunsGoByTheFirstRunDate() throws Exception {
		serve(TODAY, "2020-01-03", true, 3);
		// A stored first-run date makes this a later run. 2020-01-01 opens the free period but is
		// not the unlock date.
		Global.preferences.edit().putString("firstRunDate", "2020-01-01").commit();
		MainActivity act = Play.start();
		// firstRunDate exists before start here, so the test waits on hasGetToken instead.
		Play.await(() -> Global.hasGetToken);
		assertEquals(6000, Global.token);
		assertFalse(Global.isGlobalFlag(2));
	}

	/** Answers the first question of the first box and buys its wallpaper; gives where it is saved. */
	static File buyWallpaper() {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		Play.answer(act, "red circle");
		// Set after the answer has paid, so the 5000-token price leaves exactly 1000.
		Global.token = 6000;
		Play.tap(act, R.id.btn_download);
		Play.press(AlertDialog.BUTTON_POSITIVE);
		return new File(Environment.getExternalStorageDirectory(), "IconPopBrand/red_circle.jpg");
	}

	// Job 7
	@Test
	public void boughtWallpaperIsSaved() throws Exception {
		serve("2020-01-02", "2020-01-03", true, 3);
		File saved = buyWallpaper();
		assertEquals(1000, Global.preferences.getInt("token", 0));
		// The download finishes asynchronously, so the test waits for the Download Finished dialog
		// before reading its message.
		Play.await(() -> Play.dialog() != null && "Download Finished".equals(org.robolectric.Shadows.shadowOf(Play.dialog()).getTitle()));
		assertEquals("Wallpaper saved to " + saved.getPath(), Play.message(Play.dialog()));
		assertArrayEquals(Files.readAllBytes(IMAGE), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void wallpaperIsSavedWhenItsSizeIsNotANumber() throws Exception {
		// The replacement must listen on the port the app connects to, so the game server's port
		// is kept before it stops.
		int port = server.port();
		server.stop();
		HttpServer errors = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		errors.createContext("/", ex -> {
			// Only GET requests get the text error; any other method gets the image bytes.
			byte[] body = ex.getRequestMethod().equals("GET") ? "error".getBytes() : Files.readAllBytes(IMAGE);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		errors.start();
		try {
			File saved = buyWallpaper();
			// No dialog is expected here, yet the file must still match the image.
			Play.await(() -> Play.dialog() == null);
			assertNull(Play.dialog());
			assertArrayEquals(Files.readAllBytes(IMAGE), Files.readAllBytes(saved.toPath()));
		} finally {
			errors.stop(0);
			// Restarts the game server on the same config for later tests and for stopServer.
			server = Play.startServer(config);
		}
	}
}
