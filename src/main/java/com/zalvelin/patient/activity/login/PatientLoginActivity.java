/*
 * Signs a patient in for the phone number passed in the intent, either with a password or with a
 * Facebook account id, and lets them ask for password recovery for that phone. Each request goes
 * out through ApiMethods with a caller tag, and the answer comes back as an EventBus event; each
 * subscriber acts only on its own tag and dismisses the progress dialog. A successful sign-in
 * saves the account details through AppConstants, plus the first patient profile when one exists.
 * It then clears the task and opens either the Facebook-link screen or the splash screen. setData
 * must run before the listeners that use popupDialogFragment, and it leaves the bundle field
 * holding the message dialog's arguments, which showMessageDialog fills.
 */
package com.zalvelin.patient.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import co.weldania.ui.utils.ToastHelper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.PasswordRecoveryModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.FbLinkActivity;
import com.zalvelin.patient.activity.ForgetPasswordActivity;
import com.zalvelin.patient.activity.SplashActivity;
import com.zalvelin.patient.databinding.ActivityPatientLoginBinding;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;
import com.zalvelin.patient.utils.dialog_fragment.PopupDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import java.util.List;

public class PatientLoginActivity extends AppCompatActivity {

    RelativeLayout relative_back;
    LinearLayout linear_fbLogin;
    /**
     * Read from the intent in setData and sent with every sign-in and recovery request; it is null
     * if the caller passed no phone extra.
     */
    private String mPhone;
    TextView txt_or, lab_fbLogin;
    EditText txt_password;
    LoginButton fb_loginButton;
    LinearLayout linear_login;
    RelativeLayout relative_forget_password;
    PopupDialogFragment popupDialogFragment;
    MessageDialogFragment messageDialogFragment;
    /**
     * After setData this holds the message dialog's argument bundle, so values put here by
     * showMessageDialog are what the dialog reads.
     */
    Bundle bundle;
    /**
     * Shown before each request and dismissed only by the EventBus handlers for this screen's
     * caller tags.
     */
    ProgressDialog progressDialog;
    TinyDB tinyDB;

    //fb callback manager
    CallbackManager callbackManager = CallbackManager.Factory.create();

    //binding
    ActivityPatientLoginBinding binding;
    //network class object
    ApiMethods apiMethods;

    //eventBus
    EventBus eventBus = EventBus.getDefault();

    //lifecycle methods
    @Override
    protected void onResume() {
        super.onResume();
        // Registered until the screen is destroyed, so sign-in and recovery responses posted
        // while this screen is paused or stopped are still delivered here.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only in onResume behind the isRegistered guard, because EventBus
        // refuses to register the same subscriber twice on a second resume.
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is set, so any locale change it makes
        // is in place when the screen's resources are loaded.
        AppConstants.setLocaleIfLngIsMy(this);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_login);

        //facebook requisites
        LoginManager.getInstance().logOut();
        fb_loginButton = binding.fbLoginButton;
        // Only the public profile is asked for, which is enough for the Graph "me" request that
        // reads just the id field.
        fb_loginButton.setPermissions("public_profile");

        //elements
        relative_back = binding.relativeBack;
        linear_fbLogin = binding.linearFb;
        txt_password = binding.txtPassword;
        txt_or = binding.txtOr;
        linear_login = binding.linearLogin;
        lab_fbLogin = binding.labFbLogin;
        relative_forget_password = binding.relativeForgetPassword;

        //progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        //facebook log out
        LoginManager.getInstance().logOut();

        //tiny db
        tinyDB = new TinyDB(getApplicationContext());

        //api
        apiMethods = new ApiMethods(MainApplication.getContext());
        //onCreate functions
        setData();

        //click listeners
        relative_back.setOnClickListener(view -> onBackPressed());

        // Password sign-in; nothing is sent unless the password field passes checkInvalidField.
        linear_login.setOnClickListener(view -> {
            if (!checkInvalidField()) return;
            progressDialog.show();
            linear_fbLogin.setClickable(true);
            AppUtil.hideKeyboard(PatientLoginActivity.this);
            // The raw field text is sent untrimmed, and the reply arrives in getLoginResponseModel
            // under this caller tag.
            apiMethods.accountSignin("login_with_pass_patient_login_activity", "pwd", mPhone
                    , txt_password.getText().toString());
        });

        // Reuses a current Facebook token if one exists; otherwise it clicks the LoginButton,
        // whose result comes back through callbackManager in onActivityResult.
        linear_fbLogin.setOnClickListener(view -> {
            AppUtil.hideKeyboard(PatientLoginActivity.this);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                handleFacebookAccessToken(accessToken);
            } else
                fb_loginButton.performClick();
        });

        // Only onSuccess continues, passing the new token to the same Graph lookup used for an
        // existing token.
        fb_loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });

        // popupDialogFragment is created in setData, so setData has to run before this listener is
        // set.
        relative_forget_password.setOnClickListener(view -> {
            popupDialogFragment.show(getFragmentManager(), "Pop Up Dialog");
        });

        // Runs when the user confirms the popup and asks the server to start recovery for mPhone;
        // the answer is handled in getRecoveryCodeResponse.
        popupDialogFragment.setRequestPwListener(() -> {
            progressDialog.show();
            apiMethods.forgetPassword("forgot_password_patient_login_activity"
                    , mPhone);
        });
    }

    //on activity result method
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Facebook SDK deliver the login outcome to the callback
        // registered on fb_loginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //user defined functions

    public void setData() {
        mPhone = getIntent().getStringExtra("z_waka_patient_app_phone");
        popupDialogFragment = new PopupDialogFragment();
        bundle = new Bundle();
        bundle.putString("msg", getString(R.string.forget_password_popup));
        bundle.putString("btn", getString(R.string.forget_password_popup_btn));
        popupDialogFragment.setArguments(bundle);

        messageDialogFragment = new MessageDialogFragment();
        // The field is pointed at a new bundle, and that bundle is the one showMessageDialog later
        // fills for the message dialog.
        bundle = new Bundle();
        messageDialogFragment.setArguments(bundle);

        //hide facebook login when not connected via facebook
        boolean fbLinked = getIntent().getBooleanExtra("z_waka_patient_app_facebook_connected", false);
        // The extra defaults to false, so the Facebook option and the "or" label are hidden unless
        // the caller says the account is linked.
        if (!fbLinked) {
            linear_fbLogin.setVisibility(View.GONE);
            txt_or.setVisibility(View.GONE);
        }
    }

    //show alert dialog method
    public void showMessageDialog(String title, String message, int icon, String btn) {
        // These puts land in the bundle already set as the dialog's arguments, and the same
        // fragment instance is added again each time.
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("icon", icon);
        bundle.putString("pos_btn", btn);
        // Allowing state loss lets an answer that arrives while the screen is stopped show it.
        getFragmentManager().beginTransaction().add(messageDialogFragment, "Dialog Fragment").commitAllowingStateLoss();
    }

    //fields check method
    public Boolean checkInvalidField() {
        // The text is trimmed for this check, so "   " counts as empty, shows the error and
        // returns false.
        if (TextUtils.isEmpty(txt_password.getText().toString().trim()))
            txt_password.setError(getString(R.string.enter_password));
        else
            return true;
        return false;
    }

    //fb login method
    public void handleFacebookAccessToken(AccessToken token) {
        // requesting the facebook profile id
        GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
            //sign in with the facebook id
            try {
                // The request asks only for the id field; if it is absent, getString throws, the
                // exception is logged, and no request or dialog follows.
                String fbId = object.getString("id");
                if (fbId != null) {
                    progressDialog.show();
                    // Uses the same caller tag as password sign-in, so both kinds of sign-in end
                    // in getLoginResponseModel.
                    apiMethods.accountSignin("login_with_pass_patient_login_activity", "fb", mPhone, fbId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id");
        request.setParameters(parameters);
        // The callback runs later, after the Graph API responds; this method returns at once.
        request.executeAsync();
    }


    //event bus
    @Subscribe
    public void noInternet(Event.NoConnectionEvent noConnectionEvent) {
        // A network failure for either tag only dismisses the progress dialog, and no message is
        // shown.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("login_with_pass_patient_login_activity") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("forgot_password_patient_login_activity"))
            progressDialog.dismiss();
    }

    @Subscribe
    public void getLoginResponseModel(Event.ObjectEvent<AccountSigninResponseModel> objectEvent)
    {
        if (objectEvent.getCaller().equalsIgnoreCase("login_with_pass_patient_login_activity")) {
            AccountSigninResponseModel model = objectEvent.getObject();
            progressDialog.dismiss();
            Intent intent;
            // A status other than "success" or "error" only dismisses the dialog and leaves the
            // user on this screen.
            if (model.getStatus().equals("success"))
            {
                AccountDetailsModel accountDetailsModel = model.getAccountDetails();
                List<PatientModel> modelList = accountDetailsModel.getPatientModels();
                // The first patient profile is saved only when the list is non-empty; the account
                // details below are saved either way.
                if (modelList != null && modelList.size() > 0)
                {
                    //save patient model
                    PatientModel patientModel = accountDetailsModel.getPatientModels().get(0);
                    AppConstants.savePatientModelObject(patientModel);
                    //save patient data in tinydb for chat
                    AppConstants.savePatientDataForChat(patientModel);
                }
                //save account details object
                AppConstants.saveAccountDetailsObject(accountDetailsModel);
                //save account details data in tinydb
                AppConstants.saveAccountDetailsData(accountDetailsModel);
                //save fb connection status
                AppConstants.setFbLinked(accountDetailsModel.getFbLinked());
                //checking fb link status
                if (!accountDetailsModel.getFbLinked())
                {
                    //user not connected via fb then moving to fb activity
                    intent = new Intent(this, FbLinkActivity.class);
                    // CLEAR_TASK with NEW_TASK removes this screen and everything beneath it, so
                    // Back cannot return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    return;
                }

                //going to splash activity
                intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
            else if (model.getStatus().equals("error"))
            {
                // The server's message text is shown in the error dialog.
                showMessageDialog(getString(R.string.error), model.getMessage(), R.drawable.ic_error, getString(R.string.ok));
            }
        }
    }

    @Subscribe
    public void getRecoveryCodeResponse(Event.ObjectEvent<PasswordRecoveryModel> objectEvent)
    {
        if (objectEvent.getCaller().equalsIgnoreCase("forgot_password_patient_login_activity"))
        {
            PasswordRecoveryModel model = objectEvent.getObject();
            progressDialog.dismiss();
            if (model.getStatus().equals("success")) {
                //going to forget password activity
                ToastHelper.show(PatientLoginActivity.this, model.getMessage());
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // The phone passed on comes from the recovery response, not from mPhone.
                intent.putExtra("z_waka_patient_app_phone", model.getPhone());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
            } else if (model.getStatus().equals("error")) {
                showMessageDialog(getString(R.string.error), model.getMessage(), R.drawable.ic_error, getString(R.string.ok));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the slide_in_right used when screens are opened
        // from here.
        overridePendingTransition(R.anim.anim_nothing, R.anim.slide_out_right);
    }

}
