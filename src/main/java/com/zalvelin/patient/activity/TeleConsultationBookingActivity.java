/*
 * Shows a doctor and the hospital handling the booking, both passed in the launching Intent, and
 * sends a tele-consultation booking request when the button is pressed. The request goes through
 * ApiMethods with a caller tag, and the answer arrives later as an EventBus event, received only
 * while the activity is registered between onStart and onStop. On success it opens a chat with the
 * admin that carries a text describing the booking. On failure it shows the server's message, and
 * two specific messages open payment or an update dialog. Back navigation returns to chat when the
 * screen was opened from chat.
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
import com.zalvelin.apiandmodels.model.HospitalModel;
import com.zalvelin.apiandmodels.model.RequestBookingModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.payment.PaymentActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeleConsultationBookingActivity extends AppCompatActivity {

    /**
     * The response handler below subscribes through this default bus, which is shared by the whole
     * app.
     */
    private EventBus eventBus = EventBus.getDefault();
    private ApiMethods apiMethods;

    /**
     * Filled from the Intent in setData. The click listener is attached only when both this and
     * hospitalModel are non-null, so the request path can rely on them.
     */
    private DoctorModel doctorModel;
    private HospitalModel hospitalModel;

    private ImageView doctorImageIv;
    private TextView doctorNameTv;
    private TextView specialityTv;
    private TextView typeTv;
    private TextView bookingAgentTv;
    private TextView durationTv;
    private TextView feesTv;
    private Button requestConsultationBtn;

    private TextView chargeTextTv;


    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so each register here must be
        // matched by the unregister in onStop.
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
        setContentView(R.layout.activity_tele_consultation_booking);

        apiMethods = new ApiMethods(this);

        initUi();
    }

    private void initUi() {
        initToolbar();

        doctorImageIv = findViewById(R.id.tele_booking_doctor_image_iv);
        doctorNameTv = findViewById(R.id.tele_booking_doctor_name_tv);
        specialityTv = findViewById(R.id.tele_booking_speciality_tv);
        typeTv = findViewById(R.id.tele_booking_type_tv);
        bookingAgentTv = findViewById(R.id.tele_booking_booking_agent_tv);
        durationTv = findViewById(R.id.tele_booking_duration_tv);
        feesTv = findViewById(R.id.tele_booking_fees_tv);
        requestConsultationBtn = findViewById(R.id.tele_booking_request_btn);
        chargeTextTv = findViewById(R.id.tele_booking_charge_tv);

        setData();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tele_booking_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.tele_con_booking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setData() {
        // These extra keys must match the ones the launching screen uses.
        doctorModel = (DoctorModel) getIntent().getSerializableExtra("DOCTOR_MODEL");
        hospitalModel = (HospitalModel) getIntent().getSerializableExtra("HOSPITAL");

        // If either extra is missing, the views keep their layout contents and the button gets no
        // listener, so pressing it does nothing.
        if (doctorModel != null && hospitalModel != null) {
            doctorNameTv.setText(doctorModel.getDoctorName());
            if (AppConstants.isAppLocaleMy()) {
                specialityTv.setText(AppUtil.getFormSpecialityInMy(this, doctorModel.getSpeciality()));
            } else {
                specialityTv.setText(doctorModel.getSpeciality());
            }
            bookingAgentTv.setText(hospitalModel.getHospitalName());
            // Formatting with "%.0f" under Locale.US rounds to a whole number with ASCII digits,
            // for example 1500.6 becomes "1501". AppUtil.getFormattedNumber then formats that
            // string, and the pt string resource is appended after a space.
            feesTv.setText(AppUtil.getFormattedNumber(String.format(Locale.US, "%.0f", hospitalModel.getTotalFee())) + " " + getString(R.string.pt));
            if (doctorModel.getConsultationDuration() != null && !doctorModel.getConsultationDuration().isEmpty()) {
                // Integer division truncates, so "150" seconds shows 2 minutes and "59" shows 0.
                // Non-numeric text throws, the exception is caught, and the duration view keeps
                // its layout text.
                try {
                    // Duration comes in seconds; shown in minutes
                    int durationMinutes = Integer.parseInt(doctorModel.getConsultationDuration()) / 60;
                    durationTv.setText(durationMinutes + " " + getString(R.string.minutes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Glide shows the loading drawable while fetching and no_photo if the load fails. With
            // no URL it loads no_photo directly.
            if (doctorModel.getPhoto() != null && doctorModel.getPhoto().getUrl() != null) {
                Glide.with(this)
                        .load(doctorModel.getPhoto().getUrl())
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.no_photo)
                        .into(doctorImageIv);
            } else {
                Glide.with(this)
                        .load(R.drawable.no_photo)
                        .into(doctorImageIv);
            }

            onClickListeners();
        }
    }

    private void onClickListeners() {
        requestConsultationBtn.setOnClickListener(view -> {

            // The booking is sent only while the chat SDK is logged in, because a successful
            // answer goes on to open a chat. Otherwise the login status is rechecked and the user
            // is warned.
            if (AppConstants.isChatSdkLoggedIn()) {
                // This caller tag must equal the string tested in getBookingRequestResponse, or
                // the answer is ignored.
                apiMethods.requestBooking(
                        "request_consultation_booking_activity",
                        AppConstants.getAuthToken(),
                        AppConstants.getPatientId(),
                        doctorModel.getId(),
                        hospitalModel.getId()
                );
            } else {
                AppConstants.checkChatSdkLoginStatus(this);
                ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            }
        });
    }

    @Subscribe
    public void getBookingRequestResponse(Event.ObjectEvent<RequestBookingModel> requestBookingModelObjectEvent) {
        // Generic type arguments are erased, so EventBus delivers every posted Event.ObjectEvent
        // here whatever its payload. This caller check is what keeps other screens' payloads out.
        if (requestBookingModelObjectEvent.getCaller().equalsIgnoreCase("request_consultation_booking_activity")) {

            RequestBookingModel requestBookingModel = requestBookingModelObjectEvent.getObject();
            if (requestBookingModel.getStatus().equalsIgnoreCase("success")) {

                if (AppConstants.isChatSdkLoggedIn()) {
                    // The message is built in English from the patient's full name and ID, the
                    // doctor's name and ID, and the hospital name.
                    String text = "Patient " + AppConstants.getPatientFullName() + " (ID:" + AppConstants.getPatientId() + ") requests a tele-consultation booking " +
                            "with Doctor " + doctorModel.getDoctorName() +
                            " (ID:" + doctorModel.getId() + ") through " + hospitalModel.getHospitalName();

                    // Send the booking request to the admin through chat
                    if (!AppUtil.getAdminFirebaseEmail(this).isEmpty() &&
                            !AppUtil.getAdminFirebaseEntityId(this).isEmpty()) {
                        // This runs only when both the admin email and the entity id are
                        // non-empty. If either is empty, a successful booking gives the user no
                        // further feedback here.
                        AppConstants.searchAndInitiateChat(
                                this,
                                AppUtil.getAdminFirebaseEmail(this),
                                AppUtil.getAdminFirebaseEntityId(this),
                                true,
                                text,
                                true
                        );
                    }
                } else {
                    AppConstants.checkChatSdkLoginStatus(this);
                    ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
                }
            } else {
                // The server's message is always shown. Only these two exact texts, compared
                // ignoring case, trigger a further step.
                ToastHelper.show(this, requestBookingModel.getMessage());

                if (requestBookingModel.getMessage().equalsIgnoreCase("Insufficient balance!")) {
                    startActivity(new Intent(this, PaymentActivity.class));
                } else if (requestBookingModel.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(this);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home is handled through onBackPressed so the FROM_CHAT logic applies. The superclass
            // result is still returned below.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When opened from chat, back reopens the chat for this doctor instead of popping the
        // screen. If the chat SDK is logged out, the screen finishes with a warning.
        if (getIntent().getBooleanExtra("FROM_CHAT", false)) {
            if (AppConstants.isChatSdkLoggedIn()) {
                AppConstants.callChatActivity(this, doctorModel, true);
            } else {
                finish();
                ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            }
        } else {
            super.onBackPressed();
        }
    }
}
