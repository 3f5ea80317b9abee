/*
 * Drives single races through the RaceTest helpers and checks the run's rules. These are the
 * countdown holding the clock and the bike, forward and reverse from the bottom corners,
 * accelerometer lean, the clock and its checkpoint bonus, each pickup type, and the air lift's
 * hook. The last two tests build extra Level objects on the same race and step them directly. The
 * turn helper moves a bike's bodies by hand to test when a bike on its roof dies and whether a
 * respawn rebuilds it the same way.
 */
package com.sytera.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.CountDownClock;
import com.sytera.atv.entities.HUD;
import com.sytera.atv.entities.Pickup;
import com.sytera.atv.physics.Level;
import com.sytera.atv.physics.bikes.BaseTruck;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The run itself. */
public class DrivingTest extends RaceTest {

	@Test
	public void countdownHoldsTheRunThenTheClockRuns() {
		race(0);
		// At 1.5 s the countdown still holds the clock at 13 and the bike at x 100; after a
		// further 2.5 s both must have moved.
		host.run(1.5f);
		assertTrue(((CountDownClock) field(race, "countdownClock")).visible);
		assertEquals(13, timeLeft(), 0);
		assertEquals(100, level.getBike().getBikePosX(), 0);
		host.run(2.5f);
		assertTrue(timeLeft() < 13);
		assertTrue(level.getBike().getBikePosX() > 100);
	}

	@Test
	public void bottomRightDrivesBottomLeftReverses() {
		race(0);
		go();
		// As the assertions show, hold(true) is the driving side and hold(false) the reversing
		// side; after 2.5 s of reverse the frame's x velocity must be negative.
		hold(true, 2);
		assertTrue(level.getBikeDistance() > 15);
		hold(false, 2.5f);
		assertTrue(level.getBike().getFrame().getLinearVelocity().x < 0);
	}

	@Test
	public void tiltingLeansTheBike() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		race(0);
		go();
		float angle = level.getBike().getFrame().getAngle();
		// y reads values[1] on a portrait-native device and -values[0] on a landscape one
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { -3, 3, 0 }).build());
		host.run(0.7f);
		// leanValue follows the tilt: 0.6 for this reading and -1 for the strong opposite one
		// below. The frame's angle must turn by more than 0.3 rad each way.
		assertEquals(0.6f, (Float) field(level, "leanValue"), 0.001f);
		assertTrue(level.getBike().getFrame().getAngle() > angle + 0.3f);
		angle = level.getBike().getFrame().getAngle();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 9, -9, 0 }).build());
		host.run(0.7f);
		assertEquals(-1, (Float) field(level, "leanValue"), 0);
		assertTrue(level.getBike().getFrame().getAngle() < angle - 0.3f);
	}

	/** Start-time level 0 starts the clock at 14 s; checkpoint level 1 makes a checkpoint worth 11 s. */
	@Test
	public void clockRunsDownAndACheckpointAddsTime() {
		stored.putInt("startTimeLevel", 0).putInt("checkPointLevel", 1);
		race(0);
		assertEquals(14, timeLeft(), 0);
		go();
		float before = timeLeft();
		float gained = 0;
		// Holds 0.5 s at a time, up to 12 s, until the clock rises between holds; before keeps the
		// reading taken just ahead of that rise.
		for (int i = 0; i < 24 && gained <= 0; i++) {
			before = timeLeft();
			hold(true, 0.5f);
			gained = timeLeft() - before;
		}
		// The 1 s tolerance on 11 allows for the clock running during the 0.5 s hold, and before <
		// 13 shows the clock had run down from 14 first.
		assertEquals(11, gained, 1);
		assertTrue(before < 13);
	}

	@Test
	public void pickupsPayAndPowerUp() throws Exception {
		// Every pickup upgrade is stored at level 0, so the payouts checked below come from one
		// known setting.
		for (String k : new String[] { "boostLevel", "coinsLevel", "magnetLevel", "stopClockLevel" })
			stored.putInt(k, 0);
		race(0);
		go();
		hold(true, 0.5f);
		int money = Settings.money;
		pickUp(Pickup.Type.COIN);
		assertEquals(money + 1, Settings.money);
		pickUp(Pickup.Type.COINBURST);
		// One coin adds 1 and a coin burst 10 more, 11 above the starting money.
		assertEquals(money + 11, Settings.money);
		assertTrue(Settings.collectedCoinBurst);
		pickUp(Pickup.Type.BOOST);
		assertTrue(level.getBike().getBoostVal() > 0);
		pickUp(Pickup.Type.MAGNET);
		assertTrue(level.getBike().isMagnetOn());
		pickUp(Pickup.Type.STOP_TIME);
		// After the stop-time pickup, the clock must not move during another second of driving.
		float frozen = timeLeft();
		hold(true, 1);
		assertEquals(frozen, timeLeft(), 0);
		assertTrue(Settings.collectedBoost && Settings.collectedMagnet && Settings.collectedStopTime);
	}

	/** Puts a pickup of this type just ahead of the bike and drives into it. */
	private void pickUp(Pickup.Type type) throws Exception {
		Vector2 at = level.getBike().getFrame().getPosition();
		// Built at the frame's position scaled by 40, plus 50 in x, and added straight to the
		// level's pickups list, so the next 0.4 s of driving reaches it.
		Pickup p = new Pickup((int) (at.x * 40 + 50), (int) (at.y * 40), "coin", level.getWorld(),
				host.game().getSoundPlayer(), race);
		// The type is set after construction, so one constructor call serves every kind.
		p.type = type;
		((ArrayList<Pickup>) field(level, "pickups")).add(p);
		hold(true, 0.4f);
		assertTrue(type.name(), p.isCollected());
	}

	@Test
	public void airLiftCarriesTheBikeToTwoHundredMetres() {
		stored.putInt("skip1", 1);
		race(0);
		HUD hud = field(race, "hud");
		// With skip1 stored at 1, only the first air-lift button shows, and tapping it spends the
		// skip.
		assertTrue(hud.airLiftBtn1.visible);
		assertFalse(hud.airLiftBtn2.visible);
		tap(hud.airLiftBtn1);
		assertEquals(0, Settings.skip1);
		assertTrue(level.usingHook());
		// Runs up to 25 s in 1 s steps; while the hook is carrying the bike, the clock must stay
		// at 13.
		for (int i = 0; i < 25 && level.usingHook(); i++) {
			host.run(1);
			if (level.usingHook())
				assertEquals(13, timeLeft(), 0);
		}
		assertFalse(level.usingHook());
		// the hook lets go once it is past 200 m; the bike hangs a little behind it
		assertTrue(level.getBikeDistance() > 190);
	}

	/** Once the hook lets go it climbs away for a second; the jet's throttle works meanwhile. */
	@Test
	public void theThrottleWorksOnceTheHookLetsGo() {
		stored.putInt("skip1", 1).putInt("currentBike", 6);
		race(0);
		tap(((HUD) field(race, "hud")).airLiftBtn1);
		// Steps of 0.1 s, up to 25 s, so the check starts as soon as the hook lets go.
		for (int i = 0; i < 250 && level.usingHook(); i++)
			host.run(0.1f);
		assertFalse(level.usingHook());
		// A finger at (700, 420) is held for two frames. The hook is still set, yet flameTime must
		// have risen, so the throttle acts while the hook climbs away.
		finger(MotionEvent.ACTION_DOWN, 700, 420);
		host.frame();
		host.frame();
		assertNotNull(field(level, "hook"));
		assertTrue((Float) field(level.getBike(), "flameTime") > 0);
		// Lifts the finger so no touch is left held down.
		finger(MotionEvent.ACTION_UP, 700, 420);
	}

	/**
	 * The quad (and the bikes built on it), the army bike, the ladder and the jet, each turned two
	 * and a half times over: dead on its roof on the ground, not once lifted off it upside down.
	 */
	@Test
	public void onlyABikeOnItsRoofOnTheGroundDies() {
		race(0);
		for (int bike : new int[] { 0, 1, 3, 6 }) {
			Settings.currentBike = bike;
			// Each Level is built fresh for the chosen Settings.currentBike and stepped directly,
			// outside the race's own loop.
			Level l = new Level(race, race, host.game().getSoundPlayer());
			step(l, 1);
			// 5π is two and a half turns, leaving the bike upside down and 3 m up; 1.5 s lets it
			// fall onto its roof.
			turn(l.getBike(), (float) (5 * Math.PI), 3);
			step(l, 1.5f);
			assertTrue("bike " + bike, l.getBikeHasDied());
			// An angle of 0 leaves the bike upside down and only lifts it 5 m, so off the ground
			// it must not count as dead.
			turn(l.getBike(), 0, 5);
			step(l, 0.1f);
			assertFalse("bike " + bike, l.getBikeHasDied());
		}
	}

	/** A respawn rebuilds the army bike without leaving its old tracks, and the ladder's torque. */
	@Test
	public void aRespawnRebuildsTheSameBike() {
		race(0);
		for (int bike : new int[] { 1, 3 }) {
			Settings.currentBike = bike;
			Level l = new Level(race, race, host.game().getSoundPlayer());
			// The body count and the back motor's torque are taken before reset, and both must be
			// the same after it.
			int bodies = l.getWorld().getBodyCount();
			float torque = ((RevoluteJoint) field(l.getBike(), "backMotor")).getMaxMotorTorque();
			l.getBike().reset();
			assertEquals("bike " + bike, bodies, l.getWorld().getBodyCount());
			assertEquals("bike " + bike, torque, ((RevoluteJoint) field(l.getBike(), "backMotor")).getMaxMotorTorque(), 0);
		}
	}

	/** Runs the level's own update at 60 steps a second. */
	private void step(Level l, float seconds) {
		// seconds * 60 steps; for example, 1.5 s gives 90 calls of 1/60 s.
		for (int i = 0; i < seconds * 60; i++)
			l.update(1 / 60f, race);
	}

	/** Turns the bike's bodies about its frame by angle radians, at rest, and lifts them up metres. */
	private static void turn(BaseTruck truck, float angle, float up) {
		// The pivot is copied because libGDX's Body.getPosition returns a reused vector that
		// changes as the frame is moved.
		Vector2 pivot = ((Body) field(truck, "frame")).getPosition().cpy();
		for (String name : new String[] { "frame", "frontWheel", "backWheel", "frontAxel", "backAxel" }) {
			Body b = field(truck, name);
			// Bodies that this bike does not have are null and skipped.
			if (b == null)
				continue;
			// Each position is rotated about the pivot by angle and then raised by up. Each body's
			// own angle gains the same amount, so the bike turns as one piece.
			b.setTransform(b.getPosition().cpy().sub(pivot).rotateRad(angle).add(pivot).add(0, up), b.getAngle() + angle);
			// Velocities are zeroed so the bike starts at rest after the move.
			b.setLinearVelocity(0, 0);
			b.setAngularVelocity(0);
		}
	}
}
