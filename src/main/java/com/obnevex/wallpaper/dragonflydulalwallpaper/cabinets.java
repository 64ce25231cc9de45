/*
 * Shows a screen of eight image tiles whose headings, shared caption and other texts all come from
 * the 'wellness' preferences, and sends each tile's click through openAppPage to view an app id
 * stored in those preferences. onCreate copies the URL prefixes, target package and share type
 * into fields that openAppPage and the share menu item read later, so those handlers rely on
 * onCreate having run first. It also writes a 'recycling' marker into the shared file. When a
 * five-part gate on AdManager counts and stored flags passes, it asks AdManager to load an ad
 * described by the goth41 config line. Activity results go straight to AdManager.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

public class cabinets extends Activity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String recyclingValue;
    String stemsValue;
    String citrusValue;
    String schemesValue;
    String emptyDefault;
    /**
     * These strings are copied once in onCreate, so a later change to the stored value reaches
     * openAppPage and the share item only after the activity is recreated.
     */
    String targetPackage;
    String storePrefix;
    String webPrefix;
    String shareType;
    String polishingValue;

    /**
     * Has the public void method(View) form that a click handler needs; it ends the activity, the
     * same result as the close button wired in onCreate.
     */
    public void exits(View target){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, because each view is used immediately
        // with setText or setOnClickListener and findViewById gives null for an absent id.
        setContentView(R.layout.denying);

        Button closeButton = findViewById(R.id.bhargava);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every screen here reads and writes this same 'wellness' file.
        prefs=getSharedPreferences("wellness", MODE_PRIVATE);
        // Every getString below falls back to this value, so a key that was never written yields
        // empty text rather than null.
        emptyDefault="";

        // Read once here: recyclingValue is written back under 'recycling' just below, and
        // webPrefix, storePrefix, targetPackage and shareType feed openAppPage and the share item.
        recyclingValue=prefs.getString("reforms", emptyDefault);
        stemsValue=prefs.getString("stems",emptyDefault);
        webPrefix=prefs.getString("cues", emptyDefault);
        storePrefix=prefs.getString("goodman",emptyDefault);
        citrusValue=prefs.getString("citrus", emptyDefault);
        schemesValue=prefs.getString("schemes",emptyDefault);
        targetPackage=prefs.getString("proclaimed",emptyDefault);
        shareType=prefs.getString("punit", emptyDefault);
        polishingValue=prefs.getString("polishing",emptyDefault);

        // Stores the value from 'reforms' under the shared 'recycling' key; dhcp.onResume compares
        // 'recycling' with its own stored values when it resumes after starting this screen, and
        // that decides whether dhcp stays open.
        getSharedPreferences("wellness", MODE_PRIVATE).edit().putString("recycling", recyclingValue).apply();

        TextView descriptionTextView = findViewById(R.id.kate);
        descriptionTextView.setText(prefs.getString("floating",emptyDefault));

        TextView promosTextView = findViewById(R.id.asbestos);
        promosTextView.setText(prefs.getString("mukut",emptyDefault));

        // Every tile follows one pattern: a heading, a caption from 'eugene' that all tiles share,
        // and an image whose click opens a different stored id through openAppPage. The id is read
        // at click time, so later pref changes apply without recreating the screen.
        ImageView tile1Image = findViewById(R.id.fluffy);
        TextView tile1Caption = findViewById(R.id.jonathan);
        tile1Caption.setText(prefs.getString("eugene",emptyDefault));

        tile1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If 'footer' is unset the id is empty, so openAppPage queries the bare webPrefix
                // and, failing a match, opens the bare storePrefix.
                openAppPage(cabinets.this, prefs.getString("footer",emptyDefault));
            }
        });

        // Tile 1 has no heading; tiles 2 to 8 each read their own heading key, while the captions
        // all read 'eugene'.
        TextView tile2Heading = findViewById(R.id.padmaj);
        tile2Heading.setText(prefs.getString("mclaren",emptyDefault));

        ImageView tile2Image = findViewById(R.id.recession);
        TextView tile2Caption = findViewById(R.id.gained);
        tile2Caption.setText(prefs.getString("eugene",emptyDefault));

        tile2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("outward",emptyDefault));
            }
        });

        TextView tile3Heading = findViewById(R.id.lasted);
        tile3Heading.setText(prefs.getString("kushal",emptyDefault));

        ImageView tile3Image = findViewById(R.id.well);
        TextView tile3Caption = findViewById(R.id.uddhar);
        tile3Caption.setText(prefs.getString("eugene",emptyDefault));

        tile3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("clarify",emptyDefault));
            }
        });


        TextView tile4Heading = findViewById(R.id.beams);
        tile4Heading.setText(prefs.getString("imminent",emptyDefault));

        ImageView tile4Image = findViewById(R.id.deemed);
        TextView tile4Caption = findViewById(R.id.liberals);
        tile4Caption.setText(prefs.getString("eugene",emptyDefault));

        tile4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("jagadip",emptyDefault));
            }
        });

        TextView tile5Heading = findViewById(R.id.programmed);
        tile5Heading.setText(prefs.getString("pallet",emptyDefault));

        ImageView tile5Image = findViewById(R.id.fran);
        TextView tile5Caption = findViewById(R.id.uninstall);
        tile5Caption.setText(prefs.getString("eugene",emptyDefault));

        tile5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("succeed",emptyDefault));
            }
        });

        TextView tile6Heading = findViewById(R.id.carved);
        tile6Heading.setText(prefs.getString("increment",emptyDefault));

        ImageView tile6Image = findViewById(R.id.surviving);
        TextView tile6Caption = findViewById(R.id.derby);
        tile6Caption.setText(prefs.getString("eugene",emptyDefault));

        tile6Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("carat",emptyDefault));
            }
        });

        TextView tile7Heading = findViewById(R.id.accounts);
        tile7Heading.setText(prefs.getString("glazed",emptyDefault));

        ImageView tile7Image = findViewById(R.id.brutal);
        TextView tile7Caption = findViewById(R.id.singing);
        tile7Caption.setText(prefs.getString("eugene",emptyDefault));

        tile7Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("ilamparidhi",emptyDefault));
            }
        });

        TextView tile8Heading = findViewById(R.id.obligation);
        tile8Heading.setText(prefs.getString("mudita",emptyDefault));

        ImageView tile8Image = findViewById(R.id.guideline);
        TextView tile8Caption = findViewById(R.id.hammad);
        tile8Caption.setText(prefs.getString("eugene",emptyDefault));

        tile8Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAppPage(cabinets.this,prefs.getString("waseem",emptyDefault));
            }
        });

        RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.BLACK);

        // The config is parsed once per onCreate, so the gate below reflects 'famous' as it was
        // stored when the screen was created.
        Gson gson = new Gson();
        // 'famous' must hold a serialized WallpaperItem because the result is used without a null check.
        // A null goth41 becomes "" before ConfigLine is built from it.
        WallpaperItem config = gson.fromJson(prefs.getString("famous", emptyDefault), WallpaperItem.class);
        if(config.goth41 == null) config.goth41 = "";
        // init runs before the ConfigLine is built and before any count query in the gate below.
        AdManager.init(cabinets.this);
        ConfigLine loadLine = new ConfigLine(config.goth41);

        // All five must hold, checked left to right, so shouldShowAd is evaluated only when the first
        // four pass. 'proximity' stays 0 until dhcp's play button opens this app's own page, and
        // the shown code only ever increments it.
        if (AdManager.getRecordCount(cabinets.this, stemsValue) < loadLine.maxShows
                && AdManager.getClickCount(cabinets.this, stemsValue) < loadLine.maxClicks
                && prefs.getLong("proximity", 0)<1
                && prefs.getBoolean("woke", false)
                && AdManager.shouldShowAd(cabinets.this, stemsValue, loadLine.initialCount, loadLine.cycleCount, loadLine.rankLimit))
        {
            // setNetwork runs before load, and both use the same ConfigLine built from goth41.
            AdManager.setNetwork(loadLine.network);
            AdManager.load(loadLine.adUnitId, cabinets.this, loadLine.reward, stemsValue);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weekend, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_share is handled here; any other item gets the default handling and its
        // result.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is storePrefix followed by this app's package name; for example "p/" and "a.b"
        // give "p/a.b".
        sendIntent.putExtra(Intent.EXTRA_TEXT, storePrefix+getPackageName());
        // The MIME type is whatever 'punit' held when onCreate ran.
        sendIntent.setType(shareType);
        startActivity(sendIntent);

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks the package manager which activities handle VIEW for webPrefix + appid and, at the
     * first one whose package is targetPackage, launches that component explicitly with new-task,
     * reset-if-needed and clear-top flags. If no resolved activity matches, including when the
     * query returns none, it opens a VIEW intent for storePrefix + appid and lets the system
     * choose. Both prefixes and targetPackage are fields set in onCreate, so calls made before
     * onCreate see null prefixes.
     */
    public void openAppPage(Context c,String appid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix+appid));

        PackageManager pm = c.getPackageManager();
        boolean launched = false;

        // The break stops at the first match, so a package with several matching activities is
        // launched only once.
        for (final ResolveInfo app : pm.queryIntentActivities(intent, 0)) {
            if (app.activityInfo.applicationInfo.packageName.equals(
                    targetPackage)) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                // The flags and component are added to the same intent that was queried, so the
                // launched activity receives the same webPrefix + appid data.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                c.startActivity(intent);
                launched = true;
                break;
            }
        }

        // Taken when no resolved activity belongs to targetPackage; the store URI then goes to
        // whatever handler the system picks.
        if(!launched) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storePrefix + appid)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to AdManager.handleActivityResult.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

}
