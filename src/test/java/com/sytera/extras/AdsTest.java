package com.sytera.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sytera.activities.GdxActivity;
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
		stored.putBoolean("pressedPlay", true).putBoolean("showAds", true).putInt("fullAd", 1);
		launch();
		AdNetwork ads = field(host.activity, "ads");
		assertFalse(ads.isBannerShowing());

		tap(field(host.screen(), "dailyJumpBtn"));
		assertTrue(ads.isBannerShowing());
		assertEquals(1, ads.getHorizontalPosition());
		assertEquals(2, ads.getVerticalPosition());
		host.back();
		assertFalse(ads.isBannerShowing());

		// the first shop of the session shows the default big ad, closed by its X
		tap(field(host.screen(), "career"));
		ViewGroup ad = field(host.activity, "adView");
		assertEquals("fullscreen1", ad.getTag());
		ad.getChildAt(1).performClick();
		assertNull(field(host.activity, "adView"));

		tap(field(host.screen(), "cogsAndCoins"));
		host.back();
		assertTrue(ads.isBannerShowing());
		tap(field(host.screen(), "cogsAndCoins"));
		assertFalse(ads.isBannerShowing());
	}

	@Test
	public void videosGiveCogsForTheCogPlacementAndMoneyOtherwise() {
		stored.putBoolean("pressedPlay", true).putInt("money", 0).putInt("cogs", 5);
		launch();
		tap(field(host.screen(), "career"));
		tap(field(host.screen(), "freeCoin"));
		assertEquals(100, Settings.money);
		tap(field(host.screen(), "freeCog"));
		assertEquals(15, Settings.cogs);
		assertEquals(100, Settings.money);
	}

	@Test
	public void servedSlotShowsOnTheFinishScreenAndOpensItsLink() throws Exception {
		BufferedImage image = new BufferedImage(225, 100, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		serve(server, "/slots", ("{\"slots\":[{\"slotid\":\"finished1\",\"imgurl\":\"" + base
				+ "/fin1.png\",\"adurl\":\"" + base + "/go\",\"updateTime\":1}]}").getBytes("UTF-8"));
		serve(server, "/fin1.png", png.toByteArray());
		server.start();
		String before = System.setProperty(GdxActivity.ADS_LINK_PROPERTY, base + "/slots");
		try {
			stored.putBoolean("showAds", true).putInt("advert", 1);
			launch();
			for (int i = 0; i < 50 && !host.activity.dynamicAdExists("finished1"); i++)
				host.run(0.1f);
		} finally {
			System.setProperty(GdxActivity.ADS_LINK_PROPERTY, before);
			server.stop(0);
		}
		assertTrue(host.activity.dynamicAdExists("finished1"));

		tap(field(host.screen(), "career"));
		endRace();

		ViewGroup ad = field(host.activity, "adView");
		assertEquals("finished1", ad.getTag());
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) ad.getLayoutParams();
		assertEquals(225, at.width);
		assertEquals(523, at.leftMargin);
		assertEquals(76, at.topMargin);
		ad.getChildAt(0).performClick();
		assertEquals(base + "/go", startedActivity().getDataString());
		assertNull(field(host.activity, "adView"));
	}

	@Test
	public void interstitialOnEverySecondExitFromTheFinish() throws Exception {
		launch();
		AdNetwork ads = field(host.activity, "ads");
		tap(field(host.screen(), "career"));
		FinishScreen finish = endRace();
		tap(finish.getShopBtn());
		tap(finish.getShopBtn());
		tap(field(host.screen(), "nextBtn"));
		tap(field(host.screen(), "nextBtn"));
		finish = endRace();
		tap(finish.getMenuBtn());
		tap(finish.getMenuBtn());
		assertTrue(host.screen() instanceof TitleScreen);
		assertEquals(1, ads.getInterstitialsShown());
	}

	/** Ends the race shown at once (no countdown, no time, no extra time left). */
	private FinishScreen endRace() throws ReflectiveOperationException {
		GameScreen race = (GameScreen) host.screen();
		set(race, "countDownTime", 0f);
		set(race, "timeLeft", 0f);
		set(race, "extraTimeCost", -1);
		host.run(0.6f);
		return field(race, "finishScreen");
	}

	private static void serve(HttpServer server, String path, final byte[] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
