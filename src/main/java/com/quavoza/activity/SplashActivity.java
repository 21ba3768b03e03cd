/*
 * Shows the splash layout, creates the shared ad loader, and after a two-second delay replaces
 * itself with the home screen.
 */
package com.quavoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quavoza.R;
import com.quavoza.helper.AdsClass;

/**
 * The launcher: starts loading the interstitial ad, then opens MainActivity after a short delay.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so later screens can reach the one ad loader made here. It stays null until this
     * activity's onCreate has run.
     */
    public static AdsClass adsClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adsClass = new AdsClass(getApplicationContext());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back on the home screen
                // leaves the app instead of showing this screen again.
                finish();
            }
        }, 2000);
    }
}
