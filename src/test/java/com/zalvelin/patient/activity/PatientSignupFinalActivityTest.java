/*
 * Checks the profile form shown after sign-up, filling it the way a user does. openForm signs in
 * and waits for the form options, choose taps a row and picks from the list dialog it opens, and
 * next submits and waits for the started screen. The tests check the profile stored on the server,
 * attaching a camera photo that is uploaded and served back, a reply that arrives while the app is
 * stopped, the client-side validation order, and the server's refusal of a profile without a
 * gender.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PatientSignupFinalActivityTest extends ServerTest {

    /**
     * The controller is kept so that closeForm can tear down the activity a test opened.
     */
    private ActivityController<PatientSignupFinalActivity> controller;
    private PatientSignupFinalActivity activity;

    /** A signed-in account (with a profile of that name unless null) opens the form; its options have come. */
    private void openForm(String profile) {
        signIn("09123456789", "secret", profile);
        controller = Robolectric.buildActivity(PatientSignupFinalActivity.class).setup();
        activity = controller.get();
        // The choice rows are tapped only after the form options are stored.
        idleUntil(() -> AppUtil.getFormOptionModelObject(activity) != null);
    }

    @After
    public void closeForm() {
        // Every test must call openForm first; otherwise the controller is null here.
        controller.pause().stop().destroy();
    }

    /** Taps a row, then the item at position in the list dialog that it opens. */
    private void choose(int rowId, int position) {
        activity.findViewById(rowId).performClick();
        // The latest dialog must be an androidx AlertDialog with a list. The item view comes from
        // the list's own adapter, and the position is passed as both position and id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleUntil(() -> true);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Names, relationship, year of birth (the picker's proposed year) and region. */
    private void fillRequired() {
        type(R.id.txt_patient_name, "Hla Hla");
        type(R.id.txt_father_name, "U Ba");
        choose(R.id.linear_relationship, 2); // Mother
        activity.findViewById(R.id.linear_dob).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        choose(R.id.relative_region, 0); // Yangon Region
    }

    private Intent next() {
        activity.findViewById(R.id.relative_next).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent in place for the wait, and the following get consumes it.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private JsonObject serverProfile(PatientModel patient) {
        // The server's stored JSON is looked up by the id of the patient the app now holds.
        return JsonParser.parseString(server.profiles.profileJson(patient.getId())).getAsJsonObject();
    }

    @Test
    public void createsTheFirstProfile() {
        openForm(null);
        // Only the title is chosen, yet the server stores the gender as Female, so the gender
        // follows the title.
        choose(R.id.relative_title, 1); // Daw
        fillRequired();
        choose(R.id.relative_edu, 5); // Graduate
        // The year is read from the label before submitting, so it can be compared with what the
        // server stored.
        String year = label(R.id.lab_dob);

        Intent splash = next();

        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The first profile carries this action extra; the relative's profile added in
        // addsAPhotoTakenWithTheCamera carries none.
        assertEquals("first_profile_creation_event", splash.getStringExtra("action"));
        PatientModel active = AppConstants.getPatientModelObject();
        assertEquals("Hla Hla", active.getPatientName());
        JsonObject stored = serverProfile(active);
        assertEquals("U Ba", stored.get("father_name").getAsString());
        assertEquals("Female", stored.get("gender").getAsString());
        assertEquals("Mother", stored.get("custodian_relation").getAsString());
        assertEquals(year, stored.get("date_of_birth").getAsString());
        assertEquals("Yangon Region", stored.get("address").getAsString());
        assertEquals("Graduate", stored.get("level_of_education").getAsString());
        // Occupation is never filled and is stored as an empty string, and photo is JSON null.
        assertEquals("", stored.get("occupation").getAsString());
        assertTrue(stored.get("photo").isJsonNull());
        assertNotNull(active.getFirebaseUserID());
    }

    @Test
    public void addsAPhotoTakenWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera activity with an ACTION_IMAGE_CAPTURE filter is registered so the form's
        // capture intent resolves to something in the package manager.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        openForm("Aung Aung"); // a relative's profile is added

        choose(R.id.img_patient_photo, 0); // Take photo
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // startActivityForResult also lists the intent among started activities, so it is consumed
        // here to keep next() from returning the camera intent.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(222, shot.requestCode);
        // These bytes are written to the output URI the form chose; after upload, the photo URL
        // must serve exactly the same bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(jpeg);
        }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Once a photo is attached, its label is hidden.
        assertFalse(activity.findViewById(R.id.lab_photo).isShown());
        choose(R.id.relative_title, 0); // U
        fillRequired();
        assertNull(next().getStringExtra("action"));

        assertEquals("Hla Hla", AppConstants.getPatientModelObject().getPatientName());
        String url = serverProfile(AppConstants.getPatientModelObject()).getAsJsonObject("photo").get("url").getAsString();
        assertEquals(url, AppConstants.getPatientModelObject().getPhoto().getUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    @Test
    public void createsTheProfileWhenTheUserLeavesWhileItIsSent() {
        openForm(null);
        choose(R.id.relative_title, 0); // U
        fillRequired();
        activity.findViewById(R.id.relative_next).performClick();
        // The activity is stopped right after the submit, yet the reply still leads to
        // SplashActivity and stores the new patient.
        controller.pause().stop(); // the user leaves the app before the answer comes

        ShadowActivity shadow = shadowOf(activity);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hla Hla", AppConstants.getPatientModelObject().getPatientName());
        // The activity is brought back to resumed so that closeForm's pause, stop and destroy run
        // from a valid state.
        controller.start().resume();
    }

    @Test
    public void aProfileMissingARequiredFieldIsNotCreated() {
        openForm(null);
        type(R.id.txt_patient_name, "Aung Aung");
        // Validation runs in a fixed order: father's name as a field error, then relationship as a
        // message dialog, then title as a toast.
        activity.findViewById(R.id.relative_next).performClick();
        assertEquals(activity.getString(R.string.enter_father_name),
                ((EditText) activity.findViewById(R.id.txt_father_name)).getError().toString());

        type(R.id.txt_father_name, "U Mya");
        activity.findViewById(R.id.relative_next).performClick();
        assertEquals(activity.getString(R.string.please_choose_your_relationship), shownMessage());
        // The message dialog is dismissed so that later lookups by its tag find only a dialog
        // shown afterwards.
        messageDialog().dismiss();

        fillRequired(); // but no title

        activity.findViewById(R.id.relative_next).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.please_select_title), ShadowToast.getTextOfLatestToast());

        // The server's own rule: a profile sent without a gender is refused, and the screen shows why.
        PatientModel noGender = new PatientModel();
        noGender.setPatientName("Aung Aung");
        noGender.setFatherName("U Mya");
        noGender.setDateOfBirth("1990");
        noGender.setCustodianRelation("Self");
        noGender.setAddress("Yangon Region");
        // Calling the API directly skips the form's checks, so the request reaches the server's
        // own gender rule.
        new ApiMethods(activity).addProfile("add_patient_profile_signup_activity", AppConstants.getAuthToken(), noGender);
        idleUntil(() -> messageDialog() != null);
        assertEquals("Gender is required.", shownMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the refusal no screen starts and no patient is stored.
        assertNull(AppConstants.getPatientModelObject());
    }

    private DialogFragment messageDialog() {
        // Both helpers find the message dialog by its tag, and get null while none is shown.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("Dialog Fragment");
    }

    private String shownMessage() {
        idleUntil(() -> messageDialog() != null && messageDialog().getDialog() != null);
        return ((TextView) messageDialog().getDialog().findViewById(R.id.lab_message)).getText().toString();
    }
}
