/*
 * Holds the views of one doctor search card: name, speciality, photo and the connection-status
 * button. They are found once at creation, and RecyclerSearchDoctorAdapter sets them on each bind.
 */
package com.zalvelin.patient.activity.search_doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.patient.R;

public class SearchDoctorViewHolder extends RecyclerView.ViewHolder {

    public TextView doctorNameTv, doctorSpecialityTv;
    public ImageView doctorPhotoIv;
    /**
     * Its icon is replaced on every bind to show the accepted, sent, received or add-friend state.
     */
    public FloatingActionButton connectionStatusFab;

    public SearchDoctorViewHolder(View itemView) {
        super(itemView);
        doctorNameTv = itemView.findViewById(R.id.doctor_name_tv);
        doctorSpecialityTv = itemView.findViewById(R.id.doctor_speciality_tv);
        doctorPhotoIv = itemView.findViewById(R.id.img_doctor_photo);
        connectionStatusFab = itemView.findViewById(R.id.connection_status_fab);
    }

}
