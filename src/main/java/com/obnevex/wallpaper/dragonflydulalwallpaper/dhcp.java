/*
 * Runs a screen with play, continue and close buttons whose labels and texts come from the
 * 'wellness' preferences. onCreate decides whether an interstitial is due, whether to show the
 * rating bar, whether to collapse to a single centred play button, and whether to preload a second
 * ad. Play does one of three things: it opens this app's own page and counts that in 'proximity',
 * opens a URL built from stored values, or starts cabinets. Continue hands the preloaded ad to
 * AdManager.recordPlacement when its gate passes, and otherwise closes the screen. From the second
 * resume on, onResume reads the 'recycling' marker written by started screens to decide whether to
 * stay, refreshes the preload, and resets the marker to belongingValue.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class dhcp extends Activity {

    long recentSaveCount;
    long singleButtonCount;
    String devanValue;
    int intentFlags;
    long launchCount;
    String bottomValue;
    String samoaValue;
    String targetPackage;
    String kiranValue;
    String picksValue;
    WallpaperItem config;
    long totalSetCount;
    /**
     * Reset to 0 in each onCreate; the resume that follows onCreate makes it 1 and is ignored by
     * onResume.
     */
    long resumeCount;
    /**
     * These counters are read from prefs in onCreate; only ownPageOpenCount and singleButtonCount
     * are also raised in memory after their stored values are incremented.
     */
    long ownPageOpenCount;
    long totalSaveCount;
    String reflectiveValue;
    String partitionsValue;
    String emptyDefault;
    String storePrefix;
    String zakariyaValue;
    String toddlersValue;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String urlPrefix;
    String guysValue;
    String belongingValue;
    String amateurValue;
    long recentSetCount;
    String schemesValue;
    String webPrefix;
    String createValue;
    String respectValue;
    String conceptValue;
    Button playButton;
    Button continueButton;
    private InterstitialAd interstitialAd;
    String blackberryValue;
    String landscapeValue;
    String chatsValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount=0;
        config = new WallpaperItem();
        prefs=getSharedPreferences("wellness", MODE_PRIVATE);
        belongingValue=prefs.getString("belonging","");
        conceptValue=prefs.getString("concept","");
        partitionsValue=prefs.getString("partitions","");
        devanValue=prefs.getString("devan","");
        createValue=prefs.getString("create","");
        samoaValue=prefs.getString("samoa","");
        guysValue=prefs.getString("guys","");
        toddlersValue=prefs.getString("toddlers","");
        landscapeValue=prefs.getString("landscape","");
        targetPackage=prefs.getString("proclaimed","");
        emptyDefault="";
        picksValue=prefs.getString("picks",emptyDefault);
        respectValue=prefs.getString("respect",emptyDefault);
        reflectiveValue=prefs.getString("reflective",emptyDefault);
        amateurValue=prefs.getString("amateur",emptyDefault);
        blackberryValue=prefs.getString("blackberry", emptyDefault);
        chatsValue=prefs.getString("chats", emptyDefault);
        zakariyaValue=prefs.getString("zakariya",emptyDefault);
        webPrefix=prefs.getString("cues", emptyDefault);
        storePrefix=prefs.getString("goodman",emptyDefault);
        urlPrefix=prefs.getString("citrus",emptyDefault);
        schemesValue=prefs.getString("schemes",emptyDefault);
        kiranValue=prefs.getString("kiran",emptyDefault);
        bottomValue=prefs.getString("sarasija",emptyDefault);
        // Requires 'paige', or 'kiran' when 'paige' is absent, to hold a decimal integer; an empty
        // or non-numeric string makes parseInt throw and onCreate fail.
        intentFlags=Integer.parseInt(prefs.getString("paige",kiranValue));

        // Starts the marker at belongingValue, the value onResume treats as stay; screens started
        // from here overwrite it before dhcp resumes.
        getSharedPreferences("wellness", MODE_PRIVATE).edit().putString("recycling", belongingValue).apply();
        Gson gson = new Gson();
        // savedConfig is dereferenced below without a null check, so 'famous' must hold a
        // serialized WallpaperItem.
        WallpaperItem savedConfig = gson.fromJson(prefs.getString("famous", emptyDefault), WallpaperItem.class);

        recentSetCount=prefs.getLong("informal", 0);
        recentSaveCount=prefs.getLong("barred", 0);
        totalSetCount=prefs.getLong("burn", 0);
        totalSaveCount=prefs.getLong("mahogany", 0);
        launchCount=prefs.getLong("award", 0);
        ownPageOpenCount=prefs.getLong("proximity", 0);
        singleButtonCount=prefs.getLong("children", 0);

        setContentView(R.layout.hawk);

        playButton = findViewById(R.id.indian);
        playButton.setText(prefs.getString("gemstone",emptyDefault));
        continueButton =findViewById(R.id.aloke);
        continueButton.setText(prefs.getString("emulation",emptyDefault));
        playButton.setOnClickListener(new dhcp.LaunchListener(this));
        continueButton.setOnClickListener(new dhcp.ContinueListener(this));

        Button closeButton = findViewById(R.id.randomized);
        RatingBar ratingBar=findViewById(R.id.palma);
        // Hidden by default; only the rating branch below makes it visible.
        ratingBar.setVisibility(View.GONE);

        closeButton.setOnClickListener(
                new dhcp.FinishListener(this));

        boolean interstitialDue=false;

        if(savedConfig.goth31 == null) savedConfig.goth31 = "";
        AdManager.init(dhcp.this);
        ConfigLine adLine = new ConfigLine(savedConfig.goth31);

        // The same five-part gate cabinets uses, here on goth31 and keyed by conceptValue; passing
        // only sets interstitialDue, and the load waits until the texts below are set.
        if (AdManager.getRecordCount(dhcp.this, conceptValue) < adLine.maxShows
                && AdManager.getClickCount(dhcp.this, conceptValue) < adLine.maxClicks
                && prefs.getLong("proximity", 0)<1
                && prefs.getBoolean("woke", false)
                && AdManager.shouldShowAd(dhcp.this, conceptValue, adLine.initialCount, adLine.cycleCount, adLine.rankLimit))
        {
            interstitialDue=true;
        }

        // Rating layout requires four things: getRecordCount for guysValue is 0, no interstitial is due,
        // the own page was never opened (proximity 0), and the layout was shown fewer than 5
        // times.
        if (AdManager.getRecordCount(dhcp.this, guysValue) ==0 && !interstitialDue && ownPageOpenCount<1 && singleButtonCount<5){
            TextView promptView = findViewById(R.id.drops);
            promptView.setText(prefs.getString("scary",emptyDefault));

            ratingBar.setVisibility(View.VISIBLE);

            gson = new Gson();
            // Parsed again from the same 'famous' string, so its fields match the first parse.
            savedConfig = gson.fromJson(prefs.getString("famous", emptyDefault), WallpaperItem.class);
            if(savedConfig.goth32 == null) savedConfig.goth32 = "";
            ConfigLine preloadLine = new ConfigLine(savedConfig.goth32);


            // Because && binds tighter than ||, the single-button case applies when the first
            // three conditions all hold, or when total set+save exceeds 15 and recent set+save
            // exceeds 1. Inside this branch getRecordCount for guysValue is already 0, so the
            // first clause holds. Example: totals 10+7=17 and recent 1+1=2 pass on the right side
            // alone.
            if((!prefs.getBoolean("woke", false) || AdManager.getRecordCount(dhcp.this, guysValue) ==0)
                    && recentSetCount + recentSaveCount > savedConfig.rented
                    && savedConfig.attributes.equals(bottomValue) || (((totalSetCount+totalSaveCount)>15) &&  ((recentSetCount+recentSaveCount)>1) ) )
            {
                Button continueView;
                Button playView;

                continueView = findViewById(R.id.aloke);
                continueView.setVisibility(View.GONE);
                playView = findViewById(R.id.indian);

                // 0 removes ALIGN_PARENT_RIGHT, so the lone play button is centred.
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)playView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
                playView.setLayoutParams(params);

                prefsEditor = prefs.edit();
                // Increments the stored 'children' count; once a later onCreate reads 5 or more,
                // both the rating branch and LaunchListener's own-page path stop being taken.
                prefsEditor.putLong("children", prefs.getLong("children", 0) + 1 );
                prefsEditor.apply();
                prefs = getSharedPreferences("wellness", MODE_PRIVATE);
                // Keeps the in-memory copy in step with the stored one, because LaunchListener
                // checks singleButtonCount on each click.
                singleButtonCount=singleButtonCount+1;

            }

        } else {
            // Any other case shows the 'backwards' text and keeps both buttons.
            TextView promptView = findViewById(R.id.drops);
            promptView.setText(prefs.getString("backwards",emptyDefault));
        }

        TextView textView = findViewById(R.id.bare);
        textView.setText(prefs.getString("achieves",emptyDefault));

        TextView actionView = findViewById(R.id.miriam);
        actionView.setText(prefs.getString("steak",emptyDefault));

        // At this point adLine still holds the goth31 values, since it is reassigned to goth32
        // only afterwards.
        if(interstitialDue) {
            AdManager.setNetwork(
                    adLine.network);
            AdManager.load(
                    adLine.adUnitId,
                    dhcp.this,
                    adLine.reward,
                    conceptValue);
        }

        // Both paths leave savedConfig parsed from the same 'famous' string, so goth32 is the same
        // either way. This check omits shouldShowAd and can run in the same onCreate as load.
        if(savedConfig.goth32 == null) savedConfig.goth32 = "";
        adLine = new ConfigLine(savedConfig.goth32);

        // ContinueListener shows what is preloaded here only if its own gate, which adds
        // shouldShowAd, also passes at click time.
        if (AdManager.getRecordCount(dhcp.this, partitionsValue) < adLine.maxShows
                && AdManager.getClickCount(dhcp.this, partitionsValue) < adLine.maxClicks
                && prefs.getLong("proximity", 0)<1 && prefs.getBoolean("woke", false)) {
            AdManager.setNetwork(adLine.network);
            AdManager.preload(adLine.adUnitId,
                    dhcp.this, partitionsValue);
        }
    }

    /**
     * Picks one of three actions per click. The own-page path reads ownPageOpenCount and
     * singleButtonCount from the activity, so a count raised by an earlier click is seen by the
     * next. The URL path depends on config.sharadsarat; every other click opens cabinets.
     */
    class LaunchListener implements View.OnClickListener {

        /**
         * Parsed once when the listener is created in onCreate, so clicks never see later changes
         * to 'famous'.
         */
        WallpaperItem config = new Gson().fromJson(prefs.getString("famous", emptyDefault), WallpaperItem.class);
        final dhcp activity;
        LaunchListener(dhcp a) {
            activity = a;
        }
        public void onClick(View v) {

            if  (AdManager.getRecordCount(activity, guysValue) ==0 && activity.ownPageOpenCount<1 && activity.singleButtonCount<5) {

                try {
                    // If openAppPage throws ActivityNotFoundException, the counter update below is
                    // skipped and the screen closes.
                    openAppPage(activity, activity.getPackageName());
                    activity.prefsEditor = activity.prefs.edit();
                    // Once 'proximity' reaches 1, every ad gate in these screens fails, since each
                    // one requires proximity < 1.
                    activity.prefsEditor.putLong("proximity", 1 +
                            activity.prefs.getLong("proximity", 0));
                    activity.prefsEditor
                            .apply();
                    prefs = getSharedPreferences("wellness", MODE_PRIVATE);
                    activity.ownPageOpenCount=activity.ownPageOpenCount+1;
                }

                catch (ActivityNotFoundException e) {
                    activity.finish();
                }

            } else if (((recentSetCount+recentSaveCount)%2)==0 && config.sharadsarat.toLowerCase().equals(toddlersValue)  || config.sharadsarat.toLowerCase().equals(landscapeValue) ){

                // Precedence groups the condition as (even recent set+save and lowercased
                // sharadsarat equal to toddlersValue) or lowercased sharadsarat equal to
                // landscapeValue; for example, recent 1+2=3 still reaches here when it matches
                // landscapeValue. The counts are the values read in onCreate.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix +  activity.prefs.getString("diaper",emptyDefault)));
                // intentFlags is the integer parsed from 'paige' or 'kiran' in onCreate.
                myIntent.addFlags(intentFlags);

                try {
                    // samoaValue is stored as the marker before the launch, so on return dhcp
                    // stays only if it matches devanValue or belongingValue, or createValue with
                    // the recordedPlacement condition; otherwise it finishes.
                    getSharedPreferences("wellness", MODE_PRIVATE).edit().putString("recycling", samoaValue).apply();
                    activity.startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                // cabinets writes its 'reforms' value into 'recycling', so the same onResume
                // comparison decides whether dhcp survives the return.
                activity.startActivity(new Intent(activity, cabinets.class));

            }

        }
    }

    class FinishListener implements View.OnClickListener {
        final dhcp activity;
        FinishListener(dhcp a) {
            activity = a;
        }
        public void onClick(View v) {
            activity.finish();
        }
    }

    class ContinueListener implements View.OnClickListener {
        final dhcp activity;
        ContinueListener(dhcp a) {
            activity = a;
        }
        public void onClick(View v) {


            Gson gson = new Gson();
            // Unlike LaunchListener, this reads 'famous' at click time, so it sees the current
            // goth32.
            WallpaperItem config = gson.fromJson(prefs.getString("famous", emptyDefault), WallpaperItem.class);
            if(config.goth32 == null) config.goth32 = "";
            ConfigLine preloadLine = new ConfigLine(config.goth32);

            // Continue either hands over to AdManager.recordPlacement or closes dhcp; every other path
            // finishes.
            if (AdManager.getRecordCount(activity, partitionsValue) < preloadLine.maxShows
                    && AdManager.getClickCount(activity, partitionsValue) < preloadLine.maxClicks
                    && prefs.getLong("proximity", 0)<1 && prefs.getBoolean("woke", false) && AdManager.shouldShowAd(activity, partitionsValue, preloadLine.initialCount, preloadLine.cycleCount, preloadLine.rankLimit)){
                if (AdManager.isAdReady(activity)) {
                    // dhcp stays open on this path; whether it survives the next resume depends on
                    // the 'recycling' marker at that moment.
                    AdManager.recordPlacement(activity, preloadLine.reward, partitionsValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the marker at belongingValue on destruction, the same reset onResume performs.
        getSharedPreferences("wellness", MODE_PRIVATE).edit().putString("recycling", belongingValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // From the second resume on, each resume runs the marker check below.
        resumeCount=resumeCount+1;

        if(!((resumeCount>1))){
        } else {
            boolean keepScreen=false;
            if(((resumeCount>1))){

                // On return, a marker equal to devan keeps dhcp, and equal to belonging also keeps
                // it. Equal to create keeps it only when AdManager.recordedPlacement equals conceptValue;
                // anything else finishes.
                if(!getSharedPreferences("wellness", MODE_PRIVATE).getString("recycling","").equals(
                        devanValue)){
                    if (getSharedPreferences("wellness", MODE_PRIVATE).getString("recycling","").equals(
                            createValue)){
                        if(!AdManager.recordedPlacement.equals(conceptValue)){
                            keepScreen=false;
                        } else {
                            keepScreen=true;
                        }
                    } else if (!(getSharedPreferences("wellness", MODE_PRIVATE).getString("recycling","").equals(
                            belongingValue))){
                        keepScreen=false;
                    } else {
                        keepScreen=true;
                    }
                } else {
                    keepScreen=true;
                }
            }

            // On a kept screen the preload is refreshed with the same gate as onCreate's preload,
            // without shouldShowAd.
            if(keepScreen){

                Gson gson = new Gson();
                WallpaperItem config = gson.fromJson(prefs.getString("famous", emptyDefault), WallpaperItem.class);
                if(config.goth32 == null) config.goth32 = "";
                ConfigLine preloadLine = new ConfigLine(config.goth32);

                if (AdManager.getRecordCount(dhcp.this, partitionsValue) < preloadLine.maxShows
                        && AdManager.getClickCount(dhcp.this, partitionsValue) < preloadLine.maxClicks && prefs.getLong("proximity", 0)<1
                        && prefs.getBoolean("woke", false)){
                    if (AdManager.isAdReady(dhcp.this)) {
                        // When isAdReady is true, the ad calls run only if preloadPlacement differs from
                        // partitionsValue. When it is false, they run whenever the gate passes.
                        if (!AdManager.preloadPlacement.equals(partitionsValue)) {
                            AdManager.destroyAds(dhcp.this);
                            AdManager.setNetwork(
                                    preloadLine.network);
                            AdManager.preload(
                                    preloadLine.adUnitId,
                                    dhcp.this, partitionsValue);

                        }
                    } else {
                        AdManager.setNetwork(
                                preloadLine.network);
                        AdManager.preload(
                                preloadLine.adUnitId,
                                dhcp.this, partitionsValue);
                    }

                }

            }

            // Both branches reset the marker to belongingValue, so a later resume with no new
            // marker written in between keeps the screen. For example, after cards writes
            // devanValue, this resume keeps dhcp and resets the marker.
            if (!keepScreen){
                getSharedPreferences("wellness", MODE_PRIVATE).edit().putString("recycling", belongingValue).apply();
                dhcp.this.finish();
            } else {
                getSharedPreferences("wellness", MODE_PRIVATE).edit().putString("recycling", belongingValue).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to AdManager.handleActivityResult, regardless of request code.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same as cabinets.openAppPage: an explicit launch in targetPackage when it handles
     * webPrefix+appid, otherwise a VIEW intent for storePrefix+appid.
     */
    public void openAppPage(Context c,String appid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix+appid));

        PackageManager pm = c.getPackageManager();
        boolean launched = false;

        for (final ResolveInfo app : pm.queryIntentActivities(intent, 0)) {
            if (app.activityInfo.applicationInfo.packageName.equals(
                    targetPackage)) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                c.startActivity(intent);
                launched = true;
                break;
            }
        }

        // Taken when no resolved activity is in targetPackage; an ActivityNotFoundException from
        // either startActivity call reaches the caller, where LaunchListener catches it and
        // finishes dhcp.
        if(!launched) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storePrefix + appid)));
        }
    }
}
