/*
 * Runs the patient's navigation drawer: it shows the account's patient profiles in a list, opens a
 * screen for each menu row, and logs the user out. Server calls go through ApiMethods with a
 * caller tag, and their results come back as EventBus events that each handler filters by that
 * tag; the handlers are registered only between onResume and onPause. Profiles load when the view
 * is created, on pull-to-refresh, and when another screen posts a profile update event. Logout
 * runs in order: chat SDK logout, then the server logout call whatever the chat result, then local
 * data is cleared and the app restarts at MainActivity.
 */
package com.zalvelin.patient.fragment.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.utils.ToastHelper;

import com.facebook.login.LoginManager;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.LogOutModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.rest.NetworkUtil;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.AboutActivity;
import com.zalvelin.patient.activity.ChooseLanguageActivity;
import com.zalvelin.patient.activity.MainActivity;
import com.zalvelin.patient.activity.PatientChangePasswordActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SplashActivity;
import com.zalvelin.patient.activity.account.AccountActivity;
import com.zalvelin.patient.activity.wallet.activity.FinanceActivity;
import com.zalvelin.patient.fragment.drawer.adapter.RecyclerProfileListAdapter;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.MethodUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * display the profile information of the user
 */

public class PatientDrawerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag for the chat logout messages.
     */
    private final String TAG = PatientDrawerFragment.class.getSimpleName();
    private LinearLayout linear_logout, linear_changePassword, linear_add_patient_profile, linear_patient_language, linear_account;
    private LinearLayout linear_checkBalance, linear_about;
    private SwipeRefreshLayout refresh_drawer;
    private RecyclerView recycler_custody;
    /**
     * Helper that sets up the profile RecyclerView in initUi.
     */
    public MethodUtil methodUtil = new MethodUtil();
    private ProgressDialog progressDialog;
    private ApiMethods apiMethods;
    /**
     * Currently selected patient, read once in initUi; null means no profile has been chosen yet,
     * which changes how a profile list response is handled.
     */
    private PatientModel patientModel;
    /**
     * Device push token read when logout is clicked and passed unchanged to both server logout
     * calls.
     */
    private String fcmPushToken;
    /**
     * Profiles shown in the list; starts empty and is replaced by the server's list on each
     * response that carries account details.
     */
    private ArrayList<PatientModel> list = new ArrayList<>();
    private RecyclerProfileListAdapter adapter;
    private TinyDB tinyDB;
    private EventBus eventBus = EventBus.getDefault();


    @Override
    public void onResume() {
        super.onResume();
        // Events posted while the fragment is paused are not delivered here, so a server response
        // that arrives then is missed by these handlers.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_patient_drawer, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        linear_logout = view.findViewById(R.id.linear_logout);
        linear_changePassword = view.findViewById(R.id.linear_change_password);
        linear_add_patient_profile = view.findViewById(R.id.linear_add_patient_profile);
        refresh_drawer = view.findViewById(R.id.refresh_drawer);
        linear_checkBalance = view.findViewById(R.id.linear_check_balance);
        linear_about = view.findViewById(R.id.linear_about);
        linear_patient_language = view.findViewById(R.id.linear_patient_language);
        linear_account = view.findViewById(R.id.linear_account);
        recycler_custody = view.findViewById(R.id.recycler_mycustody);

        // Init Recycler
        methodUtil.initRecycler(getContext(), recycler_custody);
        // Stops the list from taking part in nested scrolling with an enclosing scroll container.
        recycler_custody.setNestedScrollingEnabled(false);

        // init object
        apiMethods = new ApiMethods(MainApplication.getContext());
        tinyDB = new TinyDB(getContext());
        progressDialog = new ProgressDialog(getActivity());
        // Captured only here, so a profile selected elsewhere later is not seen by this fragment
        // until the view is rebuilt.
        patientModel = AppConstants.getPatientModelObject();
        onClickListeners();

        // fetch the information of patient profiles
        refresh_drawer.setOnRefreshListener(this);
        // Loads profiles as soon as the view exists, without waiting for a pull-to-refresh.
        getProfiles();
    }

    @Subscribe
    public void showShoCaseView(Event.StringEvent event){
        // Only this caller string starts the tour; other string events reaching this handler, such
        // as the profile update one, are ignored here.
        if (event.getCaller().equalsIgnoreCase("show_showcaseview_event")) {
            ShowcaseConfig config = new ShowcaseConfig();
            // Waits 500 ms before each showcase item appears.
            config.setDelay(500);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity());
            sequence.setConfig(config);
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(getActivity())
                            .setTarget(linear_add_patient_profile)
                            .setDismissText(getString(R.string.got_it))
                            .setContentText(getString(R.string.you_can_add_more_profiles))
                            .withRectangleShape()
                            .build()
            );

            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(getActivity())
                            .setTarget(linear_checkBalance)
                            .setDismissText(getString(R.string.got_it))
                            .setContentText(getString(R.string.buy_credit_to_use_z_waka_services))
                            .withRectangleShape()
                            .build()
            );
            // Shows the two highlights in order, the add-profile row first and then the balance
            // row, each staying until its dismiss text is tapped.
            sequence.start();

        }
    }

    // handle onClick events of the elements
    private void onClickListeners() {

        linear_logout.setOnClickListener(view -> {
            // Offline clicks only show a toast; no logout step runs.
            if (NetworkUtil.isOnline(getContext())) {
                fcmPushToken = AppConstants.getFcmToken();
                // Without a push token nothing is logged out and no dialog is shown, because the
                // server logout call needs the token.
                if (fcmPushToken != null) {
                    progressDialog.setMessage(getString(R.string.logging_out));
                    // The dialog stays up until the logout response or a no-connection event for
                    // the same caller dismisses it.
                    progressDialog.show();
                    // Logout from facebook
                    LoginManager.getInstance().logOut();

                    // Logout from Chat sdk
                    logoutFromChatSDK();

                } else {
                    ToastHelper.show(getContext(), R.string.device_token_found);
                }
            } else {
                ToastHelper.show(getContext(), getString(R.string.connection_error));
            }
        });

        linear_about.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        });

        linear_changePassword.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), PatientChangePasswordActivity.class));
        });
        linear_add_patient_profile.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), PatientSignupFinalActivity.class));
        });

        linear_patient_language.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), ChooseLanguageActivity.class));
        });

        linear_checkBalance.setOnClickListener(view -> {
                    startActivity(new Intent(getContext(), FinanceActivity.class));
                }
        );

        linear_account.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), AccountActivity.class));
        });
    }

    // show profile information of user
    private void showData() {
        // Builds a new adapter around the current list on each call instead of updating the old
        // one, so the view always shows the latest list reference.
        adapter = new RecyclerProfileListAdapter(getContext(), list);
        recycler_custody.setAdapter(adapter);
    }

    // logout from chat sdk
    private void logoutFromChatSDK() {

        // Callbacks run on the main thread; the server logout below is sent on both success and
        // failure, so a chat logout error never blocks signing out of the account.
        ChatSDK.auth().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The logout was successful
                    Log.e(TAG, "Chat sdk logout done");

                    // The caller tag must match the string checked in getLogOutResponse and
                    // noInternet, or the response and no-connection events are ignored.
                    apiMethods.logOut("patient_logout_drawer_frag",
                            String.valueOf(AppConstants.getAccountId()),
                            AppConstants.getAuthToken(),
                            fcmPushToken);

                }, throwable -> {
                    // There was an error logging out
                    ChatSDK.logError(throwable);

                    apiMethods.logOut("patient_logout_drawer_frag",
                            String.valueOf(AppConstants.getAccountId()),
                            AppConstants.getAuthToken(),
                            fcmPushToken);

                    Log.e(TAG,"Chat sdk logout error: " + throwable);
                });

    }

    // Response of logout api of endpoint
    @Subscribe
    public void getLogOutResponse(Event.ObjectEvent<LogOutModel> event) {
        if (event.getCaller().equalsIgnoreCase("patient_logout_drawer_frag")) {
            progressDialog.dismiss();
            LogOutModel model = event.getObject();
            // Status is compared case-sensitively; any status other than success or error only
            // dismisses the dialog.
            if (model.getStatus().equals("success")) {
                // Clears all locally stored values and resets the timeline selection to -1 before
                // restarting.
                tinyDB.clear();
                AppUtil.setTimelineCardSelectedPosition(-1);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back
                // cannot return to the signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (model.getStatus().equals("error")) {
                ToastHelper.show(getContext(), model.getMessage());
                // Only this exact message, ignoring case, leads to the session-expired dialog, and
                // only when the host is PatientTabActivity; otherwise that case ends after the
                // toast. Any other error message forces a local logout through
                // AppConstants.doLogout.
                if(model.getMessage().equalsIgnoreCase("Auth token is invalid or expired.")){

                    if(getActivity() != null){

                        if(getActivity() instanceof PatientTabActivity) {

                            ((PatientTabActivity) getActivity()).showPatientLogoutDialog(getContext());
                        }
                    }
                }else{
                    // perform some action at time of error
                    AppConstants.doLogout(getContext());
                }
            }
        }
    }

    // stop the refresh and progress indicators when there is no internet connection
    @Subscribe
    public void noInternet(Event.NoConnectionEvent event) {
        // Handles both request tags: stops the pull-to-refresh spinner and dismisses the dialog,
        // even if only one of them was showing.
        if (event.getCaller().equalsIgnoreCase("patient_logout_drawer_frag")
                || event.getCaller().equalsIgnoreCase("get_profiles_list_drawer_frag")) {
            refresh_drawer.setRefreshing(false);
            progressDialog.dismiss();
        }
    }

    // get patients profile list from api response
    @Subscribe
    public void getProfileListResponse(Event.ObjectEvent<AccountSigninResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("get_profiles_list_drawer_frag")) {
            AccountSigninResponseModel response = event.getObject();
            // The spinner stops for any status, before the status is checked.
            refresh_drawer.setRefreshing(false);

            if (response.getStatus().equals("success")) {

                if (response.getAccountDetails() != null) {
                    // When account details are null the previous list is kept and shown again by
                    // showData.
                    list = (ArrayList<PatientModel>) response.getAccountDetails().getPatientModels();
                }

                if (response.getAccountDetails() != null) {
                    AccountDetailsModel accountDetailsModel = response.getAccountDetails();
                    // Persists the account details through AppConstants before the selected
                    // patient is chosen.
                    AppConstants.saveAccountDetailsObject(accountDetailsModel);
                    AppConstants.saveAccountDetailsData(accountDetailsModel);
                    if (accountDetailsModel.getPatientModels() != null && accountDetailsModel.getPatientModels().size() > 0) {
                        // With no selected patient, the first profile becomes the selected one and
                        // the app restarts at SplashActivity with a cleared task;
                        // overridePendingTransition(0, 0) removes the transition animation.
                        if (patientModel == null) {
                            AppConstants.savePatientModelObject(accountDetailsModel.getPatientModels().get(0));
                            AppConstants.savePatientDataForChat(accountDetailsModel.getPatientModels().get(0));

                            Intent intent = new Intent(getContext(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            // Otherwise the stored selection is refreshed with the server copy of
                            // the same id: for profiles with ids 7 and 9 and a selected id 9, the
                            // second is saved and the loop stops; if no id matches, nothing is
                            // saved.
                            for (PatientModel model : accountDetailsModel.getPatientModels()
                            ) {
                                if (model.getId().equals(patientModel.getId())) {
                                    AppConstants.savePatientModelObject(model);
                                    AppConstants.savePatientDataForChat(model);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs even when the details were null, redisplaying the previous list.
                showData();
            } else if (response.getStatus().equals("error")) {
                // display profile information of patients (the previous list when the error
                // carries no account details)
                if (response.getAccountDetails() != null) {
                    list = (ArrayList<PatientModel>) response.getAccountDetails().getPatientModels();
                }
                showData();
            }
        }
    }

    // fetch profiles of patients from api endpoint
    private void getProfiles() {
        // An empty auth token means no session, so no request is made and only the spinner is
        // stopped.
        if (!AppConstants.getAuthToken().isEmpty()) {
            // This tag ties the request to getProfileListResponse and noInternet.
            apiMethods.getProfiles("get_profiles_list_drawer_frag", AppConstants.getAuthToken());
        } else {
            refresh_drawer.setRefreshing(false);
        }
    }

    // Execute getProfiles method on onRefresh event
    @Override
    public void onRefresh() {
        getProfiles();
    }

    @Subscribe
    public void getUpdateProfileEvent(Event.StringEvent event){
        // Another screen posts this caller string after a profile update, so the list reloads
        // without a pull.
        if(event.getCaller().equalsIgnoreCase("update_profile_call_from_profile_frag")){
            getProfiles();
        }
    }
}
