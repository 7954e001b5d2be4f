/*
 * Checks the change-password screen: a correct current password with a matching confirmation
 * replaces the stored password and closes the screen. A reply that arrives while the screen is
 * paused still closes it. A mismatch is caught on the new-password field before any request, and a
 * wrong current password is flagged on its own field after the server refuses it.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PatientChangePasswordActivityTest extends ServerTest {

    /**
     * Each call types all three fields and submits, so a test can vary only the field it checks.
     */
    private static void type(PatientChangePasswordActivity screen, String current, String password, String confirm) {
        ((TextView) screen.findViewById(R.id.txt_current_password)).setText(current);
        ((TextView) screen.findViewById(R.id.txt_new_password)).setText(password);
        ((TextView) screen.findViewById(R.id.txt_confirmpassword)).setText(confirm);
        screen.findViewById(R.id.lab_submit).performClick();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() {
        String phone = signIn("+959123456789", "old-secret", "Aung Aung").getPhone();
        PatientChangePasswordActivity screen = Robolectric.buildActivity(PatientChangePasswordActivity.class).setup().get();

        type(screen, "old-secret", "new-secret", "new-secret");

        // The screen finishes only after the server has accepted the change, so the test waits for
        // isFinishing.
        idleUntil(screen::isFinishing);
        assertTrue(server.accounts.hasPassword(phone, "new-secret"));
        assertFalse(server.accounts.hasPassword(phone, "old-secret"));
    }

    @Test
    public void theAnswerThatComesWhileTheScreenIsPausedStillClosesIt() {
        String phone = signIn("+959123456789", "old-secret", "Aung Aung").getPhone();
        ActivityController<PatientChangePasswordActivity> controller =
                Robolectric.buildActivity(PatientChangePasswordActivity.class).setup();

        // The submit and the pause both run while the test holds the server object's monitor.
        synchronized (server) {
            // the user leaves the screen before the server answers
            type(controller.get(), "old-secret", "new-secret", "new-secret");
            controller.pause();
        }

        // After the pause, the reply must still make the paused screen finish.
        idleUntil(controller.get()::isFinishing);
        assertTrue(server.accounts.hasPassword(phone, "new-secret"));
    }

    @Test
    public void aWrongCurrentPasswordOrAMismatchIsFlaggedOnItsField() {
        String phone = signIn("+959123456789", "old-secret", "Aung Aung").getPhone();
        PatientChangePasswordActivity screen = Robolectric.buildActivity(PatientChangePasswordActivity.class).setup().get();

        // The mismatch is flagged on the new-password field without any request reaching the
        // server.
        type(screen, "old-secret", "new-secret", "other");
        assertEquals(screen.getString(R.string.password_not_match),
                ((TextView) screen.findViewById(R.id.txt_new_password)).getError().toString());

        // A wrong current password is refused by the server, so its error appears only after the
        // reply; the test waits for it.
        type(screen, "wrong", "new-secret", "new-secret");
        TextView current = screen.findViewById(R.id.txt_current_password);
        idleUntil(() -> current.getError() != null);
        assertEquals(screen.getString(R.string.incorrect_current_password), current.getError().toString());
        assertFalse(screen.isFinishing());
        assertTrue(server.accounts.hasPassword(phone, "old-secret"));
    }
}
