/*
 * Sends the account-create request for the phone taken from the intent and, on success, moves on
 * to VerifyPhoneActivity. The screen listens on the default EventBus only between onResume and
 * onPause. ApiMethods answers by posting events tagged with the caller string it was given, and
 * both handlers act only on this screen's tag.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvelin.apiandmodels.model.AccountCreateModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Asks the server to text a code to the phone from the entry screen, then opens code entry with
 * the same extras (the phone, and the set-password flag of an existing account).
 */
public class SendVerificationCode extends AppCompatActivity {

    EventBus eventBus = EventBus.getDefault();
    ApiMethods apiMethods;
    ProgressDialog progressDialog;
    String mPhone;

    @Override
    protected void onResume() {
        super.onResume();
        // Events posted while the screen is paused are not delivered here.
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
        setContentView(R.layout.activity_send_verification_code);
        mPhone = getIntent().getStringExtra("z_waka_patient_app_phone");
        ((TextView) findViewById(R.id.send_code_phone_tv)).setText(mPhone);
        apiMethods = new ApiMethods(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.sending_verification_code));

        findViewById(R.id.send_code_btn).setOnClickListener(view -> {
            progressDialog.show();
            // Both handlers match against this caller tag.
            apiMethods.accountCreate("account_create_send_verification_code", mPhone);
        });
    }

    @Subscribe
    public void getAccountCreateResponse(Event.ObjectEvent<AccountCreateModel> event) {
        // Every ObjectEvent reaches this method, because EventBus matches by class and the type
        // argument is erased. The tag check is what makes the object an AccountCreateModel.
        if (event.getCaller().equalsIgnoreCase("account_create_send_verification_code")) {
            AccountCreateModel model = event.getObject();
            progressDialog.dismiss();
            if (model.getStatus().equals("success")) {
                // putExtras copies every extra of this intent. finish then keeps this screen off
                // the back stack.
                startActivity(new Intent(this, VerifyPhoneActivity.class).putExtras(getIntent()));
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
                finish();
            } else if (model.getStatus().equals("error")) {
                Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent event) {
        if (event.getCaller().equalsIgnoreCase("account_create_send_verification_code")) {
            // Closing the dialog lets the user tap send again.
            progressDialog.dismiss();
        }
    }
}
