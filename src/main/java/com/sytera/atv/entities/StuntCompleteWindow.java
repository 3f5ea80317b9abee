/*
 * Builds the end-of-stunt results panel: a dark overlay, a centred window sprite, race and menu
 * buttons in its lower corners, and two jump-distance labels. The constructor lays out the fixed
 * parts. setDistance then fills in the best and current jump, places the labels above the buttons
 * and adds a reward icon with its amount text. canBrag reads the shared Settings brag fields and
 * the clock.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.physics.StuntLevel;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class StuntCompleteWindow extends Entity {

    public BaseButton raceBtn, menuBtn;
    private final AVSprite back;
    private final AVTextObject bestJump, thisJump;

    public StuntCompleteWindow() {

        AVTextureRegion region = Assets.title.getTextureRegion("black");
        // Cuts a one-pixel border off every side of the "black" region, so a 10 by 10 region at
        // (x, y) becomes 8 by 8 at (x + 1, y + 1).
        TextureRegion blackRegion = new TextureRegion(region.getTexture(), region.getRegionX() + 1, region.getRegionY() + 1,
                region.getRegionWidth() - 2, region.getRegionHeight() - 2);
        AVSprite black = new AVSprite(blackRegion);
        // The vertical scale is screen height over the trimmed region height, so the scaled sprite
        // is as tall as the screen; the horizontal scale is screen width divided by 5.
        black.setScale(Game.getScreenWidth() / 5, Game.getScreenHeight() / blackRegion.getRegionHeight());
        addChild(black);
        black.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);

        back = new AVSprite(Assets.stunt.getTextureRegion("stuntwindow"));
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        addChild(back);

        raceBtn = makeBtn(Assets.extra.getTextureRegion("race"));
        menuBtn = makeBtn(Assets.complete.getTextureRegion("menu"));

        // Race goes in the window's bottom-right corner and menu in the bottom-left, each inset 5
        // units from the edges.
        raceBtn.setPosition(back.getX() + back.getWidth() - raceBtn.getWidth() - 5, back.getY() + 5);
        menuBtn.setPosition(back.getX() + 5, back.getY() + 5);

        addChild(raceBtn);
        addChild(menuBtn);

        bestJump = new AVTextObject(Assets.font, "Best Jump:100m");
        thisJump = new AVTextObject(Assets.font, "This Jump:100m");

        addChild(bestJump);
        addChild(thisJump);

    }

    /**
     * Adds the time since Settings.lastBragTime to Settings.lastBragValue and caps the sum at six
     * hours in milliseconds (21,600,000). It returns true only above 9,000,000; a stored value of
     * 0 with three hours elapsed gives 10,800,000, so true.
     */
    private boolean canBrag() {
        final long timePenulty = 6 * 60 * 60 * 1000;
        long currentBragValue = Math.min(Settings.lastBragValue + (System.currentTimeMillis() - Settings.lastBragTime),
                timePenulty);

        return (currentBragValue > (9 * 1000 * 1000));
    }

    public void setDistance(int best, int current, StuntLevel.Reward reward, String amount, int type) {
        bestJump.setText("Best Jump:" + best + "m");
        thisJump.setText("This Jump:" + current + "m");

        // Both labels sit 20 units above the race button's top. bestJump is centred at one third
        // of the window width shifted 50 left, and thisJump at two thirds shifted 50 right; in a
        // 600-wide window at x = -300, bestJump centres at -150.
        bestJump.setPosition(back.getX() + back.getWidth() / 3 - bestJump.getWidth() / 2 - 50,
                raceBtn.getY() + raceBtn.getHeight() + 20);
        thisJump.setPosition(back.getX() + (back.getWidth() / 3) * 2 - thisJump.getWidth() / 2 + 50,
                raceBtn.getY() + raceBtn.getHeight() + 20);

        AVSprite rew;
        switch (reward) {
            case COINS:
                rew = new AVSprite(Assets.extra.getTextureRegion("big coins"));
                break;
            case COGS:
                rew = new AVSprite(Assets.extra.getTextureRegion("big cogs"));
                break;
            case BOOST:
                // Types 1 and 2 each pick their own boost image, and any other value gives boost3.
                if (type == 1) {
                    rew = new AVSprite(Assets.extra.getTextureRegion("boost1"));
                } else if (type == 2) {
                    rew = new AVSprite(Assets.extra.getTextureRegion("boost2"));
                } else {
                    rew = new AVSprite(Assets.extra.getTextureRegion("boost3"));
                }
                break;
            default:
                rew = new AVSprite(Assets.extra.getTextureRegion("big coins"));
                break;
        }
        // Each call creates a new reward icon and amount label; the amount sits 10 units right of
        // the icon at the same height.
        addChild(rew);
        rew.setPosition(60, back.getY() + back.getHeight() / 2 - 30);

        AVTextObject amountTxt = new AVTextObject(Assets.font, amount);
        amountTxt.setPosition(rew.getX() + rew.getWidth() + 10, back.getY() + back.getHeight() / 2 - 30);
        addChild(amountTxt);

    }

    private BaseButton makeBtn(final AVTextureRegion textureRegion) {
        AVSprite text = new AVSprite(textureRegion);

        Entity pressed = new Entity();
        AVSprite pressedBack = new AVSprite(Assets.complete.getTextureRegion("button pressed"));
        pressed.addChild(pressedBack);

        Entity unPressed = new Entity();
        AVSprite unPressedBack = new AVSprite(Assets.complete.getTextureRegion("button"));
        unPressed.addChild(unPressedBack);

        // Centres the label on the unpressed background; the same sprite is added to both states,
        // so the pressed state shows it at the same offset.
        text.setPosition(unPressedBack.getX() + unPressedBack.getWidth() / 2 - text.getWidth() / 2,
                unPressedBack.getY() + unPressedBack.getHeight() / 2 - text.getHeight() / 2);
        unPressed.addChild(text);
        pressed.addChild(text);

        // The overridden corners describe a rectangle 15 units larger than the button on every
        // side.
        return new BaseButton(unPressed, pressed) {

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
    }
}
