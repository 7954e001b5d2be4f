/*
 * Shows one doctor's profile to the patient and lets them book, chat, call the booking line, or
 * change their connection with that doctor. The first DoctorModel comes from the launching intent,
 * and a fresh one is fetched from the server on every resume, on each swipe-to-refresh, and when a
 * chat broadcast reports a consultation change. Every ApiMethods call carries a caller tag, and
 * its reply comes back as an EventBus event that only the subscriber holding the same tag acts on.
 * setData redraws the whole screen from doctorModel, including the connection FAB, whose current
 * meaning is kept in friendStatus for the FAB's click handler. The bus is registered from onStart
 * to onStop and the broadcast receiver from onResume to onPause, so replies and broadcasts outside
 * those windows are not handled here.
 */
package com.zalvelin.patient.activity.doctor_profile;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.apiandmodels.common_views.adapter.RecyclerHospitalListAdapter;
import com.zalvelin.apiandmodels.model.ConnectionStatusModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.DoctorObjectModel;
import com.zalvelin.apiandmodels.model.FormOptionModel;
import com.zalvelin.apiandmodels.model.HospitalModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.RequestsAndSessionsModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.ConsultationConfirmationActivity;
import com.zalvelin.patient.activity.TeleConsultationBookingActivity;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the swipe-refresh callback and the hospital-row click callback so both route back
 * into this activity.
 */
public class DoctorProfileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerHospitalListAdapter.OnClickItemListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView doctorPhotoIv, conDoctorImageIv, conPatientImageIv;
    private FloatingActionButton connectionStatusFab;
    private RecyclerView hospitalListRv;
    private TextView doctorIdTv, doctorFeesTv, conStatusTv, conDateTimeTv, conDescriptionTv, conDoctorNameTv, conPatientNameTv,
            doctorNameTv, doctorSpecialityTv, doctorGenderStateTv, degreesTv, experienceTv, clinicHoursTv;
    private Button bookByMsgBtn, bookByCallBtn, conActionBtn;
    private AppCompatButton confirmFriendBtn, rejectFriendBtn, doctorChatBtn;
    private ConstraintLayout pastConsultationConstraintLayout, consultationStatusConstraintLayout;
    private LinearLayout requestReceivedLinearLayout, doctorChatLinearLayout, doctorBookingLinearLayout;
    /**
     * Starts as the intent's serialized copy and is replaced by the server copy on each successful
     * fetch. Click lambdas read this field when clicked, not when created, so they always act on
     * the latest copy.
     */
    private DoctorModel doctorModel;
    private ApiMethods apiMethods;
    private ProgressDialog progressDialog;
    private RecyclerHospitalListAdapter hospitalListAdapter;

    private Group clinicalBookingGroup, teleConsultationGroup;
    private BroadcastReceiver broadcastReceiver;

    public static final int PERMISSIONS_REQUEST_CALL = 542;
    private String[] permissionCall = {Manifest.permission.CALL_PHONE};

    /**
     * Holds the localized label of the current connection state as set by setFriendStatus. The FAB
     * click handler compares it against the same string resources, so those resources must stay
     * distinct from one another.
     */
    private String friendStatus = "";
    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here, before onResume starts the fetch, lets the first getDoctorById reply
        // reach the subscribers below.
        eventBus.register(this);
        // Refreshes the chat SDK login state so that the isChatSdkLoggedIn checks made by chat
        // actions have a current answer.
        AppConstants.checkChatSdkLoginStatus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, replies posted while the activity is stopped are not delivered to it. The
        // next onResume fetches again to make up for that.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner before the request. getDoctorByIdResponse or getErrorNetResponse turns
        // it off. If doctorModel is null no request is sent, and the spinner keeps spinning.
        swipeRefreshLayout.setRefreshing(true);
        callGetDoctorByIdApi();
        // Creates a new receiver on each resume. onPause unregisters it and clears the field, so
        // at most one receiver is active at a time.
        registerReceiver();
    }

    @Override
    public void onRefresh() {
        // The spinner is already shown by SwipeRefreshLayout on a user swipe, so only the fetch is
        // needed.
        callGetDoctorByIdApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        // ApiMethods and ProgressDialog must exist before initUi, because the click handlers that
        // setData installs use both.
        apiMethods = new ApiMethods(this);
        progressDialog = new ProgressDialog(this);
        initUi();
    }

    private void initUi() {
        swipeRefreshLayout = findViewById(R.id.doctor_profile_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        doctorPhotoIv = findViewById(R.id.doctor_profile_image_iv);
        connectionStatusFab = findViewById(R.id.doctor_profile_connection_status_fab);
        doctorIdTv = findViewById(R.id.doctor_profile_doctor_id_tv);
        doctorNameTv = findViewById(R.id.doctor_profile_doctor_name_tv);
        doctorSpecialityTv = findViewById(R.id.doctor_profile_speciality_tv);
        doctorGenderStateTv = findViewById(R.id.doctor_profile_gender_state_tv);
        degreesTv = findViewById(R.id.doctor_profile_degree_tv);
        experienceTv = findViewById(R.id.doctor_profile_experience_tv);
        clinicHoursTv = findViewById(R.id.doctor_profile_clinic_tv);
        hospitalListRv = findViewById(R.id.doctor_profile_hospital_rv);

        pastConsultationConstraintLayout = findViewById(R.id.doctor_profile_past_cons_constraint_layout);
        requestReceivedLinearLayout = findViewById(R.id.doctor_profile_request_received_linear_layout);
        confirmFriendBtn = findViewById(R.id.doctor_profile_confirm_btn);
        rejectFriendBtn = findViewById(R.id.doctor_profile_reject_btn);
        doctorFeesTv = findViewById(R.id.doctor_profile_fee_tv);
        doctorChatBtn = findViewById(R.id.doctor_profile_chat_btn);
        doctorChatLinearLayout = findViewById(R.id.doctor_profile_chat_linear_layout);
        doctorBookingLinearLayout = findViewById(R.id.doctor_profile_booking_linear_layout);

        clinicalBookingGroup = findViewById(R.id.doctor_profile_clinical_booking_group);
        bookByMsgBtn = findViewById(R.id.doctor_profile_book_by_msg_btn);
        bookByCallBtn = findViewById(R.id.doctor_profile_book_by_call_btn);

        teleConsultationGroup = findViewById(R.id.doctor_profile_tele_con_group);
        consultationStatusConstraintLayout = findViewById(R.id.doctor_profile_consultation_status_constraint_layout);
        conStatusTv = findViewById(R.id.con_status_tv);
        conDateTimeTv = findViewById(R.id.con_status_time_tv);
        conDescriptionTv = findViewById(R.id.con_status_des_tv);
        conDoctorNameTv = findViewById(R.id.con_status_doc_name_tv);
        conPatientNameTv = findViewById(R.id.con_status_patient_name_tv);
        conDoctorImageIv = findViewById(R.id.con_status_doc_iv);
        conPatientImageIv = findViewById(R.id.con_status_patient_iv);
        conActionBtn = findViewById(R.id.con_status_action_btn);

        // The activity itself is the row listener, so a hospital tap lands in
        // onClick(HospitalModel).
        hospitalListAdapter = new RecyclerHospitalListAdapter(this, this);
        hospitalListRv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListRv.setAdapter(hospitalListAdapter);

        // doctorModel stays null when the extra is missing. initToolbar, setData and
        // callGetDoctorByIdApi all skip a null model.
        if (getIntent().hasExtra("DOCTOR_PROFILE_MODEL")) {
            doctorModel = (DoctorModel) getIntent().getSerializableExtra("DOCTOR_PROFILE_MODEL");
        }

        // Runs after the extra is read, so the title can use the doctor's name when a model is
        // present.
        initToolbar();

        // Without a model, setData never runs, and none of the buttons get click handlers until a
        // fetch succeeds. That cannot happen either, because callGetDoctorByIdApi also needs a
        // model.
        if (doctorModel != null) {
            setData();
        }
    }

    private void initToolbar() {
        setToolbar(findViewById(R.id.doctor_profile_toolbar));
        showToolbarIcon();
        if (doctorModel != null) {
            // The title is title plus name, such as a title followed by a space and the doctor's
            // name. It is set once here and not refreshed after later fetches.
            setToolbarTitle(doctorModel.getTitle() + " " + doctorModel.getDoctorName());
        }
    }

    /**
     * Called from every setData. Each setOnClickListener replaces the view's previous listener, so
     * repeated refreshes do not stack handlers.
     */
    private void onClickListeners() {

        // Opens the chat with this doctor, or returns to the chat screen if this profile was
        // opened from it.
        pastConsultationConstraintLayout.setOnClickListener(v -> callChatActivity());

        doctorChatBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, ConsultationConfirmationActivity.class);
            intent.putExtra("DOCTOR_MODEL", doctorModel);
            // The action string tells ConsultationConfirmationActivity that the flow started in
            // chat. The 654 result is handled in onActivityResult.
            if (getIntent().getBooleanExtra("FROM_CHAT_ACTIVITY", false)) {
                intent.setAction("FROM_CHAT_ACTIVITY");
            }
            startActivityForResult(intent, 654);
        });

        // The FAB's action depends on friendStatus. In the request-received state no branch
        // matches, so a click does nothing, and setFriendStatus also disables the FAB in that
        // state.
        connectionStatusFab.setOnClickListener(v -> {
            if (friendStatus.equalsIgnoreCase(getString(R.string.connected))) {
                showUnFriendPopup();
            } else if (friendStatus.equalsIgnoreCase(getString(R.string.cancel_request_action))) {
                showRequestCancelPopup();
            } else if (friendStatus.equalsIgnoreCase(getString(R.string.add_doctor))) {
                addTrustedDoctor();
            }
        });

        confirmFriendBtn.setOnClickListener(v -> {
            progressDialog.setMessage(getString(R.string.accepting));
            progressDialog.show();
            // Accepting sends the connection's own id, unlike reject, which sends the doctor id.
            // The reply goes to getAcceptFriendRequestResponse.
            apiMethods.acceptDoctorFriendRequest("accept_doctor_friend_request_profile_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getConnectionStatus().getId());
        });

        rejectFriendBtn.setOnClickListener(v -> {
            progressDialog.setMessage(getString(R.string.rejecting));
            progressDialog.show();
            // Rejecting, unfriending and cancelling all share this API call and caller tag, so
            // getUnfriendOrRejectOrCancelResponse handles the reply to all three.
            apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getId());
        });

        bookByMsgBtn.setOnClickListener(v -> callAdminChat());
        // The number to dial is the button's own label, which setData fills with the booking
        // phone.
        bookByCallBtn.setOnClickListener(v -> checkCallPermission());

        // The action is chosen by the button's current label, which
        // setConsultationFloatingStatusData sets. For example, a label of talk_to_admin opens the
        // admin chat, and talk_to_doctor or go_to_chat opens the doctor chat.
        conActionBtn.setOnClickListener(v -> {
            if (conActionBtn.getText().toString().equalsIgnoreCase(getString(R.string.talk_to_admin))) {
                callAdminChat();
            } else if (conActionBtn.getText().toString().equalsIgnoreCase(getString(R.string.talk_to_doctor)) ||
                    conActionBtn.getText().toString().equalsIgnoreCase(getString(R.string.go_to_chat))) {
                callChatActivity();
            }
        });
    }

    /**
     * EasyPermissions calls this method again once PERMISSIONS_REQUEST_CALL is granted. This works
     * only because onRequestPermissionsResult forwards the result to it.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_CALL)
    private void checkCallPermission() {
        if (EasyPermissions.hasPermissions(this, permissionCall)) {
            // An empty label, which happens when no form options are stored, means there is
            // nothing to dial, so no call is started.
            if (!bookByCallBtn.getText().toString().isEmpty()) {
                // ACTION_CALL dials right away instead of opening the dialer, which is why
                // CALL_PHONE is checked first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bookByCallBtn.getText().toString())));
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.give_call_permission),
                    PERMISSIONS_REQUEST_CALL, permissionCall);
        }
    }

    private void callChatActivity() {
        // When the profile was opened from the chat screen, going back returns to that chat
        // instead of starting a second one. onBackPressed may also pass a result back.
        if (getIntent().getBooleanExtra("FROM_CHAT_ACTIVITY", false)) {
            onBackPressed();
        } else {
            if (isChatSdkLoggedIn()) {
                AppConstants.callChatActivity(this, doctorModel, false);
            }
        }
    }

    /**
     * The admin chat starts only when the SDK is logged in and both the stored admin email and
     * entity id are non-empty. Otherwise the tap does nothing silently.
     */
    private void callAdminChat() {
        if (isChatSdkLoggedIn()) {
            if (!AppUtil.getAdminFirebaseEmail(this).isEmpty() && !AppUtil.getAdminFirebaseEntityId(this).isEmpty()) {
                AppConstants.searchAndInitiateChat(this, AppUtil.getAdminFirebaseEmail(this), AppUtil.getAdminFirebaseEntityId(this), true, null, false);
            }
        }
    }

    /**
     * On false, this also starts a new login check and shows a toast, so callers only need to
     * return.
     */
    private boolean isChatSdkLoggedIn() {
        if (AppConstants.isChatSdkLoggedIn()) {
            return true;
        } else {
            AppConstants.checkChatSdkLoginStatus(this);
            ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            return false;
        }
    }

    /**
     * Redraws the whole profile from doctorModel. It runs at creation and after every successful
     * fetch, so each view it touches must be set on every path.
     */
    private void setData() {
        onClickListeners();

        // Doctors who need a booking show the hospital list and booking contacts. All other
        // doctors show the fee and a direct chat button.
        if (doctorModel.getRequiresBooking()) {
            doctorChatLinearLayout.setVisibility(View.GONE);
            doctorBookingLinearLayout.setVisibility(View.VISIBLE);
            clinicalBookingGroup.setVisibility(View.VISIBLE);
            hospitalListAdapter.addData(doctorModel.getHospitalList());

            FormOptionModel formOptionModelObject = AppUtil.getFormOptionModelObject(this);
            if (formOptionModelObject != null) {
                // The booking phone comes from the stored form options. If they are missing, the
                // button keeps its previous text, which checkCallPermission then dials.
                bookByCallBtn.setText(formOptionModelObject.getBookingPhone());
            }

        } else {
            doctorBookingLinearLayout.setVisibility(View.GONE);
            clinicalBookingGroup.setVisibility(View.GONE);
            doctorChatLinearLayout.setVisibility(View.VISIBLE);

            // The fee is formatted by AppUtil and followed by the pt suffix, for example a
            // formatted fee, a space, then the pt string.
            doctorFeesTv.setText(AppUtil.getFormattedNumber(doctorModel.getConsultationFee()) + " " + getString(R.string.pt));

            // The chat button is disabled and greyed out when the doctor has no consultation
            // available, and re-enabled on a later refresh when one is.
            if (!doctorModel.getAvailableConsultation()) {
                doctorChatBtn.setEnabled(false);
                doctorChatBtn.setTextColor(getResources().getColor(R.color.secondary_text));
            } else {
                doctorChatBtn.setEnabled(true);
                doctorChatBtn.setTextColor(getResources().getColor(R.color.white));
            }
        }

        doctorIdTv.setText(getString(R.string.doctor_id_) + " " + doctorModel.getId());
        doctorNameTv.setText(doctorModel.getTitle() + " " + doctorModel.getDoctorName());

        // For the My locale, speciality, degrees and state are looked up in translated form
        // options. Any gender other than a case-insensitive "male" is shown with the female label
        // there, while the other branch shows the raw gender text.
        if (AppConstants.isAppLocaleMy()) {
            doctorSpecialityTv.setText(AppUtil.getFormSpecialityInMy(this, doctorModel.getSpeciality()));
            degreesTv.setText(AppUtil.getFormDegreesInMy(this, doctorModel.getDegree()));
            if (doctorModel.getGender().equalsIgnoreCase("male")) {
                doctorGenderStateTv.setText(getString(R.string.male) + ", " + AppUtil.getFormStateInMy(this, doctorModel.getState()));
            } else {
                doctorGenderStateTv.setText(getString(R.string.female) + ", " + AppUtil.getFormStateInMy(this, doctorModel.getState()));
            }
        } else {
            doctorSpecialityTv.setText(doctorModel.getSpeciality());
            doctorGenderStateTv.setText(doctorModel.getGender() + ", " + doctorModel.getState());
            degreesTv.setText(doctorModel.getDegree());
        }

        experienceTv.setText(doctorModel.getDescription());
        clinicHoursTv.setText(doctorModel.getClinicalHours());

        if (doctorModel.getPhoto() != null && doctorModel.getPhoto().getUrl() != null) {
            // The image size is requested through width and height query parameters added to the
            // photo URL. A placeholder shows while it loads, and no_photo shows on failure.
            Glide.with(this).load(doctorModel.getPhoto().getUrl() + "?width=120&height=120")
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(doctorPhotoIv);
        }
        // Both helpers below read the doctorModel just assigned, so they must run after the fields
        // above are set.
        setConsultationFloatingStatusData();

        setFriendStatus();
    }

    /**
     * Chooses between the tele-consultation group and the status card using the doctor's open
     * bookings, requests and sessions. With no RequestsAndSessionsModel, both keep their current
     * visibility.
     */
    private void setConsultationFloatingStatusData() {
        RequestsAndSessionsModel requestsAndSessionsModel = doctorModel.getRequestsAndSessions();
        if (requestsAndSessionsModel != null) {
            // The card shows if any of the three lists has an entry, but which entry fills it
            // depends on the doctor type below.
            if (requestsAndSessionsModel.getConsultationBookings().size() > 0 ||
                    requestsAndSessionsModel.getConsultationRequests().size() > 0 ||
                    requestsAndSessionsModel.getConsultationSessions().size() > 0) {
                teleConsultationGroup.setVisibility(View.GONE);
                consultationStatusConstraintLayout.setVisibility(View.VISIBLE);

                // Booking doctors check bookings before sessions and ignore requests. Other
                // doctors check requests before sessions and ignore bookings. For example, a
                // booking doctor with only a request shows the card, but its texts keep whatever
                // they held before.
                if (doctorModel.getRequiresBooking()) {
                    if (requestsAndSessionsModel.getConsultationBookings().size() > 0) {
                        // Only the first booking is shown. Its id goes in the status, and its ISO
                        // booking date is reformatted as day-month-year hour:minute.
                        conStatusTv.setText(getString(R.string.confirmed_booking) + " (ID: " + requestsAndSessionsModel.getConsultationBookings().get(0).getId() + ")");
                        conStatusTv.setTextColor(ContextCompat.getColor(this, R.color.light_red));
                        conDateTimeTv.setText(AppUtil.getFormattedDateFromISODate(requestsAndSessionsModel.getConsultationBookings().get(0).getBookingDate(), AppUtil.DAY_MONTH_YEAR_HOUR_MIN));
                        conDescriptionTv.setText(getString(R.string.if_you_want_to_change_your_booking_click_on_the_button_beside_to_talk_to_our_admin));
                        conActionBtn.setText(getString(R.string.talk_to_admin));
                        ViewCompat.setBackgroundTintList(conActionBtn, ColorStateList.valueOf(getResources().getColor(R.color.light_red)));

                    } else if (requestsAndSessionsModel.getConsultationSessions().size() > 0) {
                        conStatusTv.setText(getString(R.string.active_session) + " (ID: " + requestsAndSessionsModel.getConsultationSessions().get(0).getId() + ")");
                        conStatusTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                        // The time is cleared because this row, and the ones below, have no date.
                        // Otherwise an earlier booking's time would remain after a refresh.
                        conDateTimeTv.setText("");
                        conDescriptionTv.setText(getString(R.string.you_have_an_active_consultation_session_click_to_talk_to_your_doctor));
                        conActionBtn.setText(getString(R.string.talk_to_doctor));
                        ViewCompat.setBackgroundTintList(conActionBtn, ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }
                } else {
                    if (requestsAndSessionsModel.getConsultationRequests().size() > 0) {
                        conStatusTv.setText(getString(R.string.requested) + " (ID: " + requestsAndSessionsModel.getConsultationRequests().get(0).getId() + ")");
                        conStatusTv.setTextColor(ContextCompat.getColor(this, R.color.light_red));
                        conDateTimeTv.setText("");
                        conDescriptionTv.setText(getString(R.string.your_request_has_been_sent_go_to_chat_and_wait_for_the_doctor_to_accept));
                        conActionBtn.setText(getString(R.string.go_to_chat));
                        ViewCompat.setBackgroundTintList(conActionBtn, ColorStateList.valueOf(getResources().getColor(R.color.light_red)));

                    } else if (requestsAndSessionsModel.getConsultationSessions().size() > 0) {
                        // Unlike the booking branch, this session status has no id suffix.
                        conStatusTv.setText(getString(R.string.active_session));
                        conStatusTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                        conDateTimeTv.setText("");
                        conDescriptionTv.setText(getString(R.string.you_have_an_active_consultation_session_click_to_talk_to_your_doctor));
                        conActionBtn.setText(getString(R.string.talk_to_doctor));
                        ViewCompat.setBackgroundTintList(conActionBtn, ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }
                }

                conDoctorNameTv.setText(doctorModel.getTitle() + " " + doctorModel.getDoctorName());
                // The patient's name and photo come from AppConstants, not from the doctor model.
                conPatientNameTv.setText(AppConstants.getPatientFullName());

                if (doctorModel.getPhoto() != null && doctorModel.getPhoto().getUrl() != null) {
                    Glide.with(this).load(doctorModel.getPhoto().getUrl() + "?width=70&height=70")
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.no_photo)
                            .into(conDoctorImageIv);
                }

                // The patient photo is loaded only when a non-empty image URL is stored. Otherwise
                // the view keeps its earlier content.
                if (AppConstants.getPatientImage() != null && !AppConstants.getPatientImage().isEmpty()) {
                    Glide.with(this).load(AppConstants.getPatientImage() + "?width=70&height=70")
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.no_photo)
                            .into(conPatientImageIv);
                }

            } else if (teleConsultationGroup.getVisibility() == View.GONE) {
                consultationStatusConstraintLayout.setVisibility(View.GONE);
                teleConsultationGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the connection status to the FAB icon, its enabled state and friendStatus. No status,
     * or a status without id, means add-doctor. Accepted means connected. Pending depends on who
     * requested it. Any other combination leaves the FAB and friendStatus as they were. The
     * request-received row shows only for a pending request from the doctor.
     */
    private void setFriendStatus() {
        requestReceivedLinearLayout.setVisibility(View.GONE);
        if (doctorModel.getConnectionStatus() != null && doctorModel.getConnectionStatus().getId() != null) {
            if (doctorModel.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("accepted")) {
                connectionStatusFab.setEnabled(true);
                friendStatus = getString(R.string.connected);
                connectionStatusFab.setImageResource(R.drawable.ic_friends);
            } else if (doctorModel.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending")
                    && doctorModel.getConnectionStatus().getRequestedBy().equalsIgnoreCase("patient")) {
                connectionStatusFab.setEnabled(true);
                friendStatus = getString(R.string.cancel_request_action);
                connectionStatusFab.setImageResource(R.drawable.ic_sent_friend_request);
            } else if (doctorModel.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending")
                    && doctorModel.getConnectionStatus().getRequestedBy().equalsIgnoreCase("doctor")) {
                requestReceivedLinearLayout.setVisibility(View.VISIBLE);
                connectionStatusFab.setEnabled(false);
                // The request_received label matches none of the FAB click branches, so accepting
                // or rejecting happens only through the request-received row's buttons.
                friendStatus = getString(R.string.request_received);
                connectionStatusFab.setImageResource(R.drawable.ic_received_friend_request);
            }
        } else {
            connectionStatusFab.setEnabled(true);
            friendStatus = getString(R.string.add_doctor);
            connectionStatusFab.setImageResource(R.drawable.ic_add_friend);
        }
    }

    /**
     * The reply arrives at getDoctorByIdResponse, or at getErrorNetResponse when there is no
     * connection. Without a model no request is sent.
     */
    private void callGetDoctorByIdApi() {
        if (doctorModel != null) {
            apiMethods.getDoctorById("get_doctor_by_id_profile_activity", AppConstants.getAuthToken(), doctorModel.getId(), AppConstants.getPatientId());
        }
    }

    /**
     * Offers a send-request item anchored to the FAB. Choosing it sends a friend request whose
     * reply goes to getSendRequestResponse.
     */
    private void showSendRequestPopup() {
        PopupMenu popupMenu = new PopupMenu(this, connectionStatusFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_send_request, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_send_request) {
                progressDialog.setMessage(getString(R.string.sending_request));
                progressDialog.show();
                apiMethods.sendFriendRequestToDoctor("send_request_to_doctor_profile_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getId());
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * Asks for confirmation first. Only "yes" shows the progress dialog and calls the API, and the
     * reply goes to getTrustedDoctorResponse.
     */
    private void addTrustedDoctor() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.add_as_trusted_doctor)
                .setMessage(R.string.add_to_trusted_doctor_msg)
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();
                    progressDialog.setMessage(getString(R.string.adding_doctor));
                    progressDialog.show();
                    apiMethods.addTrustedDoctor("add_trusted_doctor_doctor_profile_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getId());
                })
                .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shown when friendStatus is the connected label. It uses the shared unfriend/cancel/reject
     * call and tag.
     */
    private void showUnFriendPopup() {
        PopupMenu popupMenu = new PopupMenu(this, connectionStatusFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_unfriend, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_unfriend_doctor) {
                progressDialog.setMessage(getString(R.string.removing));
                progressDialog.show();
                apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getId());
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * Shown while the patient's own request is pending. Cancelling goes through the same call and
     * tag as unfriend.
     */
    private void showRequestCancelPopup() {
        PopupMenu popupMenu = new PopupMenu(this, connectionStatusFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_cancel_request, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_cancel_request) {
                progressDialog.setMessage(getString(R.string.cancelling));
                progressDialog.show();
                apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorModel.getId());
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * EventBus matches subscribers by the event's class, and the generic argument is erased, so
     * every ObjectEvent post reaches all five ObjectEvent subscribers here. The caller-tag check
     * is what separates them, and it must come before getObject to avoid a wrong cast.
     */
    @Subscribe
    public void getSendRequestResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("send_request_to_doctor_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel responseModel = event.getObject();
            if (responseModel.getStatus().equalsIgnoreCase("success")) {
                // The server's returned connection status replaces the local one, and the FAB is
                // redrawn without a full refetch.
                doctorModel.setConnectionStatus(responseModel.getConnectionStatus());
                setFriendStatus();
                ToastHelper.show(this, getString(R.string.request_sent_successfully));
            } else if (responseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, responseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getTrustedDoctorResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("add_trusted_doctor_doctor_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel responseModel = event.getObject();
            if (responseModel.getStatus().equalsIgnoreCase("success")) {
                doctorModel.setConnectionStatus(responseModel.getConnectionStatus());
                setFriendStatus();
                ToastHelper.show(this, R.string.doctor_added_successfully);
            } else if (responseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, responseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getUnfriendOrRejectOrCancelResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("unfriend_cancel_reject_doctor_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel responseModel = event.getObject();
            if (responseModel.getStatus().equalsIgnoreCase("success")) {
                // The row is hidden explicitly because a reject from the request-received state
                // must remove it, and setFriendStatus hides it too.
                requestReceivedLinearLayout.setVisibility(View.GONE);
                // An empty ConnectionStatusModel stands for no connection. setFriendStatus shows
                // add-doctor when its id is null.
                doctorModel.setConnectionStatus(new ConnectionStatusModel());
                setFriendStatus();
                ToastHelper.show(this, getString(R.string.doctor_removed_successfully));
            } else if (responseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, responseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getAcceptFriendRequestResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("accept_doctor_friend_request_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel responseModel = event.getObject();
            if (responseModel.getStatus().equalsIgnoreCase("success")) {
                requestReceivedLinearLayout.setVisibility(View.GONE);
                // The accepted status from the server should switch the FAB to connected through
                // setFriendStatus.
                doctorModel.setConnectionStatus(responseModel.getConnectionStatus());
                setFriendStatus();
                ToastHelper.show(this, getString(R.string.request_accepted_successfully));
            } else if (responseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, responseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getDoctorByIdResponse(Event.ObjectEvent<DoctorObjectModel> event) {
        if (event.getCaller().equalsIgnoreCase("get_doctor_by_id_profile_activity")) {
            // The spinner stops whatever the outcome, including a null response, which shows no
            // message.
            swipeRefreshLayout.setRefreshing(false);
            DoctorObjectModel responseModel = event.getObject();
            if (responseModel != null && responseModel.getStatus().equalsIgnoreCase("success")) {
                // Replacing the model and calling setData redraws every section, rebinding
                // listeners and the connection FAB.
                doctorModel = responseModel.getDoctorModel();
                setData();
            } else if (responseModel != null && responseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, responseModel.getMessage());
            }
        }
    }

    /**
     * A lost connection for any of this screen's five tags clears both the progress dialog and the
     * refresh spinner. No message is shown here.
     */
    @Subscribe
    public void getErrorNetResponse(Event.NoConnectionEvent noConnectionEvent) {
        if (noConnectionEvent.getCaller().equalsIgnoreCase("unfriend_cancel_reject_doctor_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("send_request_to_doctor_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("add_trusted_doctor_doctor_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("accept_doctor_friend_request_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("get_doctor_by_id_profile_activity")) {
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 654 is the request code used by doctorChatBtn. A confirmed consultation started from
        // chat closes this profile and passes OK back, so the caller can return to the chat.
        if (requestCode == 654) {
            if (resultCode == RESULT_OK && getIntent().getBooleanExtra("FROM_CHAT_ACTIVITY", false)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required for EasyPermissions to re-run checkCallPermission after the
        // grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // When opened from a search list, returns the row position (0 if missing) together with
        // the current, possibly refreshed, doctorModel as an OK result.
        if (getIntent().hasExtra("SEARCH_ADAPTER_POSITION")) {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_ADAPTER_POSITION", getIntent().getIntExtra("SEARCH_ADAPTER_POSITION", 0));
            intent.putExtra("DOCTOR_MODEL", doctorModel);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(HospitalModel hospitalModel) {
        // Booking with a specific hospital passes both the doctor and the tapped hospital to the
        // booking screen.
        startActivity(new Intent(this, TeleConsultationBookingActivity.class)
                .putExtra("DOCTOR_MODEL", doctorModel)
                .putExtra("HOSPITAL", hospitalModel));
    }

    /**
     * Same name as Context.registerReceiver but with no arguments. The call inside uses the
     * framework's two-argument version.
     */
    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String message = intent.getStringExtra("message");
                String conServiceType = intent.getStringExtra("consultation_service_type");

                // A message that has a service type triggers a refresh only for
                // basic-consultation. A message with no type triggers one only for the two expiry
                // texts, compared case-insensitively. For example, "Request has expired" with no
                // type refreshes the profile.
                if (message != null && conServiceType != null) {
                    if (conServiceType.equalsIgnoreCase("basic-consultation")) {
                        callGetDoctorByIdApi();
                    }
                } else if (message != null && (message.equalsIgnoreCase("Consultation has expired") || message.equalsIgnoreCase("Request has expired"))) {
                    callGetDoctorByIdApi();
                }
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("com.zalvelin.patient.chat_action_broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The field is cleared only after a successful unregister, so the next onResume always
        // registers a new receiver.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
