/*
 * Checks what the game's JavaScript gets from UtilityPlugin, calling actions through GameSide.exec
 * and reading replies, toasts, dialogs, started intents and the leaderboard's best score. Also
 * holds the adContainer and margin helpers that the other tests import to inspect the banners.
 * Several tests wait 10 s first, because games services connect only then and gameOver and
 * showLeaderBoard behave differently before.
 */
package com.velritec.riseitup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.mopub.mobileads.MoPubView;

import org.apache.cordova.helputility.UtilityPlugin;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the actions that the game's JavaScript sends to UtilityPlugin.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * The ad container is taken as the last child of the content view, which holds as long as
     * CoreUtility adds it after Cordova's own views.
     */
    static FrameLayout adContainer(MainActivity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * bottom picks the bottom margin used to slide the container, otherwise the top margin used to
     * offset each banner inside it.
     */
    static int margin(View view, boolean bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return bottom ? params.bottomMargin : params.topMargin;
    }

    /**
     * Returns null rather than 0 when the leaderboard intent carries no best score, so no score
     * yet can be told apart from a score of 0.
     */
    private static Long bestScore() {
        Intent intent = Games.Leaderboards.getLeaderboardIntent(null, "high_scores");
        return intent.hasExtra(Games.Leaderboards.EXTRA_BEST_SCORE)
                ? intent.getLongExtra(Games.Leaderboards.EXTRA_BEST_SCORE, 0) : null;
    }

    @Test
    public void startLoadsThePluginAndHidesTheLoadedBannersBelowTheScreen() {
        GameSide game = new GameSide();
        assertTrue(game.plugin instanceof UtilityPlugin);

        DisplayMetrics metrics = game.activity.getResources().getDisplayMetrics();
        // Margins derive from the shorter screen side: for a 480 px side, 480 / 6 * 2 = 160, so
        // the container sits at -160 and each banner at -80.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        FrameLayout container = adContainer(game.activity);
        assertEquals(-(side / 6 * 2), margin(container, true));
        assertTrue(container.getChildAt(0) instanceof MoPubView);
        assertTrue(container.getChildAt(1) instanceof AdLayout);
        assertTrue(container.getChildAt(2) instanceof AdView);
        for (int i = 0; i < 3; i++) {
            assertEquals(-(side / 6 * 2) / 2, margin(container.getChildAt(i), false));
        }
        assertTrue(CoreUtility.isAdFeatureEnabled());

        // A second launch raises launchCount in the shared preferences to 2.
        new GameSide();
        assertEquals(2, game.activity.getSharedPreferences("riseUPMain", Context.MODE_PRIVATE)
                .getInt("launchCount", 0));
    }

    @Test
    public void gameOverRepliesAndSubmitsTheScoreOnlyWhenConnected() throws JSONException {
        GameSide game = new GameSide();
        Long before = bestScore();
        // The score beats any stored best by 7 so a submission is visible.
        long score = (before == null ? 0 : before) + 7;

        // The higher score sent before connecting gets "ok" but is not submitted, or the best
        // would later read score + 100.
        assertTrue(game.exec("gameOver", "[" + (score + 100) + "]"));
        assertEquals("ok", game.reply);
        assertEquals(before, bestScore());

        GameSide.idle(Duration.ofSeconds(10));
        assertTrue(CoreUtility.isGamesServicesConnected());
        game.exec("gameOver", "[" + score + "]");
        // After the 10 s connect the lower score becomes the best, showing only the connected call
        // submitted.
        assertEquals(Long.valueOf(score), bestScore());
    }

    @Test
    public void everyThirdGameOverShowsTheInterstitialAndClosingItLoadsTheNext() throws JSONException {
        GameSide game = new GameSide();
        List<Integer> shownAt = new ArrayList<>();
        for (int call = 1; call <= 6; call++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            // Each gameOver is followed by a check at 999 ms that no dialog appeared yet and one
            // at 1 000 ms.
            game.exec("gameOver", "[1]");
            GameSide.idle(Duration.ofMillis(999));
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            GameSide.idle(Duration.ofMillis(1));
            if (ShadowDialog.getShownDialogs().size() > dialogs) {
                shownAt.add(call);
                Dialog interstitial = ShadowDialog.getLatestDialog();
                assertTrue(interstitial.isShowing());
                interstitial.dismiss();
            }
        }
        // Six calls show it twice, three calls apart, such as at calls 3 and 6.
        assertEquals(2, shownAt.size());
        assertEquals(3, shownAt.get(1) - shownAt.get(0));
    }

    @Test
    public void gameOverWithoutAnIntegerScoreThrowsAndSendsNothing() {
        GameSide game = new GameSide();
        try {
            // An empty array has no score at index 0; the JSONException comes back out of exec
            // before any reply is sent, so reply stays null.
            game.exec("gameOver", "[]");
            fail("no JSONException");
        } catch (JSONException expected) {
            assertNull(game.reply);
        }
    }

    @Test
    public void showLeaderBoardStartsTheLeaderboardWhenConnected() throws JSONException {
        GameSide game = new GameSide();
        GameSide.idle(Duration.ofSeconds(10));

        assertTrue(game.exec("showLeaderBoard", "[]"));
        assertEquals("ok", game.reply);
        assertTrue(ShadowToast.showedToast("Showing leader board"));
        ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
        // The leaderboard starts for result with request code 1 and leaderboard id "high_scores".
        assertEquals(1, started.requestCode);
        assertEquals("high_scores", started.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void showLeaderBoardWhenNotConnectedTellsSoAndConnects() throws JSONException {
        GameSide game = new GameSide();

        game.exec("showLeaderBoard", "[]");
        assertEquals(game.activity.getString(R.string.leader_board_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
        // Connecting starts right away here rather than after the usual 10 s, since exec's idle of
        // zero already sees it connected.
        assertTrue(CoreUtility.isGamesServicesConnected());
    }

    @Test
    public void shareAppOffersTheStorePageThroughAChooser() throws JSONException {
        GameSide game = new GameSide();

        assertTrue(game.exec("shareApp", "[]"));
        assertEquals("ok", game.reply);
        assertTrue(ShadowToast.showedToast("Sharing this game"));
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Rise It Up", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Rise It Up", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://play.google.com/store/apps/details?id=com.velritec.riseitup",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anyOtherActionRepliesOkButIsNotHandled() throws JSONException {
        GameSide game = new GameSide();

        // An unknown action still replies "ok" but execute returns false.
        assertFalse(game.exec("rateMe", "[]"));
        assertEquals("ok", game.reply);
    }
}
