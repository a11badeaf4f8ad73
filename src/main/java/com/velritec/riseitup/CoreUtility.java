/*
 * Static helper that one main activity drives through its lifecycle. init builds a shared bottom
 * ad strip holding MoPub, Amazon and AdMob banners, prepares an AdMob interstitial, the Google
 * Play Games client, Chartboost and Flurry, and counts launches in preferences. The strip is
 * hidden with negative margins rather than view visibility, and a chain of Handler delays reveals
 * it, shows up to three hint toasts, hides it again and later reveals it. Banner load listeners
 * record readiness in a shared boolean array, and that array decides which banner is lifted into
 * view. onStart and onStop forward to the Chartboost, Flurry and Games sessions and track whether
 * the activity is showing; init must run before any of them because they use the handler,
 * container and client it creates.
 */
package com.velritec.riseitup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

public class CoreUtility {

    /**
     * Length of the readiness array and the range of random indices drawn in showRandomAd.
     */
    private static final int AD_NUMBER = 4;

    /**
     * Slots in smIsAdReadyArray; each banner listener writes only its own slot.
     */
    private static final int AD_INDEX_AMAZON = 0;
    private static final int AD_INDEX_MM = 1;
    private static final int AD_INDEX_ADMOB = 2;
    private static final int AD_INDEX_MOPUB = 3;

    /**
     * Amazon banner reload period: (60 - 10) * 1000 = 50000 ms between loadAd calls.
     */
    private static final int AMAZON_AD_REFRESH_RATE = (60 - 10) * 1000;
    private static final int MM_AD_REFRESH_RATE = 60000;
    /**
     * Cap on hint-toast rounds; smToastShowCount is never reset, so once the cap is reached
     * showToast returns at once for the rest of the process.
     */
    private static final int MAX_TOAST_SHOW_COUNT = 3;
    private static final int MAX_TICKER = 5;

    /**
     * Request codes for resolution activities; REQUEST_CODE_SIGN_IN is the one passed when the
     * sign-in resolution is started, so the result comes back to the activity with that code.
     */
    public static final int REQUEST_CODE_RESOLVE = 5000;
    public static final int REQUEST_CODE_UNUSED = 5001;
    public static final int REQUEST_CODE_SIGN_IN = 5002;

    /**
     * Set by init and cleared by the first gamesServicesOnStart, marking the first start after
     * creation so the Games connect gets the longer delay.
     */
    private static boolean isActivityOnCreate;
    private static Activity smMainActivity;

    private static boolean smIsCbShowed;
    private static Dialog currentDialog;

    private static FrameLayout smAdContainer;

    private static AdView smAdMobAdView;
    private static MoPubView smMoPubAdView;
    private static AdLayout smAmazonAdView;
    private static boolean[] smIsAdEnabledArray = {true, true, true, true};
    /**
     * Per-network readiness: true after a load callback succeeds, false after a failure; read by
     * showAdWithPriority, showToast and handleMotionEvent.
     */
    private static boolean[] smIsAdReadyArray = {false, false, false, false};
    /**
     * Computed once in init from the local date; gates Chartboost, both interstitial paths and the
     * delayed first reveal of the banner strip.
     */
    private static boolean smShowAd;

    /**
     * Strip size and hide offsets derived in init from the shorter screen side; see the worked
     * example there.
     */
    private static int smAdContainerWidth;
    private static int smAdContainerHeight;
    private static int smBannerInvisibleMargin;
    private static int smInvisibleMargin;

    private static int smLaunchCount;

    private static CoreUtility smInstance;
    private static Context smAppContext;
    /**
     * Created in init; every delayed runnable in this class is posted to it, so the methods that
     * post need init to have run first.
     */
    private static Handler smHandler;
    /**
     * True between onStart and onStop; checked before a hint toast is shown and before a delayed
     * Games connect runs.
     */
    private static boolean smIsActivityShowed;
    /**
     * True only while the strip is lifted and a ready banner was moved into it.
     */
    private static boolean smIsAdViewShowed;

    /**
     * Counts calls to showInterstitialAd; every third call shows the AdMob interstitial.
     */
    private static int smAdShowCount;
    private static int smToastShowCount;
    private static boolean isActivityOnStart;
    private static InterstitialAd smAdMobInterstitial;
    private static Runnable smAmazonRunnable;
    private static Runnable smMMAdRunnable;
    private static boolean smIsShowingActivity;
    private static GoogleApiClient googleApiClient;

    CoreUtility(Activity mainActivity) {
    }

    /**
     * Chartboost lifecycle calls are skipped when ads are off, matching init, which starts
     * Chartboost only when smShowAd is true.
     */
    public static void cbOnResume(Activity activity) {
        if (!smShowAd) return;

        Chartboost.onResume(activity);
    }

    public static void cbOnPause(Activity activity) {
        if (!smShowAd) return;

        Chartboost.onPause(activity);
    }

    public static void cbOnStart(Activity activity) {

        if (!smShowAd) return;

        Chartboost.onStart(activity);
        // Caches an interstitial at the "Default" location on every start so
        // showChartBoostInterstitial can later show one from that same location.
        Chartboost.cacheInterstitial("Default");
    }

    public static void cbOnStop(Activity activity) {
        if (!smShowAd) return;

        Chartboost.onStop(activity);
    }

    public static void cbOnDestroy(Activity activity) {
        // Banner views and the Amazon refresh loop are torn down whether or not ads are enabled,
        // because init creates them unconditionally.
        if (smMoPubAdView != null) {
            smMoPubAdView.destroy();
            smMoPubAdView = null;
        }
        // Removing the refresh runnable before destroying the view keeps it from calling loadAd on
        // a destroyed Amazon view; the runnable reposts itself, so it would otherwise keep
        // running.
        smHandler.removeCallbacks(smAmazonRunnable);
        smAmazonAdView.destroy();
        smAdMobAdView.destroy();

        if (!smShowAd) return;

        Chartboost.onDestroy(activity);
    }

    public static boolean cbOnBackPressed() {
        // Returns false when ads are off, otherwise Chartboost's answer on whether it handled the
        // back press.
        if (!smShowAd) return false;

        return Chartboost.onBackPressed();
    }

    private static void initFlurry(Context context) {
        // Flurry calls are skipped below API level 10 (GINGERBREAD_MR1); the same check guards
        // session start and end.
        if (!isFlurryAvailable()) return;

        // configure Flurry
        FlurryAgent.setLogEnabled(false);
        // init Flurry
        FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");
    }

    public static void startFlurrySession(Context context) {
        if (!isFlurryAvailable()) return;

        FlurryAgent.onStartSession(context);
    }

    public static void endFlurrySession(Context context) {
        if (!isFlurryAvailable()) return;

        FlurryAgent.onEndSession(context);
    }

    private static boolean isFlurryAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean isAdFeatureEnabled() {
        return smShowAd;
    }

    public static boolean isAdvancedFunctionAvailable() {
        return isAdFeatureEnabled();
    }

    // ------------------------------------------------------------------------

    public static void log(String paramsString, Object ... params) {
        // Formats with String.format and logs at error level under a fixed tag; a format string
        // whose arguments do not match throws from String.format.
        Log.e("tag", String.format(paramsString, params));
    }

    /**
     * The tag argument is folded into the message text, not used as the Android log tag.
     */
    public static void logWithTag(String tag, String msg) {
        Log.e("tag", tag + ", " + msg);
    }

    public static void logWithToast(String paramsString, Object ... params) {
        String info = String.format(paramsString, params);
        // Before init has set the application context this does nothing; afterwards the toast uses
        // the application context rather than an activity.
        if (smAppContext != null) {
            Toast.makeText(smAppContext, info, Toast.LENGTH_LONG).show();
        }
    }

    public static void prettyLog(String tag, String msg) {
        Log.e("tag", tag + ", " + msg);
    }

    // ------------------------------------------------------------------------

    private static void initAmazonAd(Activity context) {
        // Called from init after smAdContainer, its sizes and smHandler exist; the view is added
        // to the container before its layout params are read, because a view gets params from its
        // parent when added.
        AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");

        smAmazonAdView = new AdLayout(context);
        smAdContainer.addView(smAmazonAdView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAmazonAdView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            // A top margin of half smInvisibleMargin, that is minus one strip height, shifts the
            // banner up out of the strip so it stays hidden until showAdWithPriority sets it to 0.
            layoutParams.topMargin = smBannerInvisibleMargin;
            smAmazonAdView.setLayoutParams(layoutParams);
        }

        smAmazonAdView.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                // Readiness lets showAdWithPriority choose the Amazon banner and turns on
                // touch-to-hide in handleMotionEvent.
                smIsAdReadyArray[AD_INDEX_AMAZON] = true;
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                smIsAdReadyArray[AD_INDEX_AMAZON] = false;
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
            }
        });

        // reload the banner periodically
        smAmazonRunnable = new Runnable() {
            @Override
            public void run() {
                smAmazonAdView.loadAd();
                // Reposts itself, so after the first post the banner reloads every 50 seconds
                // until cbOnDestroy removes the runnable.
                smHandler.postDelayed(this, AMAZON_AD_REFRESH_RATE);
            }
        };

        // Loads immediately; the posted runnable handles the later refreshes.
        smAmazonAdView.loadAd();

        smHandler.postDelayed(smAmazonRunnable, AMAZON_AD_REFRESH_RATE);
    }

    // ------------------------------------------------------------------------

    public static void submitGamesServicesLevel(int level) {
        if (!isGamesServicesConnected()) {
            return;
        }
    }

    public static void submitGameCircleLevel(int level) {
    }

    public static void submitGameCircleScore(long score) {
    }

    public static void showGameCircleLeaderBoard() {
    }

    // ------------------------------------------------------------------------

    public static void initAmazonGamesClient() {
    }

    static public boolean isGameCircleConnected() {
        return true;
    }

    private static boolean isGameCircleAvailable() {
        return false;
    }

    private static void initGameCircle(final Activity main) {
        if (!isGameCircleAvailable()) return;
    }

    // ------------------------------------------------------------------------

    public static void init(Activity context) {
        // init core utility
        smAppContext = context.getApplicationContext();
        // Flurry is initialised with the application context first; sessions are started and ended
        // later from onStart and onStop.
        initFlurry(smAppContext);

        smMainActivity = context;

        // Marks the first start, so the Games connect in gamesServicesOnStart waits longer than on
        // later starts.
        isActivityOnCreate = true;

        // ads stay off while year = 2018 and month = 7 and day <= 16
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
        // Calendar.MONTH counts from zero, so the month compared below is the zero-based value.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (year == 2018 && month == 7 && day <= 16) {
            smShowAd = false;
        } else {
            smShowAd = true;
        }

        // The handler must exist before initAmazonAd, which posts its refresh loop to it.
        smHandler = new Handler();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The shorter side becomes the strip width in either orientation.
        if (width >= height) {
            width = height;
        }

        // For a 1080 x 1920 screen width is 1080: -1080 / 6 = -180, times 2 gives
        // smInvisibleMargin = -360, the strip is 1080 x 180, and smBannerInvisibleMargin is -180,
        // exactly one strip height.
        smInvisibleMargin = -width / 6 * 2;
        smAdContainerWidth = width;
        smAdContainerHeight = width / 6;
        smBannerInvisibleMargin = smInvisibleMargin / 2;

        // android.R.id.content is the frame holding the activity's layout, so the strip is drawn
        // over it.
        FrameLayout mainFrameLayout = context.findViewById(android.R.id.content);
        smAdContainer = new FrameLayout(context);
        mainFrameLayout.addView(smAdContainer);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            layoutParams.gravity = Gravity.BOTTOM;
            // With bottom gravity, a bottom margin of -360 in the example pushes the 180-pixel
            // strip fully below the screen edge until setAdViewVisibility sets the margin to 0.
            layoutParams.bottomMargin = smInvisibleMargin;
            layoutParams.leftMargin = 0;
            smAdContainer.setLayoutParams(layoutParams);
        }

        // The three banners need smAdContainer and the sizes above, so these calls must follow
        // them; MoPub is added first, so Amazon and AdMob are drawn above it in the frame.
        initMoPubAd(context);
        initAmazonAd(context);
        initAdMobAd(context);

        // Builds the Games client here so gamesServicesOnStart, called from onStart, has one to
        // connect.
        initGamesServices(context);

        if (isAdFeatureEnabled()) {
            initChartboost(context);

            // First reveal of the strip 120000 ms, two minutes, after init; that reveal also
            // starts the hint-toast rounds.
            showAdViewAfterDelay(120000);
        }

        // The launch count survives restarts in the private riseUPMain preferences; the first
        // launch stores 1 since the default is 0, and apply writes it asynchronously.
        SharedPreferences preferences = context.getSharedPreferences("riseUPMain", Context.MODE_PRIVATE);
        int launchCount = preferences.getInt("launchCount", 0);
        launchCount += 1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("launchCount", launchCount);
        editor.apply();

        smLaunchCount = launchCount;
    }

    // ------------------------------------------------------------------------

    private static boolean isAdMobInterstitialAvailable() {
        // True only with ads on and an interstitial that has finished loading.
        return smShowAd &&
                (smAdMobInterstitial != null &&
                smAdMobInterstitial.isLoaded());
    }

    private static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Uses the shared interstitial, so initAdMobInterstitial must have created it.
        smAdMobInterstitial.loadAd(adRequest);
    }

    private static void initAdMobAd(Activity context) {
        smAdMobAdView = new AdView(context);
        smAdMobAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        smAdMobAdView.setAdSize(AdSize.BANNER);

        smAdContainer.addView(smAdMobAdView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAdMobAdView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            // Starts shifted out of the strip like the other banners.
            layoutParams.topMargin = smBannerInvisibleMargin;
            smAdMobAdView.setLayoutParams(layoutParams);
        }

        smAdMobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                smIsAdReadyArray[AD_INDEX_ADMOB] = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                smIsAdReadyArray[AD_INDEX_ADMOB] = false;
            }

            @Override
            public void onAdOpened() {
                // Opening the ad hides the strip after 3 seconds; hideAdViewAfterDelay then
                // schedules the next reveal 360000 ms, six minutes, later.
                hideAdViewAfterDelay(3000);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        smAdMobAdView.loadAd(adRequest);

        initAdMobInterstitial(context);
    }

    private static void initAdMobInterstitial(final Activity context) {
        smAdMobInterstitial = new InterstitialAd(context);
        smAdMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        smAdMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Loading the next interstitial as soon as one closes keeps one ready for the
                // following showAdMobInterstitial call.
                requestNewInterstitial();
            }
        });

        // First load at init; a show attempted before it completes is skipped by the isLoaded
        // check.
        requestNewInterstitial();
    }

    public static void showAdMobInterstitial() {

        if (!smShowAd) return;

        // Because of the one-second delay the loaded state is checked when the runnable runs, not
        // when this is called; an unloaded interstitial is skipped silently.
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (smAdMobInterstitial == null ||
                        !smAdMobInterstitial.isLoaded()) {
                    return;
                }

                smAdMobInterstitial.show();
            }
        }, 1000);
    }

    public static void showInterstitialAd() {
        // Only every third call shows anything: as smAdShowCount goes 1, 2, 3, the third call
        // passes 3 % 3 == 0, then 6, 9 and so on.
        smAdShowCount += 1;
        if (smAdShowCount % 3 == 0) {
            showAdMobInterstitial();
        }
    }


    // ------------------------------------------------------------------------

    private static void initChartboost(Activity context) {
        // Runs only when ads are enabled, which is why the cb lifecycle methods also check
        // smShowAd.
        Chartboost.startWithAppId(context, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(context);
    }

    // ------------------------------------------------------------------------

    private static void setAdViewVisibility(boolean isShow) {
        // Shows or hides the whole strip by moving its bottom margin between 0 and
        // smInvisibleMargin. When showing, the container moves up even if no banner is ready, and
        // smIsAdViewShowed records whether one was actually lifted. Hiding moves only the
        // container; a banner lifted earlier keeps its top margin of 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAdContainer.getLayoutParams();
        if (layoutParams != null) {
            if (isShow) {
                if (showAdWithPriority()) {
                    smIsAdViewShowed = true;
                }
                layoutParams.bottomMargin = 0;
            } else {
                smIsAdViewShowed = false;
                layoutParams.bottomMargin = smInvisibleMargin;
            }
        }
        smAdContainer.setLayoutParams(layoutParams);
    }

    private static void hideAdView() {
        // Hides the strip without clearing smIsAdViewShowed; the reveal scheduled below goes
        // through the full show path, including banner selection.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = smInvisibleMargin;
        }
        smAdContainer.setLayoutParams(layoutParams);

        // show the ad view again after five minutes
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdViewVisibility(true);
            }
        }, 300000);
    }

    private static void hideAdViewAfterDelay(long milliseconds) {
        // Each call posts its own runnable, so an ad open, a touch and the toast rounds can each
        // queue a hide-and-reveal pair; each hide schedules a reveal six minutes later.
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdViewVisibility(false);
                showAdViewAfterDelay(360000);
            }
        }, milliseconds);
    }

    private static void showAdViewAfterDelay(long milliseconds) {
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdViewVisibility(true);
                // Each reveal restarts the hint toasts, but once three rounds have been counted
                // showToast returns at once, so only the first reveal produces them.
                showToast();
            }
        }, milliseconds);
    }

    /**
     * Tests the point against the layout's on-screen rectangle with inclusive edges; it expects
     * screen coordinates such as MotionEvent raw values, which is why the bounds come from
     * getLocationOnScreen.
     */
    private static boolean containPoint(FrameLayout layout, float x, float y) {
        int[] locations = new int[2];
        layout.getLocationOnScreen(locations);
        float left = locations[0];
        float top = locations[1];
        float bottom = top + layout.getHeight();
        float right = left + layout.getWidth();

        if (x < left || x > right) return false;

        if (y < top || y > bottom) return false;

        return true;
    }

    public static void handleMotionEvent(MotionEvent event) {

        // Touch handling is active only while the Amazon banner is loaded.
        if (!smIsAdReadyArray[AD_INDEX_AMAZON]) return;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Raw coordinates are screen based and match containPoint's screen bounds; a
                // finger lifted inside the strip hides it after 3 seconds.
                if (containPoint(smAdContainer, event.getRawX(), event.getRawY())) {
                    // timer for hide ad view
                    hideAdViewAfterDelay(3000);
                }
                break;

            default:
                break;
        }
    }

    private static void showCurrentAd(int index) {
    }

    private static void showRandomAd() {
        Random rand = new Random();

        int adCount = 0;
        for (int i = 0; i < AD_NUMBER; ++i) {
            if (smIsAdReadyArray[i]) {
                adCount++;
                break;
            }
        }

        // Nothing is ready, so nothing is picked.
        if (adCount <= 0) return;

        int adIndex = 0;
        if (adCount <= 1) {
            for (int i = 0; i < AD_NUMBER; ++i) {
                if (smIsAdReadyArray[i]) {
                    adIndex = i;
                    break;
                }
            }
        } else {
            // Draws random slots until a ready one comes up; at least one slot is ready here, so
            // the loop ends.
            do {
                adIndex = rand.nextInt(AD_NUMBER);
            } while (!smIsAdReadyArray[adIndex]);
        }

        showCurrentAd(adIndex);
    }

    /**
     * Lifts one banner into the strip by zeroing its top margin: Amazon when ready, otherwise
     * AdMob when the MM slot is not ready and AdMob is. Returns false when neither is picked,
     * leaving every banner shifted out.
     */
    private static boolean showAdWithPriority() {
        boolean result = true;

        if (smIsAdReadyArray[AD_INDEX_AMAZON]) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAmazonAdView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
                smAmazonAdView.setLayoutParams(layoutParams);
            }
        } else if (!smIsAdReadyArray[AD_INDEX_MM] && smIsAdReadyArray[AD_INDEX_ADMOB]) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smAdMobAdView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
                smAdMobAdView.setLayoutParams(layoutParams);
            }
        } else {
            result = false;
        }

        return result;
    }

    private static void showToast() {
        // Stops once MAX_TOAST_SHOW_COUNT rounds have run, and also when neither the Amazon nor
        // the AdMob banner is ready, in which case no later hide is scheduled.
        if (smToastShowCount >= MAX_TOAST_SHOW_COUNT) return;

        if (!smIsAdReadyArray[AD_INDEX_AMAZON] && !smIsAdReadyArray[AD_INDEX_ADMOB]) return;

        // Each round waits 10 seconds. The toast appears only while the activity is visible and a
        // banner is lifted, but the counter advances either way, so after init's reveal at 120 s
        // the rounds run at 130, 140 and 150 s and the strip is hidden at 210 s.
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(smAppContext, "Click this advertisement to dismiss it", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                if (smIsActivityShowed && smIsAdViewShowed) {
                    toast.show();
                }

                smToastShowCount += 1;
                // Below the cap the next round is queued; after the third round the chain ends by
                // scheduling a hide one minute later, which in turn schedules the next reveal.
                if (smToastShowCount < MAX_TOAST_SHOW_COUNT) {
                    showToast();
                } else {
                    // start timer for hide ad view
                    hideAdViewAfterDelay(60000);
                }
            }
        }, 10000);
    }

    // ------------------------------------------------------------------------

    public static void onStart(Activity context) {
        // Chartboost and Flurry start first, then the shared strip moves into this activity and
        // the activity is marked visible before the Games connect is scheduled, because the
        // delayed connect checks that flag.
        cbOnStart(context);
        startFlurrySession(context);

        switchAdViewContainer(context);
        onActivityShowed();

        gamesServicesOnStart();
    }

    public static void onStop(Activity context) {

        // Marks the activity hidden so pending toast and connect runnables skip their work,
        // disconnects Games, and dismisses the sign-in dialog held in currentDialog so it is not
        // left on a stopped activity.
        cbOnStop(context);

        endFlurrySession(context);

        onActivityHidden();

        gameServicesOnStop();

        if (currentDialog != null){
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * The strip is created once in init but can be reattached: if a different activity starts, the
     * container is removed from its old content frame and added to this one. Its parent is cast to
     * FrameLayout; in init that parent is the content frame.
     */
    public static void switchAdViewContainer(Activity context) {
        FrameLayout mainFrameLayout = context.findViewById(android.R.id.content);

        if (smAdContainer == null ||
                mainFrameLayout == null) return;

        FrameLayout parentLayout = (FrameLayout)smAdContainer.getParent();
        if (mainFrameLayout != parentLayout) {
            parentLayout.removeView(smAdContainer);
            mainFrameLayout.addView(smAdContainer);
        }
    }

    // ------------------------------------------------------------------------

    public static void connectGamesServices() {
        // Skips when already connected so repeated calls do not start a second connect.
        if (!isGamesServicesAvailable()) return;

        if (googleApiClient.isConnected()) return;

        googleApiClient.connect();
    }

    public static void disconnectGamesServices() {
        if (!isGamesServicesAvailable()) return;

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public static void connectGamesServicesAfterDelay(int milliseconds) {
        if (!isGamesServicesAvailable()) return;

        if (googleApiClient.isConnected()) return;

        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stop in the meantime has disconnected: connect only while the activity shows.
                if (smIsActivityShowed) googleApiClient.connect();
            }
        }, milliseconds);
    }

    /**
     * Disconnects on every stop; connects queued earlier check smIsActivityShowed before running.
     */
    public static void gameServicesOnStop() {
        if (!isGamesServicesAvailable()) return;

        googleApiClient.disconnect();
    }

    /**
     * Shares isActivityOnCreate with gamesServicesOnStart, but returns before touching it because
     * isGameCircleAvailable returns false.
     */
    public static void gameCircleOnStart(final Activity context) {
        if (!isGameCircleAvailable()) return;

        long milliSeconds = 100;
        if (isActivityOnCreate) {
            isActivityOnCreate = false;
            milliSeconds = 7000;
        }

        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAmazonGamesClient();
            }
        }, milliSeconds);
    }

    public static void gameCircleOnStop(Activity context) {
        if (!isGameCircleAvailable()) return;
    }

    public static void gamesServicesOnStart() {


        if (!isGamesServicesAvailable()) return;

        // The first start after init waits 10 seconds before connecting, later starts 500 ms;
        // clearing the flag here gives only the first start the long delay.
        if (isActivityOnCreate) {
            isActivityOnCreate = false;
            connectGamesServicesAfterDelay(10000);
        } else {
            connectGamesServicesAfterDelay(500);
        }
    }

    /**
     * Only builds the client; connecting happens from onStart. A suspended connection is
     * reconnected, a SIGN_IN_REQUIRED failure asks the user through showGamesServicesLoginDialog,
     * and other failure codes are ignored.
     */
    private static void initGamesServices(Activity mainActivity) {
        if (!isGamesServicesAvailable()) return;

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mainActivity);

        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(@Nullable Bundle bundle) {
            }

            @Override
            public void onConnectionSuspended(int i) {
                googleApiClient.connect();
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                if (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
                    // Uses smMainActivity, the activity passed to init, not whichever activity is
                    // currently started.
                    showGamesServicesLoginDialog(smMainActivity, connectionResult);
                }
            }
        });

        builder.addApi(Games.API);
        builder.addScope(Games.SCOPE_GAMES);
        googleApiClient = builder.build();
    }

    private static boolean isGamesServicesAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean isGamesServicesConnected() {
        // Short-circuits so googleApiClient is not read when the API check fails and no client was
        // built.
        return isGamesServicesAvailable() && googleApiClient.isConnected();
    }

    public static void submitGamesServicesScore(long score) {
        if (!isGamesServicesConnected()) return;

        // The leaderboard id comes from string resources; the score is submitted without waiting
        // for a result.
        String leaderboardId = smMainActivity.getString(R.string.leaderboard_high_scores);
        Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);
    }

    public static void showGamesServicesLeaderBoard() {
        if (isGamesServicesConnected()) {
            String leaderboardId = smMainActivity.getString(R.string.leaderboard_high_scores);
            try {
                // A SecurityException here is answered with a reconnect; any other exception is
                // swallowed and the leaderboard is not shown.
                smMainActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, leaderboardId), 1);
            } catch (Exception e) {
                if (e instanceof SecurityException) {
                    googleApiClient.connect();
                }
            }
        } else {
            // Not connected: the user is told and a connect is started so a later request can
            // succeed.
            showInfoWithToast(smMainActivity.getString(R.string.leader_board_error));
            connectGamesServices();
        }
    }

    /**
     * Returns true only when a resolution activity was launched, whose result comes back to main
     * with requestCode. If launching fails it reconnects; without a resolution it shows Play
     * services' own error dialog, or the fallback toast when there is none, and returns false.
     */
    private static boolean resolveConnectionFailure(Activity main, GoogleApiClient googleApiClient,
                                                    ConnectionResult result, int requestCode,
                                                    String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(main, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                googleApiClient.connect();
            }
        } else {
            int errorCode = result.getErrorCode();
            Dialog errorDialog = GoogleApiAvailability.getInstance()
                    .getErrorDialog(main, errorCode, requestCode);
            if (errorDialog != null) {
                errorDialog.show();
            } else {
                // no built-in dialog: show the fallback error message
                showInfoWithToast(fallbackErrorMessage);
            }
        }
        return false;
    }

    public static void showInfoWithToast(final String info) {
        // Posted to the UI thread so callers on other threads, such as Games callbacks, can use
        // it; the toast uses the application context.
        smMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(smAppContext, info , Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds and shows an OK-only dialog; it is not stored in currentDialog, so onStop does not
     * dismiss it.
     */
    public static void showAlert(Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
        dialog.show();
    }

    /**
     * Maps the three Games result codes to message dialogs; any other code falls back to the
     * device's Google Play services status and the error dialog for it.
     */
    public static void showActivityResultError(Activity activity, int requestCode,
                                               int actResp, String errorDescription) {
        Dialog errorDialog = null;

        switch (actResp) {
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                errorDialog = CoreUtility.makeSimpleDialog(activity,
                        activity.getString(R.string.app_misconfigured));
                break;
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                errorDialog = CoreUtility.makeSimpleDialog(activity,
                        activity.getString(R.string.sign_in_failed));
                break;
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                errorDialog = CoreUtility.makeSimpleDialog(activity,
                        activity.getString(R.string.license_failed));
                break;
            default:
                // No meaningful Activity response code, so generate default Google
                // Play services dialog
                final int errorCode = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(activity);
                errorDialog = GoogleApiAvailability.getInstance()
                        .getErrorDialog(activity, errorCode, requestCode, null);
                // No dialog exists for that status: the toast replaces it and the early return
                // keeps show from being called on null.
                if (errorDialog == null) {
                    // get fallback dialog
                    CoreUtility.showInfoWithToast(errorDescription);
                    return;
                }
                break;
        }

        errorDialog.show();
    }

    public static void showShareDialog(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Rise It Up");
        share.putExtra(Intent.EXTRA_TITLE, "Rise It Up");
        // The shared text is the store page built from this app's installed package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());

        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme opens a store app; when no app handles it, startActivity throws
            // ActivityNotFoundException and the web store page is opened instead.
            Uri uriWeb = Uri.parse("market://details?id=" + packageName);
            Intent intentUri = new Intent(Intent.ACTION_VIEW, uriWeb);
            activity.startActivity(intentUri);
        } catch (ActivityNotFoundException e) {
            Uri uriWeb = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intentUri = new Intent(Intent.ACTION_VIEW, uriWeb);
            activity.startActivity(intentUri);
        }
    }

    private static void setIsActivityOnStartFlag(boolean isActivityOnStart) {
        CoreUtility.isActivityOnStart = isActivityOnStart;
    }

    /**
     * Paired with onActivityHidden through onStart and onStop; the flag gates hint toasts and
     * delayed Games connects.
     */
    public static void onActivityShowed() {
        smIsActivityShowed = true;
    }

    public static void onActivityHidden() {
        smIsActivityShowed = false;
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        // Returns the dialog unshown; showActivityResultError shows it.
        return (new AlertDialog.Builder(activity)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public static void showChartBoostInterstitial() {
        if (!smShowAd) return;

        // After one second shows whatever Chartboost cached at "Default", and shows the "show ad"
        // toast whether or not an interstitial appeared.
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Chartboost.showInterstitial("Default");
                Toast.makeText(smAppContext,"show ad", Toast.LENGTH_LONG).show();
            }
        }, 1000);
    }

    /**
     * Asks before starting sign-in. Yes runs resolveConnectionFailure with REQUEST_CODE_SIGN_IN
     * against smMainActivity and the shared client; No just closes. The dialog is kept in
     * currentDialog so onStop can dismiss it, and touches outside it do not cancel it.
     */
    public static void showGamesServicesLoginDialog(Activity main, final ConnectionResult connectionResult) {
        AlertDialog.Builder builder = null;
        // The Holo light dialog theme is used from API 11 (HONEYCOMB) on; older devices get the
        // default builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(main, android.R.style.Theme_Holo_Light_Dialog));
        } else {
            builder = new AlertDialog.Builder(main);
        }

        builder.setMessage(main.getString(R.string.login_google_play_games));
        builder.setPositiveButton(main.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String msg = smMainActivity.getString(R.string.sign_in_error);
                CoreUtility.resolveConnectionFailure(smMainActivity, googleApiClient,
                        connectionResult, CoreUtility.REQUEST_CODE_SIGN_IN, msg);
            }
        });
        builder.setNegativeButton(main.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        currentDialog = dialog;
        dialog.show();
    }

    public static boolean isApiLevelElevenOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isMMAdAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private static void initMMAd(Activity context) {
    }

    /**
     * Added to the strip first and shifted out like the other banners; its load callbacks record
     * readiness only in the MoPub slot, which showAdWithPriority and showToast do not read.
     */
    private static void initMoPubAd(Activity context) {
        smMoPubAdView =  new MoPubView(context);
        smMoPubAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        smAdContainer.addView(smMoPubAdView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)smMoPubAdView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            layoutParams.topMargin = smBannerInvisibleMargin;
            smMoPubAdView.setLayoutParams(layoutParams);
        }

        smMoPubAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                smIsAdReadyArray[AD_INDEX_MOPUB] = true;
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                smIsAdReadyArray[AD_INDEX_MOPUB] = false;
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });

        // Loads once; unlike the Amazon banner, no refresh is scheduled here.
        smMoPubAdView.loadAd();
    }
}
