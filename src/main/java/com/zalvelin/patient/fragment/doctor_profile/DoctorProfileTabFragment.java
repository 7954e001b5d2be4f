/*
 * Builds the doctor-profile screen as a two-page tab set. It reads a DoctorModel from its own
 * arguments under "DOCTOR_MODEL", puts it in a new bundle under the same key, and gives that
 * bundle to DoctorProfileTabPager, so both pages receive the same doctor.
 */
package com.zalvelin.patient.fragment.doctor_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.patient.R;

public class DoctorProfileTabFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View root = inflater.inflate(R.layout.fragment_doctor_profile_tab, container, false);

        ViewPager viewPager = root.findViewById(R.id.doctor_profile_view_pager);
        TabLayout tabLayout = root.findViewById(R.id.doctor_profile_tab_layout);

        // The creator must set arguments: if none are set, getArguments() returns null and this
        // line throws. The cast fails if the key holds another type.
        DoctorModel doctorModel = (DoctorModel) getArguments().getSerializable("DOCTOR_MODEL");

        Bundle bundle = new Bundle();
        bundle.putSerializable("DOCTOR_MODEL", doctorModel);

        DoctorProfileTabPager sectionsPagerAdapter = new DoctorProfileTabPager(getChildFragmentManager(), bundle, getContext());

        viewPager.setAdapter(sectionsPagerAdapter);

        // Tab labels come from the adapter's getPageTitle, so adding a page means updating both
        // its title and getCount.
        tabLayout.setupWithViewPager(viewPager);

        return root;
    }
}
