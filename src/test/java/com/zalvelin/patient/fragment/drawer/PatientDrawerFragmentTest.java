/*
 * Checks the drawer fragment tagged "drawer" on the signed-in tab screen: its profile list, its
 * rows that start other screens, profile switching, logout with and without a network, and
 * refresh. Tests launch the screen through SignedInApp, wait for the profile list adapter, then
 * click rows and read the intents Robolectric records. profilesAnswer queries the server directly
 * with a token, so a test can tell whether logout ended that token on the server side.
 */
package com.zalvelin.patient.fragment.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.AccessToken;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.AboutActivity;
import com.zalvelin.patient.activity.ChooseLanguageActivity;
import com.zalvelin.patient.activity.MainActivity;
import com.zalvelin.patient.activity.PatientChangePasswordActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.activity.SplashActivity;
import com.zalvelin.patient.activity.account.AccountActivity;
import com.zalvelin.patient.activity.wallet.activity.FinanceActivity;
import com.zalvelin.patient.utils.AppConstants;

import co.weldania.firebase.push.FirebasePushToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.chat.ChatBackend;

public class PatientDrawerFragmentTest extends ServerTest {

    /**
     * Both sign-ins in the first test use this number so the second adds a profile to the same
     * account, and logout looks up the device tokens stored for it.
     */
    private static final String PHONE = "09123456789";

    private final SignedInApp app = new SignedInApp();

    private static View drawer(PatientTabActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("drawer").getView();
    }

    private static RecyclerView profiles(PatientTabActivity activity) {
        return drawer(activity).findViewById(R.id.recycler_mycustody);
    }

    /** Clicks the drawer's row and answers the name of the screen that it started. */
    private static String open(PatientTabActivity activity, int rowId) {
        drawer(activity).findViewById(rowId).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // its own click started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerListsProfilesSwitchesProfileAndOpensItsScreens() {
        signIn(PHONE, "secret", "Aung Aung");
        signIn(PHONE, "secret", "Mya Mya");
        PatientTabActivity activity = app.launch(null);
        // Waiting for the adapter to be set lets the profile list load before any rows are read.
        idleUntil(() -> profiles(activity).getAdapter() != null);

        RecyclerView list = profiles(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Aung Aung", ((TextView) list.getChildAt(0).findViewById(R.id.profile_patient_name_tv)).getText().toString());

        assertEquals(AboutActivity.class.getName(), open(activity, R.id.linear_about));
        assertEquals(PatientChangePasswordActivity.class.getName(), open(activity, R.id.linear_change_password));
        assertEquals(PatientSignupFinalActivity.class.getName(), open(activity, R.id.linear_add_patient_profile));
        assertEquals(ChooseLanguageActivity.class.getName(), open(activity, R.id.linear_patient_language));
        assertEquals(FinanceActivity.class.getName(), open(activity, R.id.linear_check_balance));
        assertEquals(AccountActivity.class.getName(), open(activity, R.id.linear_account));

        // tapping the other profile makes it the active one and starts the app again
        list.getChildAt(1).performClick();
        // Switching profile restarts the app at SplashActivity with the action extra
        // profile_not_completed_event, and the stored patient name is already the chosen
        // profile's.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("profile_not_completed_event", restart.getStringExtra("action"));
        assertEquals("Mya Mya", AppConstants.getPatientFullName());
    }

    @Test
    public void logoutSignsOutEverywhereAndEndsTheToken() throws IOException {
        signIn();
        String token = AppConstants.getAuthToken();
        // A Facebook access token is set so the test can see logout clear it.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-1", new HashSet<>()));
        PatientTabActivity activity = app.launch(null);
        // the drawer's profile list, which stores the token again, comes before the logout
        idleUntil(() -> AppUtil.getFcmTokenStatus(activity) && ChatBackend.get().currentUserId() != null
                && profiles(activity).getAdapter() != null);

        // The results of logout are checked only after it has started MainActivity, which the test
        // waits for.
        drawer(activity).findViewById(R.id.linear_logout).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After logout the stored token is empty and the chat user and Facebook token are gone.
        // The server no longer lists this device's FCM token for the phone, and it refuses the old
        // token.
        assertEquals("", AppConstants.getAuthToken());
        assertNull(ChatBackend.get().currentUserId());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(server.home.deviceTokens(PHONE).contains(FirebasePushToken.getFcmToken()));
        assertTrue(profilesAnswer(token).contains("Auth token is invalid or expired."));
    }

    @Test
    public void withNoConnectionLogoutAndRefreshStopAtOnce() throws IOException {
        signIn();
        String token = AppConstants.getAuthToken();
        PatientTabActivity activity = app.launch(null);
        idleUntil(() -> profiles(activity).getAdapter() != null);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        drawer(activity).findViewById(R.id.linear_logout).performClick();
        // Offline, logout only shows a connection error toast: the token stays stored and the
        // server still accepts it.
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertEquals(token, AppConstants.getAuthToken());
        assertTrue(profilesAnswer(token).contains("\"success\""));

        // a pull to refresh the profiles stops spinning when the request cannot go out
        SwipeRefreshLayout refresh = drawer(activity).findViewById(R.id.refresh_drawer);
        // The spinner is set by hand and onRefresh is called directly, as a pull would do; the
        // wait ends when the fragment stops the spinner.
        refresh.setRefreshing(true);
        ((PatientDrawerFragment) activity.getSupportFragmentManager().findFragmentByTag("drawer")).onRefresh();
        idleUntil(() -> !refresh.isRefreshing());
    }

    /** What the server answers to a profile list request with this token. */
    private String profilesAnswer(String token) throws IOException {
        // Posts to the profile list endpoint with the app's Authorization header and the given
        // token, then returns the whole body decoded as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl()
                + "api/v2/patient_account.get_patient_profiles").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", AppUtil.getAuthorization());
        connection.setRequestProperty("Auth-Token", token);
        // try-with-resources closes the stream whatever the read does.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anErrorAnswerToTheProfileListStillShowsTheList() {
        signIn();
        // the session has ended on the server: the profile list answers with an error and no account details
        new TinyDB(RuntimeEnvironment.getApplication()).putString(AppUtil.AUTH_TOKEN, "expired");
        PatientTabActivity activity = app.launch(null);
        idleUntil(() -> profiles(activity).getAdapter() != null);
        // An error answer still sets the list's adapter, with no rows.
        assertEquals(0, profiles(activity).getAdapter().getItemCount());
    }
}
