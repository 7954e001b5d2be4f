/*
 * Collects the patient's phone number as the entry step of sign-in and routes to the next screen
 * based on the server's account check. Focusing the phone field fades the logo, hides the title
 * and reveals the next button; a back press reverses that before it would close the activity. The
 * next button validates the number and calls ApiMethods.accountCheck tagged
 * "account_check_main_activity"; the answer comes back as an EventBus event, which reaches this
 * object only between onResume and onPause, and the tag filters out events meant for other
 * screens. Two text views switch the app language, using the accent text color as the mark of the
 * active one.
 */
package com.zalvelin.patient.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zalvelin.apiandmodels.model.AccountCheckModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.login.PatientLoginActivity;
import com.zalvelin.patient.databinding.ActivityMainBinding;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.MethodUtil;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    /**
     * Default bus instance; registered in onResume and unregistered in onPause, so events posted
     * while paused are not delivered to this screen.
     */
    private EventBus eventBus = EventBus.getDefault();

    private TextView txt_phone, lab_next, englishTv, myanmarUnicodeTv;
    private LinearLayout linear_title;
    private ImageView img_logo;
    /**
     * True once the fade-out finishes; onBackPressed uses it to choose between restoring the
     * layout and leaving.
     */
    private boolean logoFadedOut = false;
    private MethodUtil methodUtil;
    private ApiMethods apiMethods;
    private ProgressDialog progressDialog;
    /**
     * Argument bundle handed to messageDialogFragment in setData and refilled by showMessageDialog
     * before each show.
     */
    private Bundle bundle;
    private MessageDialogFragment messageDialogFragment;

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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        txt_phone = binding.txtPhone;
        linear_title = binding.linearTitle;
        lab_next = binding.labNext;
        img_logo = binding.imgLogo;
        englishTv = binding.mainEnglishTv;
        myanmarUnicodeTv = binding.mainUnicodeTv;
        methodUtil = MethodUtil.getMethodUtil();
        apiMethods = new ApiMethods(MainApplication.getContext());
        bundle = new Bundle();
        messageDialogFragment = new MessageDialogFragment();
        progressDialog = new ProgressDialog(MainActivity.this);
        // setData must follow the creation of bundle, messageDialogFragment and progressDialog,
        // since it configures them.
        setData();

        txt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus animates; losing focus leaves the layout as is, and the flag
                // is set only when the 500 ms fade ends.
                if (hasFocus) {
                    img_logo.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            linear_title.setVisibility(View.GONE);
                            lab_next.setVisibility(View.VISIBLE);
                            logoFadedOut = true;
                        }
                    });
                }
            }
        });
        lab_next.setOnClickListener(v -> {
            if (checkInvalidFields()) {
                progressDialog.show();
                // The progress dialog stays up until getAccountCheckResponse or noInternet
                // dismisses it for this caller tag.
                apiMethods.accountCheck("account_check_main_activity", txt_phone.getText().toString());
            }
        });

        // Runs before the language listeners are attached, so the saved locale's text view is
        // already accent-colored and made non-clickable.
        setSelectedLanguage();
        englishTv.setOnClickListener(view -> {
            // The text color doubles as selection state: a tap on the language already shown in
            // the accent color does nothing.
            if (englishTv.getCurrentTextColor() != getResources().getColor(R.color.colorAccent)) {
                englishTv.setTextColor(getResources().getColor(R.color.colorAccent));
                myanmarUnicodeTv.setTextColor(getResources().getColor(R.color.primary_text));
                txt_phone.clearFocus();
                AppConstants.setLocaleWithRecreate(MainActivity.this, AppUtil.LANGUAGE_CODE_ENGLISH);
            }
        });

        myanmarUnicodeTv.setOnClickListener(view -> {
            if (myanmarUnicodeTv.getCurrentTextColor() != getResources().getColor(R.color.colorAccent)) {
                myanmarUnicodeTv.setTextColor(getResources().getColor(R.color.colorAccent));
                englishTv.setTextColor(getResources().getColor(R.color.primary_text));
                txt_phone.clearFocus();
                AppConstants.setLocaleWithRecreate(MainActivity.this, AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE);
            }
        });
    }

    private void setSelectedLanguage() {
        String locale = AppConstants.getAppLocale();
        if (StringUtils.isNotEmpty(locale)) {
            if (locale.equalsIgnoreCase(AppUtil.LANGUAGE_CODE_ENGLISH)) {
                englishTv.setTextColor(getResources().getColor(R.color.colorAccent));
                englishTv.setClickable(false);
                englishTv.setFocusable(false);
            } else if (locale.equalsIgnoreCase(AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE)) {
                myanmarUnicodeTv.setTextColor(getResources().getColor(R.color.colorAccent));
                myanmarUnicodeTv.setClickable(false);
                myanmarUnicodeTv.setFocusable(false);
            }
        } else {
            // With no stored locale the app falls back to English through setLocaleWithRecreate,
            // and neither text view is highlighted here.
            AppConstants.setLocaleWithRecreate(MainActivity.this, AppUtil.LANGUAGE_CODE_ENGLISH);
        }
    }

    @Override
    public void onBackPressed() {

        // Example: the user focuses the field and the logo fades; a back press brings the logo
        // back in 10 ms and hides the next button instead of leaving, and a second back press then
        // reaches super.
        if (logoFadedOut) {
            txt_phone.clearFocus();
            img_logo.animate().alpha(1).setDuration(10).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    linear_title.setVisibility(View.VISIBLE);
                    lab_next.setVisibility(View.GONE);
                    logoFadedOut = false;
                }
            });

        } else {
            super.onBackPressed();
        }
    }

    public void setData() {
        messageDialogFragment.setArguments(bundle);
        progressDialog.setMessage(getString(R.string.loading));
    }

    public Boolean checkInvalidFields() {
        // Boolean.TRUE.equals treats a null result from isValidPhone as invalid; on failure the
        // error is shown on the phone field itself.
        if (Boolean.TRUE.equals(methodUtil.isValidPhone(txt_phone, txt_phone.getText().toString())))
            return true;

        txt_phone.setError(getString(R.string.invalid_phone));
        return false;
    }

    public void showMessageDialog(String title, String message, int icon, String positiveButton) {
        // Fills the bundle under the keys title, message, icon and pos_btn, then shows the
        // fragment whose arguments were set to this bundle in setData.
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("icon", icon);
        bundle.putString("pos_btn", positiveButton);
        messageDialogFragment.show(getFragmentManager(), "Dialog Fragment");
    }

    @Subscribe
    public void getAccountCheckResponse(Event.ObjectEvent<AccountCheckModel> responseObjectEvent) {
        if (responseObjectEvent.getCaller().equalsIgnoreCase("account_check_main_activity")) {
            AccountCheckModel object = responseObjectEvent.getObject();
            progressDialog.dismiss();
            // An existing account with neither Facebook link nor password goes to
            // SendVerificationCode with the set-password flag; any other existing account goes to
            // PatientLoginActivity with its Facebook state; an unknown number goes to
            // SendVerificationCode with the phone only. Statuses other than "success" and "error"
            // only dismiss the dialog.
            if (object.getStatus().equals("success")) {
                if (object.isAccountExists()) {
                    if (!object.isFbLinked() && !object.isHasPassword()) {
                        startActivity(new Intent(MainActivity.this, SendVerificationCode.class)
                                .putExtra("z_waka_patient_app_phone", txt_phone.getText().toString())
                                .putExtra("z_waka_patient_app_move_to_set_pass", true));
                    } else {
                        startActivity(new Intent(MainActivity.this, PatientLoginActivity.class)
                                .putExtra("z_waka_patient_app_phone", txt_phone.getText().toString())
                                .putExtra("z_waka_patient_app_facebook_connected", object.isFbLinked()));
                    }
                    // The Facebook link state is stored for every existing account, after the next
                    // screen has been started.
                    AppConstants.setFbLinked(object.isFbLinked());
                } else {
                    startActivity(new Intent(MainActivity.this, SendVerificationCode.class)
                            .putExtra("z_waka_patient_app_phone", txt_phone.getText().toString()));
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
            } else if (object.getStatus().equals("error")) {
                showMessageDialog(getString(R.string.error), object.getMessage(), R.drawable.ic_error, getString(R.string.ok));
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent noConnectionEvent) {
        // Only dismisses the progress dialog; no message is shown here.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("account_check_main_activity")) {
            progressDialog.dismiss();
        }
    }
}
