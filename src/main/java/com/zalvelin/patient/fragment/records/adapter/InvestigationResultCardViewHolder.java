/*
 * Holds the views of one lab investigation card, looked up once by id when the holder is created,
 * so that each bind can set text, images, listeners and the nested results list without searching
 * the layout again.
 */
package com.zalvelin.patient.fragment.records.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class InvestigationResultCardViewHolder extends RecyclerView.ViewHolder {

    public TextView recordIdTv, doctorNameTv, addressTv, dateTv, emailTv,noResultTv;
    public ImageView doctorPhotoIv, optionsIv;
    public CardView card_investigationResults;
    public LinearLayout linearExpandView;
    /**
     * Nested list of the investigation's results; the adapter runs its divider setup and gives it
     * a new sub-item adapter on each bind that has results.
     */
    public RecyclerView subItemRecyclerView;
    public View separatorView;

    public InvestigationResultCardViewHolder(@NonNull View itemView) {
        super(itemView);
        recordIdTv = itemView.findViewById(R.id.card_investigation_id_tv);
        doctorNameTv = itemView.findViewById(R.id.card_investigation_doctor_name_tv);
        addressTv = itemView.findViewById(R.id.card_investigation_address_tv);
        dateTv = itemView.findViewById(R.id.card_investigation_date_tv);
        emailTv = itemView.findViewById(R.id.card_investigation_email_name_tv);
        // Made visible by the adapter when an investigation's result list is empty, and hidden
        // otherwise.
        noResultTv = itemView.findViewById(R.id.card_investigation_no_results_tv);


        doctorPhotoIv = itemView.findViewById(R.id.card_investigation_doctor_photo_iv);
        optionsIv = itemView.findViewById(R.id.card_investigation_option_iv);

        card_investigationResults = itemView.findViewById(R.id.card_investigation_result);
        linearExpandView = itemView.findViewById(R.id.card_investigation_expand_linear_layout);
        subItemRecyclerView=itemView.findViewById(R.id.card_investigation_sub_item_recyclerView);
        separatorView=itemView.findViewById(R.id.card_investigation_separator_view);
    }

}
