package com.jalsara.yezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalsara.yezhu.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
        setContentView(inflate);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterMainActivity();
                        }
                    });
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    private void enterMainActivity() {
        Intent mainAct = new Intent(this, LoginActivity.class);
        startActivity(mainAct);
        finish();
    }


}
