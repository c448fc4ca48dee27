// Stand-in for the StartApp SDK's set-up: it reaches no server and only logs.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    /**
     * Ignores returnAds, unlike the SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId);
    }
}
