/*
 * Hosts the Cordova game page loaded from launchUrl and hands each lifecycle step, back press,
 * touch and games services sign-in result to CoreUtility's static methods, which keep the ads and
 * games services state across activities.
 */
package com.velritec.riseitup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import org.apache.cordova.CordovaActivity;

/**
 * The launcher activity: Cordova loads the game and its plugins from config.xml, and CoreUtility
 * runs the ads, games services and the rest beside it.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
        CoreUtility.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreUtility.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreUtility.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreUtility.cbOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreUtility.cbOnPause(this);
    }

    @Override
    public void onDestroy() {
        // CoreUtility cleans up before super.onDestroy, while the activity and its Cordova views
        // still exist.
        CoreUtility.cbOnDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // CoreUtility gets the back press first; when it reports true, as on closing a shown
        // interstitial, the activity does not finish.
        if (!CoreUtility.cbOnBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed on whatever CoreUtility does with it, so the game still receives
        // taps on the banner.
        CoreUtility.handleMotionEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The games services sign-in started from the login dialog comes back here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes, such as the leaderboard's, stop here.
        if (requestCode != CoreUtility.REQUEST_CODE_SIGN_IN) return;

        if (resultCode == RESULT_OK) {
            CoreUtility.connectGamesServices();
        } else {
            CoreUtility.showActivityResultError(this, requestCode, resultCode, getString(R.string.sign_in_error));
        }
    }
}
