/*
 * Holds the game's texture atlases and font as static fields, each built from a PNG image and an
 * XML description under data/. The fields stay null until load runs, so load must come before any
 * of them is read. BikeGame.create calls it after Settings and the sounds are loaded. loadTexture
 * instead builds a standalone texture from an internal asset path.
 */
package com.sytera.atv;

import com.sytera.text.AVFont;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class Assets {

	public static TextureManager shop;
	public static TextureManager common;
	public static TextureManager bike;
	public static TextureManager title;
	public static TextureManager planetBack;
	public static TextureManager planet;
	public static TextureManager futureBack;
	public static TextureManager future;
	public static TextureManager lavaBack;
	public static TextureManager lava;
	public static TextureManager seaBack;
	public static TextureManager sea;
	public static TextureManager snowBack;
	public static TextureManager snow;
	public static TextureManager stunt;
	public static TextureManager complete;
	public static TextureManager extra;
	public static TextureManager vids;

	public static AVFont font;

	/**
	 * Each call creates a new Texture from the packaged internal files, not from local storage.
	 */
	public static Texture loadTexture(String file) {
		return new Texture(Gdx.files.internal(file));
	}

	/**
	 * Replaces every field with a new instance, so calling it again rebuilds all atlases rather
	 * than reusing earlier ones.
	 */
	public static void load() {

		title = new TextureManager("data/graphics/png/title.png", "data/graphics/xml/title.xml");
		bike = new TextureManager("data/graphics/png/bike.png", "data/graphics/xml/bike.xml");
		snow = new TextureManager("data/graphics/png/snow.png", "data/graphics/xml/snow.xml");
		snowBack = new TextureManager("data/graphics/png/snowback.png", "data/graphics/xml/snowback.xml");
		planet = new TextureManager("data/graphics/png/planet.png", "data/graphics/xml/planet.xml");
		planetBack = new TextureManager("data/graphics/png/planetback.png", "data/graphics/xml/planetback.xml");
		sea = new TextureManager("data/graphics/png/sea.png", "data/graphics/xml/sea.xml");
		seaBack = new TextureManager("data/graphics/png/seaback.png", "data/graphics/xml/seaback.xml");

		future = new TextureManager("data/graphics/png/future.png", "data/graphics/xml/future.xml");
		futureBack = new TextureManager("data/graphics/png/futureback.png", "data/graphics/xml/futureback.xml");
		lava = new TextureManager("data/graphics/png/lava.png", "data/graphics/xml/lava.xml");
		lavaBack = new TextureManager("data/graphics/png/lavaback.png", "data/graphics/xml/lavaback.xml");

		stunt = new TextureManager("data/graphics/png/stuntjump.png", "data/graphics/xml/stuntjump.xml");
		shop = new TextureManager("data/graphics/png/shop.png", "data/graphics/xml/shop.xml");
		common = new TextureManager("data/graphics/png/common.png", "data/graphics/xml/common.xml");
		complete = new TextureManager("data/graphics/png/complete.png", "data/graphics/xml/complete.xml");
		extra = new TextureManager("data/graphics/png/extra.png", "data/graphics/xml/extra.xml");
		vids = new TextureManager("data/graphics/png/vids.png", "data/graphics/xml/vids.xml");

		font = new AVFont("data/fonts/font.png", "data/fonts/font.xml", 2);

	}
}
