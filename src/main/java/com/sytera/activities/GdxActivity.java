/*
 * Hosts a libGDX Game in an Android activity and does the platform work the game asks for.
 * onCreate builds the store, ad network, analytics, sound and game in that order, starts libGDX,
 * covers the surface with a black loading view, and queues a GL-thread task that loads the ad slot
 * list and a bundled default full-screen ad. Calls from the GL thread that touch views move to the
 * UI thread. Reward callbacks move back to the GL thread through postRunnable. The preloader and
 * the single dynamic ad view are the shared view state, and they are read and written only inside
 * UI-thread runnables.
 */
package com.sytera.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.sound.SoundPlayer;

import standin.AdNetwork;

/**
 * The activity that runs a Game on libGDX's Android backend, and does for the game what only
 * Android can (links, store pages, dialogs, the loading view, adverts, analytics). The game calls
 * in from the GL thread, so anything touching views goes through runOnUiThread.
 */
public abstract class GdxActivity extends AndroidApplication implements AndroidActivityBase {

	/**
	 * Points the ad slot list elsewhere than getDynamicLink() (the host and tests here set it).
	 */
	public static final String ADS_LINK_PROPERTY = "sytera.adsLink";

	/**
	 * The black loading cover; it is non-null exactly while attached, which is what stops
	 * showPreLoader from stacking a second one.
	 */
	private View preloader;
	private AdNetwork ads;
	private AndroidGoogleAnalyitics analytics;
	/**
	 * Gets the placement of each finished rewarded video. It is read when the reward runs on the
	 * GL thread, so a reward that arrives while it is null does nothing.
	 */
	private StringDelayedCode unityAdCompleter;
	/**
	 * Set only at the end of the GL task queued in onCreate, so dynamicAdExists answers false
	 * until the slot list and default ad are in place.
	 */
	private boolean adsLoaded;
	/** The dynamic ad over the game, tagged with its slot id. */
	private View adView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The game's constructor registers with the store, so the store comes first.
		makeInApp();
		// Ads and analytics are built before initialize because onStart, which uses analytics,
		// follows onCreate.
		ads = new AdNetwork(this, getAdWhirlKey());
		analytics = new AndroidGoogleAnalyitics(this, this, getAnalyticsKey());
		// The game takes the sound player in its constructor, so the player must exist first.
		SoundPlayer sound = getSound();
		final Game game = getGame(sound);

		// libGDX 1.11 renders with OpenGL ES 2.0 by default, which is what usesGL2() asks for.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = usesAccelerometer();
		config.useCompass = usesCompas();
		// initialize sets the GL view as the content; the game's create runs later on the GL
		// thread.
		initialize(game, config);

		// Shown while the game loads; the game removes it once created.
		showPreLoader();

		// Runs on the GL thread after the game's create: the slot list, then the default big ad.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				DynamicAdLoader.loadAds(game, System.getProperty(ADS_LINK_PROPERTY, getDynamicLink()));
				// The default ad is copied from the raw resource into local storage only when the
				// file is missing. Later runs skip the copy, so a changed resource is not picked
				// up while the old file exists.
				FileHandle img = Gdx.files.local("defaultad.png");
				if (!img.exists())
					img.write(getResources().openRawResource(getDefaultBigAdResource()), false);
				// Adds fullscreen1 as a default slot, using getDefaultBigAdLink().
				DynamicAdLoader.addDefault("fullscreen1", "defaultad", getDefaultBigAdLink());
				adsLoaded = true;
			}
		});
	}

	protected void onStart() {
		super.onStart();
		analytics.applicationStart();
	}

	protected void onStop() {
		super.onStop();
		analytics.applicationStop();
	}

	/**
	 * The device's pixel height over the game's 480.
	 */
	public float getHeightRatio() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The smaller side is used so the ratio is the same in either orientation: a 1080 x 1920
		// screen gives 1080 / 480 = 2.25.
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
		// startActivity throws ActivityNotFoundException when no app handles the URI.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void showMoreGames() {
		// The market: scheme opens the store app's search for the publisher.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sytera")));
	}

	/**
	 * Asks whether the player will rate the game; yes opens the package's store page.
	 */
	public void showRateQuestion(final String title, final String packageName) {
		// The dialog must be built on the UI thread because the game calls in from the GL thread.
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
				// Keeps repeated calls from stacking covers.
				if (preloader != null)
					return;
				FrameLayout cover = new FrameLayout(GdxActivity.this);
				// Opaque black hides the GL surface. addContentView places the cover above the
				// content that initialize set.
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
				// Calling it with no cover shown, or twice, does nothing.
				if (preloader == null)
					return;
				((ViewGroup) preloader.getParent()).removeView(preloader);
				preloader = null;
			}
		});
	}

	// Adverts, rewarded videos, dynamic ads and analytics

	public void setShouldShowAdverts(boolean show) {
		ads.setShouldShowAdverts(show);
	}

	public boolean canShowAdverts() {
		return ads.canShowAdverts();
	}

	/**
	 * The banner's height in the game's units.
	 */
	public int getAdvertHeight() {
		// Turns banner pixels into game units: a 113 px banner at ratio 2.25 gives round(50.2) =
		// 50.
		return Math.round(ads.getBannerHeight() / getHeightRatio());
	}

	public void showAdvert() {
		ads.showBanner();
	}

	public void hideAdvert() {
		ads.hideBanner();
	}

	public void moveAdvertHorizontally(int pos) {
		ads.moveHorizontally(pos);
	}

	public void moveAdvertVertically(int pos) {
		ads.moveVertically(pos);
	}

	public void showInterstitial() {
		ads.showInterstitial();
	}

	public void showFullScreenAdvert(String id) {
		// x and y are unused for a full-screen ad, which fills the screen.
		showAd(id, 0, 0, true);
	}

	public void showUnityAd(String adId, String placement) {
		ads.showRewardedVideo(adId, placement, new AdNetwork.RewardListener() {
			@Override
			public void videoCompleted(final String placement) {
				// the reward is given on the game's thread
				postRunnable(new Runnable() {
					@Override
					public void run() {
						// The completer is read when the post runs, so the one set most recently
						// gets the placement.
						if (unityAdCompleter != null)
							unityAdCompleter.codeToRun(placement);
					}
				});
			}
		});
	}

	public void setUnityAdCompleter(StringDelayedCode completer) {
		unityAdCompleter = completer;
	}

	public boolean dynamicAdExists(String id) {
		// False until onCreate's GL task finishes, and false for any id with no texture.
		return adsLoaded && DynamicAdLoader.getTexture(id) != null;
	}

	/**
	 * x and y place the ad within the room the screen leaves around it (0 left/top, 1 right/bottom).
	 */
	public void showDynamicAd(String id, float x, float y) {
		showAd(id, x, y, false);
	}

	/**
	 * Shows the slot's image over the game; a tap on it opens its link, a full-screen ad also has a
	 * close button.
	 */
	private void showAd(final String id, final float x, final float y, final boolean fullScreen) {
		// Checked on the calling thread before anything is queued, so a missing slot shows
		// nothing.
		if (!dynamicAdExists(id))
			return;
		// A view needs a Bitmap, so the image is read again from the file its texture came from.
		// The cast requires DynamicAdLoader's textures to be file-backed.
		final FileHandle file = ((FileTextureData) DynamicAdLoader.getTexture(id).getTextureData()).getFileHandle();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeFile(file.file().getPath());
				// An unreadable file shows no ad.
				if (bitmap == null)
					return;
				ImageView image = new ImageView(GdxActivity.this);
				image.setImageBitmap(bitmap);
				// FIT_XY stretches the image to the view's box, which for a full-screen ad is the
				// whole screen.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setContentDescription("advert " + id);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeDynamicAd(id);
						String link = DynamicAdLoader.getLink(id);
						openLink(link.contains(":") ? link : "market://details?id=" + link);
					}
				});
				FrameLayout ad = new FrameLayout(GdxActivity.this);
				// The tag holds the slot id that removeDynamicAd compares against.
				ad.setTag(id);
				ad.addView(image);
				FrameLayout.LayoutParams at;
				if (fullScreen) {
					Button close = new Button(GdxActivity.this);
					close.setText("X");
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDynamicAd(id);
						}
					});
					ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
					at = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					// Scaled by the same ratio as the game, so a 400 x 100 image at ratio 2.25
					// becomes 900 x 225 px.
					int w = Math.round(bitmap.getWidth() * getHeightRatio());
					int h = Math.round(bitmap.getHeight() * getHeightRatio());
					at = new FrameLayout.LayoutParams(w, h);
					// x and y share out the free space: on a 1920 px wide screen, 0.5 * (1920 -
					// 900) = 510 px from the left centres the ad. An ad larger than the screen
					// gets negative margins.
					at.leftMargin = Math.round(x * (metrics.widthPixels - w));
					at.topMargin = Math.round(y * (metrics.heightPixels - h));
				}
				// Only one dynamic ad is shown at a time; a new one replaces the old one.
				if (adView != null)
					((ViewGroup) adView.getParent()).removeView(adView);
				addContentView(ad, at);
				adView = ad;
			}
		});
	}

	public void removeDynamicAd(final String id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An id that no longer matches the shown ad is ignored, for example a close from
				// an older ad that a newer one has replaced.
				if (adView == null || !adView.getTag().equals(id))
					return;
				((ViewGroup) adView.getParent()).removeView(adView);
				adView = null;
			}
		});
	}

	public void sendScreenView(String name) {
		analytics.sendScreenView(name);
	}
}
