/*
 * Runs the second shop screen: a scene tree rooted at main holds a top bar with money and cog
 * counters, a left column of tabs, a holder that swaps between a level carousel and a mission
 * scroll, and sliding coin, cog, confirm and tutorial overlays. Each update refreshes the
 * counters, then passes touch input to at most one handler, picked by priority: tutorial, cog
 * window, coin window, confirm box, then whichever tab window is current. All handlers share
 * touchPoint, touching and startBtn. A press records the element touched first, and a release acts
 * only if the last touch point is still inside that same element; both fields are then cleared.
 * Mission packs are bought through tryToUnlockMissionPack and confirmYesPress, which spend
 * Settings.cogs and unlock both the mission item and the next level panel.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.shop.AVScroll;
import com.sytera.atv.shop.Carousel;
import com.sytera.atv.shop.CogWindow;
import com.sytera.atv.shop.CoinWindow;
import com.sytera.atv.shop.ConfirmBox;
import com.sytera.atv.shop.LevelPanel;
import com.sytera.atv.shop.MissionScrollItem;
import com.sytera.atv.shop.TutorialWindow;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.inapp.InAppPurchases;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;
import com.sytera.renderer.BaseRenderer;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

/**
 * Several final fields are declared further down the class but are still assigned in the
 * constructor, which Java allows whatever the declaration order.
 */
public class ShopScreen2 extends Screen {

    /**
     * Its camera turns screen touches into the centred world space used for placement, where the
     * left edge is -width/2 and the bottom edge is -height/2.
     */
    private final BaseRenderer renderer;
    private final Entity main;
    /**
     * Reused for every touch. On the release frame input is no longer touched, so hit tests use
     * the point left over from the last touched frame.
     */
    private final Vector3 touchPoint;
    private AVScroll missionScroll;
    /**
     * Holds the four mission packs. The carousel's area index minus one selects the pack that
     * unlocks that area.
     */
    private MissionScrollItem[] missionSets;

    /**
     * Added to main right after the background, so the tab window inside it draws under the bars,
     * tabs and overlays added later.
     */
    private final Entity windowHolder;
    /**
     * Always the single child of windowHolder; setTabTo removes it before adding the replacement.
     */
    private Entity currentWindow;
    private final ConfirmBox confirmBox;
    /**
     * While this is non-null, update sends every touch to updateTutorial and nothing else gets
     * input.
     */
    private TutorialWindow tutorial;


    public ShopScreen2(Game game) {
        super(game);

        // The screen view is reported only when the base implements BikeInterface.
        if (game.getBase() instanceof BikeInterface) {
            game.getBase().sendScreenView("shop2");
        }
        renderer = new BaseRenderer();
        main = new Entity();
        touchPoint = new Vector3();

        final AVTextureRegion bck = Assets.shop.getTextureRegion("background fade").copy();
        // Moves the region's x by one before the sprite is stretched 500 times wide, anchored at
        // the bottom-left corner of the screen.
        bck.setRegionX(bck.getRegionX() + 1);
        final AVSprite back = new AVSprite(bck);
        back.setScale(500f, 1f);
        back.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);
        main.addChild(back);

        windowHolder = new Entity();
        main.addChild(windowHolder);

        final AVSprite left = new AVSprite(Assets.complete.getTextureRegion("left bar"));
        left.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);

        top = new AVSprite(Assets.complete.getTextureRegion("shop-top-bar"));
        // Scaled so the bar spans the full screen width, whatever the width of its image.
        top.setScaleX(Game.getScreenWidth() / top.getWidth());
        main.addChild(top);
        main.addChild(left);


        // Runs after top and left are added, so the tab sprites it adds draw above both bars.
        setUpLeft();

        // Placed only after scaling, so its top sits flush with the screen's top edge. The coin
        // and cog rows below read top.getY(), so they must come after this line.
        top.setPosition(-Game.getScreenWidth() / 2, Game.getScreenHeight() / 2 - top.getHeight());
        coin = new AVSprite(Assets.shop.getTextureRegion("coin with plus"));
        // The coin icon sits 200 units in from the right edge and is centred vertically in the top
        // bar.
        coin.setPosition(Game.getScreenWidth() / 2 - 200, top.getY() + top.getHeight() / 2 - coin.getHeight() / 2);
        main.addChild(coin);
        coinText = new AVTextObject(Assets.font, "" + Settings.money);
        coinText.setScale(.55f, .55f);
        // Right-aligns the number so it ends 5 units left of the icon, using the scaled width, and
        // centres it on the bar by half its scaled height. update recomputes only x, because the
        // width changes with the digit count.
        coinText.setPosition(coin.getX() - coinText.getWidth() * coinText.scaleX - 5, top.getY() + top.getHeight() / 2 - coinText.getHeight() / 2 * coinText.scaleY - 1);
        main.addChild(coinText);

        cog = new AVSprite(Assets.shop.getTextureRegion("cog with plus"));
        // The cog icon sits 80 units in from the right edge, so its counter falls between the two
        // icons.
        cog.setPosition(Game.getScreenWidth() / 2 - 80, top.getY() + top.getHeight() / 2 - cog.getHeight() / 2);
        main.addChild(cog);
        cogText = new AVTextObject(Assets.font, "" + Settings.cogs);
        cogText.setScale(.55f, .55f);
        cogText.setPosition(cog.getX() - cogText.getWidth() * cogText.scaleX - 5, top.getY() + top.getHeight() / 2 - cogText.getHeight() / 2 * cogText.scaleY - 1);
        main.addChild(cogText);

        cogsAndCoins = new AVSprite(Assets.complete.getTextureRegion("get cogs and coins"));
        // Midpoint between the left bar's right edge and the screen's right edge. Example: a width
        // of 800 and a left bar 200 wide give a right edge at -200, so mid = -200 + (400 + 200) /
        // 2 = 100.
        float mid = left.getX() + left.getWidth() + ((Game.getScreenWidth() / 2) - (left.getX() + left.getWidth())) / 2;
        // The button row sits just above the advert height, lowered by 7. The next and back
        // buttons are laid out against it.
        cogsAndCoins.setPosition(mid - cogsAndCoins.getWidth() / 2, (-Game.getScreenHeight() / 2) + game.getBase().getAdvertHeight() - 7);
        main.addChild(cogsAndCoins);

        nextBtn = new AVSprite(Assets.shop.getTextureRegion("raceBtn"));
        nextBtn.setPosition(cogsAndCoins.getX() + cogsAndCoins.getWidth(), cogsAndCoins.getY());
        main.addChild(nextBtn);

        // Under 6 finishes the race button gets a glow. At this point both free windows are still
        // null, so addNextGlow skips its re-ordering.
        if (Settings.finishes < 6) {
            addNextGlow();
        }

        backBtn = new AVSprite(Assets.shop.getTextureRegion("backBtn"));
        backBtn.setPosition(cogsAndCoins.getX() - backBtn.getWidth(), cogsAndCoins.getY());
        main.addChild(backBtn);

        // Each button uses the same region for both of its images.
        freeCog = new BaseButton(Assets.extra.getTextureRegion("free cogs"), Assets.extra.getTextureRegion("free cogs"));
        freeCoin = new BaseButton(Assets.stunt.getTextureRegion("free coins"), Assets.stunt.getTextureRegion("free coins"));

        main.addChild(freeCoin);
        main.addChild(freeCog);

        // The free-coin button sits in the bottom-right corner, and the free-cog button sits
        // directly to its left.
        freeCoin.setPosition(Game.getScreenWidth() / 2 - freeCoin.getWidth(), -Game.getScreenHeight() / 2);

        freeCog.setPosition(freeCoin.getX() - freeCog.getWidth(), -Game.getScreenHeight() / 2);

        // Needs mid and cogsAndCoins already placed, because the carousel is positioned from them.
        makeLevelWindow(mid, left.getX() + left.getWidth());

        // The level window is the first tab shown. The mission window is built next but only
        // enters the holder through setTabTo.
        windowHolder.addChild(levelWindow);
        makeMissionWindow(left.getX() + left.getWidth());


        currentWindow = levelWindow;

        confirmBox = new ConfirmBox();
        // Added after windowHolder, so the confirm box draws above either tab window.
        main.addChild(confirmBox);

        makeCoinAndCogWindow();

        // Tutorial 4 appears once, when area 1 is still locked after at least 30 finishes. The
        // flag is set at once so the tutorial does not come back.
        if (!Settings.unlockedArea[1] && Settings.finishes >= 30 && !Settings.shownTut5) {
            tutorial = new TutorialWindow(4);
            main.addChild(tutorial);
            Settings.shownTut5 = true;
        }

        // With five or more completed missions, tutorial 6 opens the mission tab and highlights
        // the first pack.
        if (getMissionsCompleted() >= 5 && !Settings.shownTut6) {
            tutorial = new TutorialWindow(6);
            main.addChild(tutorial);
            Settings.shownTut6 = true;
            setTabTo(missionWindow);
            missionSets[0].showGlow();
            missionSets[0].showGlow();


        }
        // Whichever tutorial was made last slides in with the tutorial sound. While tutorial is set,
        // update handles only its ok button.
        if (tutorial != null) {
            game.getSoundPlayer().playSound(SoundIndex.TUTORIAL);

            slideIn(tutorial);
        }
    }

    /**
     * Places the glow 24 units left of and below the race button. Removing and re-adding each free
     * window moves it to the end of main's child list.
     */
    private void addNextGlow() {
        AVSprite nextGlow = new AVSprite(Assets.shop.getTextureRegion("nextglow"));
        nextGlow.setPosition(nextBtn.getX() - 24, nextBtn.getY() - 24);
        main.addChild(nextGlow);
        // keep the coin and cog windows drawn above the glow
        if (freeCoinWindow != null) {
            main.removeChild(freeCoinWindow);
            main.addChild(freeCoinWindow);
        }
        if (freeCogWindow != null) {
            main.removeChild(freeCogWindow);
            main.addChild(freeCogWindow);
        }
    }

    /**
     * Counts the true entries in Settings.completedMission; an empty array gives 0.
     */
    private int getMissionsCompleted() {
        int complete = 0;
        for (int i = 0; i < Settings.completedMission.length; i++) {
            if (Settings.completedMission[i]) {
                complete++;
            }
        }
        return complete;
    }

    /**
     * Both windows start one screen width to the right and hidden. showCoins and showCogs make
     * them visible and slide them to the origin.
     */
    private void makeCoinAndCogWindow() {
        freeCoinWindow = new CoinWindow(game);
        freeCoinWindow.setPosition(Game.getScreenWidth(), 0);
        freeCoinWindow.visible = false;
        main.addChild(freeCoinWindow);

        freeCogWindow = new CogWindow(game);
        freeCogWindow.setPosition(Game.getScreenWidth(), 0);
        freeCogWindow.visible = false;
        main.addChild(freeCogWindow);

    }

    /**
     * left is the x of the left bar's right edge. The scroll's second argument is the room between
     * 20 units past that edge and the right edge of the screen.
     */
    private void makeMissionWindow(float left) {
        missionWindow = new Entity();

        Entity hold = new Entity();
        missionScroll = new AVScroll(454, (int) ((Game.getScreenWidth() / 2) - (left + 20)));

        missionSets = new MissionScrollItem[4];
        boolean donePrevious = true;
        // Each item gets whether the previous one is completed, and the first item gets true.
        // Example: item 0 complete and item 1 incomplete means item 2 receives false.
        for (int i = 0; i < 4; i++) {

            MissionScrollItem msi = new MissionScrollItem(i, this, donePrevious, game);
            donePrevious = msi.completed();
            missionScroll.addItem(msi);
            missionSets[i] = msi;

        }
        hold.addChild(missionScroll);

        missionWindow.addChild(hold);

        float rowTop = cogsAndCoins.getHeight() + cogsAndCoins.getY();
        // The scroll sits on top of the button row and is raised 20 more when adverts cannot be
        // shown.
        hold.setPosition(left + 20, rowTop + ((game.getBase().canShowAdverts()) ? 0 : 20));
    }

    private final AVSprite top;
    private final Entity coin;
    private final AVTextObject coinText;
    private final AVSprite cog;
    private final AVTextObject cogText;
    private final AVSprite cogsAndCoins;
    private final AVSprite nextBtn;
    private final AVSprite backBtn;
    private Entity levelWindow;
    private Carousel carousel;
    /**
     * True from the first touched frame until the release is handled. Handlers use it to spot the
     * release frame.
     */
    private boolean touching;
    /**
     * The element the current touch began on. It is typed as Entity so the carousel, the scroll,
     * sprites and buttons can all be held here.
     */
    private Entity startBtn;
    private LevelPanel[] images;
    private Entity missionWindow;
    private CogWindow freeCogWindow;
    private CoinWindow freeCoinWindow;
    private BaseButton freeCog;
    private BaseButton freeCoin;
    /**
     * showingFreeCogs and showingFreeCoins put their windows ahead of the confirm box and tab
     * windows in update's routing.
     */
    private boolean showingFreeCogs;
    private boolean showingFreeCoins;
    private AVSprite levelBack;
    private AVSprite missionBack;
    private AVSprite cogBack;
    private AVSprite coinBack;
    private AVSprite levelSelected;
    private AVSprite missionSelected;
    /**
     * The pack item awaiting confirmation. buyingMissionPack gates confirmYesPress, and
     * selectOnPurchase decides whether buying also moves the current area.
     */
    private MissionScrollItem missionPack;
    private boolean buyingMissionPack;
    private boolean selectOnPurchase;
    private int currentMission;
    private AVSprite noAds;
    private AVSprite noBannerAds;


    /**
     * The four tab sprites override their corner points so each reports a box larger than its
     * image. The level and mission tabs grow by 15 units at the sides and bottom and 12 at the
     * top; the cog and coin tabs grow by 10 at the sides and bottom.
     */
    private void setUpLeft() {

        levelBack = new AVSprite(Assets.complete.getTextureRegion("levelsunselected")) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 12);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 12);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };
        missionBack = new AVSprite(Assets.complete.getTextureRegion("missionsunselected")) {
            @Override
            public Point getBL() {
                return new Point(getX() - 15, getY() - 15);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 15, getY() + getHeight() + 12);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 15, getY() + getHeight() + 12);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 15, getY() - 15);
            }
        };
        cogBack = new AVSprite(Assets.complete.getTextureRegion("free cogs")) {
            @Override
            public Point getBL() {
                return new Point(getX() - 10, getY() - 10);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 10, getY() + getHeight() + 12);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 10, getY() + getHeight() + 12);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 10, getY() - 10);
            }
        };
        coinBack = new AVSprite(Assets.complete.getTextureRegion("free coins")) {
            @Override
            public Point getBL() {
                return new Point(getX() - 10, getY() - 10);
            }

            @Override
            public Point getTL() {
                return new Point(getX() - 10, getY() + getHeight() + 12);
            }

            @Override
            public Point getTR() {
                return new Point(getX() + getWidth() + 10, getY() + getHeight() + 12);
            }

            @Override
            public Point getBR() {
                return new Point(getX() + getWidth() + 10, getY() - 10);
            }
        };

        // The level tab sits 5 units below the screen top and the mission tab directly beneath it.
        // The cog tab is measured from the level tab's bottom and raised 5, and the coin tab
        // overlaps the cog tab by 15.
        levelBack.setPosition(-Game.getScreenWidth() / 2, Game.getScreenHeight() / 2 - levelBack.getHeight() - 5);
        missionBack.setPosition(-Game.getScreenWidth() / 2, levelBack.getY() - missionBack.getHeight());
        cogBack.setPosition(-Game.getScreenWidth() / 2, levelBack.getY() - cogBack.getHeight() + 5);
        coinBack.setPosition(-Game.getScreenWidth() / 2, cogBack.getY() - coinBack.getHeight() + 15);

        main.addChild(levelBack);
        main.addChild(missionBack);
        main.addChild(cogBack);
        main.addChild(coinBack);

        // The selected images are drawn over the tab sprites at the same positions. Only the level
        // one starts visible, matching levelWindow being current.
        levelSelected = new AVSprite(Assets.complete.getTextureRegion("levelsselected"));
        missionSelected = new AVSprite(Assets.complete.getTextureRegion("missionsselected"));

        levelSelected.setPosition(levelBack.getX(), levelBack.getY());
        missionSelected.setPosition(missionBack.getX(), missionBack.getY());

        main.addChild(levelSelected);
        main.addChild(missionSelected);

        missionSelected.visible = false;
    }

    /**
     * mid is the horizontal centre of the content area and left is the left bar's right edge.
     */
    private void makeLevelWindow(float mid, float left) {

        levelWindow = new Entity();

        images = new LevelPanel[5];
        // A panel gets whether the previous panel is unlocked, so the unlocked areas form a chain
        // starting from panel 0.
        boolean unlockedLast = true;
        for (int i = 0; i < images.length; i++) {
            images[i] = new LevelPanel(i, unlockedLast);
            unlockedLast = images[i].isUnlocked();
        }


        // The carousel's top edge is reported at y + 290, spanning maxWidth centred on x.
        carousel = new Carousel(images, (Game.getScreenWidth() / 2) - (left + 180)) {
            @Override
            public Point getTL() {
                return new Point(x - maxWidth / 2f, y + 290);
            }

            @Override
            public Point getTR() {
                return new Point(x + maxWidth / 2f, y + 290);
            }
        };

        levelWindow.addChild(carousel);
        float rowTop = (cogsAndCoins.getY() + cogsAndCoins.getHeight());
        // The carousel sits 15 units above the button row, raised 10 more when adverts cannot be
        // shown.
        carousel.setPosition(mid, 15 + rowTop + ((game.getBase().canShowAdverts()) ? 0 : 10));

        // Starts on the current area; the checks below may turn it to a newly unlocked area
        // instead.
        carousel.turnTo(Settings.currentArea.ordinal());

        AVSprite equipped = new AVSprite(Assets.title.getTextureRegion("level-select"));
        equipped.setPosition(mid - equipped.getWidth() / 2, carousel.getY() - 25);
        levelWindow.addChild(equipped);
        // Later checks overwrite earlier ones, so upTo ends as the highest unlocked index from 1
        // to 4, or 0 if none is unlocked.
        int upTo = 0;
        if (Settings.unlockedArea[1])
            upTo = 1;
        if (Settings.unlockedArea[2])
            upTo = 2;
        if (Settings.unlockedArea[3])
            upTo = 3;
        if (Settings.unlockedArea[4])
            upTo = 4;

        // turn to a newly unlocked area that has not been played yet
        if (Settings.unlockedArea[1] && Settings.bestDistance[1] == 0 && upTo < 2) {
            carousel.turnTo(1);
        }
        if (Settings.unlockedArea[2] && Settings.bestDistance[2] == 0 && upTo < 3) {
            carousel.turnTo(2);
        }
        if (Settings.unlockedArea[3] && Settings.bestDistance[3] == 0 && upTo < 4) {
            carousel.turnTo(3);
        }
        if (Settings.unlockedArea[4] && Settings.bestDistance[4] == 0) {
            carousel.turnTo(4);
        }


    }

    /**
     * Hides both highlights, shows the one for the requested window, then swaps the holder's
     * child. Passing the current window removes it and adds it back.
     */
    private void setTabTo(Entity window) {
        levelSelected.visible = false;
        missionSelected.visible = false;

        if (window == levelWindow) {
            levelSelected.visible = true;

        } else if (window == missionWindow) {
            missionSelected.visible = true;
        }

        windowHolder.removeChild(currentWindow);
        currentWindow = window;
        windowHolder.addChild(currentWindow);
    }

    @Override
    public void update(float deltaTime) {

        // The counters are refreshed every frame. Only x is recomputed, because the text width
        // changes with the number of digits.
        coinText.setText("" + Settings.money);
        cogText.setText("" + Settings.cogs);
        coinText.setPosition(coin.getX() - coinText.getWidth() * coinText.scaleX - 5, coinText.getY());
        cogText.setPosition(cog.getX() - cogText.getWidth() * cogText.scaleX - 5, cogText.getY());

        // The chain lets at most one handler read input per frame; an open overlay blocks the tab
        // windows underneath it.
        if (tutorial != null) {
            updateTutorial(deltaTime);

        } else if (showingFreeCogs)
            updateCogWindow(deltaTime);
        else if (showingFreeCoins)
            updateCoinWindow(deltaTime);
        else if (showingConfirm)
            updateConfirm();
        else if (currentWindow == levelWindow)
            updateLevelWindow(deltaTime);
        else if (currentWindow == missionWindow)
            updateMissionWindow(deltaTime);

    }

    /**
     * While touched, the first button hit is captured only if startBtn is still empty, so dragging
     * onto another button does not change the target. ia1 to ia4 buy InAppPurchases.codes 0 to 3.
     * Closing the window brings back the advert that showCoins hid.
     */
    private void updateCoinWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null) {
                if (freeCoinWindow.ia1.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.ia1;
                } else if (freeCoinWindow.ia2.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.ia2;
                } else if (freeCoinWindow.ia3.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.ia3;
                } else if (freeCoinWindow.ia4.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.ia4;
                } else if (freeCoinWindow.cogBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.cogBtn;
                } else if (freeCoinWindow.close.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.close;
                } else if (freeCoinWindow.freeCoins.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCoinWindow.freeCoins;
                }
            }

            touching = true;

        } else {
            if (touching) {

                // Acts only if the release point is still inside the button the touch began on, so
                // sliding off a button cancels it.
                if (startBtn != null && startBtn.contains(touchPoint.x, touchPoint.y)) {
                    if (startBtn == freeCoinWindow.cogBtn) {
                        slideOut(freeCoinWindow);
                        showingFreeCoins = false;
                        showCogs();
                    } else if (startBtn == freeCoinWindow.close) {
                        slideOut(freeCoinWindow);
                        showingFreeCoins = false;
                        game.getBase().showAdvert();
                    } else if (startBtn == freeCoinWindow.ia1) {
                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (startBtn == freeCoinWindow.ia2) {

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (startBtn == freeCoinWindow.ia3) {

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (startBtn == freeCoinWindow.ia4) {

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (startBtn == freeCoinWindow.freeCoins) {
                        game.getBase().showUnityAd("UNITY_COIN_AD_ID", "ATVAndroidCoinReward");
                    }

                }

                touching = false;
                startBtn = null;
            }
        }
    }

    /**
     * Mirrors updateCoinWindow, but ia1 to ia4 buy codes 4 to 7 and each is unpressed after the
     * attempt. coinBtn switches to the coin window.
     */
    private void updateCogWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null) {
                if (freeCogWindow.ia1.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia1;
                } else if (freeCogWindow.ia2.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia2;
                } else if (freeCogWindow.ia3.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia3;
                } else if (freeCogWindow.ia4.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.ia4;
                } else if (freeCogWindow.coinBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.coinBtn;
                } else if (freeCogWindow.close.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.close;
                } else if (freeCogWindow.freeCogs.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = freeCogWindow.freeCogs;
                }
            }
            touching = true;

        } else {
            if (touching) {

                if (startBtn != null && startBtn.contains(touchPoint.x, touchPoint.y)) {
                    if (startBtn == freeCogWindow.coinBtn) {
                        slideOut(freeCogWindow);
                        showingFreeCogs = false;
                        showCoins();
                    } else if (startBtn == freeCogWindow.close) {
                        slideOut(freeCogWindow);
                        showingFreeCogs = false;
                        game.getBase().showAdvert();
                    } else if (startBtn == freeCogWindow.ia1) {
                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia1.unpress();
                    } else if (startBtn == freeCogWindow.ia2) {

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[5]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia2.unpress();

                    } else if (startBtn == freeCogWindow.ia3) {

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[6]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia3.unpress();

                    } else if (startBtn == freeCogWindow.ia4) {

                        try {
                            game.getBase().tryToBuy(InAppPurchases.codes[7]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeCogWindow.ia4.unpress();

                    } else if (startBtn == freeCogWindow.freeCogs) {
                        game.getBase().showUnityAd("UNITY_COG_AD_ID", "ATVAndroidCogReward");
                    }

                }

                touching = false;
                startBtn = null;
            }
        }
    }

    private long lastPress = System.currentTimeMillis();
    private boolean notPress = false;

    /**
     * Shared buttons are checked first. The scroll claims the touch only on its first frame when
     * nothing else was hit, then receives every move and the end point. It updates every frame
     * whether or not it is touched.
     */
    private void updateMissionWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null) {
                checkIfPressingOthers();
            }
            if (!touching && startBtn == null) {
                startBtn = missionScroll;
                missionScroll.setStart(touchPoint.x, touchPoint.y);

            }
            touching = true;
            if (startBtn == missionScroll) {
                missionScroll.setMove(touchPoint.x, touchPoint.y);
            }
        } else {
            if (touching) {
                checkIfPressedOthers();
                if (startBtn == missionScroll) {
                    missionScroll.setEnd(touchPoint.x, touchPoint.y);
                }

                touching = false;
                startBtn = null;
            }
        }
        missionScroll.update(deltaTime);
    }

    private void updateNoAdWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            // noBannerAds is tested second, so it wins where the two overlap. Shared buttons are
            // checked only if neither ad sprite was hit.
            if (noAds.contains(touchPoint.x, touchPoint.y)) {
                startBtn = noAds;
            }
            if (noBannerAds.contains(touchPoint.x, touchPoint.y)) {
                startBtn = noBannerAds;
            }
            if (startBtn == null) {
                checkIfPressingOthers();
            }
            touching = true;

        } else {
            if (touching) {

                checkIfPressedOthers();
                if (startBtn == noAds) {
                    // The no-ads sprite asks for item 9 and the banner one for item 8.
                    game.getBase().getGetJar().purchaseItem(9);
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                }
                if (startBtn == noBannerAds) {
                    game.getBase().getGetJar().purchaseItem(8);
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                }

                touching = false;
                startBtn = null;
            }
        }
    }

    private void cogsAndCoinsPressed() {
        showCoins();
    }

    /**
     * Works like updateMissionWindow, except that a release on the carousel whose setEnd returns
     * true counts as a tap on the nearest panel.
     */
    private void updateLevelWindow(float deltaTime) {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null) {
                checkIfPressingOthers();
            }
            if (!touching && startBtn == null) {
                startBtn = carousel;
                carousel.setStart(touchPoint.x, touchPoint.y);

            }
            touching = true;
            if (startBtn == carousel) {
                carousel.setMove(touchPoint.x, touchPoint.y);
            } else {
                // The return value is discarded here.
                startBtn.contains(touchPoint.x, touchPoint.y);
            }
        } else {
            if (touching) {
                if (startBtn == carousel) {
                    if (carousel.setEnd(touchPoint.x, touchPoint.y)) {
                        carouselPressed();
                    }
                } else {
                    checkIfPressedOthers();
                }

                touching = false;
                startBtn = null;
            }
        }
        carousel.update(deltaTime);
    }

    /**
     * Tapping an unlocked panel moves the current marker to it. On a locked panel, a tap on its
     * info area opens the mission tab, and any other tap tries to unlock the pack one below it.
     * Example: locked area 2 asks for pack 1 through missionSets[1].
     */
    private void carouselPressed() {

        if (Settings.unlockedArea[carousel.getNearest()]) {
            images[Settings.currentArea.ordinal()].removeFromCurrent();
            Settings.currentArea = Settings.Area.values()[carousel.getNearest()];
            images[Settings.currentArea.ordinal()].setAsCurrent();
        } else if (images[carousel.getNearest()].info.contains(touchPoint.x, touchPoint.y)) {
            setTabTo(missionWindow);
            game.getSoundPlayer().playSound(SoundIndex.CLICK);

        } else {
            tryToUnlockMissionPack((carousel.getNearest() - 1), missionSets[carousel.getNearest() - 1], true);
            game.getSoundPlayer().playSound(SoundIndex.CLICK);

        }
    }

    /**
     * Each branch needs both the release point inside the element and startBtn equal to it. On the
     * top bar, a touch right of the cog counter opens cogs, one between the two counters opens
     * coins, and further left only the click plays.
     */
    private void checkIfPressedOthers() {
        if (nextBtn.contains(touchPoint.x, touchPoint.y) && startBtn == nextBtn) {
            nextBtnPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (backBtn.contains(touchPoint.x, touchPoint.y) && startBtn == backBtn) {
            backPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (cogsAndCoins.contains(touchPoint.x, touchPoint.y) && startBtn == cogsAndCoins) {
            cogsAndCoinsPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (levelBack.contains(touchPoint.x, touchPoint.y) && startBtn == levelBack) {
            levelBackPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (missionBack.contains(touchPoint.x, touchPoint.y) && startBtn == missionBack) {
            missionBackPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (cogBack.contains(touchPoint.x, touchPoint.y) && startBtn == cogBack) {
            cogBackPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (coinBack.contains(touchPoint.x, touchPoint.y) && startBtn == coinBack) {
            coinBackPressed();
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (startBtn == top && top.contains(touchPoint.x, touchPoint.y)) {
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
            if (touchPoint.x > cogText.getX())
                showCogs();
            else if (touchPoint.x > coinText.getX())
                showCoins();
        } else if (freeCog.contains(touchPoint.x, touchPoint.y) && startBtn == freeCog) {
            game.getBase().showUnityAd("UNITY_COG_AD_ID", "ATVAndroidCogReward");
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        } else if (freeCoin.contains(touchPoint.x, touchPoint.y) && startBtn == freeCoin) {
            game.getBase().showUnityAd("UNITY_COIN_AD_ID", "ATVAndroidCoinReward");
            game.getSoundPlayer().playSound(SoundIndex.CLICK);
        }

    }

    private void missionBackPressed() {
        if (currentWindow != missionWindow) {
            setTabTo(missionWindow);
        }
    }

    private void levelBackPressed() {
        if (currentWindow != levelWindow) {
            setTabTo(levelWindow);
        }
    }

    /**
     * For a locked area it switches to the level tab. If the previous area is unlocked it offers
     * that pack, otherwise it shows tutorial 5 for it; the return stops the race from starting. An
     * unlocked area becomes current and opens GameScreen.
     */
    private void nextBtnPressed() {
        int selectedArea = carousel.getNearest();
        if (!Settings.unlockedArea[selectedArea]) {
            setTabTo(levelWindow);
            if (Settings.unlockedArea[selectedArea - 1]) {
                System.out.println("here" + selectedArea);

                tryToUnlockMissionPack(selectedArea - 1, missionSets[selectedArea - 1], true);
            } else {
                tutorial = new TutorialWindow(5, selectedArea - 1);
                main.addChild(tutorial);
                slideIn(tutorial);
            }
            return;
        }

        Settings.currentArea = Settings.Area.values()[selectedArea];
        game.setScreen(new GameScreen(game));
    }

    /**
     * Does the same as showCoins: the window slides in, and hiding the advert keeps it clear of
     * the overlay.
     */
    private void coinBackPressed() {
        showingFreeCoins = true;
        freeCoinWindow.visible = true;
        slideIn(freeCoinWindow);
        game.getBase().hideAdvert();
    }

    private void cogBackPressed() {
        showingFreeCogs = true;
        freeCogWindow.visible = true;
        slideIn(freeCogWindow);
        game.getBase().hideAdvert();
    }

    /**
     * The first matching element wins, so where hit boxes overlap the earlier test takes the
     * press; the enlarged tab boxes make this order matter.
     */
    private void checkIfPressingOthers() {
        if (nextBtn.contains(touchPoint.x, touchPoint.y)) {
            startBtn = nextBtn;
        } else if (backBtn.contains(touchPoint.x, touchPoint.y)) {
            startBtn = backBtn;
        } else if (cogsAndCoins.contains(touchPoint.x, touchPoint.y)) {
            startBtn = cogsAndCoins;
        } else if (levelBack.contains(touchPoint.x, touchPoint.y)) {
            startBtn = levelBack;
        } else if (missionBack.contains(touchPoint.x, touchPoint.y)) {
            startBtn = missionBack;
        } else if (cogBack.contains(touchPoint.x, touchPoint.y)) {
            startBtn = cogBack;
        } else if (coinBack.contains(touchPoint.x, touchPoint.y)) {
            startBtn = coinBack;
        } else if (top.contains(touchPoint.x, touchPoint.y)) {
            startBtn = top;
        } else if (freeCoin.contains(touchPoint.x, touchPoint.y)) {
            startBtn = freeCoin;
        } else if (freeCog.contains(touchPoint.x, touchPoint.y)) {
            startBtn = freeCog;
        }
    }

    /**
     * Moves the entity from the right screen edge, at its current y, to the origin over half a
     * second; the screen runs the transition.
     */
    public void slideIn(Entity mover) {
        final MoveTransition mt = new MoveTransition(mover);
        mt.setStart(Game.getScreenWidth(), mover.getY());
        mt.setEnd(0, 0);
        mt.setDuration(.5f);
        addTransition(mt);
    }

    public void showCoins() {
        showingFreeCoins = true;
        freeCoinWindow.visible = true;
        slideIn(freeCoinWindow);
        game.getBase().hideAdvert();
    }

    private void showCogs() {
        showingFreeCogs = true;
        freeCogWindow.visible = true;
        slideIn(freeCogWindow);
        game.getBase().hideAdvert();
    }

    /**
     * Moves the entity from where it is to one screen width left of the origin over half a second.
     * Visibility is left unchanged.
     */
    public void slideOut(Entity mover) {
        final MoveTransition mt = new MoveTransition(mover);
        mt.setStart(mover.getX(), mover.getY());
        mt.setEnd(-Game.getScreenWidth(), 0);
        mt.setDuration(.5f);
        addTransition(mt);
    }


    /**
     * Yes plays the unlock sound and applies the purchase; no plays the click sound. Both slide the
     * box out and clear showingConfirm.
     */
    private void updateConfirm() {
        if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null) {
                if (confirmBox.yesBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = confirmBox.yesBtn;
                } else if (confirmBox.noBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = confirmBox.noBtn;
                }
            } else {
                // The return value is discarded here.
                startBtn.contains(touchPoint.x, touchPoint.y);
            }
            touching = true;

        } else {
            if (touching) {

                if (startBtn == confirmBox.yesBtn && startBtn.contains(touchPoint.x, touchPoint.y)) {
                    game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
                    confirmBox.yesBtn.unpress();

                    // The purchase is applied before the box slides out. If cogs run short,
                    // confirmYesPress opens the cog window in the same frame.
                    confirmYesPress();

                    slideOut(confirmBox);
                    showingConfirm = false;
                } else if (startBtn == confirmBox.noBtn && startBtn.contains(touchPoint.x, touchPoint.y)) {
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);
                    confirmBox.noBtn.unpress();
                    slideOut(confirmBox);
                    showingConfirm = false;
                }
                touching = false;
                startBtn = null;
            }
        }
    }

    /**
     * Acts only while buyingMissionPack is set. With enough cogs it pays the cost and unlocks both
     * the item and the panel of area pack + 1. Then it refreshes every item from its predecessor's
     * completion. With selectOnPurchase, each completed item i makes area i + 1 current, so the
     * last completed one wins. Example: items 0 and 1 complete leave area 2 current and panel 3
     * marked next. Without enough cogs it clears the flag and opens the cog window.
     */
    private void confirmYesPress() {
        if (buyingMissionPack) {
            if (Settings.cogs >= missionPack.cost) {
                Settings.cogs -= missionPack.cost;
                buyingMissionPack = false;
                missionPack.unlock();
                images[missionPack.pack + 1].unlock();


                boolean unlockedPrev = true;
                for (int i = 0; i < missionSets.length; i++) {
                    missionSets[i].updateBaseInfo(unlockedPrev);
                    unlockedPrev = missionSets[i].completed();
                    if (selectOnPurchase && missionSets[i].completed()) {
                        images[Settings.currentArea.ordinal()].removeFromCurrent();
                        Settings.currentArea = Settings.Area.values()[i + 1];

                        images[Settings.currentArea.ordinal()].setAsCurrent();
                        if (i + 2 < images.length)
                            images[i + 2].setNextToUnlock();
                    }
                }

            } else {
                buyingMissionPack = false;
                showCogs();
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        // Draws the whole tree from main, so child order in main is the draw order.
        renderer.render(main);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Only the renderer is released here.
        renderer.dispose();
    }

    /**
     * Closes an open cog window, then an open coin window, bringing the advert back. With neither
     * open, it stores the carousel's nearest area as current and returns to ShopScreen1.
     */
    @Override
    public void backPressed() {
        if (showingFreeCogs) {
            slideOut(freeCogWindow);
            showingFreeCogs = false;
            game.getBase().showAdvert();
        } else if (showingFreeCoins) {
            slideOut(freeCoinWindow);
            showingFreeCoins = false;
            game.getBase().showAdvert();
        } else {
            Settings.currentArea = Settings.Area.values()[carousel.getNearest()];
            game.setScreen(new ShopScreen1(game));
        }
    }

    /**
     * True while the confirm box owns input in update.
     */
    private boolean showingConfirm = false;

    /**
     * pos becomes the index of the first incomplete mission, and the integer division groups
     * missions ten to a pack. Example: pos 23 gives pack 2. Only a request for that pack goes
     * further. With too few cogs it starts a cog purchase. Otherwise it fills the confirm box and
     * calls confirmYesPress straight away, so the purchase completes within this call. The label
     * is areaNames[pack + 1] when selecting, otherwise "pack " plus pack + 1.
     */
    public void tryToUnlockMissionPack(int pack, MissionScrollItem item, boolean selectLevelOnEnd) {
        int pos = 0;
        while (Settings.completedMission[pos])
            pos++;
        int curMissionPack = (int) Math.floor(pos / 10);
        System.out.println("pack = " + pack);

        System.out.println("curMissionPack = " + curMissionPack);
        if (pack == curMissionPack) {

            selectOnPurchase = selectLevelOnEnd;
            missionPack = item;
            if (Settings.cogs < item.cost) {
                showCogPurchase(item.cost);
            } else {
                showingConfirm = true;
                buyingMissionPack = true;
                slideIn(confirmBox);
                if (selectOnPurchase) {
                    confirmBox.setData(Settings.areaNames[pack + 1], item.cost, false, true, false);
                } else {
                    confirmBox.setData("pack " + (pack + 1), item.cost, false, true, true);
                }
                confirmYesPress();
                showingConfirm = false;

            }

        }
    }

    /**
     * Only entries from index 4 upward are scanned, and the scan stops after the first purchase
     * attempt. If no value reaches the amount, nothing is bought. Example: amount 150 with values
     * 100 then 500 buys codes[5].
     */
    private void showCogPurchase(int amount) {
        // buy the smallest cog pack that covers the amount
        for (int i = 4; i < InAppPurchases.values.length; i++) {
            if (InAppPurchases.values[i] < amount)
                continue;

            try {
                game.getBase().tryToBuy(InAppPurchases.codes[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Only the ok button is live. A matching release removes the tutorial from main and nulls the
     * field, so the next frame's update goes back to the other handlers.
     */
    private void updateTutorial(float deltaTime) {
        if (Gdx.input.isTouched()) {
            touching = true;

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null) {
                if (tutorial.okBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = tutorial.okBtn;
                }
            } else {
                startBtn.contains(touchPoint.x, touchPoint.y);
            }

        } else {
            if (touching) {

                if (startBtn == tutorial.okBtn && tutorial.okBtn.contains(touchPoint.x, touchPoint.y)) {
                    main.removeChild(tutorial);
                    tutorial = null;
                    game.getSoundPlayer().playSound(SoundIndex.CLICK);

                }

                touching = false;
                startBtn = null;
            }
        }
    }
}
