/*
 * Shows the doctor passed in the intent under DOCTOR_MODEL and lets the patient confirm a
 * consultation with that doctor. Confirming sends a request through ApiMethods. The answer comes
 * back as an EventBus event, and this screen only acts on events with its own caller tag. On
 * success it either returns RESULT_OK to a chat screen that started it or opens a chat with the
 * doctor. On failure it shows the server message, and two known messages lead to the payment
 * screen or the update dialog. The activity is registered with the bus only between onStart and
 * onStop, so a response posted while it is stopped does not reach it.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.RequestConsultationModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.payment.PaymentActivity;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultationConfirmationActivity extends AppCompatActivity {

    /**
     * The default bus instance, so the event posted for the API response is delivered here.
     */
    private EventBus eventBus = EventBus.getDefault();
    private ApiMethods apiMethods;

    private ImageView doctorImageIv;
    private TextView doctorNameTv, specialityTv, typeTv, durationTv, feesTv;
    private Button confirmConsultationBtn;

    private DoctorModel doctorModel;

    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_confirmation);
        // Created once per activity; requestConsultation reuses it for every tap.
        apiMethods = new ApiMethods(this);
        initUi();
    }

    private void initUi() {
        initToolbar();
        doctorImageIv = findViewById(R.id.confirmation_doctor_image_iv);
        doctorNameTv = findViewById(R.id.confirmation_doctor_name_tv);
        specialityTv = findViewById(R.id.confirmation_speciality_tv);
        typeTv = findViewById(R.id.confirmation_type_tv);
        durationTv = findViewById(R.id.confirmation_duration_tv);
        feesTv = findViewById(R.id.confirmation_fees_tv);
        confirmConsultationBtn = findViewById(R.id.confirmation_consultation_btn);
        setData();
    }

    private void initToolbar() {
        // Init Toolbar
        Toolbar toolbar = findViewById(R.id.confirmation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.confirmation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setData() {
        // If the extra is missing, the views stay empty and no click listener is attached, so the
        // confirm button does nothing.
        doctorModel = (DoctorModel) getIntent().getSerializableExtra("DOCTOR_MODEL");
        if (doctorModel != null) {
            doctorNameTv.setText(doctorModel.getDoctorName());

            if (AppConstants.isAppLocaleMy()) {
                // In the Myanmar locale the speciality goes through AppUtil.getFormSpecialityInMy;
                // otherwise the raw value from the model is shown.
                specialityTv.setText(AppUtil.getFormSpecialityInMy(this, doctorModel.getSpeciality()));
            }
            else {
                specialityTv.setText(doctorModel.getSpeciality());
            }
            
            // The fee is formatted by AppUtil.getFormattedNumber and followed by the pt unit
            // string.
            feesTv.setText(AppUtil.getFormattedNumber(doctorModel.getConsultationFee()) + " " + getString(R.string.pt));

            if (doctorModel.getConsultationDuration() != null && !doctorModel.getConsultationDuration().isEmpty()) {
                try {
                    // The stored value is treated as seconds and divided by 60 with integer
                    // division: "1800" shows 30 minutes and "90" shows 1. A non-numeric value
                    // throws, the exception is caught, and the duration text is left unset.
                    int duration = Integer.parseInt(doctorModel.getConsultationDuration()) / 60;
                    durationTv.setText(duration + " " + getString(R.string.minutes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With a photo URL, the loading image shows while it loads and no_photo shows if
            // loading fails; with no photo or URL, no_photo is shown directly.
            if (doctorModel.getPhoto() != null && doctorModel.getPhoto().getUrl() != null) {
                Glide.with(this)
                        .load(doctorModel.getPhoto().getUrl())
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.no_photo)
                        .into(doctorImageIv);
            }
            else {
                Glide.with(this)
                        .load(R.drawable.no_photo)
                        .into(doctorImageIv);
            }

            // The listener is attached only here, so it can rely on doctorModel being non-null.
            onClickListeners();
        }
    }

    private void onClickListeners() {
        confirmConsultationBtn.setOnClickListener(v -> {
            // Login to the chat SDK is checked before the doctor's availability, so an unavailable
            // doctor is only reported to a logged-in user.
            if (AppConstants.isChatSdkLoggedIn()) {
                if (doctorModel.getAvailableConsultation()) {
                    requestConsultation("request_consultation_confirmation_activity");
                }
                else {
                    ToastHelper.show(ConsultationConfirmationActivity.this, R.string.doctor_is_not_available_for_chat);
                }
            }
            else {
                // No request is sent in this branch; the user has to tap again once the login
                // check has finished.
                AppConstants.checkChatSdkLoginStatus(this);
                ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            }
        });
    }

    private void requestConsultation(String caller) {
        // The caller string is the tag that getConsultationRequestResponse matches; the result
        // arrives later as an event, not as a return value.
        apiMethods.requestConsultation(caller, AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getId());
    }

    @Subscribe
    public void getConsultationRequestResponse(Event.ObjectEvent<RequestConsultationModel> event) {
        // Because of generic type erasure, EventBus delivers every Event.ObjectEvent to this
        // method whatever its type argument, so the caller tag is what selects this screen's
        // response.
        if (event.getCaller().equalsIgnoreCase("request_consultation_confirmation_activity")) {
            RequestConsultationModel result = event.getObject();
            // Any status other than "success", ignoring case, is treated as a failure and its
            // message is shown.
            if (result.getStatus().equalsIgnoreCase("success")) {
                // When opened from chat, either by the FROM_CHAT extra or the FROM_CHAT_ACTIVITY
                // action, it returns RESULT_OK to the caller. Otherwise it starts a chat with the
                // doctor and sends him the server's consultation message.
                if (getIntent().getBooleanExtra("FROM_CHAT", false)) {
                    setResult(RESULT_OK);
                    finish();
                } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("FROM_CHAT_ACTIVITY")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppConstants.searchAndInitiateChat(this, doctorModel.getFirebaseEmail(), doctorModel.getFirebaseUserId(), false, result.getMessage(), true);
                }
            } else {
                ToastHelper.show(ConsultationConfirmationActivity.this, result.getMessage());
                // The two follow-up actions depend on the exact message text, compared ignoring
                // case; any other failure only shows the toast.
                if (result.getMessage().equalsIgnoreCase("Insufficient balance!")) {
                    startActivity(new Intent(ConsultationConfirmationActivity.this, PaymentActivity.class));
                }
                else if (result.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(this);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //——————————————–
        // Back Button
        //——————————————–
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the system back key; the super call still runs for
            // every item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
