/*
 * Checks the cabinets screen: its two texts, eight tiles that each open an app page by id pref,
 * the close button and the share menu item. Most tiles open the "goodman" pref plus the id. Only
 * the carat tile, whose page is resolved by the store installed through installStore, opens inside
 * the store package with the "cues" prefix. Opening the screen sets "recycling" to the "reforms"
 * marker.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CabinetsTest extends AppTest {

    @Test
    public void eachTileOpensItsOwnAppAndCloseFinishes() throws Exception {
        launch();
        // The store resolves only the carat page, so just that tile lands in the store package and
        // the others fall back to the "goodman" link.
        installStore(pref("carat"));
        cabinets screen = Robolectric.buildActivity(cabinets.class).setup().get();
        assertEquals(pref("floating"), ((TextView) screen.findViewById(R.id.kate)).getText().toString());
        assertEquals(pref("mukut"), ((TextView) screen.findViewById(R.id.asbestos)).getText().toString());
        assertEquals(pref("reforms"), pref("recycling"));

        // The tile ids and the id pref keys are paired by index, so both arrays must keep the same
        // order and length.
        int[] tiles = {R.id.fluffy, R.id.recession, R.id.well, R.id.deemed, R.id.fran, R.id.surviving, R.id.brutal, R.id.guideline};
        String[] ids = {"footer", "outward", "clarify", "jagadip", "succeed", "carat", "ilamparidhi", "waseem"};
        for (int i = 0; i < tiles.length; i++) {
            screen.findViewById(tiles[i]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (ids[i].equals("carat")) {
                assertEquals(pref("proclaimed"), opened.getComponent().getPackageName());
                assertEquals(pref("cues") + pref("carat"), opened.getDataString());
            } else {
                assertEquals(pref("goodman") + pref(ids[i]), opened.getDataString());
            }
        }

        // The bhargava button finishes the screen without starting anything.
        screen.findViewById(R.id.bhargava).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theShareItemSendsTheStoreLink() throws Exception {
        launch();
        cabinets screen = Robolectric.buildActivity(cabinets.class).setup().get();
        // Share sends plain ACTION_SEND with the "punit" type, and its text is the "goodman" link
        // to this app's own package.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pref("punit"), send.getType());
        assertEquals(pref("goodman") + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
