/*
 * Exercises the doctor search flow. The search screen, opened with the SEARCH_TYPE extra, loads
 * speciality and hospital lists, and a text search, a speciality tap or a hospital tap each start
 * the doctor list screen, which the test builds from the started intent. The doctor list pages its
 * results ten at a time and shows an empty message when nothing matches. The last test reposts a
 * captured answer event through EventBus and checks that the list keeps its single row.
 */
package com.zalvelin.patient.activity.search_doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchDoctorTest extends ServerTest {

    /** Home's tele-consultation card starts the search screen with this extra. */
    private static Intent fromHome(String searchType) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchDoctorActivity.class)
                .putExtra("SEARCH_TYPE", searchType);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // A RecyclerView only has holders for laid-out rows, so it scrolls first; a far position
        // such as 10 would otherwise have no holder.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void findDoctorsByNameAndSpecialityTenAtATime() {
        signIn();
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class, fromHome("tele-consultation"))
                .setup().get();
        RecyclerView specialities = search.findViewById(R.id.search_doctor_speciality_recycler_view);
        RecyclerView hospitals = search.findViewById(R.id.search_doctor_hospital_recycler_view);
        // The counts are asserted only after the adapter has been filled by the first answer.
        idleUntil(() -> specialities.getAdapter().getItemCount() > 0);
        // only the specialities and hospitals of doctors who consult remotely
        assertEquals(6, specialities.getAdapter().getItemCount());
        assertEquals("General Practitioner", rowText(specialities, 0, R.id.item_speciality_tv));
        // Tele-consultation lists 6 specialities and 3 hospitals; clinical booking in the next
        // test sees 4 hospitals.
        assertEquals(3, hospitals.getAdapter().getItemCount());

        EditText searchEt = search.findViewById(R.id.search_doctor_frag_doctor_search_et);
        // The query matches all eleven remote doctors, which is more than one page holds.
        searchEt.setText("dr.");
        search.findViewById(R.id.search_doctor_frag_doctor_search_iv).performClick();
        Intent byName = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDoctorListActivity.class.getName(), byName.getComponent().getClassName());

        SearchDoctorListActivity list = Robolectric.buildActivity(SearchDoctorListActivity.class, byName).setup().get();
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        // The first page holds up to ten rows; scrolling to position 9, the tenth row, makes the
        // list ask for the next page.
        idleUntil(() -> doctors.getAdapter().getItemCount() >= 10);
        doctors.smoothScrollToPosition(9);
        // eleven doctors consult remotely: the eleventh comes with the next page
        idleUntil(() -> doctors.getAdapter().getItemCount() == 11);
        assertEquals("Dr. Aung Kyaw Min", rowText(doctors, 0, R.id.doctor_name_tv));
        // Position 10 is the eleventh doctor, from the second page, and position 0 is unchanged,
        // so pages are appended rather than replacing the list.
        assertEquals("Dr. Ei Phyu Sin", rowText(doctors, 10, R.id.doctor_name_tv));

        // Position 3 already has a holder because the speciality list was laid out; tapping it
        // starts a list filtered to that speciality.
        specialities.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent bySpeciality = shadowOf(search).getNextStartedActivity();
        SearchDoctorListActivity dermatology = Robolectric.buildActivity(SearchDoctorListActivity.class, bySpeciality)
                .setup().get();
        RecyclerView dermatologists = dermatology.findViewById(R.id.doctor_list_recycler_view);
        idleUntil(() -> dermatologists.getAdapter().getItemCount() > 0);
        assertEquals(2, dermatologists.getAdapter().getItemCount());
        // The last row, index 1, is checked so the filter is shown to hold past the first row.
        assertEquals("Dermatology", rowText(dermatologists, 1, R.id.doctor_speciality_tv));
    }

    @Test
    public void clinicalBookingByHospitalASearchWithNoMatchAndNoProfile() {
        // Signing in with null as the third argument gives an account the screen treats as having
        // no profile.
        signIn("09111111111", "secret", null);
        SearchDoctorActivity noProfile = Robolectric.buildActivity(SearchDoctorActivity.class, fromHome("clinical-booking"))
                .setup().get();
        // Without a profile, the screen shows the no-profile panel and hides the search form.
        assertEquals(View.VISIBLE, noProfile.findViewById(R.id.search_doctor_frag_no_profile_relative_layout).getVisibility());
        assertEquals(View.GONE, noProfile.findViewById(R.id.search_doctor_frag_main_search_linear_layout).getVisibility());

        // Signing in again replaces the session, and a fresh search screen is built for it.
        signIn();
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class, fromHome("clinical-booking"))
                .setup().get();
        RecyclerView hospitals = search.findViewById(R.id.search_doctor_hospital_recycler_view);
        idleUntil(() -> hospitals.getAdapter().getItemCount() == 4);
        assertEquals("Mya Nandar Medical Centre", rowText(hospitals, 3, R.id.item_hospital_tv));
        // Holder 3 exists because rowText has just scrolled to it.
        hospitals.findViewHolderForAdapterPosition(3).itemView.performClick();
        SearchDoctorListActivity atHospital = Robolectric.buildActivity(SearchDoctorListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView doctors = atHospital.findViewById(R.id.doctor_list_recycler_view);
        idleUntil(() -> doctors.getAdapter().getItemCount() > 0);
        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Dr. Tun Tun Win", rowText(doctors, 0, R.id.doctor_name_tv));

        ((EditText) search.findViewById(R.id.search_doctor_frag_doctor_search_et)).setText("Nobody Here");
        // The query goes into the earlier search screen; a query that matches nobody must still
        // start the list screen, which then reports the empty result.
        search.findViewById(R.id.search_doctor_frag_doctor_search_iv).performClick();
        SearchDoctorListActivity list = Robolectric.buildActivity(SearchDoctorListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TextView empty = list.findViewById(R.id.doctor_list_no_doctor_tv);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty message and the list never show together: the list is hidden while the message
        // shows.
        assertEquals(View.GONE, list.findViewById(R.id.doctor_list_recycler_view).getVisibility());
    }

    @Test
    public void aDoctorListHandedOverAgainStillShows() {
        signIn();
        Answer answer = new Answer("get_search_doctor_list_activity");
        // Registered before the screen is built so it catches the list screen's first answer.
        EventBus.getDefault().register(answer);
        // This is the intent a name search would send, built by hand with query, search type and
        // action.
        Intent byName = new Intent(RuntimeEnvironment.getApplication(), SearchDoctorListActivity.class)
                .putExtra("QUERY", "Tun Tun Win").putExtra("SEARCH_TYPE", "clinical-booking")
                .putExtra("ACTION", SearchDoctorListActivity.SearchAction.SearchByNameOrPhone);
        SearchDoctorListActivity list = Robolectric.buildActivity(SearchDoctorListActivity.class, byName).setup().get();
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        // Waits for both the captured event and the one row it produced.
        idleUntil(() -> answer.event != null && doctors.getAdapter().getItemCount() == 1);

        // the same answer, so the adapter is given the very list that it shows
        EventBus.getDefault().post(answer.event);
        // A condition that is true at once lets the reposted event be handled before the asserts.
        idleUntil(() -> true);
        // Still one row: handing over the same list must neither empty it nor double it.
        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Dr. Tun Tun Win", rowText(doctors, 0, R.id.doctor_name_tv));
    }
}
