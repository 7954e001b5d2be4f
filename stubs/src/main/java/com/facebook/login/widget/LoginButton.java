// Stand-in for the Facebook SDK's LoginButton: a plain button whose click runs the stand-in's login and answers the registered callback on the main thread.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

    private List<String> permissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            LoginResult result = LoginManager.getInstance().logIn(permissions);
            FacebookCallback<LoginResult> answer = callback;
            if (answer != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (result != null) {
                        answer.onSuccess(result);
                    } else {
                        answer.onCancel();
                    }
                });
            }
        });
    }

    public void setPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callbackManager argument is ignored and the callback is kept on the button, whereas
        // the SDK registers it with the manager and answers through the manager's
        // onActivityResult.
        this.callback = callback;
    }
}
