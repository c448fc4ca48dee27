// Stand-in for the Audience Network SDK's rewarded video ad (see FullScreenAd).
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }
}
