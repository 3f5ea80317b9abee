/*
 * Builds one area card for the shop. It has a sprite for area pos+1 centred on the entity's
 * origin. While Settings.unlockedArea[pos] is false, it also gets a grey tint, a padlock, an info
 * icon and unlock text. The constructor reads Settings once. After that, setNextToUnlock adds the
 * tap prompt to a locked card, and unlock switches it to the unlocked look. isUnlocked reports the
 * panel's own flag, which only the constructor and unlock set, not a fresh read of Settings.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Screen;
import com.sytera.text.AVTextObject;
import com.sytera.text.AVWrappingTextObject;

public class LevelPanel extends Entity {

    private final AVSprite areaSprite;
    private AVWrappingTextObject tapTxt;
    private AVWrappingTextObject lockTxt;
    private AVSprite lock;
    /**
     * Public and set only on a locked card; unlock sets it back to null, so callers must check for
     * null before using it.
     */
    public AVSprite info;

    /**
     * Zero-based area index: it picks the texture area(pos+1) and the multiplier x(pos+1), and a
     * locked card names mission pack pos, e.g. pos 2 shows area3 and mission pack 2.
     */
    private final int pos;

    private boolean unlocked = false;

    public boolean isUnlocked() {
        return unlocked;
    }

    public LevelPanel(int pos, boolean unlockedLast) {
        areaSprite = new AVSprite(Assets.stunt.getTextureRegion("area" + (pos + 1)));
        // The negative half-width puts the card's centre on x = 0, so the texts below centre on
        // areaSprite.getX() + width/2, which is also 0.
        areaSprite.setPosition(-areaSprite.getWidth() / 2, 0);
        addChild(areaSprite);

        this.pos = pos;

        if (!Settings.unlockedArea[pos]) {
            areaSprite.setTint(0.65f, 0.65f, 0.65f, 1);

            // When unlockedLast is true the card gets a tap prompt, and the lock text is worded as
            // the alternative route instead of the only one.
            if (unlockedLast) {
                tapTxt = new AVWrappingTextObject(Assets.font, "Tap to unlock", areaSprite.getWidth() * 1.2f);
                tapTxt.setScale(0.6f, 0.6f);
                tapTxt.setJustification(AVWrappingTextObject.Justification.CENTER);
                addChild(tapTxt);
                // Width is multiplied by scaleX to centre the 0.6-scaled text; the +100 lifts the
                // prompt above the lock text, which sits 20 below the card's centre.
                tapTxt.setPosition(areaSprite.getX() + areaSprite.getWidth() / 2 - tapTxt.getWidth() * tapTxt.scaleX / 2,
                        areaSprite.getY() + areaSprite.getHeight() / 2 - tapTxt.getHeight() / 2 + 100);
                lockTxt = new AVWrappingTextObject(Assets.font, "or complete mission pack " + (pos), areaSprite.getWidth() * 1.2f);
            } else {
                lockTxt = new AVWrappingTextObject(Assets.font, "To unlock complete mission pack " + (pos), areaSprite.getWidth() * 1.2f);
            }
            lockTxt.setScale(0.6f, 0.6f);
            lockTxt.setJustification(AVWrappingTextObject.Justification.CENTER);
            addChild(lockTxt);
            lockTxt.setPosition(areaSprite.getX() + areaSprite.getWidth() / 2 - lockTxt.getWidth() * lockTxt.scaleX / 2,
                    areaSprite.getY() + areaSprite.getHeight() / 2 - lockTxt.getHeight() / 2 - 20);


            lock = new AVSprite(Assets.shop.getTextureRegion("padlock"));
            lock.setPosition(areaSprite.getX() + 10, areaSprite.getY() + areaSprite.getHeight() - lock.getHeight() - 10);
            addChild(lock);

            info = new AVSprite(Assets.shop.getTextureRegion("info"));
            info.setPosition(areaSprite.getX() + areaSprite.getWidth() - info.getWidth() - 3, areaSprite.getY() + 5);
            addChild(info);


        } else {
            unlocked = true;
            // Area 0 gets no multiplier label; area 1 shows x2, area 2 shows x3.
            if (pos != 0) {
                AVTextObject mul = new AVTextObject(Assets.font, "x" + (pos + 1) + " score multiplier");
                mul.setScale(0.5f, 0.5f);
                mul.setPosition(areaSprite.getX() + 5, 3);
                addChild(mul);
            }
        }

    }

    /**
     * This does nothing on an unlocked card, even one unlocked by unlock(). The tapTxt null
     * check stops a second call from adding a second prompt.
     */
    public void setNextToUnlock() {
        System.out.println("lt = " + lockTxt + "," + pos);
        if (lockTxt != null && !unlocked) {
            if (tapTxt == null) {
                tapTxt = new AVWrappingTextObject(Assets.font, "Tap to unlock", areaSprite.getWidth() * 1.2f);
                tapTxt.setScale(0.6f, 0.6f);
                tapTxt.setJustification(AVWrappingTextObject.Justification.CENTER);
                addChild(tapTxt);
                tapTxt.setPosition(areaSprite.getX() + areaSprite.getWidth() / 2 - tapTxt.getWidth() * tapTxt.scaleX / 2,
                        areaSprite.getY() + areaSprite.getHeight() / 2 - tapTxt.getHeight() / 2 + 100);
            }
            lockTxt.setText("or complete mission pack " + (pos));
        }
    }

    public void setAsCurrent() {

    }

    public void removeFromCurrent() {

    }

    /**
     * Ends by adding the same multiplier label the constructor gives an unlocked card, so a card
     * unlocked here matches one loaded as unlocked.
     */
    public void unlock() {
        if (tapTxt != null) {
            removeChild(tapTxt);
            tapTxt.setText("");
        }
        areaSprite.setTint(1f, 1f, 1f, 1);
        removeChild(lockTxt);
        unlocked = true;
        if (lock != null) {
            lock.visible = false;
        }
        if (info != null) {
            removeChild(info);
            info = null;
        }
        AVTextObject mul = new AVTextObject(Assets.font, "x" + (pos + 1) + " score multiplier");
        mul.setScale(0.5f, 0.5f);
        mul.setPosition(areaSprite.getX() + 5, 3);
        addChild(mul);
    }

    public void showExtras(Screen s) {

    }

    public void hideExtras(Screen s) {

    }

}
