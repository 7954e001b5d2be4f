/*
 * Hosts the my-doctors screen as a ViewPager of tabs linked to a TabLayout. It listens on the
 * default EventBus while resumed. When a "connection_received_event" string event arrives, it
 * switches the pager to the second tab.
 */
package com.zalvelin.patient.fragment.doctors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.FragmentMyDoctorTabBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyDoctorTabFragment extends Fragment {

    private ViewPager viewPager;
    /**
     * The default EventBus is shared across the app, so events posted anywhere reach this fragment
     * while it is registered.
     */
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FragmentMyDoctorTabBinding doctorTabBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_my_doctor_tab, container, false);
        View view = doctorTabBinding.getRoot();
        viewPager = doctorTabBinding.viewPager;
        TabLayout tabLayout = doctorTabBinding.tabs;
        // The pages are nested fragments, so the adapter is given the child fragment manager
        // instead of the activity's manager.
        MyDoctorTabPager adapter = new MyDoctorTabPager(getChildFragmentManager(), getContext());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }


    @Subscribe
    public void getFriendActionEvent(Event.StringEvent event) {
        // Page index 1 is the second tab; any other caller string is ignored.
        if (event.getCaller().equalsIgnoreCase("connection_received_event")) {
            if(viewPager!=null){
                viewPager.setCurrentItem(1);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so events posted while the fragment
        // is paused are not delivered. The pairing also prevents registering twice, which EventBus
        // rejects with an exception.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }
}
