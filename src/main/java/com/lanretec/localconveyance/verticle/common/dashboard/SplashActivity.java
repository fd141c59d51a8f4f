package com.lanretec.localconveyance.verticle.common.dashboard;

import a.b.g.a.m;

import android.os.Bundle;

import app.dashboard.SplashThread;

import com.lanretec.localconveyance.R;

/**
 * Shows the splash layout while SplashThread runs.
 */
public class SplashActivity extends m {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // starting the thread
        SplashThread splashThread = new SplashThread(this);
        splashThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause keeps Back from returning to the splash.
        finish();
    }
}
