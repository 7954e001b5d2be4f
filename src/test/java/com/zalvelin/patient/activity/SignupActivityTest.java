/*
 * Runs the whole sign-up path across four screens: phone entry, send code, code check and
 * password. Each screen is built from the intent the one before it started. The helper returns the
 * intent the password screen starts. The two tests tell a new phone, which goes on to the profile
 * form, from an existing account that has no password, which goes to the splash and is signed in.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignupActivityTest extends ServerTest {

    /**
     * The international form that the send-code screen shows after "09123456789" is typed on the
     * entry screen; the server's accounts are looked up under this form too.
     */
    private static final String PHONE = "+959123456789";

    /** Types the phone on the entry screen, sends the code, types it and sets the password; answers the next screen's intent. */
    private Intent signUpFromTheEntryScreen(String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.txt_phone)).setText("09123456789");
        main.findViewById(R.id.lab_next).performClick();
        Intent next = nextStartedActivity(main);
        assertEquals(SendVerificationCode.class.getName(), next.getComponent().getClassName());

        SendVerificationCode send = Robolectric.buildActivity(SendVerificationCode.class, next).setup().get();
        assertEquals(PHONE, ((TextView) send.findViewById(R.id.send_code_phone_tv)).getText().toString());
        send.findViewById(R.id.send_code_btn).performClick();
        next = nextStartedActivity(send);

        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get();
        ((TextView) verify.findViewById(R.id.txt_code)).setText(server.accounts.lastCodeTo(PHONE));
        verify.findViewById(R.id.lab_submit).performClick();
        next = nextStartedActivity(verify);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());

        Activity signup = Robolectric.buildActivity(SignupActivity.class, next).setup().get();
        ((TextView) signup.findViewById(R.id.txt_password)).setText(password);
        ((TextView) signup.findViewById(R.id.txt_confirmpassword)).setText(password);
        signup.findViewById(R.id.lab_submit).performClick();
        return nextStartedActivity(signup);
    }

    @Test
    public void aNewPhoneSignsUpWithTheTextedCodeAndGoesOnToTheProfile() {
        Intent next = signUpFromTheEntryScreen("secret1");

        assertEquals(PatientSignupFinalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.accounts.hasPassword(PHONE, "secret1"));
        // The session is kept in AppConstants: the phone, and a positive account id from the
        // server.
        assertEquals(PHONE, AppConstants.getPhoneNumber());
        assertTrue(AppConstants.getAccountId() > 0);
    }

    @Test
    public void anAccountWithNeitherPasswordNorFacebookSetsItsPasswordAndSignsIn() {
        // An account for the phone exists before the flow starts, so the password screen sets that
        // account's password and signs it in instead of leading to the profile form.
        server.accounts.signIn(PHONE, null, "Aung Aung");

        Intent next = signUpFromTheEntryScreen("secret2");

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.accounts.hasPassword(PHONE, "secret2"));
        assertEquals("Aung Aung", AppConstants.getPatientFullName());
    }
}
