/*
 * Draws a small ATV stat panel centred on its own origin, with a title, a six-step level bar and a
 * cost row below. Callers choose the visible level with setValue and fill the cost row with
 * setUpgradeCost, clearUpgradeCost or setMaxUpgrade. showGlow and removeGlow add and drop a
 * highlight sprite.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;

public class ShopPanel extends Entity {

    private final AVSprite back;

    private final AVSprite[] bars;
    private final Entity coinHolder;
    private final AVTextObject costTxt;
    private final AVSprite coinArt;

    private boolean glowing = false;
    private AVSprite glow;

    public ShopPanel(int position) {
        back = new AVSprite(Assets.shop.getTextureRegion("atv-panel"));
        // Offsets the background by half its size so the panel's origin is its centre.
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        addChild(back);

        AVTextObject title;

        // Positions 1–4 pick the stat name; any other value falls back to "Power".
        switch (position) {
            case 1:
                title = new AVTextObject(Assets.font, "Power");
                break;
            case 2:
                title = new AVTextObject(Assets.font, "Acceleration");
                break;
            case 3:
                title = new AVTextObject(Assets.font, "Lean");
                break;
            case 4:
                title = new AVTextObject(Assets.font, "Health");
                break;
            default:
                title = new AVTextObject(Assets.font, "Power");
                break;
        }

        title.setScale(0.5f, 0.45f);
        // Centres the title horizontally by its scaled width and places it 1 unit below the
        // background's top edge.
        title.setPosition(back.getWidth() / 2 + back.getX() - (title.getWidth() * title.scaleX) / 2, back.getY() + back.getHeight() - title.getHeight() * title.scaleY - 1);
        addChild(title);

        bars = new AVSprite[6];
        // All six bar sprites sit at the same spot under the title; setValue leaves exactly one
        // visible.
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new AVSprite(Assets.title.getTextureRegion("bar-small" + i));
            bars[i].setPosition(back.getX() + back.getWidth() / 2 - bars[i].getWidth() / 2, title.getY() - bars[i].getHeight() + 2);
            addChild(bars[i]);
        }
        coinHolder = new Entity();
        coinArt = new AVSprite(Assets.shop.getTextureRegion("money"));
        coinArt.setScale(0.7f);
        coinHolder.addChild(coinArt);

        costTxt = new AVTextObject(Assets.font, "");
        coinHolder.addChild(costTxt);
        costTxt.setScale(0.5f, 0.45f);

        costTxt.setPosition(coinArt.getX() + coinArt.getWidth() * coinArt.scaleX + 2, 0);
        // Centres the cost row by half the combined scaled widths of icon and text, shifted 3
        // left, just below the background; with empty text only the icon width counts.
        coinHolder.setPosition(-((coinArt.getWidth() * coinArt.scaleX) + (costTxt.getWidth() * costTxt.scaleX)) / 2 - 3, back.getY() - 2);

        addChild(coinHolder);
    }

    @Override
    public boolean contains(float tX, float tY) {
        return back.contains(tX, tY);
    }

    /**
     * Corners are padded 15 units outward and given in parent coordinates by adding the panel's x
     * and y.
     */
    @Override
    public Point getBL() {
        return new Point(x + back.getX() - 15, y + back.getY() - 15);
    }

    @Override
    public Point getTL() {
        return new Point(x + back.getX() - 15, y + back.getY() + back.getHeight() + 15);
    }

    @Override
    public Point getTR() {
        return new Point(x + back.getX() + back.getWidth() + 15, y + back.getY() + back.getHeight() + 15);
    }

    @Override
    public Point getBR() {
        return new Point(x + back.getX() + back.getWidth() + 15, y + back.getY() - 15);
    }

    /**
     * Hides every bar and shows bars[pos], so pos must be 0–5.
     */
    public void setValue(int pos) {
        for (int i = 0; i < bars.length; i++) {
            bars[i].visible = false;
        }
        bars[pos].visible = true;
    }

    /**
     * Blanks the text and hides the icon; the holder keeps its last position.
     */
    public void clearUpgradeCost() {
        costTxt.setText("");
        coinArt.visible = false;
    }

    /**
     * Re-centres because the text width changes with the number of digits.
     */
    public void setUpgradeCost(int cost) {
        costTxt.setText("" + cost);
        coinArt.visible = true;

        coinHolder.setPosition(-((coinArt.getWidth() * coinArt.scaleX) + (costTxt.getWidth() * costTxt.scaleX)) / 2 - 3, back.getY() - 2);
    }

    /**
     * Changes only the text; the icon's visibility is left as the last call set it.
     */
    public void setMaxUpgrade() {
        costTxt.setText("max");
    }

    /**
     * Reports whether showGlow has been called on this panel.
     */
    public boolean isGlowing() {
        return glowing;
    }

    public void removeGlow() {
        if (glow != null) {
            removeChild(glow);
            glow = null;
        }
    }

    /**
     * Centres the glow sprite on the panel's origin.
     */
    public void showGlow() {
        glowing = true;
        glow = new AVSprite(Assets.futureBack.getTextureRegion("glow3"));
        glow.setPosition(-glow.getWidth() / 2, -glow.getHeight() / 2);
        addChild(glow);
    }
}
