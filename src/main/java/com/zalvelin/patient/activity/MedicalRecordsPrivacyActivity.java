/*
 * Lets the user choose whether one medical encounter is shared or restricted and sends the choice
 * to the server. The caller passes the encounter id as RECORD_ID, the current setting as a
 * PrivacyEnum under PRIVACY and, optionally, PUBLIC_ENABLED to lock the shared option. Two rows
 * and two radio buttons are kept mutually exclusive by hand; the save menu item maps the checked
 * button to "public" or "private", calls updateEncounterPrivacy and waits for the EventBus reply
 * tagged "update_encounter_privacy_privacy_activity". On success the chosen mode goes back to the
 * caller under MODE with RESULT_OK and the screen closes.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * In this Activity User can set privacy on encounter.
 */
public class MedicalRecordsPrivacyActivity extends AppCompatActivity {

    /* ----------------------------------------------------------------------------------------*/
    /* ---------- Class Instance Variables ---------*/
    /* ----------------------------------------------------------------------------------------*/
    private LinearLayout sharedLinearLayout;
    private LinearLayout restrictedLinearLayout;

    private RadioButton sharedRb;
    private RadioButton restrictedRb;

    /**
     * Tracks the last selection, but saving reads the radio buttons rather than this field.
     */
    private PrivacyEnum privacyEnum;
    /**
     * Defaults to 0 when RECORD_ID is absent.
     */
    private int encounterId;
    // Get instance of EventBus library for attaching and detaching EventBus
    private EventBus eventBus = EventBus.getDefault();
    private ApiMethods apiMethods;
    private ProgressDialog progressDialog;

    /**
     * Server value sent on save and returned as MODE; it stays "" if neither button is checked at
     * the first save, and keeps its previous value on later saves in that case.
     */
    private String mode = "";

    /* ----------------------------------------------------------------------------------------*/
    /* ---------- Activity Life Cycle Methods ---------*/
    /* ----------------------------------------------------------------------------------------*/
    // Detach the Object from EventBus listener
    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    // Attach the Object to EventBus listener
    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_records_privacy);
        initToolbar();
        initUi();
        // Listeners are attached after initUi has found the views, and setIntentData runs last so
        // its preselection and disabling act on ready views.
        onClickListeners();
        setIntentData();
    }

    /* ----------------------------------------------------------------------------------------*/
    /* ---------- Supplementary Methods ---------*/
    /* ----------------------------------------------------------------------------------------*/
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.privacy_activity_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.select_privacy));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initUi() {
        apiMethods = new ApiMethods(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.updating));
        sharedLinearLayout = findViewById(R.id.privacy_activity_shared_linear_layout);
        restrictedLinearLayout = findViewById(R.id.privacy_activity_restricted_linear_layout);

        sharedRb = findViewById(R.id.privacy_activity_shared_rb);
        restrictedRb = findViewById(R.id.privacy_activity_restricted_rb);
    }

    private void onClickListeners() {
        sharedLinearLayout.setOnClickListener(v -> setSharedRadioButton());
        restrictedLinearLayout.setOnClickListener(v -> setRestrictedRadioButton());

        sharedRb.setOnClickListener(v -> setSharedRadioButton());
        restrictedRb.setOnClickListener(v -> setRestrictedRadioButton());
    }

    private void setIntentData() {
        encounterId = getIntent().getIntExtra("RECORD_ID", 0);
        privacyEnum = (PrivacyEnum) getIntent().getSerializableExtra("PRIVACY");

        if (privacyEnum != null) {
            // OnlyMe has no case, so that value, like a missing extra, leaves both buttons
            // unchecked.
            switch (privacyEnum) {
                case Shared:
                    setSharedRadioButton();
                    break;
                case Restricted:
                    setRestrictedRadioButton();
                    break;
                default:
                    break;
            }
        }

        // Only the presence of the key matters, not its value; the shared row is greyed and both
        // it and its button disabled, though a preselected shared button stays checked.
        if (getIntent().hasExtra("PUBLIC_ENABLED")) {
            sharedLinearLayout.setBackgroundColor(getResources().getColor(R.color.greyBackground));
            sharedLinearLayout.setEnabled(false);
            sharedRb.setEnabled(false);
        }
    }

    /**
     * Row and button clicks share these setters; each checks one button and clears the other, so
     * exactly one stays selected after any click.
     */
    private void setSharedRadioButton() {
        sharedRb.setChecked(true);
        restrictedRb.setChecked(false);
        privacyEnum = PrivacyEnum.Shared;
    }

    private void setRestrictedRadioButton() {
        restrictedRb.setChecked(true);
        sharedRb.setChecked(false);
        privacyEnum = PrivacyEnum.Restricted;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /* ----------------------------------------------------------------------------------------*/
    /* ---------- EventBus Listener Methods ---------*/
    /* ---------- Custom enum ---------*/
    /* ----------------------------------------------------------------------------------------*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Example: with the restricted button checked, mode becomes "private" and is sent with the
        // stored auth token, patient id and encounterId; the home branch above does not return, so
        // both items fall through to super.
        if (item.getItemId() == R.id.action_save) {
            progressDialog.show();
            if (sharedRb.isChecked()) {
                mode = "public";
            } else if (restrictedRb.isChecked()) {
                mode = "private";
            }
            apiMethods.updateEncounterPrivacy("update_encounter_privacy_privacy_activity", AppConstants.getAuthToken(),
                    AppConstants.getPatientId(), encounterId, mode);
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void updatePrivacyResponse(Event.ObjectEvent<NormalResponseModel> objectEvent) {
        if (objectEvent.getCaller().equalsIgnoreCase("update_encounter_privacy_privacy_activity")) {
            progressDialog.dismiss();
            // Only on success is a result set; any other status shows the server message and keeps
            // the screen open for another try.
            if (objectEvent.getObject().getStatus().equalsIgnoreCase("success")) {
                ToastHelper.show(this, getString(R.string.updated_successfully));

                Intent intent = new Intent();
                intent.putExtra("MODE", mode);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastHelper.show(this, objectEvent.getObject().getMessage());
            }
        }
    }

    @Subscribe
    public void updatePrivacyApiErrorResponse(Event.NoConnectionEvent errorEvent) {
        // Only dismisses the dialog; no result is set and the screen stays open.
        if (errorEvent.getCaller().equalsIgnoreCase("update_encounter_privacy_privacy_activity")) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passed through the Intent as a Serializable, which Java enums support by default.
     */
    public enum PrivacyEnum {
        Shared, Restricted, OnlyMe
    }
}
