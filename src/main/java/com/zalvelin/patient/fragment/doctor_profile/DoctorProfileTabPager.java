/*
 * Supplies two pages for the doctor-profile tabs: FeesFragment at position 0 and
 * DescriptionFragment at 1, both given the same argument bundle. Their titles come from string
 * resources through the stored context. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the page
 * on screen reaches the resumed state, while the pages beside it stay started.
 */
package com.zalvelin.patient.fragment.doctor_profile;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.doctor_profile.tab_fragments.DescriptionFragment;
import com.zalvelin.patient.fragment.doctor_profile.tab_fragments.FeesFragment;

public class DoctorProfileTabPager extends FragmentStatePagerAdapter {

    private Bundle bundle;
    private Context context;
    public DoctorProfileTabPager(FragmentManager fm, Bundle bundle, Context context) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.bundle = bundle;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions other than 0 and 1 would return null. getCount returns 2, so the pager only
        // asks for those two.
        Fragment fragment = null;

        switch (position){
            case 0:
                fragment = new FeesFragment();
                // Both pages receive the same Bundle instance, so a change made by one page is
                // seen by the other.
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new DescriptionFragment();
                fragment.setArguments(bundle);
                break;
        }

        return fragment;

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String title = null;

        switch (position){
            case 0:
                title =  context.getString(R.string.fees);
                break;
            case 1:
                title =  context.getString(R.string.description);
                break;
        }

        // For any other position this falls back to the base adapter's title, which is null.
        return title!=null?title:super.getPageTitle(position);

    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 2;
    }
}
