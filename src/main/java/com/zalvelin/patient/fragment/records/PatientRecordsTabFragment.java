/*
 * Shows a patient's records as swipeable pages with a tab strip: the layout is inflated, its pager
 * gets a PatientRecordsTabPager, and the tab bar is linked to that pager so tabs and pages move
 * together.
 */
package com.zalvelin.patient.fragment.records;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.patient.R;

public class PatientRecordsTabFragment extends Fragment {



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_records_tab, container, false);

        ViewPager mViewPager = view.findViewById(R.id.patient_records_view_pager);
        TabLayout tabLayout = view.findViewById(R.id.patient_records_tab_layout);

        // The child fragment manager ties the page fragments to this fragment's lifecycle;
        // setupWithViewPager then builds one tab per page from the adapter's page titles.
        mViewPager.setAdapter(new PatientRecordsTabPager(getChildFragmentManager(), getContext()));
        tabLayout.setupWithViewPager(mViewPager);
        return view;
    }
}
