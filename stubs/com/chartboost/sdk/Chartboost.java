// Stand-in for the Chartboost SDK (not served by any registry): the lifecycle calls only log; a cached
// interstitial is shown as a plain full-screen dialog, with no network.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Set<String> cachedLocations = new HashSet<String>();
    private static Activity currentActivity;
    private static Dialog shownInterstitial;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        currentActivity = activity;
        Log.d(TAG, "start " + appId);
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        currentActivity = activity;
        Log.d(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    /**
     * Only marks the location as cached, with no download, unlike Chartboost, which fetches the ad
     * over the network.
     */
    public static void cacheInterstitial(String location) {
        cachedLocations.add(location);
    }

    /**
     * Shows the interstitial cached under the location, once; nothing when none is cached.
     */
    public static void showInterstitial(String location) {
        if (currentActivity == null || !cachedLocations.remove(location)) return;

        TextView content = new TextView(currentActivity);
        content.setText("Chartboost interstitial: " + location);
        shownInterstitial = new Dialog(currentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        shownInterstitial.setContentView(content);
        shownInterstitial.show();
    }

    /**
     * Closes a showing interstitial and returns true; false when none shows.
     */
    public static boolean onBackPressed() {
        if (shownInterstitial == null || !shownInterstitial.isShowing()) return false;

        shownInterstitial.dismiss();
        shownInterstitial = null;
        return true;
    }
}
