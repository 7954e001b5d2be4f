/*
 * Checks the account screen. It shows the signed-in phone and account number, and its one button
 * links or unlinks Facebook, with its text flipping between link_facebook and remove_fb_link. The
 * tests steer the Facebook sign-in and the profile request through test hooks on LoginManager and
 * GraphRequest, and they read the stored Facebook id back from the server.
 */
package com.zalvelin.patient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountActivityTest extends ServerTest {

    /**
     * Resets both static hooks after each test, so a signed-in Facebook user or an unreachable
     * profile request does not carry over into later tests.
     */
    @After
    public void signOutOfFacebook() {
        LoginManager.setSignedInUserForTest(null, null);
        GraphRequest.setUnreachableForTest(false);
    }

    @Test
    public void showsTheAccountAndLinksAndUnlinksFacebook() {
        AccountDetailsModel account = signIn();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(account.getPhone(), ((TextView) screen.findViewById(R.id.account_phone_number_tv)).getText().toString());
        assertEquals(String.valueOf(account.getId()),
                ((TextView) screen.findViewById(R.id.account_account_number_tv)).getText().toString());
        TextView button = screen.findViewById(R.id.account_fb_unlink_btn);
        assertEquals(screen.getString(R.string.link_facebook), button.getText().toString());

        // With no Facebook user signed in, the click stores nothing, and the button stays
        // clickable for another try.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isClickable());
        assertNull(server.accounts.fbIdOf(account.getPhone()));

        // Once a user is signed in, the click stores its id, "fb-3003", with the account on the
        // server.
        LoginManager.setSignedInUserForTest("fb-3003", "Aung Aung");
        button.performClick();
        idleUntil(() -> button.getText().toString().equals(screen.getString(R.string.remove_fb_link)));
        assertEquals("fb-3003", server.accounts.fbIdOf(account.getPhone()));

        button.performClick();
        idleUntil(() -> button.getText().toString().equals(screen.getString(R.string.link_facebook)));
        assertNull(server.accounts.fbIdOf(account.getPhone()));
        assertTrue(button.isClickable());
    }

    @Test
    public void aFailedProfileRequestLetsLinkingBeTriedAgain() {
        AccountDetailsModel account = signIn();
        LoginManager.setSignedInUserForTest("fb-3003", "Aung Aung");
        // With the profile request failing, the click stores no id but leaves the button
        // clickable. Making the request reachable again lets the second click link the account.
        GraphRequest.setUnreachableForTest(true);
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView button = screen.findViewById(R.id.account_fb_unlink_btn);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isClickable());
        assertNull(server.accounts.fbIdOf(account.getPhone()));

        GraphRequest.setUnreachableForTest(false);
        button.performClick();
        idleUntil(() -> "fb-3003".equals(server.accounts.fbIdOf(account.getPhone())));
    }
}
