/*
 * Tests the after screen (dhcp), reached from the gallery through afterScreen(). They cover its
 * texts and the rating layout, which "children" counts up to five showings. They check the play
 * button, which goes to the store page once, as counted in "proximity", then to cabinets or to a
 * web page chosen by the config. They also cover the continue and close buttons, and which
 * "recycling" markers keep the screen alive on resume, with every resume or destroy setting the
 * marker back to "belonging".
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class DhcpTest extends AppTest {

    private static String text(dhcp screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The first after screen has the full layout; the next five increment "children" from 1 to 5
     * and use the rated layout.
     */
    @Test
    public void showsItsTextsAndTheRatingLayoutUpToFiveTimes() throws Exception {
        launch();
        dhcp first = afterScreen().get();
        assertEquals(pref("achieves"), text(first, R.id.bare));
        assertEquals(pref("tagged"), text(first, R.id.miriam));
        assertEquals(pref("scary"), text(first, R.id.drops));
        assertEquals(pref("gemstone"), text(first, R.id.indian));
        assertEquals(pref("emulation"), text(first, R.id.aloke));
        assertEquals(View.VISIBLE, first.findViewById(R.id.palma).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.aloke).getVisibility());

        for (int shown = 1; shown <= 5; shown++) {
            dhcp rated = afterScreen().get();
            assertEquals(shown, prefs().getLong("children", 0));
            assertEquals(View.GONE, rated.findViewById(R.id.aloke).getVisibility());
            // In the rated layout the indian button is centred rather than right-aligned, because
            // aloke is gone.
            int[] rules = ((RelativeLayout.LayoutParams) rated.findViewById(R.id.indian).getLayoutParams()).getRules();
            assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
            assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        }
        // A sixth showing leaves "children" at 5, swaps the drops text to the "backwards" pref and
        // hides palma.
        dhcp after = afterScreen().get();
        assertEquals(5, prefs().getLong("children", 0));
        assertEquals(pref("backwards"), text(after, R.id.drops));
        assertEquals(View.GONE, after.findViewById(R.id.palma).getVisibility());
    }

    @Test
    public void playOpensTheOwnStorePageOnce() throws Exception {
        launch();
        installStore(app.getPackageName());
        dhcp screen = afterScreen().get();
        screen.findViewById(R.id.indian).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("proclaimed"), store.getComponent().getPackageName());
        assertEquals(pref("cues") + app.getPackageName(), store.getDataString());
        // The first play click sets "proximity" to 1, and that count sends the second click to
        // cabinets.
        assertEquals(1, prefs().getLong("proximity", 0));

        screen.findViewById(R.id.indian).performClick();
        assertEquals(cabinets.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playFallsBackToTheStoreUriAndFinishesWhenNothingOpensIt() throws Exception {
        launch();
        dhcp screen = afterScreen().get();
        screen.findViewById(R.id.indian).performClick();
        assertEquals(pref("goodman") + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

        // "proximity" is set back to 0 so the next click takes the store path again.
        prefs().edit().putLong("proximity", 0).apply();
        // With checkActivities on, an intent that nothing resolves is not started, so the screen
        // finishes instead.
        shadowOf(app).checkActivities(true);
        screen = afterScreen().get();
        screen.findViewById(R.id.indian).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playOpensTheWebPageByTheConfigsRule() throws Exception {
        launch();
        WallpaperItem config = cachedConfig();
        // The config value is upper-cased, yet it still picks the web-page rule, so the match does
        // not depend on case.
        config.sharadsarat = pref("landscape").toUpperCase();
        relaunchWith(config, prefs().getLong("drag", 0) + 1);
        prefs().edit().putLong("proximity", 1).apply();
        dhcp screen = afterScreen().get();
        screen.findViewById(R.id.indian).performClick();

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("citrus") + pref("diaper"), page.getDataString());
        // The page intent carries exactly the flags parsed from the "kiran" pref and leaves the
        // "samoa" marker.
        assertEquals(Integer.parseInt(pref("kiran")), page.getFlags());
        assertEquals(pref("samoa"), pref("recycling"));
    }

    @Test
    public void continueAndCloseFinishWithoutAnAd() throws Exception {
        launch();
        for (int button : new int[] {R.id.aloke, R.id.randomized}) {
            dhcp screen = afterScreen().get();
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void returnKeepsTheScreenOnlyForItsOwnMarkers() throws Exception {
        launch();
        // The markers, recorded placements and expected outcomes are paired by index: "create"
        // keeps the screen after "concept" but not after "partitions".
        String[] markers = {"devan", "belonging", "create", "create", "reforms", "samoa"};
        String[] shown = {null, null, "concept", "partitions", null, null};
        boolean[] kept = {true, true, true, false, false, false};
        for (int i = 0; i < markers.length; i++) {
            ActivityController<dhcp> screen = afterScreen();
            // The recorded placement is set directly before resume, because the screen's choice
            // reads it together with the marker.
            AdManager.recordedPlacement = shown[i] == null ? null : pref(shown[i]);
            prefs().edit().putString("recycling", pref(markers[i])).apply();
            screen.pause().resume();
            assertEquals(markers[i] + i, kept[i], !screen.get().isFinishing());
            assertEquals(pref("belonging"), pref("recycling"));
        }
        ActivityController<dhcp> screen = afterScreen();
        prefs().edit().putString("recycling", pref("reforms")).apply();
        // Destroying the screen also sets the marker back to "belonging".
        screen.pause().stop().destroy();
        assertEquals(pref("belonging"), pref("recycling"));
    }
}
