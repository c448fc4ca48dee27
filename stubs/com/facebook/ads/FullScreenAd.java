// Stand-in for the Audience Network SDK's full-screen ad: it reaches no server, so an ad loads at
// once, and a show logs its placement and uses the ad up until the next load.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

abstract class FullScreenAd implements Ad {
    private final String placementId;
    AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "load " + placementId);
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Calls no listener, unlike the SDK, which reports display and dismissal.
     */
    public void show() {
        Log.i("AudienceNetwork", "show " + placementId);
        loaded = false;
    }

    public void destroy() {
        Log.i("AudienceNetwork", "destroy " + placementId);
        destroyed = true;
        loaded = false;
    }
}
