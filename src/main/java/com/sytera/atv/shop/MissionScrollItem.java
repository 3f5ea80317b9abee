/*
 * Shows one mission pack of ten missions in a scroll view: a window sprite, the pack number, ten
 * mission lines tinted green when Settings.completedMission marks them done, and a footer held in
 * the base entity. The footer and cost come from the count of unfinished missions, which
 * updateBaseInfo recounts before it rebuilds base. A click with a non-zero cost hands the pack to
 * the shop screen's tryToUnlockMissionPack. unlock then writes the completion and the next area
 * unlock into Settings.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.missions.MissionText;
import com.sytera.atv.screens.ShopScreen2;
import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;

public class MissionScrollItem extends AVScrollViewItem {

    public int pack;
    private final ShopScreen2 shopScreen;

    private final AVSprite back;
    private int notDone;

    public int cost;

    private final Entity base;

    private final Game game;

    /**
     * Skip price per pack unit, indexed by the number of unfinished missions from 0 to 10, hence
     * eleven entries; index 0 gives cost 0, which turns off onClick.
     */
    private static final int costs[] = {
            0, // completed
            5,
            10,
            20,
            30,
            40,
            50,
            60,
            70,
            80,
            90
    };


    /**
     * Each corner is the back sprite's rectangle grown by 10 on every side, passed through
     * back.getGlobal; the other three getters follow the same pattern.
     */
    @Override
    public Point getBL() {
        return back.getGlobal(new Point(back.getX() - 10, back.getY() - 10));
    }

    @Override
    public Point getTL() {
        return back.getGlobal(new Point(back.getX() - 10, back.getY() + back.getHeight() + 10));
    }

    @Override
    public Point getTR() {
        return back.getGlobal(new Point(back.getX() + back.getWidth() + 10, back.getY() + back.getHeight() + 10));
    }

    @Override
    public Point getBR() {
        return back.getGlobal(new Point(back.getX() + back.getWidth() + 10, back.getY() - 10));
    }

    /**
     * donePrevious picks the footer: when it is false the pack shows only the prerequisite text
     * and no price, whatever its own progress.
     */
    public MissionScrollItem(int pack, ShopScreen2 shopScreen, boolean donePrevious, Game game) {
        this.game = game;
        this.pack = pack;
        this.shopScreen = shopScreen;
        notDone = 0;
        cost = 0;
        back = new AVSprite(Assets.complete.getTextureRegion("mission set window"));
        addChild(back);

        AVSprite set = new AVSprite(Assets.shop.getTextureRegion("mission set"));
        set.setPosition(back.getX() + 10, back.getY() + back.getHeight() - set.getHeight() - 5);
        addChild(set);
        AVSprite num = new AVSprite(Assets.shop.getTextureRegion("" + (pack + 1)));
        addChild(num);
        num.setPosition(set.getX() + set.getWidth() + 2, set.getY() - 0.5f);


        for (int i = 0; i < 10; i++) {
            // Missions are stored flat, ten per pack, so pack 2 reads indices 20 to 29 of
            // MissionText.description and Settings.completedMission.
            AVTextObject text = new AVTextObject(Assets.font, (i + 1) + ": " + MissionText.description[pack * 10 + i]);
            text.setScale(0.38f, 0.38f);
            addChild(text);
            if (Settings.completedMission[pack * 10 + i]) {
                text.setTint(0, 1, 0);
            } else {
                notDone++;
            }
            // (10 - i) stacks the lines downward: mission 1 sits ten scaled line heights above
            // back.getY() + 20, and mission 10 sits one line height above it.
            text.setPosition(back.getX() + 20, back.getY() + 20 + (10 - i) * text.getHeight() * text.scaleY);
        }


        // Example: pack index 2 with 3 unfinished missions costs costs[3] * 3 = 20 * 3 = 60.
        cost = costs[notDone] * (pack + 1);
        base = new Entity();
        addChild(base);

        if (donePrevious) {
            if (notDone > 0) {
                AVTextObject costTxt = new AVTextObject(Assets.font, "" + cost);
                AVSprite cog = new AVSprite(Assets.shop.getTextureRegion("cogs"));
                AVTextObject toUnlock = new AVTextObject(Assets.font, "to skip");
                costTxt.setScale(0.55f, 0.55f);
                toUnlock.setScale(0.55f, 0.55f);
                costTxt.setPosition(back.getX() + 10, back.getY() + 5);
                // The cog starts after the scaled width of the cost text, and the to skip label
                // starts after the cog, all 5 above the window's bottom.
                cog.setPosition(costTxt.getX() + costTxt.getWidth() * costTxt.scaleX + 2, back.getY() + 5);
                toUnlock.setPosition(cog.getX() + cog.getWidth() + 2, back.getY() + 5);
                base.addChild(costTxt);
                base.addChild(cog);
                base.addChild(toUnlock);
            } else {
                AVTextObject complete = new AVTextObject(Assets.font, "COMPLETE");
                complete.setScale(0.55f, 0.55f);
                base.addChild(complete);
                complete.setPosition(back.getX() + 10, back.getY() + 5);
                complete.setTint(0, 1, 0);
            }
        } else {
            AVTextObject complete = new AVTextObject(Assets.font, "complete previous pack to unlock");
            complete.setScale(0.55f, 0.55f);
            base.addChild(complete);
            complete.setPosition(back.getX() + 10, back.getY() + 5);
        }
    }


    /**
     * Recounts notDone from Settings and rebuilds the footer with the constructor's layout; the
     * mission lines keep their tints. Clearing base first stops repeated calls from stacking
     * footers.
     */
    public void updateBaseInfo(boolean donePrevious) {
        notDone = 0;
        base.removeAllChildren();
        for (int i = 0; i < 10; i++) {

            if (!Settings.completedMission[pack * 10 + i]) {
                notDone++;
            }
        }


        cost = costs[notDone] * (pack + 1);

        if (donePrevious) {
            if (notDone > 0) {
                AVTextObject costTxt = new AVTextObject(Assets.font, "" + cost);
                AVSprite cog = new AVSprite(Assets.shop.getTextureRegion("cogs"));
                AVTextObject toUnlock = new AVTextObject(Assets.font, "to skip");
                costTxt.setScale(0.55f, 0.55f);
                toUnlock.setScale(0.55f, 0.55f);
                costTxt.setPosition(back.getX() + 10, back.getY() + 5);
                cog.setPosition(costTxt.getX() + costTxt.getWidth() * costTxt.scaleX + 2, back.getY() + 5);
                toUnlock.setPosition(cog.getX() + cog.getWidth() + 2, back.getY() + 5);
                base.addChild(costTxt);
                base.addChild(cog);
                base.addChild(toUnlock);
            } else {
                AVTextObject complete = new AVTextObject(Assets.font, "COMPLETE");
                complete.setScale(0.55f, 0.55f);
                base.addChild(complete);
                complete.setPosition(back.getX() + 10, back.getY() + 5);
                complete.setTint(0, 1, 0);
            }
        } else {
            AVTextObject complete = new AVTextObject(Assets.font, "complete previous pack to unlock");
            complete.setScale(0.55f, 0.55f);
            base.addChild(complete);
            complete.setPosition(back.getX() + 10, back.getY() + 5);
        }

    }

    /**
     * Reflects notDone as of the constructor or the last updateBaseInfo; unlock leaves it
     * unchanged.
     */
    public boolean completed() {
        return notDone == 0;
    }

    @Override
    public boolean contains(float tX, float tY) {

        return back.contains(tX, tY);
    }

    @Override
    public void setTint(float r, float g, float b, float a) {

    }

    @Override
    public void setState(boolean pressed) {

    }


    @Override
    protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }

    @Override
    protected void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, Game game) {

    }

    @Override
    protected void onPress(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }

    @Override
    protected void onRelease(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }


    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public void onClick(float xPos, float yPos) {
        // cost is 0 for a finished pack and after unlock, so those clicks do nothing and play no
        // sound.
        if (cost != 0) {
            shopScreen.tryToUnlockMissionPack(pack, this, false);
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        }
    }

    /**
     * Sets cost to 0 so later clicks are ignored, and tints every direct AVTextObject child green;
     * the footer texts are children of base, so they keep their tint.
     */
    public void unlock() {
        cost = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof AVTextObject) {
                ((AVTextObject) children.get(i)).setTint(0, 1, 0);
            }
        }

        // Marks the pack's ten missions done, stopping early if the array is shorter.
        for (int i = pack * 10 + 0; i < Settings.completedMission.length && i < pack * 10 + 10; i++) {
            Settings.completedMission[i] = true;
        }

        // Unlocks only the first locked area from index 1 up; setting i to the length ends the
        // loop after that one change, and nothing changes if every area is already unlocked.
        for (int i = 1; i < Settings.unlockedArea.length; i++) {
            if (!Settings.unlockedArea[i]) {
                Settings.unlockedArea[i] = true;
                i = Settings.unlockedArea.length;
            }
        }
    }

    /**
     * Each call adds another glow sprite offset 30 left and down; nothing here removes it.
     */
    public void showGlow() {
        AVSprite glow = new AVSprite(Assets.futureBack.getTextureRegion("glow1"));
        glow.setPosition(-30, -30);
        addChild(glow);

    }

}
