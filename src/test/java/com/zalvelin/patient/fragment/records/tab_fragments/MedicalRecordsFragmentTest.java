/*
 * Tests the Records tab's medical records list against the stub server's encounters. The tests
 * page through more records than one page holds, expand a SOAP record with its diagnoses,
 * prescription, image and audio clip, and filter to deleted records. They change a record's
 * privacy and read its edit history, and check that an answer arriving while the screen is paused
 * is shown after resume. They also cover refreshes, server error messages, a clip that plays to
 * its end, and pulls while the name or date filter is chosen. The host is opened on tab 2 through
 * SignedInApp. Screens started from it, such as privacy and edit history, are built by hand from
 * the intents that it started, and their results are handed back with receiveResult.
 */
package com.zalvelin.patient.fragment.records.tab_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.activity.EncounterEditHistoryActivity;
import com.zalvelin.patient.activity.ImageLargeActivity;
import com.zalvelin.patient.activity.MedicalRecordsPrivacyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Records;

public class MedicalRecordsFragmentTest extends ServerTest {

    private final SignedInApp app = new SignedInApp();

    /**
     * One shared doctor, id 7, so that every card expects the name "Dr. Kyaw Kyaw".
     */
    private static final Map<String, Object> DOCTOR = Records.doctor(7, "Dr.", "Kyaw Kyaw");

    /** Opens the Records tab and waits for the first page of records. */
    private static RecyclerView openRecords(PatientTabActivity host, int count) {
        RecyclerView list = host.findViewById(R.id.medical_records_frag_recycler_view);
        // Both conditions are needed: the adapter holding the expected count and at least one card
        // laid out, so that getChildAt(0) is not null.
        idleUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** Taps a card's menu and the item with that title. */
    private static void chooseFromCardMenu(View card, int title) {
        card.findViewById(R.id.medical_records_options_iv).performClick();
        // The card menu is a popup window, not a dialog, so it is found through the application
        // shadow's latest popup.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by title text rather than by position, so the test does not depend
            // on the menu's order.
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(card.getContext().getString(title))) {
                // performItemClick with a null view is enough here, as only the position is used
                // to pick the item.
                items.performItemClick(null, i, i);
            }
        }
        idleUntil(() -> true);
    }

    @Test
    public void pagesThroughRecordsExpandsOneAndFiltersDeleted() {
        int patientId = signIn().getPatientModels().get(0).getId();
        // Ten plain encounters dated March 1 to 10. With the SOAP one on the 20th there are 11
        // live records, because the twelfth is deleted.
        for (int day = 1; day <= 10; day++) {
            server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Clinic " + day,
                    "general_note", "Visit " + day, "encounter_date", String.format("2024-03-%02dT08:00:00.000Z", day)));
        }
        server.records.addEncounter(patientId, DOCTOR, Map.of("encounter_model", "soap", "location", "Yangon General",
                "encounter_date", "2024-03-20T08:00:00.000Z", "subjective", "Cough for three days",
                "objective_files", List.of(server.records.file("chest.png")),
                "plan_audio_files", List.of(server.records.file("advice.wav")),
                "assessment_disease_coding", List.of(Records.diagnosis("Asthma", "ICD-10", "J45", null, null)),
                "prescription", List.of(Records.drug("Salbutamol", "100", "mcg", "2", "puffs", "TID", "5", "inhaled", null))));
        // addEncounter returns the new record's id, which deleteEncounter needs.
        int gone = server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Old clinic"));
        server.records.deleteEncounter(gone);

        PatientTabActivity host = app.openTab(2);
        RecyclerView list = host.findViewById(R.id.medical_records_frag_recycler_view);
        // The first page holds 10 of the 11 live records, newest first, so the SOAP record from
        // the 20th is card 0.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        View card = list.getChildAt(0);
        assertEquals("Dr. Kyaw Kyaw", text(card, R.id.medical_records_doctor_name_tv));
        assertEquals("Yangon General", text(card, R.id.medical_records_location_tv));

        // Scrolling to the end asks for the next page.
        list.scrollToPosition(9);
        // Reaching position 9 triggers the load of the next page, which brings the count to 11.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        // Waits until the first laid-out child is adapter position 0 again, so that the card taken
        // is the SOAP record and not a recycled lower one.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        card = list.getChildAt(0);
        card.findViewById(R.id.medical_records_expand_btn).performClick();
        // Settles the expansion so that the SOAP sections are bound before they are read.
        idleUntil(() -> true);
        assertEquals("Cough for three days", text(card, R.id.soap_subjective_tv));
        LinearLayout diseases = card.findViewById(R.id.medical_record_assessment_disease_linear_layout);
        assertEquals("ICD-10: J45", text(diseases.getChildAt(0), R.id.item_diagnosis_code_tv));
        LinearLayout drugs = card.findViewById(R.id.medical_record_plan_prescription_linear_layout);
        assertEquals("Salbutamol 100 mcg", text(drugs.getChildAt(0), R.id.item_diagnosis_title_tv));
        // The line is built from the drug's fields: 2, puffs, TID, 5 with a day suffix "d", and
        // inhaled, joined by " / ".
        assertEquals("2 puffs / TID / 5d / inhaled", text(drugs.getChildAt(0), R.id.item_diagnosis_code_tv));

        // An image opens full size.
        RecyclerView images = card.findViewById(R.id.recycler_soap_objective_images);
        images.getChildAt(0).performClick();
        Intent large = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageLargeActivity.class.getName(), large.getComponent().getClassName());
        // Only the file name is checked, since the full URL depends on the stub server's address.
        assertTrue(large.getStringExtra(ImageLargeActivity.IMAGE_URL).endsWith("/chest.png"));

        // Audio plays and stops (the player refuses calls made in a wrong state).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // ASSERT makes the shadow player throw on any call made in a wrong state, so a stray call
        // fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        View audio = ((RecyclerView) card.findViewById(R.id.recycler_soap_plan_audio)).getChildAt(0);
        audio.findViewById(R.id.btn_play).performClick();
        // The label turns to stop only once the player has started, so the test waits for it.
        idleUntil(() -> text(audio, R.id.lab_play).equals(host.getString(R.string.stop)));
        audio.findViewById(R.id.btn_play).performClick();
        // The second click stops playback at once, with no wait.
        assertEquals(host.getString(R.string.play), text(audio, R.id.lab_play));

        // The filter sheet shows the deleted records.
        host.findViewById(R.id.medical_records_frag_filter_iv).performClick();
        // Choosing deleted records reloads the list with only the deleted one, which was at "Old
        // clinic".
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_fragment_deleted_records_linear_layout).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Old clinic", text(list.getChildAt(0), R.id.medical_records_location_tv));
    }

    @Test
    public void changesARecordsPrivacy() {
        int patientId = signIn().getPatientModels().get(0).getId();
        int id = server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Mandalay Clinic"));
        PatientTabActivity host = app.openTab(2);
        View card = openRecords(host, 1).getChildAt(0);

        chooseFromCardMenu(card, R.string.change_privacy);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The privacy screen is built from the intent that the menu item started, and opens with
        // the record's current setting, shared.
        MedicalRecordsPrivacyActivity privacy = Robolectric.buildActivity(MedicalRecordsPrivacyActivity.class, intent).setup().get();
        assertTrue(((RadioButton) privacy.findViewById(R.id.privacy_activity_shared_rb)).isChecked());
        privacy.findViewById(R.id.privacy_activity_restricted_linear_layout).performClick();
        // Saving sends the new mode and then finishes the screen, so the test waits for
        // isFinishing.
        shadowOf(privacy).clickMenuItem(R.id.action_save);
        idleUntil(privacy::isFinishing);
        // The restricted choice is stored by the server as "private".
        assertEquals("private", server.records.modeOf(id));

        // Hands the privacy screen's result code and data back to the host, which Robolectric does
        // not do by itself.
        shadowOf(host).receiveResult(intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        idleUntil(() -> true);
        ImageView mode = openRecords(host, 1).getChildAt(0).findViewById(R.id.medical_records_status_iv);
        // The card's status icon must now be the restricted drawable, which shows that the host
        // reloaded the record.
        assertEquals(R.drawable.ic_restricted, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsARecordsEditHistory() {
        int patientId = signIn().getPatientModels().get(0).getId();
        int id = server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Mandalay Clinic"));
        server.records.editEncounter(id, Map.of("location", "Mandalay General"));
        PatientTabActivity host = app.openTab(2);
        View card = openRecords(host, 1).getChildAt(0);
        assertEquals("Mandalay General", text(card, R.id.medical_records_location_tv));

        chooseFromCardMenu(card, R.string.edit_history);
        Intent intent = shadowOf(host).getNextStartedActivity();
        EncounterEditHistoryActivity history = Robolectric.buildActivity(EncounterEditHistoryActivity.class, intent).setup().get();
        RecyclerView versions = history.findViewById(R.id.encounter_history_recycler_view);
        idleUntil(() -> versions.getAdapter().getItemCount() == 2 && versions.getChildCount() == 2);
        // Each version's heading is the record label, the id, two spaces and the version tag in
        // brackets.
        String record = history.getString(R.string.record) + " " + id;
        assertEquals(record + "  [v2]", text(versions.getChildAt(0), R.id.medical_records_id_tv));
        // Newest first: v2 at the top, and v1 below it with the location from before the edit.
        assertEquals(record + "  [v1]", text(versions.getChildAt(1), R.id.medical_records_id_tv));
        assertEquals("Mandalay Clinic", text(versions.getChildAt(1), R.id.medical_records_location_tv));
    }

    @Test
    public void theEditHistoryThatComesWhileTheScreenIsPausedIsShown() {
        int id = server.records.addEncounter(signIn().getPatientModels().get(0).getId(), DOCTOR, Map.of());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncounterEditHistoryActivity.class)
                .putExtra("ENCOUNTER_ID", id);
        ActivityController<EncounterEditHistoryActivity> controller;
        // Holding the server object's lock during setup and pause delays its answer. The wait for
        // refreshing to end after the block then sees it arrive while the screen is paused.
        synchronized (server) {
            // the server answers only after the screen has paused (the display turned off)
            controller = Robolectric.buildActivity(EncounterEditHistoryActivity.class, intent).setup().pause();
        }
        SwipeRefreshLayout refresh = controller.get().findViewById(R.id.encounter_history_swipe_refresh_layout);
        idleUntil(() -> !refresh.isRefreshing());
        // The single version that came while paused must be in the list after resume.
        controller.resume();
        assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.encounter_history_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void showsWhatDoctorsAddAfterARefresh() {
        int patientId = signIn().getPatientModels().get(0).getId();
        server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Mandalay Clinic",
                "encounter_date", "2024-03-01T08:00:00.000Z"));
        PatientTabActivity host = app.openTab(2);
        RecyclerView list = openRecords(host, 1);

        server.records.addEncounter(patientId, Records.doctor(9, "Dr.", "Hla Hla"), Map.of("location", "Bago Hospital",
                "encounter_date", "2024-03-02T08:00:00.000Z"));
        server.records.addReferral(patientId, DOCTOR, "City Lab", "Laboratory");
        ((MedicalRecordsFragment) host.getSupportFragmentManager().findFragmentByTag("record")
                .getChildFragmentManager().getFragments().get(0)).onRefresh();
        // the tab screen's list has room for one card
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Dr. Hla Hla", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.medical_records_doctor_name_tv));

        ((TabLayout) host.findViewById(R.id.patient_records_tab_layout)).getTabAt(1).select();
        RecyclerView referrals = host.findViewById(R.id.investigation_recycler_view);
        idleUntil(() -> referrals.getChildCount() == 1);
        // The referral that was added before the refresh appears on the Investigation tab, with
        // the lab's name and kind as its address.
        assertEquals("City Lab Laboratory", text(referrals.getChildAt(0), R.id.card_investigation_address_tv));
    }

    @Test
    public void showsTheServersErrorAnswers() {
        int id = server.records.addEncounter(signIn().getPatientModels().get(0).getId(), DOCTOR, Map.of());
        // A record kept for the patient only opens with no choice, and saving no choice is refused.
        Intent onlyMe = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsPrivacyActivity.class)
                .putExtra("PRIVACY", MedicalRecordsPrivacyActivity.PrivacyEnum.OnlyMe).putExtra("RECORD_ID", id);
        MedicalRecordsPrivacyActivity privacy = Robolectric.buildActivity(MedicalRecordsPrivacyActivity.class, onlyMe).setup().get();
        shadowOf(privacy).clickMenuItem(R.id.action_save);
        // The record id refers to a record that exists, so only the missing choice is refused,
        // with the server's message shown as a toast.
        idleUntil(() -> "Choose who may see this record.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save leaves the screen open.
        assertFalse(privacy.isFinishing());

        // The stored token is replaced, so that the Records tab's request is answered with the
        // server's expired-token error.
        new TinyDB(RuntimeEnvironment.getApplication()).putString(AppUtil.AUTH_TOKEN, "expired");
        PatientTabActivity host = app.openTab(2);
        // On the error, the list shows its empty-state text, and the server's message appears as a
        // toast.
        idleUntil(() -> host.findViewById(R.id.medical_records_frag_no_record_tv).getVisibility() == View.VISIBLE);
        assertEquals("Auth token is invalid or expired.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClipPlayedToItsEndLetsItsPlayerGo() {
        int patientId = signIn().getPatientModels().get(0).getId();
        server.records.addEncounter(patientId, DOCTOR, Map.of("encounter_model", "soap",
                "plan_audio_files", List.of(server.records.file("advice.wav"))));
        PatientTabActivity host = app.openTab(2);
        View card = openRecords(host, 1).getChildAt(0);
        card.findViewById(R.id.medical_records_expand_btn).performClick();
        idleUntil(() -> true);

        List<MediaPlayer> players = new ArrayList<>();
        // A 2-second clip, so that idling 3 seconds runs it past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_000, 0));
        // Collects each created player, so that the test can later check the state of the one that
        // played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View audio = ((RecyclerView) card.findViewById(R.id.recycler_soap_plan_audio)).getChildAt(0);
        audio.findViewById(R.id.btn_play).performClick();
        idleUntil(() -> text(audio, R.id.lab_play).equals(host.getString(R.string.stop)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(host.getString(R.string.play), text(audio, R.id.lab_play));
        // END is the state after release, so reaching the end must have released the player rather
        // than kept it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aPullUnderTheNameOrDateFilterReloadsTheRecords() {
        int patientId = signIn().getPatientModels().get(0).getId();
        server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Mandalay Clinic"));
        PatientTabActivity host = app.openTab(2);
        RecyclerView list = openRecords(host, 1);
        MedicalRecordsFragment records = (MedicalRecordsFragment) host.getSupportFragmentManager().findFragmentByTag("record")
                .getChildFragmentManager().getFragments().get(0);
        // The fragment's root view is its SwipeRefreshLayout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) records.getView();

        host.findViewById(R.id.medical_records_frag_filter_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_fragment_name_linear_layout).performClick();
        server.records.addEncounter(patientId, DOCTOR, Map.of("location", "Bago Hospital"));
        // setRefreshing does not call the listener, so onRefresh is called directly to complete
        // the pull.
        refresh.setRefreshing(true); // the pull
        records.onRefresh();
        idleUntil(() -> !refresh.isRefreshing());
        // With the name filter chosen, the pull still reloads and shows the record added after the
        // first load.
        assertEquals(2, list.getAdapter().getItemCount());

        // the date filter's picker, closed, does not open again on a pull
        host.findViewById(R.id.medical_records_frag_filter_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_fragment_date_linear_layout).performClick();
        // The date filter opens its picker as a platform DialogFragment tagged "Timepickerdialog"
        // in the activity's platform fragment manager.
        idleUntil(() -> host.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        ((DialogFragment) host.getFragmentManager().findFragmentByTag("Timepickerdialog")).dismiss();
        idleUntil(() -> host.getFragmentManager().findFragmentByTag("Timepickerdialog") == null);
        refresh.setRefreshing(true);
        records.onRefresh();
        idleUntil(() -> !refresh.isRefreshing());
        // After the picker was dismissed, a pull reloads without showing it again.
        assertNull(host.getFragmentManager().findFragmentByTag("Timepickerdialog"));
    }
}
