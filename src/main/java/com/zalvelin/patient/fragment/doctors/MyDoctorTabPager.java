/*
 * Pages the Doctors tab between two fragment types and reads the titles from the Context passed
 * in.
 */
package com.zalvelin.patient.fragment.doctors;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.doctors.tab_fragments.DoctorRequestsFragment;
import com.zalvelin.patient.fragment.doctors.tab_fragments.MyDoctorFragment;

/**
 * Two pages: the connected doctors at position 0 and the connection requests at position 1
 * (MyDoctorTabFragment switches to 1 when a request arrives).
 */
public class MyDoctorTabPager extends FragmentPagerAdapter {

    /**
     * Held only to read the page titles.
     */
    private Context context;

    public MyDoctorTabPager(FragmentManager fm, Context context) {
        // Only the visible page is resumed, so each page reloads its list when it is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The adapter calls getItem only when it has no fragment for that position yet, and each
        // call builds a new fragment.
        switch (position) {
            case 1:
                return new DoctorRequestsFragment();
            // Any position other than 1 falls back to the doctors list.
            case 0:
            default:
                return new MyDoctorFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.my_doctors);
            case 1:
                return context.getString(R.string.requests);
            // Positions outside 0 and 1 get no title, and getCount keeps the adapter within them.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the cases in getItem and getPageTitle.
        return 2;
    }
}
