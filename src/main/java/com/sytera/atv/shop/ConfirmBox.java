/*
 * Shows a hidden confirmation dialog with a top line (verb and item name), a base line ("for",
 * amount and currency icon) and yes/no buttons. The constructor builds the entity tree with
 * placeholder text. setData then refills the text, swaps the icon between coins and cogs, and
 * recentres both lines about x = 0. The last coin flag passed to setData is stored and can be read
 * back through currentPurchaseWithCoin.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;

public class ConfirmBox extends Entity {

    /**
     * True before any setData call, then mirrors the coin argument of the most recent call.
     */
    private boolean usingCoin = true;
    private final AVSprite back;
    /**
     * Each line is its own Entity so that setData can shift the whole row sideways to centre it.
     */
    private final Entity topLine, baseLine;
    private final AVTextObject buyTxt, typeTxt, forTxt, amountTxt;
    /**
     * Groups the amount text and currency icon so they move together when the base line is laid
     * out.
     */
    private final Entity costHolder;
    private AVSprite typeImg;
    public BaseButton yesBtn, noBtn;

    public ConfirmBox() {

        back = new AVSprite(Assets.extra.getTextureRegion("confirm window"));
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        addChild(back);

        topLine = new Entity();
        baseLine = new Entity();

        addChild(topLine);
        addChild(baseLine);

        buyTxt = new AVTextObject(Assets.font, "buy");
        // Provisional placement; setData repositions buyTxt and typeTxt.
        buyTxt.setPosition(-buyTxt.getWidth() / 2, back.getY() + back.getHeight() - buyTxt.getHeight() - 5);
        topLine.addChild(buyTxt);

        typeTxt = new AVTextObject(Assets.font, "vdc");
        typeTxt.setPosition(back.getX(), buyTxt.getY() - typeTxt.getHeight() - 5);
        topLine.addChild(typeTxt);

        forTxt = new AVTextObject(Assets.font, "for");
        forTxt.setPosition(0, buyTxt.getY() - buyTxt.getHeight() - 5);
        baseLine.addChild(forTxt);

        costHolder = new Entity();
        baseLine.addChild(costHolder);

        typeImg = new AVSprite(Assets.shop.getTextureRegion("money"));
        usingCoin = true;
        costHolder.addChild(typeImg);

        // Placeholder text, replaced by setData.
        amountTxt = new AVTextObject(Assets.font, "1223");
        amountTxt.setPosition(0, forTxt.getY() - amountTxt.getHeight() - 5);
        costHolder.addChild(amountTxt);

        yesBtn = makeBtn("yes", true);
        noBtn = makeBtn("no", false);

        addChild(yesBtn);
        addChild(noBtn);

        // The no button ends 7 units left of centre and the yes button starts 7 units right of it,
        // both 10 units above the background's bottom.
        noBtn.setPosition(-noBtn.getWidth() - 7, back.getY() + 10);
        yesBtn.setPosition(7, back.getY() + 10);

        visible = false;
    }

    /**
     * Reports whether the last setData call used coins; it returns true if setData was never
     * called.
     */
    public boolean currentPurchaseWithCoin() {
        return usingCoin;
    }

    /**
     * When flipped is true, the idle and pressed textures are swapped, so "yes" shows "btn
     * pressed" at rest and "btn" when pressed. The label sprite is shared by both states.
     */
    private BaseButton makeBtn(String text, boolean flipped) {

        Entity pressed = new Entity();
        Entity unPressed = new Entity();

        AVSprite back = new AVSprite(Assets.extra.getTextureRegion(!flipped ? "btn" : "btn pressed"));
        unPressed.addChild(back);

        AVSprite back1 = new AVSprite(Assets.extra.getTextureRegion(!flipped ? "btn pressed" : "btn"));
        pressed.addChild(back1);

        AVSprite t = new AVSprite(Assets.extra.getTextureRegion(text));
        // Centres the label on the pressed background, using its scale for the half-size.
        t.setPosition(back1.getX() + back1.getWidth() / 2 * back1.scaleX - t.getWidth() / 2, back1.getY() + back1.getHeight() / 2 * back1.scaleY - t.getHeight() / 2);
        pressed.addChild(t);
        unPressed.addChild(t);


        // The corner getters extend 15 units left, right and below, and 17 units above.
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

    public void setData(String name, int amount, boolean coin, boolean buy, boolean complete) {
        // The old icon is removed before the field is reassigned; after reassignment no reference
        // to it would remain for removal.
        costHolder.removeChild(typeImg);
        if (coin) {
            typeImg = new AVSprite(Assets.shop.getTextureRegion("money"));
        } else {
            typeImg = new AVSprite(Assets.shop.getTextureRegion("cogs"));
        }
        costHolder.addChild(typeImg);

        // complete takes priority: the verb is "skip" whatever buy is. Otherwise it is "buy" when
        // buy is true and "upgrade" when it is false.
        if (complete) {
            buyTxt.setText("skip");
        } else {
            if (buy) {
                buyTxt.setText("buy");
            } else {
                buyTxt.setText("upgrade");
            }
        }
        buyTxt.setPosition(0, back.getY() + back.getHeight() - buyTxt.getHeight() - 10);

        usingCoin = coin;

        typeTxt.setText(name);
        typeTxt.setPosition(buyTxt.getX() + buyTxt.getWidth() + 10, buyTxt.getY());

        // The text is placed from x = 0 first, then the row is moved left by half of
        // topLine.getWidth(), centring it about x = 0 when that width spans the row.
        topLine.setPosition(-topLine.getWidth() / 2, 0);
        // The amount is formatted by AVMathFunctions.commaCoder and converted to a String by
        // concatenation.
        amountTxt.setText(AVMathFunctions.commaCoder(amount) + "");

        amountTxt.setPosition(0, forTxt.getY());
        // The icon goes 5 units past the scaled width of the amount, at a fixed y of -5 inside
        // costHolder.
        typeImg.setPosition(amountTxt.getX() + amountTxt.getWidth() * amountTxt.scaleX + 5, -5);

        costHolder.setPosition(forTxt.getX() + forTxt.getWidth() + 10, 0);

        // The base line is centred the same way as the top line, after costHolder is placed 10
        // units to the right of "for".
        baseLine.setPosition(-baseLine.getWidth() / 2, 0);
    }

}
