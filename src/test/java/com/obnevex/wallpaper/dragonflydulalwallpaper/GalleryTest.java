/*
 * Tests the gallery's set, save and share buttons against the wallpaper resource chosen by the
 * selection. Wallpaper names come from the karunakar array, and the resource type comes from the
 * "kamaraja" pref. launchAt selects a position and idles so the selection is applied before a
 * click. Set goes to the system wallpaper, save writes an exact byte copy under Downloads at a
 * path built from prefs, and share sends a content Uri. Each action then opens the after screen
 * and bumps counters in prefs.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GalleryTest extends AppTest {

    /**
     * This resolves the resource id in the same way the app names it, with the type taken from the
     * "kamaraja" pref.
     */
    private int wallpaperId(int position) {
        String name = app.getResources().getStringArray(R.array.karunakar)[position];
        return app.getResources().getIdentifier(name, pref("kamaraja"), app.getPackageName());
    }

    private byte[] wallpaperBytes(int position) throws Exception {
        try (InputStream in = app.getResources().openRawResource(wallpaperId(position))) {
            return in.readAllBytes();
        }
    }

    private dioxide launchAt(int position) throws Exception {
        dioxide activity = launch();
        ((Gallery) activity.findViewById(R.id.secretion)).setSelection(position);
        idle();
        return activity;
    }

    /**
     * The saved path is the public Downloads directory joined to six prefs and the wallpaper name,
     * in exactly this order.
     */
    private File savedFile(int position) {
        String name = app.getResources().getStringArray(R.array.karunakar)[position];
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + pref("blackberry") + pref("candle") + pref("polishing") + name + pref("reflective") + pref("zakariya"));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensAfterScreen() throws Exception {
        // Positions 2 and 0 are tried, so the selected item, not the first one, is what gets set.
        for (int position : new int[] {2, 0}) {
            dioxide activity = launchAt(position);
            activity.findViewById(R.id.definately).performClick();

            Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            Bitmap expected = BitmapFactory.decodeResource(app.getResources(), wallpaperId(position));
            // Only the pixel at (1, 1) is compared: the set bitmap must match the decoded resource
            // there.
            assertEquals(expected.getPixel(1, 1), set.getPixel(1, 1));
            assertEquals(1, prefs().getLong("informal", 0));
            assertEquals(pref("tagged"), pref("steak"));
            assertEquals(dhcp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // "informal" reads 1 after each launch, while "burn" reaches 2 over both.
        assertEquals(2, prefs().getLong("burn", 0));
    }

    @Test
    public void saveCopiesTheSelectedWallpaperToDownloads() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving the same wallpaper again replaces the file.
        for (int position : new int[] {1, 2, 1}) {
            dioxide activity = launchAt(position);
            activity.findViewById(R.id.variations).performClick();

            // The file must equal the raw resource byte for byte, which means a copy and no
            // re-encoding.
            assertArrayEquals(wallpaperBytes(position), Files.readAllBytes(savedFile(position).toPath()));
            assertEquals(1, prefs().getLong("barred", 0));
            assertEquals(dhcp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(3, prefs().getLong("mahogany", 0));

        // A save that can't be written (a folder stands at the file's path) records nothing and stays.
        savedFile(0).mkdirs();
        // The folder made at savedFile(0) blocks the write, so no after screen opens and
        // "mahogany" stays at 3.
        dioxide activity = launchAt(0);
        activity.findViewById(R.id.variations).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(3, prefs().getLong("mahogany", 0));
    }

    @Test
    public void shareOffersTheSelectedWallpaperAsAPngThroughTheFileProvider() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int position : new int[] {0, 2}) {
            dioxide activity = launchAt(position);
            activity.findViewById(R.id.venus).performClick();

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(pref("klaus"), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The read-grant flag must be set on the send intent so the receiver can open the
            // content Uri.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                Bitmap shared = BitmapFactory.decodeStream(in);
                Bitmap expected = BitmapFactory.decodeResource(app.getResources(), wallpaperId(position));
                assertEquals(expected.getPixel(1, 1), shared.getPixel(1, 1));
            }
        }
    }

    @Test
    public void saveWaitsForThePermissionAndADenialSavesNothing() throws Exception {
        // No permission has been granted in this test, so the save click must ask for one first.
        dioxide activity = launchAt(1);
        activity.findViewById(R.id.variations).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // This pulls the permission dialog's intent, so the later null check sees only starts made
        // by the app.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // A denial writes no file and starts nothing; only a grant saves and opens the after
        // screen.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile(1).exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(wallpaperBytes(1), Files.readAllBytes(savedFile(1).toPath()));
        assertEquals(dhcp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
