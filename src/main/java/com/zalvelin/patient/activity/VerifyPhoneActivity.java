/*
 * Lets the user enter a code sent to their phone and submits it, together with the phone number
 * from the starting intent, to the server. On success it opens SignupActivity with that phone
 * number and the auth token from the response. Requests go out through ApiMethods, and answers
 * come back as EventBus events that each subscriber filters by the caller string given with the
 * request. Subscriptions are only active between onResume and onPause. A 60-second CountDownTimer
 * keeps the resend button disabled while showing the time left, restarts after a successful
 * resend, and is cancelled when the screen is left.
 */
package com.zalvelin.patient.activity;

import android.annotation.SuppressLint;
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

import com.zalvelin.apiandmodels.model.AccountCreateModel;
import com.zalvelin.apiandmodels.model.PhoneNoVerifyModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.ActivityVerifyPhoneBinding;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerifyPhoneActivity extends AppCompatActivity{

    EventBus eventBus = EventBus.getDefault();
    RelativeLayout relative_next,relative_back;
    TextView lab_submit;
    EditText txt_code;
    String mPhone;
    LinearLayout linear_indicator,resendLinearLayout;
    MessageDialogFragment messageDialogFragment;
    Bundle bundle;
    ProgressDialog progressDialog;
    ApiMethods apiMethods;
    ActivityVerifyPhoneBinding binding;

    TextView resendTv;
    Button resendOtpBtn;
    CountDownTimer countDownTimer;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; EventBus throws if the same subscriber is
        // registered twice without unregistering in between.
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_phone);
        relative_next = binding.relativeNext;
        relative_back = binding.relativeBack;
        lab_submit = binding.labSubmit;
        txt_code = binding.txtCode;
        linear_indicator = binding.linearIndicator;
        resendLinearLayout = binding.verifyResendLinearLayout;
        resendTv =binding.verifyResendTv;

        resendOtpBtn = binding.verifyResendBtn;

        apiMethods = new ApiMethods(this);

        // This one Bundle becomes the dialog's arguments in setData, and showMessageDialog fills
        // it in place, so the dialog reads whatever values were put last.
        bundle = new Bundle();
        progressDialog = new ProgressDialog(this);
        messageDialogFragment = new MessageDialogFragment();
        getData();
        setData();

        // The next button starts hidden, which leaves lab_submit as the visible way to submit;
        // both run the same check-then-verify path.
        relative_next.setVisibility(View.GONE);


        relative_next.setOnClickListener(view -> {
            if (checkEmptyFields()){
                verifyPhone();
            }
        });

        lab_submit.setOnClickListener(view -> {
            if (checkEmptyFields()){
                verifyPhone();
            }
        });

        relative_back.setOnClickListener(view -> onBackPressed());

        resendOtpBtn.setOnClickListener(view -> {
            progressDialog.setMessage(getString(R.string.resending_verification_code));
            progressDialog.show();
            // This caller string routes the answer to resendVerificationCodeResponse, or to
            // noInternet on a connection failure, both of which dismiss the progress dialog.
            apiMethods.accountCreate("resend_verify_code_verify_activity",mPhone);
        });
    }

    public void getData(){
        // The phone number is read once and reused unchanged for verification, for resends and as
        // the extra passed to SignupActivity.
        mPhone = getIntent().getStringExtra("z_waka_patient_app_phone");
    }
    public void setData(){
        progressDialog.setMessage(getString(R.string.checking));
        // The arguments are attached once here; later dialog contents come from writing into the
        // same bundle.
        messageDialogFragment.setArguments(bundle);
        startCountDown();
        // 60 seconds count until the button is enabled
    }

    private void startCountDown(){
        resendLinearLayout.setVisibility(View.VISIBLE);
        resendOtpBtn.setEnabled(false);
        resendOtpBtn.setTextColor(ContextCompat.getColor(VerifyPhoneActivity.this,R.color.color_grey_transparent_camera));
        // 60000 ms in total with a tick every 1000 ms, so the label updates about once a second
        // until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000){

            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes, then the seconds left over after whole minutes, both truncated. For
                // example, 59500 ms gives 0 minutes and 59 - 0 = 59 seconds, shown as "00:59".
                String sDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)-
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                resendTv.setText(": "+sDuration);
            }

            @Override
            public void onFinish() {
                // Only when the count ends is the button enabled and recoloured, so a resend can't
                // be requested while a timer is still running.
                resendLinearLayout.setVisibility(View.GONE);
                resendOtpBtn.setTextColor(ContextCompat.getColor(VerifyPhoneActivity.this,R.color.colorAccent));
                resendOtpBtn.setEnabled(true);
            }
        }.start();
    }

    private void stopCountDown(){
        // Guards the cancel so onBackPressed and onDestroy can call this whatever state the timer
        // is in.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public Boolean checkEmptyFields(){
        // Trimming applies only to this check, so a code of only spaces is rejected; verifyPhone
        // sends the field's text as typed.
        if(!TextUtils.isEmpty(txt_code.getText().toString().trim())){
            return true;
        }else{
            txt_code.setError(getString(R.string.enter_code_err));
            return false;
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent event){
        // One handler covers both requests, since each of them shows the same progress dialog.
        if (event.getCaller().equalsIgnoreCase("verify_phone_activity") || event.getCaller().equalsIgnoreCase("resend_verify_code_verify_activity")){
            progressDialog.dismiss();
        }
    }

    @Subscribe
    public void getVerifyPhoneResponse(Event.ObjectEvent<PhoneNoVerifyModel> event){
        if (event.getCaller().equalsIgnoreCase("verify_phone_activity")){
            PhoneNoVerifyModel phoneNoVerifyModel = event.getObject();
            progressDialog.dismiss();
            // A status other than "success" or "error" only dismisses the progress dialog and
            // leaves the screen as it is.
            if (phoneNoVerifyModel.getStatus().equals("success")){
                stopCountDown();
                // Finishing before starting SignupActivity takes this screen off the back stack,
                // so going back from sign-up does not return here.
                finish();
                Intent intent = new Intent(this, SignupActivity.class);
                intent.putExtra("z_waka_patient_app_phone",mPhone);
                intent.putExtra("z_waka_patient_app_auth_token",phoneNoVerifyModel.getAuthToken());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.anim_nothing);
            }
            if (phoneNoVerifyModel.getStatus().equals("error")){
                showMessageDialog(getString(R.string.error),phoneNoVerifyModel.getMessage(),R.drawable.ic_error,getString(R.string.ok));
            }
        }
    }

    @Subscribe
    public void resendVerificationCodeResponse(Event.ObjectEvent<AccountCreateModel> event) {
        if (event.getCaller().equalsIgnoreCase("resend_verify_code_verify_activity")) {
            AccountCreateModel accountCreateModel = event.getObject();
            progressDialog.dismiss();
            if (accountCreateModel.getStatus().equals("success")) {
                // A new timer replaces the old one; the old one has already finished, because the
                // resend button is only enabled in onFinish.
                startCountDown();
                Toast.makeText(this, getString(R.string.code_have_sent) +" "+mPhone, Toast.LENGTH_SHORT).show();
            }
            if (accountCreateModel.getStatus().equals("error")) {
                Toast.makeText(this, accountCreateModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes into the bundle already attached as the dialog's arguments before showing it.
     */
    public void showMessageDialog(String title, String message,int icon,String pos_btn){
        bundle.putString("title",title);
        bundle.putString("message",message);
        bundle.putInt("icon",icon);
        bundle.putString("pos_btn",pos_btn);
        messageDialogFragment.show(getFragmentManager(),"Dialog Fragment");
    }

    public void verifyPhone(){
        progressDialog.setMessage(getString(R.string.checking));
        progressDialog.show();
        apiMethods.verifyPhone("verify_phone_activity",mPhone,txt_code.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // The timer is still cancelled after super.onBackPressed finishes the activity, so its
        // callbacks stop updating views.
        super.onBackPressed();
        stopCountDown();
        overridePendingTransition(R.anim.anim_nothing,R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer on every destroy path, including finish() after a successful
        // verification.
        stopCountDown();
    }
}
