package com.sytera.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.sound.SoundPlayer;

/**
 * The activity that runs a Game on libGDX's Android backend, and does for the game what only
 * Android can (links, store pages, dialogs, the loading view). The game calls in from the GL
 * thread, so anything touching views goes through runOnUiThread.
 */
public abstract class GdxActivity extends AndroidApplication implements AndroidActivityBase {

	private View preloader;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The game's constructor registers with the store, so the store comes first.
		makeInApp();
		SoundPlayer sound = getSound();
		Game game = getGame(sound);

		// libGDX 1.11 renders with OpenGL ES 2.0 by default, which is what usesGL2() asks for.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = usesAccelerometer();
		config.useCompass = usesCompas();
		initialize(game, config);

		// Shown while the game loads; the game removes it once created.
		showPreLoader();
	}

	/**
	 * The device's pixel height over the game's 480.
	 */
	public float getHeightRatio() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / 480f;
	}

	protected abstract void makeInApp();

	protected abstract SoundPlayer getSound();

	protected abstract Game getGame(SoundPlayer soundPlayer);

	protected abstract boolean usesGL2();

	protected abstract boolean usesAccelerometer();

	protected abstract boolean usesCompas();

	public abstract boolean isLandscape();

	protected abstract String getDynamicLink();

	protected abstract String getDefaultBigAdLink();

	protected abstract int getDefaultBigAdResource();

	protected abstract String getAdWhirlKey();

	protected abstract String getAnalyticsKey();

	// Android's own work

	public void openLink(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void showMoreGames() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sytera")));
	}

	/**
	 * Asks whether the player will rate the game; yes opens the package's store page.
	 */
	public void showRateQuestion(final String title, final String packageName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GdxActivity.this)
						.setTitle(title)
						.setMessage("Enjoying " + title + "? Please rate it.")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + packageName)));
							}
						})
						.setNegativeButton("No", null)
						.show();
			}
		});
	}

	public void endGame() {
		finish();
	}

	public void showPreLoader() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (preloader != null)
					return;
				FrameLayout cover = new FrameLayout(GdxActivity.this);
				cover.setBackgroundColor(0xff000000);
				cover.addView(new ProgressBar(GdxActivity.this),
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				preloader = cover;
			}
		});
	}

	public void removePreloader() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (preloader == null)
					return;
				((ViewGroup) preloader.getParent()).removeView(preloader);
				preloader = null;
			}
		});
	}

	// Adverts, rewarded videos, dynamic ads and analytics (issues 6 and 7): for now the game runs
	// with none.

	public void setShouldShowAdverts(boolean show) {
	}

	public boolean canShowAdverts() {
		return false;
	}

	public int getAdvertHeight() {
		return 0;
	}

	public void showAdvert() {
	}

	public void hideAdvert() {
	}

	public void moveAdvertHorizontally(int pos) {
	}

	public void moveAdvertVertically(int pos) {
	}

	public void showInterstitial() {
	}

	public void showFullScreenAdvert(String id) {
	}

	public void showUnityAd(String adId, String placement) {
	}

	public void setUnityAdCompleter(StringDelayedCode completer) {
	}

	public boolean dynamicAdExists(String id) {
		return false;
	}

	public void showDynamicAd(String id, float x, float y) {
	}

	public void removeDynamicAd(String id) {
	}

	public void sendScreenView(String name) {
	}
}
