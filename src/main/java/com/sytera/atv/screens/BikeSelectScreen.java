/*
 * Runs the bike shop screen: a carousel of seven bikes with four upgrade panels beneath it, a top
 * bar showing coins and cogs, and slide-in windows for buying currency and for confirming a bike
 * unlock. The constructor builds one Entity tree rooted at main, and present hands that tree to
 * the renderer each frame. Each update refreshes the currency labels, then gives input to exactly
 * one handler, chosen by the showingFreeCogs, showingFreeCoins and showingConfirm flags, with the
 * carousel and panels as the fallback. All handlers share touchPoint, startBtn and touching, so a
 * control fires only when the touch both began and ended on it. Purchases and selections write
 * straight into the static Settings and read prices from BikeBalance.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.BikeInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.shop.BikePanel;
import com.sytera.atv.shop.Carousel;
import com.sytera.atv.shop.CogWindow;
import com.sytera.atv.shop.CoinWindow;
import com.sytera.atv.shop.ConfirmBox;
import com.sytera.atv.shop.ShopPanel;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.inapp.InAppPurchases;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.renderer.BaseRenderer;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class BikeSelectScreen extends Screen {
	/**
	 * Index of the bike whose upgrade levels the four panels show. It starts different from
	 * Settings.currentBike (1, or 2 when the current bike is 1), which is the bike the carousel is
	 * turned to. On the first frame updateBasePanels therefore sees a mismatch and fills the
	 * panels; later code bumps it for the same reason.
	 */
	private int nearestAtv = 1;
	private final BaseRenderer renderer;
	private final Entity main;
	private final Vector3 touchPoint;
	private final AVSprite coin, cog, cogsAndCoins;
	private final AVTextObject coinText, cogText;
	private final AVSprite nextBtn, backBtn;
	private BikePanel[] images;
	private Carousel carousel;
	private ShopPanel panel1, panel2, panel3, panel4;
	/**
	 * Control the current touch began on, or null. The four input handlers share it with touching
	 * and touchPoint. On release an action fires only if it is non-null and the last touched point
	 * is still inside it.
	 */
	private Entity startBtn;
	/**
	 * touching is true while a touch is in progress; the first untouched frame with it still true
	 * is the release that triggers actions.
	 */
	private boolean touching,  showingFreeCoins, showingFreeCogs;
	private ConfirmBox confirmBox;
	private boolean showingConfirm;
	private long lastPress;
	private CoinWindow freeCoinWindow;
	private CogWindow freeCogWindow;

	public BikeSelectScreen(final Game game) {
		super(game);
		// The screen-view event is sent only when the platform base also implements BikeInterface.
		if (game.getBase() instanceof BikeInterface) {
			game.getBase().sendScreenView("stunt shop");

		}

		if (Settings.currentBike == 1)
			nearestAtv = 2;

		game.getBase().showAdvert();
		game.getBase().moveAdvertHorizontally(1);
		game.getBase().moveAdvertVertically(2);

		renderer = new BaseRenderer();
		main = new Entity();
		touchPoint = new Vector3();

		// Works on a copy of the atlas region, then trims one pixel column from each side before
		// the image is stretched.
		AVTextureRegion bck = Assets.shop.getTextureRegion("background fade")
				.copy();
		bck.setRegionX(bck.getRegionX() + 1);
		bck.setRegionWidth(bck.getRegionWidth() - 2);

		// Create full screen image
		AVSprite back = new AVSprite(bck);
		// Stretches horizontally only: the x scale is screen width over image width, and y stays
		// at 1.
		back.setScale(Game.getScreenWidth() / back.getWidth(), 1);
		// Coordinates are centred on the screen, so the bottom-left corner is at minus half the
		// width and height.
		back.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);
		main.addChild(back);

		// Add the top bar
		AVSprite top = new AVSprite(Assets.complete.getTextureRegion("shop-top-bar"));
		top.setScaleX(Game.getScreenWidth() / top.getWidth());
		main.addChild(top);
		// Puts the bar flush with the top edge; the icons and labels below are centred vertically
		// on it.
		top.setPosition(-Game.getScreenWidth() / 2, Game.getScreenHeight() / 2 - top.getHeight());

		// Add the clickable coin icon
		coin = new AVSprite(Assets.shop.getTextureRegion("coin with plus"));
		coin.setPosition(Game.getScreenWidth() / 2 - 200, top.getY() + top.getHeight() / 2 - coin.getHeight() / 2);
		main.addChild(coin);

		// Add coin amount text
		coinText = new AVTextObject(Assets.font, "" + Settings.money);
		coinText.setScale(0.55f, 0.55f);
		// Right-aligns the label 5 units left of the icon: x = coin.x - width * 0.55 - 5. With a
		// text width of 100, the label starts 60 units left of the coin.
		coinText.setPosition(coin.getX() - coinText.getWidth() * coinText.scaleX - 5, top.getY() + top.getHeight()
				/ 2 - coinText.getHeight() / 2 * coinText.scaleY - 1);
		main.addChild(coinText);

		// Add the clickable cog icon
		cog = new AVSprite(Assets.shop.getTextureRegion("cog with plus"));
		// The cog sits 80 units from the right edge, 120 to the right of the coin.
		cog.setPosition(Game.getScreenWidth() / 2 - 80, top.getY() + top.getHeight() / 2 - cog.getHeight() / 2);
		main.addChild(cog);

		// Add cog amount text
		cogText = new AVTextObject(Assets.font, "" + Settings.cogs);
		cogText.setScale(0.55f, 0.55f);
		cogText.setPosition(cog.getX() - cogText.getWidth() * cogText.scaleX - 5, top.getY() + top.getHeight()
				/ 2 - cogText.getHeight() / 2 * cogText.scaleY - 1);
		main.addChild(cogText);

		// Add Get cogs and coins text

		cogsAndCoins = new AVSprite(Assets.complete.getTextureRegion("get cogs and coins"));
		float mid = 0;
		if (game.getBase().canShowAdverts()) {
			// When adverts can show, the strip sits just above the advert (advert height minus 5
			// above the bottom edge); otherwise it is 40 above the bottom.
			cogsAndCoins.setPosition(mid - cogsAndCoins.getWidth() / 2, -Game.getScreenHeight() / 2
					+ game.getBase().getAdvertHeight() - 5);
		} else
			cogsAndCoins.setPosition(mid - cogsAndCoins.getWidth() / 2, -Game.getScreenHeight() / 2 + 40);
		main.addChild(cogsAndCoins);

		nextBtn = new AVSprite(Assets.shop.getTextureRegion("nextBtn"));
		// Next goes on the right of the strip and back on its left, both at the strip's y.
		nextBtn.setPosition(cogsAndCoins.getX() + cogsAndCoins.getWidth(), cogsAndCoins.getY());
		main.addChild(nextBtn);

		backBtn = new AVSprite(Assets.shop.getTextureRegion("backBtn"));
		backBtn.setPosition(cogsAndCoins.getX() - backBtn.getWidth(), cogsAndCoins.getY());
		main.addChild(backBtn);

		// mid is 0, the horizontal centre of the screen.
		Entity atvWindow = makeATVWindow(mid, 0);
		main.addChild(atvWindow);

		confirmBox = new ConfirmBox();
		main.addChild(confirmBox);

		// The currency windows are created last and start hidden; showCoins and showCogs reveal
		// them.
		makeCoinAndCogWindow();

	}

	private void makeCoinAndCogWindow() {
		freeCoinWindow = new CoinWindow(game);
		freeCoinWindow.setPosition(0, 0);
		freeCoinWindow.visible = false;
		main.addChild(freeCoinWindow);

		freeCogWindow = new CogWindow(game);
		freeCogWindow.setPosition(0, 0);
		freeCogWindow.visible = false;
		main.addChild(freeCogWindow);
	}

	private Entity makeATVWindow(float mid, float left) {
		Entity atvWindow = new Entity();

		// One panel per bike index, 0 to 6. updateBasePanels wraps nearestAtv by this length, and
		// the Settings arrays read by carousel index must cover it.
		images = new BikePanel[7];
		for (int i = 0; i < images.length; i++)
			images[i] = new BikePanel(i);

		// The carousel spans the screen width minus 200.
		carousel = new Carousel(images, Game.getScreenWidth() - 200);
		atvWindow.addChild(carousel);

		panel1 = new ShopPanel(1);
		panel2 = new ShopPanel(2);
		panel3 = new ShopPanel(3);
		panel4 = new ShopPanel(4);

		// The four panels form a row with 10-unit gaps, panel2 and panel3 on either side of mid.
		// The row sits above the cogsAndCoins strip, 20 units higher when no adverts can show.
		panel2.setPosition(mid - panel2.getWidth() / 2 - 5,
				cogsAndCoins.getY() + cogsAndCoins.getHeight() + panel2.getHeight() / 2
						+ (game.getBase().canShowAdverts() ? 0 : 20));
		panel1.setPosition(panel2.getX() - panel1.getWidth() - 10, panel2.getY());
		panel3.setPosition(mid + 5 + panel3.getWidth() / 2, panel2.getY());
		panel4.setPosition(panel3.getX() + panel3.getWidth() + 10, panel2.getY());

		// The carousel sits 20 units above the middle of the panel row.
		carousel.setPosition(mid, panel1.getY() + panel1.getHeight() / 2 + 20);

		atvWindow.addChild(panel1);
		atvWindow.addChild(panel2);
		atvWindow.addChild(panel3);
		atvWindow.addChild(panel4);

		// Opens with the carousel on the bike currently in use.
		carousel.turnTo(Settings.currentBike);

		return atvWindow;
	}

	@Override
	public void update(float deltaTime) {

		// Labels are rebuilt every frame and right-aligned again, because a new amount can change
		// their width. Going from 999 to 1000 adds a digit, so the x moves left to keep the right
		// edge 5 units from the icon.
		coinText.setText("" + Settings.money);
		cogText.setText("" + Settings.cogs);
		coinText.setPosition(
				coin.getX() - coinText.getWidth() * coinText.scaleX - 5,
				coinText.getY());
		cogText.setPosition(
				cog.getX() - cogText.getWidth() * cogText.scaleX - 5,
				cogText.getY());

		// Only one mode handles input per frame, with priority cog window, coin window, confirm
		// box, then the main shop.
		if (showingFreeCogs) {
			updateCogWindow(deltaTime);
		} else if (showingFreeCoins) {
			updateCoinWindow(deltaTime);
		} else if (showingConfirm) {
			updateConfirm();
		} else {
			updateATV(deltaTime);
		}

	}

	private void updateCoinWindow(float deltaTime) {
		// Converts the screen pixel position to world coordinates each touched frame, but records
		// the hit button only on the first; the first match in this order wins.
		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));

			if (startBtn == null) {
				if (freeCoinWindow.ia1.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.ia1;
				else if (freeCoinWindow.ia2.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.ia2;
				else if (freeCoinWindow.ia3.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.ia3;
				else if (freeCoinWindow.ia4.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.ia4;
				else if (freeCoinWindow.cogBtn.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.cogBtn;
				else if (freeCoinWindow.close.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.close;
				else if (freeCoinWindow.freeCoins.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCoinWindow.freeCoins;

			}
			touching = true;
		} else {
			// On release touchPoint is not updated, so it still holds the last touched position
			// used in the check below.
			if (touching) {

				if (startBtn != null
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {
					// Swaps windows: this one slides out and showCogs slides the cog window in,
					// keeping the advert hidden.
					if (startBtn == freeCoinWindow.cogBtn) {
						slideOut(freeCoinWindow);
						showingFreeCoins = false;
						showCogs();
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
					} else if (startBtn == freeCoinWindow.close) {
						// Closing returns to the main shop and restores the advert that showCoins
						// hid.
						slideOut(freeCoinWindow);
						showingFreeCoins = false;
						game.getBase().showAdvert();
					} else if (startBtn == freeCoinWindow.ia1) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							// Product codes 0 to 3 are the coin packs. A thrown exception is
							// printed and swallowed, so the window stays open and the screen keeps
							// running.
							game.getBase().tryToBuy(InAppPurchases.codes[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.ia2) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(InAppPurchases.codes[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.ia3) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(InAppPurchases.codes[2]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.ia4) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(InAppPurchases.codes[3]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCoinWindow.freeCoins) {

						// Asks the base to show a Unity ad using these two identifiers; no
						// currency is added here.
						game.getBase().showUnityAd(
								"YOUR_UNITY_COIN_AD_ID",
								"ATVAndroidCoinReward");

					}
				}

				// Cleared on every release, even on a miss, so the next touch hit-tests again.
				touching = false;
				startBtn = null;
			}
		}
	}

	/**
	 * Same press-then-release pattern as updateCoinWindow, for the cog window.
	 */
	private void updateCogWindow(float deltaTime) {
		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));

			if (startBtn == null) {
				if (freeCogWindow.ia1.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCogWindow.ia1;
				else if (freeCogWindow.ia2.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCogWindow.ia2;
				else if (freeCogWindow.ia3.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCogWindow.ia3;
				else if (freeCogWindow.ia4.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCogWindow.ia4;
				else if (freeCogWindow.coinBtn.contains(touchPoint.x,
						touchPoint.y))
					startBtn = freeCogWindow.coinBtn;
				else if (freeCogWindow.close.contains(touchPoint.x, touchPoint.y))
					startBtn = freeCogWindow.close;
				else if (freeCogWindow.freeCogs.contains(touchPoint.x, touchPoint.y))
					startBtn = freeCogWindow.freeCogs;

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
							// Product codes 4 to 7 are the cog packs.
							game.getBase().tryToBuy(InAppPurchases.codes[4]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia2) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(InAppPurchases.codes[5]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia3) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(InAppPurchases.codes[6]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (startBtn == freeCogWindow.ia4) {
						game.getSoundPlayer().playSound(SoundIndex.CLICK);
						try {
							game.getBase().tryToBuy(InAppPurchases.codes[7]);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (startBtn == freeCogWindow.freeCogs) {

						game.getBase().showUnityAd("YOUR_UNITY_COG_AD_ID", "ATVAndroidCogReward");

					}
				}

				touching = false;
				startBtn = null;
			}
		}
	}

	/**
	 * On the first touched frame it hit-tests the four panels, then next, back and the get-cogs
	 * strip; a touch that hits none becomes a carousel drag. On release it runs a panel purchase,
	 * selects or offers the carousel bike, or runs another button's action. carousel.update and
	 * updateBasePanels run every frame, touched or not.
	 */
	private void updateATV(float deltaTime) {

		if (Gdx.input.isTouched()) {

			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));

			if (startBtn == null) {
				if (panel1.contains(touchPoint.x, touchPoint.y))
					startBtn = panel1;
				else if (panel2.contains(touchPoint.x, touchPoint.y))
					startBtn = panel2;
				else if (panel3.contains(touchPoint.x, touchPoint.y))
					startBtn = panel3;
				else if (panel4.contains(touchPoint.x, touchPoint.y))
					startBtn = panel4;
				else {
					checkIfPressingOthers();
				}
			}

			// An unclaimed touch falls to the carousel only on its first frame, so during a touch
			// startBtn is never null here and the call below is reached with a value.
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

				// A panel acts only if the bike whose panels are shown is unlocked. The UNLOCK
				// sound plays whenever the press gets this far, whatever panel1Pressed then
				// decides.
				if (startBtn == panel1
						&& panel1.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
					panel1Pressed();
				} else if (startBtn == panel2
						&& panel2.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
					panel2Pressed();
				} else if (startBtn == panel3
						&& panel3.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
					panel3Pressed();
				} else if (startBtn == panel4
						&& panel4.contains(touchPoint.x, touchPoint.y)
						&& Settings.unlockedBike[nearestAtv]) {
					game.getSoundPlayer().playSound(SoundIndex.UNLOCK);
					panel4Pressed();
				} else if (startBtn == carousel) {
					// The bike is selected or offered only when setEnd reports true for the
					// release point.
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

		updateBasePanels();
	}

	/**
	 * Buys one torque level for the bike at the carousel's nearest index when
	 * Settings.canUpgradeTorque allows, taking the cost from money. Otherwise the coin window
	 * opens only when the cost is above money; any other refusal does nothing. panel2Pressed to
	 * panel4Pressed follow the same pattern for weight, suspension and boost.
	 */
	private void panel1Pressed() {
		if (Settings.canUpgradeTorque(carousel.getNearest())) {
			Settings.money -= Settings
					.getUpgrade1Cost(carousel.getNearest());
			Settings.upgrade1Level[carousel.getNearest()]++;
			// Makes nearestAtv differ from the carousel so the next updateBasePanels reloads the
			// level and cost. For example, 3 becomes 4 while the nearest index stays 3.
			nearestAtv++;

		} else if (Settings.getUpgrade1Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}
	}

	private void panel2Pressed() {
		if (Settings.canUpgradeWeight(carousel.getNearest())) {
			Settings.money -= Settings
					.getUpgrade2Cost(carousel.getNearest());
			Settings.upgrade2Level[carousel.getNearest()]++;
			nearestAtv++;

		} else if (Settings.getUpgrade2Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}

	}

	private void panel3Pressed() {
		if (Settings.canUpgradeSuspension(carousel.getNearest())) {
			Settings.money -= Settings
					.getUpgrade3Cost(carousel.getNearest());
			Settings.upgrade3Level[carousel.getNearest()]++;
			nearestAtv++;

		} else if (Settings.getUpgrade3Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}

	}

	private void panel4Pressed() {
		if (Settings.canUpgradeBoost(carousel.getNearest())) {
			Settings.money -= Settings
					.getUpgrade4Cost(carousel.getNearest());
			Settings.upgrade4Level[carousel.getNearest()]++;
			nearestAtv++;

		} else if (Settings.getUpgrade4Cost(carousel.getNearest()) > Settings.money) {
			showCoins();
		}
	}

	private void carouselPressed() {
		if (Settings.unlockedBike[carousel.getNearest()]) {
			// The marker is cleared before currentBike changes, since it is looked up by that
			// index.
			images[Settings.currentBike].removeFromCurrent();
			Settings.currentBike = carousel.getNearest();
			images[Settings.currentBike].setAsCurrent();
		} else {
			showingConfirm = true;
			slideIn(confirmBox);
			confirmBox.visible = true;
			// The box is given the bike's name, its price and whether that price is in coins.
			confirmBox.setData(Settings.bikeNames[carousel.getNearest()],
					BikeBalance.bikeCosts[carousel.getNearest()],
					BikeBalance.bikeCostsCoins[carousel.getNearest()], true,
					false);

		}
	}

	/**
	 * Only yes and no react. A touch that starts elsewhere leaves startBtn null and does nothing
	 * on release.
	 */
	private void updateConfirm() {
		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));

			if (startBtn == null) {
				if (confirmBox.yesBtn.contains(touchPoint.x, touchPoint.y))
					startBtn = confirmBox.yesBtn;
				else if (confirmBox.noBtn.contains(touchPoint.x, touchPoint.y))
					startBtn = confirmBox.noBtn;
			} else {
				startBtn.contains(touchPoint.x, touchPoint.y);

			}
			touching = true;
		} else {
			if (touching) {

				if (startBtn == confirmBox.yesBtn
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {

					confirmBox.yesBtn.unpress();
					yesBtnPress();

				} else if (startBtn == confirmBox.noBtn
						&& startBtn.contains(touchPoint.x, touchPoint.y)) {
					confirmBox.noBtn.unpress();
					slideOut(confirmBox);
					showingConfirm = false;
				}

				touching = false;
				startBtn = null;
			}
		}
	}

	private void yesBtnPress() {
		boolean useCoins = BikeBalance.bikeCostsCoins[carousel.getNearest()];
		// && binds tighter than ||, so this reads: coin-priced with enough money, or cog-priced
		// with enough cogs. For example, a cog price of 500 with 300 cogs fails and opens the cog
		// window.
		if (useCoins
				&& Settings.money >= BikeBalance.bikeCosts[carousel
						.getNearest()]
				|| !useCoins
				&& Settings.cogs >= BikeBalance.bikeCosts[carousel
						.getNearest()]) {
			// The old bike's current marker is removed while currentBike still points at it.
			images[Settings.currentBike].removeFromCurrent();
			Settings.unlockedBike[carousel.getNearest()] = true;
			if (useCoins)
				Settings.money -= BikeBalance.bikeCosts[carousel
						.getNearest()];
			else
				Settings.cogs -= BikeBalance.bikeCosts[carousel
						.getNearest()];
			// The newly bought bike also becomes the current bike.
			Settings.currentBike = carousel.getNearest();
			images[Settings.currentBike].unlock();
			images[Settings.currentBike].setAsCurrent();
			// Forces updateBasePanels to refresh, so the panels now show upgrade costs for the
			// unlocked bike.
			nearestAtv++;
		} else {
			// not enough cash
			if (useCoins) {
				showCoins();
			} else {
				showCogs();
			}
		}

		// The confirm box closes on both outcomes; a currency window may be sliding in at the same
		// moment.
		slideOut(confirmBox);
		showingConfirm = false;
	}

	/**
	 * Hides the advert while the window is up; the window's close button brings it back.
	 */
	public void showCoins() {
		showingFreeCoins = true;
		freeCoinWindow.visible = true;
		slideIn(freeCoinWindow);
		game.getBase().hideAdvert();
	}

	public void showCogs() {
		showingFreeCogs = true;
		freeCogWindow.visible = true;
		slideIn(freeCogWindow);
		game.getBase().hideAdvert();
	}

	/**
	 * Moves the entity from the right edge (x = screen width, at its current y) to the origin over
	 * half a second, queued with addTransition. It always ends at (0,0), which suits the
	 * full-screen windows placed there.
	 */
	public void slideIn(Entity mover) {
		MoveTransition mt = new MoveTransition(mover);
		mt.setStart(Game.getScreenWidth(), mover.getY());
		mt.setEnd(0, 0);
		mt.setDuration(.5f);
		addTransition(mt);
	}

	/**
	 * Moves the entity from where it is to x = minus screen width. visible is not cleared, so it
	 * stays off-screen left until the next slideIn starts it again at the right.
	 */
	public void slideOut(Entity mover) {
		MoveTransition mt = new MoveTransition(mover);
		mt.setStart(mover.getX(), mover.getY());
		mt.setEnd(-Game.getScreenWidth(), 0);
		mt.setDuration(.5f);
		addTransition(mt);
	}

	/**
	 * Each action needs the touch to have both started and ended on the same control.
	 */
	private void checkIfPressedOthers() {
		if (nextBtn.contains(touchPoint.x, touchPoint.y)
				&& startBtn == nextBtn) {
			nextBtnPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (backBtn.contains(touchPoint.x, touchPoint.y)
				&& startBtn == backBtn) {
			backPressed();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		} else if (cogsAndCoins.contains(touchPoint.x, touchPoint.y)
				&& startBtn == cogsAndCoins) {
			showCoins();
			game.getSoundPlayer().playSound(SoundIndex.CLICK);
		}

	}

	private void nextBtnPressed() {
		// Leaves the shop for the StuntJump screen.
		game.setScreen(new StuntJump(game));
	}

	/**
	 * Leaves startBtn null on a miss, which lets updateATV hand the touch to the carousel.
	 */
	private void checkIfPressingOthers() {
		if (nextBtn.contains(touchPoint.x, touchPoint.y)) {
			startBtn = nextBtn;
		} else if (backBtn.contains(touchPoint.x, touchPoint.y)) {
			startBtn = backBtn;
		} else if (cogsAndCoins.contains(touchPoint.x, touchPoint.y)) {
			startBtn = cogsAndCoins;
		}
	}

	/**
	 * Wraps the index into 0 to 6 before it is used on images. After a bump from 6 to 7, it
	 * becomes 0.
	 */
	private void updateBasePanels() {
		if (nearestAtv >= images.length)
			nearestAtv -= images.length;
		if (nearestAtv < 0)
			nearestAtv += images.length;
		if (carousel.getNearest() != nearestAtv) {
			// Moves the extras from the previously shown bike to the carousel's nearest one, then
			// loads its four upgrade levels.
			images[nearestAtv].hideExtras(BikeSelectScreen.this);
			nearestAtv = carousel.getNearest();
			images[nearestAtv].showExtras(BikeSelectScreen.this);
			panel1.setValue(Settings.upgrade1Level[nearestAtv]);
			panel2.setValue(Settings.upgrade2Level[nearestAtv]);
			panel3.setValue(Settings.upgrade3Level[nearestAtv]);
			panel4.setValue(Settings.upgrade4Level[nearestAtv]);

			if (Settings.unlockedBike[carousel.getNearest()]) {
				// A level below 5 shows the next upgrade's cost; at 5 or above the panel shows the
				// max state.
				if (Settings.upgrade1Level[carousel.getNearest()] < 5)
					panel1.setUpgradeCost(Settings
							.getUpgrade1Cost(carousel.getNearest()));
				else
					panel1.setMaxUpgrade();
				if (Settings.upgrade2Level[carousel.getNearest()] < 5)
					panel2.setUpgradeCost(Settings
							.getUpgrade2Cost(carousel.getNearest()));
				else
					panel2.setMaxUpgrade();
				if (Settings.upgrade3Level[carousel.getNearest()] < 5)
					panel3.setUpgradeCost(Settings
							.getUpgrade3Cost(carousel.getNearest()));
				else
					panel3.setMaxUpgrade();
				if (Settings.upgrade4Level[carousel.getNearest()] < 5)
					panel4.setUpgradeCost(Settings
							.getUpgrade4Cost(carousel.getNearest()));
				else
					panel4.setMaxUpgrade();

			} else {
				// A locked bike shows no upgrade costs.
				panel1.clearUpgradeCost();
				panel2.clearUpgradeCost();
				panel3.clearUpgradeCost();
				panel4.clearUpgradeCost();
			}
		}

	}

	@Override
	public void present(float deltaTime) {
		// Draws the whole tree in one call, windows and confirm box included.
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

	@Override
	public void backPressed() {
		// Hardware or on-screen back goes to the title screen.
		game.setScreen(new TitleScreen(game, false));

	}

}
