/*
 * Builds a shop card for the bike at index pos: its sprite centred on x = 0, a price label at the
 * lower right with a money or cogs icon to its left, and a padlock at the upper left while
 * Settings marks the bike locked. unlock() later hides the price, icon and padlock and resets the
 * bike's tint.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Screen;
import com.sytera.text.AVTextObject;

public class BikePanel extends Entity {
    private final AVSprite bike;
    private final AVTextObject cost;
    private AVSprite coin;
    private AVSprite lock;

    public BikePanel(int pos) {
        // Index 0 loads region "shop bike001", so pos is zero-based against one-based region
        // names.
        bike = new AVSprite(Assets.stunt.getTextureRegion("shop bike00" + (pos + 1)));
        bike.setPosition(-bike.getWidth()/2,0);
        addChild(bike);
        cost = new AVTextObject(Assets.font, "" + BikeBalance.bikeCosts[pos]);
        cost.setScale(0.7f, 0.7f);
        // Right-aligns the label 12 units inside the bike's right edge, using the scaled width
        // because the label is drawn at 0.7.
        cost.setPosition(bike.getX()+bike.getWidth() - cost.getWidth()*cost.scaleX -12, bike.getY()+3);
        addChild(cost);
        if (BikeBalance.bikeCostsCoins[pos]) {
            coin = new AVSprite(Assets.shop.getTextureRegion("money"));
            coin.setPosition(cost.getX() - coin.getWidth() - 2, bike.getY() + 6);
            addChild(coin);
        } else {
            coin = new AVSprite(Assets.shop.getTextureRegion("cogs"));
            coin.setPosition(cost.getX() - coin.getWidth() - 2, bike.getY() + 8);
            addChild(coin);
        }
        if(!Settings.unlockedBike[pos]){
            lock = new AVSprite(Assets.shop.getTextureRegion("padlock"));
            lock.setPosition(bike.getX()+10, bike.getY()+bike.getHeight()-lock.getHeight()-10);
            addChild(lock);
        } else {
            cost.visible = false;
            coin.visible = false;
        }
    }

    public void unlock(){
        bike.setTint(1,1,1,1);
        cost.visible = false;
        coin.visible = false;
        // lock is only created for bikes that were locked at construction, so it is null for ones
        // already unlocked.
        if(lock != null)
            lock.visible = false;
    }

    public void setAsCurrent() {
    }

    public void removeFromCurrent() {
    }

    public void showExtras(Screen shopScreen) {
    }

    public void hideExtras(Screen shopScreen) {
    }

    public void showGlow(){
        AVSprite glow = new AVSprite(Assets.futureBack.getTextureRegion("glow4"));
        glow.setPosition(-glow.getWidth()/2, -45);
        addChild(glow);
    }
}
