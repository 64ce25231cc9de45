/*
 * Shows the app's bundled wallpapers in a horizontal gallery with a large preview, and lets the
 * user set the selected one as wallpaper, save it to the public Downloads folder, or share it. On
 * creation it decodes a bundled raw config into the "wellness" shared preferences, copies many of
 * its values into fields, and seeds a random rank for each ad placement. It then compares a
 * locally cached JSON config and its counter with a counter stored in Firebase Realtime Database,
 * keeps or replaces the local copy, and applyConfig uses the result to decide which AdManager
 * calls run. Gallery scrolling, resuming and the set/save actions update counters in the
 * preferences, and scrolling may call tryInterstitial. Preview bitmaps are decoded off the UI
 * thread by WallpaperLoadTask, which replaces and recycles currentBitmap.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class dioxide extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Large preview that WallpaperLoadTask fills with the decoded full-size wallpaper for the
     * selected gallery item.
     */
    private ImageView previewView;
    /**
     * Its selected position is what all three buttons act on.
     */
    private Gallery gallery;
    /**
     * The decode task currently running, if any; it is cleared once its bitmap is shown, replaced
     * on each new selection and cancelled in onDestroy.
     */
    private WallpaperLoadTask loadTask;
    /**
     * Parallel lists filled by collectResources from two string arrays; the adapter draws from
     * thumbnailIds, while preview, set, share and save read wallpaperIds at the same position.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * Bitmap now shown in previewView; it is recycled before a newer one replaces it.
     */
    private Bitmap currentBitmap;

    String chooserTitle;
    /**
     * Resource type name passed to getIdentifier when string-array entries are resolved to ids.
     */
    String resourceType;

    String changing;
    String polishing;
    String reflective;
    String amateur;
    String zakariya;
    String chats;
    /**
     * Placed between a directory path and a file name in saveImage and shareImage, which add no
     * separator of their own.
     */
    String pathSeparator;

    /**
     * Default for preference reads; it is assigned in onCreate right after loadBundledConfig,
     * before the other reads.
     */
    String empty;

    /**
     * prefs is fetched again after every apply; editor is shared by several methods, and some of
     * them write through it without calling prefs.edit first.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Number of onResume calls since onCreate; the first resume, which follows creation, is
     * ignored.
     */
    long resumeCount;
    String created;
    String vibhas;
    String missed;
    String kiran;
    /**
     * Action to run once storage permission is granted: 1 saves the image, 2 shares it.
     */
    int pendingAction;

    /**
     * Set by saveImage and read by recordImageSaved, so a save must come before the record call.
     */
    String resourceName;

    String respect;
    /**
     * Subfolder of the cache directory that holds the image written for sharing.
     */
    String shareFolder;

    /**
     * Placement keys passed to AdManager; the launch placement is used only in applyConfig, while
     * the scroll placement is used by applyConfig, tryInterstitial and onResume.
     */
    String launchPlacement;
    String scrollPlacement;
    String sarasija;

    /**
     * Number of getView calls since the last threshold check fired, or since setupViews.
     */
    int scrollCount = 0;

    /**
     * Defaults to false; while true, a new selection cancels the running decode but starts no new
     * one.
     */
    boolean suppressLoad;

    String stems;

    String reforms;
    String picks;

    String belonging;

    String blade;
    String cabinet;

    String concept;

    String partitions;
    String extracts;

    /**
     * Counter saved with the local config under "drag"; 0 means no usable local copy exists yet.
     */
    Long savedCounter;
    /**
     * Counter read from the database child "ivan"; it stays null until that read returns.
     */
    Long remoteCount;

    /**
     * Start of the database path; it is joined with the "ironic" preference to name the config
     * node.
     */
    String remotePathPrefix;

    /**
     * Compared with config.gradient in applyConfig; a match turns on the "mentally" flag and skips
     * every ad call there.
     */
    String debugMode;

    /**
     * Written as gradient into every config built from the bundled values.
     */
    String releaseMode;

    /**
     * Request code for the permission dialog; it keeps its default of 0 and
     * onRequestPermissionsResult does not check it.
     */
    int permissionCode;
    String watchdog;

    WallpaperItem freshConfig;
    WallpaperItem localConfig;
    WallpaperItem config;
    /**
     * Drawn once per creation in the range 1 to quality; applyConfig clears "woke" when it exceeds
     * config.carried.
     */
    long randomRank;
    /**
     * Counter given to freshly built configs; it is also the lowest savedCounter for which offline
     * and failure paths still apply the local config.
     */
    long initialCounter;
    boolean regency;
    long limit;

    FirebaseDatabase database;
    DatabaseReference counterRef;
    /**
     * Set to true once the database read either returns or fails.
     */
    boolean fetched;
    VersionedConfig remote;
    VersionedConfig cached;
    /**
     * Parsed from the same "isar" value as initialCounter; it bounds every random rank and is
     * passed as PNG quality in shareImage.
     */
    int quality;

    /**
     * Fallback string for the numeric preferences parsed in onCreate.
     */
    String defaultNumber;
    /**
     * The answer comes back in onRequestPermissionsResult, which then runs pendingAction.
     */
    private void requestStoragePermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionCode);
    }

    /**
     * This builds the same WallpaperItem as saveLocalConfig but writes it, wrapped with counter
     * initialCounter, to the database path remotePathPrefix + "ironic". The numeric keys must hold
     * digits or parseLong throws.
     */
    private void saveRemoteConfig() {
        freshConfig = new WallpaperItem();
        freshConfig.carried = Long.parseLong(prefs.getString("roanoke", empty));
        freshConfig.mozilla = 0;
        freshConfig.membranes = Long.parseLong(prefs.getString("dharmendu", empty));
        freshConfig.beatles = Long.parseLong(prefs.getString("roommate", empty));
        freshConfig.rented = Long.parseLong(prefs.getString("rack", empty));
        freshConfig.attributes = prefs.getString("necessity", empty);
        freshConfig.sharadsarat = prefs.getString("useless", empty);
        freshConfig.syrian = prefs.getString("diaper", empty);
        freshConfig.gradient = releaseMode;
        freshConfig.goth11 = empty;
        freshConfig.goth12 = empty;
        freshConfig.goth21 = empty;
        freshConfig.goth22 = empty;
        freshConfig.goth31 = empty;
        freshConfig.goth32 = empty;
        freshConfig.goth41 = empty;
        freshConfig.goth42 = empty;
        // The counter and the config travel together, so the node's "ivan" child is the counter
        // that onCreate reads first.
        VersionedConfig newConfig = new VersionedConfig();
        newConfig.ivan = initialCounter;
        newConfig.lafayette = freshConfig;
        database.getReference(remotePathPrefix + prefs.getString("ironic", empty)).setValue(newConfig);

    }

    /**
     * Builds a config from the bundled preference values, stores it as JSON under "famous" and
     * stores initialCounter under "drag", so the next launch finds a local copy whose counter
     * equals initialCounter.
     */
    private void saveLocalConfig() {

        freshConfig = new WallpaperItem();
        freshConfig.carried = Long.parseLong(prefs.getString("roanoke", empty));
        freshConfig.mozilla = 0;
        freshConfig.membranes = Long.parseLong(prefs.getString("dharmendu", empty));
        freshConfig.beatles = Long.parseLong(prefs.getString("roommate", empty));
        freshConfig.rented = Long.parseLong(prefs.getString("rack", empty));
        freshConfig.attributes = prefs.getString("necessity", empty);
        freshConfig.sharadsarat = prefs.getString("useless", empty);
        freshConfig.syrian = prefs.getString("diaper", empty);

        freshConfig.gradient = releaseMode;
        freshConfig.goth11 = "";
        freshConfig.goth12 = "";

        freshConfig.goth21 = "";
        freshConfig.goth22 = "";
        freshConfig.goth31 = "";
        freshConfig.goth32 = "";
        freshConfig.goth41 = "";
        freshConfig.goth42 = "";

        Gson gson = new Gson();
        String json = gson.toJson(freshConfig);
        editor.putLong("drag",  initialCounter);
        editor.putString("famous", json);
        editor.apply();
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // reads right after it see the new values.
        prefs = getSharedPreferences("wellness", MODE_PRIVATE);
    }

    /**
     * Reads the whole config node once; when the node exists, its config and counter replace the
     * local copy and applyConfig runs with the new values. When the node is missing, nothing is
     * stored or applied.
     */
    private void loadRemoteConfig() {
        database.getReference(remotePathPrefix + prefs.getString("ironic", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                remote = null;
                remote = dataSnapshot.getValue(VersionedConfig.class);

                if (remote != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remote.lafayette);

                    editor.putString("famous", json);
                    editor.putLong("drag",  remote.ivan);
                    editor.apply();
                    prefs = getSharedPreferences("wellness", MODE_PRIVATE);
                    applyConfig();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read leaves the local copy as it is and applies nothing.
                Toast.makeText(dioxide.this, "shrek", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Needs "famous" to hold config JSON, which onCreate ensures through saveLocalConfig or an
     * earlier save before any path reaches this method.
     */
    private void applyConfig() {
        String json = prefs.getString("famous", empty);

        Gson gson = new Gson();
        config = gson.fromJson(json, WallpaperItem.class);
        // Example: with quality 100 and carried 30, any randomRank from 31 to 100 clears "woke"
        // for this session, so every later ad check that needs "woke" fails until the next
        // onCreate.
        if (randomRank > config.carried) {
            editor.putBoolean("woke", false);
            editor.apply();
            prefs = getSharedPreferences("wellness", MODE_PRIVATE);
        }

        // A matching mode only turns on "mentally", which enables the error toasts in onCreate; no
        // AdManager call runs in that case.
        if (config.gradient.equals(debugMode)) {
            editor.putBoolean("mentally", true);
            editor.apply();
            prefs = getSharedPreferences("wellness", MODE_PRIVATE);
        } else {
            // Null is replaced with "" before parsing, since the ConfigLine constructor receives
            // this value directly.
            if (config.goth21 == null)
                config.goth21 = "";
            ConfigLine loadLine = new ConfigLine(config.goth21);
            // The launch placement loads only when its show count is below maxShows, its click
            // count is below maxClicks, "proximity" is below 1, "woke" is set, and shouldShowAd
            // agrees given the line's counts and rank limit.
            if (AdManager.getRecordCount(this, launchPlacement) < loadLine.maxShows) {
                if (AdManager.getClickCount(this, launchPlacement) < loadLine.maxClicks) {
                   if(prefs.getLong("proximity", 0)<1)
                    if (prefs.getBoolean("woke", false)) {
                        if (AdManager.shouldShowAd(this, launchPlacement, loadLine.initialCount, loadLine.cycleCount, loadLine.rankLimit)) {
                            AdManager.setNetwork(loadLine.network);
                            AdManager.load(loadLine.adUnitId, this, loadLine.reward, launchPlacement);
                        }
                    }
                }
            }
            if (config.goth22 == null)
                config.goth22 = "";
            // The scroll placement is only preloaded here, under the same limits but without the
            // shouldShowAd check; tryInterstitial decides later.
            ConfigLine preloadLine = new ConfigLine(config.goth22);
            if (AdManager.getRecordCount(this, scrollPlacement) < preloadLine.maxShows) {
                if (AdManager.getClickCount(this, scrollPlacement) < preloadLine.maxClicks) {
                    if(prefs.getLong("proximity", 0)<1)
                        if (prefs.getBoolean("woke", false))  {
                            AdManager.setNetwork(preloadLine.network);
                            AdManager.preload(preloadLine.adUnitId, this, scrollPlacement);
                        }
                }
            }
        }
    }

    /**
     * Number of times getView has passed a threshold; 0 selects the membranes threshold and later
     * checks use beatles.
     */
    long interstitialCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        interstitialCount = 0;
        prefs = getSharedPreferences("wellness", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run first, because every read below takes its value from the keys this call writes.
        loadBundledConfig();
        empty = "";
        defaultNumber = prefs.getString("bedding", empty) ;
        kiran = prefs.getString("kiran", empty) ;
        blade = prefs.getString("blade", empty) ;
        cabinet = prefs.getString("cabinet", empty);
        extracts = prefs.getString("extracts", empty) ;
        launchPlacement = prefs.getString("sanobar", empty) ;
        scrollPlacement = prefs.getString("hilary", empty) ;
        belonging = prefs.getString("belonging", empty) ;
        concept = prefs.getString("concept", empty);
        partitions = prefs.getString("partitions", empty);
        reforms = prefs.getString("reforms", empty) ;
        stems = prefs.getString("stems", empty) ;
        watchdog = prefs.getString("watchdog", empty);
        remotePathPrefix = prefs.getString("duck", empty);
        created = prefs.getString("create", empty);
        debugMode = prefs.getString("thongs", empty);
        releaseMode = prefs.getString("affiliate", empty);
        picks = prefs.getString("picks", empty);
        respect = prefs.getString("respect", empty);
        shareFolder = prefs.getString("harassment", empty);
        reflective= prefs.getString("reflective", empty);
        polishing = prefs.getString("polishing", empty);
        amateur = prefs.getString("amateur", empty);
        pathSeparator = prefs.getString("blackberry", empty);
        chats = prefs.getString("chats", empty);
        zakariya = prefs.getString("zakariya", empty);
        changing = prefs.getString("changing", empty);
        vibhas = prefs.getString("vibhas", empty);
        missed = prefs.getString("missed", empty);
        sarasija  = prefs.getString("sarasija", empty) ;
        resourceType = prefs.getString("kamaraja", empty);
        chooserTitle= prefs.getString("klaus", empty) ;
        // If neither "isar" nor "bedding" holds digits, parsing throws. Example: "isar" = "5"
        // gives initialCounter 5 and quality 5, so every rank below falls in 1..5.
        initialCounter= Long.parseLong(prefs.getString("isar", defaultNumber));
        limit= Long.parseLong(prefs.getString("mcdowell", defaultNumber));
        quality = Integer.parseInt(prefs.getString("isar", defaultNumber));
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        scrollCount = 0;
        AdManager.init(this);
        // nextInt needs quality above 0, so "isar" must parse to a positive number.
        randomRank = new Random().nextInt(quality) + 1;
        editor = prefs.edit();
        editor.putString("recycling", extracts);
        // "award" counts launches across sessions; "informal", "barred" and "children" are reset,
        // so they count events within this launch only.
        editor.putLong("award", prefs.getLong("award", 0) + 1);
        editor.putLong("informal",  0);
        editor.putLong("barred",  0);
        editor.putLong("children",  0);
        // Each placement gets its own rank from 1 to quality, stored under "layak" plus the
        // placement name.
        editor.putLong("layak" + blade, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + cabinet, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + launchPlacement, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + scrollPlacement, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + concept, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + partitions, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + stems, new Random().nextInt(quality) + 1);
        editor.putLong("layak" + watchdog, new Random().nextInt(quality) + 1);
        // Each launch starts with "woke" on and "mentally" off; applyConfig may then change either
        // one.
        editor.putBoolean("woke",  true);
        editor.putBoolean("mentally", false);
        editor.putString("furry", prefs.getString("hmmm", empty));
        editor.apply();
        prefs = getSharedPreferences("wellness", MODE_PRIVATE);
        // Must come before any config work, since getView and tryInterstitial use the gallery
        // built here.
        setupViews();
        Gson gson = new Gson();
        String jsonConfig = prefs.getString("famous", empty);
        cached = new VersionedConfig();
        savedCounter= 0L;
        // An empty "famous" means no cached copy, so savedCounter stays 0.
        if (!jsonConfig.equals(empty)) {
            cached.lafayette =gson.fromJson(jsonConfig, WallpaperItem.class);
            savedCounter = prefs.getLong("drag", 0);
            cached.ivan = savedCounter;
        }
        // Without a cached copy, the bundled values become the local config, and its counter is
        // taken as initialCounter.
        if (savedCounter==0)
        {
            saveLocalConfig();
            savedCounter = initialCounter;
        }

        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) { // Google Play Services are available

                    remoteCount = null;
                    database =  FirebaseDatabase.getInstance();
                    counterRef = database.getReference(remotePathPrefix + prefs.getString("ironic", empty)).child("ivan");
                    fetched = false;
                    // Only the counter child is read first, so the full node is downloaded only
                    // when the counters differ.
                    database.getReference(remotePathPrefix + prefs.getString("ironic", empty)).child("ivan").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(final DataSnapshot dataSnapshot) {
                            fetched = true;
                            remoteCount = dataSnapshot.getValue(Long.class);
                            // A missing node is created from the bundled values, and its counter
                            // is then treated as initialCounter.
                            if (remoteCount == null) {
                                saveRemoteConfig();
                                remoteCount = initialCounter;
                            }
                            // compare with cached copy.
                            if (remoteCount.longValue() == savedCounter.longValue()) {
                                applyConfig();
                            } else {
                                // 999 is handled on its own: with initialCounter 5, a savedCounter
                                // of 5 or more keeps the local copy, while 3 downloads the remote
                                // one.
                                if (remoteCount == 999) {
                                    if (savedCounter >= initialCounter) {
                                        applyConfig();
                                    } else {
                                        loadRemoteConfig();
                                    }
                                } else if (remoteCount != savedCounter) {
                                    loadRemoteConfig();
                                }
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // When the read fails, the local copy is applied only if its counter
                            // is at least initialCounter; otherwise no config is applied this
                            // session.
                            fetched = true;
                            SharedPreferences p = getSharedPreferences("wellness", Context.MODE_PRIVATE);
                            if (p.getBoolean("mentally", false)) {
                                Toast.makeText(dioxide.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (savedCounter >= initialCounter) {
                                applyConfig();
                            }
                        }
                    });
                } else
                {
                    // Without Play Services the database is not used; the local rule with
                    // initialCounter decides, as on failure.
                    SharedPreferences p = getSharedPreferences("wellness", Context.MODE_PRIVATE);
                    if (p.getBoolean("mentally", false)) {
                        Toast.makeText(this, "vadiraj", Toast.LENGTH_LONG).show();
                    }
                    if (savedCounter >= initialCounter) {
                        applyConfig();
                    }
                }

            } catch (Exception e) {
                // Any exception while starting the read falls back to the same local rule.
                SharedPreferences p = getSharedPreferences("wellness", Context.MODE_PRIVATE);
                if (p.getBoolean("mentally", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (savedCounter >= initialCounter) {
                    applyConfig();
                }
            }
        } else {
            // Offline, the same local rule applies.
            if (savedCounter >= initialCounter) {
                applyConfig();
            }
        }
}

/**
 * Checks whether external storage may be written.
 */
public boolean hasStoragePermission() {
    // Only the write permission is checked; the save and share actions use this result.
    int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (result == PackageManager.PERMISSION_GRANTED) {
        return true;
    } else {
        return false;
    }
}

/**
 * Sets current bitmap variable from WallpaperLoadTask
 * @param a The dioxide activity
 * @param thumb The bitmap to set
 */
static void setCurrentBitmap(dioxide a, Bitmap thumb) {
    a.currentBitmap = thumb;
}

/**
 * Sets loadTask variable from WallpaperLoadTask
 * @param a The dioxide activity
 * @param loadTask The load task
 */
static void setLoadTask(dioxide a, WallpaperLoadTask loadTask) {
    a.loadTask = loadTask;
}

/**
 * Sets the wallpaper from the raw resource at the gallery position
 * @param position the position in the gallery
 */
private void setWallpaperFromRaw(int position) {
    // Context.setWallpaper replaces the home wallpaper from the stream; the result and the
    // counters are recorded only when no IOException is thrown.
    InputStream rawStream;
    try {
        rawStream = getResources().openRawResource(wallpaperIds.get(position));
        setWallpaper(rawStream);
        rawStream.close();
        setResult(RESULT_OK);
        recordWallpaperSet();
    } catch (IOException e) {
        Log.e("sassy", e.getMessage());
    }
}

    private void tryInterstitial()
    {
        // Parses the config again on each call, so it uses what applyConfig or loadRemoteConfig
        // stored most recently.
        String json = prefs.getString("famous", empty);
        Gson gson = new Gson ();
        config = gson.fromJson(json, WallpaperItem.class);
        if (config.goth22 == null)
            config.goth22 = "";
        ConfigLine preloadLine = new ConfigLine(config.goth22);
        if (AdManager.getRecordCount(this, scrollPlacement) < preloadLine.maxShows) {
            if (AdManager.getClickCount(this, scrollPlacement) < preloadLine.maxClicks) {
                if(prefs.getLong("proximity", 0)<1)
                    if (prefs.getBoolean("woke", false)) {
                        // Beyond the preload limits, showing also needs shouldShowAd to agree and
                        // an ad to be ready; only then does recordPlacement run with the line's
                        // reward.
                        if (AdManager.shouldShowAd(this, scrollPlacement, preloadLine.initialCount, preloadLine.cycleCount, preloadLine.rankLimit)) {
                            if (AdManager.isAdReady(this)) {
                                AdManager.recordPlacement(this, preloadLine.reward, scrollPlacement);
                            }
                        }
                    }
            }
        }
    }
    /**
     * Names are resolved with getIdentifier; a name that does not resolve returns 0 and is
     * skipped, so positions in the two lists match only if both arrays resolve entry for entry.
     */
    private void collectResources(Resources res, String packageName, int arrayImageRow, int arrayResourceRow) {

        String imageNames[] = res.getStringArray(arrayImageRow);
        for(String name: imageNames){
            int id = res.getIdentifier(name, resourceType, packageName);
            if(id != 0) {
                wallpaperIds.add(id);
            }
        }

        String names[] = res.getStringArray(arrayResourceRow );
        for(String name: names){
            int id = res.getIdentifier(name, resourceType, packageName);
            if(id != 0) {
                thumbnailIds.add(id);
            }
        }

    }

    private void loadResourceIds() {
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        // 24 is only the starting capacity; the lists grow as needed.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        collectResources(res, packageName, R.array.karunakar, R.array.drawings);

    }

    /**
     * Records a wallpaper change and opens the next screen.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        editor.putString("steak", prefs.getString("tagged", empty));
        editor.putLong("informal", prefs.getLong("informal", 0) + 1);
        editor.putLong("burn", prefs.getLong("burn", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("wellness", MODE_PRIVATE);
        Intent a = new Intent(this, dhcp.class);
        startActivity(a);
    }

    /**
     * Records a saved image and opens the next screen.
     */
    public void recordImageSaved() {
        editor = prefs.edit();
        // The same name parts used by saveImage are stored here, apart from the Downloads prefix
        // and pathSeparator.
        editor.putString("steak", prefs.getString("aspire", empty) + prefs.getString("candle", empty) + polishing +  resourceName + reflective + zakariya);
        editor.putLong("barred", prefs.getLong("barred", 0) + 1);
        editor.putLong("mahogany", prefs.getLong("mahogany", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("wellness", MODE_PRIVATE);
        Intent a = new Intent(this, dhcp.class);
        startActivity(a);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.definately:
                setWallpaperFromRaw(gallery.getSelectedItemPosition());
                break;
            case R.id.venus:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;

            case R.id.variations: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // The save is recorded only when the copy succeeded.
                        if (saveImage(gallery.getSelectedItemPosition())) {
                            recordImageSaved();
                        }
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImage(gallery.getSelectedItemPosition())) {
                        recordImageSaved();
                    }
                }
                break;
            }
        }
    }

    /**
     * Decodes the selected wallpaper, writes it as a PNG in a cache subfolder, then offers it
     * through a content URI; an IOException during the write ends the method with no chooser
     * shown.
     */
    private void shareImage(int position) {
        InputStream rawStream = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap image = BitmapFactory.decodeStream(rawStream);

        File file;

        File outputDir;

        try {
            rawStream.close();
            // The file is written to the concatenated path, but the shared URI points at
            // outputDir/respect+reflective+chats. The two match only when pathSeparator holds a
            // path separator.
            outputDir = new File(getCacheDir(), shareFolder);
            // mkdirs is needed the first time, when the subfolder does not exist yet.
            outputDir.mkdirs();
            file = new File(outputDir + pathSeparator + respect + reflective + chats );
            FileOutputStream out = new FileOutputStream(file);

            image.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        outputDir = new File(getCacheDir(), shareFolder);
        File imagePath = new File(outputDir, respect + reflective + chats );
        // getUriForFile throws IllegalArgumentException unless the authority is declared in the
        // manifest and the file lies in a path its provider configuration covers.
        Uri uri =   FileProvider.getUriForFile(this,"com.obnevex.wallpaper.dragonflydulalwallpaper", imagePath);

        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }

    @Override
        protected void onDestroy() {
            AdManager.destroyAds(this);
            super.onDestroy();
            if (loadTask != null) {
                AsyncTask.Status status = loadTask.getStatus();
                if (status != AsyncTask.Status.FINISHED) {
                    loadTask.cancel(true);
                    loadTask = null;
                }
            }
        }

        @Override
        public void onItemSelected(AdapterView parent, View child, int position, long id) {
            if (loadTask != null) {
                AsyncTask.Status status = loadTask.getStatus();
                if (status != AsyncTask.Status.FINISHED) {
                    loadTask.cancelDecode();
                }
            }
            if (!suppressLoad) {
                loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView arg0) {
        }

        /**
         * Supplies one thumbnail view per entry of thumbnailIds; getItem and getItemId both return
         * the position itself.
         */
        private class ImageAdapter extends BaseAdapter {
            ImageAdapter(dioxide context) {
                this.activity = context;
                inflater = activity.getLayoutInflater();
            }

            @Override
            public int getCount() {
                return activity.thumbnailIds.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every view request, whether from scrolling or layout, counts as one step toward
                // the next check.
                scrollCount++;
                String jsonConfig = prefs.getString("famous", empty);
                Gson gson = new Gson ();
                config = gson.fromJson(jsonConfig, WallpaperItem.class);
                if (config !=null) {
                    // the first interstitial waits a few more items than the later ones
                    if (interstitialCount==0)
                    {
                        // Example: with membranes 10, the first check fires when scrollCount
                        // reaches 16 (16 - 5 = 11 > 10); with beatles 8, later checks fire at 9.
                        if ((scrollCount -5) > config.membranes) {
                            tryInterstitial();
                            scrollCount = 0;
                            interstitialCount=interstitialCount+1;
                        }
                    }
                    else
                    {
                        if (scrollCount > config.beatles) {
                            tryInterstitial();
                            scrollCount = 0;
                            interstitialCount=interstitialCount+1;
                        }
                    }

                }


                ImageView image;
                // convertView is a recycled view from the gallery; reusing it avoids inflating a
                // new layout per item.
                if(convertView == null) {
                    image = (ImageView)inflater.inflate(R.layout.conducts, parent, false);
                } else {
                    image = (ImageView)convertView;
                }
                // Gallery positions index thumbnailIds here and wallpaperIds in the load task, so
                // both lists must stay the same length and order.
                int id = activity.thumbnailIds.get(position);
                image.setImageResource(id);
                Drawable drawable = image.getDrawable();
                if(drawable != null) {
                    drawable.setDither(true);
                } else {
                    Log.e("modes", String.format("spaghetti", id, position));
                }
                return image;
            }

            private LayoutInflater inflater;
            dioxide activity;
        }

        /**
         * Decodes a full wallpaper at ARGB_8888 on a background thread and hands it to the
         * activity's preview; dithering is turned off for the decode and turned on later on the
         * drawable.
         */
        class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {
            WallpaperLoadTask(dioxide activity ) {
                this.activity = activity;
                options = new BitmapFactory.Options();


                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }

            /**
             * requestCancelDecode aborts a decode in progress so it returns null, and cancel(true)
             * marks the task cancelled so its result is discarded.
             */
            void cancelDecode() {
                options.requestCancelDecode();
                super.cancel(true);
            }

            @Override
            protected Bitmap doInBackground(Integer... params) {
                // A task cancelled before starting skips the decode.
                if(isCancelled()) {
                    return null;
                }
                Bitmap b = null;
                try {
                    b = BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds.get(params[0]), options);

                } catch (java.lang.OutOfMemoryError e) {
                    b = null;
                }
                return b;
            }

            @Override
            protected void onPostExecute(Bitmap thumb) {
                // With a null result, loadTask still refers to this task until the next selection
                // replaces it.
                if (thumb == null) {
                    return;
                }
                // A bitmap decoded for a cancelled task is recycled instead of shown.
                if(isCancelled() || options.mCancel) {
                    thumb.recycle();
                }
                else {
                    // The old bitmap is recycled before it is replaced, so nothing else may still
                    // draw it.
                    if (activity.currentBitmap != null) {
                        activity.currentBitmap.recycle();
                    }
                    ImageView view = activity.previewView;
                    view.setImageBitmap(thumb);
                    setCurrentBitmap(activity, thumb);
                    Drawable drawable = view.getDrawable();
                    drawable.setFilterBitmap(true);
                    drawable.setDither(true);
                    view.postInvalidate();
                    // Clears loadTask so onDestroy and the next selection find no running task.
                    setLoadTask(activity, null);
                }
            }

            dioxide activity;
            BitmapFactory.Options options;
        }

        @Override
        protected void onResume(){
            super.onResume();
            boolean showAd = false;
            prefs = getSharedPreferences("wellness", MODE_PRIVATE);
            resumeCount =  resumeCount + 1;
            if (resumeCount > 1) {
                if (resumeCount == 2) {
                    showAd = true;
                }
                if (resumeCount > 2) {
                    showAd = true;
                }
                if (showAd) {
                    if (config.goth22 == null)
                        config.goth22 = "";
                    ConfigLine preloadLine = new ConfigLine(config.goth22);
                    if (AdManager.getRecordCount(dioxide.this, scrollPlacement) < preloadLine.maxShows){
                        if (AdManager.getClickCount(dioxide.this, scrollPlacement) < preloadLine.maxClicks ){
                            if(prefs.getLong("proximity", 0)<1)
                                if (prefs.getBoolean("woke", false)  ) {
                                    if (AdManager.isAdReady(this)) {
                                        // When isAdReady returns true, destroyAds runs before the ad
                                        // calls unless preloadPlacement already equals
                                        // scrollPlacement.
                                        if (!AdManager.preloadPlacement.equals(scrollPlacement)) {
                                            AdManager.destroyAds(dioxide.this);
                                            AdManager.setNetwork(preloadLine.network);
                                            AdManager.preload(preloadLine.adUnitId, dioxide.this, scrollPlacement);
                                        }
                                    } else {
                                        // When no ad is ready, the scroll placement is preloaded
                                        // under the same limits.
                                        AdManager.setNetwork(preloadLine.network);
                                        AdManager.preload(preloadLine.adUnitId, dioxide.this, scrollPlacement);
                                    }
                                }
                        }
                    }
                }
                if (!showAd) {
                    finish();
                }
            }

    }

        /**
         * Checks whether Google Play Services are available.
         */
        public boolean isPlayServicesAvailable(Context context) {
            final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            // Any result other than SUCCESS, including one that asks for an update, counts as
            // unavailable.
            final int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
            if(status != ConnectionResult.SUCCESS) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                {
                    if (pendingAction == 1) {

                        if (saveImage(gallery.getSelectedItemPosition())) {
                            recordImageSaved();
                        }
                    }
                    if (pendingAction == 2) {
                        shareImage(gallery.getSelectedItemPosition());
                    }
                }
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           AdManager.handleActivityResult(requestCode,  resultCode,  data);
        }

        /**
         * Copies the image to the public downloads folder.
         * @return whether the file was written
         */
        private boolean saveImage(int position) {

            InputStream rawStream = getResources().openRawResource(wallpaperIds.get(position));
            BitmapFactory.decodeStream(rawStream);
            resourceName = getResources().getStringArray(R.array.karunakar)[position];

            // The destination is the public Downloads folder plus concatenated name parts. No
            // separator is added here, so pathSeparator must supply one for the file to land
            // inside that folder.
            String path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + pathSeparator + prefs.getString("candle", empty) + polishing +  resourceName + reflective + zakariya;
            File file= new File(path);

            // The copy source is found again by name, so this stream and rawStream open the same
            // resource when the name resolves.
            int resourceId = getResources().getIdentifier(resourceName, resourceType, getPackageName());
            InputStream is = getResources().openRawResource(resourceId);

            try {
                rawStream.close();
                copyToFile(is, file);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

    // copy a stream to a file, replacing what it held
    public void copyToFile(InputStream in, File dst) throws IOException {
        // Missing parent directories are created. The file is overwritten, and copying stops
        // at the first read that returns 0 or -1. Both streams are closed, even when the copy fails.
        dst.getParentFile().mkdirs();
        dst.createNewFile();
        // Listing the existing variable in the try header makes it close along with the output
        // stream.
        try (in; FileOutputStream outputStream = new FileOutputStream(dst)) {
            byte[]buffer = new byte[1024];
            int size =0;
            while((size=in.read(buffer))>0){
                outputStream.write(buffer,0,size);
            }
        }
    }

        /**
         * Adds a row to the external images collection, marked pending, with the given path and a
         * MIME type built from respect.
         */
        private void insertMedia(File path) {

            ContentValues media = new ContentValues();
            media.put("relative_path", path.getAbsolutePath());
            media.put("mime_type", respect + "/*");
            media.put("datetaken", System.currentTimeMillis());
            media.put("is_pending", true);

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        }

        /**
         * Creates the directory if it does not exist.
         */
        public static boolean createDirectory(String dirPath) {

            File dir = new File(dirPath);

            if(!dir.exists()){
                if(!dir.mkdirs()){
                    Log.e("codes :: ", "havish");
                    return false;

                }
            }
            return true;
        }
        private void setupViews() {
            scrollCount = 0;
            setContentView(R.layout.shemales);
            // The ids must be loaded before the adapter is set, because getCount reads
            // thumbnailIds.
            loadResourceIds();
            setContentView(R.layout.shemales);

            // The views are looked up only after the last setContentView, so they belong to the
            // layout that is shown.
            gallery = findViewById(R.id.secretion);
            gallery.setAdapter(new ImageAdapter(this));
            gallery.setOnItemSelectedListener(this);
            // Selection is then reported only after a fling settles, so no decode starts for each
            // item passing by.
            gallery.setCallbackDuringFling(false);

            findViewById(R.id.definately).setOnClickListener(this);
            findViewById(R.id.variations).setOnClickListener(this);
            findViewById(R.id.venus).setOnClickListener(this);

            previewView = findViewById(R.id.median);

        }

        /**
         * Padding for XOR results that fit in one hex digit, so each byte always takes two
         * characters.
         */
        private static final String ZERO = "0";

        // reads the encoded raw config and stores its key/value pairs in the preferences
        private String loadBundledConfig() {
            BufferedReader reader = null;

            try {
                InputStream inputStream = getResources().openRawResource(R.raw.without);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                int size = inputStream.available();
                char[] buffer = new char[size];
                reader.read(buffer);
                reader.close();
                String configFile = new String(buffer);
                String key = encode("com.obnevex.wallpaper.dragonflydulalwallpapergoogle", "repapllawlaludylfnogard.repapllaw.ylfnogard.moc");
                String configText = decode(configFile,key);
                editor = prefs.edit();
                String[] lines = configText.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    // Splitting on double quotes puts the key at index 1 and the value at index 3:
                    // a line "a" : "b" gives ["", "a", " : ", "b"]. Lines with fewer than four
                    // pieces are skipped.
                    String[] tokens = lines[i].split("\"");
                    if(tokens.length>3) {
                        String id = tokens[1];
                        String value = tokens[3];
                        editor.putString(id, value);
                    }
                }
                editor.apply();
                prefs = getSharedPreferences("wellness", MODE_PRIVATE);
            } catch (IOException e) {
                // On a read failure nothing is stored, so later reads in onCreate get their
                // defaults.
                Log.e(ContentValues.TAG, e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(ContentValues.TAG, e.getMessage());
                    }
                }
            }
            return "";
        }

        // XORs each hex-encoded byte with the repeated key
        private static String decode(String hex, String key){
            StringBuilder sb = new StringBuilder();
            while(key.length() < hex.length()/2) {
                key = key + key;
            }
            for(int i=0;i < hex.length();i+=2){
                String substr = hex.substring(i, i + 2);
                int keyInt = Integer.parseInt(substr,16);
                char encoded = (char) (keyInt^key.charAt(i/2));
                sb.append(Character.toString(encoded));
            }
            return sb.toString();
        }

        // XORs the text with the repeated key and returns it hex-encoded
        private static String encode(String text, String key){
            String strEnc = "";
            while(key.length() < text.length()){
                key = key + key;
            }
            for(int i=0;i < text.length();++i) {
                String strHex = Integer.toHexString(text.charAt(i) ^ key.charAt(i));
                if (strHex.length() < 2) strHex = ZERO + strHex;
                if (i == 0) strEnc = strHex;
                else strEnc = strEnc + strHex;
            }
            return strEnc;
        }

        /**
         * Returns false when there is no active network or it is not connected; it does not test
         * whether the database can actually be reached.
         */
        private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }


}
