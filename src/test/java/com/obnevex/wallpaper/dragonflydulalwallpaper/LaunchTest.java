package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherFillsConfigAndPreviewsSelection() throws Exception {
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        dioxide activity = (dioxide) controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = context.getSharedPreferences("wellness", 0);
        assertEquals("drawable", prefs.getString("kamaraja", null));

        Gallery gallery = activity.findViewById(R.id.secretion);
        assertEquals(context.getResources().getStringArray(R.array.karunakar).length, gallery.getAdapter().getCount());
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView median = activity.findViewById(R.id.median);
        Bitmap shown = ((BitmapDrawable) median.getDrawable()).getBitmap();
        String name = context.getResources().getStringArray(R.array.karunakar)[1];
        Bitmap expected = BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
    }
}
