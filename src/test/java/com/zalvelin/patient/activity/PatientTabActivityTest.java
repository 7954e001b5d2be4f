/*
 * Drives the patient tab screen through SignedInApp, which opens it by way of the splash screen,
 * against the server that ServerTest provides, and checks where the toolbar, the bottom tabs and
 * the action extras lead. Each test puts data on the server first (a signed-in account, a top-up,
 * a location) because the screen reads it as it starts. The checks then wait on the main looper
 * until the asynchronous answers have arrived. Launching again through the same SignedInApp closes
 * the screen it opened before, so the routing test can go through several actions one after
 * another.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static com.zalvelin.patient.activity.SignedInApp.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.wallet.activity.FinanceActivity;
import com.zalvelin.patient.fragment.consultations.MyChatTabFragment;
import com.zalvelin.patient.fragment.doctors.MyDoctorTabFragment;
import com.zalvelin.patient.fragment.home.HomeFragment;
import com.zalvelin.patient.fragment.profile.PatientProfileFragment;
import com.zalvelin.patient.fragment.records.PatientRecordsTabFragment;

import co.weldania.firebase.push.FirebasePushToken;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class PatientTabActivityTest extends ServerTest {

    private final SignedInApp app = new SignedInApp();

    /**
     * Key under which the tests set and read the location and the device tokens on the server.
     */
    private static final String PHONE = "09123456789";

    /**
     * Advances the main looper's clock by that many milliseconds and runs whatever was posted with
     * a delay up to then; the routing tests use it for steps the screen schedules for later.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void shellShowsHomeToolbarDataAndEachTabsFragment() {
        // The 5,000 top-up is what makes the toolbar read "5,000 " followed by the pt string
        // further down.
        server.wallet.confirmTopUp(signIn().getId(), 5000, "wave");
        server.home.setLocation(PHONE, "Yangon");
        PatientTabActivity activity = app.launch(null);
        // the home data and the device token's registration come in two answers, in either order
        idleUntil(() -> text(activity, R.id.main_toolbar_balance_tv).length() > 0 && AppUtil.getFcmTokenStatus(activity));

        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Aung Aung", text(activity, R.id.toolbar_user_name_tv));
        assertEquals("Yangon", text(activity, R.id.main_toolbar_location_tv));
        assertEquals("5,000 " + activity.getString(R.string.pt), text(activity, R.id.main_toolbar_balance_tv));
        // the push token that the chat backend issued for this install is registered with the server
        String pushToken = FirebasePushToken.getFcmToken();
        assertTrue(server.home.deviceTokens(PHONE).contains(pushToken));
        assertEquals(pushToken, AppUtil.getFcmToken(activity));
        assertTrue(AppUtil.getFcmTokenStatus(activity));
        // the admin's chat identity and the form options are loaded and kept
        idleUntil(() -> AppUtil.getFormOptionModelObject(activity) != null
                && !AppUtil.getAdminFirebaseEmail(activity).isEmpty());
        assertEquals("admin@zalvelin.test", AppUtil.getAdminFirebaseEmail(activity));

        ViewGroup tabs = activity.findViewById(R.id.patient_bottom_navigation);
        Class<?>[] fragments = {HomeFragment.class, MyDoctorTabFragment.class, PatientRecordsTabFragment.class,
                MyChatTabFragment.class, PatientProfileFragment.class};
        // Walks from the last tab down to the first, so even the first click moves away from the
        // Home fragment the screen starts on, and the loop ends back on Home.
        for (int i = fragments.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // The condition is already true, so this only idles the main looper, which commits the
            // fragment change the click queued before the check.
            idleUntil(() -> true);
            assertEquals(fragments[i], shown(activity).getClass());
        }
        // Leaves Home for the records tab first, so the logo's click has something to undo and the
        // wait below shows that the logo returns to Home.
        tabs.getChildAt(2).performClick();
        activity.findViewById(R.id.zalvelin_logo_iv).performClick();
        idleUntil(() -> shown(activity) instanceof HomeFragment);
    }

    @Test
    public void pickingALocationSetsIt() {
        signIn();
        server.home.setLocation(PHONE, "Yangon");
        PatientTabActivity activity = app.launch(null);
        idleUntil(() -> AppUtil.getFormOptionModelObject(activity) != null);

        activity.findViewById(R.id.main_toolbar_location_tv).performClick();
        // The location list is the newest dialog Robolectric has seen; with the options loaded
        // above, its item at position 1 is "Mandalay".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView locations = dialog.getListView();
        assertEquals("Mandalay", locations.getAdapter().getItem(1));
        locations.performItemClick(locations.getAdapter().getView(1, null, locations), 1, 1);
        // The toolbar changes right after the click, before the server has stored the choice; the
        // next two waits check the stored location and the success toast.
        assertEquals("Mandalay", text(activity, R.id.main_toolbar_location_tv));
        idleUntil(() -> server.home.location(PHONE).equals("Mandalay"));
        idleUntil(() -> activity.getString(R.string.location_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balanceOpensFinance() {
        signIn();
        PatientTabActivity activity = app.launch(null);
        activity.findViewById(R.id.main_toolbar_balance_tv).performClick();
        assertEquals(FinanceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void actionExtrasRouteToTheirTabOrTour() {
        signIn();
        server.home.setLocation(PHONE, "Yangon");
        // A friend push opens the doctors tab at once and, within 1,500 ms, moves its pager to the
        // second page (index 1).
        PatientTabActivity activity = app.launch("friend_action_push");
        assertTrue(shown(activity) instanceof MyDoctorTabFragment);
        idleFor(1500);
        ViewPager doctorPages = shown(activity).getView().findViewById(R.id.view_pager);
        assertEquals(1, doctorPages.getCurrentItem());

        // A chat push first shows Home and switches to the chat tab only after a delay of at most
        // 1,500 ms; this launch also closes the screen opened before.
        PatientTabActivity chat = app.launch("chat_push");
        assertTrue(shown(chat) instanceof HomeFragment);
        idleFor(1500);
        assertTrue(shown(chat) instanceof MyChatTabFragment);

        PatientTabActivity incomplete = app.launch("profile_not_completed_event");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(incomplete.getString(R.string.please_complete_yout_profile_information),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button of the incomplete-profile dialog leads to the profile tab.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown(incomplete) instanceof PatientProfileFragment);

        // the tour: the toolbar photo, then (in the drawer) add profile and balance
        PatientTabActivity tour = app.launch("first_profile_creation_event");
        List<String> steps = new ArrayList<>();
        // Each of the three steps appears within a second. The first child of the showcase holds
        // the step's text at index 0 and, at index 1, the view whose click moves on to the next
        // step.
        for (int i = 0; i < 3; i++) {
            idleFor(1000);
            MaterialShowcaseView step = showcase(tour);
            steps.add(((TextView) ((ViewGroup) step.getChildAt(0)).getChildAt(0)).getText().toString());
            ((ViewGroup) step.getChildAt(0)).getChildAt(1).performClick();
        }
        assertEquals(List.of(tour.getString(R.string.click_here_to_open_the_app_drawer),
                tour.getString(R.string.you_can_add_more_profiles),
                tour.getString(R.string.buy_credit_to_use_z_waka_services)), steps);
        // Once all three steps are dismissed, no showcase view is left on the window.
        idleFor(1000);
        assertEquals(null, showcase(tour));
    }

    @Test
    public void leavingBeforeAChatPushOpensItsTabShowsTheTabOnReturn() {
        signIn();
        server.home.setLocation(PHONE, "Yangon");
        PatientTabActivity chat = app.launch("chat_push");
        // Stops the screen before the delayed tab switch is due. The switch must not be lost while
        // the screen is in the background; it must appear once the screen is started and resumed.
        app.controller().pause().stop();
        idleFor(1500);

        app.controller().start().resume();
        assertTrue(shown(chat) instanceof MyChatTabFragment);
    }

    /** The tour step now over the screen, or null. */
    private static MaterialShowcaseView showcase(PatientTabActivity activity) {
        // Looks only at the direct children of the window's decor view and answers the first
        // showcase among them.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) child;
            }
        }
        return null;
    }
}
