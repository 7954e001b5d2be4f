/*
 * Exercises the vitals tracker page of the patient records screen in Robolectric, against the
 * server that ServerTest provides. Each test signs in first. It reaches the page through
 * openTracker, which selects the tracker tab inside the host PatientTabActivity. It then builds
 * TrackerRecordActivity by hand from the intent the host started, because Robolectric records
 * started activities without launching them. A save goes from the form to the server, and the
 * tests rely on host.pause().resume() to make the page fetch the list again. Records saved earlier
 * in a test stay on the server for its later steps.
 */
package com.zalvelin.patient.fragment.records.tab_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.apiandmodels.rest.ApiClient;
import com.zalvelin.apiandmodels.rest.ApiInterface;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.activity.TrackerRecordActivity;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class MyTrackerFragmentTest extends ServerTest {

    /**
     * JUnit makes a new test object for every test method, so each test gets its own SignedInApp
     * and host controller.
     */
    private final SignedInApp app = new SignedInApp();

    private static void type(TrackerRecordActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private ActivityController<PatientTabActivity> openTracker() {
        ((TabLayout) app.openTab(2).findViewById(R.id.patient_records_tab_layout)).getTabAt(2).select();
        return app.controller();
    }

    /** Opens the form, types a pulse and saves. */
    private static TrackerRecordActivity save(Intent intent, String pulse) {
        // setup() takes the form through create, start, resume and visible, so its fields and
        // options menu exist before typing.
        TrackerRecordActivity form = Robolectric.buildActivity(TrackerRecordActivity.class, intent).setup().get();
        type(form, R.id.tracker_activity_pulse_et, pulse);
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Returns at once without idling, so callers either read a toast raised synchronously or
        // wait on isFinishing for the server reply.
        return form;
    }

    private static void chooseFromCardMenu(View card, int item) {
        card.findViewById(R.id.card_own_records_options_iv).performClick();
        // The popup is never drawn; its item listener is called directly, as a tap on the row
        // would, with the item looked up by id in that popup's menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void addsEditsAndDeletesVitals() {
        signIn();
        ActivityController<PatientTabActivity> host = openTracker();
        RecyclerView vitals = host.get().findViewById(R.id.own_records_recycler_view);
        // For a fresh sign-in the list is expected to be empty, so the no-result text becoming
        // visible marks the end of the first load before the add button is used.
        idleUntil(() -> host.get().findViewById(R.id.own_records_no_result_tv).getVisibility() == View.VISIBLE);

        host.get().findViewById(R.id.own_records_floating_action_button).performClick();
        TrackerRecordActivity form = Robolectric.buildActivity(TrackerRecordActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.tracker_activity_dob_linear_layout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 shows as 03 in the label checked below.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label joins the picked date and time as year-month-day, a comma, then hour and
        // minute padded to two digits, so 9:30 becomes 09:30.
        assertEquals("2024-03-05, 09:30", text(form.getWindow().getDecorView(), R.id.tracker_activity_dob_tv));
        type(form, R.id.tracker_activity_blood_pressure_systolic_et, "120");
        type(form, R.id.tracker_activity_blood_pressure_diastolic_et, "80");
        type(form, R.id.tracker_activity_pulse_et, "72");
        type(form, R.id.tracker_activity_temperature_et, "36.6");
        type(form, R.id.tracker_activity_notes_et, "After breakfast");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Waiting for the form to finish gives the save time to reach the server before the toast
        // is read.
        idleUntil(form::isFinishing);
        assertEquals(form.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast());

        // Back on the tracker, the new record shows and opens to its readings.
        host.pause().resume();
        idleUntil(() -> vitals.getChildCount() == 1);
        View card = vitals.getChildAt(0);
        assertEquals("2024-03-05, 09:30", text(card, R.id.card_own_records_time_tv));
        card.findViewById(R.id.card_own_records_main_relative_layout).performClick();
        assertEquals("72", text(card, R.id.own_records_pulse_et));
        assertEquals("36.6", text(card, R.id.own_records_temperature_et));

        chooseFromCardMenu(card, R.id.popup_edit);
        // The edit form opens from the intent that the card menu started, so it works on the
        // existing record and only the pulse is retyped.
        TrackerRecordActivity edit = save(shadowOf(host.get()).getNextStartedActivity(), "76");
        idleUntil(edit::isFinishing);
        host.pause().resume();
        idleUntil(() -> text(vitals.getChildAt(0), R.id.own_records_pulse_et).equals("76"));
        assertEquals("2024-03-05, 09:30", text(vitals.getChildAt(0), R.id.card_own_records_time_tv));

        chooseFromCardMenu(vitals.getChildAt(0), R.id.popup_delete);
        // Waits on the adapter count, which reflects the data rather than the drawn views, and
        // then checks the delete toast, which is a literal text rather than a string resource.
        idleUntil(() -> vitals.getAdapter().getItemCount() == 0);
        assertEquals("Record deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesADecimalPulseWithoutClosingTheForm() {
        signIn();
        TrackerRecordActivity form = save(new Intent(RuntimeEnvironment.getApplication(), TrackerRecordActivity.class), "72.5");
        // Asserted without idling, so the decimal pulse must be refused before any server reply;
        // the pulse field takes whole numbers only.
        assertEquals(form.getString(R.string.enter_valid_numbers), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void refusesARecordWithoutReadingsAndClosesTheDialogWhenOffline() {
        signIn();
        TrackerRecordActivity empty = save(new Intent(RuntimeEnvironment.getApplication(), TrackerRecordActivity.class), "");
        idleUntil(() -> "Enter at least one reading.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());

        TrackerRecordActivity form = save(new Intent(RuntimeEnvironment.getApplication(), TrackerRecordActivity.class), "72");
        idleUntil(form::isFinishing);
        ActivityController<PatientTabActivity> host = openTracker();
        RecyclerView vitals = host.get().findViewById(R.id.own_records_recycler_view);
        idleUntil(() -> vitals.getChildCount() == 1);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes ConnectivityManager report no connection, so the delete
        // below runs with the app offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        chooseFromCardMenu(vitals.getChildAt(0), R.id.popup_delete);
        // The delete opens a dialog; offline, that dialog must close again while the card stays in
        // the adapter.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, vitals.getAdapter().getItemCount());
    }

    @Test
    public void aRefetchWithNoRecordsLeftEmptiesTheList() throws Exception {
        int patientId = signIn().getPatientModels().get(0).getId();
        TrackerRecordActivity form = save(new Intent(RuntimeEnvironment.getApplication(), TrackerRecordActivity.class), "72");
        idleUntil(form::isFinishing);
        ActivityController<PatientTabActivity> host = openTracker();
        RecyclerView vitals = host.get().findViewById(R.id.own_records_recycler_view);
        idleUntil(() -> vitals.getChildCount() == 1);

        // the patient deletes the record (the server's first, id 1) on another phone, then comes back to this screen
        ApiClient.getClient(host.get()).create(ApiInterface.class)
                .deleteVital(AppUtil.getAuthorization(), AppConstants.getAuthToken(), patientId, 1).execute();
        host.pause().resume();
        idleUntil(() -> host.get().findViewById(R.id.own_records_no_result_tv).getVisibility() == View.VISIBLE);
        // Checking the adapter as well as the no-result text catches a list that shows the
        // placeholder but still holds the old card.
        assertEquals(0, vitals.getAdapter().getItemCount());
    }
}
