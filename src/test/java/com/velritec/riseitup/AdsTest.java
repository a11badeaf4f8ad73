/*
 * Checks the banner rotation in CoreUtility by reading layout margins: a container bottom margin
 * of 0 means the banners are on screen and the negative starting value means hidden below it,
 * while among the three banners the one with top margin 0 is the one in front. Time passes only
 * through GameSide.idle, and taps go through MainActivity.dispatchTouchEvent as on a device.
 */
package com.velritec.riseitup;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.velritec.riseitup.PluginTest.adContainer;
import static com.velritec.riseitup.PluginTest.margin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The banner rotation, taps on the banner and the Chartboost interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static void tap(MainActivity activity, float x, float y) {
        // Down time and event time are both now, so the event is an instant ACTION_UP at the given
        // screen point with no meta state.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void twoMinutesAfterStartTheAmazonBannerShowsWithThreeToastsWhileTheActivityShowsThenHidesForSixMinutes() {
        // The three toasts are counted per process: start this series afresh.
        ReflectionHelpers.setStaticField(CoreUtility.class, "smToastShowCount", 0);
        GameSide game = new GameSide();
        FrameLayout container = adContainer(game.activity);
        // The starting bottom margin is the hidden position every later check compares against.
        int hidden = margin(container, true);

        // Launching takes a few milliseconds of the app's clock after init: times count in seconds.
        GameSide.idle(Duration.ofSeconds(119));
        assertEquals(hidden, margin(container, true));
        GameSide.idle(Duration.ofSeconds(1));
        // At 120 s the container slides into view with the Amazon banner, child 1, in front and
        // AdMob, child 2, offset.
        assertEquals(0, margin(container, true));
        assertEquals(0, margin(container.getChildAt(1), false));
        assertNotEquals(0, margin(container.getChildAt(2), false));

        GameSide.idle(Duration.ofSeconds(10));
        assertTrue(ShadowToast.showedToast("Click this advertisement to dismiss it"));
        assertEquals(1, ShadowToast.shownToastCount());
        // While the activity is stopped the second toast is counted but not shown.
        game.controller.pause().stop();
        // The second toast falls due at 140 s while stopped.
        GameSide.idle(Duration.ofSeconds(10));
        assertEquals(1, ShadowToast.shownToastCount());
        game.controller.restart().resume();
        // The third toast, at 150 s, is shown after resuming.
        GameSide.idle(Duration.ofSeconds(10));
        assertEquals(2, ShadowToast.shownToastCount());
        GameSide.idle(Duration.ofSeconds(59));
        assertEquals(0, margin(container, true));
        GameSide.idle(Duration.ofSeconds(1));
        // The banner hides at 210 s, after 90 s on screen.
        assertEquals(hidden, margin(container, true));
        GameSide.idle(Duration.ofSeconds(359));
        assertEquals(hidden, margin(container, true));
        GameSide.idle(Duration.ofSeconds(1));
        // It returns at 570 s, after exactly 360 s hidden.
        assertEquals(0, margin(container, true));
        GameSide.idle(Duration.ofMinutes(1));
        // Three toasts have been counted, so the second showing adds none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutAReadyAmazonBannerTheAdMobOneShows() {
        GameSide game = new GameSide();
        FrameLayout container = adContainer(game.activity);
        // The Amazon banner reloads every 50 s: its load at 100 s fails.
        GameSide.idle(Duration.ofSeconds(101));
        // Clearing the flag just after the 100 s load leaves the Amazon banner not ready when the
        // rotation picks at 120 s.
        ReflectionHelpers.<boolean[]>getStaticField(CoreUtility.class, "smIsAdReadyArray")[0] = false;

        GameSide.idle(Duration.ofSeconds(19));
        assertEquals(0, margin(container, true));
        assertEquals(0, margin(container.getChildAt(2), false));
        assertNotEquals(0, margin(container.getChildAt(1), false));
    }

    @Test
    public void aTapOnOrOpeningTheShownBannerHidesItFor6MinutesAndATapOutsideDoesNothing() {
        GameSide game = new GameSide();
        FrameLayout container = adContainer(game.activity);
        int hidden = margin(container, true);
        GameSide.idle(Duration.ofMinutes(2));
        int[] location = new int[2];
        container.getLocationOnScreen(location);

        // One pixel above the container's top left corner is outside, so the banner stays shown.
        tap(game.activity, location[0], location[1] - 1);
        GameSide.idle(Duration.ofSeconds(3));
        assertEquals(0, margin(container, true));

        // The edges count as inside.
        tap(game.activity, location[0] + container.getWidth(), location[1] + container.getHeight());
        // A tap hides the banner 3 s later: still shown at 2 999 ms, hidden at 3 000 ms.
        GameSide.idle(Duration.ofMillis(2999));
        assertEquals(0, margin(container, true));
        GameSide.idle(Duration.ofMillis(1));
        assertEquals(hidden, margin(container, true));
        GameSide.idle(Duration.ofMinutes(6));
        // Six minutes after hiding, it shows again.
        assertEquals(0, margin(container, true));

        // Opening the AdMob banner hides it after 3 s too.
        container.getChildAt(2).performClick();
        // performClick on the AdMob view counts as opening the ad.
        GameSide.idle(Duration.ofSeconds(3));
        assertEquals(hidden, margin(container, true));
    }

    @Test
    public void theChartboostInterstitialShowsAfterASecondAndBackClosesIt() {
        GameSide game = new GameSide();

        // The interstitial appears 1 s after the request, together with a "show ad" toast.
        CoreUtility.showChartBoostInterstitial();
        GameSide.idle(Duration.ofSeconds(1));
        assertTrue(ShadowToast.showedToast("show ad"));
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());

        game.activity.onBackPressed();
        // The first back press only closes the interstitial; the activity keeps running.
        assertFalse(interstitial.isShowing());
        assertFalse(game.activity.isFinishing());
        game.activity.onBackPressed();
        // With no interstitial left, the next back press finishes the activity.
        assertTrue(game.activity.isFinishing());
    }
}
