/*
 * Changes the signed-in patient's password: the submit button validates the form and sends current
 * and new password with the stored auth token through updatePassword, and the reply arrives as an
 * EventBus event tagged "change_password_change_pass_activity". Registration happens in onResume
 * and lasts until onDestroy, so replies arriving while the screen is paused are still handled. A
 * successful reply closes the screen; an error reply shows the server message and, for a wrong
 * current password, marks that field.
 */
package com.zalvelin.patient.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.ActivityPatientChangePasswordBinding;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientChangePasswordActivity extends AppCompatActivity {

    ActivityPatientChangePasswordBinding binding;
    EventBus eventBus = EventBus.getDefault();

    TextView lab_submit;
    EditText txt_newPw, txt_confirmPw, txt_currentPw;
    ProgressDialog progressDialog;
    TinyDB tinyDB;
    ApiMethods apiMethods;

    @Override
    protected void onResume() {
        super.onResume();
        // The bus stays registered across pauses, so without this check a second onResume would
        // register again, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_change_password);
        txt_newPw = binding.txtNewPassword;
        txt_confirmPw = binding.txtConfirmpassword;
        lab_submit = binding.labSubmit;
        txt_currentPw = binding.txtCurrentPassword;
        apiMethods = new ApiMethods(MainApplication.getContext());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tinyDB = new TinyDB(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving));
        // Not cancelable, so the user cannot dismiss it while the request is in flight; only the
        // two event handlers close it.
        progressDialog.setCancelable(false);

        lab_submit.setOnClickListener(v -> {

            // With an empty auth token nothing is sent and no message is shown.
            if (checkInvalidFields() && !AppConstants.getAuthToken().isEmpty()) {
                progressDialog.show();
                apiMethods.updatePassword("change_password_change_pass_activity", AppConstants.getAuthToken(),
                        txt_currentPw.getText().toString(), txt_newPw.getText().toString());
            }
        });
    }

    public Boolean checkInvalidFields() {

        // Emptiness is tested on the trimmed text but the match on the raw text, so "abc " and
        // "abc" differ; the current password is not checked locally.
        if (!TextUtils.isEmpty(txt_newPw.getText().toString().trim())) {
            if (txt_newPw.getText().toString().equals(txt_confirmPw.getText().toString())) {
                return true;
            } else {
                txt_newPw.setError(getString(R.string.password_not_match));
                return false;
            }
        } else {
            txt_newPw.setError(getString(R.string.enter_password));
            return false;
        }
    }


    @Subscribe
    public void noInternet(Event.NoConnectionEvent noConnectionEvent) {
        if (noConnectionEvent.getCaller().equalsIgnoreCase("change_password_change_pass_activity")) {
            progressDialog.dismiss();
        }
    }

    @Subscribe
    public void getUpdatePasswordResponse(Event.ObjectEvent<NormalResponseModel> objectEvent) {
        if (objectEvent.getCaller().equalsIgnoreCase("change_password_change_pass_activity")) {
            progressDialog.dismiss();
            NormalResponseModel object = objectEvent.getObject();
            if (object.getStatus().equals("success")) {
                Toast.makeText(this, getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                finish();
            } else if (object.getStatus().equals("error")) {
                ToastHelper.show(this, object.getMessage());
                // Only this exact server message maps to the field error; other errors show just
                // the toast.
                if (object.getMessage().equals("Incorrect Current Password")) {
                    txt_currentPw.setError(getString(R.string.incorrect_current_password));
                    txt_currentPw.requestFocus();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so super is never consulted.
        return true;
    }
}
