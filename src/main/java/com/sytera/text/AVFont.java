/*
 * Loads a bitmap font into tables indexed by character code 0..255: glyphs holds each region and
 * advances its pen step. Characters the XML lacks stay null and are skipped by measure and by
 * AVTextObject's layout.
 */
package com.sytera.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.XmlReader;
import com.sytera.texture.AVTextureRegion;

/**
 * A bitmap font: a PNG of glyph cells and an XML of {@code <font lineHeight base>} with
 * {@code <char id x y width height xadvance/>} per character (x, y from the top-left of the PNG;
 * every cell is lineHeight tall).
 */
public class AVFont {

    final AVTextureRegion[] glyphs = new AVTextureRegion[256];
    final int[] advances = new int[256];
    final int lineHeight;
    /** Extra pixels between letters. */
    final int spacing;

    public AVFont(String pngPath, String xmlPath, int spacing) {
        this.spacing = spacing;
        Texture texture = new Texture(Gdx.files.internal(pngPath));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(xmlPath));
        lineHeight = root.getIntAttribute("lineHeight");
        for (XmlReader.Element c : root.getChildrenByName("char")) {
            int id = c.getIntAttribute("id");
            // Ids outside 0..255 are dropped without notice; a repeated id keeps its last entry.
            if (id >= 0 && id < glyphs.length) {
                glyphs[id] = new AVTextureRegion(texture, c.getIntAttribute("x"), c.getIntAttribute("y"),
                        c.getIntAttribute("width"), c.getIntAttribute("height"));
                advances[id] = c.getIntAttribute("xadvance");
            }
        }
    }

    /** Unscaled width of s on one line: the advances plus the spacing between letters. */
    float measure(String s) {
        float width = 0;
        int letters = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Counts spaces like any other glyph that exists, matching the pen advance in
            // AVTextObject.addLine.
            if (ch < glyphs.length && glyphs[ch] != null) {
                width += advances[ch];
                letters++;
            }
        }
        // Example: advances 10 and 12 with spacing 2 give 10+12+2 = 24; one letter gets no
        // spacing, and an empty string gives 0.
        return letters > 1 ? width + spacing * (letters - 1) : width;
    }
}
