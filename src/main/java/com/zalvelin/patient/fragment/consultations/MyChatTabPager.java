/*
 * Supplies two pages to a FragmentPagerAdapter, choosing each fragment by position and each title
 * from TITLES, whose length is also the page count.
 */
package com.zalvelin.patient.fragment.consultations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.weldania.core.session.ChatSDK;

import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.consultations.tab_fragments.PatientHomeServiceFragment;

/**
 * The Conversations tab's pages: the private threads list (the chat library's one instance, whose
 * tab visibility MyChatTabFragment sets) and the home service page.
 */
public class MyChatTabPager extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.consultations, R.string.home_service};

    public MyChatTabPager(@NonNull FragmentManager fm) {
        // Only the page on screen is moved to resumed; the other page stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 gets the chat library's fragment, and every other position gets a new
        // PatientHomeServiceFragment.
        if (position == 0) {
            return ChatSDK.ui().privateThreadsFragment();
        }
        return new PatientHomeServiceFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles load through the application context, so they follow a locale applied to its
        // resources. The position stays in 0..1 because getCount returns TITLES.length.
        return MainApplication.getContext().getString(TITLES[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
