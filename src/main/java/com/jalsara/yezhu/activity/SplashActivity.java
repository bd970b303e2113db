/*
 * Shows the splash layout for about two seconds, then opens LoginActivity and finishes itself.
 */
package com.jalsara.yezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jalsara.yezhu.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_splash, null));
        // The wait runs on a worker thread so the UI thread stays free; the switch is posted back
        // with runOnUiThread, and an interrupt skips it silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterLoginActivity();
                        }
                    });
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    /**
     * finish removes the splash from the back stack, so pressing back from login does not return
     * here.
     */
    private void enterLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


}
