/*
 * Holds the name text and logo image of one hospital row, found once when the row is created so
 * binding need not search the view tree again.
 */
package com.zalvelin.patient.activity.search_doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class HospitalViewHolder extends RecyclerView.ViewHolder {

    public TextView hospitalTv;
    public ImageView hospitalIv;

    public HospitalViewHolder(View itemView) {
        super(itemView);
        hospitalTv = itemView.findViewById(R.id.item_hospital_tv);
        hospitalIv = itemView.findViewById(R.id.item_hospital_iv);
    }
}
