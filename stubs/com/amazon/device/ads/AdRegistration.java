// Stand-in for the Amazon Mobile Ads SDK (not served by any registry): takes the app key, only logging it.
package com.amazon.device.ads;

import android.util.Log;

public final class AdRegistration {
    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
        Log.d("AmazonAds", "app key " + appKey);
    }
}
