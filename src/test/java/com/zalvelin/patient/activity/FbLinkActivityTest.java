/*
 * Checks the screen that links a Facebook account to the signed-in phone account. Each test signs
 * in, sets what LoginManager and GraphRequest will return through their test setters, taps the
 * link row, and then checks the account server and AppConstants. A successful link restarts the
 * app at SplashActivity. A cancelled login or a failed profile request records nothing: skip still
 * restarts the app unlinked, and the link row can be tapped again.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FbLinkActivityTest extends ServerTest {

    /**
     * Both setters are static calls, so they are reset after every test; otherwise the signed-in
     * user or the unreachable flag would carry into the next test.
     */
    @After
    public void signOutOfFacebook() {
        LoginManager.setSignedInUserForTest(null, null);
        GraphRequest.setUnreachableForTest(false);
    }

    @Test
    public void linkLinksTheFacebookAccountAndRestarts() {
        String phone = signIn().getPhone();
        // The Facebook id set here is the one the server must store against the phone after a
        // successful link.
        LoginManager.setSignedInUserForTest("fb-2002", "Aung Aung");
        FbLinkActivity link = Robolectric.buildActivity(FbLinkActivity.class).setup().get();

        link.findViewById(R.id.linear_fbLink).performClick();

        assertEquals(SplashActivity.class.getName(), nextStartedActivity(link).getComponent().getClassName());
        assertEquals("fb-2002", server.accounts.fbIdOf(phone));
        assertTrue(AppConstants.isFbLinked());
    }

    @Test
    public void aCancelledLoginLinksNothingAndSkipRestartsUnlinked() {
        String phone = signIn().getPhone();
        // No Facebook user is set, so the login tap ends without an account and starts no screen.
        FbLinkActivity link = Robolectric.buildActivity(FbLinkActivity.class).setup().get();

        link.findViewById(R.id.linear_fbLink).performClick();
        // The looper is idled so that any pending callback has run before the test asserts that no
        // screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(link).getNextStartedActivity());

        link.findViewById(R.id.lab_skip).performClick();
        assertEquals(SplashActivity.class.getName(), nextStartedActivity(link).getComponent().getClassName());
        assertNull(server.accounts.fbIdOf(phone));
        assertFalse(AppConstants.isFbLinked());
    }

    @Test
    public void aFailedProfileRequestLinksNothingAndLinkCanBeTappedAgain() {
        String phone = signIn().getPhone();
        LoginManager.setSignedInUserForTest("fb-2002", "Aung Aung");
        // Login succeeds but the profile request cannot reach its endpoint, so the link must not
        // be stored.
        GraphRequest.setUnreachableForTest(true);
        FbLinkActivity link = Robolectric.buildActivity(FbLinkActivity.class).setup().get();

        link.findViewById(R.id.linear_fbLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.accounts.fbIdOf(phone));

        // Clearing the flag and tapping again shows the row still works after a failure and that
        // the second attempt links normally.
        GraphRequest.setUnreachableForTest(false);
        link.findViewById(R.id.linear_fbLink).performClick();
        assertEquals(SplashActivity.class.getName(), nextStartedActivity(link).getComponent().getClassName());
        assertEquals("fb-2002", server.accounts.fbIdOf(phone));
    }
}
