/*
 * Tests the patient sign-in path: a phone number entered on `MainActivity` leads to
 * `PatientLoginActivity`, which signs in with a password or a linked Facebook account against the
 * test server's accounts. Each test checks the next screen started and the values stored in
 * `AppConstants`.
 */
package com.zalvelin.patient.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.FbLinkActivity;
import com.zalvelin.patient.activity.MainActivity;
import com.zalvelin.patient.activity.SplashActivity;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PatientLoginActivityTest extends ServerTest {

    private static final String PHONE = "+959123456789";

    /**
     * Clears the Facebook test user after each test, so a user set in one test cannot sign in
     * during the next.
     */
    @After
    public void signOutOfFacebook() {
        LoginManager.setSignedInUserForTest(null, null);
    }

    /** Next on the entry screen for a known phone: answers the login screen it opens. */
    private PatientLoginActivity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.txt_phone)).setText("09123456789");
        main.findViewById(R.id.lab_next).performClick();
        Intent next = nextStartedActivity(main);
        assertEquals(PatientLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PatientLoginActivity.class, next).setup().get();
    }

    @Test
    public void aPasswordSignsInAndOffersToLinkFacebook() {
        server.accounts.signIn(PHONE, "secret", "Aung Aung");
        PatientLoginActivity login = loginScreen();
        // The Facebook button is hidden for an account with no linked Facebook.
        assertFalse(login.findViewById(R.id.linear_fb).isShown());

        ((TextView) login.findViewById(R.id.txt_password)).setText("secret");
        login.findViewById(R.id.linear_login).performClick();

        assertEquals(FbLinkActivity.class.getName(), nextStartedActivity(login).getComponent().getClassName());
        assertEquals(PHONE, AppConstants.getPhoneNumber());
        assertEquals("Aung Aung", AppConstants.getPatientFullName());
        assertFalse(AppConstants.isFbLinked());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndAnEmptyOneTheFieldError() {
        server.accounts.addAccount(PHONE, "secret");
        PatientLoginActivity login = loginScreen();
        TextView password = login.findViewById(R.id.txt_password);

        // An empty password is stopped with a field error, shown on the password field.
        login.findViewById(R.id.linear_login).performClick();
        assertEquals(login.getString(R.string.enter_password), password.getError().toString());

        password.setText("wrong");
        login.findViewById(R.id.linear_login).performClick();
        assertEquals("Incorrect phone number or password.", dialogMessage(login));
        // A failed login leaves the auth token empty.
        assertTrue(AppConstants.getAuthToken().isEmpty());
    }

    @Test
    public void aLinkedFacebookAccountSignsInWithFacebook() {
        server.accounts.signIn(PHONE, "secret", "Aung Aung");
        server.accounts.linkFacebook(PHONE, "fb-1001");
        PatientLoginActivity login = loginScreen();

        // With no Facebook user signed in, the tap starts no screen.
        login.findViewById(R.id.linear_fb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once a matching Facebook user is set, the same tap signs in and goes to the splash
        // screen.
        LoginManager.setSignedInUserForTest("fb-1001", "Aung Aung");
        login.findViewById(R.id.linear_fb).performClick();

        assertEquals(SplashActivity.class.getName(), nextStartedActivity(login).getComponent().getClassName());
        assertTrue(AppConstants.isFbLinked());
        assertFalse(AppConstants.getAuthToken().isEmpty());
    }
}
