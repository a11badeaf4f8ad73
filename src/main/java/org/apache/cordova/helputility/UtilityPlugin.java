/*
 * Routes action names sent from the page's JavaScript to native score, ad, leaderboard and share
 * calls on CoreUtility. Each recognized action schedules its work on the activity's UI thread and
 * replies "ok" at once, before that work has run; unrecognized actions also reply "ok" but return
 * false.
 */
package org.apache.cordova.helputility;

import android.widget.Toast;

import com.velritec.riseitup.CoreUtility;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Bridge between the game javascript code and services like display ads video game services etc.
 */
public class UtilityPlugin extends CordovaPlugin {
    /**
     * @return true if the action was valid, or false if not.
     */
    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("gameOver")) {
            // getInt(0) throws JSONException when the first argument is missing or not an int, so
            // no reply is sent then.
            final int score = data.getInt(0);

            this.cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                   // The score is submitted before the interstitial ad is shown.
                   CoreUtility.submitGamesServicesScore(score);
                   CoreUtility.showInterstitialAd();

                }
            });

        }
        else if(action.equals("showLeaderBoard")){

            this.cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(UtilityPlugin.this.cordova.getActivity(), "Showing leader board", Toast.LENGTH_LONG).show();
                    CoreUtility.showGamesServicesLeaderBoard();
                }
            });
        }
        else if(action.equals("shareApp")){


            this.cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(UtilityPlugin.this.cordova.getActivity(), "Sharing this game", Toast.LENGTH_LONG).show();
                   CoreUtility.showShareDialog(UtilityPlugin.this.cordova.getActivity());
                }
            });
        }
        else {
            // Unknown action: still answer "ok" but report it as not handled
            callbackContext.success("ok");
            return false;
        }
        // Sent immediately, so success does not mean the UI work has finished.
        callbackContext.success("ok");

        return true;
    }

    @Override
    public void pluginInitialize() {
        // Calls the base initialize with the plugin's existing cordova and webView fields.
        super.initialize(cordova, webView);

    }


    public void showAd() {
    }

}
