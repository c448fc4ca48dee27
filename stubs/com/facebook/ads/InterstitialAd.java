// Stand-in for the Audience Network SDK's interstitial ad (see FullScreenAd).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
