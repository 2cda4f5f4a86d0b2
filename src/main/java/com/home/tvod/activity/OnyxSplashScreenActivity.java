/*
 * Full-screen splash shown at launch. It loads the splash image, checks the network, wipes the
 * stored preferences and records in them whether the device runs in television UI mode (1) or not
 * (0), a value MylibraryListing reads for text sizes and item layouts. After a fixed delay a
 * posted runnable opens the login screen and finishes the splash; onDestroy removes that runnable
 * if the splash ends first.
 */
package com.home.tvod.activity;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

public class OnyxSplashScreenActivity extends AppCompatActivity {
    ImageView imageView;
    private SharedPreferences ip_pref;
    private String ipAddressStr;
    PreferenceManager preferenceManager;
    DisplayMetrics metrics;
    int width = 0, height = 0;
    String userIdStr;

    TextView noDataTextView;
    Activity activity;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before setContentView, because a window feature cannot
        // be requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        imageView = (ImageView) findViewById(R.id.splshhhh);
        Glide.with(this).load(R.drawable.splash).into(imageView);
        Util.checkNetwork(OnyxSplashScreenActivity.this);
        ip_pref = getSharedPreferences("ipPreferences", Context.MODE_PRIVATE);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        // Every launch clears the stored preferences. It must run before the layout flag is
        // written below, or the flag would be wiped.
        preferenceManager.clearSharedPrefs();
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            preferenceManager.setTvlayoutToPref(1);
        } else {
            preferenceManager.setTvlayoutToPref(0);
        }
        // Delay in milliseconds before the login screen opens.
        int SPLASH_TIME_OUT = 3000;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            // Open the login screen once the splash delay has passed

            @Override
            public void run() {
                Intent i = new Intent(OnyxSplashScreenActivity.this, StudioOnyxLoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);

                // Finishing removes the splash from the back stack, so back from login does not
                // return here.
                OnyxSplashScreenActivity.this.finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash with back during the delay ends it; the login screen is then not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
