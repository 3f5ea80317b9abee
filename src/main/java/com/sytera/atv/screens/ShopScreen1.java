/*
 * Runs the first shop page, where the player picks, buys and upgrades bikes, buys pickups and
 * boosts, and opens the coin and cog purchase windows. The constructor lays out every sprite
 * relative to the screen centre, builds the three tab windows and the pop-up windows, and may open
 * one tutorial. On each frame, update passes touches to at most one handler, chosen in priority
 * order: tutorial, cog window, coin window, confirm box, then the visible tab. All handlers share
 * touchPoint, startBtn and touching. A press records the entity under the finger, and the release
 * acts only if it lands on that same entity. Bike spending, upgrades and unlocks write straight to
 * the static Settings fields.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.BikeInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.shop.AVScroll;
import com.sytera.atv.shop.BikePanel;
import com.sytera.atv.shop.BoostScrollItem;
import com.sytera.atv.shop.BoostWindow;
import com.sytera.atv.shop.Carousel;
import com.sytera.atv.shop.CogWindow;
import com.sytera.atv.shop.CoinWindow;
import com.sytera.atv.shop.ConfirmBox;
import com.sytera.atv.shop.PickupScrollItem;
import com.sytera.atv.shop.PickupWindow;
import com.sytera.atv.shop.ShopPanel;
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

public class ShopScreen1 extends Screen {

	public static boolean showInter = false;
	public static boolean shown10 = false;
	public static boolean shownFullScreenAd = false;

	/**
	 * Root of the scene. present renders only this tree, so anything that must appear has to be
	 * added beneath it. Child order follows add order, and addNextGlow re-adds entities to move
	 * them to the end.
	 */
	private final Entity main;
	private final Vector3 touchPoint;
	/**
	 * Holds exactly one tab window at a time, and setTabTo swaps that child. It is added right
	 * after the background, before the bars and buttons, in main's child order.
	 */
	private final Entity windowHolder;
	private final AVSprite top;

	private final AVSprite coin;
	private final AVTextObject coinText;

	private final AVSprite cog;
	private final AVTextObject cogText;

	private final AVSprite cogsAndCoins;
	private final AVSprite nextBtn;
	private final AVSprite backBtn;
	private BaseButton freeCog;
	private BaseButton freeCoin;

	/**
	 * One panel per bike, indexed by bike number. Its length of 7 is also the wrap size that
	 * updateBasePanels uses for nearestAtv.
	 */
	private BikePanel[] images;
	private ShopPanel panel2;
	private ShopPanel panel1;
	private ShopPanel panel3;
	private ShopPanel panel4;
	private Carousel carousel;

	/**
	 * Bike index the four upgrade panels were last filled for. Whenever it differs from
	 * carousel.getNearest(), updateBasePanels refills the panels, so every purchase bumps it by
	 * one to force a refresh. The constructor moves it to 2 when bike 1 is current, so it never
	 * starts equal to the equipped bike.
	 */
	private int nearestAtv = 1;

	private Entity atvWindow;
	private AVSprite pickupBack;
	private AVSprite atvBack;
	private AVSprite atvSelected;
	private AVSprite pickupSelected;
	private AVSprite cogBack;
	private AVSprite coinBack;
	private AVSprite boostBack;
	private AVSprite boostSelected;

	private AVScroll pickupScroll;
	private Entity pickupWindow;
	private PickupScrollItem[] pickupSlots;
	private int currentPickupRow;
	private int currentPickupColumn;

	private AVScroll boostScroll;
	private Entity boostWindow;
	private BoostScrollItem[] boostSlots;
	/**
	 * One of atvWindow, pickupWindow or boostWindow. update compares against these by identity to
	 * pick the tab's touch handler.
	 */
	private Entity currentWindow;

	private final ConfirmBox confirmBox;
	/**
	 * True while the confirm box owns input. carouselPressed and the two tryToBuy methods set it,
	 * and both the yes and the no paths clear it.
	 */
	private boolean showingConfirm = false;
	private long lastPress = System.currentTimeMillis();
	private boolean notPress = false;

	private CoinWindow freeCoinWindow;
	private CogWindow freeCogWindow;
	
	/**
	 * Places the glow 24 units left of and below the next button. It then removes and re-adds the
	 * coin and cog windows so they move after the glow in main's children. During construction
	 * both windows are still null, so only the glow is added, and the constructor appends the
	 * windows at its end.
	 */
	public void addNextGlow(){
		AVSprite nextGlow = new AVSprite(Assets.shop.getTextureRegion("nextglow"));
		nextGlow.setPosition(nextBtn.getX() - 24, nextBtn.getY() - 24);
		main.addChild(nextGlow);
		if(freeCoinWindow !=null){
			main.removeChild(freeCoinWindow);
			main.addChild(freeCoinWindow);
		}
		if(freeCogWindow !=null){
			main.removeChild(freeCogWindow);
			main.addChild(freeCogWindow);
		}
	}
	/**
	 * Both windows start hidden at the origin, and showCoins and showCogs make them visible and
	 * slide them in. They are attached to main at the end of the constructor, not here.
	 */
	private void makeCoinAndCogWindow() {
		freeCoinWindow = new CoinWindow(game);
		freeCoinWindow.setPosition(0, 0);
		freeCoinWindow.visible = false;

		freeCogWindow = new CogWindow(game);
		freeCogWindow.setPosition(0, 0);
		freeCogWindow.visible = false;

	}

	/**
	 * Builds the boost tab: two BoostScrollItem slots inside a scroll. The scroll's second
	 * argument runs from 20 right of the left bar's edge to the right screen edge. For a screen
	 * 800 wide with left at -300, that is 400 - (-280) = 680.
	 */
	private void makeBoostWindow(float left) {
		boostWindow = new Entity();
		Entity hold = new Entity();
		boostSlots = new BoostScrollItem[2];
		boostScroll = new AVScroll(310,
				(int) (Game.getScreenWidth() / 2 - (left + 20)));
		for (int i = 0; i < 2; i++) {
			BoostScrollItem bi = new BoostScrollItem(i, this, game);
			boostSlots[i] = bi;
			boostScroll.addItem(bi);
		}
		hold.addChild(boostScroll);

		boostWindow.addChild(hold);
		// The holder sits 10 below the top of the cogs-and-coins button. It is raised 20 more when
		// canShowAdverts is false, matching the ATV panel row.
		float holdBaseY = (cogsAndCoins.getY() + cogsAndCoins.getHeight() - 10);
		hold.setPosition(left + 20,
				(game.getBase().canShowAdverts() ? 0 : 20) + holdBaseY);
	}

	/**
	 * Same layout as the boost tab, but with three PickupScrollItem slots and the holder 5 further
	 * right (left + 25). pickupSlots keeps the items so the pickup tutorial can make slot 0 glow.
	 */
	private void makePickupWindow(float left) {
		pickupWindow = new Entity();
		Entity hold = new Entity();

		pickupSlots = new PickupScrollItem[3];
		pickupScroll = new AVScroll(310,
				(int) (Game.getScreenWidth() / 2 - (20 + left)));
		for (int i = 0; i < 3; i++) {
			PickupScrollItem pi = new PickupScrollItem(i, this, game);
			pickupSlots[i] = pi;
			pickupScroll.addItem(pi);
		}
		hold.addChild(pickupScroll);

		pickupWindow.addChild(hold);
		float holdBaseY = (cogsAndCoins.getY() + cogsAndCoins.getHeight() - 10);
		hold.setPosition(left + 25,
				(game.getBase().canShowAdverts() ? 0 : 20) + holdBaseY);
	}

	/**
	 * Builds the left tab column, stacked downward from 5 below the top edge with each sprite
	 * placed under the one above: ATV, pickups, boosts, free cogs, free coins. The anonymous
	 * subclasses push each sprite's corner points outward beyond the drawn image. The three tabs
	 * go 15 out sideways and below and 12 above. The two free buttons go 10 sideways and below and
	 * 12 above.
	 */
	private void setUpLeft() {
		atvBack = new AVSprite(
				Assets.complete.getTextureRegion("atvunselected")) {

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
				return new Point(getX() + getWidth() + 15, getY() + getHeight()
						+ 12);
			}

			@Override
			public Point getBR() {
				return new Point(getX() + getWidth() + 15, getY() - 15);
			}
		};
		pickupBack = new AVSprite(Assets.complete.getTextureRegion(
				"pickupsunselected")) {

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
				return new Point(getX() + getWidth() + 15, getY() + getHeight()
						+ 12);
			}

			@Override
			public Point getBR() {
				return new Point(getX() + getWidth() + 15, getY() - 15);
			}
		};
		boostBack = new AVSprite(Assets.complete.getTextureRegion(
				"boostsunselected")) {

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
				return new Point(getX() + getWidth() + 15, getY() + getHeight()
						+ 12);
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
				return new Point(getX() + getWidth() + 10, getY() + getHeight()
						+ 12);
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
				return new Point(getX() + getWidth() + 10, getY() + getHeight()
						+ 12);
			}

			@Override
			public Point getBR() {
				return new Point(getX() + getWidth() + 10, getY() - 10);
			}
		};

		atvBack.setPosition(-Game.getScreenWidth() / 2, Game.getScreenHeight()
				/ 2 - atvBack.getHeight() - 5);
		pickupBack.setPosition(-Game.getScreenWidth() / 2, atvBack.getY()
				- pickupBack.getHeight());
		boostBack.setPosition(-Game.getScreenWidth() / 2, pickupBack.getY()
				- boostBack.getHeight());
		// The cog button overlaps the boost tab by 5, and the coin button overlaps the cog button
		// by 15.
		cogBack.setPosition(-Game.getScreenWidth() / 2, boostBack.getY()
				- cogBack.getHeight() + 5);
		coinBack.setPosition(-Game.getScreenWidth() / 2, cogBack.getY()
				- coinBack.getHeight() + 15);
		main.addChild(atvBack);
		main.addChild(pickupBack);
		main.addChild(cogBack);
		main.addChild(coinBack);
		main.addChild(boostBack);
		// Each selected sprite sits exactly on its unselected tab and is added later, so it comes
		// after that tab in main's children. Only the ATV one starts visible, and setTabTo keeps
		// exactly one of the three visible.
		atvSelected = new AVSprite(
				Assets.complete.getTextureRegion("atvselected"));
		pickupSelected = new AVSprite(
				Assets.complete.getTextureRegion("pickupsselected"));
		boostSelected = new AVSprite(
				Assets.complete.getTextureRegion("boostsselected"));
		atvSelected.setPosition(atvBack.getX(), atvBack.getY());
		pickupSelected.setPosition(pickupBack.getX(), pickupBack.getY());
		boostSelected.setPosition(boostBack.getX(), boostBack.getY());
		main.addChild(atvSelected);
		main.addChild(pickupSelected);
		main.addChild(boostSelected);
		pickupSelected.visible = false;
		boostSelected.visible = false;
	}

	/**
	 * Builds the bike tab: a carousel of seven BikePanels and a row of four upgrade ShopPanels
	 * around mid. The carousel width is the screen's right half minus left minus 150; for an
	 * 800-wide screen with left at -300 that is 400 + 300 - 150 = 550. The panel row uses the same
	 * 20-unit lift as the scroll tabs when adverts cannot show.
	 */
	private void makeATVWindow(float mid, float left) {
		atvWindow = new Entity();
		images = new BikePanel[7];
		for (int i = 0; i < images.length; i++) {
			images[i] = new BikePanel(i);
		}
		carousel = new Carousel(images, (Game.getScreenWidth() / 2) - left
				- 150);

		atvWindow.addChild(carousel);

		panel1 = new ShopPanel(1);
		panel2 = new ShopPanel(2);
		panel3 = new ShopPanel(3);
		panel4 = new ShopPanel(4);

		panel2.setPosition(
				mid - panel2.getWidth() / 2 - 5,
				cogsAndCoins.getY() + cogsAndCoins.getHeight()
						+ panel2.getHeight() / 2
						+ (game.getBase().canShowAdverts() ? 0 : 20));

		// panel1 and panel4 sit 10 units outside panel2 and panel3, and all four share panel2's y.
		panel1.setPosition(panel2.getX() - panel1.getWidth() - 10,
				panel2.getY());
		panel3.setPosition(mid + 5 + panel3.getWidth() / 2, panel2.getY());

		panel4.setPosition(panel3.getX() + panel3.getWidth() + 10,
				panel2.getY());

		// The carousel is centred on mid, 25 above half a panel height over the panel row. The
		// equipped label is centred under it.
		carousel.setPosition(mid,
				panel1.getY() + panel1.getHeight() / 2 + 25);

		atvWindow.addChild(panel1);
		atvWindow.addChild(panel2);
		atvWindow.addChild(panel3);
		atvWindow.addChild(panel4);
		// Turns the carousel to the equipped bike before any update runs, so the first
		// updateBasePanels fills the panels for that bike.
		carousel.turnTo(Settings.currentBike);
		AVSprite equipped = new AVSprite(
				Assets.title.getTextureRegion("equipped"));
		equipped.setPosition(carousel.getX() - equipped.getWidth() / 2,
				carousel.getY() - 25);
		atvWindow.addChild(equipped);
	}

	/**
	 * Order matters here. cogsAndCoins must be placed before the tab windows, whose y positions
	 * derive from it. setUpLeft and currentWindow must be ready before a tutorial calls setTabTo.
	 * The coin and cog windows are appended to main last, after the confirm box and any tutorial.
	 */
	public ShopScreen1(Game game) {
		super(game);
		// The screen view is reported only when the base is a BikeInterface.
		if(game.getBase() instanceof BikeInterface)
			game.getBase().sendScreenView("shop1");

		// Full-screen ads rotate through Settings.fullAd, at most once a game start: the start
		// screen clears the static shownFullScreenAd. If the numbered ad does not exist the
		// counter restarts at 1. For example, fullAd 3 with no "fullscreen3" shows "fullscreen1"
		// and leaves fullAd at 2.
		if(Settings.showAds && !shownFullScreenAd){
			if(!game.getBase().dynamicAdExists("fullscreen" + Settings.fullAd)){
				Settings.fullAd = 1;
			}
			
			game.getBase().showFullScreenAdvert("fullscreen" + Settings.fullAd);
			Settings.fullAd ++;
			shownFullScreenAd = true;
		}


		// nearestAtv starts at 1 and moves to 2 when bike 1 is equipped. Either way it differs
		// from the current bike, so the first updateBasePanels after turnTo sees a mismatch and
		// fills the panels.
		if (Settings.currentBike == 1) {
			nearestAtv = 2;
		}

		renderer = new BaseRenderer();
		main = new Entity();
		touchPoint = new Vector3();
		AVTextureRegion shopBack1 = Assets.shop
				.getTextureRegion("background fade");

		// The region returned by copy() is narrowed by one texel on each side before being
		// stretched 500 times horizontally. This way the stretched strip samples only interior
		// texels of the region.
		AVTextureRegion temp = shopBack1.copy();
		temp.setRegionX(temp.getRegionX() + 1);
		temp.setRegionWidth(temp.getRegionWidth() - 2);

		AVSprite back = new AVSprite(temp);
		back.setScale(500f, 1f);
		back.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);
		main.addChild(back);

		windowHolder = new Entity();
		main.addChild(windowHolder);

		AVSprite left = new AVSprite(
				Assets.complete.getTextureRegion("left bar"));
		left.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);

		top = new AVSprite(Assets.complete.getTextureRegion("shop-top-bar"));
		// Scales the bar to span the full screen width. Its position is set after setUpLeft, using
		// its own height.
		top.setScaleX(Game.getScreenWidth() / top.getWidth());

		main.addChild(top);

		main.addChild(left);
		setUpLeft();

		top.setPosition(-Game.getScreenWidth() / 2,
				Game.getScreenHeight() / 2 - top.getHeight());

		coin = new AVSprite(Assets.shop.getTextureRegion("coin with plus"));
		// The coin icon sits 200 left of the right screen edge and the cog icon 80 left, both
		// centred vertically in the top bar.
		coin.setPosition(
				Game.getScreenWidth() / 2 - 200,
				top.getY() + top.getHeight() / 2 - coin.getHeight() / 2);

		main.addChild(coin);

		coinText = new AVTextObject(Assets.font, "" + Settings.money);
		coinText.setScale(0.55f, 0.55f);

		// Right-aligns the amount 5 units left of the icon, using the scaled text width. update
		// repeats only the x part every frame, because the width changes with the number.
		coinText.setPosition(coin.getX() - coinText.getWidth()
				* coinText.scaleX - 5, top.getY() + top.getHeight() / 2
				- coinText.getHeight() / 2 * coinText.scaleY - 1);

		main.addChild(coinText);

		cog = new AVSprite(Assets.shop.getTextureRegion("cog with plus"));
		cog.setPosition(
				Game.getScreenWidth() / 2 - 80,
				top.getY() + top.getHeight() / 2 - cog.getHeight() / 2);

		main.addChild(cog);

		cogText = new AVTextObject(Assets.font, "" + Settings.cogs);
		cogText.setScale(0.55f, 0.55f);
		cogText.setPosition(
				cog.getX() - cogText.getWidth() * cogText.scaleX - 5,
				top.getY() + top.getHeight() / 2 - cogText.getHeight() / 2
						* cogText.scaleY - 1);

		main.addChild(cogText);

		cogsAndCoins = new AVSprite(
				Assets.complete.getTextureRegion("get cogs and coins"));
		// Centre of the space between the left bar's right edge and the right screen edge. With an
		// 800-wide screen and a bar at -400 that is 100 wide, the edge is -300 and mid = -300 +
		// (400 + 300) / 2 = 50.
		float mid = left.getX() + left.getWidth()
				+ (Game.getScreenWidth() / 2 - (left.getX() + left.getWidth()))
				/ 2;

		// The bottom of the button sits at the screen bottom plus getAdvertHeight, less 7, so it
		// clears any reserved advert strip.
		cogsAndCoins.setPosition(
				mid - cogsAndCoins.getWidth() / 2,
				-Game.getScreenHeight() / 2 + game.getBase().getAdvertHeight()
						- 7);

		main.addChild(cogsAndCoins);

		nextBtn = new AVSprite(Assets.shop.getTextureRegion("nextBtn"));
		// The next button sits against the right side of cogsAndCoins and the back button against
		// its left side, on the same y.
		nextBtn.setPosition(
				cogsAndCoins.getX() + cogsAndCoins.getWidth(),
				cogsAndCoins.getY());
		main.addChild(nextBtn);
		// The next button glows until the player has six finishes.
		if(Settings.finishes < 6){
			addNextGlow();
		}

		backBtn = new AVSprite(Assets.shop.getTextureRegion("backBtn"));
		backBtn.setPosition(
				cogsAndCoins.getX() - backBtn.getWidth(),
				cogsAndCoins.getY());
		main.addChild(backBtn);

		freeCog = new BaseButton(
				Assets.extra.getTextureRegion("free cogs"),
				Assets.extra.getTextureRegion("free cogs"));

		freeCoin = new BaseButton(
				Assets.stunt.getTextureRegion("free coins"),
				Assets.stunt.getTextureRegion("free coins"));

		main.addChild(freeCoin);
		main.addChild(freeCog);

		// The free coin button sits in the bottom-right corner, with the free cog button directly
		// to its left.
		freeCoin.setPosition(Game.getScreenWidth() / 2 - freeCoin.getWidth(),
				-Game.getScreenHeight() / 2);
		freeCog.setPosition(freeCoin.getX() - freeCog.getWidth(),
				-Game.getScreenHeight() / 2);

		// Only the ATV tab is attached now. The pickup and boost windows are built but stay
		// detached until setTabTo adds them.
		makeATVWindow(mid, left.getX() + left.getWidth());
		windowHolder.addChild(atvWindow);
		makePickupWindow(left.getX() + left.getWidth());
		makeBoostWindow(left.getX() + left.getWidth());
		currentWindow = atvWindow;

		confirmBox = new ConfirmBox();

		main.addChild(confirmBox);

		makeCoinAndCogWindow();
		// At most one tutorial opens: the first in this chain whose condition holds, and each one
		// sets its shown flag so it does not repeat. The first needs 100 total money and no
		// upgrades at all on bike 0. The boost tutorial (window 2) requires shownTut4, which the
		// bike tutorial (window 3) sets, so when both apply the bike tutorial comes first.
		if (Settings.totalMoney >= 100
				&& !Settings.shownTut1
				&& Settings.upgrade1Level[0] + Settings.upgrade2Level[0]
						+ Settings.upgrade3Level[0]
						+ Settings.upgrade4Level[0] == 0) {
			tutorial = new TutorialWindow(0);
			main.addChild(tutorial);
			Settings.shownTut1 = true;
			// panel1's glow is cleared in panel1Pressed after a successful upgrade, and the next
			// button glows instead.
			panel1.showGlow();
		} else if (Settings.totalMoney >= 350 && !Settings.shownTut2
				&& Settings.magnetLevel <= 0) {
			tutorial = new TutorialWindow(1);
			main.addChild(tutorial);
			// setTabTo works here because setUpLeft has created the selected sprites and
			// currentWindow is already atvWindow.
			setTabTo(pickupWindow);
			Settings.shownTut2 = true;
			pickupSlots[0].getTop().showGlow();
		} else if (Settings.unlockedArea[1] && Settings.shownTut4
				&& !Settings.shownTut3 && Settings.bestDistance[1] != 0) {
			tutorial = new TutorialWindow(2);
			main.addChild(tutorial);
			setTabTo(boostWindow);
			Settings.shownTut3 = true;
			boostSlots[0].getTop().showGlow();
		} else if (Settings.unlockedArea[1] && !Settings.shownTut4
				&& Settings.bestDistance[1] != 0) {
			tutorial = new TutorialWindow(3);
			main.addChild(tutorial);
			Settings.shownTut4 = true;
			images[1].showGlow();
		} else if (Settings.healthFinishes >= 3 && !Settings.shownTut7
				&& Settings.tryAgains == 0) {
			tutorial = new TutorialWindow(7);
			main.addChild(tutorial);
			setTabTo(boostWindow);
			Settings.shownTut7 = true;
			boostSlots[1].getBase().showGlow();
		}

		// While tutorial is non-null, update passes every touch to updateTutorial, which blocks
		// the rest of the shop until ok is released.
		if (tutorial != null) {
			game.getSoundPlayer().playSound(SoundIndex.TUTORIAL);
			slideIn(tutorial);
		}
		main.addChild(freeCoinWindow);
		main.addChild(freeCogWindow);
	}

	/**
	 * The amounts are re-read from Settings every frame, so changes made by other code show at
	 * once. Only the x positions are recomputed; the y values from construction are kept.
	 */
	@Override
	public void update(float deltaTime) {
		coinText.setText("" + Settings.money);
		cogText.setText("" + Settings.cogs);

		coinText.setPosition(coin.getX() - coinText.getWidth()
				* coinText.scaleX - 5, coinText.getY());
		cogText.setPosition(
				cog.getX() - cogText.getWidth() * cogText.scaleX - 5,
				cogText.getY());

		// Only one branch runs per frame. The cog window is checked before the coin window, and
		// both overlays are checked before the confirm box. The tab handlers run only when no
		// overlay is open.
		if (tutorial != null)
			updateTutorial(deltaTime);
		else if (showingFreeCogs)
			updateCogWindow(deltaTime);
		else if (showingFreeCoins)
			updateCoinWindow(deltaTime);
		else if (showingConfirm)
			updateConfirm();
		else if (currentWindow == atvWindow)
			updateAtvWindow(deltaTime);
		else if (currentWindow == boostWindow)
			updateBoostWindow(deltaTime);
		else if (currentWindow == pickupWindow)
			updatePickupWindow(deltaTime);

	}

	/**
	 * Only the ok button counts. The press must start on it, and on release touchPoint still holds
	 * the last touched position, because it is only updated while touching. Any release clears
	 * touching and startBtn so the next press starts fresh.
	 */
	private void updateTutorial(float deltaTime) {
		if (Gdx.input.isTouched()) {
			touching = true;
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			if (startBtn == null) {

				if (tutorial.okBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = tutorial.okBtn;
				}
			} else
				startBtn.contains(touchPoint.x, touchPoint.y);
		} else {
			if (touching) {
				if (startBtn == tutorial.okBtn
						&& tutorial.okBtn.contains(touchPoint.x, touchPoint.y)) {
					main.removeChild(tutorial);
					tutorial = null;
					game.getSoundPlayer().playSound(SoundIndex.CLICK);
				}

				touching = false;
				startBtn = null;
			}
		}

	}

	/**
	 * While startBtn is null, each touching frame hit-tests the buttons in this order, so a finger
	 * that slides onto a button captures it, and overlapping buttons go to the earlier one. On
	 * release, the coin packs ia1 to ia4 map to purchase codes 0 to 3. A failed tryToBuy is only
	 * printed, and the window stays open.
	 */
	private void updateCoinWindow(float deltaTime) {
		if (Gdx.input.isTouched()) {

			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			if (startBtn == null) {
				if (freeCoinWindow.ia1
						.contains(touchPoint.x, touchPoint.y)) {
					startBtn = freeCoinWindow.ia1;
				} else if (freeCoinWindow.ia2.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCoinWindow.ia2;
				} else if (freeCoinWindow.ia3.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCoinWindow.ia3;
				} else if (freeCoinWindow.ia4.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCoinWindow.ia4;
				} else if (freeCoinWindow.cogBtn.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCoinWindow.cogBtn;
				} else if (freeCoinWindow.close.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCoinWindow.close;
				} else if (freeCoinWindow.freeCoins.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCoinWindow.freeCoins;
				}
			}
			touching = true;
		} else {

			if (touching) {
				if (startBtn != null
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {
					if (startBtn == freeCoinWindow.cogBtn) {
						slideOut(freeCoinWindow);
						showingFreeCoins = false;
						showCogs();
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
					} else if (startBtn == freeCoinWindow.close) {
						slideOut(freeCoinWindow);
						showingFreeCoins = false;
						game.getBase().showAdvert();
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
					} else if (startBtn == freeCoinWindow.ia1) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.ia2) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.ia3) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[2]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.ia4) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[3]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.freeCoins) {
						game.getBase().showUnityAd("UNITY_COIN_REWARD_ID",
								"ATVAndroidCoinReward");
					}

				}
				touching = false;
				startBtn = null;
			}
		}
	}

	/**
	 * Mirrors updateCoinWindow for cogs. The packs map to purchase codes 4 to 7, and coinBtn swaps
	 * to the coin window.
	 */
	private void updateCogWindow(float deltaTime) {
		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			if (startBtn == null) {
				if (freeCogWindow.ia1.contains(touchPoint.x, touchPoint.y)) {
					startBtn = freeCogWindow.ia1;
				} else if (freeCogWindow.ia2.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCogWindow.ia2;
				} else if (freeCogWindow.ia3.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCogWindow.ia3;
				} else if (freeCogWindow.ia4.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCogWindow.ia4;
				} else if (freeCogWindow.coinBtn.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCogWindow.coinBtn;
				} else if (freeCogWindow.close.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCogWindow.close;
				} else if (freeCogWindow.freeCogs.contains(touchPoint.x,
						touchPoint.y)) {
					startBtn = freeCogWindow.freeCogs;
				}
			}
			touching = true;
		} else {

			if (touching) {
				if (startBtn != null
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {
					if (startBtn == freeCogWindow.coinBtn) {
						slideOut(freeCogWindow);
						showingFreeCogs = false;
						showCoins();
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
					} else if (startBtn == freeCogWindow.close) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						slideOut(freeCogWindow);
						showingFreeCogs = false;
						game.getBase().showAdvert();
					} else if (startBtn == freeCogWindow.ia1) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[4]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia2) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[5]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia3) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[6]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia4) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[7]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia4) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(
									InAppPurchases.codes[7]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.freeCogs) {
						game.getBase().showUnityAd("UNITY_COG_REWARD_ID",
								"ATVAndroidCogReward");
					}

				}
				touching = false;
				startBtn = null;
			}
		}
	}

	/**
	 * Shared buttons are checked first. A scroll drag can start only on the first touching frame
	 * (touching still false) when no button was hit, so a press that began elsewhere never turns
	 * into a scroll. pickupScroll.update runs every frame, touching or not.
	 */
	private void updatePickupWindow(float deltaTime) {
		if (Gdx.input.isTouched()) {

			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			if (startBtn == null) {
				checkIfPressingOthers();
			}
			if (!touching && startBtn == null) {
				startBtn = pickupScroll;
				pickupScroll.setStart(touchPoint.x, touchPoint.y);
			}
			touching = true;
			if (startBtn == pickupScroll) {
				pickupScroll.setMove(touchPoint.x, touchPoint.y);
			}
		} else {

			if (touching) {
				checkIfPressedOthers();
				if (startBtn == pickupScroll)
					pickupScroll.setEnd(touchPoint.x, touchPoint.y);
				touching = false;
				startBtn = null;
			}
		}
		pickupScroll.update(deltaTime);
	}

	/**
	 * Same flow as updatePickupWindow, applied to the boost scroll.
	 */
	private void updateBoostWindow(float deltaTime) {
		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			if (startBtn == null) {
				checkIfPressingOthers();
			}
			if (!touching && startBtn == null) {
				startBtn = boostScroll;
				boostScroll.setStart(touchPoint.x, touchPoint.y);
			}
			touching = true;
			if (startBtn == boostScroll) {
				boostScroll.setMove(touchPoint.x, touchPoint.y);
			}

		} else {

			if (touching) {
				checkIfPressedOthers();
				if (startBtn == boostScroll)
					boostScroll.setEnd(touchPoint.x, touchPoint.y);

				touching = false;
				startBtn = null;
			}
		}
		boostScroll.update(deltaTime);
	}

	/**
	 * Upgrade panels are hit-tested before the shared buttons, and the carousel takes the press
	 * only on its first frame when nothing else was hit. A panel release acts only when the bike
	 * at nearestAtv is unlocked. A carousel release calls carouselPressed only when setEnd returns
	 * true. carousel.update and updateBasePanels run every frame, so the panels follow the bike
	 * the carousel settles on.
	 */
	private void updateAtvWindow(float deltaTime) {
		if (Gdx.input.isTouched()) {

			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));

			if (startBtn == null) {
				if (panel1.contains(touchPoint.x, touchPoint.y)) {
					startBtn = panel1;
				} else if (panel2.contains(touchPoint.x, touchPoint.y)) {
					startBtn = panel2;
				} else if (panel3.contains(touchPoint.x, touchPoint.y)) {
					startBtn = panel3;
				} else if (panel4.contains(touchPoint.x, touchPoint.y)) {
					startBtn = panel4;
				} else {
					checkIfPressingOthers();
				}
			}
			if (!touching && startBtn == null) {
				startBtn = carousel;
				carousel.setStart(touchPoint.x, touchPoint.y);
			}
			touching = true;
			if (startBtn == carousel) {
				carousel.setMove(touchPoint.x, touchPoint.y);
			} else {
				startBtn.contains(touchPoint.x, touchPoint.y);
			}
		} else {

			if (touching) {
				if (startBtn == panel1
						&& panel1.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {

					panel1Pressed();
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
				} else if (startBtn == panel2
						&& panel2.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					panel2Pressed();
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
				} else if (startBtn == panel3
						&& panel3.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					panel3Pressed();
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
				} else if (startBtn == panel4
						&& panel4.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					panel4Pressed();
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
				} else if (startBtn == carousel) {
					if (carousel.setEnd(touchPoint.x, touchPoint.y))
						carouselPressed();
				} else {
					checkIfPressedOthers();
				}

				touching = false;
				startBtn = null;
			}
		}
		carousel.update(deltaTime);
		updateBasePanels();
	}

	/**
	 * Uses carousel.getNearest() as the bike. The cost is read before the level rises, so the
	 * player pays the price the panel showed. Bumping nearestAtv makes the updateBasePanels call
	 * in the same frame show the new level and the next cost. If the upgrade is refused and the
	 * cost exceeds money, the coin window opens; if it is refused for any other reason, nothing
	 * happens.
	 */
	private void panel4Pressed() {
		if (Settings.canUpgradeBoost(carousel.getNearest())) {

			Settings.money -= Settings.getUpgrade4Cost(carousel.getNearest());
			Settings.upgrade4Level[carousel.getNearest()]++;
			nearestAtv += 1;
		} else if (Settings.getUpgrade4Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}
	}

	/**
	 * Same flow as panel4Pressed, for upgrade3Level.
	 */
	private void panel3Pressed() {
		if (Settings.canUpgradeSuspension(carousel.getNearest())) {
			Settings.money -= Settings.getUpgrade3Cost(carousel.getNearest());
			Settings.upgrade3Level[carousel.getNearest()]++;
			nearestAtv += 1;
		} else if (Settings.getUpgrade3Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}
	}

	/**
	 * Same flow as panel4Pressed, for upgrade2Level.
	 */
	private void panel2Pressed() {

		if (Settings.canUpgradeWeight(carousel.getNearest())) {
			Settings.money -= Settings.getUpgrade2Cost(carousel.getNearest());
			Settings.upgrade2Level[carousel.getNearest()]++;
			nearestAtv += 1;
		} else if (Settings.getUpgrade2Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}
	}

	/**
	 * Same flow as panel4Pressed, for upgrade1Level. A successful upgrade also hands the first
	 * tutorial's glow from this panel to the next button.
	 */
	private void panel1Pressed() {

		if (Settings.canUpgradeTorque(carousel.getNearest())) {
			Settings.money -= Settings.getUpgrade1Cost(carousel.getNearest());
			Settings.upgrade1Level[carousel.getNearest()]++;
			nearestAtv += 1;
			if (panel1.isGlowing()) {
				panel1.removeGlow();
				addNextGlow();
			}
		} else if (Settings.getUpgrade1Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}
	}

	/**
	 * An unlocked bike is equipped. A locked one is priced in coins or cogs according to
	 * bikeCostsCoins. If the player is short, a purchase pack is requested. If the player has
	 * enough, the confirm box asks, and confirmYesPress completes the purchase on yes.
	 */
	private void carouselPressed() {
		if (Settings.unlockedBike[carousel.getNearest()]) {
			// The equipped marker is taken off the old bike's panel before currentBike changes,
			// since that index is read first.
			images[Settings.currentBike].removeFromCurrent();
			Settings.currentBike = carousel.getNearest();
			images[Settings.currentBike].setAsCurrent();

		} else {
			lastPress = System.currentTimeMillis();

			if (BikeBalance.bikeCostsCoins[carousel.getNearest()]) {
				if (Settings.money < BikeBalance.bikeCosts[carousel.getNearest()]) {
					showCoinPurchase(BikeBalance.bikeCosts[carousel.getNearest()]);
				} else {

					slideIn(confirmBox);
					confirmBox.setData(Settings.bikeNames[carousel.getNearest()],
							BikeBalance.bikeCosts[carousel.getNearest()],
							BikeBalance.bikeCostsCoins[carousel.getNearest()],
							true, false);
					showingConfirm = true;
					confirmBox.visible = true;
				}
			} else {
				if (Settings.cogs < BikeBalance.bikeCosts[carousel.getNearest()]) {
					showCogPurchase(BikeBalance.bikeCosts[carousel.getNearest()]);
				} else {

					slideIn(confirmBox);
					confirmBox.setData(Settings.bikeNames[carousel.getNearest()],
							BikeBalance.bikeCosts[carousel.getNearest()],
							BikeBalance.bikeCostsCoins[carousel.getNearest()],
							true, false);
					showingConfirm = true;
					confirmBox.visible = true;
				}
			}

		}
	}

	/**
	 * Scans the cog packs from index 4 to the end of InAppPurchases.values and requests the first
	 * pack whose value covers the amount. This is the first match in index order, not necessarily
	 * the smallest. For example, with values 50, 200 and 500 from index 4 and an amount of 120,
	 * index 5 is bought. If no pack is big enough, nothing is requested.
	 */
	private void showCogPurchase(int amount) {
		for (int i = 4; i < InAppPurchases.values.length; i++) {
			if (InAppPurchases.values[i] >= amount) {
				try {
					game.getBase().tryToBuy(InAppPurchases.codes[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Same scan over the coin packs at indices 0 to 3. If none reaches the amount, nothing is
	 * requested.
	 */
	private void showCoinPurchase(int amount) {
		for (int i = 0; i < 4; i++) {
			if (InAppPurchases.values[i] >= amount) {
				try {
					game.getBase().tryToBuy(InAppPurchases.codes[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	/**
	 * Set by tryToBuyPickup and read by confirmYesPress to route a yes to the pickup window. Both
	 * purchase flags are cleared on yes and on no.
	 */
	private boolean buyingPickup;
	private PickupWindow currentPickupWindow;

	/**
	 * Opens the confirm box for a pickup and remembers which window asked. Unlike the bike and
	 * boost paths, the caller chooses the buy flag passed to setData. No funds check happens here.
	 */
	public void tryToBuyPickup(int amount, boolean coins, String name,
			PickupWindow window, boolean buy) {
		showingConfirm = true;
		slideIn(confirmBox);
		confirmBox.visible = true;
		buyingPickup = true;
		currentPickupWindow = window;

		confirmBox.setData(name, amount, coins, buy, false);
	}

	private boolean buyingBoost;
	private BoostWindow currentBoostWindow;

	/**
	 * Opens the confirm box for a boost and remembers which window asked. confirmYesPress later
	 * calls upgrade on that window.
	 */
	public void tryToBuyBoost(int amount, boolean coins, String name,
			BoostWindow window) {
		showingConfirm = true;
		slideIn(confirmBox);
		confirmBox.visible = true;
		buyingBoost = true;
		currentBoostWindow = window;

		confirmBox.setData(name, amount, coins, true, false);

	}

	/**
	 * Release half of the shared button handling. An action fires only when the release point lies
	 * inside the same entity that checkIfPressingOthers captured. The top bar is split by x: a
	 * release right of cogText's left edge opens cogs, one between coinText's and cogText's left
	 * edges opens coins, and one further left does nothing.
	 */
	private void checkIfPressedOthers() {
		if (nextBtn.contains(touchPoint.x, touchPoint.y) && startBtn == nextBtn) {
			nextBtnPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (backBtn.contains(touchPoint.x, touchPoint.y)
				&& startBtn == backBtn) {
			backBtnPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (cogsAndCoins.contains(touchPoint.x, touchPoint.y)
				&& startBtn == cogsAndCoins) {
			moreCogsAndCoinsPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (atvBack.contains(touchPoint.x, touchPoint.y)
				&& startBtn == atvBack) {
			atvsPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (pickupBack.contains(touchPoint.x, touchPoint.y)
				&& startBtn == pickupBack) {
			pickupsPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (boostBack.contains(touchPoint.x, touchPoint.y)
				&& startBtn == boostBack) {
			boostsPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (cogBack.contains(touchPoint.x, touchPoint.y)
				&& startBtn == cogBack) {
			moreCogsPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (coinBack.contains(touchPoint.x, touchPoint.y)
				&& startBtn == coinBack) {
			moreCoinsPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (startBtn == top && top.contains(touchPoint.x, touchPoint.y)) {
			if (touchPoint.x > cogText.getX()) {
				showCogs();
				game.getSoundPlayer().playSound(SoundIndex.CLICK);
			} else if (touchPoint.x > coinText.getX()) {
				showCoins();
				game.getSoundPlayer().playSound(SoundIndex.CLICK);
			}
		} else if (freeCog.contains(touchPoint.x, touchPoint.y)
				&& startBtn == freeCog) {
			game.getBase().showUnityAd("UNITY_COG_REWARD_ID",
					"ATVAndroidCogReward");
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (freeCoin.contains(touchPoint.x, touchPoint.y)
				&& startBtn == freeCoin) {
			game.getBase().showUnityAd("UNITY_COIN_REWARD_ID",
					"ATVAndroidCoinReward");
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		}
	}

	/**
	 * Sets the flag that sends input to updateCoinWindow, shows and slides in the window, and
	 * hides the banner advert. Closing it or pressing back restores the advert with showAdvert.
	 */
	public void showCoins() {
		showingFreeCoins = true;
		freeCoinWindow.visible = true;
		slideIn(freeCoinWindow);
		game.getBase().hideAdvert();
	}

	/**
	 * Same as showCoins, for the cog window and updateCogWindow.
	 */
	public void showCogs() {
		showingFreeCogs = true;
		freeCogWindow.visible = true;
		slideIn(freeCogWindow);
		game.getBase().hideAdvert();
	}

	/**
	 * Press half of the shared button handling. It captures the first entity under touchPoint in
	 * this order, so where hit areas overlap the earlier one wins. startBtn stays null when
	 * nothing is hit, which lets the caller start a scroll or carousel drag.
	 */
	private void checkIfPressingOthers() {
		if (nextBtn.contains(touchPoint.x, touchPoint.y)) {
			startBtn = nextBtn;
		} else if (backBtn.contains(touchPoint.x, touchPoint.y)) {
			startBtn = backBtn;
		} else if (cogsAndCoins.contains(touchPoint.x, touchPoint.y)) {
			startBtn = cogsAndCoins;
		} else if (atvBack.contains(touchPoint.x, touchPoint.y)) {
			startBtn = atvBack;
		} else if (pickupBack.contains(touchPoint.x, touchPoint.y)) {
			startBtn = pickupBack;
		} else if (boostBack.contains(touchPoint.x, touchPoint.y)) {
			startBtn = boostBack;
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
	 * Starts one screen width to the right at the entity's current y and ends at (0, 0) after half
	 * a second. The end ignores the entity's earlier position, so each entity slid this way is
	 * laid out relative to the origin.
	 */
	public void slideIn(Entity mover) {
		MoveTransition mt = new MoveTransition(mover);
		mt.setStart(Game.getScreenWidth(), mover.getY());
		mt.setEnd(0, 0);
		mt.setDuration(.5f);
		addTransition(mt);
	}

	/**
	 * Moves from the current position to one screen width left, at y 0, over half a second.
	 */
	public void slideOut(Entity mover) {
		MoveTransition mt = new MoveTransition(mover);
		mt.setStart(mover.getX(), mover.getY());
		mt.setEnd(-Game.getScreenWidth(), 0);
		mt.setDuration(.5f);
		addTransition(mt);
	}

	/**
	 * Wraps nearestAtv into 0 to 6 first, since a purchase may have bumped it past the end; a bump
	 * from 6 gives 7, which wraps to 0. On a mismatch, the extras move from the panel at the old
	 * index to the carousel's bike, and the four panels take that bike's levels. Each panel then
	 * shows a cost while its level is below 5, or the max marker from 5 up. A locked bike shows no
	 * costs.
	 */
	private void updateBasePanels() {

		if (nearestAtv >= images.length)
			nearestAtv -= images.length;
		if (nearestAtv < 0)
			nearestAtv += images.length;

		if (carousel.getNearest() != nearestAtv) {

			images[nearestAtv].hideExtras(this);
			nearestAtv = carousel.getNearest();
			images[nearestAtv].showExtras(this);
			panel1.setValue(Settings.upgrade1Level[nearestAtv]);

			panel2.setValue(Settings.upgrade2Level[nearestAtv]);
			panel3.setValue(Settings.upgrade3Level[nearestAtv]);
			panel4.setValue(Settings.upgrade4Level[nearestAtv]);
			if (Settings.unlockedBike[carousel.getNearest()]) {
				if (Settings.upgrade1Level[carousel.getNearest()] < 5) {
					panel1.setUpgradeCost(Settings.getUpgrade1Cost(carousel
							.getNearest()));
				} else {
					panel1.setMaxUpgrade();
				}
				if (Settings.upgrade2Level[carousel.getNearest()] < 5) {
					panel2.setUpgradeCost(Settings.getUpgrade2Cost(carousel
							.getNearest()));
				} else {
					panel2.setMaxUpgrade();
				}

				if (Settings.upgrade3Level[carousel.getNearest()] < 5) {
					panel3.setUpgradeCost(Settings.getUpgrade3Cost(carousel
							.getNearest()));
				} else {
					panel3.setMaxUpgrade();
				}
				if (Settings.upgrade4Level[carousel.getNearest()] < 5) {
					panel4.setUpgradeCost(Settings.getUpgrade4Cost(carousel
							.getNearest()));
				} else {
					panel4.setMaxUpgrade();
				}
			} else {
				panel1.clearUpgradeCost();
				panel2.clearUpgradeCost();
				panel3.clearUpgradeCost();
				panel4.clearUpgradeCost();
			}
		}

	}

	/**
	 * Works like the other overlays: the press captures yes or no, and the release must land on
	 * the same button. No clears both purchase flags and slides the box out without buying.
	 */
	private void updateConfirm() {
		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			if (startBtn == null) {
				if (confirmBox.yesBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = confirmBox.yesBtn;
				} else if (confirmBox.noBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = confirmBox.noBtn;
				}
			} else {
				startBtn.contains(touchPoint.x, touchPoint.y);
			}
			touching = true;
		} else {

			if (touching) {
				if (startBtn == confirmBox.yesBtn
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {
					confirmYesPress();
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
				} else if (startBtn == confirmBox.noBtn
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {
					buyingPickup = false;
					buyingBoost = false;
					confirmBox.noBtn.unpress();
					slideOut(confirmBox);
					showingConfirm = false;
					game.getSoundPlayer().playSound(SoundIndex.CLICK);
				}

				touching = false;
				startBtn = null;
			}
		}
	}

	/**
	 * A boost window that asked gets upgrade() called first. A pickup window gets it next;
	 * otherwise, on the ATV tab, the bike under the carousel is bought. Funds are checked again
	 * here, and if they fall short the coin or cog window opens instead. On a buy, the marker
	 * moves before currentBike changes, the price is deducted, the bike is unlocked and equipped,
	 * and nearestAtv is bumped to refresh the panels. In every case the flags are cleared and the
	 * box slides out.
	 */
	private void confirmYesPress() {
		confirmBox.yesBtn.unpress();
		
		if (buyingBoost) {
			currentBoostWindow.upgrade();
		}
		if (buyingPickup) {
			currentPickupWindow.upgrade();
		} else if (currentWindow == atvWindow) {
			boolean useCoins = BikeBalance.bikeCostsCoins[carousel.getNearest()];
			if (useCoins) {
				if (Settings.money >= BikeBalance.bikeCosts[carousel
						.getNearest()]) {
					images[Settings.currentBike].removeFromCurrent();
					Settings.unlockedBike[carousel.getNearest()] = true;
					Settings.money -= BikeBalance.bikeCosts[carousel
							.getNearest()];
					Settings.currentBike = carousel.getNearest();
					images[Settings.currentBike].unlock();
					images[Settings.currentBike].setAsCurrent();
					nearestAtv += 1;
				} else {
					showCoins();
				}
			} else {
				if (Settings.cogs >= BikeBalance.bikeCosts[carousel.getNearest()]) {
					images[Settings.currentBike].removeFromCurrent();
					Settings.unlockedBike[carousel.getNearest()] = true;
					Settings.cogs -= BikeBalance.bikeCosts[carousel
							.getNearest()];
					Settings.currentBike = carousel.getNearest();
					images[Settings.currentBike].unlock();
					images[Settings.currentBike].setAsCurrent();
					nearestAtv += 1;
				} else {
					showCogs();
				}
			}
		}

		buyingPickup = false;
		buyingBoost = false;
		slideOut(confirmBox);
		showingConfirm = false;
	}

	/**
	 * Overlay flags. update checks cogs before coins, and both before the confirm box and the
	 * tabs.
	 */
	private boolean showingFreeCogs;
	private boolean showingFreeCoins;
	private TutorialWindow tutorial;
	/**
	 * Entity the current press started on, or null. The handlers compare it by identity on
	 * release.
	 */
	private Entity startBtn;
	private final BaseRenderer renderer;
	/**
	 * True from the first touching frame until the release frame. It lets handlers tell a fresh
	 * press from a held one, and makes the release logic run once per press.
	 */
	private boolean touching;

	/**
	 * Draws the whole tree under main each frame. Slid-out entities stay attached to the tree.
	 */
	@Override
	public void present(float deltaTime) {
		renderer.render(main);

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Only the renderer is released here.
	 */
	@Override
	public void dispose() {
		renderer.dispose();

	}

	/**
	 * An open free-cog or free-coin window is closed first, with the banner advert restored. Only
	 * when neither is open does it go back to the TitleScreen. The confirm box and the tutorial
	 * are not closed here.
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
			game.setScreen(new TitleScreen(game, false));
		}
	}

	/**
	 * Uses the carousel's bike, not Settings.currentBike. An unlocked bike is equipped and the
	 * shop moves on to ShopScreen2. A locked bike switches to the ATV tab and starts the purchase
	 * flow, as a carousel tap would.
	 */
	private void nextBtnPressed() {

		int selectedBike = carousel.getNearest();

		if (Settings.unlockedBike[selectedBike]) {
			Settings.currentBike = selectedBike;
			game.setScreen(new ShopScreen2(game));
		} else {
			setTabTo(atvWindow);
			carouselPressed();
		}

	}

	private void backBtnPressed() {
		backPressed();
	}

	private void moreCogsAndCoinsPressed() {

		showCoins();

	}

	private void moreCogsPressed() {

		showCogs();

	}

	private void moreCoinsPressed() {

		showCoins();

	}

	/**
	 * Pressing the tab that is already showing does nothing, so setTabTo never removes and re-adds
	 * the same window.
	 */
	private void boostsPressed() {
		if (currentWindow != boostWindow)
			setTabTo(boostWindow);

	}

	private void pickupsPressed() {
		if (currentWindow != pickupWindow)
			setTabTo(pickupWindow);
	}

	private void atvsPressed() {
		if (currentWindow != atvWindow)
			setTabTo(atvWindow);
	}

	/**
	 * Hides all three selected sprites, then shows the one matching the window. The old window is
	 * removed from windowHolder before currentWindow changes, so only one tab is ever attached.
	 */
	private void setTabTo(Entity window) {
		atvSelected.visible = false;
		pickupSelected.visible = false;
		boostSelected.visible = false;
		if (window == atvWindow) {
			atvSelected.visible = true;
		} else if (window == pickupWindow) {
			pickupSelected.visible = true;
		} else if (window == boostWindow) {
			boostSelected.visible = true;
		}
		windowHolder.removeChild(currentWindow);
		currentWindow = window;
		windowHolder.addChild(currentWindow);
	}
}
