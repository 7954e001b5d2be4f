/*
 * Drives the nearby-doctors fragment inside a bare AppCompatActivity and checks what a patient
 * sees on it. Each test signs in, calls show() to attach the fragment, then clicks, types and
 * toggles switches on its views. shownDoctors and chooseSpeciality read the doctor list and pick
 * from the speciality dialog. Every activity built is kept in controllers so that closeScreens can
 * take it down after the test. host always holds the activity from the latest show() call, and the
 * tests read started intents from it.
 */
package co.weldania.firebase.nearby_users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.chat.ChatActivity;

import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.chat.ChatBackend;

public class NearbyUsersFragmentTest extends ServerTest {

    /**
     * Filled by show(); closeScreens walks it after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private AppCompatActivity host;

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Each controller was brought up by setup(), so it is taken back down in reverse
            // order, pause then stop, before destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Subscribes on the default EventBus to learn when the fragment's form-options request has
     * been answered.
     */
    public static class FormOptions {
        boolean arrived;

        @Subscribe
        public void onAnswer(Event.ObjectEvent<FormOptionResponseModel> event) {
            // The OR keeps the flag true once a matching answer has arrived, even if events from
            // other callers come in later.
            arrived |= event.getCaller().equals("form_options_nearby_frag");
        }
    }

    /** The library's screen, shown by the shortest host. */
    private View show() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controllers.add(controller);
        host = controller.get();
        NearbyUsersFragment fragment = NearbyUsersFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its inflated layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static List<String> shownDoctors(View screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_search_doctor);
        // Waits until the list has a child view for every adapter item, so the names read below
        // reflect the whole current result and not a layout still catching up.
        idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is expected to carry a TextView with id android.R.id.text1; a row without
            // one fails the cast or the lookup.
            names.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    private static void chooseSpeciality(View screen, String speciality) {
        screen.findViewById(R.id.nearby_frag_doctor_speciality_tv).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Compares each dialog entry's toString() with the wanted name; if none matches,
            // nothing is clicked and the call returns quietly.
            if (items.getAdapter().getItem(i).toString().equals(speciality)) {
                // The position is passed as the item id too.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
    }

    @Test
    public void sharesTheLocationAndFindsDoctorsBySpecialityOrName() {
        Application app = RuntimeEnvironment.getApplication();
        // The chat login has to finish before the fragment is shown, because the shared location
        // is later read back from ChatBackend under the patient's user id.
        signIn();
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        // Both location permissions and the last known GPS fix are set before show(), so the share
        // button finds a location; the latitude set here is the one asserted after the click.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(16.8409);
        here.setLongitude(96.1735);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FormOptions options = new FormOptions();
        // Registered before show() so an answer sent while the fragment starts up is not missed.
        EventBus.getDefault().register(options);
        View screen = show();

        screen.findViewById(R.id.nearby_share_location_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.nearby_share_location_linear_layout).getVisibility());
        assertEquals(16.8409, ChatBackend.get().location(AppConstants.getPatientFirebaseUserId()).latitude, 1e-9);

        // The speciality dialog only lists entries once the options have arrived; clicked earlier,
        // it only shows a toast, as the second test checks.
        idleUntil(() -> options.arrived);
        EventBus.getDefault().unregister(options);
        chooseSpeciality(screen, "General Practitioner");
        // Waits for three results before comparing names, since the search answers asynchronously.
        idleUntil(() -> shownDoctors(screen).size() == 3);
        assertEquals(List.of("Dr. Aung Kyaw Min", "Dr. Hnin Wai Phyo", "Dr. Khin Mar Lwin"), shownDoctors(screen));
        ((Switch) screen.findViewById(R.id.nearby_frag_home_visit_switch)).setChecked(true);
        assertEquals(List.of("Dr. Aung Kyaw Min"), shownDoctors(screen));
        ((Switch) screen.findViewById(R.id.nearby_frag_home_visit_switch)).setChecked(false);

        EditText name = screen.findViewById(R.id.nearby_frag_doctor_search_et);
        name.requestFocus();
        name.setText("Thu Kyaw");
        // Sending the search IME action is what starts the name search; setting the text alone is
        // not what the test relies on.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> shownDoctors(screen).equals(List.of("Dr. May Thu Kyaw")));
        ((Switch) screen.findViewById(R.id.nearby_frag_consultation_switch)).setChecked(true);
        // With the consultation switch on, the one name result is filtered out; turning it off
        // brings it back.
        assertEquals(List.of(), shownDoctors(screen));
        ((Switch) screen.findViewById(R.id.nearby_frag_consultation_switch)).setChecked(false);
        assertEquals(List.of("Dr. May Thu Kyaw"), shownDoctors(screen));

        // a doctor found opens his chat
        ((RecyclerView) screen.findViewById(R.id.recycler_search_doctor)).getChildAt(0).performClick();
        // Starting the chat can happen asynchronously, so the test peeks, which leaves the intent
        // queued, before getNextStartedActivity takes it.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The intent must carry the entity id of the thread between the patient and "doctor-6",
        // the backend user behind the clicked row.
        assertEquals(ChatBackend.get().threadBetween(AppConstants.getPatientFirebaseUserId(), "doctor-6").entityId,
                chat.getStringExtra(ChatActivity.THREAD_ENTITY_ID));
    }

    @Test
    public void nothingFoundOrNoOptionsYet() {
        signIn();
        View screen = show();

        // before the form options arrive, the speciality list only says that it is loading
        screen.findViewById(R.id.nearby_frag_doctor_speciality_tv).performClick();
        // No waiting for options here, so the speciality click falls into the toast-only path.
        assertEquals("Loading…", ShadowToast.getTextOfLatestToast());

        EditText name = screen.findViewById(R.id.nearby_frag_doctor_search_et);
        name.setText("Nobody Here");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name with no matches shows the empty-result text and hides the list.
        idleUntil(() -> screen.findViewById(R.id.no_doctor_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_search_doctor).getVisibility());
    }

    @Test
    public void withoutAProfileItAsksToAddOne() {
        // Signing in with null as the third argument leads to the no-profile state: the search
        // layout is gone and the add-profile button starts PatientSignupFinalActivity.
        signIn("09123456780", "secret", null);
        View screen = show();

        assertEquals(View.GONE, screen.findViewById(R.id.nearby_frag_main_search_linear_layout).getVisibility());
        screen.findViewById(R.id.nearby_frag_add_profile_btn).performClick();
        assertEquals(PatientSignupFinalActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
