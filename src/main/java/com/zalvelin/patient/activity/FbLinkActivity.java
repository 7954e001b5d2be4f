/*
 * Links a Facebook account to the signed-in app account, or lets the user skip linking. A tap on
 * the link area either reuses a current Facebook access token or clicks the hidden login button. A
 * successful login, or the reused token, feeds a Graph "me" request that asks only for the user's
 * id. That id is sent with the stored auth token and account id in a connect call, and the tagged
 * reply arrives over EventBus. Success or skip records the linked flag and restarts the app at
 * SplashActivity, and an error shows the server message in a dialog.
 */
package com.zalvelin.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.ActivityFbLinkBinding;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class FbLinkActivity extends AppCompatActivity {

    ApiMethods apiMethods;
    Bundle bundle;
    MessageDialogFragment messageDialogFragment;
    ProgressDialog progressDialog;
    TextView lab_skip;
    LinearLayout linear_fbLink;
    LoginButton fb_loginButton;
    CallbackManager callbackManager;
    ActivityFbLinkBinding binding;

    /**
     * The screen is subscribed only between onResume and onPause, so a connect reply posted while
     * it is paused is not delivered here.
     */
    EventBus eventBus = EventBus.getDefault();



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

        // This runs before super.onCreate, so the layout inflated below uses whatever locale it
        // sets.
        AppConstants.setLocaleIfLngIsMy(this);

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fb_link);
        lab_skip=binding.labSkip;
        linear_fbLink=binding.linearFbLink;
        apiMethods = new ApiMethods(this);
        // Logging out drops any cached Facebook session, so the first link tap on this screen goes
        // through the login button.
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        messageDialogFragment = new MessageDialogFragment();
        bundle = new Bundle();
        // The same bundle is attached once and refilled by showMessageDialog before each show.
        messageDialogFragment.setArguments(bundle);
        fb_loginButton=binding.fbLoginButton;
        // Only the public profile permission is requested, which is all the id-only Graph request
        // below needs.
        fb_loginButton.setPermissions("public_profile");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.linking_account));



        lab_skip.setOnClickListener(view ->
        {
            // Skipping stores the linked flag as false before the app restarts at SplashActivity.
            AppConstants.setFbLinked(false);
            Intent intent=new Intent(this,SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            // finishAffinity closes this screen and the activities under it in the task, so back
            // from the splash does not return here.
            finishAffinity();
            startActivity(intent);
            overridePendingTransition(0,0);

        });

        linear_fbLink.setOnClickListener(view ->
        {

            // A token is present after an earlier successful login on this screen, and the login
            // dialog is then skipped.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if(accessToken!=null)
            {
                handleFacebookAccessToken(accessToken);

            }else {
                fb_loginButton.performClick();
            }
        });


        // onCancel and onError have empty bodies, so a cancelled or failed login leaves the screen
        // as it is.
        fb_loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                handleFacebookAccessToken(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });


    }

    public void handleFacebookAccessToken(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                (object, response) -> {
                    try {
                        // A failed request (a network error) answers no object: the screen stays
                        // as it was, and the user can tap link again.
                        if (object == null) {
                            return;
                        }

                        // The progress dialog is shown only once Graph has returned a user object.
                        progressDialog.show();

                        // The connect call is made only when an auth token is stored and the
                        // account id is positive.
                        if (AppConstants.getAuthToken() != null && AppConstants.getAccountId() > 0) {

                            apiMethods.accountFbConnect("fb_connect_fb_link_activity", AppConstants.getAuthToken(), String.valueOf(AppConstants.getAccountId()), object.getString("id"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
        Bundle parameters = new Bundle();
        // Only the "id" field is requested, and it is read back with getString("id") above.
        parameters.putString("fields", "id");
        request.setParameters(parameters);
        request.executeAsync();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Without this forwarding, the login result would never reach the callback registered on
        // the login button.
        callbackManager.onActivityResult(requestCode,resultCode,data);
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
    public void getFbLinkStatus(Event.ObjectEvent<NormalResponseModel> event)
    {
            // The reply type is shared with other requests, so only this screen's connect tag is
            // handled.
            if (event.getCaller().equalsIgnoreCase("fb_connect_fb_link_activity"))
            {

                NormalResponseModel normalResponseModel = event.getObject();

                // The progress dialog is dismissed before the status is checked, so every matching
                // reply ends the wait.
                progressDialog.dismiss();

                if (normalResponseModel.getStatus().equals("success"))
                {


                    // A successful link stores the flag as true and restarts the app at the splash
                    // screen, in the same way as skipping.
                    AppConstants.setFbLinked(true);
                    Intent intent=new Intent(this,SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                    finishAffinity();
                    startActivity(intent);
                    overridePendingTransition(0,0);


                }else if(normalResponseModel.getStatus().equals("error"))
                {
                    // An "error" status shows the server's message and keeps the user here to try
                    // again.
                    showMessageDialog(getString(R.string.error), normalResponseModel.getMessage(), R.drawable.ic_error, getString(R.string.ok));

                }

            }

    }

    @Subscribe
    public  void noInternet(Event.NoConnectionEvent noConnectionEvent)
    {
        if(noConnectionEvent.getCaller().equalsIgnoreCase("fb_connect_fb_link_activity"))
        {

            // With no connection only the progress dialog closes, and the user can tap link again.
            progressDialog.dismiss();
        }

    }

}
