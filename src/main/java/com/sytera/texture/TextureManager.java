/*
 * Loads one texture and maps each SubTexture name to a region of it; every region shares that
 * texture, and getTextureRegion hands out the same instance each time.
 */
package com.sytera.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

/**
 * One atlas image and its XML layout: SubTexture elements with name, x, y, width and height,
 * x and y from the top-left of the image.
 */
public class TextureManager {

    private final HashMap<String, AVTextureRegion> regions = new HashMap<String, AVTextureRegion>();

    public TextureManager(String pngPath, String xmlPath) {
        Texture texture = new Texture(Gdx.files.internal(pngPath));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(xmlPath));
        for (XmlReader.Element sub : root.getChildrenByName("SubTexture")) {
            // A repeated name overwrites the earlier entry, since HashMap.put keeps the last one.
            regions.put(sub.getAttribute("name"), new AVTextureRegion(texture, sub.getIntAttribute("x"),
                    sub.getIntAttribute("y"), sub.getIntAttribute("width"), sub.getIntAttribute("height")));
        }
    }

    /** The shared region of that exact name, or null when the atlas has none. */
    public AVTextureRegion getTextureRegion(String name) {
        // Lookup is exact and case-sensitive; a missing name gives null, which callers must check.
        return regions.get(name);
    }
}
