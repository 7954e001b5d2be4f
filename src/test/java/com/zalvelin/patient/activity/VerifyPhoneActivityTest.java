/*
 * Walks the code check screen through an empty code, a wrong code and a resend, then submits the
 * newest code and expects the password screen next.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VerifyPhoneActivityTest extends ServerTest {

    @Test
    public void aWrongCodeShowsTheServersErrorAndResendTextsANewCodeAfterTheCountdown() {
        String phone = "+959123456789";
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class,
                new Intent().putExtra("z_waka_patient_app_phone", phone)).setup().get();
        TextView code = verify.findViewById(R.id.txt_code);
        // An empty code is refused on the field itself, with the enter_code_err text as its error.
        verify.findViewById(R.id.lab_submit).performClick();
        assertEquals(verify.getString(R.string.enter_code_err), code.getError().toString());

        code.setText("000000");
        verify.findViewById(R.id.lab_submit).performClick();
        // The wrong code reaches the server, and the dialog shows the server's message word for
        // word.
        assertEquals("Invalid verification code.", dialogMessage(verify));

        TextView resend = verify.findViewById(R.id.verify_resend_btn);
        assertFalse(resend.isEnabled());
        // The resend button stays disabled during the countdown; 61 seconds of looper time is
        // enough for the countdown to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Clicking resend disables the button again as the countdown restarts; the code typed next
        // is the newest one texted, the one from the resend.
        idleUntil(() -> !resend.isEnabled());
        code.setText(server.accounts.lastCodeTo(phone));
        verify.findViewById(R.id.lab_submit).performClick();
        assertEquals(SignupActivity.class.getName(), nextStartedActivity(verify).getComponent().getClassName());
    }
}
