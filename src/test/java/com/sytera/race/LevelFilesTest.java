/*
 * Loads every level XML under the assets' data/levels directories through Level's own parser. For
 * each one it checks that exactly one section is added and that no sprite is left without its
 * texture region. It then checks that no Box2D ground edge is shorter than 3 px. Gdx.files is
 * swapped for a proxy that sends every internal read under data/levels/ to the path held in the
 * file field, so that field must be set before each construction or load. The real Files is put
 * back in a finally block so later cases see it.
 */
package com.sytera.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.sytera.atv.Settings;
import com.sytera.atv.physics.Level;
import com.sytera.atv.physics.StuntLevel;

import org.junit.Test;

public class LevelFilesTest extends RaceTest {

	/**
	 * Path the proxy hands to Files.internal in place of whatever data/levels path Level asks for.
	 */
	private String file;

	/**
	 * Level picks its sections at random; here every read of data/levels/... gets the file under
	 * test instead, so each file goes through Level's own parsing (StuntLevel reads its one file).
	 */
	@Test
	public void everyLevelFileLoadsWithAllItsArt() {
		race(0);
		final Files files = Gdx.files;
		// Every Files method goes to the saved real instance; only internal calls on data/levels/
		// paths get their argument swapped.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("internal") && ((String) args[0]).startsWith("data/levels/"))
							args = new Object[] { file };
						try {
							return m.invoke(files, args);
						} catch (InvocationTargetException e) {
							// Unwrapping InvocationTargetException makes a file that cannot be
							// read fail with its own exception rather than a reflection wrapper.
							throw e.getCause();
						}
					}
				});
		int count = 0;
		try {
			// The empty name is the levels root; its entry pairs with SNOW and, for the
			// constructor only, borrows snow/easy1.xml.
			String[] dirs = { "snow", "planet", "sea", "future", "lava", "" };
			Settings.Area[] areas = { Settings.Area.SNOW, Settings.Area.PLANET, Settings.Area.UNDERWATER,
					Settings.Area.FUTURE, Settings.Area.LAVA, Settings.Area.SNOW };
			for (int d = 0; d < dirs.length; d++) {
				Settings.currentArea = areas[d];
				// Set before new Level because the constructor already reads a level; lava starts
				// from start.xml, every other area from easy1.xml, so for d = 5 this is
				// data/levels/snow/easy1.xml.
				file = "data/levels/" + dirs[d == 5 ? 0 : d] + "/" + (d == 4 ? "start.xml" : "easy1.xml");
				Level level = new Level(race, race, host.game().getSoundPlayer());
				// Level's own list of loaded sections; each load must grow it by exactly one.
				ArrayList<?> loaded = field(level, "areas");
				for (File f : new File("src/main/assets/data/levels/" + dirs[d]).listFiles()) {
					// Subdirectories are skipped, so the root pass sees only the loose files at
					// its top.
					if (f.isDirectory() || f.getName().equals("moneyjump.xml"))
						continue;
					file = "data/levels/" + (d == 5 ? "" : dirs[d] + "/") + f.getName();
					int before = loaded.size();
					// Lava sections go through loadLavaLevel, the rest through loadLevel.
					if (areas[d] == Settings.Area.LAVA)
						level.loadLavaLevel(false, race);
					else
						level.loadLevel(race);
					assertEquals(file, before + 1, loaded.size());
					assertEquals(file, 0, blankSprites(level));
					count++;
				}
			}
		} finally {
			Gdx.files = files;
		}
		// Total files checked across all six passes; adding or removing a level file in the assets
		// changes it.
		assertEquals(228, count);
		assertEquals(0, blankSprites(new StuntLevel(race, race, host.game().getSoundPlayer())));
	}

	/** Ground points within 3 px of the last kept one are dropped: no ground edge is shorter. */
	@Test
	public void groundEdgesJoinPointsMoreThan3PxApart() {
		race(0);
		assertNoShortEdges(level.getWorld());
		assertNoShortEdges(new StuntLevel(race, race, host.game().getSoundPlayer()).getWorld());
	}

	private static void assertNoShortEdges(World world) {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		Vector2 a = new Vector2(), b = new Vector2();
		int edges = 0;
		for (Body body : bodies)
			for (Fixture f : body.getFixtureList())
				if (f.getShape() instanceof EdgeShape) {
					((EdgeShape) f.getShape()).getVertex1(a);
					((EdgeShape) f.getShape()).getVertex2(b);
					// The vertex distance is multiplied by 40 before it is compared with the 3 px
					// limit.
					assertTrue(a + " " + b, a.dst(b) * 40 > 3);
					edges++;
				}
		// More than ten edges are required so the check cannot pass on a world with no ground.
		assertTrue(edges > 10);
	}
}
