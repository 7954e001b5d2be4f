/*
 * Holds one request card row for a RecyclerView: doctor name, speciality, photo, and accept and
 * reject buttons. The constructor finds each view once by id in the inflated item, so an adapter
 * can fill the fields and attach click handlers to the two buttons without further lookups.
 */
package com.zalvelin.patient.fragment.doctors.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class RequestDoctorCardViewHolder extends RecyclerView.ViewHolder {

    public TextView lab_doctorName, lab_doctorSpeciality;
    public ImageView img_doctor_photo;
    public Button acceptRequestBtn, rejectRequestBtn;

    public RequestDoctorCardViewHolder(@NonNull View itemView){


        super(itemView);

        lab_doctorName = itemView.findViewById(R.id.lab_doctor_name);
        lab_doctorSpeciality = itemView.findViewById(R.id.lab_doctor_speciality);
        img_doctor_photo = itemView.findViewById(R.id.img_doctor_photo);
        acceptRequestBtn = itemView.findViewById(R.id.accept_request_btn);
        rejectRequestBtn = itemView.findViewById(R.id.reject_request_btn);
    }
}
