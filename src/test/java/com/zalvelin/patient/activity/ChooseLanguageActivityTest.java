/*
 * Checks that choosing Myanmar on the language screen stores the Myanmar Unicode locale in
 * AppConstants and restarts the app at SplashActivity with a cleared task. A new language screen
 * then marks the stored language by making its row the one that cannot be clicked.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseLanguageActivityTest extends ServerTest {

    @Test
    public void aRowStoresTheLocaleAndRestartsAtSplashWithTheCurrentOneSelected() {
        ChooseLanguageActivity screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        // With the default locale English is current, so its row is not clickable and the other
        // languages' rows are.
        assertFalse(screen.findViewById(R.id.english_lang_linear_layout).isClickable());
        assertTrue(screen.findViewById(R.id.myanmar_unicode_lang_linear_layout).isClickable());

        screen.findViewById(R.id.myanmar_unicode_lang_linear_layout).performClick();

        Intent next = nextStartedActivity(screen);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Tested by masking, so other flags may be set as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE, AppConstants.getAppLocale());
        // A fresh screen reads the stored locale, so the two rows swap clickability.
        screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        assertFalse(screen.findViewById(R.id.myanmar_unicode_lang_linear_layout).isClickable());
        assertTrue(screen.findViewById(R.id.english_lang_linear_layout).isClickable());
    }
}
