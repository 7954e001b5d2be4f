/*
 * Holds the name text and icon image of one speciality row, looked up once at creation and set on
 * each bind by RecyclerSpecialityAdapter.
 */
package com.zalvelin.patient.activity.search_doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class SpecialityViewHolder extends RecyclerView.ViewHolder {

    public TextView specialityTv;
    public ImageView specialityIv;

    public SpecialityViewHolder(View itemView) {
        super(itemView);
        specialityTv = itemView.findViewById(R.id.item_speciality_tv);
        specialityIv = itemView.findViewById(R.id.item_speciality_iv);
    }
}
