/*
 * Checks the patient's private chat-thread list as it appears in PatientTabActivity's
 * Conversations tab. The tests seed chat messages through the ChatBackend stub and consultation
 * states through the test server. They then launch the tabs with launchTabs and reach the threads
 * page with openThreads. Rows are read by adapter position, and a row click is checked for the
 * chat intent it starts. Activities are kept in controllers so that closeScreens can destroy them
 * after each test.
 */
package co.weldania.ui.threads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.R;
import co.weldania.ui.chat.ChatActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.Gson;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.chat.ChatBackend;

public class PrivateThreadsFragmentTest extends ServerTest {

    private final ChatBackend backend = ChatBackend.get();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Each controller was brought up by setup(), so it is paused and stopped before it is
            // destroyed.
            controller.pause().stop().destroy();
        }
    }

    private PatientTabActivity launchTabs() {
        ActivityController<PatientTabActivity> controller = Robolectric.buildActivity(PatientTabActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The Conversations tab's threads page, as the patient opens it. */
    private View openThreads(PatientTabActivity tabs) {
        ((AHBottomNavigation) tabs.findViewById(com.zalvelin.patient.R.id.patient_bottom_navigation)).getChildAt(3).performClick();
        // The tab's fragment, tagged "consultation", is added asynchronously, and its threads
        // child must be resumed before its view is used.
        idleUntil(() -> tabs.getSupportFragmentManager().findFragmentByTag("consultation") != null);
        Fragment chatTab = tabs.getSupportFragmentManager().findFragmentByTag("consultation");
        idleUntil(() -> chatTab.getChildFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof PrivateThreadsFragment && fragment.isResumed()));
        // Returns the view of the first child fragment.
        return chatTab.getChildFragmentManager().getFragments().get(0).getView();
    }

    private static TextView textView(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void thePatientsThreadsShowWithTheirDoctorsAndOpenTheChat() {
        signIn();
        String me = AppConstants.getPatientFirebaseUserId();
        backend.sendMessage("doctor-5", me, "How are you feeling?");
        backend.sendMessage("doctor-4", me, "Your results are ready");
        // Gives doctor 4 the consultation state "request", which the row shows as "Request sent";
        // doctor-5 gets no state, so its status view stays gone.
        server.consultations.addDoctorState(AppConstants.getPatientId(), 4, "request");
        PatientTabActivity tabs = launchTabs();
        // The admin's entity id is only known once the tabs have loaded it, so the admin message
        // can be sent only after this wait.
        idleUntil(() -> AppConstants.isChatSdkLoggedIn() && !AppUtil.getAdminFirebaseEntityId(tabs).isEmpty());
        backend.sendMessage(AppUtil.getAdminFirebaseEntityId(tabs), me, "Welcome");

        RecyclerView list = openThreads(tabs).findViewById(R.id.list_threads);
        // Three threads exist, but only the two doctor threads are listed; the admin's "Welcome"
        // thread is not among the rows.
        idleUntil(() -> list.getChildCount() == 2);
        // Rows are taken by adapter position, not by child index. Position 0 holds doctor-4's
        // thread, which was messaged after doctor-5's.
        View doctorRow = list.findViewHolderForAdapterPosition(0).itemView;
        View otherRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Dr. Thida Soe", textView(doctorRow, R.id.thread_row_name_tv).getText().toString());
        assertEquals("Request sent", textView(doctorRow, R.id.thread_row_status_tv).getText().toString());
        assertEquals("Your results are ready", textView(doctorRow, R.id.thread_row_last_message_tv).getText().toString());
        assertEquals(backend.user("doctor-5").getName(), textView(otherRow, R.id.thread_row_name_tv).getText().toString());
        assertEquals(View.GONE, textView(otherRow, R.id.thread_row_status_tv).getVisibility());

        // the other side types and comes online
        backend.setTyping("doctor-5", me, true);
        backend.setOnline("doctor-4", true);
        // A typing flag from doctor-5 replaces its row's last-message text with "typing...".
        // Doctor-4 coming online shows the online marker on row 0. Both are waited for, since the
        // updates arrive asynchronously.
        idleUntil(() -> textView(list.findViewHolderForAdapterPosition(1).itemView, R.id.thread_row_last_message_tv)
                .getText().toString().equals("typing...")
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thread_row_online_view)
                .getVisibility() == View.VISIBLE);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent chat = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(backend.threadBetween(me, "doctor-4").entityId, chat.getStringExtra(ChatActivity.THREAD_ENTITY_ID));
    }

    @Test
    public void aTokenThatTheServerNoLongerTakesIsToldOf() {
        signIn();
        backend.sendMessage("doctor-5", AppConstants.getPatientFirebaseUserId(), "How are you feeling?");
        // Replaces the stored account details after sign-in with ones whose auth token the test
        // server rejects, so the thread loading that follows fails.
        AppConstants.saveAccountDetailsData(new Gson().fromJson("{\"auth_token\":\"expired-token\"}", AccountDetailsModel.class));
        PatientTabActivity tabs = launchTabs();
        idleUntil(AppConstants::isChatSdkLoggedIn);

        View page = openThreads(tabs);
        idleUntil(() -> ShadowToast.showedToast("Auth token is invalid or expired."));
        // After the rejection, no thread row is shown, even though a message from doctor-5 exists.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.list_threads)).getChildCount());
    }

    @Test
    public void withoutAProfileItAsksToAddOne() {
        // Signing in with null as the third argument leads to the no-profile panel, whose button
        // starts PatientSignupFinalActivity.
        signIn("09123456780", "secret", null);
        PatientTabActivity tabs = launchTabs();

        View page = openThreads(tabs);
        assertEquals(View.VISIBLE, page.findViewById(R.id.private_threads_no_profile_relative_layout).getVisibility());
        page.findViewById(R.id.private_threads_add_profile_btn).performClick();
        assertEquals(PatientSignupFinalActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }
}
