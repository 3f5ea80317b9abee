/*
 * Base for the race checks. Before each case it seeds the stored preferences with a blank player.
 * It then launches into a GameScreen in a chosen area and keeps that screen and its Level in
 * fields for the helpers. The helpers drive the run through real Android touch events, timed host
 * frames and reflective writes, such as setting the bike's health to end the run.
 */
package com.sytera.race;

import java.util.ArrayList;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.sytera.app.AppTest;
import com.sytera.atv.physics.Level;
import com.sytera.atv.screens.GameScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;

import org.junit.Before;

/**
 * A race as a player starts it: the first Play on the title goes straight into a run.
 */
public abstract class RaceTest extends AppTest {

	/**
	 * Set by race(); null until then, so every helper that touches race or level needs race()
	 * first.
	 */
	protected GameScreen race;
	protected Level level;

	/** A player with nothing yet: no money, upgrades, boosts, missions or records. */
	@Before
	public void newPlayer() {
		stored.putInt("money", 0).putInt("cogs", 0).putInt("currentBike", 0).putInt("highScore", 0)
				.putInt("finishes", 0).putInt("healthFinishes", 0).putInt("tryAgains", 0).putBoolean("sounds", true);
		// -1 marks a pickup not yet bought; buying one in the shop raises it to 0.
		for (String k : new String[] { "boostLevel", "checkPointLevel", "coinsLevel", "magnetLevel", "startTimeLevel",
				"stopClockLevel" })
			stored.putInt(k, -1);
		for (String k : new String[] { "skip1", "skip2", "skip3", "torqueUpLevel0", "weightUpLevel0",
				"suspensionUpLevel0", "boostUpLevel0" })
			stored.putInt(k, 0);
		for (String k : new String[] { "collectedStopTime", "collectedMagnet", "collectedCoinBurst", "collectedBoost" })
			stored.putBoolean(k, false);
		for (int i = 0; i < 5; i++)
			stored.putInt("bestDistance" + i, 0).putBoolean("unlockedArea" + i, i == 0);
		for (int i = 0; i < 50; i++)
			stored.putBoolean("completedMission" + i, false);
	}

	/** Launches in the given area (Settings.Area ordinal, unlocked) and taps Play. */
	protected void race(int area) {
		// Written before launch() so the launched app starts with them.
		stored.putInt("area", area).putBoolean("unlockedArea" + area, true);
		launch();
		tap(field(host.screen(), "career"));
		race = (GameScreen) host.screen();
		// Read reflectively from the screen so the checks can reach the bike and its world.
		level = field(race, "level");
	}

	/** Plays out the 3 s countdown. */
	protected void go() {
		// 0.2 s past the countdown so the run is under way.
		host.run(3.2f);
	}

	/** A finger down (or, with ACTION_UP, lifted) at screen pixels (origin top-left). */
	protected void finger(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the last argument is the meta state.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		host.view().dispatchTouchEvent(e);
		// Returned to the event pool once dispatched.
		e.recycle();
	}

	/** Holds the screen's bottom-right (go) or bottom-left (back) quarter for some seconds. */
	protected void hold(boolean forward, float seconds) {
		float x = forward ? 700 : 100;
		finger(MotionEvent.ACTION_DOWN, x, 420);
		host.run(seconds);
		finger(MotionEvent.ACTION_UP, x, 420);
		// One more frame so the game sees the lift before the caller goes on.
		host.frame();
	}

	/** Taps the middle of an entity (buttons stacked 10 px apart share their padded edges). */
	protected void tapMiddle(Entity e) {
		// Centre of the entity in its local coordinates, turned into global game coordinates whose
		// origin is the screen centre with y up.
		Point p = e.getGlobal(new Point(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2));
		// Shifts by half the screen and flips y for a top-left origin, then scales to the view's
		// pixels: with an 800x480 game in an 800x480 view, p = (100, 100) becomes (500, 140).
		host.tap((float) (p.x + Game.getScreenWidth() / 2) * host.view().getWidth() / Game.getScreenWidth(),
				(float) (Game.getScreenHeight() / 2 - p.y) * host.view().getHeight() / Game.getScreenHeight());
	}

	protected float timeLeft() {
		return race.getTimeLeft();
	}

	/** What a crash into the ground does in the end: the bike's health runs out. */
	protected void crash() {
		set(level.getBike(), "health", 0f);
	}

	/** Sprites under e whose texture region was not found (TextureManager gives null). */
	protected static int blankSprites(Layer e) {
		// Counts this node, then recurses into its children so the whole tree under e is walked.
		int n = e instanceof AVSprite && field(e, "region") == null ? 1 : 0;
		for (Layer c : (ArrayList<Layer>) field(e, "children"))
			n += blankSprites(c);
		return n;
	}
}
