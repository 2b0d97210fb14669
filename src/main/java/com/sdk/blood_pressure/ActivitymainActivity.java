package com.sdk.blood_pressure;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.ads.consent.ConsentStatus;

/**
 * Launcher screen: one button for each screen of the app. It starts the consent check and asks for
 * the permissions the camera and recording screens need.
 */
public class ActivitymainActivity extends Activity {

    /**
     * Every screen switches on this to build its ad requests. GdprHelper writes it; it stays
     * UNKNOWN (treated as non-personalized) until consent is known, and is never null.
     */
    public static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitymain);
        findViewById(R.id.workup).setOnClickListener(mClickListener);
        findViewById(R.id.monitering).setOnClickListener(mClickListener);
        findViewById(R.id.precise).setOnClickListener(mClickListener);
        findViewById(R.id.history).setOnClickListener(mClickListener);
        findViewById(R.id.list).setOnClickListener(mClickListener);
        findViewById(R.id.info).setOnClickListener(mClickListener);
        new GdprHelper(this).initialise();
        // Below Android 6 these are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.workup:
                    startActivity(new Intent(ActivitymainActivity.this, Workup.class));
                    break;
                case R.id.monitering:
                    startActivity(new Intent(ActivitymainActivity.this, Monitering.class));
                    break;
                case R.id.precise:
                    startActivity(new Intent(ActivitymainActivity.this, MainActivity1.class));
                    break;
                case R.id.history:
                    startActivity(new Intent(ActivitymainActivity.this, History.class));
                    break;
                case R.id.list:
                    startActivity(new Intent(ActivitymainActivity.this, List_activit.class));
                    break;
                case R.id.info:
                    startActivity(new Intent(ActivitymainActivity.this, Info.class));
                    break;
            }
        }
    };
}
