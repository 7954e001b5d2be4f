/*
 * Finishes a phone-based password reset. The user enters the recovery code, a new password and its
 * confirmation. These are sent with the phone number from the intent, and the tagged reply comes
 * back over EventBus. A success reply carries account details, which are stored before the app
 * moves on to Facebook linking or to the splash screen, with the task cleared. A 60-second
 * countdown keeps the resend button disabled. When it ends, a resend request can be made, and a
 * successful resend starts the countdown again. The countdown is stopped on back, on success and
 * on destroy.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.PasswordRecoveryModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.ActivityForgetPasswordPhoneBinding;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForgetPasswordActivity extends AppCompatActivity {

    ApiMethods apiMethods;
    Bundle bundle;
    MessageDialogFragment messageDialogFragment;
    ProgressDialog progressDialog;

    TextView lab_next;
    EditText txt_password, txt_confirmPassword, txt_code;
    RelativeLayout backRelativeLayout;
    LinearLayout resendLinearLayout;
    Button resendOtpBtn;
    TextView resendTv;

    /**
     * Holds the current countdown so that stopCountDown can cancel it.
     */
    CountDownTimer countDownTimer;
    ActivityForgetPasswordPhoneBinding binding;

    String mPhone;


    EventBus eventBus = EventBus.getDefault();


    /*
     * Lifecycle Events
     * */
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password_phone);
        txt_confirmPassword = binding.txtConfirmpassword;
        txt_code = binding.txtCode;
        txt_password = binding.txtPassword;
        lab_next = binding.labNext;
        backRelativeLayout = binding.forgetPasswordBackRelativeLayout;
        resendLinearLayout = binding.forgetPasswordResendLinearLayout;
        resendTv = binding.forgetPasswordResendTv;
        resendOtpBtn = binding.forgetPasswordResendBtn;
        bundle = new Bundle();
        messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setArguments(bundle);


        // The phone number from the intent is sent with both the verify call and the resend call.
        mPhone = getIntent().getStringExtra("z_waka_patient_app_phone");

        // The countdown starts at once, so resend stays locked for the first minute on this
        // screen.
        startCountDown();

        /*progress dialog*/
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        /*api call*/
        apiMethods = new ApiMethods(this);


        lab_next.setOnClickListener(view ->
        {
            if (checkInvalidFields()) {

                progressDialog.show();

                // Arguments are passed as code, phone and new password, in that order, and only
                // after every field check has passed.
                apiMethods.verifyAndUpdatePassword("update_password_forget_activity", txt_code.getText().toString(), mPhone, txt_password.getText().toString());
            }

        });

        // Resend does not depend on the form fields. It is reachable only once the countdown has
        // re-enabled the button.
        resendOtpBtn.setOnClickListener(view ->
        {
            progressDialog.show();
            apiMethods.forgetPassword("resend_password_forget_activity", mPhone);
        });

        backRelativeLayout.setOnClickListener(view ->
        {
            onBackPressed();

        });

    }


    /*
     * pin code timer
     * */
    private void startCountDown() {

        // The countdown row is shown and the resend button is greyed out and disabled until
        // onFinish.
        resendLinearLayout.setVisibility(View.VISIBLE);
        resendOtpBtn.setEnabled(false);
        resendOtpBtn.setTextColor(ContextCompat.getColor(this, R.color.color_grey_transparent_camera));

        // The timer runs for 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes and leftover seconds are zero-padded. For example, 59000 ms gives 0
                // minutes and 59 - 0 = 59 seconds, so the text is "00:59".
                String twoDigitsString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                resendTv.setText(": " + twoDigitsString);


            }

            @Override
            public void onFinish() {
                // When the timer ends, the countdown row is hidden and the button is enabled again
                // in the accent color.
                resendLinearLayout.setVisibility(View.GONE);
                resendOtpBtn.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.colorAccent));
                resendOtpBtn.setEnabled(true);


            }
        }.start();

    }

    private void stopCountDown() {

        // The null check makes this do nothing when no timer has been created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /*
     * Class methods
     * */
    public Boolean checkInvalidFields() {

        // The password is checked for blankness after trimming, so a password made only of spaces
        // is rejected.
        if (TextUtils.isEmpty(txt_password.getText().toString().trim())) {

            txt_password.setError(getString(R.string.enter_password));
            return false;
        }


        // The comparison is exact and untrimmed, so "abc " and "abc" do not match. The error is
        // shown on the password field.
        if (!txt_password.getText().toString().equals(txt_confirmPassword.getText().toString())) {

            txt_password.setError(getString(R.string.password_not_match));

            return false;
        }

        // The checks stop at the first failure, so the code field is flagged only once both
        // password checks have passed.
        if (TextUtils.isEmpty(txt_code.getText())) {

            txt_code.setError(getString(R.string.enter_recover_code));
            return false;
        }


        return true;
    }


    public void showMessageDialog(String title, String message, int icon, String positiveButton) {

        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("icon", icon);
        bundle.putString("pos_btn", positiveButton);
        messageDialogFragment.show(getFragmentManager(), "Dialog Fragment");
    }


    /*
     * Event Bus methods
     * */
    @Subscribe
    public void getUpdatePasswordResponse(Event.ObjectEvent<AccountSigninResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("update_password_forget_activity")) {

            AccountSigninResponseModel accountSigninResponseModel = event.getObject();

            // The progress dialog closes before the status is checked, so any matching reply ends
            // the wait.
            progressDialog.dismiss();

            if (accountSigninResponseModel.getStatus().equals("success")) {

                // A successful reset stops the timer so that it no longer updates this screen's
                // views.
                stopCountDown();
                AccountDetailsModel accountDetailsModel = accountSigninResponseModel.getAccountDetails();


                // The first patient is stored only when the list is non-empty, while the account
                // details are stored in every success case.
                if (accountDetailsModel.getPatientModels() != null && accountDetailsModel.getPatientModels().size() > 0) {
                    PatientModel patientModel = accountDetailsModel.getPatientModels().get(0);
                    AppConstants.savePatientModelObject(patientModel);
                    AppConstants.savePatientDataForChat(patientModel);

                }
                AppConstants.saveAccountDetailsData(accountDetailsModel);

                AppConstants.saveAccountDetailsObject(accountDetailsModel);


                // If the account is not linked to Facebook, the user goes to FbLinkActivity, and
                // otherwise to the splash screen. CLEAR_TASK removes this screen and the ones
                // before it.
                if (!accountDetailsModel.getFbLinked()) {
                    Intent intent = new Intent(this, FbLinkActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // Passing 0 for both animations switches screens with no transition.
                overridePendingTransition(0, 0);


            } else if (accountSigninResponseModel.getStatus().equals("error")) {
                progressDialog.dismiss();
                showMessageDialog(getString(R.string.error), accountSigninResponseModel.getMessage(), R.drawable.ic_error, getString(R.string.ok));

            }
        }
    }

    @Subscribe
    public void getResendRecoveryResponse(Event.ObjectEvent<PasswordRecoveryModel> event) {
        if (event.getCaller().equalsIgnoreCase("resend_password_forget_activity")) {

            PasswordRecoveryModel passwordRecoveryModel = event.getObject();

            progressDialog.dismiss();

            if (passwordRecoveryModel.getStatus().equals("success")) {

                // A resend succeeds only after the previous timer has finished, because the button
                // is disabled until then, so a fresh countdown is started here.
                startCountDown();
                // The toast shows the phone number returned in the reply, not the one from the
                // intent.
                Toast.makeText(this, getString(R.string.recovery_code_have_sent) + " " + passwordRecoveryModel.getPhone(), Toast.LENGTH_SHORT).show();

            } else if (passwordRecoveryModel.getStatus().equals("error")) {

                showMessageDialog(getString(R.string.error), passwordRecoveryModel.getMessage(), R.drawable.ic_error, getString(R.string.ok));
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent event) {
        // Both request tags share this handler, and either one closes the progress dialog.
        if (event.getCaller().equalsIgnoreCase("update_password_forget_activity") || event.getCaller().equalsIgnoreCase("resend_password_forget_activity")) {

            progressDialog.dismiss();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopCountDown();
        // This screen slides out to the right while the previous one stays still.
        overridePendingTransition(R.anim.anim_nothing, R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick from updating the views after the screen is destroyed.
        stopCountDown();
    }
}
