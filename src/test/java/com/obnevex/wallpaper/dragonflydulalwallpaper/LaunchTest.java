/*
 * Starts the launcher activity and checks that the prefs are filled, that the gallery holds one
 * item for each name in the karunakar array, and that selecting an item shows that wallpaper in
 * the median preview.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

/** The README's start command: the manifest's launcher activity, started as Android does. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherFillsConfigAndPreviewsSelection() throws Exception {
        dioxide activity = launch();
        // The "kamaraja" pref must be "drawable", because the tests look up wallpaper resources
        // with that type.
        assertEquals("drawable", pref("kamaraja"));

        Gallery gallery = activity.findViewById(R.id.secretion);
        String[] wallpapers = app.getResources().getStringArray(R.array.karunakar);
        assertEquals(wallpapers.length, gallery.getAdapter().getCount());
        // Selecting position 1 and idling lets the selection reach the preview, which is then
        // compared with the decoded resource at pixel (0, 0).
        gallery.setSelection(1);
        idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.median)).getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(),
                app.getResources().getIdentifier(wallpapers[1], "drawable", app.getPackageName()));
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
    }
}
