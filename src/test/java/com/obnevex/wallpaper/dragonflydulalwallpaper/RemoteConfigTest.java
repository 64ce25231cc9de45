/*
 * Launches the app repeatedly under Robolectric against the in-memory Firebase database, then
 * checks shared preferences: which remote counter is kept under "drag", and the "mentally" and
 * "woke" flags. launch, relaunchWith, cachedConfig and pref come from AppTest; each test launches
 * once first, so a record exists before it is changed.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

public class RemoteConfigTest extends AppTest {

    /**
     * Baseline counter, parsed from the string pref "isar"; the tests compare stored counters
     * against it and against it plus one.
     */
    private long initialCounter() {
        return Long.parseLong(pref("isar"));
    }

    @Test
    public void anEmptyDatabaseGetsTheAppsOwnConfig() throws Exception {
        launch();
        // setValue(null) removes the stored record, so the second launch meets an empty database,
        // and the asserts below check what that launch wrote back.
        remote().setValue(null);
        launch();

        VersionedConfig stored = readRemote();
        assertEquals(initialCounter(), stored.ivan);
        assertEquals(Long.parseLong(pref("roanoke")), stored.lafayette.carried);
        assertEquals(pref("affiliate"), stored.lafayette.gradient);
        assertEquals(pref("useless"), stored.lafayette.sharadsarat);
        assertTrue(prefs().getBoolean("woke", false));
    }

    @Test
    public void aNewerRemoteConfigIsCachedAndApplied() throws Exception {
        launch();
        WallpaperItem config = cachedConfig();
        config.gradient = pref("thongs");
        config.carried = 0;
        relaunchWith(config, initialCounter() + 1);

        assertEquals(initialCounter() + 1, prefs().getLong("drag", 0));
        assertEquals(pref("thongs"), cachedConfig().gradient);
        assertTrue(prefs().getBoolean("mentally", false));
        assertFalse(prefs().getBoolean("woke", true));
    }

    @Test
    public void aRemoteCounterOf999KeepsACurrentCacheOnly() throws Exception {
        launch();
        WallpaperItem config = cachedConfig();
        config.gradient = pref("thongs");
        // With the first cache still in place, counter 999 changes nothing: "drag" keeps the
        // initial counter and "mentally" stays false.
        relaunchWith(config, 999);
        assertEquals(initialCounter(), prefs().getLong("drag", 0));
        assertFalse(prefs().getBoolean("mentally", true));

        // Counter 1 replaces the cache first; only after that is 999 taken, giving "drag" 999 and
        // "mentally" true.
        relaunchWith(config, 1);
        relaunchWith(config, 999);
        assertEquals(999, prefs().getLong("drag", 0));
        assertTrue(prefs().getBoolean("mentally", false));
    }

    @Test
    public void offlineTheCacheIsAppliedWhenItsCounterIsCurrent() throws Exception {
        launch();
        WallpaperItem config = cachedConfig();
        config.gradient = pref("thongs");
        relaunchWith(config, initialCounter() + 1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the next launch see no connection; the old NetworkInfo is
        // kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(prefs().getBoolean("mentally", false));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        relaunchWith(config, 1);
        // Once this package is gone, GoogleApiAvailability in this build reports SERVICE_MISSING
        // on the following launch.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        launch();
        assertEquals(1, prefs().getLong("drag", 0));
        assertFalse(prefs().getBoolean("mentally", true));
    }
}
