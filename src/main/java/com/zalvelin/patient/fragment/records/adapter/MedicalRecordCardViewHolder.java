/*
 * Holds the views of one medical record card and switches its expandable detail section on and
 * off. The adapter fills the summary fields, then calls showView or hideView as the card's open
 * state changes; the same toggle listener is set on both mainLinearLayout and expandBtn, so either
 * one opens or closes the card.
 */
package com.zalvelin.patient.fragment.records.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.records.medical_record_expand_view.MedicalRecordExpandedView;

public class MedicalRecordCardViewHolder extends RecyclerView.ViewHolder {
    public TextView doctorNameTv, medicalRecordTypeTv, medicalRecordLocationTv, medicalRecordTimeTv,medicalRecordIdTv;
    public ImageView doctorPhotoIv, optionsIv,statusIv;
    public LinearLayout mainLinearLayout;
    public CardView mainCardView;
    /**
     * Detail section that the adapter fills through setData before showing it, and passes each
     * item to through hideEmptyView on every data bind.
     */
    public MedicalRecordExpandedView medicalRecordExpandedView;
    public MaterialButton expandBtn;


    public MedicalRecordCardViewHolder(@NonNull View itemView) {
        super(itemView);
        doctorNameTv = itemView.findViewById(R.id.medical_records_doctor_name_tv);
        medicalRecordIdTv = itemView.findViewById(R.id.medical_records_id_tv);
        medicalRecordTypeTv = itemView.findViewById(R.id.medical_records_type_tv);
        medicalRecordLocationTv = itemView.findViewById(R.id.medical_records_location_tv);
        medicalRecordTimeTv = itemView.findViewById(R.id.medical_records_time_tv);
        doctorPhotoIv = itemView.findViewById(R.id.medical_records_doctor_photo_iv);
        statusIv = itemView.findViewById(R.id.medical_records_status_iv);
        optionsIv = itemView.findViewById(R.id.medical_records_options_iv);
        mainLinearLayout = itemView.findViewById(R.id.medical_records_main_linear_layout);
        mainCardView = itemView.findViewById(R.id.medical_records_card_view);
        medicalRecordExpandedView = itemView.findViewById(R.id.medical_records_expand_view);
        expandBtn = itemView.findViewById(R.id.medical_records_expand_btn);
    }

    /**
     * Makes the detail section visible and enabled; the adapter calls setData on it first, so it
     * appears with this card's record.
     */
    public void showView() {
        medicalRecordExpandedView.setVisibility(View.VISIBLE);
        medicalRecordExpandedView.setEnabled(true);
    }

    /**
     * GONE rather than INVISIBLE, so the collapsed card gives up the section's space; the section
     * is disabled along with being hidden.
     */
    public void hideView() {
        medicalRecordExpandedView.setVisibility(View.GONE);
        medicalRecordExpandedView.setEnabled(false);
    }
}
