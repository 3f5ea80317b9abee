/*
 * Builds a hidden shop panel for buying cogs: a background centred on the origin, a free-cogs
 * button, four purchase buttons stacked downward, two badge sprites, an optional coin button and a
 * close sprite. Each purchase button comes from makeButton, which composes idle and pressed Entity
 * trees that share the same amount, icon, "for" and price objects, so only the background copy
 * differs between the two states. Prices come from game.getBase().getInAppPrice, with a fixed
 * fallback string for each tier. Positions are set in the window's local coordinates relative to
 * the background or to earlier buttons, so the construction order matters.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.inapp.InAppPurchases;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;

public class CogWindow extends Entity {

    public AVSprite close;
    /**
     * Left null when the window is built with showCoins false, so callers must check it before
     * use.
     */
    public AVSprite coinBtn;
    /**
     * Tiers ia1 to ia4 offer 250, 550, 2,500 and 5,000 cogs and use InAppPurchases.codes entries 4
     * to 7; freeCogs uses one region for both of its states.
     */
    public BaseButton ia1, ia2, ia3, ia4, freeCogs;

    /**
     * Delegates with showCoins set to true, so the coin button is created.
     */
    public CogWindow(Game game) {
        this(true, game);
    }

    public CogWindow(boolean showCoins, Game game) {

        visible = false;
        AVSprite back = new AVSprite(Assets.shop.getTextureRegion("cogWindow"));
        // Centres the background on the window origin, so offsets such as the 135 below are
        // measured from the panel centre.
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        addChild(back);

        freeCogs = new BaseButton(Assets.vids.getTextureRegion("watch coge"), Assets.vids.getTextureRegion("watch coge"));
        addChild(freeCogs);
        // Right edge sits 10 units left of centre and the top edge is at y = 135.
        freeCogs.setPosition(-freeCogs.getWidth() - 10, 135 - freeCogs.getHeight());

        // Each price is looked up by its product code, and the second argument is the text
        // returned as a fallback.
        ia1 = makeButton("orange button", "250", "cogs", game.getBase().getInAppPrice(InAppPurchases.codes[4], "$1.99"), false);
        ia2 = makeButton("dark button", "550", "cogs", game.getBase().getInAppPrice(InAppPurchases.codes[5], "$2.99"), false);
        ia3 = makeButton("dark button", "2,500", "cogs", game.getBase().getInAppPrice(InAppPurchases.codes[6], "$13.99"), false);
        ia4 = makeButton("blue button", "5,000", "cogs", game.getBase().getInAppPrice(InAppPurchases.codes[7], "$20.99"), false);

        addChild(ia1);
        addChild(ia2);
        addChild(ia3);
        addChild(ia4);

        ia1.setPosition(10, 70);
        // Each button is stacked below the previous one with a 15-unit gap. With 60-unit-high
        // buttons, ia2 lands at 70 - 60 - 15 = -5, ia3 at -80 and ia4 at -155. Each line reads the
        // Y of the button above, so that button must be placed first.
        ia2.setPosition(10, ia1.getY() - ia2.getHeight() - 15);
        ia3.setPosition(10, ia2.getY() - ia3.getHeight() - 15);
        ia4.setPosition(10, ia3.getY() - ia4.getHeight() - 15);

        if (showCoins) {
            coinBtn = new AVSprite(Assets.shop.getTextureRegion("coin button"));
            // Horizontally centred and dropped 10 units below the background's bottom edge.
            coinBtn.setPosition(-coinBtn.getWidth() / 2, back.getY() - 10);
            addChild(coinBtn);

        }

        AVSprite value = new AVSprite(Assets.shop.getTextureRegion("best value"));
        AVSprite popular = new AVSprite(Assets.shop.getTextureRegion("most popular"));

        // The badge overlaps ia4's right edge by 30 units and is vertically centred on ia4, nudged
        // up by 3.
        value.setPosition(ia4.getX() + ia4.getWidth() - 30, ia4.getY() + ia4.getHeight() / 2 - value.getHeight() / 2 + 3);
        // This badge starts at ia1's right edge but is pushed 58 units below ia1's vertical
        // centre.
        popular.setPosition(ia1.getX() + ia1.getWidth() - 30, ia1.getY() + ia1.getHeight() / 2 - popular.getHeight() / 2 - 58);

        addChild(value);
        addChild(popular);

        // Each corner getter returns the sprite's corner moved 15 units outward, describing a
        // rectangle larger than the drawn texture on every side.
        close = new AVSprite(Assets.shop.getTextureRegion("close")) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 15);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 15);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };
        // Puts the centre of the close sprite 15 units in from the background's top-right corner,
        // because x + width/2 works out to the background's right edge - 15, and likewise for y.
        close.setPosition(back.getX() + back.getWidth() - close.getWidth() / 2 - 15, back.getY() + back.getHeight() - close.getHeight() / 2 - 15);
        addChild(close);
    }

    /**
     * Returns a button whose idle and pressed trees each get their own background sprite but share
     * the label objects. The labels run left to right as amount, icon, "for" and price, each
     * centred vertically in the background.
     */
    private BaseButton makeButton(String back, String amount, String image, String cost, boolean getJar) {

        Entity pressed = new Entity();
        Entity unPressed = new Entity();

        AVSprite t = new AVSprite(Assets.shop.getTextureRegion(back));
        AVSprite t2 = new AVSprite(Assets.shop.getTextureRegion(back));

        unPressed.addChild(t);
        pressed.addChild(t2);

        AVTextObject am = new AVTextObject(Assets.font, amount);
        am.setScale(0.7f, 0.7f);
        // The text is scaled to 0.7, so its height is multiplied by scaleY before halving to
        // centre it; every label below uses the same pattern.
        am.setPosition(t.getX() + 10, t.getY() + t.getHeight() / 2 - am.getHeight() / 2 * am.scaleY);
        pressed.addChild(am);
        unPressed.addChild(am);

        AVSprite type = new AVSprite(Assets.shop.getTextureRegion(image));
        // The icon starts 5 units after the scaled width of the amount text.
        type.setPosition(am.getX() + am.getWidth() * am.scaleX + 5, t.getY() + t.getHeight() / 2 - type.getHeight() / 2);
        pressed.addChild(type);
        unPressed.addChild(type);

        AVTextObject forTxt = new AVTextObject(Assets.font, "for");
        forTxt.setScale(0.7f, 0.7f);
        forTxt.setPosition(type.getX() + type.getWidth() + 10, t.getY() + t.getHeight() / 2 - forTxt.getHeight() / 2 * forTxt.scaleY);
        pressed.addChild(forTxt);
        unPressed.addChild(forTxt);


        AVTextObject costTxt = new AVTextObject(Assets.font, cost);
        costTxt.setScale(0.7f, 0.7f);

        // With getJar, the "getjar" sprite sits 15 units in from the right edge and the price ends
        // 5 units to its left. Otherwise the price is right-aligned 35 units in from the
        // background's right edge.
        if (getJar) {
            AVSprite gj = new AVSprite(Assets.shop.getTextureRegion("getjar"));
            gj.setPosition(t.getX() + t.getWidth() - gj.getWidth() - 15, t.getY() + t.getHeight() / 2 - gj.getHeight() / 2);
            pressed.addChild(gj);
            unPressed.addChild(gj);
            costTxt.setPosition(gj.getX() - costTxt.getWidth() * costTxt.scaleX - 5, t.getY() + t.getHeight() / 2 - costTxt.getHeight() / 2 * costTxt.scaleY);
        } else {
            costTxt.setPosition(t.getX() + t.getWidth() - costTxt.getWidth() * costTxt.scaleX - 35, t.getY() + t.getHeight() / 2 - costTxt.getHeight() / 2 * costTxt.scaleY);
        }

        pressed.addChild(costTxt);
        unPressed.addChild(costTxt);

        // The corner getters widen the reported rectangle by 15 units on the left, right and
        // bottom, and by 20 on top.
        return new BaseButton(unPressed, pressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 20);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 20);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };
    }

}
