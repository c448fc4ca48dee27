// Stand-in for the Unity Ads SDK: it reaches no server. Set-up fills the game's placements, a show
// logs its placement, tells the listeners and uses the placement up, as nothing refills it.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    /**
     * Only COMPLETED here; the SDK also has SKIPPED and ERROR.
     */
    public enum FinishState { COMPLETED }

    public enum UnityAdsError {}

    private static final Set<String> ready = new HashSet<>();
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        Log.i("UnityAds", "initialize " + gameId);
        ready.add("video");
        ready.add("rewardedVideo");
    }

    public static void addListener(IUnityAdsListener listener) {
        Log.i("UnityAds", "addListener");
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        Log.i("UnityAds", "removeListener");
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) return;
        Log.i("UnityAds", "show " + placementId);
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
            // Reported at once, unlike the SDK, which waits for the ad's end.
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
