/*
 * Exercises the Profile tab of PatientTabActivity against the stub server. It covers showing a
 * filled-in profile (also in Myanmar), editing fields through list and date-picker dialogs,
 * uploading a compressed gallery photo, cancelling edits, a failed update, and an answer that
 * arrives while the app is stopped. signInWithProfile has to run before openProfileTab, because
 * the tab reads the saved patient model when it opens. The activity is built through its own
 * ActivityController so that tests can drive its lifecycle, and @After tears it down. Results are
 * checked both on screen and in the profile JSON that the server stored, through serverProfile.
 */
package com.zalvelin.patient.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PatientProfileFragmentTest extends ServerTest {

    /**
     * Kept so that closeApp and the lifecycle test can pause, stop, resume and destroy the same
     * activity. It stays null in a test that fails before openProfileTab.
     */
    private ActivityController<PatientTabActivity> controller;
    private PatientTabActivity activity;
    private PatientModel patient;

    /** A signed-in patient whose profile was filled in earlier. */
    private void signInWithProfile() {
        // The first patient model of the signed-in account. Its id keys every later server lookup.
        patient = signIn("09123456789", "secret", "Hla Hla").getPatientModels().get(0);
        // fillIn answers with the profile JSON. Parsing it and saving it locally makes the app
        // start with the same filled-in profile that the server holds.
        patient = new Gson().fromJson(server.profiles.fillIn(patient.getId(), "U Ba", "Female", "1990",
                "Mother", "Mandalay Region"), PatientModel.class);
        AppConstants.savePatientModelObject(patient);
    }

    /** The app's main screen, once its form options and home data have come, on its Profile tab. */
    private void openProfileTab() {
        // setup() runs the full create, start and resume sequence in one call.
        controller = Robolectric.buildActivity(PatientTabActivity.class).setup();
        activity = controller.get();
        // and its home data (the toolbar's balance), which may open a location dialog before the test's own
        idleUntil(() -> AppUtil.getFormOptionModelObject(activity) != null
                && text(activity, R.id.main_toolbar_balance_tv).length() > 0);
        ((ViewGroup) activity.findViewById(R.id.patient_bottom_navigation)).getChildAt(4).performClick();
        // Child 4 of the bottom navigation is the Profile tab. The fragment is added under the tag
        // "profile" asynchronously, so the test waits for it.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("profile") != null);
    }

    @After
    public void closeApp() {
        if (controller != null) {
            // Skipped when a test failed before the activity was built.
            controller.pause().stop().destroy();
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Settles the work that the click queued, because most clicks here open a dialog or change
        // visibility and have no single result to wait for.
        idleUntil(() -> true);
    }

    /** Taps a row, then the item at position in the list dialog that it opens. */
    private void choose(int rowId, int position) {
        click(rowId);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row's view. Asking the adapter for it with a null convertView
        // builds one, since the dialog's list may not have laid out its rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleUntil(() -> true);
    }

    private void submit() {
        click(R.id.lab_submit);
        // Submit is done when the edit form gives way to the view layout, which the app shows
        // after the server's answer.
        idleUntil(() -> view(R.id.linear_profileView).getVisibility() == View.VISIBLE);
    }

    private JsonObject serverProfile() {
        return JsonParser.parseString(server.profiles.profileJson(patient.getId())).getAsJsonObject();
    }

    @Test
    public void showsTheActiveProfileInMyanmar() {
        signInWithProfile();
        chooseMyanmar();
        openProfileTab();

        assertEquals(View.VISIBLE, view(R.id.linear_profileView).getVisibility());
        assertEquals("Hla Hla", text(R.id.lab_patient_name));
        assertEquals("Hla Hla", text(R.id.txt_name));
        assertEquals("U Ba", text(R.id.txt_father_name));
        // The server stores Mother, Female and Mandalay Region. The view shows them through the
        // Myanmar language that chooseMyanmar selected.
        assertEquals("မိခင်", text(R.id.txt_relationship));
        assertEquals("မ", text(R.id.txt_gender));
        assertEquals("မန္တလေးတိုင်းဒေသကြီး", text(R.id.txt_state));
        assertEquals("1990", text(R.id.lab_dob));
        // The patient code label ends with a space and the patient's id, so only that ending is
        // checked.
        assertTrue(text(R.id.lab_patient_code).endsWith(" " + patient.getId()));
    }

    @Test
    public void editsTheProfile() {
        signInWithProfile();
        openProfileTab();

        click(R.id.lab_edit);
        assertEquals(View.VISIBLE, view(R.id.linear_profileEdit).getVisibility());
        ((EditText) view(R.id.txt_patient_name)).setText("Hla Hla Win");
        // Position 0 of each list dialog is the first option, Yangon Region and Student
        // respectively.
        choose(R.id.relative_region, 0); // Yangon Region
        choose(R.id.relative_occu, 0); // Student
        pickBirthDate(1985, 3, 23);
        // The picker's month is 0-based, so month 3 shows as 04: 23, 3, 1985 becomes 23/04/1985.
        assertEquals("23/04/1985", text(R.id.lab_dob_edit));
        submit();

        JsonObject stored = serverProfile();
        assertEquals("Hla Hla Win", stored.get("patient_name").getAsString());
        assertEquals("23/04/1985", stored.get("date_of_birth").getAsString());
        assertEquals("Yangon Region", stored.get("address").getAsString());
        assertEquals("Student", stored.get("occupation").getAsString());
        // The relationship was not edited, so it keeps the value from fillIn. The submit must
        // resend unchanged fields.
        assertEquals("Mother", stored.get("custodian_relation").getAsString());
        assertEquals("Hla Hla Win", text(R.id.txt_name));
        assertEquals("Yangon Region", text(R.id.txt_state));
        // The new name must also reach the toolbar and the locally saved patient model, not only
        // the profile view.
        assertEquals("Hla Hla Win", text(R.id.toolbar_user_name_tv));
        assertEquals("Hla Hla Win", AppConstants.getPatientModelObject().getPatientName());

        click(R.id.lab_edit);
        ((EditText) view(R.id.txt_patient_name)).setText("Someone Else");
        click(R.id.lab_cancel);
        assertEquals(View.VISIBLE, view(R.id.linear_profileView).getVisibility());
        // Cancel drops the unsaved "Someone Else", and the edit field is reset to the saved name.
        assertEquals("Hla Hla Win", text(R.id.txt_patient_name));
    }

    @Test
    public void editsTheDateOfBirthInMyanmar() {
        signInWithProfile();
        chooseMyanmar();
        openProfileTab();

        click(R.id.lab_edit);
        pickBirthDate(1987, 10, 9);
        submit();

        // Month 10 is November in the 0-based picker, so 9, 10, 1987 is stored as 09/11/1987, with
        // the same format as in English.
        assertEquals("09/11/1987", serverProfile().get("date_of_birth").getAsString());
        // The unchanged region is still sent as its English value even though the form showed it
        // in Myanmar.
        assertEquals("Mandalay Region", serverProfile().get("address").getAsString());
    }

    /** Taps the date-of-birth row and picks the date (month 0-based) in the picker dialog that it opens. */
    private void pickBirthDate(int year, int month, int day) {
        click(R.id.relative_dob);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // find searches the dialog's view tree for the DatePicker. Updating it directly stands in
        // for spinning its wheels.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until the picker closes ensures that its date has been handed to the form before
        // the next step.
        idleUntil(() -> !picker.isShowing());
    }

    @Test
    public void addsAPhotoFromTheGallery() throws Exception {
        // Granted first, so that reading the picked file does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signInWithProfile();
        openProfileTab();
        // A phone photo of over 3 MB, which the app compresses before it sends it.
        File picked = new File(activity.getExternalFilesDir(null), "IMG_0001.jpg");
        // 1600 × 1600 = 2,560,000 pixels of seeded random colour. Noise compresses badly, so a
        // quality-100 JPEG of it is large, and Random(1) makes it the same on every run.
        Bitmap noise = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[1600 * 1600];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // 0xFF000000 sets full alpha. The random 24-bit value gives each pixel its colour.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        noise.setPixels(pixels, 0, 1600, 0, 0, 1600, 1600);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        click(R.id.lab_edit);
        // Position 1 of the photo dialog is the gallery option.
        choose(R.id.img_patient_photo, 1); // Choose from gallery
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Robolectric starts no real picker, so the result is delivered by hand with the file's
        // Uri, as a gallery would return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        submit();

        String url = serverProfile().getAsJsonObject("photo").get("url").getAsString();
        assertEquals(url, AppConstants.getPatientModelObject().getPhoto().getUrl());
        try (InputStream in = new URL(url).openStream()) {
            byte[] sent = in.readAllBytes();
            // The bytes that the server stored must be fewer than the picked file's, which proves
            // that the app recompressed the photo before the upload.
            assertTrue(sent.length > 0 && sent.length < picked.length());
        }
    }

    @Test
    public void withoutAProfileThePromptOpensTheForm() {
        signIn("09123456789", "secret", null);
        openProfileTab();

        assertEquals(View.GONE, view(R.id.profile_frag_nested_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.profile_frag_no_profile_relative_layout).getVisibility());
        click(R.id.profile_frag_add_profile_btn);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The add-profile click may start other screens first. The loop skips them, and if none
        // matches, next becomes null and the assertion below fails.
        while (next != null && !PatientSignupFinalActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PatientSignupFinalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelDropsAPickedMaritalStatusAndBirthDate() {
        signInWithProfile();
        openProfileTab();

        click(R.id.lab_edit);
        choose(R.id.relative_marital, 1); // Married
        pickBirthDate(1985, 3, 23);
        click(R.id.lab_cancel);
        click(R.id.lab_edit);
        submit();

        JsonObject stored = serverProfile();
        assertEquals("1990", stored.get("date_of_birth").getAsString());
        // The check passes when the field is absent or holds another value, since cancel must have
        // dropped the picked Married.
        assertFalse(stored.has("marital_status") && stored.get("marital_status").getAsString().equals("Married"));
    }

    @Test
    public void cancelAfterAFailedUpdateShowsTheSavedProfile() {
        signInWithProfile();
        openProfileTab();

        click(R.id.lab_edit);
        ((EditText) view(R.id.txt_patient_name)).setText("Someone Else");
        // With no active network the app treats itself as offline, so the submit below fails.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.lab_submit);
        // The failed submit shows a dialog, and the test waits until that dialog has closed before
        // cancelling.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.lab_cancel);
        // After a failed update, cancel must restore the saved name, not keep the unsent "Someone
        // Else".
        assertEquals("Hla Hla", text(R.id.txt_name));
    }

    @Test
    public void anUpdateAnsweredWhileTheAppIsAwayShowsOnReturn() {
        signInWithProfile();
        openProfileTab();

        click(R.id.lab_edit);
        ((EditText) view(R.id.txt_patient_name)).setText("Hla Hla Win");
        // A direct click without settling, so that the request is in flight when the activity goes
        // away.
        view(R.id.lab_submit).performClick();
        // Paused and stopped before the answer, so the answer arrives while the fragment is not
        // visible.
        controller.pause().stop();
        idleUntil(() -> serverProfile().get("patient_name").getAsString().equals("Hla Hla Win"));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // On return, the answer that came while stopped must have switched the tab back to the
        // view layout with the new name.
        controller.start().resume();
        assertEquals(View.VISIBLE, view(R.id.linear_profileView).getVisibility());
        assertEquals("Hla Hla Win", text(R.id.txt_name));
    }
}
