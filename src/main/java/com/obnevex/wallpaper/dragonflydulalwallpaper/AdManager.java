/*
 * Shows full-screen ads from the Google Mobile Ads, com.facebook.ads and Unity Ads libraries
 * through one static API. Each call picks the library by comparing the name given to setNetwork
 * with three network names that init reads from the "wellness" SharedPreferences. Callers run
 * init, then setNetwork, then either load (request and show) or preload (request and hold). A held
 * ad is shown later through recordPlacement, which may first start the cards activity and then
 * show only after handleActivityResult sees RESULT_OK. Along the way the code keeps per-day
 * counters in the same preferences: "alumni" keys for shows and "mortality" keys for clicks, each
 * kept per placement and again under the name stored at "guys". It also keeps an all-time "iqbal"
 * call counter per placement for shouldShowAd, and a "mentally" flag turns on error toasts.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static and shared, so each load or preload replaces the activity, placement and ad
 * objects that earlier listeners read when they fire. load fills one slot (adMobLoadInterstitial,
 * facebookLoadInterstitial, unityPlacementId) and preload fills the other
 * (adMobPreloadInterstitial, facebookPreloadInterstitial, preloadPlacementId). showAd picks between
 * the slots by fromLoadListener.
 */
public class AdManager {

    /**
     * Request code for the cards activity, parsed by init from the "ahijit" preference;
     * handleActivityResult shows the ad only for a result carrying this same code, so the two stay
     * tied through this field.
     */
    private static int adRequestCode = 0;
    private static com.google.android.gms.ads.InterstitialAd adMobLoadInterstitial;
    public static com.google.android.gms.ads.InterstitialAd adMobPreloadInterstitial;
    private static com.facebook.ads.InterstitialAd facebookPreloadInterstitial;
    private static com.facebook.ads.InterstitialAd facebookLoadInterstitial;
    public static String unityGameId = "";
    public static String preloadGameId = "";
    public static String unityPlacementId = "";
    public static String preloadPlacementId = "";
    /**
     * Lowercase network name from setNetwork, null until then, so every branch that calls equals
     * on it throws NullPointerException and lands in its method's catch block; destroyAds is the
     * only method that checks it for null first.
     */
    private static String currentNetwork;
    /**
     * Set to "" by init and used as the default for preference reads and as the replacement when
     * dashes are stripped from dates.
     */
    private static String empty;
    private static Context toastContext;
    private static Context appContext;
    private static Activity pendingActivity;
    private static Activity adActivity;
    /**
     * Read from "picks"; appended to AdMob error codes and to the "norms" log lines.
     */
    private static String errorSuffix;
    private static String defaultNumber;
    /**
     * These three names are read from "beverly", "wired" and "scattered" and matched with equals
     * against currentNetwork in the order AdMob, Facebook, Unity. If two hold the same string, the
     * first branch in that order wins; with none of the preferences stored, all three are "", so a
     * network name of "" selects AdMob.
     */
    private static String unityNetwork;
    private static String adMobNetwork;
    private static String facebookNetwork;
    private static AdRequest adRequest;
    /**
     * Raised by each load or preload call and reset to 0 by init's first run; isAdReady reports
     * false while it is 0.
     */
    private static int requestCount = 0;
    /**
     * Placement of the latest load call; load's listeners read it when they fire, so a click on an
     * older ad is counted under the newest placement.
     */
    public static String adPlacement;
    /**
     * Placement of the latest preload call, read in the same late way by preload's listeners.
     */
    public static String preloadPlacement;
    public static String recordedPlacement;
    private static String dash;
    /**
     * Reassigned by most methods from whichever activity they receive; showAd and
     * handleActivityResult take no context and rely on the value an earlier call left here.
     */
    private static SharedPreferences prefs;
    public static String lastPlacement;
    /**
     * True after recordPlacementLoaded and false after recordPlacement; showAd reads it to choose
     * the load slot or the preload slot.
     */
    private static boolean fromLoadListener;

    /**
     * Init's network names are compared exactly as stored, so they match only if they are stored
     * in lowercase too; a null argument throws NullPointerException here.
     */
    public static void setNetwork(String network) {
        currentNetwork = network.toLowerCase();
    }

    /**
     * Guarded by facebookNetwork == null: after the first run that field holds a string from
     * getString (at worst ""), so later calls change nothing, even from another activity.
     */
    public static void init(final Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("picks", empty);
            defaultNumber = prefs.getString("bedding", empty);
            facebookNetwork = prefs.getString("scattered", empty);
            adMobNetwork = prefs.getString("wired", empty);
            unityNetwork = prefs.getString("beverly", empty);

            // The "ahijit" value falls back to the "bedding" value; parseInt throws
            // NumberFormatException when the result is empty or not a decimal int, and that
            // exception reaches the caller after the fields above are set but before dash is.
            adRequestCode = Integer.parseInt(prefs.getString("ahijit", defaultNumber));
            // Before init, dash is null, and String.replace throws NullPointerException for a null
            // target, so every method that builds a dated key needs init to have completed first.
            dash = "-";
        }
    }

    /**
     * Reads today's show count for a placement, as written by recordPlacement and
     * recordPlacementLoaded. java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so
     * with the dashes removed the key is "alumni" + yyyymmdd + placement; a missing key reads as
     * 0.
     */
    public static long getRecordCount(final Activity activity, String placement) {
        String key = "alumni" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Same key scheme under "mortality", holding the click counts that the ad listeners add to;
     * counts for earlier days stay stored under their own date keys.
     */
    public static long getClickCount(final Activity activity, String placement) {
        String key = "mortality" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Frequency gate. Every call is counted, whether it returns true or not. With initialCount 2
     * and cycleCount 3, calls 3, 6 and 9 return true and the rest return false, while the stored
     * "layak" rank is below rankLimit. A cycleCount of 0 throws ArithmeticException once count
     * exceeds initialCount. Null arguments throw on unboxing.
     */
    public static Boolean shouldShowAd(final Activity activity, String placement, Long initialCount, Long cycleCount, Long rankLimit) {
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The key holds no date, so this count runs across days and nothing here resets it.
        String key = "iqbal" + placement;

        Long count = prefs.getLong(key, 0) + 1;
        // The increment is stored before the test, so a call that returns false still advances the
        // cycle.
        editor.putLong(key, count);
        editor.apply();

        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);

        // This method only reads the "layak" rank; it never raises it.
        Long rank = prefs.getLong("layak" + placement, 0);
        // Zero on the first call past initialCount, so that call is the first that can pass; with
        // initialCount 0 and cycleCount 1, every call passes while the rank allows.
        Long sinceInitial = count - initialCount - 1;

        if (count > initialCount && ((sinceInitial) % cycleCount == 0) && (rank < rankLimit)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests an ad for the load slot. AdMob goes through recordPlacementLoaded once loaded,
     * Facebook shows as soon as it loads, and Unity shows from onUnityAdsReady, or at once when the
     * placement is ready. reward is used only on the AdMob path. Exceptions, including a null
     * currentNetwork before setNetwork, are caught and only logged or toasted.
     */
    public static void load(final String adUnitId, final Activity activity, final Long reward, final String placement) {
        // prefs is fetched before the try so the catch block can read "mentally" even when the try
        // fails on its first line.
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        try {
            // Listeners read these statics when they fire, so they reflect this call only until
            // the next load or preload overwrites them.
            adActivity = activity;
            toastContext = activity;
            adPlacement = placement;
            lastPlacement = placement;

            requestCount++;

            if (currentNetwork.equals(adMobNetwork)) {
                // A new interstitial replaces any earlier one in the load slot; the earlier ad's
                // listener can still fire, but the null check below tests the field, which by then
                // refers to the newest ad.
                adMobLoadInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobLoadInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobLoadInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (null != adMobLoadInterstitial) {
                            // Counting and display go through recordPlacementLoaded with
                            // adActivity, the activity of the latest load or preload, together
                            // with this call's reward.
                            recordPlacementLoaded(adActivity, reward, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        // The numeric error code is printed with errorSuffix appended, and it is
                        // toasted only when "mentally" is true.
                        System.out.println(String.valueOf(error) + errorSuffix);

                        boolean show_errors = prefs.getBoolean("mentally", false);
                        if (show_errors) {
                            Toast.makeText(toastContext, String.valueOf(error) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad counts as one click: today's "mortality"
                        // counter for adPlacement and the one for the "guys" name each go up by 1
                        // in a single apply.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        String clicksKey = "mortality" + today.replace(dash, empty) + adPlacement;
                        editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                        String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                        editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                adMobLoadInterstitial.loadAd(adRequest);
            } else if (currentNetwork.equals(facebookNetwork)) {
                // The previous Facebook ad in this slot is destroyed before its field is replaced.
                if (facebookLoadInterstitial != null) {
                    facebookLoadInterstitial.destroy();
                }
                facebookLoadInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);

                facebookLoadInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        boolean show_errors = prefs.getBoolean("mentally", false);
                        if (show_errors) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Facebook ads in the load slot are shown as soon as they load, without
                        // passing through recordPlacementLoaded, so no show counter is raised for
                        // them.
                        if (null != facebookLoadInterstitial) {
                            facebookLoadInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Clicks are counted the same way as on the AdMob leave-application path.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        String clicksKey = "mortality" + today.replace(dash, empty) + adPlacement;
                        editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                        String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                        editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookLoadInterstitial.loadAd();
            } else if (currentNetwork.equals(unityNetwork)) {
                // Unity ad unit ids come as "gameId#placementId"
                String[] parts = adUnitId.split("#");
                // Both ids are cleared first, so a malformed id leaves no placement from an
                // earlier call behind.
                unityGameId = "";
                unityPlacementId = "";

                // String.split drops trailing empty strings, so "game#" gives one part and "a#b#c"
                // gives three; both fail this check and only lead to the "burke" toast.
                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacementId = parts[1];

                    // A placement that is already ready is shown at once, without initializing again.
                    if (UnityAds.isReady(unityPlacementId)) {
                        UnityAds.show(adActivity, unityPlacementId);
                    } else {
                        // The last argument is Unity's test-mode flag, taken from the same
                        // "mentally" preference that enables toasts.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The show happens only for a ready event on the current
                                // unityPlacementId; because it reads the static field, a later
                                // load call changes what an earlier listener waits for.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(adActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Completed and errored plays both add to the click counters;
                                // skipped plays change nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String clicksKey = "mortality" + today.replace(dash, empty) + adPlacement;
                                    editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                                    String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                                    editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {

                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String clicksKey = "mortality" + today.replace(dash, empty) + adPlacement;
                                    editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                                    String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                                    editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);

                                boolean show_errors = prefs.getBoolean("mentally", false);
                                if (show_errors) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("mentally", false));
                    }
                } else {
                    // Reached only for a Unity id that does not split into exactly two parts; a
                    // network name that matches none of the three branches passes through load
                    // with no message.
                    if (prefs.getBoolean("mentally", false)) {
                        Toast.makeText(toastContext, prefs.getString("burke", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the try, such as the NullPointerException from a null
            // currentNetwork, ends here: it is printed, and toasted when "mentally" is true.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("mentally", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Requests an ad into the preload slot without showing it; its listeners only report errors
     * and count clicks, and display waits for showAd with fromLoadListener false. Unlike load, it
     * takes no reward, toasts "burke" for an unknown network, and ignores a malformed Unity id
     * without a message.
     */
    public static void preload(final String adUnitId, final Activity activity, String placement) {
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        try {
            adActivity = activity;
            toastContext = activity;
            preloadPlacement = placement;
            lastPlacement = placement;
            requestCount++;

            if (currentNetwork.equals(adMobNetwork)) {
                adMobPreloadInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobPreloadInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobPreloadInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        Log.e("norms", String.valueOf(error) + errorSuffix);

                        boolean show_errors = prefs.getBoolean("mentally", false);
                        if (show_errors) {
                            Toast.makeText(toastContext, String.valueOf(error) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        // Clicks here count under preloadPlacement, the placement of the latest
                        // preload call.
                        String clicksKey = "mortality" + today.replace(dash, empty) + preloadPlacement;
                        editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                        String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                        editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                // No load callback acts on this ad; isAdReady later polls isLoaded on this object
                // instead.
                adMobPreloadInterstitial.loadAd(adRequest);
            } else if (currentNetwork.equals(facebookNetwork)) {
                // Same destroy-before-replace step as in the load slot.
                if (facebookPreloadInterstitial != null) {
                    facebookPreloadInterstitial.destroy();
                }
                facebookPreloadInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);

                facebookPreloadInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("norms", adError.getErrorMessage() + errorSuffix);

                        boolean show_errors = prefs.getBoolean("mentally", false);
                        if (show_errors) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Counts a click
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        String clicksKey = "mortality" + today.replace(dash, empty) + preloadPlacement;
                        editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                        String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                        editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookPreloadInterstitial.loadAd();

            } else if (currentNetwork.equals(unityNetwork)) {
                // Unity ad unit ids come as "gameId#placementId"
                String[] parts = adUnitId.split("#");
                // Cleared first, so a malformed id leaves both preload ids empty.
                preloadGameId = "";
                preloadPlacementId = "";

                if (parts.length == 2) {
                    preloadGameId = parts[0];
                    preloadPlacementId = parts[1];

                    // A ready placement is not initialized again. Readiness callbacks are ignored
                    // here, so the ad waits until showAd.
                    if (!UnityAds.isReady(preloadPlacementId)) {
                        UnityAds.initialize(adActivity, preloadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Outcomes are counted as in load's Unity listener, but under
                                // preloadPlacement.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String clicksKey = "mortality" + today.replace(dash, empty) + preloadPlacement;
                                    editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                                    String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                                    editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {

                                } else if (result == UnityAds.FinishState.ERROR) {
                                    // Counts a click
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String clicksKey = "mortality" + today.replace(dash, empty) + preloadPlacement;
                                    editor.putLong(clicksKey, prefs.getLong(clicksKey, 0) + 1);
                                    String allClicksKey = "mortality" + today.replace(dash, empty) + prefs.getString("guys", empty);
                                    editor.putLong(allClicksKey, prefs.getLong(allClicksKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);

                                boolean show_errors = prefs.getBoolean("mentally", false);
                                if (show_errors) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }
                        }, prefs.getBoolean("mentally", false));
                    }
                }
            } else {
                // Reached when currentNetwork matches none of the three names; the toast text
                // comes from "burke".
                boolean show_errors = prefs.getBoolean("mentally", false);
                if (show_errors) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("wellness", Context.MODE_PRIVATE).getString("burke", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // The message goes both to stdout and to the log under the tag "norms".
            System.out.println(e.getMessage());
            Log.e("norms", e.getMessage() + errorSuffix);

            boolean show_errors = prefs.getBoolean("mentally", false);
            if (show_errors) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks, in order: adActivity is set by a load or preload, an activity was passed, both have
     * the same getLocalClassName, requestCount is above 0, and the current network's preload
     * object reports itself loaded. Any failed check returns false, and so does any exception.
     */
    public static boolean isAdReady(Activity activity) {
        if (adActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);

        // Class names are compared, not instances, so a recreated instance of the same activity
        // still passes.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            if (requestCount == 0) {
                return false;
            }

            if (currentNetwork.equals(adMobNetwork)) {
                if (adMobPreloadInterstitial == null) {
                    return false;
                }

                return adMobPreloadInterstitial.isLoaded();
            } else if (currentNetwork.equals(facebookNetwork)) {
                if (facebookPreloadInterstitial == null) {
                    return false;
                }

                return facebookPreloadInterstitial.isAdLoaded();
            } else if (currentNetwork.equals(unityNetwork)) {
                // Only preloadPlacementId is checked; the load slot is left to its ready callback.
                return UnityAds.isReady(preloadPlacementId);
            } else {
                boolean show_errors = prefs.getBoolean("mentally", false);
                if (show_errors) {
                    // appContext is set only by recordPlacement, so this toast uses whatever
                    // context that call last left.
                    Toast.makeText(appContext, prefs.getString("burke", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("norms", e.getMessage() + errorSuffix);

            boolean show_errors = prefs.getBoolean("mentally", false);
            if (show_errors) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Counts a show and then displays the preload slot's ad, either at once or after the cards
     * activity returns RESULT_OK. When the caller's activity class differs from the one that
     * preloaded, it toasts "dayada" and counts nothing.
     */
    public static void recordPlacement(final Activity activity, final long reward, final String placement) {
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        // Set before the try, so even a refused or failed call points showAd at the preload slot.
        fromLoadListener = false;

        try {
            pendingActivity = activity;
            appContext = pendingActivity.getApplicationContext();

            // adActivity is null if no load or preload has run; the resulting NullPointerException
            // is caught below.
            if (!adActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                boolean show_errors = prefs.getBoolean("mentally", false);
                if (show_errors) {
                    Toast.makeText(appContext, prefs.getString("dayada", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            recordedPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();
            String today = (new Date(System.currentTimeMillis())).toString();
            // Today's show counters, per placement and under the "guys" name, each rise by one
            // before the ad is displayed, whether or not the display then succeeds.
            String showsKey = "alumni" + today.replace(dash, empty) + placement;
            editor.putLong(showsKey, prefs.getLong(showsKey, 0) + 1);
            String allShowsKey = "alumni" + today.replace(dash, empty) + prefs.getString("guys", empty);
            editor.putLong(allShowsKey, prefs.getLong(allShowsKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);

            // A nonzero reward starts cards with the reward in "providence" and the "furry"
            // string, and the ad appears only after that activity returns; with reward 0 the ad is
            // shown straight away.
            if (reward != 0) {
                Intent intent = new Intent(appContext, cards.class);
                intent.putExtra("providence", reward);
                intent.putExtra("furry", prefs.getString("furry", empty));

                // pendingActivity has to pass its onActivityResult arguments to
                // handleActivityResult; otherwise the ad on this path is never shown.
                pendingActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showAd();
            }
        } catch (Exception e) {
            Log.e("norms", e.getMessage() + errorSuffix);

            boolean show_errors = prefs.getBoolean("mentally", false);
            if (show_errors) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the AdMob load listener; unlike recordPlacement it skips the activity-class check
     * and points showAd at the load slot.
     */
    public static void recordPlacementLoaded(final Activity activity, final long reward, final String placement) {
        prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);
        fromLoadListener = true;

        try {
            recordedPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();
            String today = (new Date(System.currentTimeMillis())).toString();
            String showsKey = "alumni" + today.replace(dash, empty) + placement;
            editor.putLong(showsKey, prefs.getLong(showsKey, 0) + 1);
            String allShowsKey = "alumni" + today.replace(dash, empty) + prefs.getString("guys", empty);
            editor.putLong(allShowsKey, prefs.getLong(allShowsKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("wellness", Context.MODE_PRIVATE);

            if (reward != 0) {
                // Before cards starts, "recycling" takes the "devan" value; showAd overwrites it
                // with the "create" value when it shows the ad.
                prefs.edit().putString("recycling", prefs.getString("devan", empty)).apply();
                Intent intent = new Intent(toastContext, cards.class);
                intent.putExtra("providence", reward);
                intent.putExtra("furry", prefs.getString("furry", empty));

                // The result returns to adActivity, the activity of the latest load or preload,
                // which need not be the activity passed in.
                adActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showAd();
            }
        } catch (Exception e) {
            // This catch only toasts when "mentally" is true; nothing is printed or logged.
            boolean show_errors = prefs.getBoolean("mentally", false);
            if (show_errors) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ad objects of the current network only; slots filled under another network name
     * are left as they are. A null currentNetwork skips everything.
     */
    public static void destroyAds(final Activity activity) {
        try {
            if (currentNetwork != null) {
                if (currentNetwork.equals(adMobNetwork)) {
                    if (adMobPreloadInterstitial != null) {
                        // AdMob objects are only dropped by nulling the fields, so isAdReady and
                        // showAd then find nothing in either slot.
                        adMobPreloadInterstitial = null;
                    }

                    if (adMobLoadInterstitial != null) {
                        adMobLoadInterstitial = null;
                    }
                } else if (currentNetwork.equals(facebookNetwork)) {
                    if (facebookPreloadInterstitial != null) {
                        // Facebook objects are destroyed but stay referenced by their fields.
                        facebookPreloadInterstitial.destroy();
                    }

                    if (facebookLoadInterstitial != null) {
                        facebookLoadInterstitial.destroy();
                    }
                } else if (currentNetwork.equals(unityNetwork)) {
                    // Unity ads need no cleanup
                } else {
                    if (prefs.getBoolean("mentally", false)) {
                        Toast.makeText(activity, prefs.getString("burke", empty), Toast.LENGTH_LONG).show();
                    }

                }
            }
        } catch (Exception e) {
            Log.e("norms", e.getMessage());

            boolean show_errors = prefs.getBoolean("mentally", false);
            if (show_errors) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Package-private hook that takes the arguments of onActivityResult; a matching code with any
     * result other than RESULT_OK shows nothing.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == adRequestCode) && (resultCode == Activity.RESULT_OK)) {
            showAd();
        }
    }

    /**
     * Shows the ad in the slot chosen by fromLoadListener, storing the "create" value under
     * "recycling" just before each show. It takes no arguments and uses the prefs, adActivity and
     * placement ids left by earlier calls, so it needs a load or preload and a record method to
     * have run first.
     */
    static void showAd() {
        try {
            String shownMarker = prefs.getString("create", empty);

            if (currentNetwork.equals(adMobNetwork)) {
                // For AdMob and Facebook, an empty slot means nothing is shown and "recycling" is
                // not written.
                if (fromLoadListener) {
                    if (adMobLoadInterstitial != null) {
                        prefs.edit().putString("recycling", shownMarker).apply();
                        adMobLoadInterstitial.show();
                    }
                } else {
                    if (adMobPreloadInterstitial != null) {
                        prefs.edit().putString("recycling", shownMarker).apply();
                        adMobPreloadInterstitial.show();
                    }
                }
            } else if (currentNetwork.equals(facebookNetwork)) {
                if (fromLoadListener) {
                    if (facebookLoadInterstitial != null) {
                        prefs.edit().putString("recycling", shownMarker).apply();
                        facebookLoadInterstitial.show();
                    }
                } else {
                    if (facebookPreloadInterstitial != null) {
                        prefs.edit().putString("recycling", shownMarker).apply();
                        facebookPreloadInterstitial.show();
                    }
                }
            } else if (currentNetwork.equals(unityNetwork)) {
                // Unity has no object to check, so the marker is always written and show is called
                // with the stored id, which is "" after a malformed id.
                if (fromLoadListener) {
                    prefs.edit().putString("recycling", shownMarker).apply();
                    UnityAds.show(adActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("recycling", shownMarker).apply();
                    UnityAds.show(adActivity, preloadPlacementId);
                }
            } else {
                boolean show_errors = prefs.getBoolean("mentally", false);
                if (show_errors) {
                    Toast.makeText(appContext, prefs.getString("burke", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Errors, including a null currentNetwork or a null prefs, are logged under "norms"
            // and toasted when "mentally" is true.
            Log.e("norms", e.getMessage());

            boolean show_errors = prefs.getBoolean("mentally", false);
            if (show_errors) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
