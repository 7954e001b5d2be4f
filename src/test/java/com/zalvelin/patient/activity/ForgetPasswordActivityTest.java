/*
 * Checks password recovery from the login screen. resetScreen walks the real path: it opens the
 * login screen for a phone number, taps the forgot-password row, confirms in the popup, and then
 * builds the reset screen from the intent the login screen started. One test resets with the
 * texted code and expects a signed-in session and the FbLinkActivity screen. The other test covers
 * a wrong code, the resend countdown, and the rule that only the newest code works.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.login.PatientLoginActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends ServerTest {

    private static final String PHONE = "+959123456789";

    private ForgetPasswordActivity resetScreen() {
        // The phone is passed under the extra key the login screen reads, so the recovery code is
        // texted to this number.
        PatientLoginActivity login = Robolectric.buildActivity(PatientLoginActivity.class,
                new Intent().putExtra("z_waka_patient_app_phone", PHONE)).setup().get();
        login.findViewById(R.id.relative_forget_password).performClick();
        // The popup is added as a fragment after the click is handled, so the test waits until its
        // tag can be found.
        idleUntil(() -> login.getFragmentManager().findFragmentByTag("Pop Up Dialog") != null);
        ((DialogFragment) login.getFragmentManager().findFragmentByTag("Pop Up Dialog")).getDialog()
                .findViewById(R.id.lab_request_pw).performClick();
        Intent next = nextStartedActivity(login);
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen is built from the exact intent the login screen started, so it gets
        // every extra the login screen set.
        return Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
    }

    /**
     * Both password fields get the same value, so only the code can make the submit fail.
     */
    private static void type(ForgetPasswordActivity reset, String code, String password) {
        ((TextView) reset.findViewById(R.id.txt_code)).setText(code);
        ((TextView) reset.findViewById(R.id.txt_password)).setText(password);
        ((TextView) reset.findViewById(R.id.txt_confirmpassword)).setText(password);
        reset.findViewById(R.id.lab_next).performClick();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCodeAndSignsIn() {
        // Signing in first gives the account a full name, which the reset then restores into
        // AppConstants.
        server.accounts.signIn(PHONE, "old-secret", "Aung Aung");
        ForgetPasswordActivity reset = resetScreen();

        // lastCodeTo returns the newest code the server texted to this phone.
        type(reset, server.accounts.lastCodeTo(PHONE), "new-secret");

        assertEquals(FbLinkActivity.class.getName(), nextStartedActivity(reset).getComponent().getClassName());
        assertTrue(server.accounts.hasPassword(PHONE, "new-secret"));
        assertEquals("Aung Aung", AppConstants.getPatientFullName());
        assertFalse(AppConstants.getAuthToken().isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndResendTextsANewOneAfterTheCountdown() {
        server.accounts.addAccount(PHONE, "old-secret");
        ForgetPasswordActivity reset = resetScreen();
        String firstCode = server.accounts.lastCodeTo(PHONE);

        // The code is chosen so it always differs from the real one: if the texted code is 000000
        // the test types 111111, otherwise it types 000000.
        type(reset, firstCode.equals("000000") ? "111111" : "000000", "new-secret");
        assertEquals("Invalid recovery code.", dialogMessage(reset));
        assertTrue(server.accounts.hasPassword(PHONE, "old-secret"));

        TextView resend = reset.findViewById(R.id.forget_password_resend_btn);
        assertFalse(resend.isEnabled());
        // The resend button stays disabled through the countdown; the looper is moved 61 seconds
        // forward so the countdown ends and the button can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        resend.performClick();
        // A new countdown disables the button again. The confirmation dialog shown after resending
        // is then closed with its OK row.
        idleUntil(() -> !resend.isEnabled());
        ((DialogFragment) reset.getFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog()
                .findViewById(R.id.linear_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a resend the first code is refused, and only the newest texted code resets the
        // password.
        type(reset, firstCode, "new-secret");
        assertEquals("Invalid recovery code.", dialogMessage(reset));
        type(reset, server.accounts.lastCodeTo(PHONE), "new-secret");
        nextStartedActivity(reset);
        assertTrue(server.accounts.hasPassword(PHONE, "new-secret"));
    }
}
