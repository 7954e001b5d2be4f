/*
 * Supplies the three fixed pages of the records pager, pairing each position with a new page
 * fragment and a title read from string resources through the stored context.
 */
package com.zalvelin.patient.fragment.records;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.records.tab_fragments.InvestigationResultsFragment;
import com.zalvelin.patient.fragment.records.tab_fragments.MedicalRecordsFragment;
import com.zalvelin.patient.fragment.records.tab_fragments.MyTrackerFragment;

public class PatientRecordsTabPager extends FragmentStatePagerAdapter {

    private Context context;
    public PatientRecordsTabPager(@NonNull FragmentManager fm, Context context) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state, while neighbouring pages stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context=context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return  new MedicalRecordsFragment();
            case 1:
                return  new InvestigationResultsFragment();
            case 2:
                return  new MyTrackerFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return context.getString(R.string.medical_records);
            case 1:
                return context.getString(R.string.referrals);
            case 2:
                return context.getString(R.string.my_tracker);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle, which cover positions 0, 1 and 2.
        return 3;
    }
}
