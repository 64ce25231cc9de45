/*
 * Drives the ad logic in AdManager through the app's own screens: the launched gallery (dioxide),
 * the after screen (dhcp), the cards screen and cabinets. Most tests launch once so the prefs are
 * filled, then relaunch with a remote config whose ad lines sit in goth21 to goth41. They check
 * the results through today()'s day-keyed counters, the "recycling" pref compared with marker
 * prefs, and AdManager's static interstitial slots read by reflection. They rely on AppTest
 * emptying the database and the Unity statics before each test, so counts start from zero.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AdsTest extends AppTest {

    /**
     * Reads a private static field of AdManager; get(null) only works because the slot is static,
     * so the test sees the same interstitial object that the app loaded.
     */
    private Object loadSlot(String field) throws Exception {
        java.lang.reflect.Field f = AdManager.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Binds gallery cells as scrolling does, n of them. */
    private void scroll(dioxide activity, int n) {
        // Passing a null convertView makes the adapter build each cell fresh, as a scroll would.
        // The modulo wraps positions so n can exceed the item count; with 4 items, i = 5 binds
        // position 1.
        Gallery gallery = activity.findViewById(R.id.secretion);
        for (int i = 0; i < n; i++) {
            gallery.getAdapter().getView(i % gallery.getAdapter().getCount(), null, gallery);
        }
    }

    @Test
    public void galleryOpenLoadsAndShowsOverEachNetwork() throws Exception {
        // The first launch stores the bundled prefs, so pref("wired") and the other keys resolve
        // before any ad line is built.
        launch();
        // A fourth, fifth or sixth item that is not a number resets the line: no ad, no crash.
        for (String bad : new String[] {"9,9,0,x,1,0,", "9,9,0,100,x,0,", "9,9,0,100,1,,"}) {
            launchWithAds(bad + pref("wired") + ",admob-unit", "", "", "", "");
        }
        // That the counts below are 1 and not higher shows that the three bad lines before it
        // recorded no show.
        launchWithAds(line("wired", "admob-unit"), "", "", "", "");
        assertEquals(1, today("alumni", "sanobar"));
        assertEquals(1, today("alumni", "guys"));
        // Showing this ad leaves the "create" marker in "recycling".
        assertEquals(pref("create"), pref("recycling"));
        assertFalse(((com.google.android.gms.ads.InterstitialAd) loadSlot("adMobLoadInterstitial")).isLoaded());

        // "scattered" builds a Facebook interstitial in its load slot; right after loading it is
        // present but not yet reported loaded.
        launchWithAds(line("scattered", "fb-unit"), "", "", "", "");
        com.facebook.ads.InterstitialAd facebook = (com.facebook.ads.InterstitialAd) loadSlot("facebookLoadInterstitial");
        assertNotNull(facebook);
        assertFalse(facebook.isAdLoaded());

        // A Unity line uses "game#placement" as its unit, and its first load counts under
        // "mortality" for this placement and for "guys".
        launchWithAds(line("beverly", "game#video"), "", "", "", "");
        assertEquals(1, today("mortality", "sanobar"));
        assertEquals(1, today("mortality", "guys"));
        // The placement is ready now, so the next load shows it at once.
        launchWithAds(line("beverly", "game#video"), "", "", "", "");
        assertEquals(2, today("mortality", "sanobar"));
    }

    @Test
    public void galleryPreloadShowsAfterScrollingAndPreloadsAgainOnResume() throws Exception {
        for (String network : new String[] {"wired", "scattered", "beverly"}) {
            launch();
            WallpaperItem config = cachedConfig();
            // The Unity network takes a '#'-style unit, while the other two take a plain unit id.
            config.goth22 = line(network, network.equals("beverly") ? "game#scroll" : "unit-22");
            config.membranes = 20;
            config.beatles = 3;
            // The counter is one above the stored "drag", so the relaunch picks up this config.
            dioxide activity = relaunchWith(config, prefs().getLong("drag", 0) + 1);
            assertTrue(network, AdManager.isAdReady(activity));

            long shows = today("alumni", "hilary");
            // This tops the activity's scrollCount up to 25 bound cells with no show; the very
            // next bind is the one that shows.
            scroll(activity, 25 - activity.scrollCount);
            assertEquals(shows, today("alumni", "hilary"));
            scroll(activity, 1);
            assertEquals(network, shows + 1, today("alumni", "hilary"));
            assertEquals(pref("create"), pref("recycling"));

            // Pausing and resuming preloads again, so after that four more binds bring the next
            // show, three staying silent.
            launched.pause().resume();
            idle();
            assertTrue(network, AdManager.isAdReady(activity));
            scroll(activity, 3);
            assertEquals(shows + 1, today("alumni", "hilary"));
            scroll(activity, 1);
            assertEquals(shows + 2, today("alumni", "hilary"));
        }
        // Over three rounds there are six shows, yet the mortality count for this placement
        // reaches only 2, as many as the beverly round showed.
        assertEquals(2, today("mortality", "hilary"));
    }

    @Test
    public void afterScreenAndMoreAppsShowTheirPlacements() throws Exception {
        launch();
        // The after-screen and more-apps placements each get a plain AdMob line, while goth21 and
        // goth22 stay empty.
        dioxide gallery = launchWithAds("", "", line("wired", "unit-31"), line("wired", "unit-32"), line("wired", "unit-41"));
        gallery.findViewById(R.id.definately).performClick();
        ActivityController<dhcp> afterScreen = follow(gallery, dhcp.class);
        dhcp after = afterScreen.get();
        assertEquals(1, today("alumni", "concept"));
        assertEquals(pref("create"), pref("recycling"));
        assertTrue(AdManager.isAdReady(after));
        // Destroying the ads and then resuming must load them again, so the screen is ready once
        // more.
        AdManager.destroyAds(after);
        afterScreen.pause().resume();
        assertTrue(AdManager.isAdReady(after));

        // The aloke button shows the preloaded ad under "partitions", which leaves nothing ready.
        after.findViewById(R.id.aloke).performClick();
        assertEquals(1, today("alumni", "partitions"));
        assertFalse(AdManager.isAdReady(after));

        org.robolectric.Robolectric.buildActivity(cabinets.class).setup();
        assertEquals(1, today("alumni", "stems"));
        // "guys" reaches 3 after the concept, partitions and stems shows, so it sums across
        // placements.
        assertEquals(3, today("alumni", "guys"));
    }

    @Test
    public void aRewardOpensCardsAndOnlyItsResultShowsTheAd() throws Exception {
        launch();
        // The sixth item, 500, is nonzero, and that sends the launch through the cards screen for
        // a result before any show.
        String reward = "5,5,0,100,1,500," + pref("wired") + ",unit-21";
        dioxide activity = launchWithAds(reward, "", "", "", "");
        Intent toCards = shadowOf(activity).getNextStartedActivity();
        assertEquals(cards.class.getName(), toCards.getComponent().getClassName());
        int requestCode = Integer.parseInt(pref("ahijit"));
        assertEquals(requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        com.google.android.gms.ads.InterstitialAd ad = (com.google.android.gms.ads.InterstitialAd) loadSlot("adMobLoadInterstitial");

        // The cards screen gets the "hmmm" pref as its "furry" extra and a dark theme, with
        // background luminance below 0.2.
        ActivityController<cards> screen = org.robolectric.Robolectric.buildActivity(cards.class, toCards).setup();
        assertEquals(pref("hmmm"), toCards.getStringExtra("furry"));
        android.util.TypedValue background = new android.util.TypedValue();
        screen.get().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertTrue(android.graphics.Color.luminance(background.data) < 0.2f);
        // After 500 ms of main-looper time, the same number as the reward item, the screen
        // finishes with RESULT_OK and an extra keyed by the "milind" pref.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        Intent result = shadowOf(screen.get()).getResultIntent();
        assertTrue(result.hasExtra(pref("milind")));

        // A cancelled result and a wrong request code (requestCode + 1) both leave the ad loaded;
        // only RESULT_OK with the matching code shows it.
        shadowOf(activity).receiveResult(toCards, Activity.RESULT_CANCELED, result);
        assertTrue(ad.isLoaded());
        AdManager.handleActivityResult(requestCode + 1, Activity.RESULT_OK, result);
        assertTrue(ad.isLoaded());
        shadowOf(activity).receiveResult(toCards, Activity.RESULT_OK, result);
        assertFalse(ad.isLoaded());
    }

    @Test
    public void theFrequencyGateCountsEveryCallAndOpensOnTheCycle() throws Exception {
        dioxide activity = launch();
        // The gate's stored count starts at 3 under "layak" + key; every call adds to "iqbal" +
        // key, so 9 calls leave 9.
        prefs().edit().putLong("layak" + "gate", 3).apply();
        StringBuilder opened = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            opened.append(AdManager.shouldShowAd(activity, "gate", 2L, 3L, 4L) ? "T" : "F");
        }
        // With these arguments every third call opens: calls 3, 6 and 9.
        assertEquals("FFTFFTFFT", opened.toString());
        assertEquals(9, prefs().getLong("iqbal" + "gate", 0));
        // The tenth call, with 3 instead of 4 as the last argument, stays closed.
        assertFalse(AdManager.shouldShowAd(activity, "gate", 2L, 3L, 3L));
    }

    @Test
    public void aPlacementStopsAtTodaysShowsOrClicksLimit() throws Exception {
        launch();
        // The first item is the shows limit: with 1, the second launch shows nothing more today.
        String once = "1,5,0,100,1,0," + pref("wired") + ",unit-21";
        launchWithAds(once, "", "", "", "");
        launchWithAds(once, "", "", "", "");
        assertEquals(1, today("alumni", "sanobar"));

        // The second item is the clicks limit: a Unity line with 1 adds no second "mortality"
        // count.
        String unity = "5,1,0,100,1,0," + pref("beverly") + ",game#video";
        launchWithAds(unity, "", "", "", "");
        launchWithAds(unity, "", "", "", "");
        assertEquals(1, today("mortality", "sanobar"));
    }

    @Test
    public void aBadLineOnlyToastsWhenErrorsAreOn() throws Exception {
        launch();
        WallpaperItem config = cachedConfig();
        // Setting "gradient" to the "thongs" pref turns the "mentally" flag on, which lets bad
        // lines raise a toast.
        config.gradient = pref("thongs");
        // Loads on the after screen (concept), and a preload there (partitions) for the unknown network.
        String[] bad = {line("wired", " "), line("scattered", " "), line("beverly", "no-hash"), ""};
        for (int i = 0; i < 4; i++) {
            config.goth31 = bad[i];
            config.goth32 = i == 3 ? line("wired", "a").replace(pref("wired"), "elsewhere") : "";
            dioxide gallery = relaunchWith(config, prefs().getLong("drag", 0) + 1);
            assertTrue(prefs().getBoolean("mentally", false));
            // The toast is reset before the click, so any toast seen afterwards came from this
            // round; "guys" staying 0 shows that nothing was displayed.
            ShadowToast.reset();
            gallery.findViewById(R.id.definately).performClick();
            follow(gallery, dhcp.class);
            assertNotNull(config.goth31 + config.goth32, ShadowToast.getTextOfLatestToast());
            assertEquals(0, today("alumni", "guys"));
        }
    }

    @Test
    public void destroyingTheGalleryUnloadsItsAds() throws Exception {
        for (String network : new String[] {"wired", "scattered"}) {
            launch();
            // Only the gallery preload slot (goth22) is filled, so readiness comes from that slot
            // alone.
            dioxide activity = launchWithAds("", line(network, "unit-22"), "", "", "");
            assertTrue(AdManager.isAdReady(activity));
            // A full destroy of the gallery must drop the preloaded ad, and for AdMob it also
            // clears the static preload slot.
            launched.pause().stop().destroy();
            assertFalse(AdManager.isAdReady(activity));
            if (network.equals("wired")) {
                assertNull(AdManager.adMobPreloadInterstitial);
            }
        }
    }
}
