/*
 * Shows the two language choices and marks the one in use by greying it out and making it
 * unclickable. Tapping the other choice hands its language code to
 * AppConstants.setLocaleWithRedirect together with SplashActivity. The current language is read
 * from AppConstants.isAppLocaleMy; any locale that is not Myanmar counts as English.
 */
package com.zalvelin.patient.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

public class ChooseLanguageActivity extends AppCompatActivity {

    /**
     * Rows for the two choices, found in initUi and used by both onClickListeners and
     * setSelectedLanguage.
     */
    private LinearLayout myanmarUnicodeLinearLayout, englishLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        initToolbar();
        initUi();
        onClickListeners();
        // This must run after onClickListeners, because setOnClickListener makes a view clickable
        // again and would undo the setClickable(false) applied here.
        setSelectedLanguage();
    }

    private void initToolbar() {
        // Init Toolbar
        Toolbar toolbar = findViewById(R.id.language_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.language));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        myanmarUnicodeLinearLayout = findViewById(R.id.myanmar_unicode_lang_linear_layout);
        englishLinearLayout = findViewById(R.id.english_lang_linear_layout);
    }

    private void setSelectedLanguage() {
        // Only the row of the active language is changed; the other row keeps its listener and
        // stays tappable.
        if (AppConstants.isAppLocaleMy()) {
            myanmarUnicodeLinearLayout.setBackgroundColor(getResources().getColor(R.color.greyBackground));
            myanmarUnicodeLinearLayout.setClickable(false);
            myanmarUnicodeLinearLayout.setFocusable(false);
        } else {
            englishLinearLayout.setBackgroundColor(getResources().getColor(R.color.greyBackground));
            englishLinearLayout.setClickable(false);
            englishLinearLayout.setFocusable(false);
        }
    }

    private void onClickListeners() {
        // Both rows call the same helper with only the language code different, and each redirects
        // to SplashActivity.
        myanmarUnicodeLinearLayout.setOnClickListener(v -> AppConstants.setLocaleWithRedirect(ChooseLanguageActivity.this, AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE, SplashActivity.class));
        englishLinearLayout.setOnClickListener(v -> AppConstants.setLocaleWithRedirect(ChooseLanguageActivity.this, AppUtil.LANGUAGE_CODE_ENGLISH, SplashActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //——————————————–
        // Back Button
        //——————————————–
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the system back key; the super call still runs
            // afterwards for every item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
