package standin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad network SDK (banner, interstitial, rewarded video), which no registry serves.
 * It shows nothing: it keeps the banner's state, counts the interstitials it would show, and
 * reports every rewarded video as watched to the end.
 */
public class AdNetwork {

	public interface RewardListener {
		void videoCompleted(String placement);
	}

	/** A standard banner is 50 dp high. */
	private static final int BANNER_HEIGHT_DP = 50;

	private final Activity activity;
	private final SharedPreferences prefs;
	private boolean bannerShowing;
	private int horizontal, vertical;
	private int interstitialsShown, videosShown;

	public AdNetwork(Activity activity, String key) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("standin.ads", Context.MODE_PRIVATE);
	}

	public void showBanner() {
		if (!bannerShowing && canShowAdverts())
			System.out.println("stand-in ads: banner shown");
		bannerShowing = canShowAdverts();
	}

	public void hideBanner() {
		if (bannerShowing)
			System.out.println("stand-in ads: banner hidden");
		bannerShowing = false;
	}

	public boolean isBannerShowing() {
		return bannerShowing;
	}

	/** Position codes as the game passes them (e.g. 1 horizontally, 2 vertically). */
	public void moveHorizontally(int pos) {
		horizontal = pos;
	}

	public void moveVertically(int pos) {
		vertical = pos;
	}

	public int getHorizontalPosition() {
		return horizontal;
	}

	public int getVerticalPosition() {
		return vertical;
	}

	/** Banner height in screen pixels. */
	public int getBannerHeight() {
		return Math.round(BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
	}

	/** Kept across restarts; false once the player has bought something. */
	public boolean canShowAdverts() {
		return prefs.getBoolean("showAdverts", true);
	}

	public void setShouldShowAdverts(boolean show) {
		prefs.edit().putBoolean("showAdverts", show).commit();
		if (!show)
			bannerShowing = false;
	}

	public void showInterstitial() {
		if (canShowAdverts()) {
			System.out.println("stand-in ads: interstitial shown");
			interstitialsShown++;
		}
	}

	public int getInterstitialsShown() {
		return interstitialsShown;
	}

	/** Reports the video watched to the end, on the calling thread. */
	public void showRewardedVideo(String adId, String placement, RewardListener listener) {
		videosShown++;
		System.out.println("stand-in ads: rewarded video " + placement + " watched");
		if (listener != null)
			listener.videoCompleted(placement);
	}

	public int getVideosShown() {
		return videosShown;
	}
}
