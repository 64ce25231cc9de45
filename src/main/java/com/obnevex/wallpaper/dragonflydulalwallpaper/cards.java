/*
 * Shows a full-screen view with one centred line of white text from the 'furry' extra. After the
 * number of milliseconds in the 'providence' extra, it returns RESULT_OK with an empty extra named
 * by the 'milind' preference and closes. It also copies the 'devan' preference into 'recycling',
 * which dhcp.onResume treats as a reason to stay open. With no extras, or a duration of 0 or less,
 * no timer starts and the screen stays until the user leaves it.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class cards extends Activity {
    long durationMillis;
    String messageText;
    Bundle extrasBundle;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extrasBundle = getIntent().getExtras();
        if(extrasBundle == null) {
            durationMillis=0;
            messageText = "";
        } else {
            durationMillis=extrasBundle.getLong("providence");
            // getLong gives 0 for a missing 'providence' key, which also skips the timer below.
            messageText = extrasBundle.getString("furry");
        }

        prefs=getSharedPreferences("wellness", MODE_PRIVATE);
        resultKey=prefs.getString("milind", "");
        prefs.edit().putString("recycling",
                prefs.getString("devan","")).apply();

        // requestWindowFeature has to come before setContentView, so it runs before the layout is
        // built and set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout linLayout = new RelativeLayout(this);

        TextView textview = new TextView(this);
        RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linLayout.setLayoutParams(linLayoutParam);

        textview.setText(messageText);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textview.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams placeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        linLayout.addView(textview,placeParams);
        setContentView(linLayout);

        if(durationMillis>0) {

            // The interval equals the whole duration, so onTick does no work and only onFinish
            // matters; with 3000 the result is sent about 3000 ms after onCreate.
            timer = new CountDownTimer(durationMillis, durationMillis) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Intent localIntent = new Intent();
                    // The caller finds the result under the key read from 'milind'; the value
                    // itself is empty.
                    localIntent.putExtra(resultKey, "");
                    setResult(RESULT_OK, localIntent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is left or recreated before the time is up returns nothing.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
