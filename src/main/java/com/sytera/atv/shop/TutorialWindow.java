/*
 * Shows a centred tutorial card with one of eight messages, chosen by index into the parallel
 * titles and content arrays, and an OK button that the owning screen reads through the public
 * okBtn field. The second constructor appends pack + 1 to the message, which fits the "Level
 * locked" text at index 5. For indices 0 and 1 a yellow-tinted label is drawn over a blank gap
 * left in the message text. makeBtn builds the two-state OK button with padded corner points.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;
import com.sytera.text.AVWrappingTextObject;

public class TutorialWindow extends Entity {

    /**
     * titles and content are parallel arrays, so pos must be 0–7 in both constructors.
     */
    private final String[] titles = new String[]{"Upgrade your ATV!", "Unlock Pickups!", "Get A Lift!", "Unlock new ATV's!", "Unlock a new Level", "Level locked", "Complete MIssions", "Buy a try again"};

    /**
     * Runs of spaces leave room for the label drawn separately over the text for indices 0 and 1.
     */
    private final String[] content = new String[]{
            "Upgrade the                       of your bike to reach further checkpoints",
            "Pickups are great for giving you an edge. Unlock the                              and collect it ingame forever!",
            "Sick of starting a race from the beginning? Get a lift and skip the first 200m",
            "For harder levels you need to improve your ATV. unlock the next vehicle to really show off your skills",
            "Want a change of scene? Complete missions or jump straight into the next level to get a higher score multiplyer. It's out of this world!",
            "To play this level you need to complete mission pack ",
            "Challenge yourself to complete missions to earn cogs. Check your missions or skip a mission set in the missions tab. Completing a mission set unlocks the next level!",
            "Buy a try again to continue playing after your health reaches 0"
    };
    /**
     * Public so the owning screen can detect the OK press and close the card.
     */
    public BaseButton okBtn;

    public TutorialWindow(int pos) {

        AVSprite back = new AVSprite(Assets.extra.getTextureRegion("tutorial"));
        addChild(back);
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);

        okBtn = makeBtn("OK", false);
        okBtn.setPosition(-okBtn.getWidth() / 2, back.getY() + 10f);
        addChild(okBtn);

        AVTextObject label;
        AVTextObject title = new AVTextObject(Assets.font, titles[pos]);
        title.setPosition(-title.getWidth() / 2, back.getY() + back.getHeight() - title.getHeight() - 10);
        addChild(title);

        // The wrap width is the background width divided by the 0.6 scale, so after scaling the
        // lines span the background's width.
        AVWrappingTextObject conten = new AVWrappingTextObject(Assets.font, content[pos], back.getWidth() / 0.6f);
        conten.setScale(0.6f, 0.6f);
        conten.setJustification(AVWrappingTextObject.Justification.CENTER);
        // Centres the text by its scaled width and starts it 45 units (1.5 × 30) below the title.
        conten.setPosition(-conten.getWidth() / 2 * conten.scaleX, title.getY() - 1.5f * 30);
        addChild(conten);

        // Label offsets are tuned by hand to land on the gap in the message; the tint (1, 1, 0.3)
        // makes it yellow.
        if (pos == 0) {
            label = new AVTextObject(Assets.font, "POWER");
            label.setPosition(-label.getWidth() / 2 - 20, 20);
            addChild(label);
            label.setTint(1, 1, 0.3f, 1);
        } else if (pos == 1) {
            label = new AVTextObject(Assets.font, "COIN MAGNET");
            label.setScale(0.8f, 0.8f);
            label.setPosition(-103, -8);
            addChild(label);
            label.setTint(1, 1, 0.3f, 1);
        }


    }

    /**
     * pack is zero-based in the caller and shown one-based, so pack 0 ends the text with "mission
     * pack 1".
     */
    public TutorialWindow(int pos, int pack) {

        AVSprite back = new AVSprite(Assets.extra.getTextureRegion("tutorial"));
        addChild(back);
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);

        okBtn = makeBtn("OK", false);
        okBtn.setPosition(-okBtn.getWidth() / 2, back.getY() + 10f);
        addChild(okBtn);

        AVTextObject label;
        AVTextObject title = new AVTextObject(Assets.font, titles[pos]);
        title.setPosition(-title.getWidth() / 2, back.getY() + back.getHeight() - title.getHeight() - 10);
        addChild(title);

        // Wraps at background width / 0.8 while drawing at 0.6 scale, so lines span about 0.75 of
        // the background's width.
        AVWrappingTextObject conten = new AVWrappingTextObject(Assets.font, content[pos] + (pack + 1), back.getWidth() / 0.8f);
        conten.setScale(0.6f, 0.6f);
        conten.setJustification(AVWrappingTextObject.Justification.CENTER);
        conten.setPosition(-conten.getWidth() / 2 * conten.scaleX, title.getY() - 1.5f * 30);
        addChild(conten);

        // Offsets differ from the first constructor because the wrap width, and so the gap
        // position, differs.
        if (pos == 0) {
            label = new AVTextObject(Assets.font, "POWER");
            label.setPosition(-label.getWidth() / 2 + 20, 20);
            addChild(label);
            label.setTint(1, 1, 0.3f, 1);
        } else if (pos == 1) {
            label = new AVTextObject(Assets.font, "COIN MAGNET");
            label.setScale(0.8f, 0.8f);
            label.setPosition(25, -8);
            addChild(label);
            label.setTint(1, 1, 0.3f, 1);
        }


    }

    /**
     * flipped swaps the normal and pressed textures; one text object is added to both states so
     * the label shows either way.
     */
    private BaseButton makeBtn(String text, boolean flipped) {
        Entity pressed = new Entity();

        Entity unPressed = new Entity();

        AVSprite back = new AVSprite(Assets.extra.getTextureRegion(!flipped ? "btn" : "btn pressed"));
        unPressed.addChild(back);

        AVSprite back1 = new AVSprite(Assets.extra.getTextureRegion(!flipped ? "btn pressed" : "btn"));
        pressed.addChild(back1);

        AVTextObject t = new AVTextObject(Assets.font, text);
        // Centres the label on the pressed background and lowers it 5 units.
        t.setPosition(back1.getX() + (back1.getWidth() / 2) * back1.scaleX - t.getWidth() / 2, back1.getY() + (back1.getHeight() / 2) * back1.scaleY - t.getHeight() / 2 - 5);
        pressed.addChild(t);

        unPressed.addChild(t);


        // Corner overrides pad the button 15 units on the sides and bottom and 17 on top.
        return new BaseButton(unPressed, pressed) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 17);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };
    }


}
