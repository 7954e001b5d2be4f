/*
 * Shows a home-service screen whose main action opens a chat with the admin account. If no patient
 * profile is stored, the admin-chat row is hidden and a prompt is shown instead, whose button
 * opens PatientSignupFinalActivity. Tapping the chat row passes several guards before
 * searchAndInitiateChat runs: a profile exists, the chat user is signed in with the profile's
 * Firebase email, the session is authenticated, and the admin email and entity id are non-empty.
 */
package com.zalvelin.patient.fragment.consultations.tab_fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.utils.AppConstants;

public class PatientHomeServiceFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = getContext();

        View root = inflater.inflate(R.layout.fragment_patient_homeservice, container, false);

        LinearLayout linearAdminChat = root.findViewById(R.id.linear_admin_chat);
        RelativeLayout noProfileRelativeLayout = root.findViewById(R.id.home_service_no_profile_relative_layout);
        Button addProfileBtn = root.findViewById(R.id.home_service_add_profile_btn);

        // Read once when the view is created and captured by the click handler, so a profile added
        // later only counts once the view is rebuilt.
        PatientModel patientModelObject = AppConstants.getPatientModelObject();

        // The no-profile layout is only made visible here; when a profile exists it keeps the
        // visibility set in the XML.
        if (patientModelObject == null) {
            //display no profile yet screen with button to add profile
            linearAdminChat.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
        }

        linearAdminChat.setOnClickListener(view -> {
            //if we havent yet added profile, show a toast and return
            if (patientModelObject == null) {
                ToastHelper.show(context, getString(R.string.you_haven_t_added_any_profile_yet));
                return;
            }
            //a final check to ensure that the user is properly logged in into chatsdk and firebase
            //before we display thread
            //if not, re-check the login status
            if (ChatSDK.currentUser() == null || !ChatSDK.currentUser().getEmail().equalsIgnoreCase(patientModelObject.getFirebaseEmail()) || !ChatSDK.auth().isAuthenticatedThisSession()) {
                AppConstants.checkChatSdkLoginStatus(getContext());

                ToastHelper.show(getContext(), getString(R.string.you_are_not_properly_logged_in));
                return;
            }

            // If either admin setting is empty, the tap does nothing and shows no message.
            if (AppUtil.getAdminFirebaseEmail(getActivity()).isEmpty() || AppUtil.getAdminFirebaseEntityId(getActivity()).isEmpty())
                return;

            AppConstants.searchAndInitiateChat(getActivity(),
                    AppUtil.getAdminFirebaseEmail(getContext()), AppUtil.getAdminFirebaseEntityId(getContext()),
                    true, null, false);

        });

        // The profile is added in another activity; this screen does not refresh on return and
        // only reads the profile again when its view is recreated.
        addProfileBtn.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), PatientSignupFinalActivity.class));
        });

        return root;
    }
}
