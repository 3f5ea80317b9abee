/*
 * Assembles a rating prompt: a dimmed full-screen overlay, a rotated panel image and three
 * buttons. The buttons are public fields, so the owner attaches handlers and positions nothing
 * further.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;

public class RatePanel extends Entity {

    public BaseButton yesBtn;
    public BaseButton noBtn;
    public BaseButton nextTimeBtn;

    public RatePanel() {


        final AVTextureRegion dimRegion = Assets.complete.getTextureRegion("black").copy();
        // Trims one pixel from each edge of the black region: X and Y move in by 1, and width and
        // height shrink by 2.
        dimRegion.setRegionX(dimRegion.getRegionX() + 1);
        dimRegion.setRegionY(dimRegion.getRegionY() + 1);
        dimRegion.setRegionWidth(dimRegion.getRegionWidth() - 2);
        dimRegion.setRegionHeight(dimRegion.getRegionHeight() - 2);
        final AVSprite dim = new AVSprite(dimRegion);

        // Scales the dim sprite to the whole screen and places it centered on the entity origin,
        // then sets it to 60% opacity.
        dim.setScale(Game.getScreenWidth() / dim.getWidth(), Game.getScreenHeight() / dim.getHeight());
        dim.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);

        addChild(dim);
        dim.setAlpha(0.6f);

        // Raises the whole panel, including the dim child, by 20.
        y = 20;

        final AVSprite back = new AVSprite(Assets.shop.getTextureRegion("rate"));
        addChild(back);
        // After the quarter turn, height and width trade roles, so x uses half the height and y
        // uses half the width to center the panel.
        back.setRotation(-90);
        back.setPosition(-back.getHeight() / 2, back.getWidth() / 2);

        yesBtn = new BaseButton(Assets.sea.getTextureRegion("letsrate"), Assets.sea.getTextureRegion("letsratepressed"));
        // The yes button is centered horizontally 20 below the rotated panel's lower extent.
        yesBtn.setPosition(-yesBtn.getWidth() / 2, back.getY() - back.getWidth() - 20);
        addChild(yesBtn);

        noBtn = makeBtn("no thanks");
        // No thanks sits just right of center and next time just left of center, sharing one row
        // 10 below the yes button's top.
        noBtn.setPosition(5, yesBtn.getY() + yesBtn.getHeight() - 10);
        addChild(noBtn);

        nextTimeBtn = makeBtn("next time");
        nextTimeBtn.setPosition(-nextTimeBtn.getWidth() - 5, noBtn.getY());

        addChild(nextTimeBtn);

    }

    /**
     * Both button states reuse one label sprite, centered on the normal background, over different
     * background images.
     */
    private BaseButton makeBtn(String label) {
        final Entity pressed = new Entity();
        final Entity unPressed = new Entity();

        AVSprite text = new AVSprite(Assets.sea.getTextureRegion(label));

        AVSprite back = new AVSprite(Assets.sea.getTextureRegion("ratebtn"));
        text.setPosition(back.getWidth() / 2 - text.getWidth() / 2, back.getHeight() / 2 - text.getHeight() / 2);
        unPressed.addChild(back);
        unPressed.addChild(text);

        back = new AVSprite(Assets.sea.getTextureRegion("ratebtnpressed"));
        pressed.addChild(back);
        pressed.addChild(text);

        return new BaseButton(unPressed, pressed);
    }

}
