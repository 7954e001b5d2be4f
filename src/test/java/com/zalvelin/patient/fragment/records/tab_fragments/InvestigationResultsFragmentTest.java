/*
 * Tests the Investigation tab of the Records screen. This tab lists referral cards, each with the
 * e-mail address that lab results are mailed to and the messages received there. The stub server
 * is given a referral and a mailed result. The first test then creates the patient's own results
 * address from the floating button, opens the result's e-mail details, and follows an attachment
 * through a simulated DownloadManager download to the content Uri that the app views. The second
 * test checks that when a doctor's card view is recycled for the patient's own address, clicking
 * its doctor name or photo opens nothing.
 */
package com.zalvelin.patient.fragment.records.tab_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.activity.EmailDetailsActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Records;

public class InvestigationResultsFragmentTest extends ServerTest {

    private final SignedInApp app = new SignedInApp();

    /** The card at that position, scrolled into view. */
    private static View card(RecyclerView list, int position) {
        // Scrolling first gives an off-screen card a view holder. The wait covers the layout pass
        // that binds it.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsReferralsCreatesAResultsAddressAndOpensAnAttachment() throws Exception {
        int patientId = signIn().getPatientModels().get(0).getId();
        String address = server.records.addReferral(patientId, Records.doctor(7, "Dr.", "Kyaw Kyaw"), "City Lab", "Laboratory");
        server.records.mailResult(address, "results@citylab.test", "Blood count", "<p>All normal.</p>",
                "2024-03-05T08:00:00.000Z", "blood-count.pdf");

        PatientTabActivity host = app.openTab(2);
        ((TabLayout) host.findViewById(R.id.patient_records_tab_layout)).getTabAt(1).select();
        RecyclerView referrals = host.findViewById(R.id.investigation_recycler_view);
        // One child means that the referral from the server has been laid out.
        idleUntil(() -> referrals.getChildCount() == 1);
        assertEquals("Dr. Kyaw Kyaw", text(referrals.getChildAt(0), R.id.card_investigation_doctor_name_tv));
        assertEquals(address, text(referrals.getChildAt(0), R.id.card_investigation_email_name_tv));

        // The patient's own results address, after the confirmation.
        host.findViewById(R.id.floating_action_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button confirms here. The list then grows from 1 to 2 once the server has
        // created the address.
        idleUntil(() -> referrals.getAdapter().getItemCount() == 2);
        // Index 1 is the newly created address. Index 0 is the referral's address, created first.
        String own = server.records.resultAddresses(patientId).get(1);
        assertEquals("Your results email address is " + own, ShadowToast.getTextOfLatestToast());
        // The patient's own card goes to the top, showing the patient's name, so the doctor's
        // referral moves to position 1.
        assertEquals("Aung Aung", text(referrals.getChildAt(0), R.id.card_investigation_doctor_name_tv));
        assertEquals(own, text(referrals.getChildAt(0), R.id.card_investigation_email_name_tv));

        RecyclerView results = card(referrals, 1).findViewById(R.id.card_investigation_sub_item_recyclerView);
        idleUntil(() -> results.getChildCount() == 1);
        assertEquals("Blood count", text(results.getChildAt(0), R.id.sub_item_email_subject_name_tv));
        results.getChildAt(0).performClick();

        // Robolectric does not launch started activities, so the details screen is built from the
        // intent that the result click started.
        EmailDetailsActivity email = Robolectric.buildActivity(EmailDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("results@citylab.test", ((TextView) email.findViewById(R.id.email_details_email_address_tv)).getText().toString());
        // The public directories are inside the external storage, as on a device; the FileProvider keeps the
        // folders of the first test that used it, and each test has its own.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is a private static map in FileProvider, so it is reached by reflection and
        // emptied. Uris are then built from this test's directories.
        Field providerCache = FileProvider.class.getDeclaredField("sCache");
        providerCache.setAccessible(true);
        ((Map<?, ?>) providerCache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView attachments = email.findViewById(R.id.email_details_attachments_rv);
        idleUntil(() -> attachments.getChildCount() == 1);
        attachments.getChildAt(0).performClick();

        // The download system fetches the file from the server into its destination and tells the app.
        ShadowDownloadManager downloads = shadowOf(email.getSystemService(DownloadManager.class));
        // The attachment click must enqueue exactly one download request.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Stands in for the download system by copying the server's file to the request's
            // destination path.
            Files.copy(in, Paths.get(request.getDestination().getPath()));
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The app opens the file only after this broadcast, and only once the request reports
        // success.
        email.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleUntil(() -> shadowOf(email).peekNextStartedActivity() != null);
        Intent open = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The folder name's spaces appear as %20 in the content Uri that the FileProvider builds
        // under the external Download directory.
        assertEquals("content://com.zalvelin.patient.provider/external/Download/Z%20waka%20doctor/blood-count.pdf",
                open.getData().toString());
    }

    @Test
    public void thePatientsOwnAddressInADoctorsFormerCardOpensNoDoctor() {
        int patientId = signIn().getPatientModels().get(0).getId();
        server.records.addReferral(patientId, Records.doctor(7, "Dr.", "Kyaw Kyaw"), "City Lab", "Laboratory");
        PatientTabActivity host = app.openTab(2);
        ((TabLayout) host.findViewById(R.id.patient_records_tab_layout)).getTabAt(1).select();
        RecyclerView referrals = host.findViewById(R.id.investigation_recycler_view);
        idleUntil(() -> referrals.getChildCount() == 1);
        View doctorsCard = referrals.getChildAt(0);

        host.findViewById(R.id.floating_action_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The second condition ensures that position 0 is laid out before its view is taken.
        idleUntil(() -> referrals.getAdapter().getItemCount() == 2 && referrals.findViewHolderForAdapterPosition(0) != null);
        View own = referrals.findViewHolderForAdapterPosition(0).itemView;
        // The same view object now shows the patient's own address. This is the recycled case in
        // which stale doctor data could otherwise answer a click.
        assertEquals(doctorsCard, own);
        assertEquals("Aung Aung", text(own, R.id.card_investigation_doctor_name_tv));
        own.findViewById(R.id.card_investigation_doctor_name_tv).performClick();
        own.findViewById(R.id.card_investigation_doctor_photo_iv).performClick();
        // Neither click started a screen, so the recycled card opens no doctor.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
