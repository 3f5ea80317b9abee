/*
 * Gives shop tests a known saved profile and a finger. player() writes every setting of a
 * returning player. touch() turns game coordinates into view pixels and hands one MotionEvent to
 * the game's view, and drag, tapMid, slide and turnTo build gestures on it. Private state, such as
 * a carousel's images or the store behind the activity's in-app manager, is read through field().
 */
package com.sytera.shop;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.sytera.app.AppTest;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;

import standin.Store;

/**
 * The shops as a player meets them: touches at game coordinates (origin at the screen centre,
 * y up), from a stored state stated in full, since the settings outlive one test.
 */
public abstract class ShopTest extends AppTest {

	/**
	 * Down time of the current gesture: set on ACTION_DOWN and reused by every later event, so the
	 * view sees them all as one gesture.
	 */
	private long down;

	/** A returning player with these coins and cogs, only the first bike and area, nothing else. */
	protected void player(int money, int cogs) {
		stored.putBoolean("pressedPlay", true).putInt("money", money).putInt("cogs", cogs).putInt("totalMoney", 0)
				.putInt("finishes", 10).putInt("healthFinishes", 0).putInt("currentBike", 0).putInt("area", 0)
				.putInt("skip1", 0).putInt("tryAgains", 0);
		// Every bike, area, mission, tutorial and power-up key is written, not only the ones that
		// differ, so nothing an earlier test stored survives.
		for (int i = 0; i < 7; i++)
			stored.putBoolean("unlockedBike" + i, i == 0).putInt("torqueUpLevel" + i, 0).putInt("weightUpLevel" + i, 0)
					.putInt("suspensionUpLevel" + i, 0).putInt("boostUpLevel" + i, 0);
		for (int i = 0; i < 5; i++)
			stored.putBoolean("unlockedArea" + i, i == 0).putInt("bestDistance" + i, 0);
		for (int i = 0; i < 50; i++)
			stored.putBoolean("completedMission" + i, false);
		for (int i = 1; i <= 7; i++)
			stored.putBoolean("shownTut" + i, true);
		for (String p : new String[] { "magnet", "boost", "checkPoint", "coins", "startTime", "stopClock" })
			stored.putInt(p + "Level", -1);
	}

	protected void touch(int action, float x, float y) {
		float w = host.view().getWidth(), h = host.view().getHeight();
		if (action == MotionEvent.ACTION_DOWN)
			down = SystemClock.uptimeMillis();
		// Game x starts at -width/2 and y grows upwards. With a game width of 800 and a view 1600
		// px wide, x = 100 maps to (100 + 400) * 1600 / 800 = 1000 px. With a game height of 480
		// on 960 px, y = 100 maps to (240 - 100) * 960 / 480 = 280 px from the top.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
				(x + Game.getScreenWidth() / 2f) * w / Game.getScreenWidth(),
				(Game.getScreenHeight() / 2f - y) * h / Game.getScreenHeight(), 0);
		host.view().dispatchTouchEvent(e);
		e.recycle();
		host.run(0.1f);
	}

	/** A finger put down at (x1, y1), moved to (x2, y2) and lifted there. */
	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The middle of the area an entity takes touches in (its corners), on the screen. */
	protected Point mid(Entity e) {
		Point a = e.getGlobal(e.getBL()), b = e.getGlobal(e.getTR());
		return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	protected void tapMid(Entity e) {
		Point p = mid(e);
		drag((float) p.x, (float) p.y, (float) p.x, (float) p.y);
	}

	/** A press on one entity released on another. */
	protected void slide(Entity from, Entity to) {
		Point a = mid(from), b = mid(to);
		drag((float) a.x, (float) a.y, (float) b.x, (float) b.y);
	}

	/** Taps the carousel's item i (turning it to the front) and waits for the turn. */
	protected void turnTo(Entity carousel, int i) {
		tapMid(this.<Entity[]> field(carousel, "images")[i]);
		host.run(1.6f);
	}

	protected static String text(Object textObject) {
		return field(textObject, "text");
	}

	/** The purchase last asked of the store, which answers unpaid. */
	protected String requested() {
		Store store = field(field(host.activity, "inAppManager"), "store");
		return store.getRequested();
	}
}
