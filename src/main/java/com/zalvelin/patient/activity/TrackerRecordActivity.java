/*
 * Form for adding or editing one vitals record: blood pressure, pulse, blood sugar, temperature,
 * weight, notes and an entry date. When the Intent carries "VITAL_MODEL", the fields are prefilled
 * and saving sends an update with that record's id; otherwise saving creates a new record. Saving
 * starts from the toolbar save item, which parses the fields into a fresh VitalDetailsModel, shows
 * a progress dialog and calls ApiMethods with a caller tag. Results arrive as EventBus events,
 * received only between onResume and onPause. The dialog is dismissed on a response or a
 * no-connection event, and a successful save closes the screen.
 */
package com.zalvelin.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.VitalDetailsModel;
import com.zalvelin.apiandmodels.model.VitalModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.dialog_fragment.DateTimePicker;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrackerRecordActivity extends AppCompatActivity {

    private EventBus eventBus = EventBus.getDefault();
    private ApiMethods apiMethods;
    /**
     * Shown before each API call and dismissed only by the two subscriber methods, and only for
     * this screen's caller tags.
     */
    private ProgressDialog progressDialog;

    private TextView dobTv;
    private EditText bloodPressureSystolicEt;
    private EditText bloodPressureDiastolicEt;
    private EditText pulseEt;
    private EditText bloodSugarEt;
    private EditText temperatureEt;
    private EditText bodyWeightEt;
    private EditText notesEt;
    private LinearLayout dobLinearLayout;

    /**
     * Null means create mode and non-null means edit mode. On save only its id is reused; every
     * other value comes from the form.
     */
    private VitalDetailsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_record);

        apiMethods = new ApiMethods(this);

        progressDialog = new ProgressDialog(this);

        model = (VitalDetailsModel) getIntent().getSerializableExtra("VITAL_MODEL");

        // Views must be bound before the listeners and setData use them. onClickListeners sets the
        // date label to today, and setData then overwrites it with the record's entry date, so
        // this order lets an edited record keep its own date.
        initUi();
        onClickListeners();
        if (model != null) {
            initToolbar(true);
            setData(model);
        } else {
            initToolbar(false);
        }
    }

    /**
     * The flag only chooses between the add and update titles.
     */
    private void initToolbar(boolean update) {
        Toolbar toolbar = findViewById(R.id.tracker_activity_toolbar);
        setSupportActionBar(toolbar);

        if (update)
            getSupportActionBar().setTitle(getString(R.string.update_tracker_record));
        else
            getSupportActionBar().setTitle(getString(R.string.add_tracker_record));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initUi() {
        dobTv = findViewById(R.id.tracker_activity_dob_tv);
        bloodPressureSystolicEt = findViewById(R.id.tracker_activity_blood_pressure_systolic_et);
        bloodPressureDiastolicEt = findViewById(R.id.tracker_activity_blood_pressure_diastolic_et);
        pulseEt = findViewById(R.id.tracker_activity_pulse_et);
        bloodSugarEt = findViewById(R.id.tracker_activity_blood_sugar_et);
        temperatureEt = findViewById(R.id.tracker_activity_temperature_et);
        bodyWeightEt = findViewById(R.id.tracker_activity_body_weight_et);
        notesEt = findViewById(R.id.tracker_activity_notes_et);
        dobLinearLayout = findViewById(R.id.tracker_activity_dob_linear_layout);
    }

    private void onClickListeners() {
        Calendar calendar = Calendar.getInstance();
        dobTv.setText(AppUtil.getFormattedDateFromDate(calendar.getTime()));
        // One picker and one argument Bundle are reused across taps. The "initdate" entry is
        // refreshed from the label before each show, so the picker opens on the date currently
        // displayed.
        DateTimePicker dobDatePickerDialog = new DateTimePicker();
        Bundle pickerArguments = new Bundle();
        dobDatePickerDialog.setArguments(pickerArguments);
        dobLinearLayout.setOnClickListener(view -> {
            pickerArguments.putString("initdate", dobTv.getText().toString());

            dobDatePickerDialog.show(getFragmentManager(), "Dialog Fragment");

            // The picked string goes straight into the label, and at save time it is passed to
            // getFormattedDateToSendInApi. The picker's output format must therefore be one that
            // method accepts.
            dobDatePickerDialog.setDataPasser(data -> {
                dobTv.setText(data);
            });
        });
    }

    private void setData(VitalDetailsModel model) {
        if (model != null) {
            // Without an entry date the label keeps today's date from onClickListeners.
            if (model.getEntryDate() != null) {
                dobTv.setText(AppUtil.getFormattedISODateTime(model.getEntryDate()));
            }
            // Each value is shown through String.valueOf, so a stored temperature of 36.6 appears
            // as "36.6". A null value clears the field.
            if (model.getBpSystolic() != null) {
                bloodPressureSystolicEt.setText(String.valueOf(model.getBpSystolic()));
            } else {
                bloodPressureSystolicEt.setText("");
            }
            if (model.getBpDiastolic() != null) {
                bloodPressureDiastolicEt.setText(String.valueOf(model.getBpDiastolic()));
            } else {
                bloodPressureDiastolicEt.setText("");
            }
            if (model.getPulse() != null) {
                pulseEt.setText(String.valueOf(model.getPulse()));
            } else {
                pulseEt.setText("");
            }
            if (model.getBloodSugar() != null) {
                bloodSugarEt.setText(String.valueOf(model.getBloodSugar()));
            } else {
                bloodSugarEt.setText("");
            }
            if (model.getTemperatureCelsius() != null) {
                temperatureEt.setText(String.valueOf(model.getTemperatureCelsius()));
            } else {
                temperatureEt.setText("");
            }
            if (model.getWeightKg() != null) {
                bodyWeightEt.setText(String.valueOf(model.getWeightKg()));
            } else {
                bodyWeightEt.setText("");
            }
            if (model.getComment() != null) {
                notesEt.setText(model.getComment());
            } else {
                notesEt.setText("");
            }
        }
    }

    private boolean checkFields() {
        if (TextUtils.isEmpty(bloodPressureSystolicEt.getText().toString())) {
            bloodPressureSystolicEt.requestFocus();
            bloodPressureSystolicEt.setError("Enter Systolic Blood Pressure");
            return false;
        } else if (TextUtils.isEmpty(bloodPressureDiastolicEt.getText().toString())) {
            bloodPressureDiastolicEt.requestFocus();
            bloodPressureDiastolicEt.setError("Enter Diastolic Blood Pressure");
            return false;
        } else if (TextUtils.isEmpty(pulseEt.getText().toString())) {
            pulseEt.requestFocus();
            pulseEt.setError("Enter Pulse");
            return false;
        } else if (TextUtils.isEmpty(bloodSugarEt.getText().toString())) {
            bloodSugarEt.requestFocus();
            bloodSugarEt.setError("Enter Blood Sugar");
            return false;
        } else if (TextUtils.isEmpty(temperatureEt.getText().toString())) {
            temperatureEt.requestFocus();
            temperatureEt.setError("Enter Temperature");
            return false;
        } else if (TextUtils.isEmpty(bodyWeightEt.getText().toString())) {
            bodyWeightEt.requestFocus();
            bodyWeightEt.setError("Enter Body Weight");
            return false;
        } else if (TextUtils.isEmpty(notesEt.getText().toString())) {
            notesEt.requestFocus();
            notesEt.setError("Enter Note");
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_save supplies the action_save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.action_save) {
            // A new model is built on each save, so nothing from an earlier failed attempt carries
            // over.
            VitalDetailsModel vitalDetailsModel = new VitalDetailsModel();

            // Empty fields leave the matching value unset. Systolic, diastolic, pulse and blood
            // sugar take whole numbers, temperature and weight decimals such as "36.6". Text that
            // does not parse, such as "120.5" for a whole number, stops the save with a toast.
            try {
                if (!TextUtils.isEmpty(bloodPressureSystolicEt.getText().toString()))
                    vitalDetailsModel.setBpSystolic(Integer.valueOf(bloodPressureSystolicEt.getText().toString()));

                if (!TextUtils.isEmpty(bloodPressureDiastolicEt.getText().toString()))
                    vitalDetailsModel.setBpDiastolic(Integer.valueOf(bloodPressureDiastolicEt.getText().toString()));

                if (!TextUtils.isEmpty(pulseEt.getText().toString()))
                    vitalDetailsModel.setPulse(Integer.valueOf(pulseEt.getText().toString()));

                if (!TextUtils.isEmpty(bloodSugarEt.getText().toString()))
                    vitalDetailsModel.setBloodSugar(Integer.valueOf(bloodSugarEt.getText().toString()));

                if (!TextUtils.isEmpty(temperatureEt.getText().toString()))
                    vitalDetailsModel.setTemperatureCelsius(Double.parseDouble(temperatureEt.getText().toString()));

                if (!TextUtils.isEmpty(bodyWeightEt.getText().toString()))
                    vitalDetailsModel.setWeightKg(Double.parseDouble(bodyWeightEt.getText().toString()));
            } catch (NumberFormatException e) {
                ToastHelper.show(this, getString(R.string.enter_valid_numbers));
                return true;
            }

            // Notes are always set, and an empty box sends an empty string.
            vitalDetailsModel.setComment(notesEt.getText().toString());

            vitalDetailsModel.setRecordType("vitals");

            // The label holds today's date, the formatted entry date or the picker's result, and
            // it is converted here to the API's date format.
            vitalDetailsModel.setEntryDate(AppUtil.getFormattedDateToSendInApi(dobTv.getText().toString()));

            // An existing record is updated, otherwise a new one is created
            if (model != null) {
                // Only the id is copied, so a field the user cleared is left unset in the new
                // model instead of keeping its old value.
                vitalDetailsModel.setId(model.getId());

                progressDialog.setMessage(getString(R.string.updating));
                progressDialog.show();

                // Both caller tags must match the checks in getCreateVitalsResponse and
                // getErrorResponse, or the dialog is never dismissed.
                apiMethods.updateVital(
                        "update_vital_tracker_activity",
                        AppConstants.getAuthToken(),
                        AppConstants.getPatientId(),
                        vitalDetailsModel
                );
            } else {
                progressDialog.setMessage(getString(R.string.saving));
                progressDialog.show();

                apiMethods.createVitals(
                        "create_vital_tracker_activity",
                        AppConstants.getAuthToken(),
                        AppConstants.getPatientId(),
                        vitalDetailsModel
                );
            }
        }

        // The superclass result is returned for every item, including after a save has started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration is tied to onResume and onPause, so a response that arrives while another
        // screen covers this one is not delivered here.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Subscribe
    public void getCreateVitalsResponse(Event.ObjectEvent<VitalModel> vitalModelObjectEvent) {
        // Erasure means every posted Event.ObjectEvent reaches this method, and only the two
        // caller tags from this screen are handled.
        if (vitalModelObjectEvent.getCaller().equalsIgnoreCase("create_vital_tracker_activity") ||
                vitalModelObjectEvent.getCaller().equalsIgnoreCase("update_vital_tracker_activity")) {
            progressDialog.dismiss();

            // The success toast depends on which call answered. onBackPressed then closes the
            // form.
            if (vitalModelObjectEvent.getObject().getStatus().equalsIgnoreCase("success")) {
                if (vitalModelObjectEvent.getCaller().equalsIgnoreCase("update_vital_tracker_activity"))
                    ToastHelper.show(this, getString(R.string.updated_successfully));
                else
                    ToastHelper.show(this, getString(R.string.added_successfully));

                onBackPressed();
            } else {
                ToastHelper.show(this, vitalModelObjectEvent.getObject().getMessage());
            }
        }
    }

    @Subscribe
    public void getErrorResponse(Event.NoConnectionEvent noConnectionEvent) {
        // A lost connection only dismisses the dialog, and no message is shown here.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("create_vital_tracker_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("update_vital_tracker_activity")) {
            progressDialog.dismiss();
        }
    }
}
