/*
 * Builds a hidden shop panel for buying coins, laid out like the cog panel: a centred background,
 * a free-coins button, four stacked purchase buttons, "best value" and "most popular" badges, a
 * cog button below the panel and a close sprite. makeButton assembles each purchase button from an
 * idle and a pressed Entity that share their amount, icon, "for" and price objects and differ only
 * in their background copy. Prices are read through game.getBase().getInAppPrice with a fixed
 * fallback per tier. Later positions read earlier ones, so the statement order is part of the
 * layout.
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

public class CoinWindow extends Entity {

    public AVSprite close;
    /**
     * Always created here, unlike the optional coin button of the cog panel.
     */
    public AVSprite cogBtn;
    /**
     * Tiers ia1 to ia4 offer 1,000, 3,000, 14,000 and 30,000 coins and use InAppPurchases.codes
     * entries 0 to 3.
     */
    public BaseButton ia1, ia2, ia3, ia4, freeCoins;

    public CoinWindow(Game game) {


        visible = false;
        AVSprite back = new AVSprite(Assets.shop.getTextureRegion("coinWindow"));
        // Centring the background on the origin makes every other coordinate relative to the panel
        // centre.
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        addChild(back);

        freeCoins = new BaseButton(Assets.vids.getTextureRegion("watch coins"), Assets.vids.getTextureRegion("watch coins"));
        addChild(freeCoins);
        // Its right edge is 10 units left of centre and its top edge is at y = 135.
        freeCoins.setPosition(-freeCoins.getWidth() - 10, 135 - freeCoins.getHeight());

        // The fallback text is returned when no price is found for the code.
        ia1 = makeButton("orange button", "1,000", "money", game.getBase().getInAppPrice(InAppPurchases.codes[0], "$1.99"), false);
        ia2 = makeButton("dark button", "3,000", "money", game.getBase().getInAppPrice(InAppPurchases.codes[1], "$3.99"), false);
        ia3 = makeButton("dark button", "14,000", "money", game.getBase().getInAppPrice(InAppPurchases.codes[2], "$13.99"), false);
        ia4 = makeButton("blue button", "30,000", "money", game.getBase().getInAppPrice(InAppPurchases.codes[3], "$20.99"), false);

        addChild(ia1);
        addChild(ia2);
        addChild(ia3);
        addChild(ia4);

        ia1.setPosition(10, 70);
        // Each button hangs 15 units below the one above it. With 50-unit-high buttons, the Y
        // values run 70, 5, -60 and -125, which is why each line must follow the one that places
        // the button above it.
        ia2.setPosition(10, ia1.getY() - ia2.getHeight() - 15);
        ia3.setPosition(10, ia2.getY() - ia3.getHeight() - 15);
        ia4.setPosition(10, ia3.getY() - ia4.getHeight() - 15);


        cogBtn = new AVSprite(Assets.shop.getTextureRegion("cog button"));
        // Centred horizontally and placed 10 units under the background's bottom edge.
        cogBtn.setPosition(-cogBtn.getWidth() / 2, back.getY() - 10);
        addChild(cogBtn);

        AVSprite value = new AVSprite(Assets.shop.getTextureRegion("best value"));
        AVSprite popular = new AVSprite(Assets.shop.getTextureRegion("most popular"));

        // This badge overlaps ia4's right edge by 30 units and sits centred on it, raised by 3.
        value.setPosition(ia4.getX() + ia4.getWidth() - 30, ia4.getY() + ia4.getHeight() / 2 - value.getHeight() / 2 + 3);
        // This badge is anchored at ia1's right edge and lowered 58 units below ia1's centre line.
        popular.setPosition(ia1.getX() + ia1.getWidth() - 30, ia1.getY() + ia1.getHeight() / 2 - popular.getHeight() / 2 - 58);

        addChild(value);
        addChild(popular);

        // The overridden corners lie 15 units outside the sprite on all four sides.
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
        // The close sprite's centre ends up 15 units inside the background's top-right corner.
        close.setPosition(back.getX() + back.getWidth() - close.getWidth() / 2 - 15, back.getY() + back.getHeight() - close.getHeight() / 2 - 15);
        addChild(close);
    }

    /**
     * Builds a button whose two state trees each own a background sprite and share the text and
     * icon. The labels are laid out left to right and centred vertically on the background.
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
        // The label is scaled to 0.7, so its height is scaled by scaleY before halving for
        // vertical centring.
        am.setPosition(t.getX() + 10, t.getY() + t.getHeight() / 2 - am.getHeight() / 2 * am.scaleY);
        pressed.addChild(am);
        unPressed.addChild(am);

        AVSprite type = new AVSprite(Assets.shop.getTextureRegion(image));
        // The icon follows the scaled amount text with a 3-unit gap; "for" then follows the icon
        // with a 7-unit gap.
        type.setPosition(am.getX() + am.getWidth() * am.scaleX + 3, t.getY() + t.getHeight() / 2 - type.getHeight() / 2);
        pressed.addChild(type);
        unPressed.addChild(type);

        AVTextObject forTxt = new AVTextObject(Assets.font, "for");
        forTxt.setScale(0.7f, 0.7f);
        forTxt.setPosition(type.getX() + type.getWidth() + 7, t.getY() + t.getHeight() / 2 - forTxt.getHeight() / 2 * forTxt.scaleY);
        pressed.addChild(forTxt);
        unPressed.addChild(forTxt);


        AVTextObject costTxt = new AVTextObject(Assets.font, cost);
        costTxt.setScale(0.7f, 0.7f);

        // With getJar, the price sits 5 units left of a "getjar" sprite that is inset 15 units
        // from the right. Otherwise the price's right edge is 35 units inside the background.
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

        // The reported corners extend 15 units left, right and below, and 20 units above.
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
