/*
 * Shows one offer passed as the serialized "OFFER_MODEL" extra, with its title in the toolbar, its
 * text, its image, and a chat button. The chat button opens a chat with the admin only when a
 * patient profile is saved, the chat SDK is logged in and both admin identifiers are non-empty.
 * Otherwise it shows a toast and either rechecks the chat login or sends the user to patient
 * signup.
 */
package com.zalvelin.patient.activity.offer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.zalvelin.apiandmodels.model.home.HomeOfferModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.utils.AppConstants;

public class OfferDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        //init widgets
        initViews();
    }

    private void initViews() {
        //set the toolbar
        Toolbar toolbar = findViewById(R.id.offer_details_toolbar);
        setToolbar(toolbar);
        //show the toolbar icon
        showToolbarIcon();

        TextView detailsTextTv = findViewById(R.id.offer_details_text_tv);
        ImageView detailsImageView = findViewById(R.id.offer_details_iv);
        ExtendedFloatingActionButton letsChatFab = findViewById(R.id.offer_details_chat_fab);

        // Null when the extra is missing, in which case the title, text and image stay as the
        // layout sets them.
        HomeOfferModel offerModel = (HomeOfferModel) getIntent().getSerializableExtra("OFFER_MODEL");

        if (offerModel != null) {
            //set the page title
            String pageTitle = offerModel.getTitle();
            setToolbarTitle(pageTitle);
            detailsTextTv.setText(offerModel.getText());
            // Glide loads the image asynchronously and shows no_photo if the load fails.
            Glide.with(this).load(offerModel.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(detailsImageView);
        }

        letsChatFab.setOnClickListener(v -> {
            //checked if they have a patient profile
            if (AppUtil.getPatientModelObject(this) != null) {
                if (AppConstants.isChatSdkLoggedIn()) {
                    //open chat
                    String mail = AppUtil.getAdminFirebaseEmail(this);
                    String id = AppUtil.getAdminFirebaseEntityId(this);
                    // If either admin identifier is empty, the tap does nothing.
                    if (!mail.isEmpty() && !id.isEmpty()) {
                        AppConstants.searchAndInitiateChat(this, mail, id, true, null, false);
                    }
                } else {
                    // The login state is rechecked, but chat is not opened on this tap; the user
                    // has to tap again.
                    AppConstants.checkChatSdkLoginStatus(this);
                    ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
                }
            } else {
                ToastHelper.show(this, getString(R.string.you_need_to_add_a_patient_profile_to_get_started_it_just_takes_you_30_seconds));
                startActivity(new Intent(this, PatientSignupFinalActivity.class));
            }
        });
    }
}
