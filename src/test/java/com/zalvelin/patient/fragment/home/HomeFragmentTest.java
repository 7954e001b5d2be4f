/*
 * Drives the patient home tab against the stub server. The main test waits for the highlights
 * pager to fill, checks every section's item count, and then clicks each card and checks the
 * screen and extras of the intent that it started. It then opens the admin chat and a
 * pull-to-refresh. Other tests cover an expired stored token (dialog, sign-out to MainActivity),
 * an account with no patient profile (redirect to signup plus a toast), and a repeat of the same
 * home-data EventBus event, which must leave every list's count unchanged. The helpers read
 * adapter counts and consume started intents from the Robolectric shadow.
 */
package com.zalvelin.patient.fragment.home;

import static com.zalvelin.patient.activity.SignedInApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.apiandmodels.model.home.HomeLabDrugOverviewModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.MainActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.activity.article.ArticleListActivity;
import com.zalvelin.patient.activity.offer.OfferListActivity;
import com.zalvelin.patient.activity.promotion.PromotionListActivity;
import com.zalvelin.patient.activity.search_doctor.SearchDoctorActivity;
import com.zalvelin.patient.utils.AppConstants;

import co.weldania.ui.chat.ChatActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class HomeFragmentTest extends ServerTest {

    /**
     * Shared so that each test launches PatientTabActivity the same way. SignedInApp.shown then
     * gives the fragment on screen.
     */
    private final SignedInApp app = new SignedInApp();

    /**
     * Reads the count from the ViewPager2's adapter rather than from its children, so off-screen
     * pages are counted too.
     */
    private static int pages(View home, int pagerId) {
        return ((ViewPager2) home.findViewById(pagerId)).getAdapter().getItemCount();
    }

    /**
     * Adapter count, not laid-out children, so rows scrolled out of view still count.
     */
    private static int items(View home, int listId) {
        return ((RecyclerView) home.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Clicks the view and answers the screen that it started. */
    private static Intent open(PatientTabActivity activity, View home, int viewId) {
        // The click starts its screen synchronously. getNextStartedActivity returns null if
        // nothing was started, and it removes the intent, so consecutive calls each see their own
        // click's screen.
        home.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dashboardShowsHomeDataAndItsCardsOpenTheirScreens() {
        signIn();
        PatientTabActivity activity = app.launch(null);
        View home = shown(activity).getView();
        // The highlights pager is filled only when the home data arrives, so it serves as the
        // signal that every section has been bound.
        idleUntil(() -> pages(home, R.id.home_highlights_view_pager) > 0);

        // The expected counts (3, 2, 3, 5, 5) are the sizes of the stub server's home data.
        assertEquals(3, pages(home, R.id.home_highlights_view_pager));
        assertEquals(2, pages(home, R.id.home_advertise_view_pager));
        assertEquals(3, items(home, R.id.home_promotions_rv));
        assertEquals(5, items(home, R.id.home_offers_rv));
        assertEquals(5, items(home, R.id.home_article_rv));
        // no consultation yet: the status strip is hidden
        assertEquals(View.GONE, home.findViewById(R.id.home_doctor_consultation_recycler_view).getVisibility());

        // Clinical booking and tele-consultation both open the doctor search. They differ only by
        // the SEARCH_TYPE extra.
        Intent clinical = open(activity, home, R.id.home_clinical_booking_card_view);
        assertEquals(SearchDoctorActivity.class.getName(), clinical.getComponent().getClassName());
        assertEquals("clinical-booking", clinical.getStringExtra("SEARCH_TYPE"));
        assertEquals("tele-consultation", open(activity, home, R.id.home_tele_con_card_view).getStringExtra("SEARCH_TYPE"));
        assertEquals(ArticleListActivity.class.getName(),
                open(activity, home, R.id.home_more_articles_btn).getComponent().getClassName());
        Intent allOffers = open(activity, home, R.id.home_more_offers_btn);
        assertEquals(OfferListActivity.class.getName(), allOffers.getComponent().getClassName());
        // The "more offers" list opens without an overview, unlike the drugs card below, which
        // opens the same OfferListActivity with one.
        assertFalse(allOffers.hasExtra("OVERVIEW_MODEL"));
        assertTrue(open(activity, home, R.id.home_lab_investigation_card_view).hasExtra("IS_LAB"));
        assertTrue(open(activity, home, R.id.home_home_visit_card_view).hasExtra("IS_HOME"));
        Intent drugs = open(activity, home, R.id.home_order_drugs_card_view);
        assertTrue(drugs.hasExtra("IS_DRUG"));
        assertEquals(OfferListActivity.class.getName(), drugs.getComponent().getClassName());
        // The overview text comes from the server's home data and travels as a serializable extra.
        assertEquals("Your prescribed medicines delivered to your door.",
                ((HomeLabDrugOverviewModel) drugs.getSerializableExtra("OVERVIEW_MODEL")).getText());
        Intent promotions = open(activity, home, R.id.home_more_promotions_btn);
        assertEquals(PromotionListActivity.class.getName(), promotions.getComponent().getClassName());
        // The promotions screen is handed the three promotions that the home row already shows, so
        // it needs no new request.
        assertEquals(3, ((List<?>) promotions.getSerializableExtra("PROMOTION_DATA")).size());

        // the admin chat opens once the patient is signed in to chat and the admin's chat identity has come
        idleUntil(() -> AppConstants.isChatSdkLoggedIn() && !AppUtil.getAdminFirebaseEmail(activity).isEmpty());
        // Unlike the other cards, this click can start its screen only after asynchronous work.
        // That is why the test waits with peek before consuming the intent.
        home.findViewById(R.id.home_talk_to_z_waka_card_view).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh loads the home data again
        server.home.setLocation("09123456789", "Mandalay");
        ((HomeFragment) shown(activity)).onRefresh();
        TextView location = activity.findViewById(R.id.main_toolbar_location_tv);
        // The new location comes only from the reloaded home data, so seeing it in the toolbar
        // proves that onRefresh fetched again.
        idleUntil(() -> location.getText().toString().equals("Mandalay"));
    }

    @Test
    public void anExpiredTokenAsksToSignInAgain() {
        signIn();
        // Overwrites the token that signIn stored, so that the app's first request with it is
        // refused.
        new TinyDB(RuntimeEnvironment.getApplication()).putString(AppUtil.AUTH_TOKEN, "expired");
        PatientTabActivity activity = app.launch(null);
        // The token check happens after launch, on the server's answer, so the dialog is awaited
        // rather than expected at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.incorrect_token_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads back to MainActivity. The final check shows that the stored
        // token was also cleared to an empty string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppConstants.getAuthToken());
    }

    @Test
    public void withNoProfileTheCardsAskForOne() {
        // With null as the third argument the account has no patient profile, so any booking card
        // must first send the user to the signup form.
        signIn("09123456780", "secret", null);
        PatientTabActivity activity = app.launch(null);
        View home = shown(activity).getView();
        assertEquals(PatientSignupFinalActivity.class.getName(),
                open(activity, home, R.id.home_clinical_booking_card_view).getComponent().getClassName());
        assertEquals(activity.getString(R.string.you_need_to_add_a_patient_profile_to_get_started_it_just_takes_you_30_seconds),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeListsHandedOverAgainStillShow() {
        signIn();
        // Captures the posted home-data event so that the test can post the very same object a
        // second time.
        Answer answer = new Answer("get_home_data_home_fragment");
        // Registered before launch so that it is already subscribed when the home data arrives.
        EventBus.getDefault().register(answer);
        View home = shown(app.launch(null)).getView();
        // Both conditions are needed: the event being captured, and the UI having been bound from
        // it.
        idleUntil(() -> answer.event != null && pages(home, R.id.home_highlights_view_pager) > 0);
        int doctors = items(home, R.id.home_tele_consultation_rv);

        // the same answer, so each row's adapter is given the very list that it shows
        EventBus.getDefault().post(answer.event);
        // The always-true condition only lets the work queued by the second post run before the
        // counts are read.
        idleUntil(() -> true);
        assertEquals(3, pages(home, R.id.home_highlights_view_pager));
        assertEquals(2, pages(home, R.id.home_advertise_view_pager));
        assertEquals(3, items(home, R.id.home_promotions_rv));
        assertEquals(5, items(home, R.id.home_article_rv));
        assertTrue(doctors > 0);
        // Both the recorded doctor count and the unchanged count matter. A second delivery must
        // not empty or double the tele-consultation row.
        assertEquals(doctors, items(home, R.id.home_tele_consultation_rv));
    }
}
