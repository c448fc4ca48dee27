/*
 * Extends the game's main activity so that ads from Audience Network, Unity Ads and StartApp
 * appear each time the activity is created or resumed. onCreate sets up each SDK and starts
 * loading one Audience Network interstitial and one rewarded video, then showAdController picks
 * the next slot and a random network. When an ad is not ready, each path falls back to another
 * network. Audience Network ads first show a non-cancelable loading dialog; the ad appears 1.2 s
 * later, and the dialog is hidden after 5 s or when the ad closes. All these delayed posts share
 * one handler, which onPause clears.
 */
package com.gardanex.krafting220;

import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.bench.Benchmark;
import com.mojang.minecraftpe.MainActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class Vegcraft extends MainActivity {
    /**
     * It is created in onCreate on the main thread, so every delayed show and hide posted to it
     * runs on the UI thread.
     */
    private Handler handler;

    private InterstitialAd fbInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Only lifecycle calls are forwarded to this instance; showStartApp builds its own local
     * StartAppAd to show ads.
     */
    private StartAppAd startApp;
    private IUnityAdsListener unityListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during SDK setup is swallowed, which can leave later fields null, and
        // showAdController still runs afterwards.
        try {
            handler = new Handler();

            AudienceNetworkAds.initialize(this);

            // The third argument is the Unity Ads test-mode flag, which is off here.
            UnityAds.initialize(this, "UNITY_GAME_ID",false);

            // The listener is kept in a field so onDestroy can remove this same instance; none of
            // its callbacks do anything.
            UnityAds.addListener(unityListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsReady(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                }
            });

            StartAppSDK.init(this, "STARTAPP_APP_ID", false);
            startApp = new StartAppAd(this);
            StartAppAd.disableSplash();

            fbInterstitialAd = new InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");
            // fbListener and listenerFB are field initializers, so they already exist by the time
            // onCreate attaches them.
            fbInterstitialAd.setAdListener(fbListener);
            fbInterstitialAd.loadAd();

            rewardedVideoAd = new RewardedVideoAd(this, "FB_REWARDED_PLACEMENT_ID");
            rewardedVideoAd.setAdListener(listenerFB);
            rewardedVideoAd.loadAd();

        } catch (Exception e) {}

        showAdController();

    }

    /**
     * It stays null until showDia first runs, and onResume checks for that before posting a hide.
     */
    DialogLoading diLoading;

    /**
     * It is held only in memory, so a new activity instance starts again from slot 1.
     */
    int slot = 0;

    // Rotates through three ad slots, picking a network at random in each
    public void showAdController(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // slot runs 1, 2, 3 and is reset to 0 inside slot 3, so each call advances
                    // exactly one slot and the fourth call starts over at slot 1. Android always
                    // calls onResume right after onCreate, so a fresh launch advances two slots.
                    slot++;
                    if (slot==1){
                        // Each check draws from a fresh Random, giving a 50/50 split. For example,
                        // if slot 1 draws true and Unity "video" is not ready, showInterFB runs,
                        // and that can fall back again to Unity video or StartApp.
                        if (new Random().nextBoolean()) {
                            if (UnityAds.isReady("video")) UnityAds.show(Vegcraft.this, "video");
                            else showInterFB();
                        }
                        else {
                            if (UnityAds.isReady("rewardedVideo")) UnityAds.show(Vegcraft.this, "rewardedVideo");
                            else showStartApp();
                        }
                    }
                    if (slot==2){
                        // This slot picks only Audience Network formats, but each of those methods
                        // has its own fallbacks.
                        if (new Random().nextBoolean()) showInterFB();
                        else showVideoFB();
                    }
                    if (slot==3){
                        // The reset comes before any show call, so an exception thrown in this
                        // slot still lets the next call start at slot 1.
                        slot = 0;
                        if (new Random().nextBoolean()) {
                            showStartApp();
                        } else {
                            if (UnityAds.isReady("video")) UnityAds.show(Vegcraft.this, "video");
                            else showInterFB();
                        }
                    }
                } catch (Exception e) {}
            }
        });
    }

    private void showInterFB() {
        try {
            Vegcraft.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An invalidated ad is reloaded and nothing is shown on this call.
                    if (fbInterstitialAd.isAdInvalidated()) {
                        fbInterstitialAd.loadAd();
                    } else {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            showDia();
                            // The hide is scheduled for 5 s whatever happens to the ad, and
                            // onInterstitialDismissed also calls hideDia, so one dialog can get
                            // two hide requests.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fbInterstitialAd.show();
                                }
                            },1200);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideDia();
                                }
                            },5000);
                        } else {
                            // The ad is reloaded for a later call, and a Unity video or StartApp
                            // ad is shown in its place now.
                            fbInterstitialAd.loadAd();
                            if (UnityAds.isReady("video")) UnityAds.show(Vegcraft.this, "video");
                            else showStartApp();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Works the same way as showInterFB but for the rewarded video. Nothing reacts to a completed
     * video beyond the close callback hiding the dialog.
     */
    private void showVideoFB() {
        try {
            Vegcraft.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedVideoAd.isAdInvalidated()) {
                        rewardedVideoAd.loadAd();
                    } else {
                        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                            showDia();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rewardedVideoAd.show();
                                }
                            },1200);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideDia();
                                }
                            },5000);
                        } else {
                            rewardedVideoAd.loadAd();
                            if (UnityAds.isReady("video")) UnityAds.show(Vegcraft.this, "video");
                            else showStartApp();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showStartApp() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This local instance shadows the startApp field.
                    StartAppAd startApp = new StartAppAd(Vegcraft.this);
                    // Every display callback is empty, so a StartApp ad that fails to show has no
                    // fallback to another network.
                    startApp.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                        }
                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                    });
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showDia() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call replaces diLoading, so hideDia dismisses the dialog that is the
                    // most recent one when hideDia is called.
                    diLoading = new DialogLoading(Vegcraft.this);
                    diLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // With cancel turned off, the back key cannot close the dialog; only hideDia's
                    // dismiss removes it.
                    diLoading.setCancelable(false);
                    diLoading.show();
                }
            });
        } catch (Exception e) {}
    }

    private void hideDia() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is captured when this runs, so a later showDia that replaces
                    // diLoading does not change which dialog the dismiss posted 400 ms later
                    // closes.
                    final DialogLoading dialog = diLoading;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 400);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Among its callbacks, only dismissal acts, by hiding the loading dialog ahead of the 5 s
     * timer.
     */
    InterstitialAdListener fbListener = new InterstitialAdListener() {
        @Override
        @Benchmark
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        @Benchmark
        public void onAdLoaded(Ad ad) {

        }

        @Override
        @Benchmark
        public void onAdClicked(Ad ad) {

        }

        @Override
        @Benchmark
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            hideDia();
        }
    };

    /**
     * Among its callbacks, only closing the video acts, by hiding the loading dialog; the
     * completed-video callback does nothing.
     */
    RewardedVideoAdListener listenerFB = new RewardedVideoAdListener() {
        @Override
        @Benchmark
        public void onError(Ad ad, AdError adError) {
        }
        @Override
        @Benchmark
        public void onAdLoaded(Ad ad) {
        }
        @Override
        @Benchmark
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
        @Override
        public void onRewardedVideoClosed() {
            hideDia();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // StartApp needs the activity's resume forwarded to it.
            if (startApp != null) startApp.onResume();
            // The handler is recreated here if setup in onCreate failed before assigning it.
            if (handler == null) handler = new Handler();
            // onPause dropped the hide of a dialog still up, so it is posted again.
            if (diLoading != null) hideDia();
            // Every return to the foreground advances the slot, so a resume shows an ad.
            showAdController();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Passing null clears every pending post on this handler, including delayed show and
            // hide calls. An ad scheduled less than 1.2 s before the pause is never shown, and
            // onResume hides its dialog.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            // StartApp needs the activity's pause forwarded to it, matching the resume call.
            if (startApp != null) startApp.onPause();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both Audience Network ads are released here, but only rewardedVideoAd is also set to
        // null.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        UnityAds.removeListener(unityListener);
    }

}
