/*
 * Checks where the splash screen leads. With nobody signed in it opens the entry screen. Once
 * signed in it opens the tab screen and copies the action extra onto that intent.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvelin.patient.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends ServerTest {

    @Test
    public void signedOutItOpensTheEntryScreenSignedInTheTabsWithTheAction() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStartedActivity(splash).getComponent().getClassName());

        signIn();
        // The second splash is built after signIn, so it sees the stored session.
        splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("action", "first_profile_creation_event")).setup().get();
        Intent next = nextStartedActivity(splash);
        assertEquals(PatientTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("first_profile_creation_event", next.getStringExtra("action"));
    }
}
