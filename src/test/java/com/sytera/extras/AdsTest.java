/*
 * Drives the ad features through the whole app: the banner and the full-screen ad as screens
 * change, a default big ad when the served slot list is broken, reward videos, slot images from a
 * local HTTP server, and interstitials after races. The slot list location is set through the
 * ADS_LINK_PROPERTY system property, which every test puts back in a finally block. The local
 * server answers /slots with one slot, finished1, and answers its image path with a PNG or a 404.
 * Helpers end a race by zeroing its clocks, and launch against the local list while waiting for
 * the slot to load.
 */
package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sytera.activities.GdxActivity;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.app.AppTest;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.FinishScreen;
import com.sytera.atv.screens.GameScreen;
import com.sytera.atv.screens.TitleScreen;

import org.junit.Test;

import standin.AdNetwork;

public class AdsTest extends AppTest {

	@Test
	public void bannerAndFullScreenAdFollowTheScreens() {
		// Stored before launch: play already pressed, ads on and fullAd at 1; with these, the
		// first shop visit below shows the big ad.
		stored.putBoolean("pressedPlay", true).putBoolean("showAds", true).putInt("fullAd", 1);
		launch();
		AdNetwork ads = field(host.activity, "ads");
		assertFalse(ads.isBannerShowing());

		// Tapping the daily jump button brings up the banner, and the network object reports the
		// horizontal and vertical positions it was given.
		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(ads.isBannerShowing());
		assertEquals(1, ads.getHorizontalPosition());
		assertEquals(2, ads.getVerticalPosition());
		// Backing out of the daily jump screen hides the banner again.
		host.back();
		assertFalse(ads.isBannerShowing());

		// the first shop of the session shows the default big ad, closed by its X
		tap(field(host.screen(), "career"));
		// The full-screen ad is the ViewGroup held in the activity's adView field, tagged with its
		// slot name. Child 1 closes it, and closing sets the field back to null.
		ViewGroup ad = field(host.activity, "adView");
		assertEquals("fullscreen1", ad.getTag());
		ad.getChildAt(1).performClick();
		assertNull(field(host.activity, "adView"));

		// The banner is shown after back closes the cogsAndCoins window, and hidden while that
		// window is opened again.
		tap(field(host.screen(), "cogsAndCoins"));
		host.back();
		assertTrue(ads.isBannerShowing());
		tap(field(host.screen(), "cogsAndCoins"));
		assertFalse(ads.isBannerShowing());
	}

	@Test
	public void defaultBigAdOpensItsStoreLinkWhenTheServedListIsBroken() throws Exception {
		// The temp file holds a slot list cut off before its closing brackets, so it cannot be
		// parsed as a whole.
		File broken = File.createTempFile("slots", ".json");
		Files.write(broken.toPath(), "{\"slots\":[{\"slotid\":\"finished1\"}".getBytes("UTF-8"));
		// Keeps the previous value, defaulting to file:/dev/null, so the finally block can restore
		// it for the tests that follow.
		String before = System.getProperty(GdxActivity.ADS_LINK_PROPERTY, "file:/dev/null");
		System.setProperty(GdxActivity.ADS_LINK_PROPERTY, broken.toURI().toString());
		try {
			stored.putBoolean("pressedPlay", true).putBoolean("showAds", true).putInt("fullAd", 1);
			launch();
			// One frame is run while the broken list is still configured.
			host.frame();
		} finally {
			System.setProperty(GdxActivity.ADS_LINK_PROPERTY, before);
		}
		// No link was taken from the broken list, so clicking child 0 of the default big ad must
		// open that ad's own store link.
		assertNull(DynamicAdLoader.getLink("finished1"));
		tap(field(host.screen(), "career"));
		ViewGroup ad = field(host.activity, "adView");
		ad.getChildAt(0).performClick();
		assertEquals("market://details?id=com.sytera.angrygrantoss", startedActivity().getDataString());
	}

	@Test
	public void videosGiveCogsForTheCogPlacementAndMoneyOtherwise() {
		stored.putBoolean("pressedPlay", true).putInt("money", 0).putInt("cogs", 5);
		launch();
		tap(field(host.screen(), "career"));
		tap(field(host.screen(), "freeCoin"));
		// A free-coin video adds 100 money. A free-cog video adds 10 cogs, taking them from 5 to
		// 15, and leaves money unchanged.
		assertEquals(100, Settings.money);
		tap(field(host.screen(), "freeCog"));
		assertEquals(15, Settings.cogs);
		assertEquals(100, Settings.money);
	}

	@Test
	public void servedSlotShowsOnTheFinishScreenAndOpensItsLink() throws Exception {
		// The image array holds a PNG from the start, so the first launch can download it.
		HttpServer server = slotServer(new byte[][] { png() });
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			stored.putBoolean("showAds", true).putInt("advert", 1);
			launchWithSlots(server);
		} finally {
			// The server only runs during launch, so the checks after it rely on what launch
			// fetched.
			server.stop(0);
		}
		assertTrue(host.activity.dynamicAdExists("finished1"));

		tap(field(host.screen(), "career"));
		endRace();

		ViewGroup ad = field(host.activity, "adView");
		assertEquals("finished1", ad.getTag());
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) ad.getLayoutParams();
		// The expected width equals the 225-pixel width of the PNG that png() serves.
		assertEquals(225, at.width);
		assertEquals(523, at.leftMargin);
		assertEquals(76, at.topMargin);
		// Clicking the ad opens the slot's adurl, base plus /go, and the ad view is then removed.
		ad.getChildAt(0).performClick();
		assertEquals(base + "/go", startedActivity().getDataString());
		assertNull(field(host.activity, "adView"));
	}

	@Test
	public void slotImageThatFailedToDownloadIsFetchedAtTheNextStart() throws Exception {
		// A one-element array lets the test swap in the image between launches while the handler
		// keeps reading element 0; null makes the handler answer 404.
		byte[][] image = { null };
		HttpServer server = slotServer(image);
		try {
			launchWithSlots(server);
			assertFalse(host.activity.dynamicAdExists("finished1"));
			image[0] = png();
			// A second launch against the same server, which now serves the PNG.
			launchWithSlots(server);
		} finally {
			server.stop(0);
		}
		assertTrue(host.activity.dynamicAdExists("finished1"));
	}

	@Test
	public void interstitialOnEverySecondExitFromTheFinish() throws Exception {
		// Runs with default stored values. Over the two exits from finish screens below, exactly
		// one interstitial must be counted.
		launch();
		AdNetwork ads = field(host.activity, "ads");
		tap(field(host.screen(), "career"));
		FinishScreen finish = endRace();
		// The first exit goes to the shop; the two nextBtn taps then lead back into a race, which
		// endRace casts to a GameScreen.
		tap(finish.getShopBtn());
		tap(finish.getShopBtn());
		tap(field(host.screen(), "nextBtn"));
		tap(field(host.screen(), "nextBtn"));
		finish = endRace();
		// The second exit goes to the menu and lands on the title screen.
		tap(finish.getMenuBtn());
		tap(finish.getMenuBtn());
		assertTrue(host.screen() instanceof TitleScreen);
		assertEquals(1, ads.getInterstitialsShown());
	}

	/** Ends the race shown at once (no countdown, no time, no extra time left). */
	private FinishScreen endRace() {
		// After the fields are set, 0.6 s of frames let the race reach its finish screen, which is
		// read from the race's finishScreen field.
		GameScreen race = (GameScreen) host.screen();
		set(race, "countDownTime", 0f);
		set(race, "timeLeft", 0f);
		set(race, "extraTimeCost", -1);
		host.run(0.6f);
		return field(race, "finishScreen");
	}

	/** Launches with the slot list of this server, and gives its image up to 5 s to load. */
	private void launchWithSlots(HttpServer server) {
		// the host's empty list stays for the tests after, whichever runs first
		String before = System.getProperty(GdxActivity.ADS_LINK_PROPERTY, "file:/dev/null");
		// Points the app at this server's /slots path for the launch only.
		System.setProperty(GdxActivity.ADS_LINK_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/slots");
		try {
			launch();
			// Stops early once the slot exists; 50 runs of 0.1 s make the 5 s limit.
			for (int i = 0; i < 50 && !host.activity.dynamicAdExists("finished1"); i++)
				host.run(0.1f);
		} finally {
			System.setProperty(GdxActivity.ADS_LINK_PROPERTY, before);
		}
	}

	/** Serves the slot "finished1" and its image, image[0], or 404 while that is null. */
	private static HttpServer slotServer(byte[][] image) throws java.io.IOException {
		// Port 0 lets the system pick a free port, and the base URL is built from the port
		// actually bound, so the slot list can point back at this server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The image and ad URLs in the list point at this same server. The list is wrapped in a
		// one-element array because serve reads element 0 on every request.
		serve(server, "/slots", new byte[][] { ("{\"slots\":[{\"slotid\":\"finished1\",\"imgurl\":\"" + base
				+ "/fin1.png\",\"adurl\":\"" + base + "/go\",\"updateTime\":1}]}").getBytes("UTF-8") });
		serve(server, "/fin1.png", image);
		server.start();
		return server;
	}

	private static byte[] png() throws java.io.IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 225 by 100 RGB image, encoded as PNG into memory.
		ImageIO.write(new BufferedImage(225, 100, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	private static void serve(HttpServer server, String path, final byte[][] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// While element 0 is null, the handler answers 404 with no body, which a length of
				// -1 means.
				if (body[0] == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				// The content length is set to the exact body size before the bytes are written,
				// and closing the stream ends the exchange.
				exchange.sendResponseHeaders(200, body[0].length);
				OutputStream out = exchange.getResponseBody();
				out.write(body[0]);
				out.close();
			}
		});
	}
}
