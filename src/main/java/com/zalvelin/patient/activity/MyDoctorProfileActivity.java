/*
 * Shows one doctor's profile to the patient and lets the patient manage the connection with that
 * doctor, start a chat, ask for a home visit and see the doctor's distance. The doctor model
 * arrives in the launching intent, may be refreshed by an API call, and is drawn by setData and
 * setDataIfChanged, which also start the online check and the location lookup. Connection actions
 * go through ApiMethods, and their results come back as EventBus events, matched by caller tag,
 * that update the model, redraw its state and set isStatusChanged. onBackPressed hands the changed
 * model back to a caller that supplied a list position.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.DisposableList;
import co.weldania.firebase.nearby_users.GeoFireManager;
import co.weldania.firebase.nearby_users.GeoItem;
import co.weldania.firebase.nearby_users.LocationUpdater;
import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.apiandmodels.model.ConnectionStatusModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.DoctorObjectModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.doctor_profile.DoctorProfileTabFragment;
import com.zalvelin.patient.utils.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.ocpsoft.prettytime.PrettyTime;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the refresh listener so pull to refresh reloads the doctor, and the location listener
 * so the patient's own position, once found, starts the distance lookup.
 */
public class MyDoctorProfileActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, GeoItem.LocationFoundListener {

    private TextView doctorIdTv, doctorNameTv, doctorGenderTv, doctorStateTv, doctorSpecializationTv,
            doctorDegreesTv, doctorLastSeenTv, doctorDistanceTv, confirmRejectTv;
    private ImageView doctorProfilePicIv, consultationAvailabilityIv,
            homeVisitAvailabilityIv, doctorDistanceIv, contentProfileBackIv;
    private TextView contentProfileToolbarTv;
    private ConstraintLayout consultationConstraintLayout, homeVisitConstraintLayout;
    private FloatingActionButton friendActionFab;
    private LinearLayout requestReceivedLinearLayout;
    private AppCompatButton confirmBtn, deleteBtn;
    private View confirmRejectDivider;
    /**
     * Created lazily on the first checkUserLocation call, with this activity as the listener for
     * the patient's own position; it stays null until then, which callLocationUpdaterMethod and
     * onActivityResult check for.
     */
    private LocationUpdater locationUpdater;
    /**
     * Set from the intent extra and later from a successful doctor-by-id response; the listeners
     * and binders assume it is non-null, which initUi arranges by wiring them only when the extra
     * held a model.
     */
    private DoctorModel doctorModel;
    /**
     * Registered in onResume and unregistered in onPause, so API results are handled only while
     * the screen is in the foreground.
     */
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Becomes true after a successful send, accept or remove response; onBackPressed uses it to
     * decide whether to return the updated model.
     */
    private boolean isStatusChanged = false;
    /**
     * Holds the localized label of the current connection state, set by setDataIfChanged; the
     * floating button's click handler compares it with the same string resources to pick a popup,
     * so the empty start value or the request-received label matches none of them.
     */
    private String friendStatus = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    private ApiMethods apiMethods;
    /**
     * Collects the RxJava subscriptions for online status, last-seen time and doctor location; all
     * are disposed together in onDestroy.
     */
    protected DisposableList disposableList = new DisposableList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor_profile);
        // ApiMethods publishes results on the event bus instead of returning them, so each call
        // passes a caller tag that the subscriber methods below match on.
        apiMethods = new ApiMethods(this);
        progressDialog = new ProgressDialog(this);
        initUi();
    }

    private void initUi() {
        doctorIdTv = findViewById(R.id.doctor_profile_id_tv);
        doctorNameTv = findViewById(R.id.doctor_profile_name_tv);
        doctorGenderTv = findViewById(R.id.doctor_profile_gender_tv);
        doctorStateTv = findViewById(R.id.doctor_profile_state_tv);
        doctorDegreesTv = findViewById(R.id.doctor_profile_degrees_tv);
        doctorSpecializationTv = findViewById(R.id.doctor_profile_specialization_tv);
        doctorLastSeenTv = findViewById(R.id.doctor_profile_last_seen_tv);
        doctorProfilePicIv = findViewById(R.id.doctor_profile_iv);
        consultationAvailabilityIv = findViewById(R.id.doctor_profile_consultation_status_iv);
        homeVisitAvailabilityIv = findViewById(R.id.doctor_profile_home_visit_status_iv);
        consultationConstraintLayout = findViewById(R.id.doctor_profile_consultation_constraint_layout);
        homeVisitConstraintLayout = findViewById(R.id.doctor_profile_home_visit_constraint_layout);
        confirmRejectTv = findViewById(R.id.doctor_profile_confirm_delete_btn_tv);
        confirmRejectDivider = findViewById(R.id.doctor_profile_confirm_delete_btn_divider_view);
        friendActionFab = findViewById(R.id.doctor_profile_friend_action_floating_action_button);
        requestReceivedLinearLayout = findViewById(R.id.doctor_profile_request_received_linear_layout);
        confirmBtn = findViewById(R.id.doctor_profile_confirm_btn);
        deleteBtn = findViewById(R.id.doctor_profile_delete_btn);
        doctorDistanceTv = findViewById(R.id.doctor_profile_distance_tv);
        doctorDistanceIv = findViewById(R.id.doctor_profile_distance_iv);
        contentProfileBackIv = findViewById(R.id.content_doctor_profile_back_iv);
        contentProfileToolbarTv = findViewById(R.id.content_doctor_profile_toolbar_tv);

        swipeRefreshLayout = findViewById(R.id.doctor_profile_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        if (getIntent().hasExtra("DOCTOR_PROFILE_MODEL")) {
            doctorModel = (DoctorModel) getIntent().getSerializableExtra("DOCTOR_PROFILE_MODEL");
            // When launched from a record or timeline entry, the passed model is shown first and
            // its id is used to request a fresh copy, which replaces it in getDoctorByIdResponse.
            if (getIntent().getBooleanExtra("FROM_RECORD_OR_TIMELINE", false)) {
                callGetDoctorByIdApi();
            }
        }

        // Without a model, no click listeners or fragment are set up, pull to refresh is off, and
        // the screen only shows the toast.
        if (doctorModel != null) {
            // The toolbar, the views and the click listeners all read doctorModel, so they are set
            // up only inside this non-null branch.
            initToolbar();
            setData();
            onclickListeners();
            // The tab fragment gets the model as it stood at creation; later refreshes through
            // setData do not rebuild it.
            setDoctorDetailsFragment(doctorModel);
        } else {
            swipeRefreshLayout.setEnabled(false);
            ToastHelper.show(this, getString(R.string.no_profile_found));
        }
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.doctor_profile_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar; the same title also goes into the content toolbar text below.
        getSupportActionBar().setTitle(doctorModel.getTitle() + " " + doctorModel.getDoctorName());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentProfileToolbarTv.setText(doctorModel.getTitle() + " " + doctorModel.getDoctorName());
    }


    private void setData() {
        doctorIdTv.setText(String.valueOf(doctorModel.getId()));
        doctorNameTv.setText(doctorModel.getTitle() + " " + doctorModel.getDoctorName());
        // Shows the model's stored last-seen text at once; checkIfOnline later replaces it with
        // "now" or a relative time when its lookup succeeds.
        doctorLastSeenTv.setText(doctorModel.getLastSeen());
        // When isAppLocaleMy is true, the stored values are translated through AppUtil lookups,
        // and any gender other than male, ignoring case, is shown as female; otherwise the raw
        // server values are shown unchanged.
        if (AppConstants.isAppLocaleMy()) {
            doctorSpecializationTv.setText(AppUtil.getFormSpecialityInMy(this, doctorModel.getSpeciality()));
            doctorDegreesTv.setText(AppUtil.getFormDegreesInMy(this, doctorModel.getDegree()));
            doctorStateTv.setText(AppUtil.getFormStateInMy(this, doctorModel.getState()));
            if (doctorModel.getGender().equalsIgnoreCase("male")) {
                doctorGenderTv.setText(getString(R.string.male));
            } else {
                doctorGenderTv.setText(getString(R.string.female));
            }
        } else {
            doctorSpecializationTv.setText(doctorModel.getSpeciality());
            doctorGenderTv.setText(doctorModel.getGender());
            doctorDegreesTv.setText(doctorModel.getDegree());
            doctorStateTv.setText(doctorModel.getState());
        }
        if (doctorModel.getPhoto() != null && doctorModel.getPhoto().getUrl() != null) {
            // Size query parameters are appended, so a photo URL ending in photo.jpg is requested
            // as photo.jpg?width=140&height=170; a placeholder shows while loading and the
            // no-photo image if loading fails.
            Glide.with(this).load(doctorModel.getPhoto().getUrl() + "?width=" +
                    140 + "&height=" + 170).placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo).into(doctorProfilePicIv);
        } else {
            Glide.with(this).load(R.drawable.no_photo).into(doctorProfilePicIv);
        }

        // setDataIfChanged holds the parts that change after connection actions, so the response
        // handlers call it alone instead of redrawing everything.
        setDataIfChanged();
    }

    /**
     * Redraws the availability icons, the distance state, the online status and the connection
     * button from the current model; runs after the first bind and after each successful
     * connection response.
     */
    private void setDataIfChanged() {
        if (!doctorModel.getAvailableConsultation()) {
            consultationAvailabilityIv.setImageResource(R.drawable.ic_cancel_red);
        } else {
            consultationAvailabilityIv.setImageResource(R.drawable.ic_check_circle_green);
        }
        // With home visits off, the distance text is cleared and the icon stays visible, so
        // tapping it shows the not-available toast; with them on, the icon is hidden and a silent
        // location check starts.
        if (!doctorModel.getAvailableHomevisit()) {
            homeVisitAvailabilityIv.setImageResource(R.drawable.ic_cancel_red);
            doctorDistanceTv.setText("");
            doctorDistanceIv.setVisibility(View.VISIBLE);
        } else {
            homeVisitAvailabilityIv.setImageResource(R.drawable.ic_check_circle_green);
            doctorDistanceIv.setVisibility(View.GONE);
            // operate according to home visit
            checkUserLocation(false);
        }
        checkIfOnline();

        // operate according to connection status
        if (doctorModel.getConnectionStatus() != null && doctorModel.getConnectionStatus().getId() != null) {
            // Accepted offers removal; pending and requested by the patient offers cancelling;
            // pending and requested by the doctor disables the button and shows the confirm and
            // delete row instead. Any other combination leaves the button and label as the
            // previous call set them.
            if (doctorModel.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("accepted")) {
                friendActionFab.setEnabled(true);
                friendStatus = getString(R.string.connected);
                friendActionFab.setImageResource(R.drawable.ic_friends);
            } else if (doctorModel.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending") &&
                    doctorModel.getConnectionStatus().getRequestedBy().equalsIgnoreCase("patient")) {
                friendActionFab.setEnabled(true);
                friendStatus = getString(R.string.cancel_request_action);
                friendActionFab.setImageResource(R.drawable.ic_sent_friend_request);
            } else if (doctorModel.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending") &&
                    doctorModel.getConnectionStatus().getRequestedBy().equalsIgnoreCase("doctor")) {
                // Only the accept and remove responses hide this row again; this method never
                // hides it.
                requestReceivedLinearLayout.setVisibility(View.VISIBLE);
                friendActionFab.setEnabled(false);
                friendStatus = getString(R.string.request_received);
                friendActionFab.setImageResource(R.drawable.ic_received_friend_request);
            }
        } else {
            friendActionFab.setEnabled(true);
            friendStatus = getString(R.string.add_doctor);
            friendActionFab.setImageResource(R.drawable.ic_add_friend);
        }

    }

    /**
     * Asks the chat service whether the doctor is online by Firebase user id, observing on the
     * main thread because the result updates a view. An error or a null answer falls back to the
     * last-seen lookup, as an offline answer does.
     */
    private void checkIfOnline() {
        disposableList.add(ChatSDK.lastOnline().getIsOnline(doctorModel.getFirebaseUserId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((isOnline, throwable) -> {
                    if (throwable == null && isOnline != null) {
                        if (isOnline) {
                            doctorLastSeenTv.setText(getString(R.string.now));
                        } else {
                            getLastSeenTime();
                        }
                    } else {
                        getLastSeenTime();
                    }
                }));
    }

    /**
     * On success formats the last online date relative to now in the device locale, so a date
     * three minutes ago reads like "3 minutes ago"; on error or null the text keeps its earlier
     * value.
     */
    private void getLastSeenTime() {
        disposableList.add(ChatSDK.lastOnline().getLastOnline(doctorModel.getFirebaseUserId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((date, throwable) -> {
                    if (throwable == null && date != null) {
                        Locale locale = getResources().getConfiguration().locale;
                        PrettyTime prettyTime = new PrettyTime(locale);
                        String text = prettyTime.format(date);
                        doctorLastSeenTv.setText(text);
                    }
                }));
    }

    /**
     * tappedByUser is true only when the user taps the distance icon. In that case permission may
     * be requested. From setDataIfChanged it is false, and updates start only if permission is
     * already held.
     */
    private void checkUserLocation(boolean tappedByUser) {
        // The updater reports the patient's own position back to this activity through
        // onLocationFound.
        if (locationUpdater == null) {

            locationUpdater = new LocationUpdater(this,
                    new GeoItem(AppConstants.getPatientFirebaseUserId(), GeoItem.USER, this));
        }

        // A cached position means a distance was already found, so only the icon is hidden;
        // otherwise a silent check starts updates only when permission is already held, while a
        // tap may ask for it.
        if (locationUpdater.getCurrentLocation() == null) {
            if (!tappedByUser) {
                if (!locationUpdater.isPermissionsGranted()) {
                    doctorDistanceTv.setText("");
                    doctorDistanceIv.setVisibility(View.VISIBLE);
                } else {
                    callLocationUpdaterMethod();
                }
            } else {
                callLocationUpdaterMethod();
            }
        } else {
            doctorDistanceIv.setVisibility(View.GONE);
        }
    }

    private void onclickListeners() {

        // Opened from a chat, this goes back to that chat instead of opening another; otherwise a
        // chat opens only if the chat session is authenticated this session and its user's email
        // matches the stored patient email, else the login check reruns and a toast is shown.
        consultationConstraintLayout.setOnClickListener(view -> {
            if (getIntent().getBooleanExtra("FROM_CHAT_ACTIVITY", false)) {
                onBackPressed();
            } else if (!ChatSDK.auth().isAuthenticatedThisSession() || ChatSDK.currentUser() == null ||
                    !ChatSDK.currentUser().getEmail().equalsIgnoreCase(AppConstants.getPatientFirebaseEmail())) {
                AppConstants.checkChatSdkLoginStatus(MyDoctorProfileActivity.this);
                ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            } else {
                AppConstants.callChatActivity(this, doctorModel, false);
            }
        });

        homeVisitConstraintLayout.setOnClickListener(view -> {
            // Uses the same login conditions as the consultation click. The request goes out as a
            // prefilled message in a chat with the admin account, reading "Patient <full name>
            // requests a home visit from doctor <name> (ID <id>)"; if either admin value is empty
            // nothing happens and no message is shown.
            if (ChatSDK.currentUser() != null &&
                    ChatSDK.currentUser().getEmail().equalsIgnoreCase(AppConstants.getPatientFirebaseEmail()) &&
                    ChatSDK.auth().isAuthenticatedThisSession()) {
                String msgStr = "Patient " + AppConstants.getPatientFullName() + " requests a home visit from doctor "
                        + doctorModel.getDoctorName() + " (ID " + doctorModel.getId() + ")";
                if (!AppUtil.getAdminFirebaseEmail(this).isEmpty() && !AppUtil.getAdminFirebaseEntityId(this).isEmpty()) {
                    AppConstants.searchAndInitiateChat(this, AppUtil.getAdminFirebaseEmail(this), AppUtil.getAdminFirebaseEntityId(this), true, msgStr, true);
                }
            } else {
                AppConstants.checkChatSdkLoginStatus(MyDoctorProfileActivity.this);
                ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            }
        });

        // Picks the popup from the label setDataIfChanged stored; in the request-received state
        // none matches, and the button is disabled there anyway.
        friendActionFab.setOnClickListener(view -> {
            if (friendStatus.equalsIgnoreCase(getString(R.string.connected))) {
                showUnFriendPopup();
            } else if (friendStatus.equalsIgnoreCase(getString(R.string.cancel_request_action))) {
                showRequestCancelPopup();
            } else if (friendStatus.equalsIgnoreCase(getString(R.string.add_doctor))) {
                showSendRequestPopup();
            }
        });

        // Accepting sends the connection record's id, while deleting below sends the doctor's id;
        // both results arrive through the event subscribers.
        confirmBtn.setOnClickListener(view -> {
            progressDialog.setMessage(getString(R.string.accepting));
            progressDialog.show();
            apiMethods.acceptDoctorFriendRequest("accept_doctor_friend_request_profile_activity", AppConstants.getAuthToken(),
                    AppConstants.getPatientId(), doctorModel.getConnectionStatus().getId());
        });

        deleteBtn.setOnClickListener(view -> {
            progressDialog.setMessage(getString(R.string.rejecting));
            progressDialog.show();
            apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(),
                    AppConstants.getPatientId(), doctorModel.getId());
        });

        doctorDistanceIv.setOnClickListener(view -> {
            if (doctorModel != null && doctorModel.getAvailableHomevisit()) {
                // Passing true lets a permission request be shown, unlike the silent check from
                // setDataIfChanged.
                checkUserLocation(true);
            } else {
                ToastHelper.show(this, getString(R.string.doctor_is_not_available_for_home_visit));
            }
        });

        contentProfileBackIv.setOnClickListener(view -> onBackPressed());

    }

    private void showSendRequestPopup() {
        PopupMenu popupMenu = new PopupMenu(MyDoctorProfileActivity.this, friendActionFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_send_request, popupMenu.getMenu());
        // Each popup calls its API only for its own menu item and returns false so the click is
        // not marked consumed; the result arrives in the matching subscriber.
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_send_request) {
                progressDialog.setMessage(getString(R.string.sending_request));
                progressDialog.show();
                apiMethods.sendFriendRequestToDoctor("send_request_to_doctor_profile_activity", AppConstants.getAuthToken(),
                        AppConstants.getPatientId(), doctorModel.getId());
            }
            return false;
        });
        popupMenu.show();
    }

    private void showConfirmOrRejectFriendPopup() {
        PopupMenu popupMenu = new PopupMenu(MyDoctorProfileActivity.this, friendActionFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_confirm_or_reject_doctor, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.popup_confirm:
                    progressDialog.setMessage(getString(R.string.accepting));
                    progressDialog.show();
                    apiMethods.acceptDoctorFriendRequest("accept_doctor_friend_request_profile_activity", AppConstants.getAuthToken(),
                            AppConstants.getPatientId(), doctorModel.getConnectionStatus().getId());
                    break;
                case R.id.popup_reject:
                    progressDialog.setMessage(getString(R.string.rejecting));
                    progressDialog.show();
                    apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(),
                            AppConstants.getPatientId(), doctorModel.getId());
                    break;
            }
            return false;
        });
        popupMenu.show();
    }

    private void showUnFriendPopup() {
        PopupMenu popupMenu = new PopupMenu(MyDoctorProfileActivity.this, friendActionFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_unfriend, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_unfriend_doctor) {
                progressDialog.setMessage(getString(R.string.removing));
                progressDialog.show();
                // Unfriending, cancelling and rejecting share one endpoint and caller tag, so a
                // single subscriber handles all three.
                apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(),
                        AppConstants.getPatientId(), doctorModel.getId());
            }
            return false;
        });
        popupMenu.show();
    }

    private void showRequestCancelPopup() {
        PopupMenu popupMenu = new PopupMenu(MyDoctorProfileActivity.this, friendActionFab);
        popupMenu.getMenuInflater().inflate(R.menu.popup_cancel_request, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_cancel_request) {
                progressDialog.setMessage(getString(R.string.cancelling));
                progressDialog.show();
                apiMethods.unFriendOrCancelOrRejectFriendRequest("unfriend_cancel_reject_doctor_profile_activity", AppConstants.getAuthToken(),
                        AppConstants.getPatientId(), doctorModel.getId());
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * Runs on launch from a record or timeline and on pull to refresh; it needs doctorModel set
     * for its id.
     */
    private void callGetDoctorByIdApi() {
        apiMethods.getDoctorById("get_doctor_by_id_profile_activity", AppConstants.getAuthToken(),
                doctorModel.getId(), AppConstants.getPatientId());
    }

    /*-------------------------------------------------------------------EventBus Subscriptions-------------------------------------------------------------------*/
    @Subscribe
    public void getDoctorByIdResponse(Event.ObjectEvent<DoctorObjectModel> event) {
        // EventBus matches subscribers by the erased event class, so every Event.ObjectEvent
        // reaches all four ObjectEvent subscribers here; the caller tag keeps each handler to its
        // own response.
        if (event.getCaller().equalsIgnoreCase("get_doctor_by_id_profile_activity")) {
            // The spinner stops for any response with this tag, even one whose status is neither
            // success nor error.
            swipeRefreshLayout.setRefreshing(false);
            DoctorObjectModel doctorObjectModel = event.getObject();
            if (doctorObjectModel != null && doctorObjectModel.getStatus().equalsIgnoreCase("success")) {
                // The fresh model replaces the old one, and setData redraws all views from it.
                doctorModel = doctorObjectModel.getDoctorModel();
                setData();
            } else if (doctorObjectModel != null && doctorObjectModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, doctorObjectModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getUnfriendOrRejectOrCancelResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("unfriend_cancel_reject_doctor_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel normalResponseModel = event.getObject();
            if (normalResponseModel.getStatus().equalsIgnoreCase("success")) {
                requestReceivedLinearLayout.setVisibility(View.GONE);
                // The connection is reset to an empty status, so setDataIfChanged takes the
                // no-connection branch when that status has no id.
                doctorModel.setConnectionStatus(new ConnectionStatusModel());
                setDataIfChanged();
                // The same removal toast is shown for unfriending, rejecting and cancelling, since
                // all use this tag.
                ToastHelper.show(this, getString(R.string.doctor_removed_successfully));
                isStatusChanged = true;
            } else if (normalResponseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, normalResponseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getSendRequestResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("send_request_to_doctor_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel normalResponseModel = event.getObject();
            if (normalResponseModel.getStatus().equalsIgnoreCase("success")) {
                // The returned connection status replaces the old one, and setDataIfChanged picks
                // the button state from it.
                doctorModel.setConnectionStatus(normalResponseModel.getConnectionStatus());
                setDataIfChanged();
                ToastHelper.show(this, getString(R.string.request_sent_successfully));
                isStatusChanged = true;
            } else if (normalResponseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, normalResponseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getAcceptFriendRequestResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("accept_doctor_friend_request_profile_activity")) {
            progressDialog.dismiss();
            NormalResponseModel normalResponseModel = event.getObject();
            if (normalResponseModel.getStatus().equalsIgnoreCase("success")) {
                // Hides the request row and redraws from the returned status; an accepted status
                // then makes the button offer removal.
                requestReceivedLinearLayout.setVisibility(View.GONE);
                doctorModel.setConnectionStatus(normalResponseModel.getConnectionStatus());
                setDataIfChanged();
                ToastHelper.show(this, getString(R.string.request_accepted_successfully));
                isStatusChanged = true;
            } else if (normalResponseModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(this, normalResponseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getErrorNetResponse(Event.NoConnectionEvent noConnectionEvent) {
        // This screen's caller tags clear the progress dialog and the refresh spinner here.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("unfriend_cancel_reject_doctor_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("send_request_to_doctor_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("accept_doctor_friend_request_profile_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("get_doctor_by_id_profile_activity")) {
            // Both the dialog and the refresh spinner are cleared whichever of these calls failed;
            // no toast is shown here.
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /*--------------------------------------------------------------------------------- Overridden methods -----------------------------------------------------------------------------------*/

    @Override
    public void onLocationFound(Location location) {
        // Called with the patient's own position; the doctor's stored position is then fetched by
        // Firebase user id and the straight-line distance between them computed.
        disposableList.add(GeoFireManager.shared().getDoctorLocation(doctorModel.getFirebaseUserId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((doctorLocation, throwable) -> {
                    if (throwable == null && doctorLocation != null) {
                        if (location != null) {
                            doctorDistanceIv.setVisibility(View.GONE);
                            // Rounded to whole meters, then shown in meters below 1000 and in
                            // kilometers with no decimals otherwise: 850.4 shows "850 m", while
                            // 2340.7 rounds to 2341 and shows "2 km".
                            float justMeters = Math.round(location.distanceTo(doctorLocation));
                            if (justMeters < 1000.0f) {
                                doctorDistanceTv.setText(String.format("%.0f", justMeters) + " m");
                            } else {
                                doctorDistanceTv.setText(String.format("%.0f", justMeters / 1000.0f) + " km");
                            }
                        }
                    }
                }));
    }

    /**
     * No position leaves the distance views as they were last set.
     */
    @Override
    public void onLocationNotFound() {

    }

    /**
     * The annotation makes EasyPermissions call this method again once request 103 is granted,
     * which is why the request below uses the same code.
     */
    @AfterPermissionGranted(103)
    public void callLocationUpdaterMethod() {
        if (EasyPermissions.hasPermissions(this, LocationUpdater.permissions)) {
            if (locationUpdater != null) {
                doctorDistanceIv.setVisibility(View.GONE);
                locationUpdater.updateLocation();
                // The hidden icon and the toast mark that a lookup is running; onLocationFound
                // fills in the distance later.
                ToastHelper.show(this, getString(R.string.getting_doctor_distance_this_may_take_a_while));
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_is_required), 103, LocationUpdater.permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding results to EasyPermissions lets it run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home button goes through onBackPressed so a changed model is still returned to the
        // caller.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (requestCode) {
            // location settings resolution result
            case 1356:
                // RESULT_CANCELED means the user declined to turn on location. Updates are stopped
                // and the user is asked to enable GPS.
                if (resultCode == RESULT_CANCELED) {
                    if (locationUpdater != null) {
                        locationUpdater.stopLocationUpdates();
                    }
                    Toast.makeText(MyDoctorProfileActivity.this, getString(R.string.enable_gps), Toast.LENGTH_LONG).show();
                } else {
                    // Any result other than cancel retries the location update.
                    if (locationUpdater != null) {
                        locationUpdater.updateLocation();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
        // The chat login state is checked again on every resume.
        AppConstants.checkChatSdkLoginStatus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending online, last-seen and distance callbacks from touching views
        // after the screen is gone.
        disposableList.dispose();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the caller passed a list position and a connection change
        // succeeded; the position, defaulting to 0, and the updated model let the caller update
        // that row. Otherwise the default back handling runs.
        if (getIntent().hasExtra("SEARCH_ADAPTER_POSITION") && isStatusChanged) {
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
    public void onRefresh() {
        // The spinner is stopped by getDoctorByIdResponse or getErrorNetResponse.
        callGetDoctorByIdApi();
    }

    private void setDoctorDetailsFragment(DoctorModel doctorModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DOCTOR_MODEL", doctorModel);
        DoctorProfileTabFragment doctorProfileTabFragment = new DoctorProfileTabFragment();
        doctorProfileTabFragment.setArguments(bundle);
        // replace swaps out any earlier fragment in the container; initUi calls this once when a
        // model is present.
        getSupportFragmentManager().beginTransaction().replace(R.id.doctor_profile_details_container, doctorProfileTabFragment).commit();
    }

}
