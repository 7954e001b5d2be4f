/*
 * Caches the views of one doctor row in the tele-consultation list: name, regular and discounted
 * fee, photo, and two alternative containers that the adapter swaps.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.utils.RedStrikeTextView;
import com.zalvelin.patient.R;

public class DoctorTeleConsultationViewHolder extends RecyclerView.ViewHolder {

    public TextView doctorNameTv, teleConDiscountFeeTv;
    /**
     * A text view subclass whose strike-through is switched by the adapter through its addStrike
     * flag when a discounted fee is shown.
     */
    public RedStrikeTextView teleConFeeTv;
    public ImageView doctorImageIv;
    /**
     * The adapter shows only one of these per row: the details container for a doctor, or the
     * more-doctors container on the last row.
     */
    public LinearLayout moreDoctorLinearLayout, doctorDetailsLinearLayout;

    public DoctorTeleConsultationViewHolder(View view) {
        super(view);
        doctorNameTv = view.findViewById(R.id.item_doctor_name_tv);
        teleConFeeTv = view.findViewById(R.id.item_doctor_consultation_fee_tv);
        teleConDiscountFeeTv = view.findViewById(R.id.item_doctor_consultation_discount_fee_tv);
        doctorImageIv = view.findViewById(R.id.item_doctor_image_iv);
        moreDoctorLinearLayout = view.findViewById(R.id.item_doctor_more_linear_layout);
        doctorDetailsLinearLayout = view.findViewById(R.id.item_doctor_details_linear_layout);
    }
}
