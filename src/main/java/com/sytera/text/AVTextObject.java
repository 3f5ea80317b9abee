/*
 * Shows text as one child sprite per visible letter: setText clears all children and calls layout,
 * which subclasses override to place lines. Width comes from AVFont.measure and height is one
 * lineHeight.
 */
package com.sytera.text;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

/** A line of text, its bottom-left at x, y; each letter is a child sprite. */
public class AVTextObject extends Entity {

    final AVFont font;
    String text;

    public AVTextObject(AVFont font, String text) {
        this.font = font;
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        // Removes every child, including any added from outside.
        removeAllChildren();
        layout();
    }

    /** Tint with the alpha kept. */
    public void setTint(float r, float g, float b) {
        setTint(r, g, b, getAlpha());
    }

    @Override
    public float getWidth() {
        return font.measure(text);
    }

    @Override
    public float getHeight() {
        return font.lineHeight;
    }

    @Override
    protected float[] contentBounds() {
        return new float[]{0, 0, getWidth(), getHeight()};
    }

    void layout() {
        addLine(text, 0, 0);
    }

    /** Adds the letters of line with the pen starting at x, y. */
    void addLine(String line, float x, float y) {
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch < font.glyphs.length && font.glyphs[ch] != null) {
                // A space gets no sprite but still moves the pen; a character without a glyph
                // neither draws nor moves it.
                if (ch != ' ') {
                    addChild(new AVSprite(x, y, font.glyphs[ch]));
                }
                // Example: in "AB" with advance 10 for A and spacing 2, B starts at x 12.
                x += font.advances[ch] + font.spacing;
            }
        }
    }
}
