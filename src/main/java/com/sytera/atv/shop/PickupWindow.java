/*
 * Builds one shop tile for a pickup upgrade and lets the player buy its next level. The
 * constructor maps a slot index 0–5 to a Type and an asset-name fragment, reads that pickup's
 * current level from the static Settings fields, and takes cost, currency and bar sprite from
 * per-type tables indexed by level + 1. upgrade() spends money or cogs, raises the shared Settings
 * level, then refreshes cost, currency icon and bar, or asks the ShopScreen1 to show its coin or
 * cog view when funds are short. updateDescription() rewrites the description from the current
 * level at the end of the constructor and after every upgrade attempt.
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
import com.sytera.text.AVWrappingTextObject;

public class PickupWindow extends Entity {

    private final Game game;

    private final AVSprite back;
    private AVSprite padlock;
    private final AVTextObject up;
    private AVTextObject costTxt;
    /**
     * Set once from the slot index and used by every later branch to pick the matching Settings
     * level and tables.
     */
    private Type type;

    /**
     * Price of the next level; -1 marks the pickup as fully upgraded and blocks further purchases.
     */
    private int cost = 0;
    /**
     * True pays from Settings.money, false from Settings.cogs; taken from the *_USE_COINS entry
     * for the next level, so the currency can change between levels.
     */
    private boolean useCoin;

    public enum Type {
        MAGNET, BOOST, CHECKPOINT, COINS,
        START_TIME, STOP_CLOCK
    }

    /**
     * Six level-indicator sprites; the constructor shows only the current level's, and upgrade()
     * turns on the new level's sprite without hiding earlier ones.
     */
    private final AVSprite[] bar;
    private final ShopScreen1 shopScreen;
    /**
     * Groups the UPGRADE/UNLOCK label, cost number and currency icon so they are positioned and
     * hidden together.
     */
    private final Entity costHolder;
    private AVSprite coin;
    private AVSprite glow;
    private AVWrappingTextObject description;

    public PickupWindow(int pos, ShopScreen1 shopScreen, Game game) {
        this.game = game;
        this.shopScreen = shopScreen;

        back = new AVSprite(Assets.title.getTextureRegion("pickup-window"));
        addChild(back);

        // Each slot picks a Type and the fragment used to build texture names such as
        // "title-boost" and "upgrade-boost".
        String stype = "coinmagnet";
        switch (pos) {
            case 0:
                type = Type.MAGNET;
                stype = "coinmagnet";
                break;
            case 1:
                type = Type.BOOST;
                stype = "boost";
                break;
            case 2:
                type = Type.CHECKPOINT;
                stype = "checkpoint";
                break;
            case 3:
                type = Type.COINS;
                stype = "coins";
                break;
            case 4:
                type = Type.START_TIME;
                stype = "startingtime";
                break;
            case 5:
                type = Type.STOP_CLOCK;
                stype = "stoptheclock";
                break;
        }

        AVSprite title = new AVSprite(Assets.title.getTextureRegion("title-" + stype));
        // Puts the title 10 units in from the background's top-right corner.
        title.setPosition(back.getX() + back.getWidth() - title.getWidth() - 10, back.getY() + back.getHeight() - title.getHeight() - 10);
        addChild(title);

        AVSprite logo = new AVSprite(Assets.title.getTextureRegion("upgrade-" + stype));
        logo.setPosition(back.getX() + 5, back.getY() + 50);
        addChild(logo);

        bar = new AVSprite[6];
        bar[0] = new AVSprite(Assets.sea.getTextureRegion("bar0"));
        bar[1] = new AVSprite(Assets.sea.getTextureRegion("bar1"));
        bar[2] = new AVSprite(Assets.sea.getTextureRegion("bar2"));
        bar[3] = new AVSprite(Assets.sea.getTextureRegion("bar3"));
        bar[4] = new AVSprite(Assets.sea.getTextureRegion("bar4"));
        bar[5] = new AVSprite(Assets.sea.getTextureRegion("bar5"));

        Entity barHolder = new Entity();

        for (int i = 0; i < bar.length; i++) {
            barHolder.addChild(bar[i]);
            bar[i].visible = false;
        }

        barHolder.setPosition(back.getX() + 95, back.getY() + 45);
        addChild(barHolder);

        costHolder = new Entity();

        // Reads "UPGRADE" normally; switched to "UNLOCK" for a locked pickup and back again by
        // upgrade().
        up = new AVTextObject(Assets.font, "UPGRADE");
        up.setScale(0.4f, 0.4f);
        up.setPosition(60, -2);
        costHolder.addChild(up);

        int level = 1;
        int[] costArray = null;
        useCoin = true;
        int offset = 50;
        // The description is drawn at 0.3 scale, so its wrap width is divided by tScale to get
        // unscaled font units; if the background is 300 wider than the logo, wrapping happens at
        // 300 / 0.3 - 50 = 950 units, about 285 on screen.
        float tScale = 0.3f;

        if (type == Type.BOOST) {
            level = Settings.boostLevel;
            costArray = Settings.BOOST_COST;
            // A level of -1 means locked, so level + 1 indexes the entry for the next purchase and
            // index 0 holds the unlock price and currency.
            useCoin = Settings.BOOST_USE_COINS[level + 1];

            // Placeholder text; updateDescription() at the end of the constructor replaces it with
            // figures from the level tables.
            description = new AVWrappingTextObject(Assets.font, "Extra power for 2 seconds", (back.getWidth() - logo.getWidth()) / tScale - offset);
        } else if (type == Type.CHECKPOINT) {
            level = Settings.checkPointLevel;
            costArray = Settings.CHECKPOINT_COST;
            useCoin = Settings.CHECKPOINT_USE_COINS[level + 1];

            description = new AVWrappingTextObject(Assets.font, "Earn an extra 2 seconds at each checkpoint", (back.getWidth() - logo.getWidth()) / tScale - offset);
        } else if (type == Type.COINS) {
            level = Settings.coinsLevel;
            costArray = Settings.COINS_COST;
            useCoin = Settings.COINS_USE_COINS[(level + 1)];

            description = new AVWrappingTextObject(Assets.font, "Mega coins are worth 20", (back.getWidth() - logo.getWidth()) / tScale - offset);
        } else if (type == Type.MAGNET) {
            level = Settings.magnetLevel;
            costArray = Settings.MAGNET_COST;
            useCoin = Settings.MAGNET_USE_COINS[(level + 1)];

            description = new AVWrappingTextObject(Assets.font, "attract all nearby coins for 2 seconds", (back.getWidth() - logo.getWidth()) / tScale - offset);
        } else if (type == Type.START_TIME) {
            level = Settings.startTimeLevel;
            costArray = Settings.START_TIME_COST;
            useCoin = Settings.START_TIME_USE_COINS[(level + 1)];

            description = new AVWrappingTextObject(Assets.font, "Get an extra 2 seconds each level", (back.getWidth() - logo.getWidth()) / tScale - offset);
        } else if (type == Type.STOP_CLOCK) {
            level = Settings.stopClockLevel;
            costArray = Settings.STOP_CLOCK_COST;
            useCoin = Settings.STOP_CLOCK_USE_COINS[(level + 1)];

            description = new AVWrappingTextObject(Assets.font, "Stop the clock for 2 seconds", (back.getWidth() - logo.getWidth()) / tScale - offset);
        }

        if (description != null) {
            description.setJustification(AVWrappingTextObject.Justification.RIGHT);
            description.setScale(tScale, tScale);
            description.setPosition(logo.getX() + logo.getWidth(), bar[0].getY() + 85);

            addChild(description);
        }

        // For a locked pickup (level -1) this reads index 0, the unlock price; a table entry of -1
        // means there is no further level.
        cost = costArray[level + 1]; // get the cost of the next level.

        // Locked pickups clamp level to 0 so bar[0] can be shown, fade the tile to 0.6 alpha and
        // centre a padlock on the background.
        if (level < 0) {
            level = 0;
            setAlpha(0.6f);
            padlock = new AVSprite(Assets.shop.getTextureRegion("padlock"));
            padlock.setPosition(back.getX() + back.getWidth() / 2 - padlock.getWidth() / 2, back.getY() + back.getHeight() / 2 - padlock.getHeight() / 2);
            addChild(padlock);
            up.setText("UNLOCK");
        }

        bar[level].visible = true;



        // At max level the cost row is hidden and a centred "FULLY UPGRADED" line replaces it;
        // costTxt and coin stay null in this branch.
        if (cost == -1) {
            costHolder.visible = false;
            AVTextObject full = new AVTextObject(Assets.font, "FULLY UPGRADED");
            full.setScale(0.55f, 0.55f);
            addChild(full);
            full.setPosition(back.getX() + back.getWidth() / 2 - (full.getWidth() * full.scaleX) / 2, 7);
        } else {
            costTxt = new AVTextObject(Assets.font, "" + cost);
            costTxt.setScale(0.55f, 0.55f);
            costTxt.setPosition(back.getX() + back.getWidth() / 2 + 30, -6);
            costHolder.addChild(costTxt);

            coin = new AVSprite(Assets.shop.getTextureRegion(useCoin ? "money" : "cogs"));
            // Places the currency icon 5 units right of the scaled cost text; the money icon sits
            // at -7 and the cog icon at -3 vertically.
            coin.setPosition(5 + costTxt.getX() + costTxt.getWidth() * costTxt.scaleX, useCoin ? -7 : -3);
            costHolder.addChild(coin);

            costHolder.setPosition(back.getX() + back.getWidth() / 2 - 150, 11);

            addChild(costHolder);
        }

        updateDescription();
    }

    /**
     * Corner points come from the background sprite alone, converted with back.getGlobal, so the
     * title, bars, text and glow do not widen them.
     */
    @Override
    public Point getBL() {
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

    /**
     * Shows a blank description while the pickup is locked (-1), otherwise reads the value for the
     * current level; floats concatenate with a decimal, so a checkPointTime entry of 11.5 gives
     * "Earn an extra 2.0 seconds at each checkpoint", and START_TIME subtracts 13.0 the same way.
     */
    public void updateDescription() {
        if (type == Type.BOOST) {
            if (Settings.boostLevel == -1) {
                description.setText("");
            } else {
                description.setText("Extra power for " + Settings.BOOST_DURATION[Settings.boostLevel] + " seconds");
            }
        } else if (type == Type.CHECKPOINT) {
            if (Settings.checkPointLevel == -1) {
                description.setText("");
            } else {
                description.setText("Earn an extra " + (Settings.checkPointTime[Settings.checkPointLevel] - 9.5f) + " seconds at each checkpoint");
            }
        } else if (type == Type.COINS) {
            if (Settings.coinsLevel == -1) {
                description.setText("");
            } else {
                description.setText("Mega coins are worth " + Settings.MAGA_COIN_VALUE[Settings.coinsLevel]);
            }
        } else if (type == Type.MAGNET) {
            if (Settings.magnetLevel == -1) {
                description.setText("");
            } else {
                description.setText("attract all nearby coins for " + Settings.magnetTime[Settings.magnetLevel] + " seconds");
            }
        } else if (type == Type.START_TIME) {
            if (Settings.startTimeLevel == -1) {
                description.setText("");
            } else {
                description.setText("Get an extra " + (Settings.START_TIME[Settings.startTimeLevel] - 13.0f) + " seconds each level");
            }
        } else if (type == Type.STOP_CLOCK) {
            if (Settings.stopClockLevel == -1) {
                description.setText("");
            } else {
                description.setText("Stop the clock for " + Settings.stop_time_time[Settings.stopClockLevel] + " seconds");
            }
        }
    }

    @Override
    public float getHeight() {
        return back.getHeight();
    }

    /**
     * Hit-testing uses the background only.
     */
    @Override
    public boolean contains(float tX, float tY) {
        return back.contains(tX, tY);
    }

    /**
     * The glow is removed on the first click whether or not the purchase succeeds.
     */
    public void onClick() {
        upgrade();
        if (glow != null) {
            removeChild(glow);
            glow = null;
        }
    }


    public void upgrade() {
        // Buys only when the currency chosen for this level covers the cost and the pickup is not
        // maxed; cost 500 with useCoin true and money 450 fails and falls to the branch that opens
        // the coin view.
        if (((useCoin && Settings.money >= cost) || (!useCoin && Settings.cogs >= cost)) && cost != -1) {
            game.getSoundPlayer().playSound(SoundIndex.UNLOCK);

            if (useCoin) {
                // Deducts from the shared global balance before the level is raised.
                Settings.money -= cost;
            } else {
                Settings.cogs -= cost;
            }

            // Undoes the locked look: full alpha and the padlock hidden.
            setAlpha(1);

            if (padlock != null) {
                padlock.visible = false;
            }

            up.setText("UPGRADE");
            if (type == Type.BOOST) {
                // The level is raised first, then the next price is read at the new level + 1;
                // boostLevel 1 becomes 2, cost comes from BOOST_COST[3] and bar[2] is shown.
                Settings.boostLevel += 1;
                cost = Settings.BOOST_COST[(Settings.boostLevel + 1)];
                bar[Settings.boostLevel].visible = true;
                useCoin = Settings.BOOST_USE_COINS[(Settings.boostLevel + 1)];
            } else if (type == Type.CHECKPOINT) {
                Settings.checkPointLevel += 1;
                cost = Settings.CHECKPOINT_COST[(Settings.checkPointLevel + 1)];
                bar[Settings.checkPointLevel].visible = true;
                useCoin = Settings.CHECKPOINT_USE_COINS[(Settings.checkPointLevel + 1)];
            } else if (type == Type.COINS) {
                Settings.coinsLevel += 1;
                cost = Settings.COINS_COST[(Settings.coinsLevel + 1)];
                bar[Settings.coinsLevel].visible = true;
                useCoin = Settings.COINS_USE_COINS[(Settings.coinsLevel + 1)];
            } else if (type == Type.MAGNET) {
                Settings.magnetLevel += 1;
                cost = Settings.MAGNET_COST[(Settings.magnetLevel + 1)];
                bar[Settings.magnetLevel].visible = true;
                useCoin = Settings.MAGNET_USE_COINS[(Settings.magnetLevel + 1)];
            } else if (type == Type.START_TIME) {
                Settings.startTimeLevel += 1;
                cost = Settings.START_TIME_COST[(Settings.startTimeLevel + 1)];
                bar[Settings.startTimeLevel].visible = true;
                useCoin = Settings.START_TIME_USE_COINS[(Settings.startTimeLevel + 1)];
            } else if (type == Type.STOP_CLOCK) {
                Settings.stopClockLevel += 1;
                cost = Settings.STOP_CLOCK_COST[(Settings.stopClockLevel + 1)];
                bar[Settings.stopClockLevel].visible = true;
                useCoin = Settings.STOP_CLOCK_USE_COINS[(Settings.stopClockLevel + 1)];
            }

            // Same maxed layout as the constructor, applied when this purchase reached the last
            // level.
            if (cost == -1) {
                costHolder.visible = false;

                AVTextObject full = new AVTextObject(Assets.font, "FULLY UPGRADED");
                full.setScale(0.55f, 0.55f);
                addChild(full);
                full.setPosition(back.getX() + back.getWidth() / 2 - (full.getWidth() * full.scaleX) / 2, 7);
            } else {
                // The icon is rebuilt because the currency may differ at the new level, and the
                // holder is re-centred on its own width since the digit count can change.
                costTxt.setText("" + cost);
                costHolder.removeChild(coin);
                coin = new AVSprite(Assets.shop.getTextureRegion(useCoin ? "money" : "cogs"));
                coin.setPosition(5 + costTxt.getX() + costTxt.getWidth() * costTxt.scaleX, useCoin ? -7 : -3);
                costHolder.addChild(coin);

                costHolder.setPosition(back.getX() + back.getWidth() / 2 - costHolder.getWidth() / 2, 11);
            }
        } else if (cost != -1) {
            if (useCoin) {
                shopScreen.showCoins();
            } else {
                shopScreen.showCogs();
            }
        }

        // Runs after every click so the text matches the level, bought or not.
        updateDescription();

    }

    /**
     * The glow is offset by -40 so it reaches past the background's edges; onClick removes it.
     */
    public void showGlow() {
        glow = new AVSprite(Assets.extra.getTextureRegion("glow2"));
        glow.setPosition(-40, -40);
        addChild(glow);
    }

}
