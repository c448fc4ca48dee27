// Stand-in for the StartApp SDK's ad: it reaches no server; a show logs and is displayed at once.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd implements Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        Log.i("StartApp", "disableSplash");
    }

    public void showAd(AdDisplayListener listener) {
        Log.i("StartApp", "showAd");
        // Never calls adHidden, unlike the SDK when the ad closes.
        listener.adDisplayed(this);
    }

    public void onResume() {
        Log.i("StartApp", "onResume");
    }

    public void onPause() {
        Log.i("StartApp", "onPause");
    }
}
