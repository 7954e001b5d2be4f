/*
 * Exercises the signed-in app's Doctors tab, whose pager holds a my-doctors page and a requests
 * page, against the server's doctor connections. Each test sets up connections through
 * server.doctors or ApiMethods and opens the tab with showTab. It then drives the pages and checks
 * both the lists on screen and the connection status the server reports. The helpers share the tab
 * field, so showTab must run before page, pageView or selectRequests, and row idles until a list
 * has bound the requested position.
 */
package com.zalvelin.patient.fragment.doctors;

import static com.zalvelin.patient.activity.SignedInApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.fragment.doctors.tab_fragments.DoctorRequestsFragment;
import com.zalvelin.patient.fragment.doctors.tab_fragments.MyDoctorFragment;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Doctors tab of the signed-in app's tab screen. */
public class MyDoctorTabTest extends ServerTest {

    private final SignedInApp app = new SignedInApp();
    private int patientId;
    private MyDoctorTabFragment tab;

    /**
     * Leaves tab set to the fragment shown for tab index 1 and returns only after both pager pages
     * exist as child fragments.
     */
    private void showTab() {
        tab = (MyDoctorTabFragment) shown(app.openTab(1));
        // the pager makes its pages when it is laid out
        idleUntil(() -> tab.getChildFragmentManager().getFragments().size() == 2);
    }

    /**
     * Returns the first child fragment of the given type, or fails the test with an AssertionError
     * naming the type when none exists.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private View pageView(Class<? extends Fragment> type, int id) {
        return page(type).getView().findViewById(id);
    }

    /**
     * A RecyclerView binds rows during layout, so the holder is awaited before it is returned;
     * position counts adapter items, not child views.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String name(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Index 1 switches the pager to the requests page.
     */
    private void selectRequests() {
        ((ViewPager) tab.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
    }

    @Test
    public void acceptRejectAndCancelRequestsAndSeeTheConnectedDoctors() {
        patientId = signIn().getPatientModels().get(0).getId();
        // Doctors 3 and 4 ask the patient, filling the received list, while the patient's own
        // request to 5 goes out through the app's API and fills the sent list.
        server.doctors.requestFromDoctor(3, patientId);
        server.doctors.requestFromDoctor(4, patientId);
        new ApiMethods(RuntimeEnvironment.getApplication()).sendFriendRequestToDoctor("test_send",
                AppConstants.getAuthToken(), patientId, 5);
        // The request is sent asynchronously, so the test waits until the server records it as
        // pending.
        idleUntil(() -> "pending".equals(server.doctors.connectionStatus(patientId, 5)));

        showTab();
        RecyclerView myDoctors = (RecyclerView) pageView(MyDoctorFragment.class, R.id.recycler_my_doctor);
        View noDoctor = pageView(MyDoctorFragment.class, R.id.lab_no_doctor);
        idleUntil(() -> noDoctor.getVisibility() == View.VISIBLE);

        selectRequests();
        RecyclerView received = (RecyclerView) pageView(DoctorRequestsFragment.class, R.id.recycler_doctor_requests);
        RecyclerView sent = (RecyclerView) pageView(DoctorRequestsFragment.class, R.id.recycler_my_requests);
        // The rows are read only once both received requests are listed.
        idleUntil(() -> received.getAdapter().getItemCount() == 2);
        assertEquals("Dr. Kyaw Zin Htet", name(received, 0, R.id.lab_doctor_name));
        assertEquals("Dr. Zaw Lin Oo", name(sent, 0, R.id.lab_doctor_name));

        // accepting puts the doctor on the other page
        row(received, 0).itemView.findViewById(R.id.accept_request_btn).performClick();
        // Accepting row 0 leaves one received request and puts one doctor on the my-doctors page,
        // whose empty label then hides.
        idleUntil(() -> myDoctors.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, noDoctor.getVisibility());
        assertEquals("Dr. Kyaw Zin Htet", name(myDoctors, 0, R.id.doctor_name_tv));
        assertEquals(1, received.getAdapter().getItemCount());

        // The same reject button declines the remaining received request here and, in the sent
        // list, cancels the patient's own request.
        row(received, 0).itemView.findViewById(R.id.reject_request_btn).performClick();
        idleUntil(() -> received.getAdapter().getItemCount() == 0);
        row(sent, 0).itemView.findViewById(R.id.reject_request_btn).performClick();
        idleUntil(() -> sent.getAdapter().getItemCount() == 0);
        // Once both lists are empty, their sections are hidden.
        assertEquals(View.GONE, pageView(DoctorRequestsFragment.class, R.id.doctor_requests_linear_layout).getVisibility());
        assertEquals(View.GONE, pageView(DoctorRequestsFragment.class, R.id.my_requests_linear_layout).getVisibility());
        // On the server only doctor 3 stays connected; a rejected or cancelled request leaves no
        // status at all, hence null.
        assertEquals("accepted", server.doctors.connectionStatus(patientId, 3));
        assertNull(server.doctors.connectionStatus(patientId, 4));
        assertNull(server.doctors.connectionStatus(patientId, 5));
    }

    @Test
    public void aDoctorsRequestShowsUnderReceivedRequests() {
        patientId = signIn().getPatientModels().get(0).getId();
        showTab();
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        selectRequests();
        View noRequest = pageView(DoctorRequestsFragment.class, R.id.lab_no_request);
        View lists = pageView(DoctorRequestsFragment.class, R.id.request_frag_nested_scrollview);
        // With no requests, the empty label shows and the scrolling lists are hidden.
        idleUntil(() -> noRequest.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lists.getVisibility());
        // Going back to page 0 makes the switch caused by the event visible.
        pager.setCurrentItem(0);

        // the doctor's side asks to connect, and the tap on its push switches the tab to the requests page
        server.doctors.requestFromDoctor(7, patientId);
        // The tab answers this event by selecting page 1 before post returns, so the pager is
        // checked without idling; the received list then reloads with doctor 7's request.
        EventBus.getDefault().post(new Event.StringEvent("connection_received_event", ""));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView received = (RecyclerView) pageView(DoctorRequestsFragment.class, R.id.recycler_doctor_requests);
        idleUntil(() -> received.getAdapter().getItemCount() == 1);
        assertEquals("Dr. Su Myat Noe", name(received, 0, R.id.lab_doctor_name));
        assertEquals(View.VISIBLE, lists.getVisibility());
        assertEquals(View.GONE, noRequest.getVisibility());
    }

    @Test
    public void myDoctorsComeBackAfterAnErrorAndAnEmptyAnswerClearsThem() {
        patientId = signIn().getPatientModels().get(0).getId();
        ApiMethods apiMethods = new ApiMethods(RuntimeEnvironment.getApplication());
        // addTrustedDoctor connects the patient to doctor 8 directly, so the wait is for an
        // accepted status, not a pending one.
        apiMethods.addTrustedDoctor("test_add", AppConstants.getAuthToken(), patientId, 8);
        idleUntil(() -> "accepted".equals(server.doctors.connectionStatus(patientId, 8)));
        showTab();
        MyDoctorFragment myDoctorPage = page(MyDoctorFragment.class);
        RecyclerView myDoctors = (RecyclerView) pageView(MyDoctorFragment.class, R.id.recycler_my_doctor);
        View noDoctor = pageView(MyDoctorFragment.class, R.id.lab_no_doctor);
        idleUntil(() -> myDoctors.getAdapter().getItemCount() == 1);

        // The stored token is kept so it can be put back after the failing refresh.
        String token = AppConstants.getAuthToken();
        TinyDB preferences = new TinyDB(RuntimeEnvironment.getApplication());
        // Replacing the stored token makes the next refresh fail with the server's auth error,
        // which hides the list and shows the error as a toast.
        preferences.putString(AppUtil.AUTH_TOKEN, "expired");
        myDoctorPage.onRefresh();
        idleUntil(() -> myDoctors.getVisibility() == View.GONE);
        assertEquals("Auth token is invalid or expired.", ShadowToast.getTextOfLatestToast());

        // With the real token restored, a refresh brings the list back.
        preferences.putString(AppUtil.AUTH_TOKEN, token);
        myDoctorPage.onRefresh();
        idleUntil(() -> myDoctors.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noDoctor.getVisibility());

        // Removing the connection on the server and refreshing yields an empty answer, which
        // empties the list and shows the no-doctor label.
        apiMethods.unFriendOrCancelOrRejectFriendRequest("test_remove", token, patientId, 8);
        idleUntil(() -> server.doctors.connectionStatus(patientId, 8) == null);
        myDoctorPage.onRefresh();
        idleUntil(() -> myDoctors.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, noDoctor.getVisibility());
    }
}
