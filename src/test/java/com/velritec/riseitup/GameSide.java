package com.velritec.riseitup;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's side: launches MainActivity as Android does, and calls the plugin that Cordova's
 * PluginManager holds for "UtilityPlugin" the way PluginManager.exec does.
 */
final class GameSide {
    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    private final SystemWebView webView = activity.findViewById(100);
    final CordovaPlugin plugin = webView.getCordovaWebView().getPluginManager().getPlugin("UtilityPlugin");
    String reply;

    GameSide() {
        // The game's page finishes loading, as the web view reports on a device; this also ends
        // Cordova's load timeout, which would otherwise show an error dialog 20 s later.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
    }

    /**
     * Calls the plugin on a thread of its own, as Cordova's JavaScript bridge does, and returns
     * whether the plugin handled the action; its reply is left in {@link #reply}.
     */
    boolean exec(String action, String rawArgs) throws JSONException {
        reply = null;
        // Keeps the reply's message instead of sending it on to JavaScript.
        CallbackContext callbackContext = new CallbackContext("UtilityPlugin1", plugin.webView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                reply = pluginResult.getStrMessage();
            }
        };
        FutureTask<Boolean> call = new FutureTask<>(() -> plugin.execute(action, rawArgs, callbackContext));
        // The plugin runs off the main thread as on a device, and whatever it posts to the main
        // looper waits for the idle below.
        new Thread(call).start();
        try {
            boolean handled = call.get();
            // Runs the UI work the plugin posted before the caller checks the result.
            idle(Duration.ZERO);
            return handled;
        } catch (ExecutionException e) {
            // A JSONException is rethrown as it is, so tests can catch it directly.
            if (e.getCause() instanceof JSONException) throw (JSONException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's time pass on the main looper, running what falls due. */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
