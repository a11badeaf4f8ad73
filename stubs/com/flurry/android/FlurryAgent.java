// Stand-in for the Flurry analytics SDK (the served versions lack these calls): each call only logs.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "Flurry";

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "log enabled " + enabled);
    }

    /**
     * Only logs, unlike Flurry, which starts an analytics session.
     */
    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init " + apiKey);
    }

    public static void onStartSession(Context context) {
        Log.d(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end");
    }
}
