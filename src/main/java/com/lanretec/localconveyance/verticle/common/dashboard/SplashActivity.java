/*
 * Shows the splash layout and starts SplashThread with this activity. It finishes itself as soon
 * as it is paused, so it does not stay on the back stack once another screen appears.
 */
package com.lanretec.localconveyance.verticle.common.dashboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.dashboard.SplashThread;

import com.lanretec.localconveyance.R;

public class SplashActivity extends AppCompatActivity {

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
        finish();
    }
}
