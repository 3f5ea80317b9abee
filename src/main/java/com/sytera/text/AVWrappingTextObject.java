/*
 * Wraps text greedily word by word into lines that fit wrapWidth, then lays them out top to bottom
 * with the chosen justification.
 */
package com.sytera.text;

import java.util.ArrayList;

/** Text broken into lines no wider than wrapWidth (unscaled), each justified in that width. */
public class AVWrappingTextObject extends AVTextObject {

    public enum Justification {
        LEFT, CENTER, RIGHT
    }

    private final float wrapWidth;
    private Justification justification = Justification.LEFT;
    private int lineCount;

    public AVWrappingTextObject(AVFont font, String text, float wrapWidth) {
        // The super constructor already runs layout before wrapWidth is set, so it gets empty
        // text, and the real text is set once the field holds its value.
        super(font, "");
        this.wrapWidth = wrapWidth;
        setText(text);
    }

    public void setJustification(Justification justification) {
        this.justification = justification;
        setText(text);
    }

    @Override
    public float getWidth() {
        return wrapWidth;
    }

    @Override
    public float getHeight() {
        return lineCount * font.lineHeight;
    }

    /** First line on top; the box's bottom-left is at x, y. */
    @Override
    void layout() {
        ArrayList<String> lines = new ArrayList<String>();
        // The -1 limit keeps trailing empty paragraphs, so "a\n" gives two lines.
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                // A single word wider than wrapWidth still gets its own line, since an empty line
                // always takes the next word.
                if (!line.isEmpty() && font.measure(longer) > wrapWidth) {
                    lines.add(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            lines.add(line);
        }
        lineCount = text.isEmpty() ? 0 : lines.size();
        for (int i = 0; i < lineCount; i++) {
            float free = wrapWidth - font.measure(lines.get(i));
            float x = justification == Justification.CENTER ? free / 2 : justification == Justification.RIGHT ? free : 0;
            // With 3 lines of height 20 the rows sit at y 40, 20 and 0.
            addLine(lines.get(i), x, (lineCount - 1 - i) * font.lineHeight);
        }
    }
}
