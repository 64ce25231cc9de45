package com.obnevex.wallpaper.dragonflydulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does, on a device that has Play Services and a network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    ActivityController<? extends Activity> launched;

    @Before
    public void device() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(services);
        try {
            // The database stand-in lives as long as the process; each test starts it empty.
            java.lang.reflect.Field root = FirebaseDatabase.class.getDeclaredField("root");
            root.setAccessible(true);
            ((com.google.gson.JsonObject) root.get(FirebaseDatabase.getInstance())).entrySet().clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (String field : new String[] {"listener", "ready", "asked"}) {
            // The Unity stand-in keeps its state in statics, like the SDK; each test starts it anew.
            try {
                java.lang.reflect.Field f = com.unity3d.ads.UnityAds.class.getDeclaredField(field);
                f.setAccessible(true);
                if (f.getType() == boolean.class) f.setBoolean(null, false);
                else if (f.getType() == java.util.Set.class) ((java.util.Set<?>) f.get(null)).clear();
                else f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app again with a newer remote config holding these ad lines. */
    dioxide launchWithAds(String goth21, String goth22, String goth31, String goth32, String goth41) throws Exception {
        WallpaperItem config = cachedConfig();
        config.goth21 = goth21;
        config.goth22 = goth22;
        config.goth31 = goth31;
        config.goth32 = goth32;
        config.goth41 = goth41;
        return relaunchWith(config, prefs().getLong("drag", 0) + 1);
    }

    /** An ad line: shows limit, clicks limit, initial count, rank limit, cycle, reward, network, unit. */
    String line(String network, String unit) {
        return "9,9,0,100,1,0," + pref(network) + "," + unit;
    }

    /** Today's count under a day-keyed counter ("alumni" shows, "mortality" clicks and finishes). */
    long today(String counter, String placementKey) {
        String day = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        return prefs().getLong(counter + day + pref(placementKey), 0);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("wellness", 0);
    }

    String pref(String key) {
        return prefs().getString(key, null);
    }

    /** The remote config node, at the path the bundled config names. */
    DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(pref("duck") + pref("ironic"));
    }

    /** The config that the app cached ("famous"), to be changed and stored remotely. */
    WallpaperItem cachedConfig() {
        return new Gson().fromJson(pref("famous"), WallpaperItem.class);
    }

    /** Stores a config with the given counter at the remote path, then starts the app again. */
    dioxide relaunchWith(WallpaperItem config, long counter) throws Exception {
        VersionedConfig remote = new VersionedConfig();
        remote.lafayette = config;
        remote.ivan = counter;
        remote().setValue(remote);
        return launch();
    }

    /** What the remote database holds at the config path now. */
    VersionedConfig readRemote() {
        final VersionedConfig[] read = new VersionedConfig[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(VersionedConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher activity, resolved and started as the launcher does. */
    dioxide launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        launched = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return (dioxide) launched.get();
    }

    /** Sets the selected wallpaper from the launched gallery and opens the after screen. */
    ActivityController<dhcp> afterScreen() throws Exception {
        dioxide gallery = launched == null ? launch() : (dioxide) launched.get();
        gallery.findViewById(R.id.definately).performClick();
        return follow(gallery, dhcp.class);
    }

    /** Makes the store app ("proclaimed") resolve the web page of the given app id. */
    void installStore(String appId) {
        android.content.pm.ResolveInfo store = new android.content.pm.ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.name = "StorePage";
        store.activityInfo.packageName = pref("proclaimed");
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("proclaimed");
        Intent page = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(pref("cues") + appId));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, store);
    }

    /** Starts the activity that the given one started last, as Android would. */
    <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        idle();
        return controller;
    }
}
