/*
 * Checks the two password fields, then chains two requests through ApiMethods: setting the
 * password with the token from the intent, then signing in with the phone and that password.
 * Answers arrive on the default EventBus, which is registered only while the screen is resumed.
 * The progress dialog stays up across both requests, and only the sign-in answer or a
 * no-connection event closes it.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvelin.apiandmodels.model.AccountAuthenticationModel;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Last sign-up step before the profile: sets the password of the verified phone's account with
 * the auth token from verification, then signs in with it and stores the account as the login
 * screen does. An account without a patient profile goes on to create one; one that has profiles
 * (an existing account that had no password) restarts signed in.
 */
public class SignupActivity extends AppCompatActivity {

    EventBus eventBus = EventBus.getDefault();
    EditText txt_password, txt_confirmPassword;
    ProgressDialog progressDialog;
    ApiMethods apiMethods;
    String mPhone, mAuthToken;

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        txt_password = findViewById(R.id.txt_password);
        txt_confirmPassword = findViewById(R.id.txt_confirmpassword);
        mPhone = getIntent().getStringExtra("z_waka_patient_app_phone");
        mAuthToken = getIntent().getStringExtra("z_waka_patient_app_auth_token");
        apiMethods = new ApiMethods(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.setting_password));

        findViewById(R.id.lab_submit).setOnClickListener(view -> {
            // checkInvalidFields returns true when the input is valid, so this branch runs only on
            // good input.
            if (checkInvalidFields()) {
                progressDialog.show();
                // ApiMethods passes its arguments on by position: Auth-Token, Auth-Method, then the
                // security code (the password).
                apiMethods.setAuthentication("set_password_signup_activity", mAuthToken, "pwd",
                        txt_password.getText().toString());
            }
        });
    }

    /**
     * The trimmed password must not be empty, and the untrimmed password must equal the
     * confirmation exactly. For example, "abc " with "abc " passes, "abc " with "abc" fails as a
     * mismatch, and spaces alone fail as empty. Both errors show on the password field.
     */
    public Boolean checkInvalidFields() {
        if (TextUtils.isEmpty(txt_password.getText().toString().trim())) {
            txt_password.setError(getString(R.string.enter_password));
            return false;
        }
        if (!txt_password.getText().toString().equals(txt_confirmPassword.getText().toString())) {
            txt_password.setError(getString(R.string.password_not_match));
            return false;
        }
        return true;
    }

    /**
     * Both response handlers take ObjectEvent, so each receives the other's answers too. Only the
     * caller tag tells them apart.
     */
    @Subscribe
    public void getSetPasswordResponse(Event.ObjectEvent<AccountAuthenticationModel> event) {
        // The answer carries no fields; a 2xx answer means the password is set.
        if (event.getCaller().equalsIgnoreCase("set_password_signup_activity")) {
            // Any ObjectEvent with this tag starts the sign-in, whatever its object. The sign-in
            // reuses the phone from the intent and whatever password is still in the field.
            apiMethods.accountSignin("sign_in_signup_activity", "pwd", mPhone, txt_password.getText().toString());
        }
    }

    @Subscribe
    public void getSigninResponse(Event.ObjectEvent<AccountSigninResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("sign_in_signup_activity")) {
            AccountSigninResponseModel model = event.getObject();
            progressDialog.dismiss();
            if (model.getStatus().equals("success")) {
                AccountDetailsModel accountDetailsModel = model.getAccountDetails();
                List<PatientModel> patients = accountDetailsModel.getPatientModels();
                // A null list and an empty list both mean no profile. When there are several
                // patients, only the first is saved.
                boolean hasProfile = patients != null && patients.size() > 0;
                if (hasProfile) {
                    AppConstants.savePatientModelObject(patients.get(0));
                    AppConstants.savePatientDataForChat(patients.get(0));
                }
                // The account details, stored two ways, and the getFbLinked value are saved
                // whether or not a profile exists.
                AppConstants.saveAccountDetailsObject(accountDetailsModel);
                AppConstants.saveAccountDetailsData(accountDetailsModel);
                AppConstants.setFbLinked(accountDetailsModel.getFbLinked());
                Intent intent = new Intent(this, hasProfile ? SplashActivity.class : PatientSignupFinalActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, this one
                // included, so back can't return to sign-up and no finish call is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Zero for both animations turns the transition off.
                overridePendingTransition(0, 0);
            } else if (model.getStatus().equals("error")) {
                Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent event) {
        // Either request can find no connection, so both tags close the dialog.
        if (event.getCaller().equalsIgnoreCase("set_password_signup_activity")
                || event.getCaller().equalsIgnoreCase("sign_in_signup_activity")) {
            progressDialog.dismiss();
        }
    }
}
