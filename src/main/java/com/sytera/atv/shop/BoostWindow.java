/*
 * Shows one boost that can be bought in the shop and sells it on click. pos picks the boost: 0 and
 * 1 are distance skips paid in money, 2 is a skip paid in cogs, and 3 is a retry paid in cogs with
 * its own background. The constructor reads the owned count from Settings and lays labels over the
 * background sprite; onClick clears any glow from showGlow and calls upgrade(), which spends the
 * currency, increments the Settings count and refreshes the count label, or opens the matching
 * currency panel on ShopScreen1.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.screens.ShopScreen1;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;

public class BoostWindow extends Entity {
    private AVSprite back;
    private final AVTextObject costTxt;
    /**
     * Boost index 0..3; it selects the prices, the labels and which Settings counter is read and
     * incremented.
     */
    private final int pos;
    private final Game game;
    private final ShopScreen1 shopScreen;

    /**
     * Price shown in costTxt; it is set only by the constructor switch and not read by upgrade(),
     * which uses its own literals, so both must change together.
     */
    private int cost = 0;
    /**
     * Owned count at construction time; after a purchase amountTxt is updated straight from
     * Settings instead.
     */
    private int amount;
    private final AVTextObject amountTxt;
    private AVSprite glow;

    public BoostWindow(int pos, ShopScreen1 shopScreen, final Game game) {
        this.game = game;
        this.shopScreen = shopScreen;
        if(pos == 3){
            back = new AVSprite(Assets.title.getTextureRegion("try again window"));
        } else {
            back = new AVSprite(Assets.title.getTextureRegion("helecopter window"));
        }
        addChild(back);
        this.pos = pos;

        AVTextObject distR = null;
        AVTextObject dist = null;
        AVTextObject dist2 = null;
        AVSprite coin = null;
        // Any pos outside 0..3 leaves cost at 0, amount at 0 and every label and the icon null, so
        // only the cost and count labels are added.
        switch (pos) {
            case 0:
                cost = 250;
                amount = Settings.skip1;
                dist = new AVTextObject(Assets.font, "200");
                distR = new AVTextObject(Assets.font, "m");
                dist2 = new AVTextObject(Assets.font, "RACE AHEAD " + 200 + "m");
                coin = new AVSprite(Assets.shop.getTextureRegion("money"));
                break;
            case 1:
                cost = 400;
                amount = Settings.skip2;
                dist = new AVTextObject(Assets.font, "500");
                distR = new AVTextObject(Assets.font, "m");
                dist2 = new AVTextObject(Assets.font, "RACE AHEAD " + 500 + "m");
                coin = new AVSprite(Assets.shop.getTextureRegion("money"));
                break;
            case 2:
                cost = 150;
                amount = Settings.skip3;
                dist = new AVTextObject(Assets.font, "1000");
                distR = new AVTextObject(Assets.font, "m");
                dist2 = new AVTextObject(Assets.font, "RACE AHEAD " + 1000 + "m");
                coin = new AVSprite(Assets.shop.getTextureRegion("cogs"));
                break;

            case 3:
                cost = 200;
                amount = Settings.tryAgains;
                coin = new AVSprite(Assets.shop.getTextureRegion("cogs"));
                break;

        }

        if (dist != null) {
            // Tint r = 1, g = 216/255, b = 0 draws the distance in yellow.
            dist.setTint(1, 216f / 255f, 0, 1);
            dist.setPosition(back.getX() + back.getWidth() - dist.getWidth() - 20, back.getY() + back.getHeight() - dist.getHeight()-5);
            addChild(dist);
        }
        if (distR != null) {
            distR.setTint(1, 216f / 255f, 0, 1);
            distR.setScale(0.6f, 0.6f);
            // Uses dist's height for the vertical offset, which relies on dist being set whenever
            // distR is, as in cases 0 to 2.
            distR.setPosition(back.getX() + back.getWidth() - distR.getWidth() * distR.scaleX - 5, back.getY() + back.getHeight() - dist.getHeight());
            addChild(distR);
        }
        if (dist2 != null) {
            dist2.setScale(0.6f, 0.4f);
            dist2.setPosition(back.getX() + 7, back.getY() + 78);
            addChild(dist2);
        }
        costTxt = new AVTextObject(Assets.font, "" + cost);
        amountTxt = new AVTextObject(Assets.font, "" + amount);
        costTxt.setScale(0.5f, 0.5f);
        amountTxt.setScale(0.5f, 0.5f);
        costTxt.setPosition(back.getX() + 205, back.getY() + 2);
        amountTxt.setPosition(back.getX() + 80, back.getY() + 2);
        addChild(costTxt);
        addChild(amountTxt);
        if (coin != null) {
            addChild(coin);
            coin.setScale(0.7f);
            // The icon starts where the half-scale cost text ends, e.g. a text 40 wide ends 20
            // units past costTxt's x.
            coin.setPosition(costTxt.getX() + costTxt.getWidth()*costTxt.scaleX, back.getY() + 2);
        }

    }

    @Override
    public Point getBL() {
        // The corners map the background sprite's box to global space, so the window's reported
        // bounds follow its background rather than the glow or labels.
        return back.getGlobal(new Point(back.getX(), back.getY()));
    }

    @Override
    public Point getTL() {
        return back.getGlobal(new Point(back.getX(), back.getY() + back.getHeight()));
    }

    @Override
    public Point getTR() {
        return back.getGlobal(new Point(back.getX() + back.getWidth(), back.getY() + back.getHeight()));
    }

    @Override
    public Point getBR() {
        return back.getGlobal(new Point(back.getX() + back.getWidth(), back.getY()));
    }

    @Override
    public boolean contains(float tX, float tY) {
        // Hit testing uses only the background, so touches outside it, such as on the glow, do not
        // count.
        return back.contains(tX, tY);
    }


    /**
     * A purchase succeeds when the balance is at least the price, so 250 money buys skip1 and
     * leaves 0. Success spends, adds one, refreshes the count and plays the unlock sound. Failure
     * opens the matching currency shop and plays the click sound.
     */
    public void upgrade() {
        switch (pos) {
            case 0:
                if (Settings.money >= 250) {
                    Settings.money -= 250;
                    Settings.skip1++;
                    amountTxt.setText("" + Settings.skip1);
                    game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
                } else {
                    shopScreen.showCoins();
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                }
                break;
            case 1:
                if (Settings.money >= 400) {
                    Settings.money -= 400;
                    Settings.skip2++;
                    amountTxt.setText("" + Settings.skip2);
                    game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
                } else {
                    shopScreen.showCoins();
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                }
                break;
            case 2:
                if (Settings.cogs >= 150) {
                    Settings.cogs -= 150;
                    Settings.skip3++;
                    amountTxt.setText("" + Settings.skip3);
                    game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
                } else {
                    shopScreen.showCogs();
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                }
                break;

            case 3:
                if (Settings.cogs >= 200) {
                    Settings.cogs -= 200;
                    Settings.tryAgains++;
                    amountTxt.setText("" + Settings.tryAgains);
                    game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
                } else {
                    shopScreen.showCogs();
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                }
                break;

        }
    }

    public void onClick() {
        // The glow added by showGlow is dropped on the first click, whether or not the purchase
        // then succeeds.
        if(glow != null){
            removeChild(glow);
            glow = null;
        }
        upgrade();
    }

    public void showGlow(){
        // The glow is kept in a field so onClick can remove it; it is offset 40 units left and
        // down from the window's origin.
        glow = new AVSprite(Assets.extra.getTextureRegion("glow2"));
        glow.setPosition(-40, -40);
        addChild(glow);
    }
}
