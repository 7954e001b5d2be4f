/*
 * Reads the package's versionName and shows it through the version_name string, or leaves the text
 * blank when the name can't be read.
 */
package com.zalvelin.patient.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

/**
 * Shows the app's name and its version (the manifest's versionName).
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate and setContentView, so whatever it changes on this
        // activity is in effect before the views and strings load.
        AppConstants.setLocaleIfLngIsMy(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        String versionName = getVersionName();
        TextView versionTv = findViewById(R.id.about_version_tv);
        // An empty name, from a null versionName or a missing package, blanks the text instead of
        // filling the template with nothing.
        versionTv.setText(versionName.isEmpty() ? "" : getString(R.string.version_name, versionName));
    }

    private String getVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
