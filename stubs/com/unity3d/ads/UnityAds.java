// Stand-in for Unity Ads. Nothing is fetched or played: a non-empty game id makes every
// non-empty placement ready, and showing a ready one starts and completes it at once.
package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * testMode is ignored, and show reports start and COMPLETED at once, where real Unity Ads reports
 * finish only after the ad plays.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static IUnityAdsListener listener;
    private static boolean ready;
    private static final Set<String> asked = new LinkedHashSet<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener newListener, boolean testMode) {
        listener = newListener;
        if (gameId == null || gameId.isEmpty()) {
            return;
        }
        ready = true;
        for (String placementId : asked.toArray(new String[0])) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return false;
        }
        asked.add(placementId);
        return ready;
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (ready && placementId != null && !placementId.isEmpty()) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        } else {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "not ready: " + placementId);
        }
    }
}
