/*
 * Loads a list of ad slots described by JSON, keeps that JSON in libGDX preferences for a day, and
 * keeps one texture per slot id for drawing. loadAds must run first, because it sets the shared
 * static slots, textures and game that getLink, getSlot, getTexture and addDefault read. A slot's
 * image comes from a local file when its updateTime is not newer than the saved one. Otherwise a
 * background thread downloads it with copyFile, or with a Copier given to setCopier, and passes
 * texture creation to the game through addDelayed.
 */
package com.sytera.ads;

import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

public class DynamicAdLoader {

	private static Slots slots;
	private static HashMap<String, Texture> textures;

	/**
	 * 86,400,000 ms is 24 hours, so the cached JSON is fetched again once lastUpdate is more than
	 * a day old.
	 */
	private static long updatePeriod = 86400000;

	private static Copier copier = null;
	private static Game game;

	/**
	 * Linear scan that returns the first slot with a matching id, or null when none matches; slots
	 * must already have been set by loadAds.
	 */
	public static String getLink(String slotid) {
		for (int i = 0; i < slots.slots.length; i++) {
			if (slots.slots[i].slotid.equals(slotid)) {
				return slots.slots[i].adurl;
			}
		}
		return null;
	}

	public static Slot getSlot(String slotid) {
		for (int i = 0; i < slots.slots.length; i++) {
			if (slots.slots[i].slotid.equals(slotid)) {
				return slots.slots[i];
			}
		}
		return null;
	}

	/**
	 * Only acts when no slot has this id; adds a slot that links to target, loads
	 * "<imgLocation>.png" from local storage and keys the texture by slotid.
	 */
	public static void addDefault(String slotid, String imgLocation,
			String target) {
		if (getSlot(slotid) == null) {
			Slot slot = new Slot();
			slot.adurl = target;
			slot.slotid = slotid;
			// Grows the array by one so the new slot is appended after the existing ones.
			slots.slots = Arrays.copyOf(slots.slots, slots.slots.length + 1);
			slots.slots[slots.slots.length - 1] = slot;
			Texture t = new Texture(Gdx.files.local(imgLocation + ".png"));
			textures.put(slotid, t);
		}
	}

	/**
	 * Null for a slot with no image, a failed load, or a download whose texture has not been
	 * created yet.
	 */
	public static Texture getTexture(String slotid) {
		return textures.get(slotid);
	}

	public static void loadAds(Game game, final String link) {

		try {
			DynamicAdLoader.game = game;

			// Each call starts from an empty map, so textures from an earlier call are no longer
			// reachable here.
			textures = new HashMap<String, Texture>();

			Preferences prefs = Gdx.app.getPreferences("adverts");
			long lastUpdate = prefs.getLong("lastUpdate", 0);
			String json = prefs.getString("json", "");

			// Fetches when nothing is cached or the cache has expired, e.g. lastUpdate 1,000 and
			// now 86,401,001 gives 86,401,000 < 86,401,001, so it fetches. A failed fetch yields
			// an empty string, which is stored too, so the next call fetches again.
			if (json.equals("") || (lastUpdate + updatePeriod) < System.currentTimeMillis()) {
				json = getJSONFromLink(link);
				prefs.putLong("lastUpdate", System.currentTimeMillis());
				prefs.putString("json", json);
			}

			Gson gson = new Gson();
			try {
				slots = gson.fromJson(json, Slots.class);
			} catch (JsonParseException e) {
				slots = null;
			}
			// Empty or malformed JSON leaves slots null and goes to the else branch, which
			// installs an empty array so the lookups never see null.
			if (slots != null && slots.slots!=null) {
				for (int i = 0; i < slots.slots.length; i++) {
					boolean needNewImage = slots.slots[i].needToUpdate(prefs);

					String extension = ".png";
					String file = slots.slots[i].imgurl;
					if (file == null)
						continue;
					// A URL containing ".jpg" but not ".png" is saved as .jpg; every other URL,
					// including one with neither, is saved as .png.
					if (file.contains(".jpg") && !file.contains(".png"))
						extension = ".jpg";

					// Skips any slot whose id plus extension resolves outside the local storage
					// directory.
					if (!isLocalFile(slots.slots[i].slotid + extension))
						continue;

					if (!needNewImage && Gdx.files.local(slots.slots[i].slotid + extension).exists()) {
						try {
							Texture t = new Texture(Gdx.files.local(slots.slots[i].slotid + extension));
							textures.put(slots.slots[i].slotid, t);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						final int pos = i;
						final String useExtension = extension;

						// download the image in the background, then load the texture on the game thread
						Runnable r = new Runnable() {
							@Override
							public void run() {
								// The file is created before the download starts, and it is
								// deleted again if the download fails.
								File f = Gdx.files.local(slots.slots[pos].slotid + useExtension).file();
								if (!f.exists()) {
									try {
										f.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								String URL_LOCATION = slots.slots[pos].imgurl;

								try {

									copyFile(URL_LOCATION, Gdx.files.local(slots.slots[pos].slotid + useExtension).file().getPath());

									CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
										@Override
										public void codeToRun() {
											Texture t = new Texture(Gdx.files.local(slots.slots[pos].slotid + useExtension));
											textures.put(slots.slots[pos].slotid, t);
										}
									});
									DynamicAdLoader.game.addDelayed(cd);

								} catch (Exception e) {
									// no file left behind, so the next load downloads it again
									f.delete();
									e.printStackTrace();
								}
							}
						};

						final Thread t = new Thread(r);
						t.start();

					}
					// The updateTime is stored as soon as the download is started, not when it
					// finishes; a failed download deletes its file, so it is retried all the same.
					slots.slots[i].save(prefs);
				}
			} else {
				slots = new Slots();
				slots.slots = new Slot[0];
			}

			prefs.flush();
		} catch (Exception e) {
		}
	}

	public static void setCopier(Copier c) {
		DynamicAdLoader.copier = c;
	}

	/**
	 * Without a Copier this streams the URL to the file one byte at a time; with one, it hands
	 * both locations over. In both cases exceptions reach the caller.
	 */
	private static void copyFile(String serverLocation, String localLocation) throws Exception {

		if (copier == null) {
			File localFile = new File(localLocation);
			URL copyurl = new URL(serverLocation);

			try (InputStream in = copyurl.openStream();
					FileOutputStream out = new FileOutputStream(localFile)) {
				int c;
				while ((c = in.read()) != -1) {
					out.write(c);
				}
			}
		} else {
			copier.copyFile(serverLocation, localLocation);
		}

	}

	/**
	 * Compares canonical paths; the appended separator stops a sibling such as "/data/appx/f" from
	 * matching the base "/data/app".
	 */
	private static boolean isLocalFile(String name) {
		try {
			String base = Gdx.files.local("").file().getCanonicalPath();
			String path = Gdx.files.local(name).file().getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	/**
	 * Returns the whole response decoded as UTF-8, or an empty string if opening or reading fails.
	 */
	private static String getJSONFromLink(String link) {
		InputStream is;
		String s = "";
		try {
			is = new URL(link).openStream();

			try (BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
				s = readAll(rd);
			}
			// done json file loading

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
