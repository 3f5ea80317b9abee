/*
 * Base for end-to-end tests: a test adjusts the stored preferences, calls launch to commit them
 * and start the Host, then taps entities and reads private fields through the reflection helpers.
 */
package com.sytera.app;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytera.gdxutils.Entity;
import com.sytera.host.Host;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as a player meets it: launched on the host, touched at the places things are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Host host;

	/**
	 * What the game stored before this launch: by default a first launch ever. The game's settings
	 * live in statics that outlive one test, so each test states them.
	 */
	protected SharedPreferences.Editor stored;

	@Before
	public void firstLaunch() {
		// Nothing is written until launch commits, so a test's own puts made before launch
		// override these defaults.
		stored = RuntimeEnvironment.getApplication().getSharedPreferences("ATV", Context.MODE_PRIVATE).edit()
				.putInt("opens", 0).putBoolean("pressedPlay", false).putLong("lastJumpTime", 0)
				.putBoolean("setNotification", false);
	}

	protected void launch() {
		stored.commit();
		host = new Host();
	}

	/**
	 * Taps the middle of an entity's bottom edge, 5 px up.
	 */
	protected void tap(Entity e) {
		// Converts from the virtual screen, centred at 0,0 with y up, to view pixels with y down:
		// with 800x480 in a 1600x960 view, the point (0,0) becomes (800, 480).
		Point p = e.getGlobal(new Point(e.getX() + e.getWidth() / 2, e.getY() + 5));
		float w = host.view().getWidth(), h = host.view().getHeight();
		host.tap((float) (p.x + Game.getScreenWidth() / 2) * w / Game.getScreenWidth(),
				(float) (Game.getScreenHeight() / 2 - p.y) * h / Game.getScreenHeight());
	}

	protected Intent startedActivity() {
		return shadowOf(host.activity).getNextStartedActivity();
	}

	protected static void set(Object o, String name, Object value) {
		try {
			// Walks up from the runtime class, so a subclass field hides one of the same name
			// higher up; no match throws IllegalArgumentException.
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						f.set(o, value);
						return;
					}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException(name);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		try {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					// The cast is unchecked: a wrong T fails with ClassCastException only where
					// the caller uses the result.
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
			throw new NoSuchFieldException(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
