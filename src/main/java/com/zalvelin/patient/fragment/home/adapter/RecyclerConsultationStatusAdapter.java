/*
 * Shows the user's consultations as cards whose border colour, status text, time and button depend
 * on the consultation status. onBindViewHolder fills a card and sets a button listener that picks
 * a chat partner by reading back the button's label: a confirmed booking chats with the admin
 * account, while an active session or a request chats with the consultation's doctor. Every chat
 * first passes isChatSdkLoggedIn, which on failure starts a login check and shows a toast.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.utils.ToastHelper;

import com.google.android.material.card.MaterialCardView;
import com.zalvelin.apiandmodels.model.ConsultationDoctorModel;
import com.zalvelin.apiandmodels.model.ConsultationPatientModel;
import com.zalvelin.apiandmodels.model.ConsultationStatusModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class RecyclerConsultationStatusAdapter extends RecyclerView.Adapter
        <RecyclerConsultationStatusAdapter.ConsultationStatusViewHolder> {

    private List<ConsultationStatusModel> consultationStatusModels = new ArrayList<>();
    /**
     * Supplies colours, strings and toasts, and is passed to the chat and login helpers.
     */
    private Activity activity;

    public RecyclerConsultationStatusAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the statuses into the adapter's own list, so the caller's list stays untouched and
     * later edits to it need another call.
     */
    public void replaceList(List<ConsultationStatusModel> consultationStatusList) {
        consultationStatusModels.clear();
        consultationStatusModels.addAll(consultationStatusList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConsultationStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_consultation_status, parent, false);
        return new ConsultationStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerConsultationStatusAdapter.ConsultationStatusViewHolder holder, int position) {
        ConsultationStatusModel consultationStatusModel = consultationStatusModels.get(position);

        // Each of the three cases sets the stroke, status text and colour, time visibility, button
        // label and tint, since a recycled card still shows its previous status; a card reused
        // from a confirmed booking would otherwise keep its time visible.
        switch (consultationStatusModel.getConsultationStatus()) {
            case ActiveSession:
                holder.cardView.setStrokeColor(ContextCompat.getColor(activity, R.color.green));
                // The id is appended to the label, e.g. id 42 gives the active-session text
                // followed by " (ID: 42)".
                holder.consultationStatusTv.setText(activity.getString(R.string.active_session) + " (ID: " + consultationStatusModel.getId() + ")");
                holder.consultationStatusTv.setTextColor(ContextCompat.getColor(activity, R.color.green));
                // INVISIBLE keeps the time views' space, unlike GONE, so the card layout does not
                // shift between statuses.
                holder.appointTimeTextTv.setVisibility(View.INVISIBLE);
                holder.appointTimeTv.setVisibility(View.INVISIBLE);
                holder.actionBtn.setText(activity.getString(R.string.talk_to_doctor));
                ViewCompat.setBackgroundTintList(holder.actionBtn, ColorStateList.valueOf(activity.getResources().getColor(R.color.green)));
                break;
            case BookingConfirmed:
                holder.cardView.setStrokeColor(ContextCompat.getColor(activity, R.color.light_red));
                holder.consultationStatusTv.setText(activity.getString(R.string.confirmed_booking) + " (ID: " + consultationStatusModel.getId() + ")");
                holder.consultationStatusTv.setTextColor(ContextCompat.getColor(activity, R.color.light_red));
                holder.appointTimeTextTv.setVisibility(View.VISIBLE);
                holder.appointTimeTv.setVisibility(View.VISIBLE);
                // Only confirmed bookings show a time, formatted from the ISO timestamp with the
                // DAY_MONTH_YEAR_HOUR_MIN pattern.
                holder.appointTimeTv.setText(AppUtil.getFormattedDateFromISODate(consultationStatusModel.getConsultationTime(), AppUtil.DAY_MONTH_YEAR_HOUR_MIN));
                // The click handler reads this label back, so it is the same
                // R.string.change_booking text that selects the admin chat.
                holder.actionBtn.setText(R.string.change_booking);
                ViewCompat.setBackgroundTintList(holder.actionBtn, ColorStateList.valueOf(activity.getResources().getColor(R.color.light_red)));
                break;
            case Requested:
                holder.cardView.setStrokeColor(ContextCompat.getColor(activity, R.color.light_red));
                holder.consultationStatusTv.setText(activity.getString(R.string.requested) + " (ID: " + consultationStatusModel.getId() + ")");
                holder.consultationStatusTv.setTextColor(ContextCompat.getColor(activity, R.color.light_red));
                holder.appointTimeTextTv.setVisibility(View.INVISIBLE);
                holder.appointTimeTv.setVisibility(View.INVISIBLE);
                holder.actionBtn.setText(activity.getString(R.string.go_to_chat));
                ViewCompat.setBackgroundTintList(holder.actionBtn, ColorStateList.valueOf(activity.getResources().getColor(R.color.light_red)));
                break;
        }

        ConsultationDoctorModel consultationDoctorModel = consultationStatusModel.getConsultationDoctorModel();
        ConsultationPatientModel consultationPatientModel = consultationStatusModel.getConsultationPatientModel();

        holder.doctorNameTv.setText((consultationDoctorModel.getTitle() + " " + consultationDoctorModel.getDoctorName()));
        holder.patientNameTv.setText((consultationPatientModel.getPatientName()));

        //on item click
        holder.actionBtn.setOnClickListener(v -> {
            // The action follows the button's current label, compared case-insensitively with the
            // string resources set during binding; a label matching none of them makes the tap do
            // nothing.
            if (holder.actionBtn.getText().toString().equalsIgnoreCase(activity.getString(R.string.change_booking))) {
                // On failure the helper has already started a login check and shown a toast, so
                // the tap is simply dropped.
                if (!isChatSdkLoggedIn(activity)) {
                    return;
                }

                // Changing a booking goes through the admin account, so both its email and entity
                // id must be non-empty or the tap is ignored.
                if (AppUtil.getAdminFirebaseEmail(activity).isEmpty()
                        || AppUtil.getAdminFirebaseEntityId(activity).isEmpty()) {
                    return;
                }
                AppConstants.searchAndInitiateChat(activity,
                        AppUtil.getAdminFirebaseEmail(activity),
                        AppUtil.getAdminFirebaseEntityId(activity), true, null, false);
            } else if (
                    (holder.actionBtn.getText().toString().equalsIgnoreCase(activity.getString(R.string.talk_to_doctor))
                            || holder.actionBtn.getText().toString().equalsIgnoreCase(activity.getString(R.string.go_to_chat)))) {
                if (!isChatSdkLoggedIn(activity)) {
                    return;
                }

                // Active sessions and requests chat directly with the consultation's doctor, using
                // the doctor model's chat email and user id; the fourth argument is false here and
                // true for the admin chat.
                AppConstants.searchAndInitiateChat(activity,
                        consultationDoctorModel.getFirebaseEmail(),
                        consultationDoctorModel.getFirebaseUserId(), false, null, false);
            }

        });

    }

    /**
     * Returns true when the chat SDK reports a login; otherwise it asks for a fresh login status
     * check and shows a toast, so callers only need to stop on false.
     */
    private boolean isChatSdkLoggedIn(Activity activity) {
        if (!AppConstants.isChatSdkLoggedIn()) {
            AppConstants.checkChatSdkLoginStatus(activity);
            ToastHelper.show(activity, activity.getString(R.string.you_are_not_properly_logged_in));
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return consultationStatusModels.size();
    }

    /**
     * Caches the card, status and time texts, names and action button of one consultation row.
     */
    static class ConsultationStatusViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        TextView consultationStatusTv, appointTimeTextTv, appointTimeTv, doctorNameTv, patientNameTv;
        Button actionBtn;

        public ConsultationStatusViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.item_card_view);
            consultationStatusTv = view.findViewById(R.id.item_con_status_tv);
            appointTimeTextTv = view.findViewById(R.id.item_appointment_text_tv);
            appointTimeTv = view.findViewById(R.id.item_appointment_tv);
            doctorNameTv = view.findViewById(R.id.item_doctor_tv);
            patientNameTv = view.findViewById(R.id.item_patient_tv);
            actionBtn = view.findViewById(R.id.item_con_status_action_btn);
        }
    }
}
