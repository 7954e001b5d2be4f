/*
 * Shows a doctor's description from the DoctorModel passed in the fragment arguments under
 * "DOCTOR_MODEL"; if the model or its description is null, the text view keeps whatever text the
 * layout gives it.
 */
package com.zalvelin.patient.fragment.doctor_profile.tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.patient.R;

public class DescriptionFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        TextView descriptionTv = view.findViewById(R.id.doctor_description_tv);
        // The fragment must be created with an arguments bundle before it is shown, and the value
        // stored under "DOCTOR_MODEL" must be a DoctorModel for this cast to succeed.
        DoctorModel doctorModel = (DoctorModel) getArguments().getSerializable("DOCTOR_MODEL");
        if (doctorModel!=null&&doctorModel.getDescription()!=null){
            descriptionTv.setText(doctorModel.getDescription());
        }
        return view;
    }
}
