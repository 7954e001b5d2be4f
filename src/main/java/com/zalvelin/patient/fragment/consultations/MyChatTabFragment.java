/*
 * Hosts a ViewPager of pages from MyChatTabPager and links it to a TabLayout. The first tab's view
 * is replaced with a custom layout that carries a title and a badge text view. Selecting tab 0
 * tells the chat library's private-threads fragment to show its threads, and any other tab tells
 * it to hide them. The badge sits in a static field so other code can set its text after the view
 * is built.
 */
package com.zalvelin.patient.fragment.consultations;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.threads.PrivateThreadsFragment;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.FragmentMyDoctorTabBinding;

public class MyChatTabFragment extends Fragment {

    /**
     * Overwritten on every onCreateView, so it refers to the badge of the most recently created
     * tab view.
     */
    public static TextView badge;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        FragmentMyDoctorTabBinding fragmentMyDoctorTabBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_doctor_tab, container, false);
        View root = fragmentMyDoctorTabBinding.getRoot();

        ViewPager viewPager = fragmentMyDoctorTabBinding.viewPager;
        MyChatTabPager sectionsPagerAdapter = new MyChatTabPager(getChildFragmentManager());
        TabLayout tabs = fragmentMyDoctorTabBinding.tabs;
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs.setupWithViewPager(viewPager);

        // Inflated with no parent, so the layout_* attributes of the custom_tab_item root are not
        // applied.
        View customTab = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item, null);

        badge = customTab.findViewById(R.id.badge);
        TextView labTabTitle = customTab.findViewById(R.id.lab_tab_title);
        labTabTitle.setText(getString(R.string.consultations));

        // getTabAt(0) is non-null only because setupWithViewPager already made one tab per adapter
        // page. An adapter with no pages would make this throw.
        tabs.getTabAt(0).setCustomView(customTab);
        // The selection listener is added below, so the first tab's initial state is set directly
        // here.
        updatePrivateThreadsFragment(true);


        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               // Position 0 is the consultations tab with the custom view, and any other position
               // hides the threads.
               if (tab.getPosition() == 0) {
                   updatePrivateThreadsFragment(true);
               } else {
                   updatePrivateThreadsFragment(false);
               }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return root;
    }

    private void updatePrivateThreadsFragment(boolean showThreads) {
        // Fetches the fragment from ChatSDK.ui() on each call and casts it, then logs the flag
        // with the instance hash code so calls can be told apart.
        PrivateThreadsFragment fragment = (PrivateThreadsFragment) ChatSDK.ui().privateThreadsFragment();
        fragment.setTabVisibility(showThreads);
        Log.e("TAB_STATE", "called in method " + showThreads + " "+fragment.hashCode());
    }


}
