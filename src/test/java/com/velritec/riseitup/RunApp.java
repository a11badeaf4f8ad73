/*
 * Runs the app as a command rather than a check: it launches MainActivity, replays each action
 * from the actions property as a wait on the main looper clock or a plugin call, and after every
 * step prints the toasts, dialogs and started activities that appeared since the last print. The
 * two counters are cursors into Robolectric's lists of everything shown so far, which only grow.
 */
package com.velritec.riseitup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: launches MainActivity under Robolectric and plays the game's side from
 * -Dactions ("wait=SECONDS", "NAME" or "NAME=JSONARRAY", space separated), printing what a player
 * would see and get after each. Run by: mvn -q test -Dtest=RunApp -Dactions="..."
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * Index of the first toast not yet printed.
     */
    private int toastsSeen;
    private int dialogsSeen;

    @Test
    public void run() throws Exception {
        GameSide game = new GameSide();
        System.out.println("started " + game.activity.getClass().getName() + ", plugin "
                + game.plugin.getClass().getName());
        printNew(game);
        // An empty or missing property splits into one empty token, skipped below.
        for (String token : System.getProperty("actions", "").trim().split("\\s+")) {
            if (token.isEmpty()) continue;

            System.out.println("> " + token);
            // A limit of 2 keeps any '=' inside the JSON arguments.
            String[] parts = token.split("=", 2);
            if (parts[0].equals("wait")) {
                // Seconds may be fractional: wait=1.5 idles 1 500 ms, and any part below a
                // millisecond is dropped by the cast.
                GameSide.idle(Duration.ofMillis((long) (Double.parseDouble(parts[1]) * 1000)));
            } else {
                try {
                    // A name alone is called with an empty argument array.
                    boolean handled = game.exec(parts[0], parts.length > 1 ? parts[1] : "[]");
                    System.out.println("  reply: " + game.reply + (handled ? "" : " (action not handled)"));
                } catch (JSONException e) {
                    // Bad arguments are reported and the run goes on; other failures from exec end
                    // it.
                    System.out.println("  JSONException: " + e.getMessage());
                }
            }
            printNew(game);
        }
        System.out.println("launch count: " + game.activity.getSharedPreferences("riseUPMain", Context.MODE_PRIVATE)
                .getInt("launchCount", 0));
    }

    private void printNew(GameSide game) {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast's text is read from its shadow's private field.
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            System.out.println("  dialog: " + (dialog instanceof AlertDialog
                    ? shadowOf((AlertDialog) dialog).getMessage() : textIn(dialog.getWindow().getDecorView())));
        }
        Intent intent;
        // Each call removes one intent from the activity's started list, so the loop prints each
        // only once.
        while ((intent = shadowOf(game.activity).getNextStartedActivity()) != null) {
            System.out.println("  started: " + describe(intent));
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                System.out.println("    chooser of: " + describe(inner));
            }
        }
    }

    private static String describe(Intent intent) {
        return intent.getAction() + " type=" + intent.getType() + " data=" + intent.getData()
                + " extras=" + (intent.getExtras() == null ? "{}" : intent.getExtras().toString());
    }

    /**
     * Depth-first search that returns the first TextView's text, or null when the tree has none.
     */
    private static CharSequence textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
