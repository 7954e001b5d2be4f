/*
 * Robolectric tests that drive the doctor search list and the doctor profile screen against the
 * inherited test `server`. They check the fields shown on a profile and that the result sent back
 * on Back updates the list row. They also walk a connection through send, cancel, add, remove,
 * reject and accept, and check the error messages of the connection API calls.
 * `generalPractitioners` must run before `openRow`, because it fills `patientId`, and `openRow`
 * stores the intent it captures in `profileIntent` for later steps. `Answers` collects EventBus
 * replies tagged "rules", so a test can make an `ApiMethods` call directly and wait for its reply.
 */
package com.zalvelin.patient.activity.doctor_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.MyDoctorProfileActivity;
import com.zalvelin.patient.activity.search_doctor.SearchDoctorListActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DoctorProfileTest extends ServerTest {

    /**
     * Id of the first patient model returned by `signIn`, used for every server-side request and
     * status lookup in these tests.
     */
    private int patientId;
    /**
     * Intent captured by the latest `openRow`; `receiveResult` needs it to match the result, and
     * its `DOCTOR_PROFILE_MODEL` extra is reused to open the doctor's own profile.
     */
    private Intent profileIntent;

    /** The search list of tele-consultation general practitioners, as a speciality tile opens it. */
    private SearchDoctorListActivity generalPractitioners() {
        patientId = signIn().getPatientModels().get(0).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDoctorListActivity.class)
                .putExtra("QUERY", "General Practitioner").putExtra("TITLE", "General Practitioner")
                .putExtra("ACTION", SearchDoctorListActivity.SearchAction.Speciality)
                .putExtra("SEARCH_TYPE", "tele-consultation");
        SearchDoctorListActivity list = Robolectric.buildActivity(SearchDoctorListActivity.class, intent).setup().get();
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        // Waits for exactly three rows, because the tests open rows 0, 1 and 2.
        idleUntil(() -> doctors.getAdapter().getItemCount() == 3);
        return list;
    }

    /** Clicks a list row and answers the profile screen that it starts, shown once its reload has come. */
    private ActivityController<DoctorProfileActivity> openRow(Activity list, int position) {
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        // Scrolls first because `findViewHolderForAdapterPosition` returns null for rows that are
        // not laid out yet.
        doctors.scrollToPosition(position);
        idleUntil(() -> doctors.findViewHolderForAdapterPosition(position) != null);
        doctors.findViewHolderForAdapterPosition(position).itemView.performClick();
        // `getNextStartedActivity` consumes the recorded intent, so a later call returns the next
        // one started.
        profileIntent = shadowOf(list).getNextStartedActivity();
        ActivityController<DoctorProfileActivity> profile = Robolectric.buildActivity(DoctorProfileActivity.class,
                profileIntent).setup();
        // `setup()` starts the profile's reload; waiting for the swipe refresh to stop means the
        // assertions see the reloaded data.
        idleUntilReloaded(profile.get());
        return profile;
    }

    private static void idleUntilReloaded(DoctorProfileActivity profile) {
        SwipeRefreshLayout refresh = profile.findViewById(R.id.doctor_profile_swipe_refresh_layout);
        idleUntil(() -> !refresh.isRefreshing());
    }

    private static void clickPopupItem(int position) {
        // Takes the most recently shown popup, so it must be called right after the click that
        // opens it; item 0 is the first action listed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        // Builds the item view for that position and passes the position as the id as well.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    @Test
    public void aRowOpensTheReloadedDoctorAndBackUpdatesTheRow() {
        SearchDoctorListActivity list = generalPractitioners();
        // the doctor asks to connect while the patient is looking at the list
        server.doctors.requestFromDoctor(1, patientId);

        DoctorProfileActivity profile = openRow(list, 0).get();
        assertEquals("Dr. Aung Kyaw Min", text(profile, R.id.doctor_profile_doctor_name_tv));
        assertEquals("Doctor ID: 1", text(profile, R.id.doctor_profile_doctor_id_tv));
        assertEquals("General Practitioner", text(profile, R.id.doctor_profile_speciality_tv));
        assertEquals("male, Yangon Region", text(profile, R.id.doctor_profile_gender_state_tv));
        assertEquals("M.B.B.S", text(profile, R.id.doctor_profile_degree_tv));
        assertEquals("Mon-Fri 9:00 AM - 5:00 PM", text(profile, R.id.doctor_profile_clinic_tv));
        assertEquals("5,000 pt", text(profile, R.id.doctor_profile_fee_tv));
        assertTrue(profile.findViewById(R.id.doctor_profile_chat_btn).isEnabled());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.doctor_profile_request_received_linear_layout).getVisibility());

        // Back sets a result but Robolectric does not deliver it, so the test passes it to the
        // list by hand with the captured `profileIntent`.
        profile.onBackPressed();
        Intent result = shadowOf(profile).getResultIntent();
        shadowOf(list).receiveResult(profileIntent, Activity.RESULT_OK, result);
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        idleUntil(() -> doctors.findViewHolderForAdapterPosition(0) != null);
        doctors.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the row again and reading its extra shows that the list replaced row 0's model
        // with the returned one, now marked as requested by the doctor.
        DoctorModel row = (DoctorModel) shadowOf(list).getNextStartedActivity().getSerializableExtra("DOCTOR_PROFILE_MODEL");
        assertEquals("doctor", row.getConnectionStatus().getRequestedBy());

        // a doctor who is booked through hospitals shows them
        DoctorProfileActivity booked = openRow(list, 2).get();
        RecyclerView hospitals = booked.findViewById(R.id.doctor_profile_hospital_rv);
        assertEquals(View.VISIBLE, booked.findViewById(R.id.doctor_profile_booking_linear_layout).getVisibility());
        assertEquals(2, hospitals.getAdapter().getItemCount());
        // The second hospital row must be laid out before its holder can be read.
        idleUntil(() -> hospitals.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Yadanar Specialist Hospital", ((TextView) hospitals.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.item_hospital_name_tv)).getText().toString());
    }

    @Test
    public void opensWithoutADoctor() {
        signIn();
        // Built with no extras: the screen must stay open and leave the name empty.
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class).setup().get();
        assertFalse(profile.isFinishing());
        assertEquals("", text(profile, R.id.doctor_profile_doctor_name_tv));
    }

    @Test
    public void aRequestAcceptedElsewhereLeavesNoConfirmButtonsOnReload() {
        SearchDoctorListActivity list = generalPractitioners();
        // The request id is kept so it can be accepted through the API, outside the profile
        // screen.
        int requestId = server.doctors.requestFromDoctor(1, patientId);
        ActivityController<DoctorProfileActivity> controller = openRow(list, 0);
        View received = controller.get().findViewById(R.id.doctor_profile_request_received_linear_layout);
        assertEquals(View.VISIBLE, received.getVisibility());

        // accepted on the requests list while the profile is in the background
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        answers.of(() -> new ApiMethods(RuntimeEnvironment.getApplication()).acceptDoctorFriendRequest("rules",
                AppConstants.getAuthToken(), patientId, requestId));
        // Pausing and resuming triggers the reload that picks up the change made on the server.
        controller.pause().resume();
        idleUntilReloaded(controller.get());
        assertEquals(View.GONE, received.getVisibility());
        // With no pending request from the doctor, the connection button is enabled again.
        assertTrue(controller.get().findViewById(R.id.doctor_profile_connection_status_fab).isEnabled());
    }

    @Test
    public void sendCancelAddRemoveRejectAndAcceptFromTheProfiles() {
        SearchDoctorListActivity list = generalPractitioners();
        // Row 1 is the doctor whose server id is 2, as the status lookups below show.
        ActivityController<DoctorProfileActivity> controller = openRow(list, 1);
        DoctorProfileActivity profile = controller.get();
        View fab = profile.findViewById(R.id.doctor_profile_connection_status_fab);

        // send a request from the doctor's own profile screen, then cancel it here
        MyDoctorProfileActivity own = Robolectric.buildActivity(MyDoctorProfileActivity.class, new Intent()
                .putExtra("DOCTOR_PROFILE_MODEL", profileIntent.getSerializableExtra("DOCTOR_PROFILE_MODEL"))).setup().get();
        own.findViewById(R.id.doctor_profile_friend_action_floating_action_button).performClick();
        clickPopupItem(0);
        idleUntil(() -> own.getString(R.string.request_sent_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pending", server.doctors.connectionStatus(patientId, 2));
        // Reloads so that the profile sees the pending request; item 0 of its popup then cancels
        // it.
        controller.pause().resume();
        idleUntilReloaded(profile);
        fab.performClick();
        clickPopupItem(0);
        // Waits for the server first, then for the removal toast.
        idleUntil(() -> server.doctors.connectionStatus(patientId, 2) == null);
        idleUntil(() -> profile.getString(R.string.doctor_removed_successfully).equals(ShadowToast.getTextOfLatestToast()));

        // add as trusted doctor
        fab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> profile.getString(R.string.doctor_added_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("accepted", server.doctors.connectionStatus(patientId, 2));

        // remove him again
        fab.performClick();
        // Once accepted, item 0 of the popup removes the doctor.
        clickPopupItem(0);
        idleUntil(() -> profile.getString(R.string.doctor_removed_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.doctors.connectionStatus(patientId, 2));

        // the doctor asks; the profile shows it on its next reload; reject
        server.doctors.requestFromDoctor(2, patientId);
        controller.pause().resume();
        View received = profile.findViewById(R.id.doctor_profile_request_received_linear_layout);
        idleUntil(() -> received.getVisibility() == View.VISIBLE);
        // The connection button is disabled while the confirm and reject buttons are shown.
        assertFalse(fab.isEnabled());
        profile.findViewById(R.id.doctor_profile_reject_btn).performClick();
        idleUntil(() -> received.getVisibility() == View.GONE);
        assertNull(server.doctors.connectionStatus(patientId, 2));

        // he asks again; accept
        server.doctors.requestFromDoctor(2, patientId);
        controller.pause().resume();
        idleUntil(() -> received.getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.doctor_profile_confirm_btn).performClick();
        idleUntil(() -> received.getVisibility() == View.GONE);
        assertEquals("accepted", server.doctors.connectionStatus(patientId, 2));
        assertTrue(fab.isEnabled());
    }

    /**
     * EventBus subscriber that keeps, in arrival order, only replies whose caller tag is "rules".
     * It must be registered before `of` is used.
     */
    public static class Answers {
        final List<NormalResponseModel> list = new ArrayList<>();

        @Subscribe
        public void onAnswer(Event.ObjectEvent<NormalResponseModel> event) {
            // Replies from other callers are ignored, so other traffic cannot shift the indexes
            // `of` relies on.
            if (event.getCaller().equals("rules")) {
                list.add(event.getObject());
            }
        }

        /** Makes the call and answers its answer, once it has come. */
        NormalResponseModel of(Runnable call) {
            // Records the size before the call and returns the first reply added after it; with
            // two replies stored, it waits for a third and returns `list.get(2)`.
            int size = list.size();
            call.run();
            idleUntil(() -> list.size() > size);
            return list.get(size);
        }
    }

    @Test
    public void connectionRulesAnswerTheirErrors() {
        // No search list is opened here, so `patientId` is set directly from the sign-in.
        patientId = signIn().getPatientModels().get(0).getId();
        String token = AppConstants.getAuthToken();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        ApiMethods api = new ApiMethods(RuntimeEnvironment.getApplication());

        // Doctor 99 is not on the server.
        assertEquals("Doctor not found.", answers.of(() -> api.sendFriendRequestToDoctor("rules", token, patientId, 99))
                .getMessage());
        // The id of the request the patient sent is kept to show that the patient cannot accept
        // it.
        int sentId = answers.of(() -> api.sendFriendRequestToDoctor("rules", token, patientId, 2)).getConnectionStatus().getId();
        assertEquals("You have already sent a request to this doctor.",
                answers.of(() -> api.sendFriendRequestToDoctor("rules", token, patientId, 2)).getMessage());
        // a request that the patient sent is not his to confirm
        assertEquals("Request not found.", answers.of(() -> api.acceptDoctorFriendRequest("rules", token, patientId, sentId))
                .getMessage());
        // The patient has no link of any kind with doctor 4.
        assertEquals("You have no connection with this doctor.",
                answers.of(() -> api.unFriendOrCancelOrRejectFriendRequest("rules", token, patientId, 4)).getMessage());
        // adding a doctor who asked accepts him, and only once
        server.doctors.requestFromDoctor(3, patientId);
        assertEquals("accepted", answers.of(() -> api.addTrustedDoctor("rules", token, patientId, 3)).getConnectionStatus()
                .getApprovalStatus());
        assertEquals("This doctor is already in your doctor list.",
                answers.of(() -> api.addTrustedDoctor("rules", token, patientId, 3)).getMessage());
        // A bad token is refused before any other rule is checked.
        assertEquals("Auth token is invalid or expired.",
                answers.of(() -> api.sendFriendRequestToDoctor("rules", "expired", patientId, 5)).getMessage());
        // The refused calls did not touch the first request sent to doctor 2, which is still
        // pending.
        assertEquals("pending", server.doctors.connectionStatus(patientId, 2));
    }
}
