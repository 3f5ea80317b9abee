/*
 * Builds the continue prompt: a window, a "continue" title, a half-scale BigPowerCircle whose
 * value comes from setTime, and two buttons at the same spot. Because the buttons overlap, callers
 * choose the visible one with showTime or showSaveMe. Only the button built with extras carries a
 * cost label and a cog icon, and setCost updates that label.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.text.AVTextObject;

public class TimeWindow extends Entity {

    public BaseButton timeBtn, saveMeBtn;
    private AVTextObject costTxt;
    private final BigPowerCircle button;

    public TimeWindow() {
        AVSprite window = new AVSprite(Assets.bike.getTextureRegion("continueWindow"));

        button = new BigPowerCircle(false);
        button.setScale(0.5f, 0.5f);

        AVSprite continueImg = new AVSprite(Assets.bike.getTextureRegion("continue"));

        timeBtn = makeBtn("save me", true);
        saveMeBtn = makeBtn("use try again", false);

        window.setPosition(-window.getWidth() / 2, -window.getHeight() / 2);
        continueImg.setPosition(window.getX() + window.getWidth() / 2 - continueImg.getWidth() / 2,
                window.getY() + window.getHeight() - continueImg.getHeight() - 15);
        // The circle is offset by a quarter of its reported width and height, plus 20 up from the
        // window's vertical middle, with coordinates cast to int.
        button.setPosition((int) (-button.getWidth() / 4), (int) (window.getY() + window.getHeight() / 2 - button.getHeight() / 4 + 20));
        // Both buttons are centred horizontally and sit 10 units above the window's bottom edge.
        timeBtn.setPosition(window.getX() + window.getWidth() / 2 - timeBtn.getWidth() / 2, window.getY() + 10);
        saveMeBtn.setPosition(window.getX() + window.getWidth() / 2 - saveMeBtn.getWidth() / 2, window.getY() + 10);

        addChild(window);
        addChild(continueImg);
        addChild(button);
        addChild(timeBtn);
        addChild(saveMeBtn);

    }

    public void showTime() {
        timeBtn.visible = true;
        saveMeBtn.visible = false;
    }

    public void showSaveMe() {
        timeBtn.visible = false;
        saveMeBtn.visible = true;
    }

    /**
     * The text argument is the texture name of the label image. The label, cost text and cog are
     * each added to both the pressed and unpressed states, so they show in both.
     */
    private BaseButton makeBtn(String text, boolean extras) {
        String unpress = "green button";
        String press = "blue button";

        Entity pressed = new Entity();
        Entity unPressed = new Entity();

        AVSprite unPressedBack = new AVSprite(Assets.bike.getTextureRegion(unpress));
        unPressed.addChild(unPressedBack);

        AVSprite pressedBack = new AVSprite(Assets.bike.getTextureRegion(press));
        pressed.addChild(pressedBack);

        AVSprite textImg = new AVSprite(Assets.bike.getTextureRegion(text));
        pressed.addChild(textImg);
        unPressed.addChild(textImg);

        if (extras) {
            textImg.setPosition(pressedBack.getX() + 30, pressedBack.getY() + pressedBack.getHeight() / 2
                    - textImg.getHeight() / 2 - 8);
            // costTxt is assigned only on this branch, which the constructor reaches only for
            // timeBtn, so setCost changes the cost shown on timeBtn; "500" is shown until setCost
            // runs.
            costTxt = new AVTextObject(Assets.font, "500");
            costTxt.setScale(0.7f, 0.5f);
            // Vertical centring multiplies half the text height by scaleY to follow the 0.5
            // vertical scale, then moves 2 more units down.
            costTxt.setPosition(textImg.getX() + textImg.getWidth() + 30, pressedBack.getY() + pressedBack.getHeight()
                    / 2 - costTxt.getHeight() / 2 * costTxt.scaleY - 2);
            pressed.addChild(costTxt);
            unPressed.addChild(costTxt);

            AVSprite cog = new AVSprite(Assets.bike.getTextureRegion("top-bar-cog"));
            cog.setPosition(pressedBack.getX() + pressedBack.getWidth() - cog.getWidth() - 30, pressedBack.getY()
                    + pressedBack.getHeight() / 2 - cog.getHeight() / 2);
            pressed.addChild(cog);
            unPressed.addChild(cog);
        } else {
            textImg.setPosition(pressedBack.getX() + pressedBack.getWidth() / 2 - textImg.getWidth() / 2, pressedBack.getY()
                    + pressedBack.getHeight() / 2 - textImg.getHeight() / 2);
        }
        return new BaseButton(unPressed, pressed);
    }

    public void setTime(float val) {
        button.setValue(val);
    }

    public void setCost(int extraTimeCost) {
        costTxt.setText(extraTimeCost + "");
    }
}
