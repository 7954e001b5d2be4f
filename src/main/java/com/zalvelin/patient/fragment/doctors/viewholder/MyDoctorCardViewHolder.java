/*
 * Holds one doctor card row for a RecyclerView: name and speciality text, a photo and a
 * connection-status floating button. The constructor finds each view once by id in the inflated
 * item, so an adapter can bind the row without further lookups.
 */
package com.zalvelin.patient.fragment.doctors.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.patient.R;

public class MyDoctorCardViewHolder extends RecyclerView.ViewHolder {

    public TextView doctorNameTv, doctorSpecialityTv;
    public ImageView doctorPhotoIv;
    public FloatingActionButton connectionStatusFab;

    public MyDoctorCardViewHolder(@NonNull View itemView){



        super(itemView);

        doctorNameTv = itemView.findViewById(R.id.doctor_name_tv);

        doctorSpecialityTv = itemView.findViewById(R.id.doctor_speciality_tv);

        doctorPhotoIv = itemView.findViewById(R.id.img_doctor_photo);

        connectionStatusFab = itemView.findViewById(R.id.connection_status_fab);
    }
}
