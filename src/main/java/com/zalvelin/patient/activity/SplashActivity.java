/*
 * Picks the first real screen from the stored auth token and finishes at once.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvelin.patient.utils.AppConstants;

/**
 * Launcher. Signed out it opens the entry screen; signed in it opens the tabs, handing on the
 * extras ("action") that a restart put on it.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.isEmpty treats null and empty alike, so a token that was never stored also
        // means signed out.
        if (TextUtils.isEmpty(AppConstants.getAuthToken())) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, PatientTabActivity.class).putExtras(getIntent()));
        }
        // Finishing keeps the launcher off the back stack.
        finish();
    }
}
