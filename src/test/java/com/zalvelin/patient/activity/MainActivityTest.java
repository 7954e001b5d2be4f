/*
 * Checks the first screen, where the user picks a language and enters a phone number. Tapping a
 * language label stores the locale and recreates the activity, so the controller then holds a new
 * instance with translated text and the chosen label highlighted. An invalid number shows a field
 * error and sends nothing to the server.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ServerTest {

    @Test
    public void theLanguageLabelsStoreTheLocaleAndRecreateTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // English is the stored locale before any tap.
        assertEquals(AppUtil.LANGUAGE_CODE_ENGLISH, AppConstants.getAppLocale());

        MainActivity before = controller.get();
        before.findViewById(R.id.main_unicode_tv).performClick();
        // The recreated activity is a new object, so the test waits until the controller returns
        // an instance other than the one tapped.
        idleUntil(() -> controller.get() != before);
        assertEquals(AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE, AppConstants.getAppLocale());
        TextView myanmar = controller.get().findViewById(R.id.main_unicode_tv);
        // The chosen label is drawn in the accent colour.
        assertEquals(controller.get().getColor(R.color.colorAccent), myanmar.getCurrentTextColor());
        // The next button's text is read from the recreated screen to show that the resources
        // reloaded in the new locale.
        assertEquals("ရှေ့ဆက်ရန်", text(controller.get(), R.id.lab_next));

        controller.get().findViewById(R.id.main_english_tv).performClick();
        // Switching back is checked only through the stored locale.
        idleUntil(() -> AppUtil.LANGUAGE_CODE_ENGLISH.equals(AppConstants.getAppLocale()));
    }

    @Test
    public void anInvalidPhoneShowsTheFieldErrorAndSendsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.txt_phone);
        phone.setText("12345");
        activity.findViewById(R.id.lab_next).performClick();
        // The looper is idled so any request the click queued would already have reached the
        // server before the outbox is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.invalid_phone), phone.getError().toString());
        // An empty outbox means no code was texted to the invalid number.
        assertTrue(server.accounts.outbox.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
