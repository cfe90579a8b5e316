/*
 * Decides when to show a full-screen interstitial ad or, now and then, a more-apps dialog, with
 * the counters and flags kept in static fields. getInstance hands out one shared instance and
 * replaces its context on every call. initFullScreenAds must run before any reload or display
 * call, since those use interstitial and adRequest. The display methods first ask displayLocalAds
 * whether the dialog is due; otherwise they show an already loaded interstitial and count it, or
 * start a load whose listener shows the ad once it arrives.
 */
package com.alrozo.itubemusic.managebase;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;

public class AdsManager {
	public static AdsManager instance = null;

	/**
	 * Ads shown since the last more-apps dialog; with NUMBER_DISPLAY_LOCAL set to 3, the dialog
	 * appears on the first call that finds a count of 4, and the count then goes back to 0.
	 */
	public static int numberDisplayAds = 0;
	public static boolean isAdsReady = false; // check full screen ads is ready?

	public Context context;
	public InterstitialAd interstitial;
	private AdRequest adRequest;

	public AdsManager() {

	}

	public static AdsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdsManager();
		}
		instance.context = context;
		return instance;
	}

	public boolean checkDisplayFullScreenAds() {
		boolean result = ConstantConfig.IS_DISPLAY_FULLSCREEN_ADS;
		return result;
	}

	/**
	 * Builds one request that every later load reuses, and creates the ad with whatever context is
	 * set at this moment.
	 */
	public void initFullScreenAds() {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(ConfigApp.AD_UNIT_ID_FULLSCREEN);
		adRequest = new AdRequest.Builder().build();
	}

	public void reloadFullScreenAds() {
		// A load starts only when full-screen ads are enabled and FLAG_DISPLAY_FULLSCREEN is
		// false, and adListenerFull then shows the ad as soon as it finishes loading.
		if (AdsManager.getInstance(context).checkDisplayFullScreenAds() && !ConstantConfig.FLAG_DISPLAY_FULLSCREEN) {
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(adListenerFull);
		}

	}

	public void displayInterstitial(boolean closeSidebarMenu) {
		boolean show = displayLocalAds(true);
		if (!show) { // display fullscreen established
			// A false closeSidebarMenu skips the ad. An ad that is not yet loaded triggers a
			// reload instead, which may show it later.
			if (AdsManager.getInstance(context).checkDisplayFullScreenAds() && closeSidebarMenu) {
				if (interstitial.isLoaded()) {
					ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
					AdsManager.numberDisplayAds++;
					interstitial.show();
					// Replaces the auto-show listener with one whose callbacks do nothing.
					interstitial.setAdListener(adListenerNormal);
				} else {
					this.reloadFullScreenAds();
				}
			}
		}
	}

	/**
	 * Unlike displayInterstitial, it never checks for the more-apps dialog, so shows made here
	 * raise the count without resetting it.
	 */
	public void displayInterstitialOnly(boolean closeSidebarMenu) {
			if (AdsManager.getInstance(context).checkDisplayFullScreenAds() && closeSidebarMenu) {
				if (interstitial.isLoaded()) {
					ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
					AdsManager.numberDisplayAds++;
					interstitial.show();
					interstitial.setAdListener(adListenerNormal);
				} else {
					this.reloadFullScreenAds();
				}
			}
	}

	public boolean displayLocalAds(boolean closeSidebarMenu) {
		boolean show = false;
		if (ConstantConfig.IS_DISPLAY_LOCAL_ADS && closeSidebarMenu) {
			// The comparison is strictly greater than, so the count must pass the limit, not just
			// reach it.
			if (AdsManager.numberDisplayAds > ConstantConfig.NUMBER_DISPLAY_LOCAL) {
				DialogManager.showMoreAppsDialog(context, BaseActivity.moreAppList);
				ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
				AdsManager.numberDisplayAds = 0;
				show = true;
			}
		}
		return show;
	}

	public void loadAndDisplayInterstitial() {
		boolean show = displayLocalAds(true);

		if (!show) {
			if (AdsManager.getInstance(context).checkDisplayFullScreenAds()) {
				if (interstitial.isLoaded()) {
					AdsManager.numberDisplayAds++;
					ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
					interstitial.show();
				} else {
					// Loads directly, without the FLAG_DISPLAY_FULLSCREEN check used by
					// reloadFullScreenAds.
					interstitial.loadAd(adRequest);
					interstitial.setAdListener(adListenerFull);
				}
			}
		}
	}

	private void freeMemAndQuitApp() {

		// free memory
		android.os.Process.killProcess(android.os.Process.myPid());

		// quit app
		System.exit(1);

	}

	private AsyncLongTaskListener asyncLongTaskLoadAdsListener = new AsyncLongTaskListener() {

		public void before() {

		}
		public void progress() {
			interstitial.loadAd(adRequest);
		}
		public void after() {

		}
	};

	private AdListener adListenerFull = new AdListener() {

		public void onAdLoaded() {
			// While the player screen is open the loaded ad is not shown and waits for a later
			// isLoaded check.
			if (!YoutubePlayerScreeActivity.isOnYouTubePlayer) {
				ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
				AdsManager.numberDisplayAds++;
				interstitial.show();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onAdClosed() {
		}
	};

	private AdListener adListenerNormal = new AdListener() {
		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}
	};

	/**
	 * Shows the ad on load like adListenerFull, but ends the process when loading fails or the ad
	 * is closed.
	 */
	private AdListener adListenerQuit = new AdListener() {

		public void onAdLoaded() {
			if (!YoutubePlayerScreeActivity.isOnYouTubePlayer) {
				ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
				AdsManager.numberDisplayAds++;
				interstitial.show();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			freeMemAndQuitApp();
		}

		public void onAdClosed() {
			freeMemAndQuitApp();
		}
	};
}
