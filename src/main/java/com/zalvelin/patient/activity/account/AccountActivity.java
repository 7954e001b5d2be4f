/*
 * Shows the signed-in account's phone number and account id from AppConstants, and uses one button
 * to link or unlink a Facebook login. The button's current text picks the action. For linking, an
 * existing Facebook token is used, or else the Facebook LoginButton is clicked in code. A Graph
 * "me" request then fetches the Facebook id, which is sent to the server with the stored auth
 * token and account id. For unlinking, the app logs out of Facebook and asks the server to
 * disconnect. Server answers and connection failures arrive over EventBus, filtered by caller
 * string, and update the stored linked flag and the button label.
 */
package com.zalvelin.patient.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.weldania.ui.utils.ToastHelper;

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
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class AccountActivity extends BaseActivity {

    private TextView phoneNumberTv;
    private TextView accountNumberTv;
    private Button fbLinkUnlinkBtn;
    private LoginButton fbLoginButton;
    private ProgressDialog progressDialog;
    private ApiMethods apiMethods;
    /**
     * Receives the login results forwarded from onActivityResult and passes them to the callback
     * registered on fbLoginButton.
     */
    CallbackManager callbackManager;

    private EventBus eventBus = EventBus.getDefault();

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
        setContentView(R.layout.activity_account);

        callbackManager = CallbackManager.Factory.create();

        initToolbar();
        initUi();
    }

    private void initUi(){
        phoneNumberTv = findViewById(R.id.account_phone_number_tv);
        accountNumberTv = findViewById(R.id.account_account_number_tv);
        fbLinkUnlinkBtn = findViewById(R.id.account_fb_unlink_btn);
        fbLoginButton = findViewById(R.id.fb_loginButton);
        // Only the public profile is requested; the id field is all that handleFacebookAccessToken
        // reads.
        fbLoginButton.setPermissions("public_profile");
        phoneNumberTv.setText(AppConstants.getPhoneNumber());
        accountNumberTv.setText(String.valueOf(AppConstants.getAccountId()));
        progressDialog = new ProgressDialog(this);
        apiMethods = new ApiMethods(this);

        // When already linked, the button keeps its text from the layout, and any text other than
        // the link label selects the unlink branch of the click handler.
        if (!AppConstants.isFbLinked()){
            fbLinkUnlinkBtn.setText(getString(R.string.link_facebook));
        }

        onClickListeners();
    }

    private void onClickListeners(){
        fbLinkUnlinkBtn.setOnClickListener(view -> {
            // The label doubles as the link state, so the texts set after successful link or
            // unlink responses decide what the next tap does.
            if (fbLinkUnlinkBtn.getText().toString().equalsIgnoreCase(getString(R.string.link_facebook))){
                // Blocks repeat taps while a request is pending. The response and noInternet
                // handlers, a cancelled or failed login, and a failed profile request make the
                // button clickable again.
                fbLinkUnlinkBtn.setClickable(false);
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null){
                    handleFacebookAccessToken(accessToken);
                }else {
                    fbLoginButton.performClick();
                }
            }else {
                progressDialog.setMessage(getString(R.string.removing_facebook));
                progressDialog.show();
                fbLinkUnlinkBtn.setClickable(false);
                // The local Facebook session is ended before the server answers; if the server
                // reports an error, the stored flag and the button label stay as linked.
                LoginManager.getInstance().logOut();
                apiMethods.disconnectFb("disconnect_fb_account_activity",AppConstants.getAuthToken());
            }
        });

        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                fbLinkUnlinkBtn.setClickable(true);
            }

            @Override
            public void onError(FacebookException error) {
                fbLinkUnlinkBtn.setClickable(true);
            }
        });


    }

    public void handleFacebookAccessToken(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token,(object, response) -> {
            try {
                // A failed request (a network error) answers no object, and linking can be tried again.
                if (object == null){
                    fbLinkUnlinkBtn.setClickable(true);
                    return;
                }
                // The server is only called when an auth token is stored, the account id is
                // positive and the profile has an id; a missing "id" throws JSONException, which
                // is caught and printed.
                if (AppConstants.getAuthToken() != null && AppConstants.getAccountId() > 0 && object.getString("id") != null){
                    progressDialog.setMessage(getString(R.string.linking_account));
                    progressDialog.show();
                    apiMethods.accountFbConnect("connect_fb_account_activity",AppConstants.getAuthToken(),String.valueOf(AppConstants.getAccountId()),object.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        Bundle parameters = new Bundle();
        // Limits the Graph response to the id field.
        parameters.putString("fields", "id");
        request.setParameters(parameters);
        request.executeAsync();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login result never reaches callbackManager, and the
        // registered callback never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.account_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();
    }

    @Subscribe
    public void getFbLinkStatus(Event.ObjectEvent<NormalResponseModel> event){
        if (event.getCaller().equalsIgnoreCase("connect_fb_account_activity")){
            NormalResponseModel model = event.getObject();
            progressDialog.dismiss();
            // Clickability comes back whatever the status, so a failed link can be retried.
            fbLinkUnlinkBtn.setClickable(true);
            if (model.getStatus().equals("success")){
                // The stored flag is what initUi reads to choose the button label when the screen
                // next opens.
                AppConstants.setFbLinked(true);
                ToastHelper.show(this,getString(R.string.fb_linked_successfully));
                fbLinkUnlinkBtn.setText(getString(R.string.remove_fb_link));
            }else if (model.getStatus().equals("error")){
                ToastHelper.show(this,model.getMessage());
            }
        }
    }

    @Subscribe
    public void getDisconnectFbResponse(Event.ObjectEvent<NormalResponseModel> event){
        if (event.getCaller().equalsIgnoreCase("disconnect_fb_account_activity")){
            progressDialog.dismiss();
            // As in the link handler, the button becomes clickable again before the status is
            // checked.
            fbLinkUnlinkBtn.setClickable(true);
            if (event.getObject().getStatus().equals("success")){
                AppConstants.setFbLinked(false);
                ToastHelper.show(this,getString(R.string.fb_unlinked_successfully));
                fbLinkUnlinkBtn.setText(getString(R.string.link_facebook));
            }else if(event.getObject().getStatus().equals("error")){
                ToastHelper.show(this,event.getObject().getMessage());
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent event){
        // Either request can fail for lack of connection; both are handled alike by dismissing the
        // progress dialog and making the button clickable again.
        if (event.getCaller().equalsIgnoreCase("connect_fb_account_activity") || event.getCaller().equalsIgnoreCase("disconnect_fb_account_activity")){
            progressDialog.dismiss();
            fbLinkUnlinkBtn.setClickable(true);
        }
    }

}
