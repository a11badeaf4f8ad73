/*
 * Drives MainActivity under Robolectric through GameSide and checks the lifecycle forwarding, the
 * games services sign-in flow, rating and the message helpers of CoreUtility. CoreUtility keeps
 * static state shared by every activity, so some tests launch two activities and watch the ad
 * container move between them, and a few reach private static fields by reflection. Timing is
 * checked by advancing the main looper clock with GameSide.idle.
 */
package com.velritec.riseitup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.velritec.riseitup.PluginTest.adContainer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's lifecycle, the games services sign-in, rating and the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /**
     * A SIGN_IN_REQUIRED result, with a PendingIntent as its resolution or with none;
     * FLAG_IMMUTABLE is needed to create a PendingIntent on newer Android versions.
     */
    private static ConnectionResult signInRequired(Activity activity, boolean withResolution) {
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("sign-in"),
                PendingIntent.FLAG_IMMUTABLE);
        return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, withResolution ? resolution : null);
    }

    /** Shows the login dialog for the connection result and returns it. */
    private static AlertDialog login(Activity activity, ConnectionResult connectionResult) {
        // Reading the latest dialog relies on the login dialog being shown at once rather than
        // posted.
        CoreUtility.showGamesServicesLoginDialog(activity, connectionResult);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickYes(AlertDialog login) {
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted for now, such as starting the resolution or showing an
        // error, before the caller asserts.
        GameSide.idle(Duration.ZERO);
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startMovesTheAdsInStopHidesAndDestroyEndsTheMoPubBanner() {
        GameSide first = new GameSide();
        GameSide second = new GameSide();
        // Launching a second activity takes the shared ad container into its own content view.
        FrameLayout container = adContainer(second.activity);
        first.controller.pause().stop();
        // Restarting the first activity moves the same container back into its content.
        first.controller.restart();
        assertSame(first.activity.findViewById(android.R.id.content), container.getParent());

        AlertDialog login = login(first.activity, signInRequired(first.activity, true));
        // Stopping the activity closes the login dialog it showed.
        first.controller.resume().pause().stop();
        assertFalse(login.isShowing());

        first.controller.destroy();
        // Destroy removes the MoPub banner from the container's first slot.
        assertFalse(container.getChildAt(0) instanceof MoPubView);
    }

    @Test
    public void destroyStopsTheAmazonBannerReloads() {
        // The first activity starts at 0 s and is destroyed at once; the second starts at 10 s,
        // and the Amazon readiness flag at index 0 is cleared at 45 s.
        new GameSide().controller.pause().stop().destroy();
        GameSide.idle(Duration.ofSeconds(10));
        new GameSide();
        GameSide.idle(Duration.ofSeconds(35));
        boolean[] ready = ReflectionHelpers.getStaticField(CoreUtility.class, "smIsAdReadyArray");
        ready[0] = false;

        // The destroyed activity's reload would have come 50 s after its start; the new one's
        // comes 50 s after its own.
        GameSide.idle(Duration.ofSeconds(10));
        // At 55 s the destroyed activity's 50 s reload has not set the flag again.
        assertFalse(ready[0]);
        GameSide.idle(Duration.ofSeconds(6));
        // At 61 s the second activity's reload, due at 60 s, has set it.
        assertTrue(ready[0]);
    }

    @Test
    public void gamesServicesConnect10SecondsAfterTheFirstStartAndHalfASecondAfterLaterOnes() {
        GameSide game = new GameSide();
        // 9 900 ms after the first start is still too soon; 10 000 ms connects.
        GameSide.idle(Duration.ofMillis(9900));
        assertFalse(CoreUtility.isGamesServicesConnected());
        GameSide.idle(Duration.ofMillis(100));
        assertTrue(CoreUtility.isGamesServicesConnected());

        game.controller.pause().stop();
        // Stopping disconnects at once, and after restart the reconnect comes at exactly 500 ms.
        assertFalse(CoreUtility.isGamesServicesConnected());
        game.controller.restart();
        GameSide.idle(Duration.ofMillis(499));
        assertFalse(CoreUtility.isGamesServicesConnected());
        GameSide.idle(Duration.ofMillis(1));
        assertTrue(CoreUtility.isGamesServicesConnected());
    }

    @Test
    public void signInRequiredAsksToLogInAndYesStartsTheResolutionWhoseResultConnects() {
        GameSide game = new GameSide();
        AlertDialog login = login(game.activity, signInRequired(game.activity, true));
        assertEquals(game.activity.getString(R.string.login_google_play_games), latestAlert());
        assertFalse(shadowOf(login).isCancelableOnTouchOutside());
        assertEquals("No", login.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", login.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        clickYes(login);
        // Yes starts the resolution's IntentSender for result with REQUEST_CODE_SIGN_IN, so its
        // result comes back through MainActivity.onActivityResult.
        assertEquals(CoreUtility.REQUEST_CODE_SIGN_IN, shadowOf(game.activity).getLastIntentSenderRequest().requestCode);

        // A RESULT_OK for that request is what connects games services.
        game.activity.onActivityResult(CoreUtility.REQUEST_CODE_SIGN_IN, Activity.RESULT_OK, null);
        assertTrue(CoreUtility.isGamesServicesConnected());
    }

    @Test
    public void yesWithoutAResolutionShowsThePlayServicesErrorOrTheSignInErrorToast() {
        GameSide game = new GameSide();
        AlertDialog login = login(game.activity, signInRequired(game.activity, false));
        clickYes(login);
        // With no resolution, Yes opens a second dialog, the Play services error, in place of
        // starting a resolution.
        assertNotSame(login, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // For a SUCCESS result, Yes ends in the sign-in error toast instead.
        clickYes(login(game.activity, new ConnectionResult(ConnectionResult.SUCCESS, null)));
        assertEquals(game.activity.getString(R.string.sign_in_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSignInResultShowsTheMatchingError() {
        GameSide game = new GameSide();
        // The two arrays are parallel: each result code at index i must show the alert message at
        // the same index.
        int[] codes = {GamesActivityResultCodes.RESULT_APP_MISCONFIGURED,
                GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, GamesActivityResultCodes.RESULT_LICENSE_FAILED};
        int[] messages = {R.string.app_misconfigured, R.string.sign_in_failed, R.string.license_failed};
        for (int i = 0; i < codes.length; i++) {
            game.activity.onActivityResult(CoreUtility.REQUEST_CODE_SIGN_IN, codes[i], null);
            assertEquals(game.activity.getString(messages[i]), latestAlert());
        }

        game.activity.onActivityResult(CoreUtility.REQUEST_CODE_SIGN_IN, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in shows its toast only once the posted task runs, and leaves games
        // services disconnected.
        GameSide.idle(Duration.ZERO);
        assertEquals(game.activity.getString(R.string.sign_in_error), ShadowToast.getTextOfLatestToast());
        assertFalse(CoreUtility.isGamesServicesConnected());
    }

    @Test
    public void rateAppOpensTheMarketOrElseTheStoreWebPage() {
        GameSide game = new GameSide();
        // With no activity checks, the market intent is recorded as started even though nothing
        // resolves it.
        CoreUtility.rateApp(game.activity);
        assertEquals(Uri.parse("market://details?id=com.velritec.riseitup"),
                shadowOf(game.activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.velritec.riseitup");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent gets a resolver; with checkActivities on, starting the
        // unresolved market intent fails and rateApp falls back to the web page.
        shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CoreUtility.rateApp(game.activity);
        assertEquals(web, shadowOf(game.activity).getNextStartedActivity().getData());
    }

    @Test
    public void messagesGoToToastsDialogsAndTheLog() {
        GameSide game = new GameSide();
        CoreUtility.logWithToast("score %d", 5);
        // logWithToast fills the format placeholders with its arguments before toasting.
        assertEquals("score 5", ShadowToast.getTextOfLatestToast());
        CoreUtility.showInfoWithToast("info");
        // showInfoWithToast posts its toast, so the looper must run before it appears.
        GameSide.idle(Duration.ZERO);
        assertEquals("info", ShadowToast.getTextOfLatestToast());

        CoreUtility.showAlert(game.activity, "alert");
        assertEquals("alert", latestAlert());
        assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        AlertDialog simple = (AlertDialog) CoreUtility.makeSimpleDialog(game.activity, "simple");
        simple.show();
        assertEquals("simple", latestAlert());

        CoreUtility.log("a %s", "b");
        CoreUtility.logWithTag("T", "c");
        CoreUtility.prettyLog("P", "d");
        // Every log goes to tag "tag" at ERROR level; logWithTag and prettyLog put their tag
        // before the message, joined by a comma and space.
        String[] logged = {"a b", "T, c", "P, d"};
        for (int i = 0; i < logged.length; i++) {
            ShadowLog.LogItem item = ShadowLog.getLogsForTag("tag").get(i);
            assertEquals(Log.ERROR, item.type);
            assertEquals(logged[i], item.msg);
        }

        // Before init has set the application context, logWithToast shows nothing.
        ReflectionHelpers.setStaticField(CoreUtility.class, "smAppContext", null);
        // Counting toasts rather than reading the latest one works because earlier toasts stay in
        // the shown list.
        int toasts = ShadowToast.shownToastCount();
        CoreUtility.logWithToast("early");
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
