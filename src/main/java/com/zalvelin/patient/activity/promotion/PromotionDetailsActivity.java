/*
 * Shows one promotion that arrives in the intent as a serialized model under "PROMOTION_MODEL":
 * its title goes in the toolbar, with its text and image below. The chat button checks three
 * things in order: a stored patient profile, then the chat login, then non-empty admin chat ids.
 * Only when all three pass does it open a chat with the admin.
 */
package com.zalvelin.patient.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.utils.AppConstants;

public class PromotionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);

        //init toolbar
        Toolbar toolbar = findViewById(R.id.promotion_details_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();

        //ui
        TextView promotionText = findViewById(R.id.promotion_details_text_tv);
        ImageView promotionImage = findViewById(R.id.promotion_details_iv);
        ExtendedFloatingActionButton fab = findViewById(R.id.promotion_list_chat_fab);

        // The extra is expected to be a HomePromotionResultModel, as RecyclerPromotionListAdapter
        // puts it. If the extra is missing, the layout keeps its defaults, and the chat button
        // still works.
        HomePromotionResultModel promotionModel = (HomePromotionResultModel) getIntent().getSerializableExtra("PROMOTION_MODEL");
        if (promotionModel != null) {
            //set toolbar title
            setToolbarTitle(promotionModel.getTitle());
            promotionText.setText(promotionModel.getText());
            // Glide loads the image asynchronously and shows the no_photo drawable if the load
            // fails.
            Glide.with(PromotionDetailsActivity.this)
                    .load(promotionModel.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(promotionImage);
        }

        fab.setOnClickListener(view -> {
            // A user with no stored patient profile is sent to signup with a toast instead of to
            // chat.
            if (AppUtil.getPatientModelObject(PromotionDetailsActivity.this) != null) {
                if (AppConstants.isChatSdkLoggedIn()) {
                    // If either admin id is empty, the tap does nothing at all, with no toast and
                    // no navigation.
                    if (!AppUtil.getAdminFirebaseEmail(PromotionDetailsActivity.this).isEmpty()
                            && !AppUtil.getAdminFirebaseEntityId(PromotionDetailsActivity.this).isEmpty())
                        AppConstants.searchAndInitiateChat(PromotionDetailsActivity.this, AppUtil.getAdminFirebaseEmail(PromotionDetailsActivity.this), AppUtil.getAdminFirebaseEntityId(PromotionDetailsActivity.this), true, null, false);
                } else {
                    // A failed login check starts a new check and tells the user. The chat does
                    // not open on this tap.
                    AppConstants.checkChatSdkLoginStatus(PromotionDetailsActivity.this);
                    ToastHelper.show(PromotionDetailsActivity.this, getString(R.string.you_are_not_properly_logged_in));
                }
            } else {
                ToastHelper.show(PromotionDetailsActivity.this, getString(R.string.you_need_to_add_a_patient_profile_to_get_started_it_just_takes_you_30_seconds));
                Intent createProfileIntent = new Intent(PromotionDetailsActivity.this, PatientSignupFinalActivity.class);
                startActivity(createProfileIntent);
            }
        });
    }
}
