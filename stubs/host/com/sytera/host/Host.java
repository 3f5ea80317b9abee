/*
 * Unlike a device, no GL thread draws on its own: onDrawFrame runs on the test thread only inside
 * frame(), run(), tap(), back() and resume(). Each frame is followed by idle(), which moves the
 * main looper's clock on by the real nanoseconds since the previous idle and runs what fell due.
 * The GL10 handed to libGDX answers only version strings and identity calls and returns null from
 * everything else.
 */
package com.sytera.host;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.sytera.activities.GdxActivity;
import com.sytera.atvdistance.AtvActivity;
import com.sytera.atvdistance.R;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host stand-in (tests only) for what a device does around the app: it launches AtvActivity under
 * Robolectric, plays the GL thread (Robolectric runs none: onSurfaceCreated, onSurfaceChanged, then
 * onDrawFrame once a frame, in real time) and delivers a person's touches and keys to libGDX's view.
 * Must run inside a Robolectric test.
 */
public class Host {

	public static final long FRAME_NANOS = 33_000_000L;

	static {
		// the game's ad slot list: an empty one unless a test serves its own, never the ad server
		if (System.getProperty(GdxActivity.ADS_LINK_PROPERTY) == null)
			System.setProperty(GdxActivity.ADS_LINK_PROPERTY, "file:/dev/null");
	}

	public final ActivityController<AtvActivity> controller;
	public final AtvActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = glStandIn();
	private long lastFrame = System.nanoTime();

	public Host() {
		registerMusic();
		controller = Robolectric.buildActivity(AtvActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, new EGLConfig() {
		});
		// create() and resize() run here
		graphics.onSurfaceChanged(gl, graphics.getWidth(), graphics.getHeight());
		idle();
	}

	/**
	 * Robolectric's MediaPlayer.create returns null for a source it has no media info for.
	 */
	private static void registerMusic() {
		String pkg = "com.sytera.atvdistance";
		for (Field f : R.raw.class.getFields()) {
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + f.getInt(null)),
						new ShadowMediaPlayer.MediaInfo(60000, 0));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * A GL10 whose version string reads like an OpenGL ES 2.0 device; its other calls do nothing.
	 */
	private static GL10 glStandIn() {
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("glGetString"))
					return ((Integer) args[0]) == GL10.GL_VERSION ? "OpenGL ES 2.0" : "host";
				if (method.getName().equals("toString"))
					return "GL10 stand-in";
				if (method.getName().equals("hashCode"))
					return System.identityHashCode(proxy);
				if (method.getName().equals("equals"))
					return proxy == args[0];
				return null;
			}
		};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, handler);
	}

	public Game game() {
		return (Game) activity.getApplicationListener();
	}

	/**
	 * The screen the game shows now.
	 */
	public Screen screen() {
		try {
			Field f = Game.class.getDeclaredField("screen");
			f.setAccessible(true);
			return (Screen) f.get(game());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether a loading view (a progress spinner) covers the game.
	 */
	public boolean loadingShown() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar)
				return true;
		}
		return false;
	}

	public View view() {
		return graphics.getView();
	}

	/**
	 * One frame of the GL thread, then the UI thread's due work, with Android's clock moved on by
	 * the time that really passed.
	 */
	public void frame() {
		graphics.onDrawFrame(gl);
		idle();
	}

	private void idle() {
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
		lastFrame = now;
	}

	/**
	 * Frames for about this many seconds of real time, at about 30 a second.
	 */
	public void run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			long start = System.nanoTime();
			frame();
			long left = FRAME_NANOS - (System.nanoTime() - start);
			if (left > 0) {
				try {
					Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		} while (System.nanoTime() < end);
	}

	/**
	 * A finger down at (x, y) screen pixels, held a few frames, then lifted.
	 */
	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		run(0.1f);
		touch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		run(0.1f);
	}

	private void touch(MotionEvent event) {
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The BACK key pressed and released.
	 */
	public void back() {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.1f);
	}

	/**
	 * The app leaves the screen. Android's GL thread keeps drawing while the UI thread waits for
	 * libGDX to pause (and, when finishing, to dispose); here a thread plays that part.
	 */
	public void pause() {
		// While pause or destroy is set in AndroidGraphics, the helper thread calls onDrawFrame
		// every 5 ms, so controller.pause() on this thread sees libGDX respond. It is interrupted
		// and joined even if pause throws.
		Thread glThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (flag("pause") || flag("destroy"))
						graphics.onDrawFrame(gl);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "GL stand-in");
		glThread.start();
		try {
			controller.pause();
		} finally {
			glThread.interrupt();
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle();
	}

	private boolean flag(String name) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getBoolean(graphics);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app comes back; the game resumes on the next frame.
	 */
	public void resume() {
		controller.resume();
		run(0.1f);
	}
}
